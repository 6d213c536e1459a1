/*
 * Renders an editable list widget for a JSP page: a text field and Add button feed a select list,
 * and a hidden form field holds the list as one separator-joined string so the form submits it.
 * The setters receive tag attributes, and doStartTag writes all the HTML and an inline script
 * block in one pass. The generated JavaScript functions are named from the id. Every script path
 * that changes the list ends by calling <id>Update, which rebuilds the hidden field and runs the
 * onchange snippet. The action button, the up/down buttons and their functions are emitted only
 * when their flags are set.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class AddRemoveActionTag extends TagSupport {
	/**
	 * Used as the hidden field's id and name, as the prefix of every child element id and as the
	 * prefix of every generated function name, so two tags sharing one id on a page would define
	 * the same functions.
	 */
	private String id = null;
	/**
	 * On the server this is passed to String.split and so read as a regular expression; in the
	 * script it is matched literally with indexOf and used as the join text.
	 */
	private String separator = ",";
	/**
	 * Initial list as one joined string, e.g. "a,b" with the default separator renders options a
	 * and b.
	 */
	private String value = "";
	/**
	 * Written as the select's size attribute only when greater than 1; otherwise no size is set.
	 */
	private int rows = 7;
	/**
	 * Total width in pixels; the text field and select get this minus 60, floored at 10, unless
	 * fullWidth is set.
	 */
	private int width = 300;
	private boolean disabled = false;
	private String onchange = null; // JavaScript run when the value is changed
	private String onaction = null; // JavaScript function called with the selected option text when the action button is clicked
	private String addButtonString = "Add";
	private String removeButtonString = "Remove";
	private String upButtonString = "Up";
	private String downButtonString = "Down";
	private String actionButtonString = "Action";
	private int buttonWidth = 50;
	private boolean displayUpDownButtons = false;
	/**
	 * Built once when the object is created, from the default separator, so the alert names ","
	 * even after setSeparator unless this action is replaced as well. Add runs it inside a try
	 * block when the typed text contains the separator.
	 */
	private String separatorErrorAction = " alert('Values containing \"" + separator + "\" cannot be added.'); ";
	private boolean displayActionButton = true;
	/**
	 * -1 means no maxLength attribute is written.
	 */
	private int maxlength = -1;
	/**
	 * Run by Add when the typed text equals an existing option's innerHTML; it is wrapped in a try
	 * block, so an error goes to ui1ErrorLog.
	 */
	private String duplicateErrorAction = " showError(\" Value is already in the list. \"); ";
	/**
	 * When true, the table, first cell and text fields stretch to 100% and the buttons get no
	 * fixed width.
	 */
	private boolean fullWidth = false;
	private static final long serialVersionUID = 1L;

	public AddRemoveActionTag() {
		super();
	}

	public String getId() {
		return id;
	}

	@Override
	public void setId(String string) {
		id = string;
	}

	public void setSeparator(String string) {
		separator = string;
	}

	public void setValue(String string) {
		value = string;
	}

	public void setRows(int i) {
		rows = i;
	}

	public void setWidth(int i) {
		width = i;
	}

	public void setDisabled(boolean b) {
		disabled = b;
	}

	public void setOnchange(String string) {
		onchange = string;
	}

	public void setOnaction(String string) {
		onaction = string;
	}

	public void setAddButtonString(String string) {
		addButtonString = string;
	}

	public void setRemoveButtonString(String string) {
		removeButtonString = string;
	}

	public void setUpButtonString(String string) {
		upButtonString = string;
	}

	public void setDownButtonString(String string) {
		downButtonString = string;
	}

	public void setActionButtonString(String string) {
		actionButtonString = string;
	}

	public void setButtonWidth(int i) {
		buttonWidth = i;
	}

	public void setDisplayUpDownButtons(boolean display) {
		displayUpDownButtons = display;
	}

	public void setSeparatorErrorAction(String action) {
		separatorErrorAction = action;
	}

	public void setDisplayActionButton(boolean display) {
		displayActionButton = display;
	}

	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}

	public void setDuplicateErrorAction(String val) {
		duplicateErrorAction = val;
	}
	
	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	/**
	 * Wraps any exception, including an IOException from the writer, in a JspTagException. Returns
	 * SKIP_BODY, so the tag body is never evaluated.
	 */
	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// Example: width 300 gives 240px; width 50 gives -10, which is raised to 10.
			int mainWidth = width - 60;
			if (mainWidth < 10)
				mainWidth = 10;

			// Defaulting before anything is written gives every element id and function name below
			// one non-null prefix.
			if (id == null)
				id = "addremoveaction";

			// write the original hidden formfield
			out.print("<input type=\"hidden\"");

			if (id != null) {
				out.print(" id=\"" + id + "\" name=\"" + id + "\"");
			}

			if (value != null) {
				// Encoding keeps a quote inside an entry from ending the attribute early.
				out.print(" value=\"" + EncodingUtilities.encodeHTML(value) + "\"");
			}

			out.print(">");
			// Example: buttonWidth 50 gives "width:50px;". Under fullWidth the string is empty, so
			// no width is set.
			String buttonWidthStyle = this.fullWidth ? "" : "width:" + buttonWidth + "px;";
			String textFieldsWidthStyle = this.fullWidth ? "100%;" : mainWidth + "px;"; 
			// write the start of the Add/Remove Action tag
			if (this.fullWidth) {
				out.print("<table style=\"width:100%\">");
			} else {
				out.print("<table>");
			}
			out.print("<tbody>");
			out.print("<tr>");

			if (this.fullWidth) {
				out.print("<td style=\"width:100%\">");
			} else {
				out.print("<td>");
			}
			out.print("<input id=\"" + id + "_input\" type=\"text\" value=\"\" style=\"width:" + textFieldsWidthStyle + "\" ");
			
			//add maxlength
			if (maxlength > -1)
				out.print(" maxLength=\"" + String.valueOf(maxlength) + "\"");

			if (disabled)
				out.print(" disabled=\"disabled\"");
			else {
				// Enter (keyCode 13) adds the typed text, stops the event bubbling, refocuses the
				// field and returns false, which cancels the keypress's default action, such as
				// submitting the form.
				out.print(" onkeydown=\"ui1CancelEventBubble(event);\" onkeypress=\"if (event.keyCode==13) {" + id + "Add();ui1CancelEventBubble(event);focusOn(" + id + "_input);return false;}\"");
			}

			out.print("/></td>");
			
			out.print("<td><input id=\"" + id + "_addButton\" class=\"btn small\" type=\"button\" value=\"" + addButtonString + "\" style=\"" + buttonWidthStyle + "\" onclick=\"" + id + "Add()\" ");
			if (disabled)
				out.print(" disabled=\"disabled\"");

			out.print("/></td>");

			out.print("</tr>");

			out.print("<tr>");
			// The select cell spans five rows, so the buttons in the later rows stack beside it in
			// the right column.
			out.print("<td rowspan=\"5\" >");

			out.print("<select id=\"" + id + "_select\" style=\"height:auto;width:" + textFieldsWidthStyle + ";background:none;\"");
			if (rows > 1)
				out.print(" size=\"" + String.valueOf(rows) + "\"");
			if (disabled) {
				out.print(" disabled=\"disabled\"");
			}

			out.print(">");

			// A null or blank value yields no options rather than one empty option. split drops
			// trailing empty strings, so "a,b," gives two options, while "a,,b" keeps an empty
			// middle one.
			String[] values = (value != null && value.trim().length() != 0) ? value.split(separator) : new String[0];
			for (String v : values) {
				// This compares with the two-character text backslash-n, which as a regex matches
				// a newline, so entries split on newlines lose any leftover carriage return.
				if (separator.equals("\\n"))
					v = v.replaceAll("\r", ""); // Windows has \r\n instead of just \n
				// Each entry is HTML-encoded; Update reads innerHTML back through ui1DecodeHTML
				// before joining.
				out.print("<option>" + EncodingUtilities.encodeHTML(v) + "</option>");
			}
			out.print("</select>");

			out.print("</td>");

			out.print("<td>");
			out.print("<input class=\"btn small\" type=\"button\" id=\"" + id + "_removeButton\" value=\"" + removeButtonString + "\" style=\"" + buttonWidthStyle + "\" onclick=\"" + id + "Remove()\" ");
			if (disabled)
				out.print(" disabled=\"true\"");
			out.print("/>");
			out.print("</td>");

			out.print("</tr>");
			
			// The Action row and the Action function are emitted under the same flag, so this
			// onclick always has a function to call.
			if(displayActionButton) {
				out.print("<tr>");
				out.print("<td>");
				out.print("<input class=\"btn small\" type=\"button\" id=\"" + id + "_actionButton\" value=\"" + actionButtonString + "\" style=\"" + buttonWidthStyle + "\" onclick=\"" + id + "Action()\" ");
				if (disabled)
					out.print(" disabled=\"disabled\"");
				out.print("/>");
				out.print("</td>");
				out.print("</tr>");
			}
			
			// As with the action button, these rows and the MoveUp/MoveDown functions share one
			// flag.
			if (displayUpDownButtons) {
				out.print("<tr>");
				out.print("<td>");
				out.print("<input class=\"btn small\" type=\"button\" id=\"" + id + "_upButton\" value=\"" + upButtonString + "\" style=\"" + buttonWidthStyle + "\" onclick=\"" + id + "MoveUp()\" ");
				if (disabled)
					out.print(" disabled=\"disabled\"");
				out.print("/>");
				out.print("</td>");
				out.print("</tr>");

				out.print("<tr>");
				out.print("<td>");
				out.print("<input class=\"btn small\" type=\"button\" id=\"" + id + "_downButton\" value=\"" + downButtonString + "\" style=\"" + buttonWidthStyle + "\" onclick=\"" + id + "MoveDown()\" ");
				if (disabled)
					out.print(" disabled=\"disabled\"");
				out.print("/>");
				out.print("</td>");
				out.print("</tr>");
			}
			

			out.print("</tbody>");

			out.print("</table>");

			// write the script functions backing the buttons

			out.println("<script type=\"text/javascript\">");

			// Empty input is ignored. The duplicate check runs before the separator check and
			// returns at the first option whose innerHTML equals the typed text. Text that passes
			// both checks becomes a new option, after which the field is cleared, Update runs and
			// focus returns to the field.
			out.println("function " + id + "Add() {");
			out.println("	try {");
			out.println("		var oinput = document.getElementById(\"" + id + "_input\");");
			out.println("		var ohiddenInput = document.getElementById(\"" + id + "\");");
			out.println("		var oselect = document.getElementById(\"" + id + "_select\");");
			out.println(" 		if (oinput.value.length > 0) {");
			out.println("			for (var i = 0; i < oselect.options.length; i++) {");
			out.println("				if (oinput.value ==  oselect.options[i].innerHTML){");
			out.println("				try { "+duplicateErrorAction+" } catch (e) {ui1ErrorLog(e);}");
			out.println("				return;}");
			out.println("			}");
			// The separator is placed inside a JavaScript string literal, so one given as
			// backslash-n becomes a real newline here, the same character the server split on.
			out.println("			if (oinput.value.indexOf(\"" + separator + "\") > -1) {");
			out.println("				try { " + separatorErrorAction + " } catch (e) {ui1ErrorLog(e);}");
			out.println("			} else {");
			out.println("				var oselect = document.getElementById(\"" + id + "_select\");");
			out.println("				var ooption = document.createElement(\"option\");");
			out.println("				var txt = document.createTextNode(oinput.value);");
			out.println("				ooption.appendChild(txt);");
			out.println("				oselect.appendChild(ooption);");
			out.println("				oinput.value='';");
			out.println("				" + id + "Update();");
			out.println("				document.getElementById(\"" + id + "_input\").focus();");
			out.println("			}");
			out.println("		}");
			out.println("	} catch (e) {ui1ErrorLog(e);}");
			out.println("}");

			// A selectedIndex of -1 means nothing is selected, and then nothing is removed. Update
			// still runs either way, rewriting the hidden field and firing onchange.
			out.println("function " + id + "Remove() {");
			out.println("	try {");
			out.println("	var oinput = document.getElementById(\"" + id + "_input\");");
			out.println("	var oselect = document.getElementById(\"" + id + "_select\");");
			out.println("	if (oselect.selectedIndex != null && oselect.selectedIndex > -1) {");
			out.println("		var ooption = oselect.options[oselect.selectedIndex];");
			out.println("		oselect.removeChild(ooption);");
			out.println("	}");
			out.println("	" + id + "Update();");
			out.println("	} catch (e) {ui1ErrorLog(e);}");
			out.println("}");

			// Joins the option texts in display order, adding the separator only once value is
			// non-empty; options a and b give "a,b". The onchange snippet is pasted at the end, so
			// it sees the new hidden value.
			out.println("function " + id + "Update() {");
			out.println("	try {");
			out.println("	var value = \"\";");
			out.println("	var ohiddenInput = document.getElementById(\"" + id + "\");");
			out.println("	var oselect = document.getElementById(\"" + id + "_select\");");
			out.println("	for (var i = 0; i < oselect.options.length; i++) {");
			out.println("		if (value.length > 0)");
			out.println("			value += \"" + separator + "\";");
			out.println("		value += ui1DecodeHTML(oselect.options[i].innerHTML);");
			out.println("	}");
			out.println("	ohiddenInput.value = value;");
			if (onchange != null && onchange.length() > 0)
				out.println("	" + onchange);
			out.println("	} catch (e) {ui1ErrorLog(e);}");
			out.println("}");

			// The id follows the prefix here, unlike the other function names. It toggles the
			// hidden field, text field, select, Add and Remove buttons, plus the up/down buttons
			// only when they were rendered; the action button is not included. Per HTML, a
			// disabled hidden field is also left out of form submission.
			out.println("function setDisable" + id + "(bDisabled) {");
			out.println("	try {");
			out.println("	document.getElementById(\"" + id + "\").disabled = bDisabled;");
			out.println("	document.getElementById(\"" + id + "_input\").disabled = bDisabled;");
			out.println("	document.getElementById(\"" + id + "_select\").disabled = bDisabled;");
			out.println("	document.getElementById(\"" + id + "_addButton\").disabled = bDisabled;");
			out.println("	document.getElementById(\"" + id + "_removeButton\").disabled = bDisabled;");
			if (displayUpDownButtons) {
				out.println("	document.getElementById(\"" + id + "_upButton\").disabled = bDisabled;");
				out.println("	document.getElementById(\"" + id + "_downButton\").disabled = bDisabled;");
			}
			out.println("	} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
			
			if (displayUpDownButtons) {
				// Swaps the text of the selected option and the next one instead of moving nodes,
				// then selects the next one, so repeated clicks keep moving the same entry. Update
				// then writes the new order.
				out.println("function " + id + "MoveDown() {");
				out.println("	try {");
				out.println("	var oselect = document.getElementById(\"" + id + "_select\");");
				out.println("	if (oselect.selectedIndex != null && oselect.selectedIndex < (oselect.options.length - 1)) {");
				out.println("		var optionIndex = oselect.selectedIndex;");
				out.println("		var ooption1Text = oselect.options[optionIndex + 1].innerHTML;");
				out.println("		var ooption2Text =oselect.options[optionIndex].innerHTML;");
				out.println("		oselect.options[optionIndex].innerHTML = ooption1Text;");
				out.println("		oselect.options[optionIndex + 1].innerHTML = ooption2Text;");
				out.println("		oselect.options[optionIndex + 1].selected = true;");
				out.println("	}");
				out.println("	" + id + "Update();");
				out.println("	} catch (e) {ui1ErrorLog(e);}");
				out.println("}");
				
				// Needs selectedIndex above 0, since the first entry cannot move up. It swaps the
				// text with the previous option and selects it.
				out.println("function " + id + "MoveUp() {");
				out.println("	try {");
				out.println("	var oinput = document.getElementById(\"" + id + "_input\");");
				out.println("	var oselect = document.getElementById(\"" + id + "_select\");");
				out.println("	if (oselect.selectedIndex != null && oselect.selectedIndex > 0) {");
				out.println("		var optionIndex = oselect.selectedIndex;");
				out.println("		var ooption1Text = oselect.options[optionIndex].innerHTML;");
				out.println("		var ooption2Text = oselect.options[optionIndex - 1].innerHTML;");
				out.println("		oselect.options[optionIndex - 1].innerHTML = ooption1Text;");
				out.println("		oselect.options[optionIndex - 1].selected = true;");
				out.println("		oselect.options[optionIndex].innerHTML = ooption2Text;");
				out.println("	}");				
				out.println("	" + id + "Update();");
				out.println("	} catch (e) {ui1ErrorLog(e);}");
				out.println("}");
			}
			
			if (displayActionButton) {
				// Passes the selected option's innerHTML, which is still HTML-encoded, to the
				// function named by onaction. When onaction is empty, the body reads the option
				// and calls nothing.
				out.println("function " + id + "Action() {");
				out.println("	try {");
				out.println("	var oinput = document.getElementById(\"" + id + "_input\");");
				out.println("	var oselect = document.getElementById(\"" + id + "_select\");");
				out.println("	if (oselect.selectedIndex != null) {");
				out.println("		var optionIndex = oselect.selectedIndex;");
				out.println("		var ooptionText = oselect.options[optionIndex].innerHTML;");
				if (onaction!= null && onaction.length() > 0)
				out.println("	" + onaction + "(ooptionText)");
				out.println("	}");				
				out.println("	} catch (e) {ui1ErrorLog(e);}");
				out.println("}");
			}
			
			out.println("</script>");
		} catch (Exception ex) {
			// Keeps the original exception as the cause, so the container can report the
			// underlying error.
			throw new JspTagException(ex.getMessage(), ex);
		}
		return SKIP_BODY;
	}

	/**
	 * EVAL_PAGE lets the rest of the page continue after the tag.
	 */
	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}

	/**
	 * Only id is cleared, so the next render falls back to "addremoveaction" unless an id is set
	 * again. Every other field keeps its last value.
	 */
	public void release() {
		this.id = null;
	}

}
