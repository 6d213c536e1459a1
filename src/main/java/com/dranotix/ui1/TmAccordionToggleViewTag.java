/*
 * Renders one accordion entry: a link with an optional icon and text, followed by an opening div
 * that holds the tag body as the entry's content. The div stores its own toggleViewId in
 * toggle_for and the parent container's id in toggle_container, matching the id written by
 * TmAccordionToggleViewContainerTag. doEndTag closes that div, so the link sits beside the content
 * div rather than inside it.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TmAccordionToggleViewTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private String containerId = null;
	private String toggleViewId = null;
	private String icon = null;
	private String text = null;

    public String getContainerId()
    {
        return containerId;
    }

    public void setContainerId( String containerId )
    {
        this.containerId = containerId;
    }
	public String getToggleViewId()
	{
		return toggleViewId;
	}

	public void setToggleViewId( String toggleViewId )
	{
		this.toggleViewId = toggleViewId;
	}

	public void setIcon( String icon )
	{
		this.icon = icon;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			JspWriter out = pageContext.getOut();

            // Both ids are checked before any output, so a missing one fails without writing a
            // partial link.
            if ( containerId == null ) { throw new Exception( "containerId must contain a unique ID." ); }
            if ( toggleViewId == null ) { throw new Exception( "toggleViewId must contain a unique ID." ); }

			out.print( "<a href=\"javascript:void(0)\" id=\"" + toggleViewId + "\" class=\"link_toggle_view\">" );

			// The icon goes into src as given, with an empty alt text; with neither icon nor text
			// the link is written with no content.
			if ( icon != null )
                out.print( "<img src=\"" + icon + "\" alt=\"\" />" );

            if ( text != null ) {
                out.print( EncodingUtilities.encodeHTML( text ) );
            }

			out.print( "</a>" );

		    // The content div stays open here: EVAL_BODY_INCLUDE renders the body into it, and
		    // doEndTag writes the closing tag.
		    out.print( "<div" );
		    out.print( " class=\"sub_toggle_view\"" );
		    out.print( " toggle_for=\"" + toggleViewId + "\"" );
	        out.print( " toggle_container=\"" + containerId + "\">" );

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
