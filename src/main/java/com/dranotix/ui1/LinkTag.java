package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that writes one link. Each attribute and the text are HTML-encoded, and the tag body is
 * not rendered.
 */
public class LinkTag extends TagSupport {
    private String text = null;
    private String href = null;
    private String target = null;
    private String onclick = null;

    private static final long serialVersionUID = 1L;

    public void setText(String text) {
        this.text = text;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    // called when starting reading the start tag
    public int doStartTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            out.print("<a");
            attribute(out, "id", id);
            attribute(out, "href", href);
            attribute(out, "target", target);
            attribute(out, "onclick", onclick);
            out.print(">");
            if (text != null) {
                out.print(EncodingUtilities.encodeHTML(text));
            }
            out.print("</a>");
        } catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }
        return SKIP_BODY;
    }

    private static void attribute(JspWriter out, String name, String value) throws java.io.IOException {
        if (value != null) {
            out.print(" " + name + "=\"" + EncodingUtilities.encodeHTML(value) + "\"");
        }
    }

    // called when reading the end tag
    public int doEndTag() {
        return EVAL_PAGE;
    }

    // called when the tag handler is no longer in use
    public void release() {
        id = null;
        text = null;
        href = null;
        target = null;
        onclick = null;
    }
}
