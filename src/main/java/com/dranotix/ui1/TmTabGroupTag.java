/*
 * Writes the ul list of class tabbed_nav_1 that holds the tab headers. The body supplies the list
 * items, and doEndTag closes the list.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Draws a ul container for tab components.
 */
public class TmTabGroupTag extends TagSupport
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

            // The default "unique_id_nav" is written into the field itself, so getId reports it
            // after doStartTag has run.
            if ( id == null ) {
                id = "unique_id_nav";
            }

            out.print( "<ul" );
            out.print( " id=\"" + id + "\"" );
            out.print( " class=\"tabbed_nav_1\" >" );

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
							.println( "</ul>" );

			return EVAL_PAGE;
		}
		catch ( Exception ex )
		{
			throw new JspTagException( ex.getMessage(), ex );
		}
	}
}
