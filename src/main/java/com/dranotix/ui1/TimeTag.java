/*
 * Renders a time-of-day field with a drop-down of hourly choices and the client script behind it.
 * The control part (the box, text input and button) and the popup part (the list and script) can
 * each be turned off. Both parts use element ids built from id, so a page that renders them
 * separately must give both the same id. In the browser, the button opens the popup under the box
 * and picking an item fills the input. On blur, the typed value is checked and replaced by the
 * last valid one if it fails. A click anywhere on the document hides the popup again.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class TimeTag extends TagSupport {
	
	private String id = "time";
	/**
	 * This value is HTML-encoded into the input and also escaped as the script's initial
	 * last-known-good value.
	 */
	private String value = "12:00";
	/**
	 * Onchange and onopen are raw script inserted into the emitted function bodies; an empty
	 * string adds a blank line, and null adds nothing.
	 */
	private String onchange = "";
	private String onopen = "";
	private boolean disabled = false;
	private String popheight = "175px";
	private boolean includeControl = true;
	private boolean includePopup = true;
	
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnopen(String onopen) {
		this.onopen = onopen;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setPopheight(String popheight) {
		this.popheight = popheight;
	}

	public void setIncludeControl(boolean includeControl) {
		this.includeControl = includeControl;
	}

	public void setIncludePopup(boolean includePopup) {
		this.includePopup = includePopup;
	}

	public int doStartTag() throws JspException {
		
		try {
			
			JspWriter out = pageContext.getOut();
			if (includeControl) {
				out.print("<div id=\"" + id + "_box\" class=\"time_box\" style=\"width:63px;\">");
				out.print("<div style=\"padding-left:4px\">");
				out.print("<table style=\"width:55px\">");
				out.print("<tbody>");
				out.print("<tr>");
				out.print("<td>");
				out.print("<input id=\"" + id + "\" name=\"" + id + "\" type=\"text\" class=\"time_entry\" value=\"" + EncodingUtilities.encodeHTML(value) + "\" style=\"width:35px;\" onblur=\"" + id + "OnBlurEvent()\" ");
				out.print(" onselectstart=\"try {window.event.cancelBubble=true;}catch(e){ui1ErrorLog(e);}return true;\"");
				out.print(" oncontextmenu=\"__ui1_naturalContext = true;\"");
				if (disabled)
					out.print(" disabled=\"disabled\"");
				out.print(" />");
				out.print("</td>");
				out.print("<td align=\"right\">");
				out.print("<img src=\"" + Images.TIME_BUTTON + "\" class=\"time_button\" height=\"16\" width=\"16\" ");
				// Open is deferred by a timeout so the current click finishes first, including the
				// document click handler that hides the popup.
				out.print(" onclick=\"if (!document.getElementById('" + id + "').disabled) {window.setTimeout('" + id + "Open()',1);}\"");
				out.print(" />");
				out.print("</td>");
				out.print("</tr>");
				out.print("</tbody>");
				out.print("</table>");
				out.print("</div>");
				out.print("</div>");
			}
			if (includePopup) {
				// The popup height comes straight from popheight as a CSS length, and
				// overflow:auto scrolls the 24 entries inside it.
				out.print("<div id=\"" + id + "_pop\" class=\"time_pop_box\" style=\"z-index:3;width:63px;height:" + popheight + ";overflow:auto;display:none;position:absolute;\" onselectstart=\"return false;\">");
				for (int i=0;i<24;i++) {
					String si = String.valueOf(i);
					// Single-digit hours get a leading zero, so 7 becomes "07:00" and 13 becomes
					// "13:00".
					String t = (si.length()==1 ? "0" + si : si) + ":00";
					out.print("<div class=\"time_item\" onselectstart=\"return false;\" onclick=\"" + id + "SetValue('" + t + "');\">" + t + "</div>");			
				}
				out.print("</div>");
				out.println("<script type=\"text/javascript\">");
				out.println("function " + id + "Open() {try {");
				out.println("	var box = document.getElementById(\"" + id + "_box\");");
				out.println("	var pop = document.getElementById(\"" + id + "_pop\");");
				out.println("	var pos = ui1Coords(box)");
				out.println("	var input = document.getElementById(\"" + id + "\");");
				out.println("	for (var i = 0; i < pop.childNodes.length; i++) {");
				out.println("		var n = pop.childNodes[i];");
				// An item is highlighted only when its text matches the input exactly, so a typed
				// value such as "9:00" highlights nothing.
				out.println("		if (n.innerHTML == input.value) {");
				out.println("			n.className = \"time_item_selected\";");
				out.println("		}");
				out.println("		else");
				out.println("			n.className = \"time_item\";");
				out.println("	}");
				out.println("	pop.style.top 		= (pos.y + box.offsetHeight) + \"px\";");
				out.println("	pop.style.left 		= pos.x + \"px\";");
				out.println("	pop.style.display 	= \"\";");
				if (onopen!=null) {
					out.println(onopen);
				}
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				out.println("function " + id + "SetValue(v) {try {");
				out.println("	var input = document.getElementById(\"" + id + "\");");
				out.println("	input.value = v;");
				out.println("	__" + id + "LastKnownGoodValue=v;");
				if (onchange!=null) {
					out.println(onchange);
				}
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				out.println("function " + id + "OnClickEvent() {try {");
				out.println("	var pop = document.getElementById(\"" + id + "_pop\");");
				out.println("	pop.style.display 	= \"none\";");
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				out.println("function " + id + "OnBlurEvent() {try {");
				out.println("	var input = document.getElementById(\"" + id + "\");");
				out.println("	var v = input.value;");
				out.println("	var good = false;");
				out.println("	var p = v.split(\":\");");
				// Validation example: "9:30" gives h 9 and m 30, which passes. "25:00" fails the
				// range check. "12" has no minutes part, so m is NaN and the value fails.
				out.println("	var h = parseInt(p[0]);");
				out.println("	var m = parseInt(p[1]);");
				out.println("	if (!isNaN(h) && !isNaN(m) && h != null && m != null) {");
				out.println("		if (h >= 0 && h <= 23 && m >= 0 && m <=59)");
				out.println("			good = true;");
				out.println("	}");
				// Any minus sign rejects the value, even where parseInt would have accepted it.
				out.println("	if (v.indexOf(\"-\") != -1)");
				out.println("		good = false;");
				out.println("	if (good)");
				out.println("		__" + id + "LastKnownGoodValue=v;");
				out.println("	else ");
				out.println("		input.value = __" + id + "LastKnownGoodValue;");
				// The onchange script runs after every blur, including when the input was just
				// reset to the last good value.
				if (onchange!=null) {
					out.println(onchange);
				}
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				// The initial last-known-good value is escaped so the attribute value cannot end
				// the JavaScript string literal.
				out.println("__" + id + "LastKnownGoodValue=\"" + escapeScriptString(value) + "\";");
				// This document-level click handler is what closes the popup after a choice or a
				// click elsewhere.
				out.println("ui1AttachEvent(document, 'click', " + id + "OnClickEvent);");
				out.println("</script>");
			}
			return Tag.SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}
	
	public int doEndTag() {
		return Tag.EVAL_PAGE;
	}

	/**
	 * String.valueOf turns a null value into "null" instead of throwing.
	 */
	private static String escapeScriptString(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == ':' || c == '.' || c == ',' || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	public void release() {
		id = null;
	}
	
}
