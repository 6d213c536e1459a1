/*
 * Writes a text value into the page with HTML encoding, and can turn line breaks into br elements;
 * the tag body is ignored.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Class definition for the 'text' tag.
 *
 */
public class TextTag extends TagSupport {
	
	private String text = null;
	private boolean allowNewLines = false;
	
	private static final long serialVersionUID = 1L;

	public void setText(String text) {
		this.text = text;
	}
	
	public boolean isAllowNewLines() {
		return allowNewLines;
	}

	public void setAllowNewLines(boolean allowNewLines) {
		this.allowNewLines = allowNewLines;
	}

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			if (text!=null) {
				if (allowNewLines)
					out.print(EncodingUtilities.encodeHTML(text).replaceAll("\n", "<br />"));
				else
					out.print(EncodingUtilities.encodeHTML(text));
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
	
	public void release() {
		id = null;
	}
	
}
