/*
 * Renders a multi-value edit control as HTML plus JavaScript. The values live in a hidden input,
 * and a visible select list, an optional text box with an Add button, and Remove and optional
 * Up/Down buttons edit them. doStartTag writes the markup first, then script functions whose names
 * begin with the id; every element id also begins with it. Each script edit ends in the Update
 * function, which rebuilds the hidden input from the select options. Values from disabledValue are
 * listed first, marked with the disabled class, and kept in the hidden value, but the Remove
 * button is disabled while one of them is selected.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * Displays a multi value edit control. Consisting of HTML elements. This tag writes
 * the values to a hidden input tag.
 * </p>
 * <p><b>Style</b></p>
 * <ul>
 *     <li><b>.disabled</b> - Style class that is applied to each disabled value in
 * the list.</li>
 * </ul>
 */
public class AddRemoveTag extends TagSupport 
{
	/**
	 * Prefix for every element id and every generated function name, so each tag on one page needs
	 * its own id.
	 */
	private String	id = null;
	/**
	 * Used three ways: as a Java regex for String.split, as a substring check in the Add script,
	 * and as the join text in the Update script.
	 */
	private String	separator = ",";
	/**
	 * Separator-joined editable values; each becomes a plain option in the select.
	 */
	private String value = "";
    /**
     * Separator-joined values shown with class disabled; they are written ahead of value in both
     * the hidden input and the select.
     */
    private String disabledValue = "";
	/**
	 * Becomes the select's size attribute only when greater than 1.
	 */
	private int rows = 7;
	/**
	 * Total pixel width; the text box and select get this minus 60.
	 */
	private int width = 300;
	private boolean disabled = false;
	private String onchange = null;
	private String addButtonString = "Add";
	private String removeButtonString = "Remove";
	private String upButtonString = "Up";
	private String downButtonString = "Down";
	private int buttonWidth = 75;
	private boolean displayUpDownButtons = false;
	/**
	 * JavaScript run by the Add script when the typed text contains the separator, instead of
	 * adding it.
	 */
	private String separatorErrorAction = " alert('Values containing \""+separator+"\" cannot be added.'); ";
	private boolean fullWidth = false;
	/**
	 * When false, the text box and Add button row is not rendered and the script never touches
	 * those elements.
	 */
	private boolean displayAddBoxButton = true;

	private static final long	serialVersionUID	= 1L;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param separator the separator to set
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

    /**
     * @param disabledValue the disabled value to set
     */
    public void setDisabledValue(String disabledValue) {
        this.disabledValue = disabledValue;
    }

	/**
	 * @param rows the rows to set
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * @param onchange the onchange script to set
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	
	/**
	 * @param addButtonString the addButtonString to set
	 */
	public void setAddButtonString(String addButtonString) {
		this.addButtonString = addButtonString;
	}
	
	

	/**
	 * @param removeButtonString the removeButtonString to set
	 */
	public void setRemoveButtonString(String removeButtonString) {
		this.removeButtonString = removeButtonString;
	}

	/**
	 * @param upButtonString the upButtonString to set
	 */
	public void setUpButtonString(String upButtonString) {
		this.upButtonString = upButtonString;
	}

	/**
	 * @param downButtonString the downButtonString to set
	 */
	public void setDownButtonString(String downButtonString) {
		this.downButtonString = downButtonString;
	}

	/**
	 * @param buttonWidth the buttonWidth to set
	 */
	public void setButtonWidth(int buttonWidth) {
		this.buttonWidth = buttonWidth;
	}

	/**
	 * @param displayUpDownButtons the displayUpDownButtons to set
	 */
	public void setDisplayUpDownButtons(boolean displayUpDownButtons) {
		this.displayUpDownButtons = displayUpDownButtons;
	}	

	/**
	 * @param separatorErrorAction the separatorErrorAction to set
	 */
	public void setSeparatorErrorAction(String separatorErrorAction) {
		this.separatorErrorAction = separatorErrorAction;
	}

	/**
	 * @param fullWidth the fullWidth to set
	 */
	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	public boolean isDisplayAddBoxButton() {
		return displayAddBoxButton;
	}

