/*
 * Writes an empty div with an optional id and the class toolbardropmenu_spacer entirely in
 * doStartTag. Any body is skipped, and doEndTag only lets the page continue.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarDropMenuSpacerTag extends TagSupport
{
    private String id = null;

    private static final long serialVersionUID = 1L;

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

            // start div
            out.print( "<div" );

            if ( this.id != null )
            {
                out.print( " id=\"" + this.id + "\"" );
            }

            // The class is the only styling, so the spacer's look comes entirely from the
            // stylesheet.
            out.print( " class=\"toolbardropmenu_spacer\"" );

            out.print( ">" );

            out.println( "</div>" );

            return SKIP_BODY;
        }
        catch ( Exception ex )
        {
            throw new JspTagException( ex.getMessage(), ex );
        }
    }

    @Override
    public int doEndTag()
    {
        return EVAL_PAGE;
    }

    @Override
    public void release()
    {
        this.id = null;
    }
}
