/*
 * Writes one context-menu entry as an HTML div when the tag starts, and never evaluates a body. If
 * an enclosing context menu or sub-menu tag exists, the entry registers itself with it through
 * item() and takes its width from it. The setters decide the id, tooltip, icon, bold text and
 * click handlers. An entry with a sub-menu id that is not itself inside a sub-menu opens that
 * sub-menu on click and hover, and is drawn as a table with an expander cell. Text and tooltip are
 * HTML-encoded; id, icon and onclick are written as given.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Context Menu Item JSP Tag
 */
public class ContextMenuItemTag extends TagSupport
{
	private String id = null;
	private String text = null;
	private String icon = null;
	private String onclick = null;
	private boolean disabled = false;
	private boolean bold = false;
	/**
	 * Id of the menu this entry opens; when set, it also switches the markup to the table layout
	 * with an expander cell.
	 */
	private String subContextMenuID = null;
        /**
         * When null, no title attribute is written.
         */
        private String tooltip;
	
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @param strIcon the icon to set
	 */
	public void setIcon(String strIcon)
	{
		this.icon = strIcon;
	}

	/**
	 * @param strText the text to set
	 */
	public void setText(String strText)
	{
		this.text = strText;
	}
	
	/**
	 * @param strOnClick the onclick to set
	 */
	public void setOnclick(String strOnClick)
	{
		this.onclick = strOnClick;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setBold(boolean bold)
	{
		this.bold = bold;
	}
	
	public void setSubContextMenuID(String subContextMenuID) {
		this.subContextMenuID = subContextMenuID;
	}
        public void setTooltip(String toolTip) {
            this.tooltip = toolTip;
        }

	/* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		boolean subContext = false;
    		
    		int width = -1;
    		// findAncestorWithClass walks up the tag parents; item() raises the menu's item count,
    		// which the menu's doEndTag checks before emitting the code that shows it.
    		Tag parent = findAncestorWithClass(this, ContextMenuTag.class);
            if ((parent != null) && (parent instanceof ContextMenuTag))
            {
            	((ContextMenuTag) parent).item();
                try {
                	// The menu's doStartTag has already added "px" to a number. Anything else,
                	// including null or "auto", throws NumberFormatException, which leaves width at
                	// -1 and gives the item an automatic width.
                	width = Integer.parseInt(String.valueOf(((ContextMenuTag) parent).getWidthString()).replace("px", ""));
                } catch (NumberFormatException e) {}
            }
            
    		// The sub-menu check runs second, so a sub-menu's width overrides the outer menu's
    		// width when both enclose the item, and subContext marks the item as nested.
    		Tag subParent = findAncestorWithClass(this, SubContextMenuTag.class);
            if ((subParent != null) && (subParent instanceof SubContextMenuTag))
            {
            	((SubContextMenuTag) subParent).item();
            	subContext = true;
            	
                try {
                	width = Integer.parseInt(String.valueOf(((SubContextMenuTag) subParent).getWidthString()).replace("px", ""));
                } catch (NumberFormatException e) {}
            }
            out.print("<div");
            if (id != null)
            {
                out.print(" id=\"" + id + "\"");
            }
            if (tooltip != null)
            {
                out.print(" title=\"" + EncodingUtilities.encodeHTML(tooltip) + "\"");
            }
            out.print(" class=\"contextmenu_item\"");
            
            // Example: a menu width of 200 becomes "200px" in the menu, parses back to 200 here
            // and gives width:194px, so six pixels are subtracted. Disabled items are hidden with
            // display:none rather than drawn as inactive.
            if (width > -1) {
            	if (disabled) {
            		out.print(" style=\"width:" + (width-6) + "px;display:none;\"");
            	} else {
            		out.print(" style=\"width:" + (width-6) + "px;\"");
            	}
            } else {
            	if (disabled) {
            		out.print(" style=\"display:none;\"");
            	} else {
            		out.print(" style=\"width:auto;\"");
            	}
            }
            
            // Only top-level items with a sub-menu id get sub-menu handlers; the click handler
            // runs the user's onclick first, then ui1ShowSubmenu with true, and ends with return
            // false, while hover passes false.
            if ((subContextMenuID != null) && (!subContext)) {
            	if (onclick != null) {
            		out.print(" onclick=\"" + onclick + ";ui1ShowSubmenu(this, '" + subContextMenuID + "', true);ui1StopEvent(event);return false;\" ");
            	} else {
            		out.print(" onclick=\"ui1ShowSubmenu(this, '" + subContextMenuID + "', true);ui1StopEvent(event);return false;\" ");
            	}
            	out.print(" onmouseover=\"ui1ShowSubmenu(this, '" + subContextMenuID + "', false);this.className='contextmenu_item_over';");
            	if (subContextMenuID != null) {
        			// The chain of firstChild calls reaches the text cell written below: item div,
        			// then table div, row div and cell div, which holds only because those tags
        			// are printed with no whitespace between them.
        			out.print("this.firstChild.firstChild.firstChild.className='contextmenu_item_text_over';");
        		}
            	out.print("\" ");
            	out.print(" onmouseout=\"this.className='contextmenu_item';");
            	if (subContextMenuID != null) {
        			out.print("this.firstChild.firstChild.firstChild.className='contextmenu_item_text';");
        		}
            	out.print("\" ");
            } else {
            	// Items inside a sub-menu, or without a sub-menu id, run onclick unchanged; on
            	// hover a top-level item calls ui1ShowSubmenu with null, while a nested item adds
            	// no sub-menu call.
            	if (onclick != null) {
                    out.print(" onclick=\"" + onclick + "\" ");
                }
            	out.print(" onmouseover=\"" + (subContext ? "" : "ui1ShowSubmenu(this, null, true);") + "this.className='contextmenu_item_over';");
            	if (subContextMenuID != null) {
        			out.print("this.firstChild.firstChild.firstChild.className='contextmenu_item_text_over';");
        		}
            	out.print("\" ");
            	out.print(" onmouseout=\"this.className='contextmenu_item';");
            	if (subContextMenuID != null) {
        			out.print("this.firstChild.firstChild.firstChild.className='contextmenu_item_text';");
        		}
            	out.print("\" "); 
            }
            
            out.print(">");
            // The text cell takes 99% of the row so that the expander cell, closed together with
            // the row and table divs below, sits at the right edge.
            if (subContextMenuID != null) {
            	out.print("<div style=\"display:table; width: auto;\"><div style=\"display:table-row;\"><div style=\"display:table-cell;width:99%;\" class=\"contextmenu_item_text\">");
            }
            
            // An image is written in both branches, the blank one when no icon is set, so every
            // item's text starts after an icon-sized image; with an id, the image gets the id tbi_
            // plus that id plus _img.
            if (icon != null) {
            	out.print("<img " + (id != null ? "id=\"tbi_" + id + "_img\"" : "") + " alt=\"\" src=\"" + icon + "\" height=\"" + Images.ICON_SIZE + "\" width=\"" + Images.ICON_SIZE + "\" />&nbsp;");
            } else {
            	out.print("<img " + (id != null ? "id=\"tbi_" + id + "_img\"" : "") + " alt=\"\" src=\"" + Images.BLANK + "\" height=\"" + Images.ICON_SIZE + "\" width=\"" + Images.ICON_SIZE + "\" />&nbsp;");
            }
            if (bold) out.print("<b>");
            if (text != null) out.print(EncodingUtilities.encodeHTML(text));
            if (bold) out.print("</b>");
            if (subContextMenuID != null) {
            	out.print("</div><div class=\"contextmenu_expander\" style=\"display:table-cell;\">");
            	out.print("<div>&nbsp;</div>");
            	out.print("</div></div></div>");
            }
            out.println("</div>");
            return SKIP_BODY;
        }
        catch (Exception ex)
        {
            // Any failure, including an IOException from the writer, is rethrown as a
            // JspTagException that keeps the message and the cause.
            throw new JspTagException(ex.getMessage(), ex);
        }
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    @Override
    public int doEndTag()
    {
        return EVAL_PAGE;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    @Override
    public void release()
    {
        // Only these four string attributes are reset here; disabled, bold, tooltip and the
        // sub-menu id keep their values until their setters run again.
        id = null;
        text = null;
        icon = null;
        onclick = null;
    }
}
