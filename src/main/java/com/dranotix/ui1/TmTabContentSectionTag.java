/*
 * Wraps one tab page's content in a div whose id is the required tabSectionId and whose class is
 * tabbed_page. doStartTag opens the div and includes the body, and doEndTag closes it.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Draws a div container for tab components.
 */
public class TmTabContentSectionTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
	private String tabSectionId = null;

	public String getTabSectionId()
	{
		return tabSectionId;
	}

	public void setTabSectionId( String tabSectionId )
	{
		this.tabSectionId = tabSectionId;
	}

	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			JspWriter out = pageContext.getOut();

            // Without an id nothing is written, and this message is rethrown inside a
            // JspTagException.
            if ( tabSectionId == null )
                throw new Exception( "tabSectionId attribute must be set with the id used for tab section." );

            out.print( "<div" );
            out.print( " id=\"" + tabSectionId + "\"" );
            out.print( " class=\"tabbed_page\" >" );

            // EVAL_BODY_INCLUDE writes the body directly into the page output, between this
            // opening tag and the closing one from doEndTag.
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
