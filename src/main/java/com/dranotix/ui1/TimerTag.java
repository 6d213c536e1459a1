/*
 * Measures the server time spent rendering the tag body and writes a script that shows the elapsed
 * milliseconds in a browser alert.
 */
package com.dranotix.ui1;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class TimerTag extends TagSupport {

	private long start = 0l;
	private long end = 0l;

	private static final long serialVersionUID = 1L;

	public int doStartTag() throws JspException {
		start = System.currentTimeMillis();
		return Tag.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			end = System.currentTimeMillis();
			JspWriter out = pageContext.getOut();
			out.print("<script type=\"text/javascript\">");
			out.print("alert(\"Timer: ");
			// The time covers only the server-side work between doStartTag and doEndTag, not any
			// time in the browser.
			out.print(end-start);
			out.print(" Milliseconds\");");
			out.print("</script>");
			return Tag.EVAL_PAGE;
		}
		catch (IOException ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}

}
