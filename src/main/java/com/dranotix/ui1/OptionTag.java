package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders one <option>. When nested in a SelectTag, the select's value decides selection instead
 * of the selected attribute.
 */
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
			if (!render) return SKIP_BODY;
			JspWriter out = pageContext.getOut();
			// When text is missing or empty, the value is used as the label.
			if (this.text == null || this.text.length() == 0) {
				this.text = this.value;
			}

			String parentValue = null;
			Tag parent  = getParent();
			if (parent != null)
			{
				// A parent value overrides the selected attribute in both directions: a match
				// selects and a mismatch deselects.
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
			
			if (parentValue != null) {
				if (this.value.equals(parentValue)) {
					this.selected = true;
				}
				else {
					this.selected = false;
				}
			}
			
			out.print("<option");
			// value and title are written only when value is non-null.
			if (this.value != null){
				out.print(" value=\""+ EncodingUtilities.encodeHTML(this.value) +"\"");
				out.print(" title=\""+ (this.encodeWhitespace ? EncodingUtilities.encodeHTMLWhitespace(EncodingUtilities.encodeHTML(this.text)) : EncodingUtilities.encodeHTML(this.text))+"\"");
			}
			
			if (this.selected) {
				out.print(" selected=\"selected\"");
			}
			if (this.disabled) {
				out.print(" disabled=\"disabled\"");
			}
			out.print(">");
			if (this.encodeWhitespace) {
				out.print(EncodingUtilities.encodeHTMLWhitespace(EncodingUtilities.encodeHTML(this.text)));
			}
			else {
				out.print(EncodingUtilities.encodeHTML(this.text));
			}
			out.print("</option>");
			
			// Per-option fields are cleared after output so a reused instance does not carry them
			// into the next option. render is kept until release.
			this.value = null;
			this.text = null;
			this.selected = false;
			this.disabled = false;
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspTagException (ex.getMessage(), ex);
		}
	}
	
	public int doEndTag() {
		return EVAL_PAGE;
	}
	
	public void release() {
		setId(null);
		this.value = null;
		this.text = null;
		this.selected = false;
		this.disabled = false;
		this.render = true;
	}
}
