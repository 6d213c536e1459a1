package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * CalendarTag renders a text input with a popup Gregorian calendar, plus the JavaScript that drives it.
 * The interface consists of..
 * 
 * <ul>
 * <li><b>Month navigation</b> Previous and Next buttons around the month and year label at the top of the popup.</li>
 *
 * <li><b>Calendar</b> A 6x7 grid of days starting on the Sunday on or before the first day of the month.
 *     The header row shows the week-day letters. Days outside the month and the selected day get their own CSS classes.</li>
 *
 * <li><b>Today</b> A footer button that selects today's date; its label is configurable, default is 'Today'.</li>
 *
 * <li><b>Validation</b> When the text input loses focus the typed date is checked; invalid input is replaced
 *	   with the last known good value.</li>
 *
 * <li><b>Events</b> User can set [onbeforeopen], [onopen], [onchange] and [onmonthchange] events as
 *	   javascript strings. Every generated function is wrapped in a 'try/catch' that logs errors via ui1ErrorLog.</li>
 *
 * <li><b>Fixed Width</b> Configurable '<b>width</b>' size parameter for the input field.</li>
 *
 * <li><b>Locale</b> Configurable '<b>locale</b>' used for month and weekday names.</li>
 *
 * <li><b>Date Format</b> Configurable '<b>dateFormat</b>'s. Allowed patterns: <b>MMMM d, yyyy</b> (English only), <b>yyyy-MM-dd</b> and <b>dd-MM-yyyy</b> (delimited by any of /\-. )</li>
 *
 * <li><b>Month Format</b> Configurable '<b>monthFormat</b>'. Useful for 1 and 2 character months</li>
 *
 * <li><b>Weekdays</b> Configurable '<b>weekdayCharacters</b>'. Defaults to the first letter of the locale's short weekday names.</li>
 *
 * <li><b>Disable</b> Available by '<b>disabled</b>' boolean property.</li>
 * 
 * <li><b>Popup only</b> With [includeControl] set to false only the popup and its script are rendered.</li>
 * </ul>
 *  
 * The generated script relies on the ui1 JavaScript framework and jQuery being present on the page.
 */
public class CalendarTag extends TagSupport {
	/** The control identifier of the calendar. */
	private String id = "time";
	/** The current value of the calendar. */
	private String value = "January 1, 2005";
	/** The javascript code to execute when the calendar value changes. */
	private String onchange = "";
	/** The javascript code to execute before the calendar open event is fired. */
	private String onbeforeopen = "";
	/** The javascript code to execute after the calendar open event is fired. */
	private String onopen = "";
	/** The javascript code to execute after the month navigation is changed. */
	private String onmonthchange = "";
	/** A flag indicating if the calendar is disabled. */
	private boolean disabled = false;
	/** A flag indicating whether the input control is to be rendered. */
	private boolean includeControl = true;
	/** A flag indicating whether popup support for the calendar should be shown. */
	private boolean includePopup = true;
	/** The locale for the calendar. */
	private Locale locale = Locale.US;
	/** The date format used by the calendar */
	private String dateFormat = "MMMM d, yyyy";
	/** The month format used by the calendar.  This controls how month names are rendered. */
	private String monthFormat = "MMMM";
	/** The text displayed for "today". */
	private String todayString = "Today";
	/** The year string. */
	private String yearString = "";
	/** The weekday initials. */
	private String weekdayCharacters = "";
	/** The horizontal size of the form field. */
	private int width = 150;
	
	/** Serializable version id. */
	private static final long serialVersionUID = 1L;
	/**
	 * This text is placed inside a regex character class. The escapes make "-" and "." literal, so
	 * the accepted separators are slash, hyphen, dot and space.
	 */
	private static final String separators = "/\\-\\. ";
	/**
	 * Group 1 captures the separator, and \1 requires the same character in both places. So
	 * "yyyy-MM-dd" matches but "yyyy-MM/dd" does not. Unlike the classic check, the match is
	 * case-sensitive, so "YYYY-MM-DD" is not accepted.
	 */
	private static final String yearMonthDayRegEx = "^yyyy([" + separators + "]){1}MM\\1dd$";
    private static final String dayMonthYearRegEx = "^dd([" + separators + "]){1}MM\\1yyyy$";
	
	/**
	 * Gets the control identifier of the calendar.
	 *
	 * @return The control identifier of the calendar.
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Sets the control identifier of the calendar.
	 *
	 * @param newId The control identifier of the calendar.
	 */
	@Override
	public void setId(String newId) {
		this.id = newId;
	}
	