	public void setDisplayAddBoxButton(boolean displayAddBoxButton) {
		this.displayAddBoxButton = displayAddBoxButton;
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException 
	{
		try
		{
			JspWriter out = pageContext.getOut();
			
			// Leaves room for the buttons beside the fields. Width 300 gives 240; width 50 gives
			// -10, which is raised to 10.
			int mainWidth = width - 60;
			if (mainWidth < 10)
			{
				mainWidth = 10;
			}
			
			if (id == null)
			{
				// Without an id every element and function name would start with null, so the
				// fixed default is used.
				id = "addremove"; 
			}

			out.print("<input type=\"hidden\"");
			
			if (id != null)
			{
				out.print(" id=\""+id+"\" name=\""+id+"\"");
			}
            if (value != null)
            {
                if(disabledValue != null)
                {
                    // The separator is inserted only when both parts are non-empty. disabledValue
                    // "a,b" and value "c" give "a,b,c"; disabledValue "" and value "c" give "c".
                    out.print(" value=\"" + EncodingUtilities.encodeHTML(disabledValue) + (!disabledValue.isEmpty() && !value.isEmpty() ? separator : "") + EncodingUtilities.encodeHTML(value) +
                            "\"");
                }
                else
                    out.print(" value=\"" + EncodingUtilities.encodeHTML(value) + "\"");
            }
			
			out.print(">");
			
			// With fullWidth, buttons get no fixed width and the fields take 100%; otherwise
			// buttons use buttonWidth and the fields use mainWidth pixels.
			String buttonWidthStyle = fullWidth? "" : "width:"+buttonWidth+"px;";
			String textFieldsWidthStyle = fullWidth? "100%;" : mainWidth+"px;";
			
			if (fullWidth)
			{
				out.print("<table style=\"width:100%\">");
			}
			else
			{
				out.print("<table>");
			}
			out.print("<tbody>");
			if (displayAddBoxButton) 
			{
				out.print("<tr>");
				if (fullWidth)
				{
					out.print("<td style=\"width:100%\">");
				}
				else
				{
					out.print("<td>");
				}
				out.print("<input id=\""+id+"_input\" type=\"text\" value=\"\" style=\"width:"+textFieldsWidthStyle+"\" ");
				if (disabled)
				{
					out.print(" disabled=\"disabled\"");
				}
				else
				{
                    // Enter (keyCode 13) in the text box adds the value and returns false, which
                    // cancels the key's default action; both handlers stop the event from
                    // bubbling.
                    out.print(" onkeydown=\"ui1CancelEventBubble(event);\"" + " onkeypress=\"if (event.keyCode==13) {"+id
                                    +"Add();ui1CancelEventBubble(event);focusOn("+id
                                    + "_input);return false;}\"");
				}
				out.print("/></td>");
				out.print("<td><input id=\""+id+"_addButton\" class=\"btn small\" type=\"button\" value=\""
                                + addButtonString + "\" style=\""
                                + buttonWidthStyle + "\" onclick=\""
                                + id + "Add()\" ");
				if (disabled)
				{
					out.print(" disabled=\"disabled\"");
				}
				out.print("/></td>");
				out.print("</tr>");
			}
			out.print("<tr>");
			if (displayAddBoxButton) {
				// The select spans three rows so it sits beside the Remove button and the optional
				// Up and Down rows.
				out.print("<td valign=\"top\" rowspan=\"3\" >");
			}
			else {
				out.print("<td valign=\"top\" rowspan=\"3\" style=\"width:100%\">");
			}
			// Each selection change runs DisableButton, which keeps Remove disabled while a
			// disabled option is selected.
			out.print("<select id=\""+id+"_select\" onchange=\""+id+"DisableButton();\" style=\"background: none;height:auto;width:"+textFieldsWidthStyle+"\"");
			if (rows > 1)
			{
				out.print(" size=\""+String.valueOf(rows)+"\"");
			}
			if (disabled)
			{
				out.print(" disabled=\"disabled\"");
			}
			out.print("/>");

            // Null or blank input gives no options. Because String.split is used, the separator is
            // a regex and trailing empty entries are dropped: "a,,b" gives three entries, "a,b,"
            // gives two.
            String[] values = ((value != null && value.trim().length() != 0)?value.split(separator):new String[0]);
            String[] disabledvalues = ((disabledValue != null && disabledValue.trim().length() != 0)?disabledValue.split(separator):new String[0]);
                
            // Disabled values go first so the option order matches the hidden value written above.
            for (String v : disabledvalues) {
                // The two-character separator "\n" is a regex matching a newline, so CRLF input
                // leaves a carriage return on each piece, and it is stripped here.
                if (separator.equals("\\n"))
                {
                    v = v.replaceAll("\r", "");
                }
                out.print("<option class=\"disabled\">"+EncodingUtilities.encodeHTML(v)+"</option>");
            }

            for (String v : values) {
				if (separator.equals("\\n"))
				{
					v = v.replaceAll("\r", "");
				}
                String encodedValue = EncodingUtilities.encodeHTML(v);
				// The same encoded text is used as the tooltip, so long entries stay readable when
				// the select is narrow.
				out.print("<option title=\""+encodedValue+"\">"+encodedValue+"</option>");
			}

			out.print("</select>");
			out.print("</td>");
			out.print("<td valign=\"top\">");
			out.print("<input class=\"btn small\" type=\"button\" id=\""+id+"_removeButton\" value=\""+removeButtonString+"\" style=\""+buttonWidthStyle+"\" onclick=\""+id+"Remove()\" ");
			if (disabled)
			{
				out.print(" disabled=\"disabled\"");
			}
			out.print("/>");
			out.print("</td>");
			out.print("</tr>");
			if (displayUpDownButtons)
			{
				out.print("<tr>");
				out.print("<td valign=\"top\">");
				out.print("<input class=\"btn small\" type=\"button\" id=\""+id+"_upButton\" value=\""+upButtonString+"\" style=\""+buttonWidthStyle+"\" onclick=\""+id+"MoveUp()\" ");
				if (disabled)
				{
					out.print(" disabled=\"disabled\"");
				}
				out.print("/>");
				out.print("</td>");
				out.print("</tr>");
				out.print("<tr>");
				out.print("<td valign=\"top\">");
				out.print("<input class=\"btn small\" type=\"button\" id=\""+id+"_downButton\" value=\""+downButtonString+"\" style=\""+buttonWidthStyle+"\" onclick=\""+id+"MoveDown()\" ");
				if (disabled) 
				{
					out.print(" disabled=\"disabled\"");
				}
				out.print("/>");
				out.print("</td>");
				out.print("</tr>");
			}
			out.print("</tbody>");
			out.print("</table>");
			
			out.println("<script type=\"text/javascript\">");
			
			// Add function.
			out.println("function "+id+"Add() {");
			out.println("\ttry {");
			out.println("\t\tvar oinput = document.getElementById(\""+id+"_input\");");
			out.println(" \t\tif (oinput.value.length > 0) {");
			// Typed text that contains the separator is refused, since a later split of the joined
			// value would turn it into two entries.
			out.println("\t\t\tif (oinput.value.indexOf(\""+separator+"\") > -1) {");
			out.println("\t\t\t\ttry { "+separatorErrorAction+" } catch (e) {ui1ErrorLog(e);}");
			out.println("\t\t\t} else {");
			out.println("\t\t\t\tvar oselect = document.getElementById(\""+id+"_select\");");
			out.println("\t\t\t\tvar ooption = document.createElement(\"option\");");
			out.println("\t\t\t\tvar txt = document.createTextNode(oinput.value);");
			out.println("\t\t\t\tooption.setAttribute(\"title\",oinput.value);");
			out.println("\t\t\t\tooption.appendChild(txt);");
			out.println("\t\t\t\toselect.appendChild(ooption);");
			out.println("\t\t\t\toinput.value='';");
			out.println("\t\t\t\t"+id+"Update();");
			out.println("\t\t\t\tdocument.getElementById(\""+id+"_input\").focus();");
			out.println("\t\t\t}");
			out.println("\t\t}");
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
			out.println("}");

			// Remove function.
			out.println("function "+id+"Remove() {");
			out.println("\ttry {");
			out.println("\tvar oselect = document.getElementById(\""+id+"_select\");");
			// Removes the selected option only if one is selected, but always resyncs the hidden
			// input.
			out.println("\tif (oselect.selectedIndex != null && oselect.selectedIndex > -1) {");
			out.println("\t\tvar ooption = oselect.options[oselect.selectedIndex];");
			out.println("\t\toselect.removeChild(ooption);");
			out.println("\t}");
			out.println("\t"+id+"Update();");
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
				
			// Disable Button function.
			out.println("function "+id+"DisableButton() {");
			out.println("\ttry {");
			out.println("\tvar oselect = document.getElementById(\""+id+"_select\");");
			out.println("\tif (oselect.selectedIndex != null && oselect.selectedIndex > -1) {");
			out.println("\t\tvar ooption = oselect.options[oselect.selectedIndex];");
			// Disabled entries are recognised by the class set on their options when the page was
			// rendered.
			out.println("\t\t\tif(ooption.className == \"disabled\")");
			out.println("\t\t\t\tdocument.getElementById(\""+id+"_removeButton\").disabled = true;");
			out.println("\t\t\telse");
			out.println("\t\t\t\tdocument.getElementById(\""+id+"_removeButton\").disabled = false;");

			out.println("\t}");
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
				
			// Update function.
			out.println("function "+id+"Update() {");
			out.println("\ttry {");
			out.println("\tvar value = \"\";");
			out.println("\tvar ohiddenInput = document.getElementById(\""+id+"\");");
			out.println("\tvar oselect = document.getElementById(\""+id+"_select\");");
			out.println("\tfor (var i = 0; i < oselect.options.length; i++) {");
			out.println("\t\tif (value.length > 0)");
			out.println("\t\t\tvalue += \""+separator+"\";");
			// innerHTML returns the text in escaped form, for example & as &amp;, so it goes
			// through ui1DecodeHTML before joining.
			out.println("\t\tvalue += ui1DecodeHTML(oselect.options[i].innerHTML);");
			out.println("\t}");
			out.println("\tohiddenInput.value = value;");
			// The onchange script is placed verbatim at the end of Update, so it runs after every
			// edit made through the generated functions.
			if (onchange != null && onchange.length() > 0)
			{
				out.println("\t"+onchange);
			}
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
			
			// DisableAddRemove function.
			out.println("function setDisable"+id+"(bDisabled) {");
			out.println("\ttry {");
				out.println("\tdocument.getElementById(\""+id+"\").disabled = bDisabled;");
				out.println("\tdocument.getElementById(\""+id+"_select\").disabled = bDisabled;");
				out.println("\tdocument.getElementById(\""+id+"_removeButton\").disabled = bDisabled;");
			if (displayAddBoxButton) {
				out.println("\tdocument.getElementById(\""+id+"_input\").disabled = bDisabled;");
				out.println("\tdocument.getElementById(\""+id+"_addButton\").disabled = bDisabled;");
			}
			if (displayUpDownButtons) {
				out.println("\tdocument.getElementById(\""+id+"_upButton\").disabled = bDisabled;");
				out.println("\tdocument.getElementById(\""+id+"_downButton\").disabled = bDisabled;");
				
			}
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
			out.println("}");
			
			// MoveDown function.
			if (displayUpDownButtons)
			{
				// Moves an entry by swapping the text of the selected option and the one below it,
				// then selecting the lower one. For ["a","b","c"] with "a" selected, the result is
				// ["b","a","c"] with "a" still selected.
				out.println("function "+id+"MoveDown() {");
				out.println("\ttry {");
				out.println("\tvar oselect = document.getElementById(\""+id+"_select\");");
				out.println("\tif (oselect.selectedIndex != null && oselect.selectedIndex < (oselect.options.length - 1)) {");
				out.println("\t\tvar optionIndex = oselect.selectedIndex;");
				out.println("\t\tvar ooption1Text = oselect.options[optionIndex + 1].innerHTML;");
				out.println("\t\tvar ooption2Text =oselect.options[optionIndex].innerHTML;");
				out.println("\t\toselect.options[optionIndex].innerHTML = ooption1Text;");
				out.println("\t\toselect.options[optionIndex + 1].innerHTML = ooption2Text;");
				out.println("\t\toselect.options[optionIndex + 1].selected = true;");
				out.println("\t}");
				out.println("\t"+id+"Update();");
                out.println("\t} catch (e) {ui1ErrorLog(e);}");
				out.println("}");

				// MoveUp function.
				out.println("function "+id+"MoveUp() {");
				out.println("\ttry {");
				out.println("\tvar oinput = document.getElementById(\""+id+"_input\");");
				out.println("\tvar oselect = document.getElementById(\""+id+"_select\");");
				// Index 0 is excluded, so the top entry cannot move up; otherwise the text is
				// swapped with the option above and that option is selected.
				out.println("\tif (oselect.selectedIndex != null && oselect.selectedIndex > 0) {");
				out.println("\t\tvar optionIndex = oselect.selectedIndex;");
				out.println("\t\tvar ooption1Text = oselect.options[optionIndex].innerHTML;");
				out.println("\t\tvar ooption2Text = oselect.options[optionIndex - 1].innerHTML;");
				out.println("\t\toselect.options[optionIndex - 1].innerHTML = ooption1Text;");
				out.println("\t\toselect.options[optionIndex - 1].selected = true;");
				out.println("\t\toselect.options[optionIndex].innerHTML = ooption2Text;");
				out.println("\t}");
				out.println("\t"+id+"Update();");
                out.println("\t} catch (e) {ui1ErrorLog(e);}");
                out.println("}");
			}
			
			out.println("</script>");
		}
		catch (Exception ex)
		{
			// Any failure while writing, including I/O errors, is rethrown as a JspTagException
			// with the same message and cause.
			throw new JspTagException(ex.getMessage(), ex);
		}
		// The tag's body is ignored; all output comes from this method.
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
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	public void release()
	{
		// Only the id is reset, so a reused instance falls back to "addremove" unless a new id is
		// set.
		id = null;
	}

}
