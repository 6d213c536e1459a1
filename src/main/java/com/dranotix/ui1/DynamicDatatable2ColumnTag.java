/*
 * Passes a prebuilt list of Datatable2Column settings to the nearest enclosing Datatable2Tag, one
 * addChild call per entry in list order.
 */
package com.dranotix.ui1;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DynamicDatatable2ColumnTag extends TagSupport
{

  private List<Datatable2Column> columns;

  private static final long serialVersionUID = 1L;

  public List<Datatable2Column> getColumns() {
    return columns;
  }

  public void setColumns(List<Datatable2Column> columns) {
    this.columns = columns;
  }

  @Override
  public int doStartTag() throws JspException
  {
    Datatable2Tag parent = (Datatable2Tag) TagSupport.findAncestorWithClass(this, Datatable2Tag.class);
    // Does nothing outside a Datatable2Tag or when no list was set.
    if ((parent != null) && (columns != null))
    {
      for (Datatable2Column c : columns)
      {
        parent.addChild(c);
      }
    }
    return SKIP_BODY;
  }

  @Override
  public int doEndTag()
  {
    return EVAL_PAGE;
  }
  
  @Override
  public void release() {
    // Clears only the inherited id; the column list stays set.
    id = null;
  }

}
