/*
 * Renders a message box as a div holding a one-row table, with an optional icon cell and the text
 * in a span. Output is split between doStartTag and doEndTag, so the tag body is written inside
 * that span after the text. Text is HTML-encoded unless allowHTML is set; tabs become five
 * non-breaking spaces and, with allowNewLines, newlines become br tags. When animate is set, the
 * box starts hidden, gets a close link and an off-screen ghost div, and a load handler animates it
 * in.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class MessageTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	
	private String id = null;
	private String text = null;
	private String icon = null;
	private boolean allowHTML = false;
	private boolean allowNewLines = false;
	private boolean animate = false;
	private boolean autoDisplay = true;//When the message is set to autodisplay=true then if there is no text do not show it. 
	private String className = "message";//Provide ability to pass in class css for highlight message
	/**
	 * Inserted unquoted as a JavaScript expression into the close link's onclick and passed to
	 * dismissMessageBox, which calls it only if it is a function.
	 */
	private String dismissCallback = null;

	/**
	 * Get the ID.
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Set the ID.
	 * 
	 * @param value
	 *            the value
	 */
	public void setId(String value) {
		this.id = value;
	}
	
	/**
	 * Set the text.
	 * 
	 * @param value
	 *            the value
	 */
	public void setText(String value) {
		this.text = value;
	}

	/**
	 * Set the icon.
	 * 
	 * @param value
	 *            the value
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	public void setAllowHTML(boolean allowHTML) {
		this.allowHTML = allowHTML;
	}

	public void setAllowNewLines(boolean allowNewLines) {
		this.allowNewLines = allowNewLines;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setAutoDisplay(boolean autoDisplay) {
		this.autoDisplay = autoDisplay;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	public void setDismissCallback(String dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	/**
	 * Start rendering the tag.
	 */
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			
			// Localize variables
			if (this.id == null) {
				this.id = "message";
			}

			String message = "";
			if ((this.text != null) && (this.text.length() != 0)) {
				// allowHTML writes the text raw, with no tab or newline conversion.
				if (allowHTML) {
					message = this.text;
				}
				else if (this.allowNewLines) {
					// Encoding runs first so the inserted markup is not escaped: "a\tb" becomes
					// "a" plus five &nbsp; plus "b".
					message = EncodingUtilities.encodeHTML(this.text).replaceAll("\n", "<br />").replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				}
				else {
					message = EncodingUtilities.encodeHTML(this.text).replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				}
				
			}
			else {
				message = "";
			}
			
			out.print("<div id=\""+this.id+"\" class=\""+className+"\"");
			// Precedence: animate hides the box at 1px height; otherwise autoDisplay false shows
			// it with a border even without text; otherwise empty text hides it.
			if (this.animate) {
				out.print(" style=\"display:none;height:1px;overflow:hidden;\"");
			}
            else if (!autoDisplay) {
                out.print(" style=\"border-width: 1px;\"");
            }
            else if (autoDisplay && (this.text == null || this.text.length() == 0)) {
                out.print(" style=\"display:none\"");
            }
			out.print(">");
			
			out.print("<table style=\"margin-bottom:0px;\">");
			out.print("<tbody>");
				out.print("<tr>");
				if (this.icon != null && this.icon.length() > 0) {
					out.print("<td style=\"width:24px\">");
					out.print("<img id=\""+this.id+"_icon\" src=\""+this.icon+"\" style=\"vertical-align:middle\" height=\"24\" width=\"24\" alt=\"\"/> ");
					out.print("</td>");
				}
					out.print("<td style=\"padding-left: 10px;\">");
					out.print("<span id=\""+this.id+"_text\">");
					out.print(message);
			// The body is written inside the still-open span; doEndTag must close span, td, tr,
			// tbody, table and div in that order.
			return EVAL_BODY_INCLUDE;
		}
		catch (Exception ex) {
			throw new JspTagException (ex.getMessage(), ex);
		}
	}
	
	/**
	 * Close rendering the tag.
	 */
	public int doEndTag()
	throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			
					out.print("</span>");
					out.print("</td>");
					// The close cell exists only in animate mode.
					if (this.animate) {
					out.print("<td style=\"width:24px\">");
					if(dismissCallback != null && dismissCallback.length() > 0) {
					out.print("<a id=\""+this.id+"_close\" class=\"close\" href=\"#\" onclick=\"dismissMessageBox('"+ this.id + "'," + dismissCallback + ");return false;\">&times;</a>");
					}else{
					out.print("<a id=\""+this.id+"_close\" class=\"close\" href=\"#\" onclick=\"dismissMessageBox('"+ this.id + "');return false;\">&times;</a>");
					}
					out.print("</td>");
					}
				out.print("</tr>");
			out.print("</tbody>");
			out.print("</table>");
			out.print("</div>");
			if (this.animate) {
				out.print("<div id=\""+this.id+"_ghost\" class=\""+className+"\" style=\"position:absolute;top:-1000px;left:-1000px;z-index:999997;\"></div>");
			}
			out.println("<script type=\"text/javascript\"> ");
			// An animated message with empty text and autoDisplay on is never animated, so it
			// stays hidden.
			if (((this.text != null && this.text.length() > 0) || !autoDisplay) && this.animate) {
				out.println("function "+this.id+"OnLoad() {");
				out.println("\tui1AnimateMessage('"+this.id+"');");
				out.println("}");
				out.println("ui1AttachEvent(window, 'load', "+this.id+"OnLoad);");
			}

			// Every message tag declares the same global dismissMessageBox, which calls the
			// callback the close link hands on, if any.
			out.println("function dismissMessageBox(messageId, dismissCallback) {");
			 out.println(" \t$('#'+messageId+'').fadeOut()");
			 out.println(" \twindow.setTimeout(\"resize();\", 500);");
			 out.println(" \t(dismissCallback && typeof(dismissCallback) === 'function') && dismissCallback();");
			out.println(" };");
			out.println("</script> ");

			return EVAL_PAGE;
		}
		catch (Exception ex) {
			throw new JspTagException (ex.getMessage(), ex);
		}
	}
	
	/**
	 * Release all resources allocated for this tag.
	 */
	public void release() {
		// Only id, text and icon are cleared; the flags, className and dismissCallback keep their
		// values.
		this.id = null;
		this.text = null;
		this.icon = null;
	}
}