	/**
	 * Sets the current value of the calendar.
	 *
	 * @param newValue The new value of the calendar.
	 */
	public void setValue(String newValue) {
		this.value = newValue;
	}
	
	/**
	 * Sets the callback script to execute when the calendar value changes.
	 *
	 * @param script The callback script to execute when the calendar value changes.
	 */
	public void setOnchange(String script) {
		this.onchange = script;
	}
	
	/**
	 * Sets the callback script to execute when the calendar open event is fired.
	 *
	 * @param script The callback script to execute after the calendar opens.
	 */
	public void setOnopen(String script) {
		this.onopen = script;
	}
	
	/**
	 * Sets the callback script to execute before the calendar open event is fired.
	 *
	 * @param script The callback script to execute before the calendar opens.
	 */
	public void setOnbeforeopen(String script) {
		this.onbeforeopen = script;
	}
	
	/**
	 * Sets a flag indicating if the calendar is disabled.
	 *
	 * @param isDisabled <code>true</code> if calendar is disabled, <code>false</code> otherwise.
	 */
	public void setDisabled(boolean isDisabled) {
		this.disabled = isDisabled;
	}
	
	/**
	 * Sets the callback script to execute when the calendar month navigation is changed.
	 *
	 * @param script The callback script to execute when the displayed month changes.
	 */
	public void setOnmonthchange(String script) {
		this.onmonthchange = script;
	}
	
	/**
	 * Sets a flag indicating whether the input control is to be rendered.
	 *
	 * @param include <code>true</code> if the input control is to be rendered, <code>false</code> otherwise.
	 */
	public void setIncludeControl(boolean include) {
		this.includeControl = include;
	}
	
	/**
	 * Sets a flag indicating whether popup support for the calendar should be shown.
	 *
	 * @param include <code>true</code> if popup support is to be rendered.
	 */
	public void setIncludePopup(boolean include) {
		this.includePopup = include;
	}
	
	/**
	 * Sets the locale for the calendar.
	 *
	 * @param newLocale The locale for the calendar.
	 */
	public void setLocale(Locale newLocale) {
		this.locale = newLocale;
	}
	
	/**
	 * Sets the date format used by the calendar.
	 *
	 * @param format The date format used by the calendar.
	 */
	public void setDateFormat(String format) {
		this.dateFormat = format;
	}
	
	/**
	 * The text to be displayed for "today".
	 *
	 * @param text The text to be displayed for "today".
	 */
	public void setTodayString(String text) {
		this.todayString = text;
	}
	
	/**
	 * Sets the year string.
	 *
	 * @param text The text to be used following year value
	 */
	public void setYearString(String text) {
		this.yearString = text;
	}
	
	/**
	 * Sets the month format used by the calendar.  This controls how month names are rendered.
	 *
	 * @param format The month format used by the calendar.  This controls how month names are rendered.
	 */
	public void setMonthFormat(String format) {
		this.monthFormat = format;
	}
	
	/**
	 * Sets the comma-separated weekday characters (in order from sunday to saturday).
	 * 
	 * @param characters The weekday characters.  When empty, the locale's weekday initials are used.
	 */
	public void setWeekdayCharacters(String characters) {
		this.weekdayCharacters = characters;
	}
	
	/**
	 * Sets the horizontal size of the form field.
	 *
	 * @param newWidth The horizontal size of the form field.
	 */
	public void setWidth(int newWidth) {
		this.width = newWidth;
	}
	
