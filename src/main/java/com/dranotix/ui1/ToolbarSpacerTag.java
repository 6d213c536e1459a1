/*
 * Writes an empty td of class toolbarSpacer entirely in doStartTag, with an optional id, and with
 * display:none when display is false. Any body is skipped, and doEndTag only lets the page
 * continue.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarSpacerTag extends TagSupport
{
    private String id = null;
    private boolean display = true;

    private static final long serialVersionUID = 1L;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setDisplay( boolean display )
    {
        this.display = display;
    }

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            out.print( "<td class=\"toolbarSpacer\"" );

            // A hidden spacer stays in the markup, so it can still be found by its id and shown
            // without rendering the page again.
            if ( !this.display )
            {
                out.print( " style=\"display:none\"" );
            }

            if ( this.id != null )
            {
                out.print( " id=\"" + this.id + "\"" );
            }

            out.print( " ></td>" );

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
