/*
 * Writes an empty div with class contextmenu_spacer as a separator and counts it as an item of the
 * enclosing ContextMenuTag, so a menu holding only spacers still gets its opening code.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Context Menu Spacer JSP Tag
 */
public class ContextMenuSpacerTag extends TagSupport
{
	private String id = null;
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

	/* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		
    		// findAncestorWithClass returns null outside a context menu, and casting null
    		// succeeds, so a spacer outside a menu is still written, just not counted; sub-menus
    		// do not count it.
    		ContextMenuTag parent = ((ContextMenuTag) findAncestorWithClass(this, ContextMenuTag.class));
            if (parent != null)
            {
                parent.item();
            }
    		
            out.print("<div");
            if (id != null)
            {
                out.print(" id=\"" + id + "\"");
            }
            out.print(" class=\"contextmenu_spacer\"");
            out.print(">"); 
            out.println("</div>");
            // Any body of the spacer tag is ignored.
            return SKIP_BODY;
        }
        catch (Exception ex)
        {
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
        id = null;
    }
}
