package com.dranotix.ui1;

/**
 * The configuration of a column in a {@link Datatable2Tag}.
 */
public class Datatable2Column {
	/**
	 * The default width of columns which contain icons
	 */
	public static final int					ICON_COLUMN_WIDTH = 44;

	/**
	 * The width of any header icon.
	 */
	public static final int					HEADER_ICON_WIDTH = 20;
	/**
	 * The height of any header icon.
	 */
	public static final int					HEADER_ICON_HEIGHT = 20;
	/**
	 * String attributes start as null, meaning "not set". Align starts as "left", width as 1, and
	 * sortable and visible as true. Datatable2ColumnTag uses the same defaults, so an attribute
	 * left off the JSP tag gives the same value as an untouched Datatable2Column.
	 */
	private String							id = null;
	private String							property = null;
	private String							tooltipProperty = null;
	private String							boldProperty = null;
	private String							disabledProperty = null;
	private String							type = null;
	private String							align = "left";
	private String							text = null;
	private String							iconPath = null;
	private String							exportText = null;
	private String							namespace = null;
	private String							className = null;
	private String							dataColumn = null;
	private int								width = 1;
	private int								extraWidthForAutoResize = 0;
	private boolean							sortable = true;
	private boolean							visible = true;

	/**
	 * Gets the column ID.
	 * 
	 * @return the column ID.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the alignment of the columns content.
	 * 
	 * @return the alignment.
	 */
	public String getAlign() {
		return align;
	}

	/**
	 * Gets the POJO property name which is associated with the column.
	 * 
	 * @return the property name.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Gets the POJO property name which is associated with a tooltip for this column's value.
	 * 
	 * @return the tooltip property name, or null if not set
	 */
	public String getTooltipProperty() {
		return tooltipProperty;
	}
	
	/**
	 * Gets the POJO property name which is associated with determining whether the content in this column is bold or not.
	 * 
	 * @return the bold property name, or null if not set
	 */
	public String getBoldProperty() {
		return boldProperty;
	}
	
	/**
	 * Gets the POJO property name which is associated with determining whether the content in this column is disabled (grey) or not.
	 * 
	 * @return the disabled property name, or null if not set
	 */
	public String getDisabledProperty() {
		return disabledProperty;
	}
	
	/**
	 * Gets the type of the content in this column
	 * 
	 * @return the type, or null if not set.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Gets the name for the column.  If not set, then it will inherit the name from the actual POJO property.
	 * 
	 * @return the column name, or null if displaying values from the POJO property.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Gets the path to the icon to display in this column.  Only used if the data column type is "icon".
	 * 
	 * @return the icon path, or null if not set.
	 */
	public String getIconPath() {
		return iconPath;
	}
	
	/**
	 * Gets a custom namespace to use when listening to columns events.
	 * 
	 * @return a custom namespace to use.
	 */
	public String getNamespace() {
		return namespace;
	}
	
	/**
	 * Returns the class name given to setClassName, or null if it was never set.
	 * Datatable2ColumnTag copies it from its className attribute.
	 */
	public String getClassName() {
		return className;
	}
	
	/**
	 * Gets the column number to place data into.
	 * 
	 * @return a column number, or null for the ID if none was explicitly set.
	 */
	public String getDataColumn() {
		// No fallback is applied here; null is returned as is when no data column was set.
		return dataColumn;
	}
	
	/**
	 * Gets the text to export for this column.  If one is not specified the table
	 * displayed value will be used.
	 * 
	 * @return the export text, or null if not set.
	 */
	public String getExportText() {
		return exportText;
	}
	
	/**
	 * Gets the width of the column.
	 * 
	 * @return the column width.
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * Gets extra width in the column, used for expanding the data so it takes up the full
	 * allotted width.
	 * 
	 * @return extra width for auto resizing.
	 */
	public int getExtraWidthForAutoResize() {
		return extraWidthForAutoResize;
	}
	
	/**
	 * Gets whether the column is sortable or not.
	 * 
	 * @return true if the column content can be sorted, false otherwise.
	 */
	public boolean isSortable() {
		return sortable;
	}
	
	/**
	 * Gets whether the column contains icon data or not.
	 * 
	 * @return true if the column contains icon data, false otherwise.
	 */
	public boolean isIcon() {
		// The type is lowercased before comparing, so "icon", "Icon" and "ICON" all count. A null
		// type is never an icon.
		if ((getType() != null) && ("icon".equals(getType().toLowerCase()))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the same rule as isIcon but with "html". A null type gives false, and since both tests
	 * compare one type value, a column is never both icon and HTML.
	 */
	public boolean isHTML() {
		if ((getType() != null) && ("html".equals(getType().toLowerCase()))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gets whether the column should be visible in the table or not.
	 * 
	 * @return true if the column is visible, false otherwise.
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets the unique ID of the datatable column.
	 *
	 * @param value	The ID of the datatable column.
	 */
	public void setId(String value) {
		id = value;
	}
	
	/**
	 * Sets the Align of the datatable column.
	 *
	 * @param value	The align of the datatable column.
	 */
	public void setAlign(String value) {
		align = value;
	}
	
	/**
	 * Sets the property name of the datatable column.
	 *
	 * @param value	The property name of the datatable column.
	 */
	public void setProperty(String value) {
		property = value;
	}
	
	/**
	 * Sets the name of the property which contains the tooltip text for this table column.
	 * 
	 * @param value the property name which contains the tooltip.
	 */
	public void setTooltipProperty(String value) {
		tooltipProperty = value;
	}
	
	/**
	 * Sets the name of the property which indicates whether the content in this column is bold or not.
	 * 
	 * @param value the property name which indicates whether the content in this column should be displayed as bold.
	 */
	public void setBoldProperty(String value) {
		boldProperty = value;
	}

	/**
	 * Sets the name of the property which indicates whether the content in this column is disabled or not.
	 * 
	 * @param value the property name which indicates whether the content in this column should be displayed as disabled.
	 */
	public void setDisabledProperty(String value) {
		disabledProperty = value;
	}
	
	/**
	 * Sets the type of the content in this column.
	 * 
	 * @param value the type of the content in this column.
	 */
	public void setType(String value) {
		type = value;
	}
	
	/**
	 * Sets the name for this column.  If not set, then it will inherit the name from the actual POJO property.
	 * 
	 * @param value Text for the datatable column.
	 */
	public void setText(String value) {
		text = value;
	}
	
	/**
	 * Sets the path to the icon to display in this column.  Only used if the data column type is "icon".
	 * 
	 * @param value the icon path.
	 */
	public void setIconPath(String value) {
		iconPath = value;
	}
	
	/**
	 * Sets the desired name for listening to a column's even.  If not set, there 
	 * is a default namespace.
	 * 
	 * @param value The namespace to listen to the column, e.g. "ResourcesServiceToolTip"
	 */
	public void setNamespace(String value) {
		namespace = value;
	}
	
	public void setClassName(String className) {
		this.className = className;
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
	public void setWidth(int value) {
		// The value is stored unchanged; nothing checks its range.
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
	 * Sets the column ID on which to place the column data.
	 * 
	 * @param dataColumn The column ID.  
	 */
	public void setDataColumn(String dataColumn) {
		// Stored as given. Null is kept and left for the caller to interpret.
		this.dataColumn = dataColumn;
	}
}
