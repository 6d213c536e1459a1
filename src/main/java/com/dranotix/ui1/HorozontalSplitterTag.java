package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Used to inject a line into the HTML as a horizontal splitter.
 * <p>With the id "splitter1" the output looks like:</p>
 * <p><pre><code>
<div id="splitter1"><img src="images/splitter.gif" height="4" width="100%" /></div>
 * </code></pre>
 */
public class HorozontalSplitterTag extends TagSupport {
  private String      id = null;

  private static final long serialVersionUID = 1L;

  /**
   * Gets the ID of the splitter.
   * @return a String object, the ID of the splitter.
   * @see #setId
   */
  public String getId() {
    return this.id;
  }

  /**
   * Sets the ID of the splitter.
   * @param value is the ID value of the splitter.
   * @see #getId
   */
  public void setId( String value ) {
    this.id = value;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      out.print( "<div" );
      if ( this.id != null ) {
        out.print( " id=\"" + this.id + "\"" );
      }
      // The image path comes from Images.SPLITTER, so it follows any base path passed to
      // Images.init. "images/splitter.gif" in the class example is the default base. Height is
      // fixed at 4 pixels and width at 100%.
      out.print( "><img src=\"" + Images.SPLITTER + "\" height=\"4\" width=\"100%\" />" );
      out.print( "</div>" );
      // The body is ignored; the whole splitter is written here.
      return SKIP_BODY;
    } catch ( Exception ex ) {
      throw new JspTagException( ex.getMessage(), ex );
    }
  }
  
  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag() {
    return EVAL_PAGE;
  }
  
  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#release()
   */
  public void release() {
	  this.id = null;
  }
}
