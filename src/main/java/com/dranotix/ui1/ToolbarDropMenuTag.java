/*
 * Opens the hidden, absolutely positioned box that holds the drop-menu entries, includes the body
 * as its content, and closes the box in doEndTag. The width is kept as a string so it can hold
 * either a pixel count or "auto", while top and left are written as pixel offsets. The box starts
 * with display:none and a z-index of 100, so something else on the page has to show it.
 */
package com.dranotix.ui1;

import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarDropMenuTag extends TagSupport
{
    private String id = null;
    /**
     * Null means the style gets no width. setWidth and setAutoWidth both write here, so whichever
     * runs last wins, and setAutoWidth(false) leaves the value unchanged.
     */
    private String width = null;
    private int top = 0;
    private int left = 0;

    private static final long serialVersionUID = 1L;
    /**
     * Matches only a string made entirely of digits; it decides whether a px unit must be added.
     */
    private static final Pattern ALL_DIGITS = Pattern.compile( "\\d+" );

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
        this.width = String.valueOf( width );
    }

    public void setAutoWidth( boolean autoWidth )
    {
        if ( autoWidth )
        {
            this.width = "auto";
        }
    }

    public void setTop( int top )
    {
        this.top = top;
    }

    public void setLeft( int left )
    {
        this.left = left;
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
            else
            {
                // Without an id the box gets the fixed id toolbarDropMenu, but the field itself
                // stays null.
                out.print( " id=\"toolbarDropMenu\"" );
            }

            if ( this.width != null )
            {
                // setWidth(120) stores "120", which matches and becomes "120px"; "auto" does not
                // match and is written as it is. The field is updated in place, so a later run
                // sees "120px", fails the match and adds no second unit.
                if ( ALL_DIGITS.matcher( this.width ).matches() )
                {
                    this.width = this.width + "px";
                }

                out.println( " class=\"toolbardropmenu_box\" style=\"width:" + this.width
                                + ";position:absolute;display:none;top:" + this.top
                                + "px;left:" + this.left
                                + "px;z-index:100;\" onselectstart=\"return false;\">" );
            }
            else
            {
                out.println( " class=\"toolbardropmenu_box\" style=\"position:absolute;display:none;top:"
                                + this.top + "px;left:" + this.left
                                + "px;z-index:100;\" onselectstart=\"return false;\">" );
            }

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

            // end div
            out.println( "</div>" );

            return EVAL_PAGE;
        }
        catch ( Exception ex )
        {
            throw new JspTagException( ex.getMessage(), ex );
        }
    }

    @Override
    public void release()
    {
        this.id = null;
    }
}
