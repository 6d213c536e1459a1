package com.dranotix.ui1;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The JSP definition of a single column in a {@link Datatable2Tag}.
 * 
 */
public class Datatable2ColumnTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  /**
   * These fields take the attribute values from the JSP. Their defaults match Datatable2Column, so
   * an omitted attribute produces the same column as an unconfigured Datatable2Column.
   */
  private String          id = null;
  private String          property = null;
  private String          tooltipProperty = null;
  private String          boldProperty = null;
  private String          disabledProperty = null;
  private String          type = null;
  private String          align = "left";
  private String          text = null;
  private String          iconPath = null;
  private String          exportText = null;
  private String          namespace = null;
  private String          className = null;
  private String          dataColumn = null;
  private int             width = 1;
  private int             extraWidthForAutoResize = 0;
  private boolean         sortable = true;
  private boolean         visible = true;

  /**
   * Gets the column ID.
   * 
   * @return the column ID.
   */
  public String getId() {
    return this.id;
  }
  /**
   * Sets the unique ID of the datatable column.
   *
   * @param   value	          The ID of the datatable column.
   */
  public void setId( String value ) {
    this.id = value;
  }
  
  /**
   * Sets the Align of the datatable column.
   *
   * @param   value	          The align of the datatable column.
   */
  public void setAlign( String value ) {
    this.align = value;
  }

  /**
   * Sets the property name of the datatable column.
   *
   * @param   value	          The property name of the datatable column.
   */
  public void setProperty( String value ) {
    this.property = value;
  }
  
  /**
   * Sets the name of the property which contains the tooltip text for this table column.
   * 
   * @param value the property name which contains the tooltip.
   */
  public void setTooltipProperty(String value) {
    this.tooltipProperty = value;
  }
  
  /**
   * Sets the name of the property which indicates whether the content in this column is bold or not.
   * 
   * @param value the property name which indicates whether the content in this column should be displayed as bold.
   */
  public void setBoldProperty(String value) {
    this.boldProperty = value;
  }

  /**
   * Sets the name of the property which indicates whether the content in this column is disabled or not.
   * 
   * @param value the property name which indicates whether the content in this column should be displayed as disabled.
   */
  public void setDisabledProperty(String value) {
    this.disabledProperty = value;
  }
  
  /**
   * Sets the type of the content in this column.
   * 
   * @param value the type of the content in this column.
   */
  public void setType(String value) {
    this.type = value;
  }
  
  /**
   * Sets the name for this column.  If not set, then it will inherit the name from the actual POJO property.
   * 
   * @param value Text for the datatable column.
   */
  public void setText( String value ) {
    this.text = value;
  }
  
  /**
   * Sets the path to the icon to display in this column.  Only used if the data column type is "icon".
   * 
   * @param value the icon path.
   */
  public void setIconPath(String value) {
    this.iconPath = value;
  }

  /**
   * The value is copied into the Datatable2Column built in doStartTag.
   */
  public void setClassName(String className) {
	  this.className = className;
  }
  
  /**
   * Sets the desired name for listening to a column's even.  If not set, there 
   * is a default namespace.
   * 
   * @param value The namespace to listen to the column, e.g. "ResourcesServiceToolTip"
   */
  public void setNamespace( String value ) {
    this.namespace = value;
  }
  
  /**
   * Sets the text to export for this column.  If one is not specified the table 
   * displayed value will be used.
   * 
   * @param value the text to export for this column.
   */
  public void setExportText(String value) {
  	exportText = value;
  }
  
  /**
   * Sets the width of the datatable column.
   * 
   * @param value	Width of the datatable column.
   */
  public void setWidth( int value ) {
    width = value;
  }
  
  /**
   * Sets extra width for auto resizing the table.
   * 
   * @param value extra width.
   */
  public void setExtraWidthForAutoResize(int value) {
    extraWidthForAutoResize = value;
  }
  
  /**
   * Sets whether the column can sort.
   * 
   * @param value true if the column can be sorted, false otherwise.
   */
  public void setSortable(boolean value) {
    sortable = value;
  }
  
  /**
   * Sets whether the column is visible in the table.
   * 
   * @param value true if the column is visible, false otherwise.
   */
  public void setVisible(boolean value) {
    visible = value;
  }

  /**
   * Sets the column number of the datatable column.
   * If this is not set, the column ID is used.
   * 
   * @param dataColumn
   */
  public void setDataColumn(String dataColumn) {
	  this.dataColumn = dataColumn;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag() throws JspException {
    // Only the nearest enclosing Datatable2Tag receives the column. Outside such a tag nothing is
    // added and the attributes have no effect.
    Datatable2Tag parent = (Datatable2Tag)TagSupport.findAncestorWithClass(this, Datatable2Tag.class);
	if (parent != null)
	{
      // A new Datatable2Column is filled on every evaluation, so the parent keeps its own object.
      // Later changes to this tag's fields do not alter columns already handed over.
      Datatable2Column datatableColumn = new Datatable2Column();
      
      datatableColumn.setId(this.id);
      datatableColumn.setAlign(this.align);
      datatableColumn.setProperty(this.property);
      datatableColumn.setTooltipProperty(this.tooltipProperty);
      datatableColumn.setBoldProperty(this.boldProperty);
      datatableColumn.setDisabledProperty(this.disabledProperty);
      datatableColumn.setType(this.type);
      datatableColumn.setText(this.text);
      datatableColumn.setIconPath(this.iconPath);
      datatableColumn.setExportText(this.exportText);
      datatableColumn.setClassName(this.className);
      datatableColumn.setNamespace(this.namespace);
      datatableColumn.setWidth(this.width);
      datatableColumn.setExtraWidthForAutoResize(this.extraWidthForAutoResize);
      datatableColumn.setSortable(this.sortable);
      datatableColumn.setVisible(this.visible);
      datatableColumn.setDataColumn(this.dataColumn);

      // Each evaluation of this tag passes exactly one new column to the parent.
      parent.addChild(datatableColumn);
	}
    // Any body content is ignored; the column is defined only by attributes.
    return SKIP_BODY;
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
