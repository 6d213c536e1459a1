/*
 * Renders one drop-down menu entry as a self-contained div, so the tag body is skipped and
 * doEndTag writes nothing. The entry shows an icon, or a blank placeholder of the same size,
 * followed by the encoded text. Its look comes from three CSS classes: the normal class, a hover
 * class that the mouse handlers swap in, and a disabled class. The click and key handlers test for
 * the disabled class when they run, so setting that class in the browser also turns the action
 * off.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarDropMenuItemTag extends TagSupport
{
    private String id = null;
    private String text = null;
    private String icon = null;
    private String onclick = null;
    private boolean disabled = false;
    private static final long serialVersionUID = 1L;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public void setOnclick( String onclick )
    {
        this.onclick = onclick;
    }

    public void setDisabled( boolean disabled )
    {
        this.disabled = disabled;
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

            // A disabled entry gets no hover handlers, so its class stays
            // toolbardropmenu_item_disabled and the guards in the click and key handlers stay
            // closed.
            if ( this.disabled )
            {
                out.print( " class=\"toolbardropmenu_item_disabled\"" );
            }
            else
            {
                out.print( " class=\"toolbardropmenu_item\""
                                + " onmouseover=\"this.className='toolbardropmenu_item_over';\""
                                + " onmouseout=\"this.className='toolbardropmenu_item';\"" );
            }

            // The click handler, key handler and tabIndex are added only when there is an onclick,
            // so entries without an action cannot be reached with Tab. keyCode 13 is Enter and 32
            // is Space, so either key runs the same script as a click.
            if ( this.onclick != null )
            {
                out.print( " onclick=\"if(this.className!='toolbardropmenu_item_disabled'){" + this.onclick + "}\" " );
                out.print( " onkeydown=\"if (event.keyCode==13||event.keyCode==32) {if(this.className!='toolbardropmenu_item_disabled'){" + this.onclick + "}}\" " );
                out.print( " tabIndex=\"0\"" );
            }

            out.print( ">" );

            if ( this.icon != null )
            {
                // The image id is tbi_<id>_img, for example "tbi_save_img" for the id "save", so
                // scripts can find the image; without an id no image id is written. A disabled
                // entry's icon also gets the img_disabled class.
                out
                                .print( "<img "
                                                + ( this.id != null ? "id=\"tbi_" + this.id + "_img\"" : "" )
                                                + " alt=\"\" src=\"" + this.icon
                                                + "\" height=\"" + Images.ICON_SIZE + "\" width=\"" + Images.ICON_SIZE
                                                + "\" style=\"vertical-align:top;\" "
                                                + ( this.disabled ? "class=\"img_disabled\"" : "" ) + " />&nbsp;" );
            }
            else
            {
                // The blank placeholder uses the same icon size, so text in entries with and
                // without icons starts at the same offset.
                out
                                .print( "<img "
                                                + ( this.id != null ? "id=\"tbi_" + this.id + "_img\"" : "" )
                                                + " alt=\"\" src=\"" + Images.BLANK
                                                + "\" height=\"" + Images.ICON_SIZE + "\" width=\"" + Images.ICON_SIZE
                                                + "\" style=\"vertical-align:top;\"/>&nbsp;" );
            }

            if ( this.text != null )
            {
                out.print( EncodingUtilities.encodeHTML( this.text ) );
            }

            // end div
            out.println( "</div>" );

            // Everything is written in doStartTag; SKIP_BODY drops any body content.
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
        // Clears the string attributes when the container releases the handler.
        this.id = null;
        this.text = null;
        this.icon = null;
        this.onclick = null;
    }
}
