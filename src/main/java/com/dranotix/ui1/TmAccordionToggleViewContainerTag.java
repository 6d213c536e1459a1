/*
 * Wraps a section of the page in a div that carries a required containerId and the class
 * link_toggle_view_container. doStartTag writes the opening tag and lets the body render inside
 * it, and doEndTag closes the div, so the two calls must run as a pair. Toggle views written by
 * TmAccordionToggleViewTag point back to this div by putting the same id in their toggle_container
 * attribute.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Draws a div container for toggle view components.
 */
public class TmAccordionToggleViewContainerTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private String containerId = null;

    public String getContainerId()
    {
        return containerId;
    }

    public void setContainerId( String containerId )
    {
        this.containerId = containerId;
    }

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            // A missing id stops rendering before any markup is written, so no half-open div
            // reaches the page; the message reaches the caller inside the JspTagException below.
            if ( containerId == null ) { throw new Exception( "containerId must contain a unique ID." ); }

            out.print( "<div" );
            out.print( " id=\"" + containerId + "\"" );
            out.print( " class=\"link_toggle_view_container\" >" );

            return EVAL_BODY_INCLUDE;
        }
        catch ( Exception ex )
        {
            throw new JspTagException( ex.getMessage(), ex );
        }
    }

    @Override
    public int doEndTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            out
                            .println( "</div>" );

            return EVAL_PAGE;
        }
        catch ( Exception ex )
        {
            throw new JspTagException( ex.getMessage(), ex );
        }
    }
}