	/**
	 * Renders the calendar control.
	 *
	 * @return Always returns SKIP_BODY.
	 */
	@Override
	public int doStartTag() throws JspException {
        try {
        	JspWriter out	= this.pageContext.getOut();
        	
        	// The classic pattern is compared ignoring case, but it is accepted only for English
        	// locales. Any other locale or pattern gets no onblur handler, no button and no popup.
        	boolean classicDateFormat = this.dateFormat.equalsIgnoreCase("MMMM d, yyyy") && this.locale.getLanguage().equals(Locale.ENGLISH.getLanguage());
        	boolean yearMonthDayFormat = Pattern.matches(yearMonthDayRegEx, this.dateFormat);
        	boolean dayMonthYearFormat = Pattern.matches(dayMonthYearRegEx, this.dateFormat);
        	String separator = "";
        	
       		// Get the separator character from the date pattern.
       		if (yearMonthDayFormat || dayMonthYearFormat) {
       			// The separator stays empty unless one of the two numeric patterns matched.
       			Pattern p = Pattern.compile(yearMonthDayFormat ? yearMonthDayRegEx : dayMonthYearRegEx);
       			Matcher m = p.matcher(this.dateFormat);
       			if (m.find()) {
       				separator = m.group(1);
       			}
       		}
       		
       		//
        	// START CONTROL BOX MARK-UP
        	//
        	if (this.includeControl) {
	        	out.print("<div id=\"" + this.id + "_box\" class=\"calendar_box\">");
	        	// Twenty pixels are kept back for the 16-pixel button. For example, the default
	        	// width 150 gives a 130px input.
	        	out.print("<input id=\"" + this.id + "\" name=\"" + this.id + "\" type=\"text\" class=\"calendar_entry\" value=\"" + EncodingUtilities.encodeHTML(this.value) + "\" style=\"width:" + (this.width - 20) + "px;\" ");
				// Only attach onblur event when the calendar date pattern is supported.
	        	if (classicDateFormat || yearMonthDayFormat || dayMonthYearFormat) {
	        		// OnBlurEvent is only generated for the three supported patterns.
	        		out.print("onblur=\"" + this.id + "OnBlurEvent()\" ");
	        	}
	        	// Allow text selection and the native context menu inside the input.
	        	out.print(" onselectstart=\"try {window.event.cancelBubble=true;}catch(e){ui1ErrorLog(e);}return true;\"");
	        	out.print(" oncontextmenu=\"__ui1_naturalContext = true;\"");
				if(this.disabled) out.print(" disabled=\"disabled\"");
				out.print(" />");

				// Calendar button opens the popup unless the input is disabled.
				if (classicDateFormat || yearMonthDayFormat || dayMonthYearFormat) {
					out.print("<img src=\"" + Images.CALENDAR_BUTTON + "\" class=\"calendar_button\" height=\"16\" width=\"16\" ");
					// Opening is deferred so the click that reaches the document runs OnClickEvent
					// first. That handler hides the popup, so the same click would otherwise close
					// it as soon as it opened.
					out.print(" onclick=\"if (!document.getElementById('" + this.id + "').disabled) {window.setTimeout('" + this.id + "Open()',1);}\"");
					out.print(" />");
				}
				out.println("</div>");
			}

        	
        	//
        	// START CALENDAR POPUP GENERATION
        	//
        	if (this.includePopup && (classicDateFormat || yearMonthDayFormat || dayMonthYearFormat)) {
				// Popup container, hidden until opened
				out.print("<div id=\"" + this.id + "_pop\" class=\"calendar_pop_box\" style=\"z-index:3;display:none;position:absolute;\" onselectstart=\"return false;\" align=\"center\">");
				
					// Print Month Navigation Controls
					out.print("\t<div style=\"padding-bottom:4px\">");
					out.print("\t\t<table class=\"calendar_month_box\">");
					out.print("\t\t\t<tbody>");
					out.print("\t\t\t\t<tr>");
					// Arrow presses go to MD with a delta of -1 or 1, and MU runs on release or when the
					// pointer leaves the arrow.
					out.print("\t\t\t\t\t<td width=\"12\"><img src=\"" + Images.SCROLL_LEFT + "\" class=\"calendar_button\" height=\"12\" width=\"12\" onmousedown=\"" + this.id + "MD(-1);\" onmouseup=\"" + this.id + "MU();\" onmouseleave=\"" + this.id + "MU();\" onclick=\"ui1StopEvent(event)\" /></td>");
					out.print("\t\t\t\t\t<td id=\"" + this.id + "_monthYear\" class=\"calendar_month\"></td>");
					out.print("\t\t\t\t\t<td width=\"12\"><img src=\"" + Images.SCROLL_RIGHT + "\" class=\"calendar_button\" height=\"12\" width=\"12\" onmousedown=\"" + this.id + "MD(1);\" onmouseup=\"" + this.id + "MU();\" onmouseleave=\"" + this.id + "MU();\" onclick=\"ui1StopEvent(event)\" /></td>");
					out.print("\t\t\t\t</tr>");
					out.print("\t\t\t</tbody>");
					out.print("\t\t</table>");
					out.print("\t</div>");
				
					// Placeholder for the dynamically built day grid of the current Month/Year
					out.print("\t<div id=\"" + this.id + "_calendar\" class=\"calendar_content\">");
					out.print("\t</div>");
				
				out.println("</div>");
	
				//
				// START CALENDAR JavaScript GENERATION
				//
				
				out.println("<script type=\"text/javascript\">");
	
				// Open the calendar popup below the control.
				out.println("function " + this.id + "Open() {try {");
				
					// Execute before open event script.
					out.println("try {");
					// The before-open script has its own try block, so an error there does not
					// stop the popup opening.
					if (this.onbeforeopen != null) {
						out.println(this.onbeforeopen);
					}
					out.println("} catch(e) {ui1ErrorLog(e);}");
					
					// Position the popup right below the control box.
					out.println("\tvar box = $(\"#" + this.id + "_box\");");
					out.println("\tvar pop = $(\"#" + this.id + "_pop\");");
					out.println("\tvar pos = box.offset();");
					out.println("\tvar input = document.getElementById(\"" + this.id + "\");");
					out.println("\tpop.show();");
					out.println("\tpop.offset({top: (pos.top + box.outerHeight()), left: pos.left}); ");
					
					// Set current date derivatives according to the date pattern.
					if (classicDateFormat) {
						// The Y/M/D triple is the month being browsed and moves with navigation.
						// IY/IM/ID is the selected date used for highlighting.
						out.println(" \tvar d = new Date(input.value);");
						out.println(" \t__" + this.id + "Y = d.getFullYear();");
						out.println(" \t__" + this.id + "M = d.getMonth();");
						out.println(" \t__" + this.id + "D = d.getDate();");
						out.println(" \t__" + this.id + "IY = d.getFullYear();");
						out.println(" \t__" + this.id + "IM = d.getMonth();");
						out.println(" \t__" + this.id + "ID = d.getDate();");
					} else {
						out.println(" \tvar dateString = new String(input.value);");
						out.println(" \tvar dateArray = dateString.split(\"" + separator + "\");");
						if (yearMonthDayFormat) {
							// Radix 10 keeps values such as "08" from being read as octal.
							out.println(" \t__" + this.id + "Y = parseInt(dateArray[0], 10);");
							// Typed months are 1-based, while the grid uses JavaScript's 0-based
							// months.
							out.println(" \t__" + this.id + "M = parseInt(dateArray[1], 10) - 1;");
							out.println(" \t__" + this.id + "D = parseInt(dateArray[2], 10);");
							out.println(" \t__" + this.id + "IY = parseInt(dateArray[0], 10);");
							out.println(" \t__" + this.id + "IM = parseInt(dateArray[1], 10) - 1;");
							out.println(" \t__" + this.id + "ID = parseInt(dateArray[2], 10);");
						} else {
							out.println(" \t__" + this.id + "Y = parseInt(dateArray[2], 10);");
							out.println(" \t__" + this.id + "M = parseInt(dateArray[1], 10) - 1;");
							out.println(" \t__" + this.id + "D = parseInt(dateArray[0], 10);");
							out.println(" \t__" + this.id + "IY = parseInt(dateArray[2], 10);");
							out.println(" \t__" + this.id + "IM = parseInt(dateArray[1], 10) - 1;");
							out.println(" \t__" + this.id + "ID = parseInt(dateArray[0], 10);");
						}
					}
					
					// Build our date grid for current year and month.
					out.println("\t" + this.id + "Update();");
					
					// Execute after open event script.
					if (this.onopen != null) {
						// The after-open script runs once the grid has been rebuilt.
						out.println(this.onopen);
					}
					
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
				
				//
				// START CALENDAR INTERNAL FUNCTIONS
				//
				
				
				// Build Calendar Grid Code
				Calendar now = Calendar.getInstance();
				int nowYear = now.get(Calendar.YEAR);
				int nowMonth = now.get(Calendar.MONTH);
				int nowDate = now.get(Calendar.DATE);
				
				out.println("function " + this.id + "Update() {try {");
					out.println("\tvar cal = document.getElementById(\"" + this.id + "_calendar\");");
					out.println("   var html = \"\";");
					out.println("\thtml += \"<table><tbody>\";");
					// 1x7 Week day labels row::
						out.println("\thtml += \"<tr>\";");
						out.println("\tfor (var d = 0; d < __" + this.id + "LabelDaysOfTheWeek.length; d++) {");
						out.println("\t\thtml += \"<td width=\\\"17\\\" class=\\\"calendar_header\\\">\" + __" + this.id + "LabelDaysOfTheWeek[d] + \"</td>\";");
						out.println("\t}");
						out.println("\thtml += \"</tr>\";");
					
						// Start on the Sunday on or before the first day of the month (subtracting day-of-the-week from the first day).
						out.println("\tvar centeredMonthFirstDay=new Date(__" + this.id + "Y,__" + this.id + "M,1);");
						out.println("\tvar firstDayOfMonth=centeredMonthFirstDay.getDay();");
						// This steps back one day per weekday offset. For example, if the 1st is a
						// Wednesday (getDay 3), the grid starts 3 days earlier on Sunday. Six rows
						// of 7 cells cover any month, since at most 6 leading days plus 31 days is
						// 37 cells.
						out.println("\tvar day = new Date(centeredMonthFirstDay.getTime() - (1000 * 60 * 60 * 24 * firstDayOfMonth));");
					
					// 6x7 Day-in-the-month Grid
						out.println("\tvar row=0;");
						out.println("\twhile (row<6) {");
							out.println("\t\thtml += \"<tr>\";");
							out.println("\t\tfor (var i = 0; i < 7; i++) {");
								out.println("\t\t\tvar y = day.getFullYear();");
								out.println("\t\t\tvar m = day.getMonth();");
								out.println("\t\t\tvar d = day.getDate();");
								// Day background
								out.println("\t\t\tvar c = \"calendar_day_in_month\";");
								// Out-of-month day Class CSS
								out.println("\t\t\tif (m!=__" + this.id + "M)");
								out.println("\t\t\t\tc = \"calendar_day_out_of_month\";");
								// Selected day Class CSS
								out.println("\t\t\telse if (y==__" + this.id + "IY && m==__" + this.id + "IM && d==__" + this.id + "ID)");
								out.println("\t\t\t\tc = \"calendar_day_selected\";");
								// OnClick: Cell
								out.println("\t\t\thtml += \"<td class=\\\"\" + c + \"\\\" onclick=\\\"" + this.id + "SetValue(\" + y + \", \" + m + \", \" + d + \");\\\">\" + d + \"</td>\";");
								
								// Advance one day
								out.println("\t\t\tday.setTime(day.getTime() + (1000 * 60 * 60 * 24 * 1));");
								
								// A DST shift left us on the same date; step past it
								out.println("\t\t\tif (d == day.getDate()) {");
								// When a DST fall-back day lasts 25 hours, adding 24 hours from
								// midnight lands at 23:00 on the same date. Stepping another hour
								// and a second moves past it so no date is repeated.
								out.println("\t\t\t\tday.setTime(day.getTime() + (1000 * 60 * 60 * 1) + 1000);");
								out.println("\t\t\t}");
							out.println("\t\t}");
							out.println("\t\thtml += \"</tr>\";");
							out.println("\t\trow++;");
						out.println("\t}");
					
					// Today button that when clicked selects todays date
					out.println("\thtml += \"<tr>\";");
					out.println("\thtml += \"<td class=\\\"calendar_footer\\\" colspan=\\\"7\\\" >\";");
					// The label is HTML-encoded before being placed in the generated markup.
					out.println("\thtml += \"<input type=\\\"button\\\" class=\\\"btn small\\\" value=\\\"" + EncodingUtilities.encodeHTML(this.todayString) + "\\\" onclick=\\\"" + this.id + "SetValue(" + nowYear + ", " + nowMonth + ", " + nowDate + ");\\\" />\";");
					out.println("\thtml += \"</td>\";");
					out.println("\thtml += \"</tr>\";");
					
					out.println("\thtml += \"</tbody></table>\";");
				
					// Transform Grid into the placeholder render
					out.println("\tcal.innerHTML = html;");
				
					// Date Structure and Grid complete, update Month Year header of calendar.
					out.println("\tvar monYear = document.getElementById(\"" + this.id + "_monthYear\");");
					if (yearMonthDayFormat) {
						if (!this.yearString.isEmpty()) {
							// In year-first formats the year leads, followed by the configured
							// suffix and then the month name.
							out.println("\tmonYear.innerHTML = __" + this.id + "Y+\""+ EncodingUtilities.encodeHTML(this.yearString) + "\"+ ' ' + __" + this.id + "LabelMonthsOfTheYear[__" + this.id + "M];");
						} else {
							out.println("\tmonYear.innerHTML = __" + this.id + "Y + ' ' + __" + this.id + "LabelMonthsOfTheYear[__" + this.id + "M];");
						}
					} else {
						out.println("\tmonYear.innerHTML = __" + this.id + "LabelMonthsOfTheYear[__" + this.id + "M] + ' ' + __" + this.id + "Y;");
					}
				
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
	
				// Change date state forward OR backward by 1 Month and update the calendar.
				out.println("function " + this.id + "MD(move) {try {");
					// Begin changes to Month
					out.println("\t__" + this.id + "Ignore=true;");
					out.println("\t__" + this.id + "MonthTicks=800;");
					out.println("\t__" + this.id + "MonthDelta=move;");
					out.println("\t" + this.id + "MonthChangeUpdate(true);");
				out.println("} catch (e) {ui1ErrorLog(e);}}");
			
				// Stop continuous change of Month.
				out.println("function " + this.id + "MU(move) {try {");
					// Cancel the pending month change
					out.println("\twindow.clearTimeout(__" + this.id + "MonthTimer);");
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
				// Change date state forward OR backward by 1 Month and update the calendar.
				out.println("function " + this.id + "MonthChangeUpdate(firstCall) {try {");
					// Every call reschedules itself; later calls shrink the delay by 400ms down to 200ms
					out.println("\tif (!firstCall) {");
					out.println("\t\t__" + this.id + "MonthTicks -= 400;");
					out.println("\t\tif (__" + this.id + "MonthTicks < 200) __" + this.id + "MonthTicks = 200;");
					out.println("\t}");
					out.println("\t__" + this.id + "MonthTimer=window.setTimeout('" + this.id + "MonthChangeUpdate(false)', __" + this.id + "MonthTicks);");
					out.println("\t");
					
					// Wrap '-1' to '11' of the previous year OR '12' to '0' of the next year
					out.println(" \t__" + this.id + "M += __" + this.id + "MonthDelta;");
					out.println(" \tif (__" + this.id + "M < 0) {");
					out.println(" \t\t__" + this.id + "M = 11;");
					out.println(" \t\t__" + this.id + "Y--;");
					out.println(" \t}");
					out.println(" \tif (__" + this.id + "M > 11) {");
					out.println(" \t\t__" + this.id + "M = 0;");
					out.println(" \t\t__" + this.id + "Y++;");
					out.println(" \t}");
					// Redraw the Calendar
					out.println("\t" + this.id + "Update();");
					// Month Change Event
					if (this.onmonthchange != null) {
						out.println(this.onmonthchange);
					}
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
				
				// Set full date value to userinput Control
				out.println("function " + this.id + "SetValue(y, m, d) {try {");
					// Let the next document click close the popup
					out.println("\t__" + this.id + "Ignore=false;");
					// Format the selected date according to the date pattern
					if (classicDateFormat) {
						// Writing the full month label produces the same form that OnBlurEvent
						// accepts without rewriting.
						out.println("\tvar v = __" + this.id + "LabelMonthsOfTheYear[m] + ' ' + d + ', ' + y;");
					} else if (yearMonthDayFormat) {
						// m is zero-based here, so 1 is added, and month and day are zero-padded.
						// For example, (2024, 2, 5) with "-" gives "2024-03-05".
						out.println("\tvar v = y + '" + separator + "' + ((m + 1) < 10 ? '0' : '') + (m + 1) + '" + separator + "' + (d < 10 ? '0' : '') + d;");
					} else {
						out.println("\tvar v = (d < 10 ? '0' : '') + d + '" + separator + "' + ((m + 1) < 10 ? '0' : '') + (m + 1) + '" + separator + "' + y;");
					}
					// Update DHTML with formatted date
					out.println("\tvar input = document.getElementById(\"" + this.id + "\");");
					out.println("\tinput.value = v;");
					// A picked date becomes the value restored when a later blur rejects input.
					out.println("\t__" + this.id + "LastKnownGoodValue=v;");
					if (this.onchange != null) {
						out.println(this.onchange);
					}
					
					
				out.println("} catch (e) {ui1ErrorLog(e);}}");
	
				
				// Initialize and attach to 'OnClick' of Document for Close Popup purposes.
				out.println("function " + this.id + "OnClickEvent() {try {");
					out.println("\tvar pop = document.getElementById(\"" + this.id + "_pop\");");
					// The flag suppresses only one close. It is reset here so the next outside
					// click closes the popup.
					out.println("\tif (!__" + this.id + "Ignore)");
					out.println("\t\tpop.style.display 	= \"none\";");
					out.println("\t__" + this.id + "Ignore=false;");
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
				// Update Date when input is manually blur'ed
				out.println("function " + this.id + "OnBlurEvent() {try {");
					out.println("\tvar input = document.getElementById(\"" + this.id + "\");");
					out.println("\tvar v = input.value;");
	
					out.println("\tvar good = false;");
					if (classicDateFormat) {
						// Split "Month D, YYYY" into its parts
						out.println("\tvar p = v.replace(',','').split(\" \");");
						out.println("\tvar m = p[0];");
						out.println("\tvar d = parseInt(p[1], 10);");
						out.println("\tvar y = parseInt(p[2], 10);");
					} else if (yearMonthDayFormat){
						out.println("\tvar p = v.split(\"" + separator + "\");");
						out.println("\tvar m = parseInt(p[1], 10);");
						out.println("\tvar d = parseInt(p[2], 10);");
						out.println("\tvar y = parseInt(p[0], 10);");
					} else {
						out.println("\tvar p = v.split(\"" + separator + "\");");
						out.println("\tvar m = parseInt(p[1], 10);");
						out.println("\tvar d = parseInt(p[0], 10);");
						out.println("\tvar y = parseInt(p[2], 10);");
					}
					
					out.println("\tif (!isNaN(d) && !isNaN(y) && d != null && y != null) {");
						// The day is checked against 1–31 regardless of month, and the year must
						// be 1970–2050. Values outside these ranges revert to the last good value.
						out.println("\t\tif (d >= 1 && d <= 31 && y >= 1970 && y <= 2050)");
						out.println("\t\t\tgood = true;");
					out.println("\t}");
					
					if (classicDateFormat) {
						// Reject values containing a minus sign(-)
						out.println("\tif (v.indexOf(\"-\") != -1)");
						out.println("\t\tgood = false;");
						
						// Day is inbounds, validate the month name; a three-letter abbreviation is expanded (Jul -> July)
						out.println("\tif (good) {");
							out.println("\t\tgood = false;");
							out.println("\t\tfor (var x = 0; x < __" + this.id + "LabelMonthsOfTheYear.length; x++) {");
								// Matches full month name
								out.println("\t\t\tif (__" + this.id + "LabelMonthsOfTheYear[x] == m) {");
								out.println("\t\t\t\tgood = true;");
								out.println("\t\t\t}");
								// Matches abbreviated month name
								out.println("\t\t\tif (__" + this.id + "LabelMonthsOfTheYear[x].substring(0,3).toLowerCase() == m.toLowerCase()) {");
								out.println("\t\t\t\tgood = true;");
								// Write the expanded name back to the input
								out.println("\t\t\t\tm = __" + this.id + "LabelMonthsOfTheYear[x];");
								out.println("\t\t\t\tv = m + ' ' + d + ', ' + y;");
								out.println("\t\t\t\tinput.value = v;");
								out.println("\t\t\t}");
							out.println("\t\t}");
						out.println("\t}");
					} else {
						// Here m is still the typed 1-based month, so 1–12 is the valid range.
						out.println("\tif (isNaN(m) || m == null || m < 1 || m > 12) {");
							out.println("\t\tgood = false;");
						out.println("\t}");
					}
					
					// Is this a valid date when instantiated?
					out.println("\tif (good) {");
						out.println("\t\tvar date = null;");
						if (classicDateFormat) {
							out.println("\t\ttry { var date = new Date(v); } catch (e) {ui1ErrorLog(e);}");
						} else {
							out.println("\t\ttry { var date = new Date(y, m, d); } catch (e) {ui1ErrorLog(e);}");
						}
						out.println("\t\tif (date == null)");
						out.println("\t\t\tgood = false;");
					out.println("\t}");
					
					// Remember a valid value
					out.println("\tif (good)");
					out.println("\t\t__" + this.id + "LastKnownGoodValue=v;");
					
					// Otherwise restore the last valid value
					out.println("\telse ");
					out.println("\t\tinput.value = __" + this.id + "LastKnownGoodValue;");
					
					// onchange runs on every blur, including when the input was rejected and
					// restored.
					if (this.onchange != null) {
						out.println(this.onchange);
					}
					
				out.println("} catch (e) {ui1ErrorLog(e);}}");
				
				//
				// START CALENDAR STATE INITIALIZATION
				//
				
				// Initialize Date State. 
				out.println("__" + this.id + "LastKnownGoodValue=\"" + encodeJavaScriptString(this.value) + "\";");
				// The browsing and selection state stays null until Open fills it from the input.
				out.println("__" + this.id + "Y=null;");
				out.println("__" + this.id + "M=null;");
				out.println("__" + this.id + "D=null;");
				out.println("__" + this.id + "IY=null;");
				out.println("__" + this.id + "IM=null;");
				out.println("__" + this.id + "ID=null;");
				out.println("__" + this.id + "MonthDelta=null;");
				out.println("__" + this.id + "MonthTimer=null;");
				out.println("__" + this.id + "MonthTicks=null;");
				out.println("__" + this.id + "Ignore=false;");
				
				// Month and weekday labels. 
				String[] months = getFullMonthStrings();
				String[] days = getWeekdayStrings();
				// Indices 0–11 line up with JavaScript getMonth values.
				out.println("__" + this.id + "LabelMonthsOfTheYear=new Array(\"" + months[0] + "\",\"" + months[1] + "\",\"" + months[2] + "\",\"" + months[3] + "\",\"" + months[4] + "\",\"" + months[5] + "\",\"" + months[6] + "\",\"" + months[7] + "\",\"" + months[8] + "\",\"" + months[9] + "\",\"" + months[10] + "\",\"" + months[11] + "\");");
				// Configured weekdayCharacters must split into at least seven comma-separated
				// entries. Fewer throw ArrayIndexOutOfBoundsException, which is rethrown as
				// JspTagException, and extra entries are ignored.
				out.println("__" + this.id + "LabelDaysOfTheWeek=new Array(\"" + days[0] + "\",\"" + days[1] + "\",\"" + days[2] + "\",\"" + days[3] + "\",\"" + days[4] + "\",\"" + days[5] + "\",\"" + days[6] + "\");");
				
				// Close the popup on document clicks.
				out.println("ui1AttachEvent(document, 'click', " + this.id + "OnClickEvent);");
				
				out.println("</script>");
			}
			return SKIP_BODY;
        } catch(Exception ex) {
            // Any failure, including write errors, is reported as a JspTagException that keeps the
            // cause.
            throw new JspTagException(ex.getMessage(), ex);
        }		
    }

