/*
 * Writes an HTML title element with the encoded text attribute; the body is skipped and a null
 * text gives an empty title.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class TitleTag extends TagSupport {
	
	private String text 	= null;

	private static final long serialVersionUID = 1L;

	public void setText(String text) {
		this.text = text;
	}

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			out.print("<title>");
			// The title element is written even when text is null, so the page always gets a title
			// element.
			if (text!=null) {
				out.print(EncodingUtilities.encodeHTML(text));
			}
			out.print("</title>");
			return Tag.SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspTagException(ex.getMessage(), ex);
		}
	}
	
	public int doEndTag() {
		return Tag.EVAL_PAGE;
	}
	
	public void release() {
		id = null;
	}
	
}
