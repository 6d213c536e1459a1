package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders one splitter image. The tag never evaluates a body.
 */
public class VerticalSplitterTag extends TagSupport {

    private String id = null;

    private static final long serialVersionUID = 1L;

    public String getId() {
        return id;
    }

    /**
     * Set the id of the splitter image element.
     *
     * @param id id of the splitter image
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Renders the splitter image.
     */
    public int doStartTag() throws JspException {
        try {
          
            // Grab the writer object from the PageContext
            JspWriter out = pageContext.getOut();

            out.print("<img ");

            // Without an id the image has no id attribute, so scripts cannot look it up by id.
            if (id != null) {
                out.print(" id=\"" + id + "\"");
            }
            // The width is fixed at 4 pixels whatever the image's natural size.
            out.print(" src=\"" + Images.SPLITTER + "\" width=\"4\" border=\"0\" />");
        }
        catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }

        // The body is never evaluated
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    /**
     * Clears the id so a reused handler does not carry it into its next use.
     */
    public void release() {
        id = null;
    }
}
