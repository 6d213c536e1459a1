/*
 * Renders a scrollable strip of tabs as a server-side JSP tag. doStartTag works out the selected
 * tab index, writes a block of per-group client script, and opens the tab table. The nested body
 * then writes the tab cells, and each one can ask isSelected in document order. doEndTag closes
 * the markup and adds the scroll buttons and an optional help link. The selected index goes round
 * trip through a hidden input and a request attribute, both named after the group id. Most client
 * functions and global variables are prefixed with that id, so two groups on one page need
 * distinct ids.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class TabGroupTag extends TagSupport {
	
	/**
	 * A null id is replaced with "tabGroup" in doStartTag; the value becomes the prefix for the
	 * emitted element ids, functions and globals.
	 */
	private String id							= null;
	/**
	 * Element id of the container whose div children are shown or hidden by the client SetSelected
	 * function.
	 */
	private String tabContentID					= "tabContent";
	/**
	 * Zero-based index of the tab to mark as selected, set anew on every doStartTag.
	 */
	private int selectedIndex					= 0;
	/**
	 * Counts isSelected calls since doStartTag, giving each child tab its position in call order.
	 */
	private int requesterIndex					= 0;
	private String helpLink						= "";
	private String helpText						= "";
	
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTabContentID(String tabContentID) {
		this.tabContentID = tabContentID;
	}

	/**
	 * Before a child calls isSelected, this equals that child's zero-based position; after the
	 * call it is one higher.
	 */
	public int getMyIndex() {
		return requesterIndex;
	}
	
	public void setHelpLink(String helpLink) {
		// Null becomes "" so the helpLink.isEmpty() checks in both doStartTag and doEndTag cannot
		// throw.
		if (helpLink==null)
			helpLink = "";
		this.helpLink = helpLink;
	}

	public void setHelpText(String helpText) {
		if (helpText==null)
			helpText = "";
		this.helpText = helpText;
	}
	
	/**
	 * Every call advances the counter, so the answer depends on call order; with selectedIndex 2,
	 * four calls return false, false, true, false.
	 */
	public boolean isSelected() {
		if (selectedIndex == requesterIndex) {
			requesterIndex++;
			return true;
		}
		else {
			requesterIndex++;
			return false;
		}
	}

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// The default has to be set before the id is used to build the attribute and parameter
			// names below.
			if (id==null)
				id = "tabGroup";
			if (pageContext.getRequest().getAttribute(id + "_selectedIndex")!=null)
				selectedIndex = Integer.parseInt((String) pageContext.getRequest().getAttribute(id + "_selectedIndex"));
			else if (pageContext.getRequest().getParameter(id + "_selectedIndex")!=null)
				selectedIndex = Integer.parseInt(pageContext.getRequest().getParameter(id + "_selectedIndex"));
			else
				selectedIndex = 0;
			// Resetting the counter here restarts the isSelected numbering for each use of the tag
			// instance.
			requesterIndex = 0;
			out.println("<script type=\"text/javascript\">");
			// The emitted Resize function decides whether the scroll buttons are visible and
			// places them over the right end of the group, left of the help area, then reapplies
			// the scroll clamp.
			out.println("function " + id + "Resize() {");
			out.println("	try {");
			out.println("		var tabGroup = document.getElementById(\"" + id + "\");");
			out.println("		var tabTable = document.getElementById(\"" + id + "_tabtable\");");
			out.println("		var tabTableDiv = document.getElementById(\"" + id + "_tabtablediv\");");
			out.println("		var scrollButtons = document.getElementById(\"" + id + "_scrollbuttons\");");
			out.println("		var tabGroupWidth = tabGroup.offsetWidth;");
			out.println("		var tabTableWidth = tabTable.offsetWidth;");
			// These branches must follow the same helpLink test as doEndTag, which writes the
			// _helpdiv element only when a link is set; otherwise the script would look up an
			// element that does not exist.
			if (!helpLink.isEmpty()) {
				out.println("	    var helpDiv = document.getElementById(\"" + id + "_helpdiv\");");
				out.println("	    var helpWidth = helpDiv.offsetWidth;");
			} else {
				out.println("	    var helpWidth = 0;");
			}
			out.println("		var shown = false;");
			// The scroll buttons appear only when the tab table is wider than the width left after
			// the help area.
			out.println("		if (tabTableWidth > (tabGroupWidth - helpWidth)) {");
			out.println("			shown = true;");
			out.println("		}");
			out.println("		var point = ui1Coords(tabGroup);");
			out.println("		scrollButtons.style.top = point.y - 1 + \"px\";");
			// The button block's left edge sits 47px before the help area's left edge, or before
			// the group's right edge when there is no help area.
			out.println("		scrollButtons.style.left = (point.x + (tabGroupWidth - 47 - helpWidth)) + \"px\";");
			out.println("		scrollButtons.style.display = shown ? '' : 'none';");
			if (!helpLink.isEmpty()) {
				out.println("		helpDiv.style.top = point.y + \"px\";");
				out.println("		helpDiv.style.left = (point.x + (tabGroupWidth - helpWidth)) + \"px\";");
			}
			// Calling SetPos after a resize re-clamps the scroll offset against the new widths.
			out.println(" 		" + id + "SetPos();");
			out.println("	} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
					
			// MD is bound to mousedown with a delta of -1 or 1. It moves once immediately through
			// Update(true) and arms a 15 ms timer. Each Update(false) then moves again and re-arms
			// the timer until MU clears the flag and the timer.
			out.println("function " + id + "MD(move) {try {");
			out.println("	__" + id + "Delta=move;");
			out.println("	__" + id + "On=true;");
			out.println("	__" + id + "Timer=window.setTimeout('" + id + "Update(false)', 15);");
			out.println("	" + id + "Update(true);");
			out.println("} catch (e) {ui1ErrorLog(e);}}");
			out.println("function " + id + "MU() {try {");
			out.println("	__" + id + "On=false;");
			out.println("	window.clearTimeout(__" + id + "Timer);");
			out.println("} catch (e) {ui1ErrorLog(e);}}");
			out.println("function " + id + "Update(firstCall) {try {");
			out.println("	if (__" + id + "On==false) return;");
			// Each step moves 8px in the delta's direction, so holding a button scrolls about 8px
			// every 15 ms.
			out.println(" 	__" + id + "Pos += (__" + id + "Delta * 8);");
			out.println(" 	" + id + "SetPos();");
			out.println("	if (!firstCall) {");
			out.println("		__" + id + "Timer=window.setTimeout('" + id + "Update(false)', 15);");
			out.println("	}");
			out.println("} catch (e) {ui1ErrorLog(e);}}");
			out.println("function " + id + "SetPos() {try {");
			// The offset is clamped to the range 0..maxPos. For example, a 600px table in a 500px
			// group with no help area gives maxPos = 600 - 500 + 44 + 0 = 144.
			out.println(" 	if (__" + id + "Pos < 0) __" + id + "Pos = 0;");
			out.println("	var tabGroup = document.getElementById(\"" + id + "\");");
			out.println("	var tabTable = document.getElementById(\"" + id + "_tabtable\");");
			out.println("	var tabGroupWidth = tabGroup.offsetWidth;");
			out.println("	var tabTableWidth = tabTable.offsetWidth;");
			if (!helpLink.isEmpty()) {
				out.println("	var helpDiv = document.getElementById(\"" + id + "_helpdiv\");");
				out.println("	var helpWidth = helpDiv.offsetWidth;");
			} else {
				out.println("	var helpWidth = 0;");
			}
			out.println("	if (tabTableWidth > (tabGroupWidth - helpWidth)) {");
			out.println(" 		var maxPos = Math.abs((tabTableWidth - tabGroupWidth) + 44 + helpWidth);");
			out.println(" 		if (__" + id + "Pos > maxPos) __" + id + "Pos = maxPos;");
			out.println(" 	}");
			out.println(" 	else {");
			// When every tab fits, the offset is forced back to 0 so the strip cannot stay
			// shifted.
			out.println(" 		__" + id + "Pos = 0;");
			out.println(" 	}");
			out.println("	var tabTableDiv = document.getElementById(\"" + id + "_tabtablediv\");");
			// The tab table div is positioned relatively, so a negative left value slides the tabs
			// leftward by the scroll offset.
			out.println("   tabTableDiv.style.left = -__" + id + "Pos + \"px\"");
			out.println("	var scrollLeft = document.getElementById(\"" + id + "_scrollleft\");");
			out.println("	var scrollRight = document.getElementById(\"" + id + "_scrollright\");");
			// The arrow images switch to the img_disabled class at either end of the range.
			out.println("	scrollLeft.className = (__" + id + "Pos <= 0 ? \"img_disabled\" : \"img\");");
			out.println("	scrollRight.className = (__" + id + "Pos >= maxPos ? \"img_disabled\" : \"img\");");
			out.println("} catch (e) {ui1ErrorLog(e);}}");
			// SetSelected restyles the tab cells and shows the matching content div. It also
			// writes the index into the hidden input so the choice is posted back under
			// id_selectedIndex.
			out.println("function " + id + "SetSelected(index) {");
			out.println("	var retry = true;");
			out.println("	try {");
			// The firstChild chain reaches the tr only because doStartTag prints table, tbody and
			// tr with no whitespace between them.
			out.println("		var tabGroup = document.getElementById(\"" + id + "_tabtable\").firstChild.firstChild;");
			out.println("		document.getElementById(\"" + id + "_selectedIndex\").value = index;");
			out.println("		var lindex = 0;");
			out.println("		for (var i=0;i<tabGroup.childNodes.length;i++) {");
			// Spacer cells are not counted. Disabled cells are counted, but their class and
			// handlers are left unchanged.
			out.println("			if (tabGroup.childNodes[i].nodeName.toLowerCase() == \"td\" && tabGroup.childNodes[i].className != \"tab_spacer\") {");
			out.println("				if (tabGroup.childNodes[i].className != \"tab_disabled\") {");
			out.println("					if (lindex==index) {");
			out.println("						tabGroup.childNodes[i].className = \"tab_selected\";");
			out.println("						tabGroup.childNodes[i].onmouseover = new Function(\"return true;\");");
			out.println("						tabGroup.childNodes[i].onmouseout = new Function(\"return true;\");");
			out.println("					}");
			out.println("					else {");
			out.println("						tabGroup.childNodes[i].className = \"tab\";");
			out.println("						tabGroup.childNodes[i].onmouseover = new Function(\"this.className='tab_over';\");");
			out.println("						tabGroup.childNodes[i].onmouseout = new Function(\"this.className='tab';\");");
			out.println("					}");
			out.println("				}");
			out.println("				lindex++;");
			out.println("			}");
			out.println("		}");
			out.println("		var tabContent = document.getElementById(\"" + tabContentID + "\");");
			out.println("		var lindex = 0;");
			out.println("		for (var i=0;i<tabContent.childNodes.length;i++) {");
			out.println("			if (tabContent.childNodes[i].nodeName.toLowerCase() == \"div\") {");
			// A content div is shown or hidden only if the tab cell at the same position is not
			// disabled. So divs must appear in the same order as the non-spacer tab cells.
			out.println("				if (!$(tabGroup).children('td:not(.tab_spacer)').eq(lindex).hasClass(\"tab_disabled\")) {");
			out.println("					tabContent.childNodes[i].style.display = (lindex==index?\"\":\"none\");");
			out.println("					if (lindex==index) {");
			out.println("						retry = false;");
			out.println("					}");
			out.println("				}");
			out.println("				lindex++;");
			out.println("			}");
			out.println("		}");
			out.println("	} catch (e) {retry=true;}");
			// If the script throws, or no enabled content div matched the index, the call is tried
			// again after 1000 ms.
			out.println("	if (retry)");
			out.println("		window.setTimeout(\"try{" + id + "SetSelected(\" + index + \");}catch (e) {ui1ErrorLog(e);}\", 1000);");
			out.println("}");
			// These globals are set when the script is parsed, so MD, Update and SetPos find
			// defined state before the first mouse event.
			out.println("__" + id + "Pos=0;");
			out.println("__" + id + "Delta=null;");
			out.println("__" + id + "Timer=null;");
			out.println("__" + id + "On=false;");
			// The ready handler runs after the tab cells written by the body and by doEndTag exist
			// in the document.
			out.println("$(document).ready(function() {");
	    	// The single-tab check uses the id attribute; the other selectors use fixed class
	    	// names.
	    	out.println("if($('#" + id + "_tabtable tr').children().length === 1) {$('#" + id + "').css('display', 'none');}");
	    	// A tab name that is followed by a close element gives its parent cell a minimum width
	    	// of both outer widths plus 1px.
	    	out.println("$('div.tab_name').each(function (index, domEle) {");
	    	out.println("var nextSibling = $(this).next();");
	    	out.println("if(nextSibling.hasClass('tab_close')) {");
	    	out.println("var minWidth = $(this).outerWidth() + nextSibling.outerWidth() + 1;");
	    	out.println("$(this).parent().css('min-width', minWidth);");
	    	out.println("}");
	    	out.println("});");
	    	out.println("disableSelection($('.tab_group table td'));");
	    	out.println("});");
			out.println("</script>");
			out.println("<input type=\"hidden\" id=\"" + id + "_selectedIndex\" name=\"" + id + "_selectedIndex\" value=\"" + String.valueOf(selectedIndex) + "\" />");
			pageContext.getRequest().setAttribute(id + "_selectedIndex", String.valueOf(selectedIndex));
			out.print("<div");
			out.print(" id=\"" + id + "\"");
			out.print(" class=\"tab_group\">");	

			out.print("<div class=\"tab_group_border\">");
				
			out.print("<div");
			out.print(" id=\"" + id + "_tabtablediv\"");
			out.print(" style=\"top:0px;left:0px;position:relative;\">");
			out.print("<table id=\"" + id + "_tabtable\" class=\"tabGroup_tabtable\"><tbody><tr>");
			
			// The tag body, meaning the tab cells, is written straight into the open tr.
			return Tag.EVAL_BODY_INCLUDE;
		}
		catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}
	
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			
			// This closes the tr, tbody and table, then the tab table div, the border div and the
			// group div, in reverse order of opening.
			out.println("</tr></tbody></table></div></div></div>");
			out.println("<div");
			// The scroll buttons stay hidden until the client Resize function finds the tabs
			// overflowing and shows them.
			out.println(" style=\"z-index:2;display:none;position:absolute;left:0px;top:0px;\"");
			out.println(" id=\"" + id + "_scrollbuttons\"");
			out.println(" class=\"tab_scroll_area\"");
			out.println(">");
			out.println("<table>");
			out.println("<tbody>");
			out.println("<tr>");
			out.println("<td style=\"padding:0px;line-height:12px;\">");
			out.println("<div");
			out.println(" class=\"tab_scroll\"");
			// Mousedown starts continuous scrolling to the left. Both mouseup and mouseleave call
			// MU, so scrolling stops even if the pointer leaves while the button is held.
			out.println(" onmouseover=\"this.className='tab_scroll_over';\" onmousedown=\"this.className='tab_scroll_down';" + id + "MD(-1);\" onmouseup=\"this.className='tab_scroll_over';" + id + "MU();\" onmouseout=\"this.className='tab_scroll';\" onmouseleave=\"" + id + "MU();\"");
			out.println(">");
			out.println("<img id=\"" + id + "_scrollleft\" src=\"" + Images.SCROLL_LEFT + "\" height=\"12\" width=\"12\" class=\"img_middle\" />");
			out.println("</div>");
			out.println("</td>");
			out.println("<td style=\"padding:0px;line-height:12px;\">");
			out.println("<div");
			out.println(" class=\"tab_scroll\"");
			out.println(" onmouseover=\"this.className='tab_scroll_over';\" onmousedown=\"this.className='tab_scroll_down';" + id + "MD(1);\" onmouseup=\"this.className='tab_scroll_over';" + id + "MU();\" onmouseout=\"this.className='tab_scroll';\" onmouseleave=\"" + id + "MU();\"");
			out.println(">");
			out.println("<img id=\"" + id + "_scrollright\" src=\"" + Images.SCROLL_RIGHT + "\" height=\"12\" width=\"12\" class=\"img_middle\" />");
			out.println("</div>");
			out.println("</td>");
			out.println("</tr>");
			out.println("</tbody>");
			out.println("</table>");
			out.println("</div>");
			
			if (!helpLink.isEmpty()) {
			    // The help div is absolutely positioned; the client Resize function sets its top
			    // and left next to the scroll buttons.
			    out.println("<div id=\"" + id + "_helpdiv\" style=\"position:absolute;background-color:white;padding-top:5px;padding-bottom:8px;white-space:nowrap\">");
			    out.println(" <a href=\"" + EncodingUtilities.encodeHTML(helpLink) + "\"><span class=\"icon_help\">" + EncodingUtilities.encodeHTML(helpText) + "</span></a>");
			    out.println("</div>");
			}
			
			return Tag.EVAL_PAGE;
		}
		catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}
	
	public void release() {
		// Only id is cleared here; the other fields keep their values until set again.
		id = null;
	}
}