    /**
     * Closes the calendar tag.
     * 
     * @return Always returns EVAL_PAGE.
     */
    @Override
    public int doEndTag() {

    	return EVAL_PAGE;
    }	
    
    /**
     * Releases the tag.
     */
    public void release() {
    	// Only the id is cleared; the other attributes keep their last values.
    	this.id = null;
    }	
    
    /**
     * Escapes a value for use inside a double-quoted JavaScript string within a script block.
     *
     * @param text The value to escape; <code>null</code> is returned unchanged.
     * @return The escaped value.
     */
    private static String encodeJavaScriptString(String text) {
    	if (text == null) {
    		return null;
    	}
    	// Backslashes are escaped first so the backslashes added by the later replacements are not
    	// doubled. Turning "<" into \x3C keeps a value containing "</script>" from ending the
    	// script block early. For example, a"b becomes a\"b.
    	return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3C")
    			.replace("\r", "\\r").replace("\n", "\\n");
    }
    
    /**
     * Returns an array of strings representing the full month names in localized format.  (Example: January for English)
     *
     * @return An array of strings representing the full month names in localized format.
     */
    private String[] getFullMonthStrings() {
    	String[] months = new String[12];
    	SimpleDateFormat fullMonthFormatter = new SimpleDateFormat(this.monthFormat, this.locale);
    	Calendar calendar = Calendar.getInstance(this.locale);
    	// Only the month is reset, so the day of month is today's. Calendar.add clamps the day to
    	// the month's end, for example Jan 31 to Feb 28 to Mar 28. Every month is still visited
    	// once, so the names come out right.
    	calendar.set(Calendar.MONTH, 0);
    	for (int i=0; i<12; i++) {
    		months[i] = fullMonthFormatter.format(calendar.getTime());
    		calendar.add(Calendar.MONTH, 1);	// Increment to next month.
    	}
    	return months;
    }
    
    /**
     * Returns the weekday labels from Sunday to Saturday, either the configured characters or the
     * first letter of the locale's short weekday names.
     *
     * @return The weekday labels.
     */
    private String[] getWeekdayStrings() {
    	String[] days = new String[7];
    	if (this.weekdayCharacters != null && this.weekdayCharacters.length() > 0) {
    		days = weekdayCharacters.split(",");
    	} else {
    		SimpleDateFormat shortDayFormatter = new SimpleDateFormat("EEE", this.locale);
    		Calendar calendar = Calendar.getInstance(this.locale);
    		// DAY_OF_WEEK 1 is Calendar.SUNDAY, so labels always start on Sunday whatever the
    		// locale's first weekday is. This matches the grid, which starts on JavaScript day 0.
    		calendar.set(Calendar.DAY_OF_WEEK, 1);
    		for (int i=0; i<7; i++) {
    			days[i] = String.valueOf(shortDayFormatter.format(calendar.getTime()).charAt(0));
    			calendar.add(Calendar.DAY_OF_WEEK, 1);	// Increment to next day.
    		}
    	}
    	
    	return days;
    }
}
