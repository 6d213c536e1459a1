/*
 * Renders one toolbar button as a complete td cell in doStartTag and skips any body. The cell has
 * click and Enter/Space key handlers guarded by the toolbar_item_disabled class, a title taken
 * from the tooltip, and a CSS class chosen from the checked and disabled flags. Hover handlers are
 * added only for items that are enabled and unchecked. The content is an optional icon and encoded
 * text; with displayDropArrow they are wrapped in a one-row table whose second cell holds a
 * drop-arrow image. Ids built from id (tbi_<id>_img, tbi_<id>_text, tbi_<id>_da_img) let page
 * scripts find each part.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarItemTag extends TagSupport
{
    private String id = null;
    private String text = null;
    private String icon = null;
    /**
     * When true, the content gets a second cell that holds the drop-arrow image.
     */
    private boolean displayDropArrow = false;
    private String onclick = null;
    private String tooltip = null;
    private boolean checked = false;
    private boolean disabled = false;
    /**
     * False writes display:none on the cell, so it starts hidden but is still part of the markup.
     */
    private boolean display = true;
    /**
     * Applies only to the icon image; the drop arrow is always written at 12 by 16.
     */
    private int iconWidth = Images.ICON_SIZE;
    private int iconHeight = Images.ICON_SIZE;
    /**
     * Id of an element that is looked up and passed to ui1ToolbarMenuHelper after the click script
     * runs.
     */
    private String tidyMenuOnClick = null;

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

    public void setDisplayDropArrow( boolean displayDropArrow )
    {
        this.displayDropArrow = displayDropArrow;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public void setOnclick( String onclick )
    {
        this.onclick = onclick;
    }

    public void setTooltip( String tooltip )
    {
        this.tooltip = tooltip;
    }

    public void setChecked( boolean checked )
    {
        this.checked = checked;
    }

    public void setDisabled( boolean disabled )
    {
        this.disabled = disabled;
    }

    public void setDisplay( boolean display )
    {
        this.display = display;
    }

    public void setIconHeight( int iconHeight )
    {
        this.iconHeight = iconHeight;
    }

    public void setIconWidth( int iconWidth )
    {
        this.iconWidth = iconWidth;
    }

    public String getTidyMenuOnClick()
    {
        return tidyMenuOnClick;
    }

    public void setTidyMenuOnClick( String tidyMenuOnClick )
    {
        this.tidyMenuOnClick = tidyMenuOnClick;
    }

    @Override
    public int doStartTag() throws JspException
    {
        String effectiveOnclick;
        try
        {
            JspWriter out = pageContext.getOut();

            out.print( "<td" );

            if ( this.id != null )
            {
                out.print( " id=\"" + this.id + "\"" );
            }

            if ( !this.display )
            {
                out.print( " style=\"display:none; white-space:nowrap;\"" );
            }
            else
            {
                out.print( " style=\"white-space:nowrap;\"" );
            }

            // With onclick "save();" and tidyMenuOnClick "menu1" this gives
            // "save();ui1ToolbarMenuHelper(document.getElementById('menu1'));". With no onclick
            // the helper call stands alone, and with no tidyMenuOnClick the result is just
            // onclick, which may be null.
            effectiveOnclick = ( this.tidyMenuOnClick != null ) ? ( this.onclick != null ? this.onclick : "" ) + "ui1ToolbarMenuHelper(document.getElementById('" + this.tidyMenuOnClick + "'));" : this.onclick;
            // The handlers and tabindex are written even when there is no script, so every item
            // can take focus with Tab and its guard runs an empty body. keyCode 13 is Enter and 32
            // is Space.
            out.print( " onclick=\"if(this.className!='toolbar_item_disabled'){" );
            if ( effectiveOnclick != null )
            {
                out.print( effectiveOnclick );
            }
            out.print( "}\" onkeydown=\"if (event.keyCode==13||event.keyCode==32) {if(this.className!='toolbar_item_disabled'){" );
            if ( effectiveOnclick != null )
            {
                out.print( effectiveOnclick );
            }
            out.print( "}}\" tabindex=\"0\"" );
            // The title attribute is always written, and is empty when there is no tooltip.
            out.print( " title=\"" );
            if ( this.tooltip != null )
            {
                out.print( EncodingUtilities.encodeHTML( this.tooltip ) );
            }
            out.print( "\" " );

            // Disabled wins over checked for the cell class. A checked, disabled item shows
            // toolbar_item_disabled, so the click and key guards stay closed.
            if ( this.checked && !this.disabled )
            {
                out.print( " class=\"toolbar_item_over\" " );
            }
            else
            {
                out.print( " class=\"toolbar_item" + ( this.disabled ? "_disabled" : "" ) + "\" " );
            }

            // A checked item keeps toolbar_item_over at all times, so it gets no hover handlers
            // that would reset its class to toolbar_item. onmouseup also resets the drop-arrow
            // image through ui1SetImageSrc, found by the id tbi_<id>_da_img.
            if ( !this.disabled && !this.checked )
            {
                out.print( " onmouseover=\"this.className='toolbar_item_over';\"" );
                out.print( " onmouseup=\"this.className='toolbar_item_over';ui1SetImageSrc('tbi_" + this.id + "_da_img', '"
                                + Images.TOOLBAR_DROP_ARROW + "');\"" );
                out.print( " onmouseout=\"this.className='toolbar_item';\"" );
            }
            out.print( ">" );

            // The table is opened before the icon and text so that both share its first cell; it
            // is closed after the arrow cell below.
            if ( this.displayDropArrow )
            {
                out.print( "<table>" );
                out.print( "<tbody>" );
                out.print( "<tr>" );
                out.print( "<td>" );
            }
            if ( this.icon != null )
            {
                out
                                .print( "<img alt=\"\" "
                                                + ( this.id != null ? "id=\"tbi_" + this.id + "_img\"" : "" )
                                                + " src=\"" + this.icon
                                                + "\" height=\"" + this.iconHeight + "\" width=\"" + this.iconWidth
                                                + "\" "
                                                + ( this.disabled ? "class=\"img_disabled\"" : "" ) + " />" );
            }

            if ( this.text != null )
            {
                out.print( "<span" );
                if ( this.id != null )
                {
                    out.print( " id=\"tbi_" + this.id + "_text\"" );
                }
                // When there is an icon, a line-height of Images.ICON_SIZE pixels and middle
                // vertical alignment line the text up beside it.
                if ( this.icon != null )
                {
                    out.print( " style=\"line-height:" + Images.ICON_SIZE + "px; vertical-align: middle;\""  );
                }
                out.print( " class=\"toolbar_item_text" + ( this.disabled ? "_disabled" : "" ) + "\">&nbsp;"
                                + EncodingUtilities.encodeHTML( this.text ) + "</span>" );
            }

            if ( this.displayDropArrow )
            {
                out.print( "</td>" );
                out.print( "<td style=\"width:7px\">" );
                out
                                .print( "<img "
                                                + ( this.id != null ? "id=\"tbi_" + this.id + "_da_img\"" : "" )
                                                + " alt=\"\" src=\""
                                                + Images.TOOLBAR_DROP_ARROW + "\" height=\"16\" width=\"12\" "
                                                + ( this.disabled ? "class=\"img_disabled\"" : "" ) + " />" );
                out.print( "</td>" );

                out.print( "</tr>" );
                out.print( "</tbody>" );
                out.print( "</table>" );
            }

            out.print( "</td>" );

            // All markup, including the closing td, is already written; SKIP_BODY ignores the body
            // and doEndTag only returns EVAL_PAGE.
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
        // Resets attributes when the container releases the handler, since a handler instance may
        // be reused for another tag.
        this.id = null;
        this.text = null;
        this.icon = null;
        this.onclick = null;
        this.tooltip = null;
        this.checked = false;
        this.disabled = false;
        this.display = true;
        this.iconHeight = 16;
        this.iconWidth = 16;
    }
}
