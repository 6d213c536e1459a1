package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A class to insert a line into the HTML to represent a header splitter.
 */
public class HeaderSplitterTag extends TagSupport {
  private String    id = null;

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
      // This closes the current table cell and opens a new right-aligned one, so the tag belongs
      // inside a td of a table row. It never closes the cell it opens.
      out.print( "</td>" );
      out.print( "<td " );
      if ( this.id != null ) {
        out.print( " id=\"" + this.id + "\"" );
      }
      out.print( " valign=\"middle\" align=\"right\">" );
      // The body is ignored; the tag writes only the cell boundary.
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
