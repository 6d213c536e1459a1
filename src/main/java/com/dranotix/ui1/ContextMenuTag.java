/*
 * Writes a hidden, absolutely positioned menu container when the tag starts. When it ends, it
 * writes a script that opens the menu at the pointer on the contextmenu event and hides it on a
 * document click. Child item and spacer tags call item() and read getWidthString() while the body
 * runs, so the count and the normalised width are meaningful only between doStartTag and doEndTag.
 * The generated function and variable names are built from the menu id, so two menus on one page
 * need different ids. The script calls page-level helpers such as ui1AttachEvent, ui1StopEvent and
 * ui1ErrorLog.
 */
package com.dranotix.ui1;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Context Menu JSP Tag
 */
public class ContextMenuTag extends TagSupport
{
	private String id = null;
	/**
	 * Null means no min-width; otherwise it holds digits from setWidth or "auto", and doStartTag
	 * appends px to an all-digit value.
	 */
	private String width = null;
	private String onbeforeopen = null;
	private String onafteropen = null;
	private String formElement = null;
	/**
	 * Number of children that called item(); at zero the opening code still stops the event but
	 * never moves or shows the menu.
	 */
	private int itemCount = 0;
	/**
	 * When true, a right-click while text is selected falls through to the browser's own menu.
	 */
	private boolean allowCutCopyPasteOnSelection = true;

	/** Regular expression pattern for validating string of all digits */
	private static final Pattern ALL_DIGITS = Pattern.compile("\\d+");
	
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
	 * @param width the width to set
	 */
	public void setWidth(int width)
	{
		this.width = String.valueOf(width);
	}
	
	/**
	 * @param autowidth whether the width is set to auto
	 */
	public void setAutoWidth(boolean autowidth)
	{
		// Passing false leaves any width from setWidth in place; passing true replaces it with
		// auto.
		if (autowidth) this.width = "auto";
	}

	public void setOnbeforeopen(String onbeforeopen) {
		this.onbeforeopen = onbeforeopen;
	}

	public void setOnafteropen(String onafteropen) {
		this.onafteropen = onafteropen;
	}

	public void setFormElement(String formElement) {
		this.formElement = formElement;
	}

	public void setAllowCutCopyPasteOnSelection(boolean allowCutCopyPasteOnSelection) {
		this.allowCutCopyPasteOnSelection = allowCutCopyPasteOnSelection;
	}

	public void item()
		{itemCount++;}

	/**
	 * Returns, for example, "200px" after doStartTag, "auto", or null when no width was set.
	 */
	public String getWidthString() {
		return width;
	}

