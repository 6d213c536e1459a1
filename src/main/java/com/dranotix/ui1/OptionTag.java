/*
 * Writes one HTML option element whose value, visible text and title are HTML-encoded, with the
 * text falling back to the value when it is empty. The selected state comes from the value of the
 * enclosing SelectTag when one can be found: the direct parent first, then any ancestor.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class OptionTag extends TagSupport {
	private String value = null;
	private String text = null;
	private boolean selected = false;
	private boolean encodeWhitespace = false;
	private boolean disabled = false;
	private boolean render = true; 
	private static final long serialVersionUID = 1L;
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setText(String value) {
		this.text = value;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setEncodeWhitespace(boolean encodeWhitespace) {
		this.encodeWhitespace = encodeWhitespace;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setRender(boolean render) {
		this.render = render;
	}

	public int doStartTag() throws JspException {
		try {
			// With render false nothing is written.
			if (!render) return SKIP_BODY;
			JspWriter out = pageContext.getOut();
			String text = this.text;
			if (text == null || text.length() == 0) {
				text = this.value;
			}
			boolean selected = this.selected;

			String parentValue = null;
			Tag parent  = getParent();
			if (parent != null)
			{
				if	(parent instanceof SelectTag) {
					parentValue = ((SelectTag) parent).getValue();
				}
			}
			if (!(parent instanceof SelectTag)) {
				// The ancestors are searched when the direct parent is not the select. Any failure
				// is ignored, and selected is left as set.
				try {
					SelectTag parentSelectTag = (SelectTag) this.findAncestorWithClass(this, SelectTag.class);
					if (parentSelectTag != null) {
						parentValue = parentSelectTag.getValue();
					}
				}
				catch (Throwable t) {}
			}
			
			// A found select value overrides the selected attribute both ways. Example: with
			// select value "2", option "2" is selected, and option "3" with selected=true renders
			// unselected. A null select value keeps the attribute.
			if (parentValue != null) {
				if (parentValue.equals(this.value)) {
					selected = true;
				}
				else {
					selected = false;
				}
			}
			
			out.print("<option");
			// The value and title attributes are written only when value is non-null; the title
			// uses the same encoding as the body text.
			if (this.value != null){
				out.print(" value=\""+ EncodingUtilities.encodeHTML(this.value) +"\"");
				out.print(" title=\""+ (this.encodeWhitespace ? EncodingUtilities.encodeHTMLWhitespace(EncodingUtilities.encodeHTML(text)) : EncodingUtilities.encodeHTML(text))+"\"");
			}
			
			if (selected) {
				out.print(" selected=\"selected\"");
			}
			if (this.disabled) {
				out.print(" disabled=\"disabled\"");
			}
			out.print(">");
			// encodeHTMLWhitespace is applied after encodeHTML.
			if (this.encodeWhitespace) {
				out.print(EncodingUtilities.encodeHTMLWhitespace(EncodingUtilities.encodeHTML(text)));
			}
			else {
				out.print(EncodingUtilities.encodeHTML(text));
			}
			out.print("</option>");
			
			// Attribute fields are kept after output so a reused instance keeps its attribute
			// values; they are cleared in release.
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspTagException (ex.getMessage(), ex);
		}
	}
	
	public int doEndTag() {
		return EVAL_PAGE;
	}
	
	/**
	 * Clears the id and resets value, text, selected, disabled and render to their declared
	 * defaults.
	 */
	public void release() {
		setId(null);
		this.value = null;
		this.text = null;
		this.selected = false;
		this.disabled = false;
		this.render = true;
	}
}
