package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class InfoBoxTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  protected String            id              = null;
  protected String            icon            = null;
  protected String            text            = null;
  protected boolean           open            = true;
  protected String            link            = null;
  protected String            onopen          = null;
  protected String            onclose         = null;
  protected boolean           collapsable     = true;

  /**
   * Gets the ID of the infobox.
   *
   * @return a String object, the ID of the infobox
   * @see #setId
   */
  public String getId() {
    return this.id;
  }

  /**
   * Sets the unique ID of the infobox.
   *
   * @param      value	          The ID of the infobox.
   */
  public void setId( String value ) {
    this.id = value;
  }

  /**
   * Sets the icon to display in the titlebar of the infobox.
   *
   * @param      value	          The icon to use on the infobox.
   */
  public void setIcon( String value ) {
    this.icon = value;
  }

  /**
   * Sets the title text shown in the infoboxTitle.
   * @param      value	          The text to use for the infobox.
   */
  public void setText( String value ) {
    this.text = value;
  }

  /**
   * False for if you want the box closed by default. True 
   * for open, which is the default.
   * @param      value	          Boolean value to use for open property
   */
  public void setOpen( boolean value ) {
    this.open = value;
  }
  
  /**
   * Set this if you want an href included with your infoBoxTitle text
   * @param      value	          The href to include with this link.
   */
  public void setLink( String value ) {
    this.link = value;
  }

  /**
   * Use this attribute to set which javascript action to take when the box is opened
   * @param      value	          The javascript action to take on box open.
   */
  public void setOnopen( String value ) {
    this.onopen = value;
  }

  /**
   * Use this attribute to set which javascript action to take when the box is closed
   * @param      value	          The javascript action to take on box close.
   */
  public void setOnclose( String value ) {
    this.onclose = value;
  }

  /**
   * Set this to true if you want the box to close and open upon the user's clicking on the icon
   * next to the text in the infoBoxTitle.
   * @param      value	          Determines if the collapse icon is displayed or not.
   */
  public void setCollapsable( boolean value ) {
    this.collapsable = value;
  }
  

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      // A missing id becomes "infoBox" and is stored on the tag, so doEndTag uses the same name.
      // Each box on a page needs its own id, because the id names its elements and a page-level
      // toggle function.
      if ( id == null ) {
        id = "infoBox";
      }
      
      //infoBox should cover both parts of this box
      out.print("<div");
      out.print(" id=\""+id +"\"");
      out.println(" class=\"infobox\">");

      //title
      out.print("<div class=\"infobox_title\" onselectstart=\"return false;\">");
      
      //if collapsable, then have the open/close arrow - else just have nothing except a nessasary spacer
      if( collapsable ) {
        // The arrow shows the action a click will take: INFOBOX_OPEN while closed and
        // INFOBOX_CLOSE while open. The toggle script swaps them the same way. Enter (13) and
        // Space (32) also toggle, and tabindex 0 makes the arrow focusable.
        out.print( "<img id=\"" + id +"_img\""
                   + " src=\"" + ( !open ? Images.INFOBOX_OPEN : Images.INFOBOX_CLOSE ) + "\""
                   + " height=\"16\" width=\"16\" align=\"absmiddle\""
                   + " onclick=\"" + id + "Toggle();\""
                   + " onkeydown=\"if (event.keyCode==13||event.keyCode==32) {" + id + "Toggle();}\""
                   + " tabindex=\"0\""
                   + " /> " );
      } else {
        // A non-collapsable box still gets an "_img" element, a blank spacer 1 pixel wide that
        // keeps the title aligned.
        out.print( "<img id=\"" + id +"_img\""
                   + " src=\"" + Images.BLANK + "\""
                   + " height=\"16\" width=\"1\" /> " );
      }
  
      if ( icon != null ) {
        out.print("<img id=\""+id+"_img\" src=\""+icon+"\" align=\"absmiddle\" /> ");
      }
        
      if ( link != null ) {
        out.print("<a href=\""+link+"\" class=\"infobox_title_link\">");
      }
        
      if ( text != null ) {
        // The title text is HTML-encoded before output.
        out.print(EncodingUtilities.encodeHTML( text ));
      }
      
      if ( link != null ) {
        out.print("</a>");
      }
            
      out.print("</div>");
        
      //Start content section
      out.print("<div class=\"infobox_content\"" );
      out.print(" id=\"" + id + "_content\"" );
      // A closed box starts hidden. The toggle treats an empty display value as open, so the open
      // state must leave display unset.
      if ( !open ) {
        out.print(" style=\"display:none;\"");
      }
      
      out.print(">");
      // The body is written inside the content div, and doEndTag closes the content and outer divs
      // in that order.
      return EVAL_BODY_INCLUDE;
    } catch ( Exception ex ) {
      throw new JspTagException( ex.getMessage(), ex );
    }
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      out.println("</div>"); //end content
      out.println("</div>"); //end infobox
      out.println("<script type=\"text/javascript\">");
      // The function name is the id plus "Toggle", e.g. "infoBoxToggle". The onclick and onkeydown
      // handlers written in doStartTag call this exact name.
      out.println("function " + id + "Toggle() {");
      out.println("\ttry {");
      out.println("\t\tvar oi\t= document.getElementById(\""+id+"_img\");");
      out.println("\t\tvar oc\t= document.getElementById(\""+id+"_content\");");
      // An empty display value means the content is visible, so this branch closes the box.
      out.println("\t\tif (oc.style.display == \"\") {");
      out.println("\t\t\toc.style.display = \"none\";");
      out.println("\t\t\toi.src = \""+Images.INFOBOX_OPEN+"\";");
      if( this.onclose != null ) {
        // The handler runs in its own try block, so an error is passed to ui1ErrorLog after the
        // icon has already been swapped.
        out.println("\t\t\ttry {"+this.onclose+"} catch (e) {ui1ErrorLog(e);}");
      }
      out.println("\t\t}");
      out.println("\t\telse {");
      out.println("\t\t\toc.style.display = \"\";");
      out.println("\t\t\toi.src = \""+Images.INFOBOX_CLOSE+"\";");
      if( this.onopen != null ) {
        out.println("\t\t\ttry {"+this.onopen+"} catch (e) {ui1ErrorLog(e);}");
      }
      out.println("\t\t}");
      out.println("\t} catch (e) {ui1ErrorLog(e);}");
      out.println("}");
      out.println("</script>");
      return EVAL_PAGE;
    } catch ( Exception ex ) {
      throw new JspTagException( ex.getMessage(), ex );
    }
  }
  
  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#release()
   */
  public void release() {
	  this.id = null;
	  this.text = null;
  }
}
