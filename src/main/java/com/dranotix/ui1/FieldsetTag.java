package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A class for generating an HTML fieldset.
 * <p>
 * 
 * Example:
 * 
 * <pre>
 * &lt;dd:fieldset id=&quot;testID&quot; text=&quot;Hello World!&quot; /&gt;
 * </pre>
 * 
 * will generate:
 * 
 * <pre>
 *   &lt;fieldset id=&quot;testID&quot;&gt;
 *     &lt;legend&gt;Hello World!&lt;/legend&gt;
 *     &lt;div&gt;...&lt;/div&gt;
 *   &lt;/fieldset&gt;
 * </pre>
 * 
 */
public class FieldsetTag extends TagSupport {
  private String      id;
  private String      divID;
  private String      text;
  private String      className;
  private String      style;
  private boolean     collapsible = false;
  private String      divStyle;

  private static final long serialVersionUID = 1L;

  /*
   * Constructor
   */
  public FieldsetTag() {
    // className and collapsible keep their field defaults of null and false.
    id = null;
    divID = null;
    text = null;
    style = null;
    divStyle = null;
  }

  /**
   * Gets the ID of the fieldset.
   * 
   * @return a String object, the ID of the fieldset tag.
   * @see #setId
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the ID of the fieldset.
   * 
   * @param value
   *          is the ID value of the fieldset tag.
   * @see #getId
   */
  public void setId(String value) {
    id = value;
  }

  /**
   * sets the divID of the fieldset.
   * 
   * @param value
   *          is the ID value of the div tag.
   */
  public void setDivID(String value) {
    divID = value;
  }

  /**
   * Sets the text for the legend on the fieldset.
   * 
   * @param value
   *          The text value for the fieldset legend.
   */
  public void setText(String value) {
    text = value;
  }

  /**
   * Sets the class name of the fieldset tag.
   * 
   * @param value
   *          The text value for the fieldset.
   */
  public void setClassName(String value) {
    className = value;
  }

  /**
   * Sets the style of the fieldset.
   * 
   * @param value
   *          is the style.
   */
  public void setStyle(String value) {
      style = value;
  }

  /**
   * Set whether the fieldset should be collapsible or not.
   * 
   * @param value is whether the fieldset should be collapsible or not.
   */
  public void setCollapsible(boolean value) {
      collapsible = value;
  }

  /**
   * Sets the style of the div.
   * 
   * @param value
   *          is the style.
   */
  public void setDivStyle(String value) {
    divStyle = value;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      out.print("<fieldset");
      if (id != null) {
        out.print(" id=\"" + id + "\"");
      }
      if (className != null) {
        out.print(" class=\"" + className +"\"");
      }
      // The style always starts with "padding: 0;". A user style is appended after it, so it can
      // override the padding because later inline declarations win.
      if (style != null)
    	out.print(" style=\"padding: 0; "+style+" \">");
      else
    	out.print(" style=\"padding: 0;\">");
      // A legend is written only when text is set, and the text is HTML-encoded.
      if (text != null) {
    	out.print("<legend ");
        // The legend id is the fieldset id plus "_legend", e.g. "testID_legend".
        if (id != null)
          out.print("id=\"" + id + "_legend\"");
        if (collapsible)
          out.print(" class=\"fieldset-toggle\"");
        out.print(">");
        // The toggle icon span goes before the legend text and appears only for collapsible
        // fieldsets.
        if (collapsible)
          out.print("<span class=\"fieldset-toggle-icon toggle-element opened\"></span>");
        out.print(EncodingUtilities.encodeHTML(text) + "</legend>");
      }
      // Without divStyle the div gets the default padding, plus overflow:auto when a divID is
      // given. A given divStyle replaces the default style entirely.
      if (divID == null)
        if (divStyle == null)
          out.print("<div style=\"padding:0 2px 0 14px;\">");
        else
          out.print("<div style=\"" + divStyle + "\">");
      else if (divStyle == null)
        out.print("<div id=\"" + divID + "\" style=\"padding:0 2px 0 14px;overflow:auto;\">");
      else
        out.print("<div id=\"" + divID + "\" style=\"" + divStyle + "\">");
      // The body is written inside the open div. doEndTag closes the div and then the fieldset, so
      // the two methods must stay paired.
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception ex) {
      // Any failure, including an IOException from the writer, is rethrown as a JspTagException
      // that keeps the cause.
      throw new JspTagException(ex.getMessage(), ex);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      out.print("</div>");
      out.println("</fieldset>");
      return EVAL_PAGE;
    }
    catch (Exception ex) {
      throw new JspTagException(ex.getMessage(), ex);
    }
  }

  public void release() {
    id = null;
  }
}