	/* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		out.print("<div");
            // The default is written back into the field, so doEndTag builds its script names from
            // the same id.
            if ((id == null) || (id.length() == 0))
            {
                id = "contextMenu";
            }
            out.print(" id=\"" + id + "\"");
            if (width == null) {
            	// The menu starts hidden at z-index 100, and onselectstart returning false blocks
            	// text selection inside it.
            	out.println(" class=\"contextmenu_box\" style=\";position:absolute;display:none;z-index:100;\" onselectstart=\"return false;\">");
            } else {
            	// Example: "200" becomes "200px", while "auto" is kept and gives min-width:auto. A
            	// value that already ends in px no longer matches, so a reused instance never gets
            	// px appended twice.
            	if (ALL_DIGITS.matcher(width).matches()) {
            		width = width + "px";
            	}
	    		out.println(" class=\"contextmenu_box\" style=\"min-width:" + width + ";position:absolute;display:none;z-index:100;\" onselectstart=\"return false;\">");
            }
    		return EVAL_BODY_INCLUDE;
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
    public int doEndTag() throws JspException
    {
    	try {
    		JspWriter out = pageContext.getOut();
    		out.println("</div>");
    		boolean alert = false;

    		boolean linuxFirefox = false;
    		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
            String ua = req.getHeader("USER-AGENT");
            // A missing User-Agent header becomes an empty string, so all the checks below are
            // false.
            ua = (ua == null) ? "" : ua.toLowerCase();
            if (((ua.contains("linux")) || (ua.contains("macintosh"))) && (ua.contains("firefox"))) {
            	// On Firefox under Linux or Mac, closing of the menu is briefly suppressed after it opens
            	linuxFirefox = true;
            }
	    	
    		out.println("<script type=\"text/javascript\">");
    		if (linuxFirefox) {
	    		out.println("__" + id + "SupressClose=false;");
	    		out.println("__" + id + "SupressCloseTimer = null;");
    		}
    		out.println("function " + id + "OnContextMenuEvent(e) {");
    		out.println("closeMenuCaret();");
    		if (linuxFirefox) {
    			out.println("\t__" + id + "SupressClose=true;");
    			// Opening sets the suppress flag and starts a 500 ms timer that clears it; a click
    			// in that window is swallowed once by the click handler, which also cancels the
    			// timer.
    			out.println("\t__" + id + "SupressCloseTimer = window.setTimeout(\"__" + id + "SupressCloseTimer = null;__" + id + "SupressClose=false;\",500);");
    		}
    		out.println("\ttry {");
    		// Before this menu opens, the close function of any menu already open is called by
    		// evaluating its recorded name, so only one menu shows at a time.
    		out.println("\t\tif( __currentlyOpenContextMenuOnClick != null ) {");
    		out.println("\t\t\teval(__currentlyOpenContextMenuOnClick + '();');");
    		out.println("\t\t}");
    		out.println("\t} catch(e) {ui1ErrorLog(e);}");
    		out.println("\tif (!e) var e = window.event;");
    		// Any non-empty selection returns true before ui1StopEvent runs, leaving the event to
    		// the browser.
    		if (allowCutCopyPasteOnSelection) {
	    		out.println("\t\tvar txt = '';");
	    		out.println("\t\tif (window.getSelection) {txt = window.getSelection();}");
	    		out.println("\t\telse if (document.getSelection) {txt = document.getSelection();}");
	    		out.println("\t\telse if (document.selection) {txt = document.selection.createRange().text;}");
	    		out.println("\t\tif (txt.toString().length > 0) {");
	    		out.println("\t\t\t__ui1_naturalContext = false;");
	    		out.println("\t\t\treturn true;");
	    		out.println("\t\t}");
    		}
    		// The flag acts once: when it is true, the event passes to the browser and the flag is
    		// reset to false.
    		out.println("\ttry {if (__ui1_naturalContext) {");
    		out.println("\t\t__ui1_naturalContext = false;");
    		out.println("\t\treturn true;");
    		out.println("\t}} catch (e) {ui1ErrorLog(e);}");
    		out.println("\tui1StopEvent(e);");
    		out.println("\ttry {");
    		if (onbeforeopen != null) {
	    		out.println("\t\ttry {");
	    		out.println("\t\t\tvar bf = function() {" + onbeforeopen + ";};");
	    		out.println("\t\t\tvar returnVal = bf();");
	    		// JavaScript loose equality means a return value of 0 or an empty string also
	    		// cancels opening, while undefined does not; the event has already been stopped,
	    		// so no menu appears.
	    		out.println("\t\t\tif (returnVal != null && returnVal == false)");
	    		out.println("\t\t\t\t return false;");
	    		out.println("\t\t}");
	    		out.println("\t\tcatch (e) {ui1ErrorLog(e);}");
    		}
    		
    		if (itemCount > 0) {
	    		out.println("\t\tvar omenu=document.getElementById(\"" + id + "\");");
	    		out.println("\t\tif (ui1ContextMenuHelper(omenu) == false) return false;");
	    		out.println("\t\tvar isIE=document.getElementById&&document.all;");
	    		// The menu is moved off screen and displayed before it is measured, because a
	    		// display:none element has zero offsetWidth and offsetHeight.
	    		out.println("\t\tomenu.style.left = \"-1000px\";");
	    		out.println("\t\tomenu.style.top = \"-1000px\";");
	    		out.println("\t\tomenu.style.right = \"auto\";");
	    		out.println("\t\tomenu.style.display = \"\";");
	    		out.println("\t\tvar x=e.clientX+omenu.offsetWidth;");
	    		out.println("\t\tvar y=e.clientY+omenu.offsetHeight;");
    			out.println("\t\tvar left = 0;");
    			out.println("\t\tvar top = 0;");
	    		// Example: clientX 900, menu width 200 and body width 1000 give x = 1100, and 1105
	    		// > 1000, so left = scroll + 900 - 200 and the menu opens to the left of the
	    		// pointer; both coordinates are then kept at 5 or more.
	    		out.println("\t\tif ((x+5)>document.body.offsetWidth)");
	    		out.println("\t\t\tleft=isIE?document.body.scrollLeft+event.clientX-omenu.offsetWidth:window.pageXOffset+e.clientX-omenu.offsetWidth;");
	    		out.println("\t\telse");
	    		out.println("\t\t\tleft=isIE?document.body.scrollLeft+event.clientX:window.pageXOffset+e.clientX;");
	    		out.println("\t\tif ((y+5)>document.body.offsetHeight)");
	    		out.println("\t\t\ttop=isIE?document.body.scrollTop+event.clientY-omenu.offsetHeight:window.pageYOffset+e.clientY-omenu.offsetHeight;");
	    		out.println("\t\telse");
	    		out.println("\t\t\ttop=isIE?document.body.scrollTop+event.clientY:window.pageYOffset+e.clientY;");
	    		out.println("\t\tif (left < 5)");
	    		out.println("\t\t\tleft = 5;");
	    		out.println("\t\tif (top < 5)");
	    		out.println("\t\t\ttop = 5;");
	    		out.println("\t\tomenu.style.left = left + \"px\";");
	    		out.println("\t\tomenu.style.top = top + \"px\";");
    			// Records this menu's close function so that the next menu to open closes this one
    			// first.
    			out.println("\t\t__currentlyOpenContextMenuOnClick = '" + id + "OnClickEvent';");
    		}
    		out.println("\t}");
    		out.println("\tcatch (e) {");
    		if (alert) {
    			out.println("alert(e.discription);");
    		}
    		out.println("}");
    		// This runs after the positioning block unless onbeforeopen or ui1ContextMenuHelper
    		// returned false first, and it also runs when the menu has no items.
    		if (onafteropen != null) {
	    		out.println("\t\ttry {");
	    		out.println("\t\t\t" + onafteropen + ";");
	    		out.println("\t\t}");
	    		out.println("\t\tcatch (e) {ui1ErrorLog(e);}");
    		}
    		out.println("\treturn false;");
    		out.println("}");
    		out.println("function " + id + "OnClickEvent() {");
    		if (linuxFirefox) {
    			out.println("if (__" + id + "SupressClose) {");
    			out.println("\tif (__" + id + "SupressCloseTimer != null)");
    			out.println("\t\twindow.clearTimeout(__" + id + "SupressCloseTimer);");
    			out.println("\t__" + id + "SupressClose=false;");
    			out.println("\treturn;");
    			out.println("}");
    		}
    		out.println("\ttry {");
    		out.println("\t\tvar omenu=document.getElementById(\"" + id + "\");");
    		out.println("\t\tif (omenu != null)");
    		out.println("\t\t\tomenu.style.display = \"none\";");
    		// The if has no braces, so only hiding depends on the element being found;
    		// closeMenuCaret runs in every case.
    		out.println("\t\t\tcloseMenuCaret();");
    		out.println("\t}");
    		out.println("\tcatch (e) {ui1ErrorLog(e);}");
    		out.println("}");
    		
    		// Each menu's script runs these declarations, resetting the shared globals to null and
    		// false whenever one of them is parsed.
    		out.println("\nvar __currentlyOpenContextMenuOnClick = null;");
    		out.println("\nvar __ui1_naturalContext = false;");
    		
    		// formElement is inserted as a JavaScript expression; listeners are attached on window
    		// load, and the click listener always goes on document.
    		if ((formElement != null) && (formElement.length() > 0)) {
    			out.println("ui1AttachEvent(window, 'load', new Function(\"ui1AttachEvent(" + formElement + ", 'contextmenu', " + id + "OnContextMenuEvent);\"));");
    		} else {
    			out.println("ui1AttachEvent(window, 'load', new Function(\"ui1AttachEvent(document, 'contextmenu', " + id + "OnContextMenuEvent);\"));");
    		}
    		out.println("ui1AttachEvent(window, 'load', new Function(\"ui1AttachEvent(document, 'click', " + id + "OnClickEvent);\"));");
    		out.println("</script>");
        }
        catch (Exception ex)
        {
            throw new JspTagException(ex.getMessage(), ex);
        } finally {
        	// The finally block clears the item count even when writing fails, so a reused tag
        	// instance starts fresh. Attribute values are kept for reuse and cleared in release().
        	itemCount = 0;
        }
        return EVAL_PAGE;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    @Override
    public void release()
    {
        // itemCount is reset in doEndTag, and allowCutCopyPasteOnSelection is not reset here.
        id = null;
        width = null;
        onbeforeopen = null;
        onafteropen = null;
        formElement = null;
    }
}
