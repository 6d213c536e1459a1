package com.dranotix.ui1;

import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The SubContextMenuTag displays a menu that appears when mouse moves over
 * subcontext menu items. It is only a container. You will use this tag and
 * more importantly <code>subcontextitem</code> tags only inside the
 * <code>contextitem</code> tag to display subcontext menus. You should
 * specify <code>onpage</code> parameter for <code>subcontextitem</code> tag.
 * <p>
 * <i>Example 1:</i>
 * <code>
 * <pre>
 * &lt;ui:contextItem text="Context Menu" id="excelMenu" hideonclick="true" &gt;
 *     &lt;ui:subcontextitem width="300" text="TASK" onpage="selectExcelItem('TASK');" /&gt;
 *     &lt;ui:subcontextitem text="Excel" onpage="selectExcelItem('Excel');" /&gt;
 *     &lt;ui:subcontextitem text="Map" onpage="selectExcelItem('Map');" /&gt;
 * &lt;/ui:subcontextitem&gt;
 * </pre>
 * </code>
 */
public class SubContextMenuTag extends TagSupport {

	private String id = null;
	private String width = null;
	/**
	 * Incremented through item() by the nested items. At zero the Show function only records the
	 * parent element and does not position or display the menu.
	 */
	private int itemCount = 0;

	private static final long serialVersionUID = 1L;

	private static final Pattern ALL_DIGITS = Pattern.compile("\\d+");

	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Kept as a string so a number and "auto" share one field. doStartTag appends "px" to bare
	 * numbers.
	 */
	public void setWidth(int width) {
		this.width = String.valueOf(width);
	}

	/**
	 * Lets the menu width fit its content.
	 * 
	 * @param autoWidth if true, the width is set to "auto"
	 */
	public void setAutoWidth(boolean autoWidth) {

		// false leaves any width already set unchanged.
		if (autoWidth) {
			width = "auto";
		}
	}

	/**
	 * Counts one more subcontext item in this menu.
	 */
	public void item() {
		itemCount++;
	}

	public String getWidthString() {
		return width;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			out.print("<div");
			// null or empty falls back to "subContextMenu". The id is also the div id and the
			// prefix of "<id>Show", "<id>OnClickEvent" and the global "__<id>Element".
			if (this.id == null || this.id.length() == 0) {
				this.id = "subContextMenu";
			}
			out.print(" id=\"" + this.id + "\"");
			// a bare number is taken as pixels
			if (width == null) {
				// Examples: null gives "164px", 300 gives "300px", "auto" stays "auto".
				width = "164px";
			} else if (ALL_DIGITS.matcher(width).matches()) {
				width += "px";
			}
			out.println(" class=\"contextmenu_box\" style=\"width:" + width + ";position:absolute;display:none;z-index:101;\" onselectstart=\"return false;\">");

			return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}

	/**
	 *
	 *  Renders the actual end tag of the menu code.  Assumes use of double quoted strings to show the use of single quotes in output, though the routine should work correctly except for the script location.
	 *
	 * @return The doEndTag id to stop this tag.
	 */
	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			out.println("</div>");

			out.println("<script type=\"text/javascript\">");
			out.println("function " + this.id + "Show() {");
			out.println("\ttry {");
			out.println("\t__" + this.id + "Element = __ui1SubMenuParentObj;");
			if (itemCount > 0) {
				out.println("\t\tvar c = ui1Coords(__" + this.id + "Element);");
				out.println("\t\tvar eventX = c.x + __" + this.id + "Element.offsetWidth + 4;");
				out.println("\t\tvar eventY = c.y - 3;");
				out.println("\t\tvar omenu=document.getElementById(\"" + this.id + "\");");
				out.println("\t\tif (ui1ContextMenuHelper(omenu)== false) return;");
				// The menu is moved off-screen before being displayed because an element with
				// display:none reports zero offsetWidth and offsetHeight. This lets it be measured
				// without appearing at its old spot.
				out.println("\t\tomenu.style.left = \"-1000px\";");
				out.println("\t\tomenu.style.top = \"-1000px\";");
				out.println("\t\tomenu.style.display = \"\";");
				out.println("\t\tvar mH = omenu.offsetHeight;");
				out.println("\t\tvar mW = omenu.offsetWidth;");
				// If the menu would overflow the right or bottom edge, it flips to the other side
				// of the parent item. Both coordinates are then clamped to at least 1.
				out.println("\t\tif ((eventX + mW)>document.body.offsetWidth)");
				out.println("\t\t\teventX=eventX - mW - __" + this.id + "Element.offsetWidth + 10;");
				out.println("\t\tif ((eventY + mH)>document.body.offsetHeight)");
				out.println("\t\t\teventY=eventY - mH + __" + this.id + "Element.offsetHeight + 10;");
				out.println("\t\tif (eventY < 1) eventY = 1;");
				out.println("\t\tif (eventX < 1) eventX = 1;");
				out.println("\t\tomenu.style.left = eventX + \"px\";");
				out.println("\t\tomenu.style.top = eventY + \"px\";");
			}
			out.println("\t} catch(e) {ui1ErrorLog(e);}");
			out.println("}");
			
			out.println("function " + this.id + "OnClickEvent() {");
			out.println("\ttry {");
			out.println("\t\tvar omenu=document.getElementById(\"" + this.id + "\");");
			out.println("\t\tif (omenu != null)");
			out.println("\t\t\tomenu.style.display = \"none\";");
			out.println("\t}");
			out.println("\tcatch (e) {ui1ErrorLog(e);}");
			out.println("}");
			// The click listener is attached once the window loads. Any document click then hides
			// this menu.
			out.println("ui1AttachEvent(window, 'load', new Function(\"ui1AttachEvent(document, 'click', " + this.id + "OnClickEvent);\"));");

			out.println("</script>");
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		} finally {
			// Reset even when output fails, so a reused handler starts without the previous menu's
			// item count. Attribute values are kept for reuse and cleared in release().
			itemCount = 0;
		}
		return EVAL_PAGE;
	}

	@Override
	public void release() {
		id = null;
		width = null;
	}
}
