package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
* The RadioGroupTag may be used to contain groups of &lt;ui:radio&gt; tags. There
* must be one of these tags for each group of radio tags on the page. A group
* of radio tags marked as &lt;ui:radio group="groupA" .../&gt;,
* &lt;ui:radio group="groupA" .../&gt;, &lt;ui:radio group="groupA" .../&gt; would
* belong to the same group as &lt;ui:radioGroup id="groupA" .../&gt; while a
* &lt;ui:radio group="groupB" .../&gt; would be from a different group.
*/
public class RadioGroupTag extends TagSupport {

	private String id = null;
	private String value = null;

	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Writes no markup of its own; the body is included as is. id and value are only held for
	 * other tags to read through the getters.
	 */
	@Override
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	@Override
	public void release() {
		id = null;
	}
}
