package com.dranotix.ui1;

import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The Paging2Tag adds elements to a page that display the currently shown page
 * and the total number of pages. It will also provide the user with buttons
 * that allow them to jump by one page at a time or jump to either the first or
 * the last page. These symbols shall be supplied by this component rather than
 * requiring the webpage to provide it.
 */
public class Paging2Tag extends TagSupport {

	/**
	 * Defaults to "paging" in doStartTag. It prefixes the hidden field "<id>_offset" and the
	 * script function "<id>SetOffset", so two paging tags on one page need distinct ids.
	 */
	private String id = null;

	private int from = 0;
	private int to = 10;
	private int total = 100;
	/**
	 * MessageFormat arguments are {0}=from, {1}=to, {2}=total. For example, 11, 20, 100 gives
	 * "Item 11 to 20 of 100". The integer style groups digits by locale, so 1000 prints as "1,000"
	 * under Locale.US.
	 */
	private String stringFormat = "Item {0,number,integer} to {1,number,integer} of {2,number,integer}";
	private Locale locale = Locale.US;

	private String stringFirst = "First";
	private String stringBack = "Back";
	private String stringNext = "Next";
	private String stringLast = "Last";

	/**
	 * The information needed to allow for paging. The "first" Allows the user
	 * to go to the first page in a series. "back" provides information for the
	 * component on how to go to the previous page. "next" provides information
	 * on how to go to the next page, and "last" allows the user to go to the
	 * last page in the series.
	 */
	private String onfirst = null;
	private String onback = null;
	private String onnext = null;
	private String onlast = null;

	/**
	 * Script run before the action of any of the paging buttons.
	 */
	private String onpage;

	private int offset = 0;

	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setStringFormat(String stringFormat) {
		this.stringFormat = stringFormat;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setStringLast(String stringLast) {
		this.stringLast = stringLast;
	}

	public void setStringNext(String stringNext) {
		this.stringNext = stringNext;
	}

	public void setStringBack(String stringBack) {
		this.stringBack = stringBack;
	}

	public void setStringFirst(String stringFirst) {
		this.stringFirst = stringFirst;
	}

	public void setOnback(String onback) {
		this.onback = onback;
	}

	public void setOnfirst(String onfirst) {
		this.onfirst = onfirst;
	}

	public void setOnlast(String onlast) {
		this.onlast = onlast;
	}

	public void setOnnext(String onnext) {
		this.onnext = onnext;
	}

	public void setOnpage(String onpage) {
		this.onpage = onpage;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			if (id == null) {
				id = "paging";
			}
			// A from of 0 writes nothing at all: no table, no hidden offset field and no SetOffset
			// function. Page scripts must not assume these exist.
			if (from == 0) {
				return SKIP_BODY;
			}

			out.println("<table>");
			out.println("<tbody>");
			out.println("<tr>");
			out.print("<td class=\"paging_text\" valign=\"top\">");
			// The pattern is parsed on every call. A malformed stringFormat fails here and
			// surfaces as the JspTagException below.
			MessageFormat format = new MessageFormat(stringFormat, locale);
			out.println(format.format(new Object[] { Integer.valueOf(from), Integer.valueOf(to), Integer.valueOf(total) }));
			out.println("</td>");
			out.println("<td nowrap=\"nowrap\">");

			// onfirst, onback, onnext, and onlast contain routines to
			// be executed when the buttons which activate them are
			// clicked. If onpage is valid, then it is combined with the
			// others. From here on, "finalonpage" shall be used in place
			// of onpage.

			// finalonpage contains the javascript to be used whenever the
			// user clicks the buttons.
			String finalOnpage = onpage;

			// if onpage is found, then assure it ends with an ';' and
			// then wrap it to ensure that it doesn't throw an error.
			if (finalOnpage != null) {
				if (!finalOnpage.endsWith(";"))
					finalOnpage += ';';
				// The wrapper logs any error from onpage, so the button's own script appended
				// after it still runs. For example, "save()" becomes "try{save();} catch (e)
				// {ui1ErrorLog(e);}".
				finalOnpage = "try{" + finalOnpage + "} catch (e) {ui1ErrorLog(e);}";
			} else {
				finalOnpage = ""; // otherwise assign an empty string to finalonpage
			}

			// A button with a null or empty handler is still rendered but gets class img_disabled.
			// Its onclick then runs only the onpage wrapper.
			out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onfirst != null && onfirst.length() != 0) ? onfirst : "") + "\"><img src=\"" + Images.PAGING_FIRST + "\" " + ((onfirst != null && onfirst.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringFirst + "\"></a>");
			out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onback != null && onback.length() != 0) ? onback : "") + "\"><img src=\"" + Images.PAGING_BACK + "\" " + ((onback != null && onback.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringBack + "\"></a>");
			out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onnext != null && onnext.length() != 0) ? onnext : "") + "\"><img src=\"" + Images.PAGING_NEXT + "\" " + ((onnext != null && onnext.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringNext + "\"></a>");
			out.println("<a href=\"javascript:void(0)\" onclick=\"" + finalOnpage + "" + ((onlast != null && onlast.length() != 0) ? onlast : "") + "\"><img src=\"" + Images.PAGING_LAST + "\" " + ((onlast != null && onlast.length() != 0) ? "" : "class=\"img_disabled\"") + " height=\"16\" width=\"16\" alt=\"" + stringLast + "\"></a>");

			out.println("</td>");
			out.println("</tr>");
			out.println("</tbody>");
			out.println("</table>");
			// The hidden field submits offset with the form. The generated "<id>SetOffset(to)"
			// overwrites its value in the browser.
			out.println("<input type=\"hidden\" id=\"" + id + "_offset\" name=\"" + id + "_offset\" value=\"" + String.valueOf(offset) + "\" />");
			out.println("<script type=\"text/javascript\">");
			out.println("function " + id + "SetOffset(to) {");
			out.println("\ttry {");
			out.println("\t\tvar ooffset = document.getElementById(\"" + id + "_offset\");");
			out.println("\t\tooffset.value = to;");
			out.println("\t}");
			out.println("\tcatch (e) {ui1ErrorLog(e);}");
			out.println("}");
			out.println("</script>");
		} catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}

		return SKIP_BODY;
	}

	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}

	@Override
	public void release() {
		// Only id is cleared, since doStartTag may have replaced a null id with the default.
		id = null;
	}
}
