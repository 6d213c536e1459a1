/*
 * Renders a toolbar table cell whose content is the tag body, with optional id, pixel width and
 * align attributes. doStartTag opens the td and includes the body, and doEndTag writes the closing
 * td.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarCustomItemTag extends TagSupport
{
    private String id = null;
    /**
     * -1 marks an unset width; see the positive check in doStartTag.
     */
    private int width = -1;
    private String align = null;

    private static final long serialVersionUID = 1L;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setWidth( int width )
    {
        this.width = width;
    }

    public void setAlign( String align )
    {
        this.align = align;
    }

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            // start cell
            out.print( "<td" );

            if ( this.id != null )
            {
                out.print( " id=\"" + this.id + "\"" );
            }

            // Only positive widths are written, so both the default -1 and an explicit 0 leave the
            // cell width to the table; a width of 80 becomes style="width:80px;".
            if ( this.width > 0 )
            {
                out.print( " style=\"width:" + this.width + "px;\"" );
            }

            if ( this.align != null )
            {
                out.print( " align=\"" + this.align + "\"" );
            }

            out.print( ">" );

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

            // end cell
            out.println( "</td>" );

            return EVAL_PAGE;
        }
        catch ( Exception ex )
        {
            throw new JspTagException( ex.getMessage(), ex );
        }
    }

    /**
     * Clears id when the container releases the handler.
     */
    public void release()
    {
        this.id = null;
    }
}
