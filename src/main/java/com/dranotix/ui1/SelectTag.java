/*
 * Renders an HTML select element from a JSP tag. doStartTag writes the opening tag, with
 * attributes built from the values the setters stored. It returns EVAL_BODY_INCLUDE, so the tag
 * body (typically the options) is written straight after it, and doEndTag then closes the element.
 * The style attribute merges the given style, a pixel width and, for list boxes, an automatic
 * height.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The SelectTag may be used to display drop down boxes/lists.
 */
public class SelectTag extends TagSupport {

	private String id = null;
	private String value = null;

	private String style = null;
	private String className = null;
	private String tooltip = null;
	private boolean disabled = false;
	private boolean readOnly = false;
	private String onchange = null;
	/**
	 * -1 means no width is written; only values above zero add a width rule to the style.
	 */
	private int width = -1;
    /**
     * A size of 1 gives a drop-down; a larger size gives a list box and also adds height:auto to
     * the style.
     */
    private int size = 1;

    // if true gives the select a hint that you want the element focused when
    // the page loads
    private boolean autofocus = false;
    
	private static final long serialVersionUID = 1L;

	/**
	 * default constructor
	 */
	public SelectTag() {
		super();
		id = null;
		value = null;
		style = null;
		className = null;
		tooltip = null;
		disabled = false;
		readOnly = false;
		onchange = null;
		width = -1;
		size = 1;
	}
	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setSize(int size) {
        this.size = size;
    }

    public void setAutofocus(boolean autofocus) {
        this.autofocus = autofocus;
    }

	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			out.print("<select");

            // the unvalidated html 5 attribute
            if (autofocus) {
                out.print(" autofocus ");
            }

			if (id != null) {
				// The id also serves as the name, so a form submits the selected value under that
				// key.
				out.print(" id=\"" + id + "\" name=\"" + id + "\"");
			}

			// Example: style "color:red", width 200 and size 5 give
			// "color:red;width:200px;height:auto". With no style, width -1 and size 1, no style
			// attribute is written at all.
			String finalStyle = style == null ? "" : style;

			if (width > 0) {
                if (finalStyle.isEmpty()) {
                    finalStyle = "width:"+width+"px";
                } else {
                    finalStyle += ";width:"+width+"px";
                }
			}

            if (size > 1) {
                if (!finalStyle.isEmpty()) {
                    finalStyle += ";";
                }
                finalStyle += "height:auto";
            }

            if (!finalStyle.isEmpty()) {
				out.print(" style=\"" + finalStyle + "\"");
			}

			if (className != null) {
				out.print(" class=\"" + className + "\"");
			}

			if (tooltip != null) {
				// The tooltip and the value pass through EncodingUtilities.encodeHTML before going
				// inside the quotes.
				out.print(" title=\"" + EncodingUtilities.encodeHTML(tooltip) + "\"");
			}
			if (value != null) {
				out.print(" value=\"" + EncodingUtilities.encodeHTML(value) + "\"");
			}
			if (disabled) {
				out.print(" disabled=\"disabled\"");
			}
			if (readOnly) {
				out.print(" readonly=\"readonly\"");
			}
			if (onchange != null) {
				out.print(" onchange=\"" + onchange + "\"");
			}
            // Size is always written, even when it is 1.
            out.print(" size=\"" + size + "\"");
			out.print(">");

            // Including the body lets nested option markup appear between the opening tag and the
            // one doEndTag writes.
            return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			out.println("</select>");

            return EVAL_PAGE;
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}

	@Override
	public void release() {
		// Only id is cleared, so other attributes keep their last values if the handler is reused.
		id = null;
	}
}
