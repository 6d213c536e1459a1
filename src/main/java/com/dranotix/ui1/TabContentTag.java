package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
* The TabContentTag displays a content below the tab. It is only a container. You
* will use this tag and <code>tabitem</code> tags only inside the
* <code>tabgroup</code> tag to display tabbed content. You should specify
* <code>onpage</code> parameter for <code>tabitem</code> tag.
* <p>
* <i>Example 1:</i>
* <code>
* 		&lt;ui:tabgroup id="tabGroup"&gt;
* 			&lt;ui:tabitem text="Todays Tasks" onpage="selectTodaysTasks();" /&gt;
* 			&lt;ui:tabitem text="Next Week" onpage="selectNextWeek();" /&gt;
* 			&lt;ui:tabcontent id="tabContent0"&gt;
*			Show content for Today's Tasks.
*			&lt;/ui:tabcontent&gt;
*			&lt;ui:tabcontent id="tabContent1"&gt;
*			Show content for Next Week.
*			&lt;/ui:tabcontent&gt;
* 		&lt;/ui:tabgroup&gt;
* </code>
*/
public class TabContentTag extends TagSupport {
  
  private String id = null;
  private String tabGroupID = null;
  /**
   * Read in doStartTag from the request attribute "<tabGroupID>_selectedIndex".
   */
  private int selectedIndex = 0;
  private int requesterIndex = 0;
  
  private static final long serialVersionUID = 1L;
  
  public String getId() {
    return id;
  }
  
  public void setId(String id) {
    this.id = id;
  }
  
  public void setTabGroupID(String tabGroupID) {
    this.tabGroupID = tabGroupID;
  }

  /**
  * @return The current tab that the tag handler is on in the body processing
  */
  public int getMyIndex() {
    // Returns the index that the next isSelected call will test, not the selected tab.
    return requesterIndex;
  }
  
  /**
   * Each call advances requesterIndex, so it must be called exactly once per tab, in order. With
   * selectedIndex 1, successive calls return false, true, false.
   */
  public boolean isSelected() {
    if (selectedIndex == requesterIndex) {
      requesterIndex++;
      return true;
    }
    requesterIndex++;
    return false;
  }

  @Override
  public int doStartTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      
      if (id == null) {
        id = "tabContent";
      }
      
      if (tabGroupID == null) {
        tabGroupID = "tabGroup";
      }
      
      try {
        // The attribute must be a numeric String. A missing value (NumberFormatException) or one
        // of another type (ClassCastException) falls back to 0, the first tab.
        selectedIndex = Integer.parseInt((String) pageContext.getRequest().getAttribute(tabGroupID + "_selectedIndex"));
      } catch (Exception ex) {
        selectedIndex = 0;
      }
      
      // Reset on every start so a reused handler counts tabs from 0 again.
      requesterIndex = 0;
      
      out.print("<div");
      if (id != null) {
        out.print(" id=\"" + id + "\"");
      }
      out.print(" class=\"tab_content\" style=\"overflow:auto;position:relative;\">");
      
      return EVAL_BODY_INCLUDE;
    } catch (Exception ex) {
      throw new JspTagException(ex.getMessage(), ex);
    }
  }

  @Override
  public int doEndTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      out.println("</div>");
      return EVAL_PAGE;
    } catch (Exception ex) {
      throw new JspTagException(ex.getMessage(), ex);
    }
  }

  @Override
  public void release() {
    id = null;
  }
}
