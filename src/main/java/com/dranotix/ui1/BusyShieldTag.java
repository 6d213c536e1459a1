/*
 * Renders a full-page busy overlay with a progress bar, hidden at first, plus script to drive it.
 * busyShieldOn shows all three layers and resets the fill width to 1, and busyShieldUpdate turns a
 * progress ratio into a fill width. busyShieldOff hides the layers. Every path that changes the
 * overlay's size or fill goes through busyShieldResize, which sizes the shield to the page body
 * and centres the bar; it also runs on every window resize. The fill width is kept in one global
 * script variable shared by these functions.
 */
package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * Displays a busy shield with a progress bar over the web page.
 * </p>
 * <p><b>Style</b></p>
 * <ul>
 * 	<li><b>#ui1BusyShield</b> - Overall shield.</li>
 * 	<li><b>#ui1BusyShieldPProgress</b> - Progress bar.</li>
 * 	<li><b>#ui1BusyShieldPProgressFill</b> - Progress bar fill.</li>
 * </ul>
 */
public class BusyShieldTag extends TagSupport 
{
	private static final long	serialVersionUID	= 1L;

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException 
	{
		try
		{
			JspWriter out = pageContext.getOut();
			
			out.print("<div id=\"ui1BusyShield\"");
			// The z-index values stack the fill (999999) above the bar (999998) above the shield
			// (999997).
			out.print(" style=\"display:none;position:absolute;top:0px;left:0px;z-index:999997;background: rgba(0,0,0,0.4);\"");
			out.print(">");

			out.print("<div class='progress-bar-infinite' id=\"ui1BusyShieldPProgress\"");
			// The bar is 218px wide, which is why the resize script shifts it left by 109px to
			// centre it.
			out.print("     style=\"width:218px;display:none;position:absolute;top:0px;left:0px;z-index:999998;\">");
			out.print("  <div id=\"ui1BusyShieldPProgressFill\" style=\"display:none;z-index:999999;position:static;\">");
			out.print("  </div>");
			out.print("</div>");
				
			
			out.print("</div>");

			out.print("<script type=\"text/javascript\">");
			out.print("__ui1BusyShiledBarWidth = 1;");
			out.print("function busyShieldOn() {");
			out.print("\t__ui1BusyShiledBarWidth = 1;");
			out.print("\tdocument.getElementById('ui1BusyShield').style.display='block';");
			out.print("\tdocument.getElementById('ui1BusyShieldPProgress').style.display='block';");
			out.print("\tdocument.getElementById('ui1BusyShieldPProgressFill').style.display='block';");
			out.print("\tbusyShieldResize();");
			out.print("}");
			out.print("function busyShieldResize() {");
			out.print("\tvar a = document.getElementById('ui1BusyShield');");
			out.print("\tvar b = document.getElementById('ui1BusyShieldPProgress');");
			out.print("\tvar c = document.getElementById('ui1BusyShieldPProgressFill');");
			out.print("\ta.style.height=document.body.offsetHeight + \"px\";");
			out.print("\ta.style.width=document.body.offsetWidth + \"px\";");
			out.print("\tb.style.left=((document.body.offsetWidth / 2) - 109) + \"px\";");
			out.print("\tb.style.top=((document.body.offsetHeight / 2) - 10) + \"px\";");
			// The fill is placed 5px in and 3px down from the bar's corner, so its 209px maximum
			// fits within the 218px bar.
			out.print("\tc.style.left=((document.body.offsetWidth / 2) - 109 + 5) + \"px\";");
			out.print("\tc.style.top=((document.body.offsetHeight / 2) - 10 + 3) + \"px\";");
			out.print("\tc.style.width=__ui1BusyShiledBarWidth + \"px\";");
			out.print("}");
			out.print("function busyShieldUpdate(at, total) {");
			// Guards against division by zero: total 0 is treated as 1.
			out.print("\tif (total < 1) total = 1;");
			// With at 3 and total 4 the width is round(156.75) = 157. Results are clamped to
			// 1..209, so a zero ratio still shows 1px and a ratio above 1 stops at 209.
			out.print("\t__ui1BusyShiledBarWidth = Math.round(209 * (at/total));");
			out.print("\tif (__ui1BusyShiledBarWidth > 209)");
			out.print("\t\t__ui1BusyShiledBarWidth = 209;");
			out.print("\tif (__ui1BusyShiledBarWidth < 1)");
			out.print("\t\t__ui1BusyShiledBarWidth = 1;");
			out.print("\tbusyShieldResize();");
			out.print("}");
			out.print("function busyShieldOff() {");
			out.print("\tdocument.getElementById('ui1BusyShield').style.display='none';");
			out.print("\tdocument.getElementById('ui1BusyShieldPProgress').style.display='none';");
			out.print("\tdocument.getElementById('ui1BusyShieldPProgressFill').style.display='none';");
			out.print("}");
            // Registers the resize handler through ui1AttachEvent so the shield and bar follow
            // window size changes.
            out.println("ui1AttachEvent(window, 'resize', busyShieldResize);");
            out.print("</script>");
		}
		catch (Exception ex)
		{
			throw new JspTagException(ex.getMessage(), ex);
		}
		// The tag's body is ignored; the markup and script are all written here.
		return (SKIP_BODY);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() 
	{
        // Lets the rest of the JSP page be processed.
        return EVAL_PAGE;
	}

}
