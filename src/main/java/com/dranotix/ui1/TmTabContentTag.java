/*
 * Opens a div of class "tabbed_pages_1 cfx" that encloses the tab page sections, includes the
 * body, and closes the div in doEndTag. The id is optional and falls back to a fixed default.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Draws a div container for tab components.
 */
public class TmTabContentTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
	private String id = null;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            // The fallback is stored in the field itself, so getId returns "unique_id_pages" once
            // the tag has started. Two containers that both use the default end up with the same
            // id on one page.
            if ( id == null ) {
                id = "unique_id_pages";
            }

            out.print( "<div" );
            out.print( " id=\"" + id + "\"" );
            out.print( " class=\"tabbed_pages_1 cfx\" >" );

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
