/*
 * Prints a single HTML label element as a JSP tag, entirely within doStartTag, and skips any body.
 * The id, for, style, class and title attributes are each written only when set, and every value,
 * including the label text, is HTML-encoded before printing.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class LabelTag extends TagSupport {
    private String id = null;
    private String text = null;
    private String style = null;
    private String className = null;
    private String tooltip = null;
    private String labelFor = null;

    private static final long serialVersionUID = 1L;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setText(String text) {
        this.text = text;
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

    public void setLabelFor(String labelFor) {
        this.labelFor = labelFor;
    }


    // called when starting reading the start tag
    public int doStartTag() throws JspException {
        // Any exception from the writer is rethrown as a JspTagException with the same message and
        // cause.
        try {
            JspWriter out = pageContext.getOut();
            out.print("<label");

            // print id
            if (id != null) {
                out.print(" id=\"" + EncodingUtilities.encodeHTML(id) + "\"");
            }

            // print for
            if (labelFor != null) {
                out.print(" for=\"" + EncodingUtilities.encodeHTML(labelFor) + "\"");
            }

            // print style
            if (style != null) {
                out.print(" style=\"" + EncodingUtilities.encodeHTML(style) + "\"");
            }

            // print className
            if (className != null) {
                out.print(" class=\"" + EncodingUtilities.encodeHTML(className) + "\"");
            }

            // print title (tooltip)
            if (tooltip != null) {
                out.print(" title=\"" + EncodingUtilities.encodeHTML(tooltip) + "\"");
            }

            // print the text
            out.print(">");
            if (text != null) {
                out.print(EncodingUtilities.encodeHTML(text));
            }

            // print the end of the label
            out.print("</label>");

        } catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }
        // The text attribute is the label's only content; the tag body is not evaluated.
        return SKIP_BODY;
    }

    // called when reading the end tag
    public int doEndTag() {
        // Lets the rest of the page be processed after the tag.
        return EVAL_PAGE;

    }

    // called when the tag handler is no longer in use
    public void release()
    {
        // Only id is cleared here; the other attributes keep their last values.
        id = null;
    }

}
