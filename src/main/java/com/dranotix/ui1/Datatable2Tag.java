/*
 * Renders a JSP data table: an HTML header row, row tables (optionally split into collapsible
 * groups), hidden form inputs that carry selection, sort and view state, and an inline script that
 * drives selection, sorting, column dragging and resizing in the browser. doStartTag resolves the
 * id, restores the posted selection and viewstate on a POST, and opens the outer div. Nested
 * column tags then register through addChild while the body runs. doEndTag reorders the columns
 * from the viewstate, resolves the sort and group indices, and writes the header, rows, hidden
 * inputs and script in that order. When the request carries a CSV writer attribute, the same pass
 * writes header and row fields to it and returns before the inputs and script are printed.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;
import com.pelsavio.ds.ui1.util.PropertyUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag handler state lives in instance fields shared between doStartTag, addChild, doEndTag and the
 * private print helpers. release clears only id, so doStartTag resets the selection fields and the
 * cached viewstate column map itself before each use.
 */
public class Datatable2Tag extends TagSupport
{
	/**
	 * printTable compares an icon column's cell value with this marker; on a match it renders a
	 * small spinner div instead of an img element, with the row's tooltip as its title.
	 */
	public final static String CSS_ICON_LOADING_SPINNER_SMALL = "CSS_ICON_LOADING_SPINNER";
	
    private static final long serialVersionUID = 1L;
    /**
     * Extra pixels added to the summed column widths to size each group bar and the script's
     * GroupBarInitialWidth. For columns of 100 and 150 px the bar is 286 px wide and its inner
     * table 276 px.
     */
    private static final int WIDTH_OF_GROUPING = 36;
    /**
     * Prefix for every DOM id, hidden input name and generated script global or function, so two
     * tables on one page need different ids. doStartTag substitutes "datatable" when none is set.
     */
    private String id = null;
    /**
     * Replaced with an empty list in doStartTag, filled by addChild while the body runs, then
     * replaced by orderColumns with the viewstate order before any index is computed.
     */
    private List<Datatable2Column> columns = null;
    /**
     * Row objects; every cell, tooltip, bold and disabled value is read from them through
     * PropertyUtilities using the column's property names.
     */
    private List<?> list = null;
    private String ondblclick = null;
    /**
     * Property whose value becomes the row id; when null the row's position in the list is used,
     * so ids then change whenever the list order changes.
     */
    private String uniqueIdProperty = null;
    private String sortColumnName = null;
    private boolean sortAsc = true;
    private String onsort = null;
    private String onselect = null;
    private String textForNoItems = null;
    private boolean groupOpenByDefault = true;
    private String groupByColumnName = null;
    private IDatatable2GroupProvider groupProvider = null;
    private List<String> groupAbsoluteOrder = null;
    private List<String> allGroupNames = null;
    /**
     * Pipe-separated state: the first segment lists the sanitized names of groups whose open state
     * differs from the default, and each later segment describes one column as
     * "name,width=N,after=X".
     */
    private String viewstate = null;
    private String onviewstatechange = null;
    private boolean displayGroupCount = true;
    /**
     * When true, doStartTag ignores the posted selection for one render; doStartTag sets it back
     * to false right after reading it.
     */
    private boolean resetSelection = false;
    private boolean disableSelect = false;
    /**
     * When set, printTable writes an extra hidden row after each data row whose inner div can be
     * filled by page script.
     */
    private boolean hiddenRows = false;
    private boolean disableResizer = false;
    private boolean showPreNameHTML = true;
    /**
     * Position in the reordered columns of the column named by sortColumnName, or -1 when no
     * column matches; it marks the header icon and the sorted cells.
     */
    private int sortIndex = -1;

    /**
     * Position of the grouping column in the reordered list, or -1 for an ungrouped table; that
     * column is left out of the header and rows and its values become group names.
     */
    private int groupByIndex = -1;
    private Datatable2Column groupByColumn = null;
    /**
     * Selection values round-trip through hidden inputs: selected and selectedItems hold row ids
     * (selectedItems is comma-separated), selectedGroup and selectedGroups hold group positions in
     * the rendered group order.
     */
    private String selected;
    private String selectedItems;
    private String selectedGroup;
    private String selectedGroups;
    /**
     * Built lazily from the viewstate by initViewstateColumnMap and set to null in doStartTag, so
     * each render parses the current viewstate once.
     */
    private HashMap<String, ViewstateColumn> viewstateColumnMap = null;
    /**
     * Row ids in the order printTable writes them, across all groups; it becomes the script's
     * UniqueIds array used for range and keyboard selection.
     */
    private List<String> uniqueIdsInOrderForMultiSelect;
    
    /**
     * Value of an after= token meaning the column goes at the very start; orderColumns places
     * these columns before all others.
     */
    private static final String AFTER_FIRST = "[NONE]";
    private final static String TOKEN_WIDTH = "width=";
    private final static String TOKEN_AFTER = "after=";
    
    /**
     * Returns the id as set or as defaulted by doStartTag, which is null again after release.
     */
    public String getId()
    {
        return id;
    }

    @Override
    public void setId(String value)
    {
        this.id = value;
    }

    public void setList(List<?> list)
    {
        this.list = list;
    }

    public void setOndblclick(String value)
    {
        ondblclick = value;
    }

    public void setUniqueIdProperty(String value) {
        uniqueIdProperty = value;
    }

    public void setSortAsc(boolean sortAsc)
    {
        this.sortAsc = sortAsc;
    }

    public void setSortColumnName(String sortColumnName)
    {
        this.sortColumnName = sortColumnName;
    }
    
    public void setOnsort(String value) {
        onsort = value;
    }
    
    public void setOnselect(String value) {
        onselect = value;
    }

    public void setTextForNoItems(String value) {
    	textForNoItems = value;
    }
    
    public void setGroupByColumnName(String name)
    {
        groupByColumnName = name;
    }
    
    public void setGroupOpenByDefault(boolean open)
    {
        groupOpenByDefault = open;
    }
    
    public void setViewstate(String value) {
        // Only a value made entirely of characters from this class is kept; anything else empties
        // the viewstate, so every later viewstate lookup finds nothing and the declared widths,
        // order and group defaults apply.
        if(value.matches("^[A-Za-z0-9,-_|=\\[\\]]+$")) {
            viewstate = value;
        } else {
            viewstate = "";
        }
    }
    
    public void setOnviewstatechange(String value) {
        onviewstatechange = value;
    }
    
    public void setGroupProvider(IDatatable2GroupProvider groupProvider) {
        this.groupProvider = groupProvider;
    }

    public void setGroupAbsoluteOrder(List<String> groupAbsoluteOrder) {
        this.groupAbsoluteOrder = groupAbsoluteOrder;
    }

    public void setAllGroupNames(List<String> allGroupNames) {
        this.allGroupNames = allGroupNames;
    }
    
    public void setDisplayGroupCount(boolean enabled)
    {
        displayGroupCount = enabled;
    }
    
    public void setResetSelection(boolean enabled) {
        resetSelection = enabled;
    }
    
    public void setDisableSelect(boolean enabled) {
    	disableSelect = enabled;
    }

    public void setHiddenRows(boolean enabled) {
        hiddenRows = enabled;
    }
    
    public void setShowPreNameHTML(boolean enabled) {
        showPreNameHTML = enabled;
    }
    /**
     * On a POST the state previously written to the hidden inputs is read back under the same
     * id-prefixed names, unless resetSelection or disableSelect asks to start without a selection.
     */
    @Override
    public int doStartTag() throws JspException
    {
        try {
            JspWriter out = pageContext.getOut();

            columns = new ArrayList<Datatable2Column>();

            if(id == null) {
                id = "datatable";
            }

            // A posted viewstate replaces any value given through setViewstate; when the parameter
            // is missing it comes back null and is turned into an empty string below.
            if(resetSelection == false && "post".equals(((HttpServletRequest)pageContext.getRequest()).getMethod().toLowerCase())) {
                viewstate = pageContext.getRequest().getParameter(id + "_viewstate");
                if (disableSelect == false) {
                    selected = pageContext.getRequest().getParameter(id + "_selected");
                    selectedItems = pageContext.getRequest().getParameter(id + "_selectedItems");
                    selectedGroup = pageContext.getRequest().getParameter(id + "_selectedGroup");
                    selectedGroups = pageContext.getRequest().getParameter(id + "_selectedGroups");
                } else {
                    selected = null;
                    selectedItems = null;
                    selectedGroup = null;
                    selectedGroups = null;
                }
            }  else {
                selected = null;
                selectedItems = null;
                selectedGroup = null;
                selectedGroups = null;
            }

            // The reset request applies to this render only, so a reused handler restores the
            // posted selection next time unless the attribute is set again.
            resetSelection = false;

            // initViewstateColumnMap and viewstateContainsGroup split this string, so it must not
            // stay null past this point.
            if(viewstate == null) {
                viewstate = "";
            }
            viewstateColumnMap = null;

            out.print("<div");

            out.print(" id=\"");
            out.print(id);
            out.print("\"");

            out.println(" class=\"datatable\">");

            // The body is evaluated so that nested column tags can call addChild before doEndTag
            // builds the table.
            return TagSupport.EVAL_BODY_INCLUDE;
        } catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }
    }

	/**
	 * The order of the steps below matters: columns are reordered first, indices are resolved
	 * against that order, the HTML is written, and the script last, because it refers to ids and
	 * arrays produced while writing the HTML.
	 */
	@Override
	public int doEndTag() throws JspException
    {
        try
        {
        	com.pelsavio.ds.utils.io.ICSVWriter csv = null;
        	// CSV mode starts when the request holds this attribute and it implements the CSV
        	// writer type; grouping is switched off so the grouping column is exported like any
        	// other column.
        	Object datatable2TagCsvWriter = pageContext.getRequest().getAttribute("datatable2TagCsvWriter");
        	if(datatable2TagCsvWriter != null && datatable2TagCsvWriter instanceof com.pelsavio.ds.utils.io.ICSVWriter)
        	{
        		csv = (com.pelsavio.ds.utils.io.ICSVWriter)datatable2TagCsvWriter;

        		// The CSV export is never grouped.
        		groupByColumnName = null;
        	}
            JspWriter out = pageContext.getOut();

            // Sort and group positions below are found in the reordered list, so reordering after
            // this point would make them point at the wrong columns.
            orderColumns();

            groupByIndex = -1;
            groupByColumn = null;
            sortIndex = -1;
            // If two columns share the sort or group property, the later one wins because the loop
            // keeps overwriting the index.
            if(columns != null && columns.size() > 0) {
                int index = 0;
                for(Datatable2Column c : columns) {
                    if(sortColumnName != null && sortColumnName.length() > 0 && sortColumnName.equals(c.getProperty())) {
                        sortIndex = index;
                    }
                    if(groupByColumnName != null && groupByColumnName.length() > 0 && groupByColumnName.equals(c.getProperty())) {
                        groupByIndex = index;
                        groupByColumn = c;
                    }
                    index++;
                }
            }

            // The posted group index tells which grouping the previous page used; if it differs,
            // selectedGroups would name groups of a different layout, so the whole selection is
            // dropped. A value that does not parse leaves the selection unchanged.
            if("post".equals(((HttpServletRequest)pageContext.getRequest()).getMethod().toLowerCase())) {
                String groupByIndexString = pageContext.getRequest().getParameter(id + "_groupByIndex");
                if(groupByIndexString != null && groupByIndexString.length() > 0) {
                	try{
	                    if(groupByIndex != Integer.parseInt(groupByIndexString)) {
	                        selected = null;
	                        selectedItems = null;
	                        selectedGroup = null;
	                        selectedGroups = null;
	                    }
                	} catch (Throwable e) {}
                }
            }
            // Sum of the displayed column widths
            int totalWidth = 0;

            //build unique ids in order (with groups in order also)
            uniqueIdsInOrderForMultiSelect = new ArrayList<String>();
            //build list of groups
            ArrayList<String> groupHTMLIDs = new ArrayList<String>();
            ArrayList<String> groupViewstateIDs = new ArrayList<String>();

            // Group position to row ids of that group, filled by printTable and written out as the
            // script's GroupMembership arrays.
            HashMap<Integer, List<String>> groupMembership = new HashMap<Integer, List<String>>();
            // Group position to identifier, filled by printPreGroup with the provider's identifier
            // or the position itself; used for the selectedGroupIdentifiers input.
            HashMap<Integer, Integer> groupIdentifiers = new HashMap<Integer, Integer>();

            // Ids of the row tables and group bars the resize and drag scripts act on: one table
            // when ungrouped, resized to one entry per group when grouped.
            String[] tablesToResize = new String[1];
            String[] groupBarsToResize = new String[1];

            if(columns != null && columns.size() > 0)
            {
            	// Hidden container used to measure cell content for auto-resize.
            	{
	            	// Off-screen container whose content AutoResizeWidthFinder swaps in cell by
	            	// cell to measure its rendered width.
	            	out.print("<div id=\"");
	            	out.print(id);
	            	out.print("_sizer\" style=\"position:absolute;top:-1000px;left:0px;display:none;\"></div>");
            	}
                out.print("<div");

                out.print(" id=\"");
                out.print(id);
                out.print("_header\"");

                out.println(" class=\"datatable_header_bk\">");

                // Only the ungrouped header wrapper gets the no-grouping class.
                if(groupByIndex != -1) {
                    out.print("<div");
                    out.print(">");
                } else {
                    out.print("<div");

                    out.print(" class=\"no-grouping\"");

                    out.print(">");
                }

                out.print("<table");

                out.print(" id=\"");
                out.print(id);
                out.print("_header_table\"");
            	
            	out.print(" style=\"table-layout: fixed;\"");
                out.println(">");

                out.println("<tbody>");

                out.print("<tr");

                out.print(" id=\"");
                out.print(id);
                out.print("_headerRow\"");

                out.print(">");

                // Counts only displayed columns, so it skips the grouping column; header cell ids
                // use the real index i while the inner div ids use this displayed index.
                int tableIndex = 0;
                for(int i = 0;i<columns.size();i++) {
                    if(i != groupByIndex) {
                        Datatable2Column column = columns.get(i);

                        // Both branches wire mousedown to start a column drag; only sortable
                        // columns also get hover and press styling, a sort click handler and a
                        // pointer cursor.
                        if(column.isSortable()) {
                            out.print("<td class=\"datatable_column\" onmousedown=\"this.className='datatable_column_down';");
                            out.print(id);
                            out.print("DoColumnMouseDown(event, ");
                            out.print(i);
                            out.print(");ui1StopEvent(event);\" onmouseover=\"this.className='datatable_column_over';\" onmouseout=\"this.className='datatable_column';\" onmouseup=\"this.className='datatable_column_over';\"");
                        } else {
                            out.print("<td class=\"datatable_column\" onmousedown=\"");
                            out.print(id);
                            out.print("DoColumnMouseDown(event, ");
                            out.print(i);
                            out.print(");ui1StopEvent(event);\"");
                        }

                        out.print(" id=\"");
                        out.print(id);
                        out.print("_c_");
                        out.print(i);
                        out.print("\"");

                        if(column.isSortable()) {
                            out.print(" onclick=\"");
                            out.print(id);
                            out.print("DoSort(");
                            out.print(i);
                            out.print(");\"");
                        }

                        // The header cell is drawn 4 px narrower than the column so its borders
                        // line up with the data cells. A viewstate width of 100 gives a 96 px
                        // header and adds 100 to totalWidth; a width of 3 or less is raised to 1
                        // px.
                        int headerWidth = viewstateColumnWidth(column) - 4;

                        totalWidth += viewstateColumnWidth(column);

                        if(headerWidth < 1) {
                            headerWidth = 1;
                        }

                        out.print(" style=\"width:");
                        out.print(headerWidth);
                        out.print("px;");
                        out.print(column.isSortable() ? "cursor:pointer;" : "cursor:default;");
                        out.print("\"");


                        out.print(">");

                        //Always need overflow div or it will mess up sizing stuff
                        out.print("<div");
                        out.print(" class=\"datatable_overflow\"");
                        out.print(" style=\"width:");
                        out.print(headerWidth);
                        out.print("px;\"");

                        out.print(" id=\"");
                        out.print(id);
                        out.print("_ti_");
                        out.print(tableIndex);
                        out.print("\"");

                        out.print(">");

                        // Column Text
                        {
	                        out.print("<div class=\"datatable_text");
	                        final String alignClass = getAlignCssClass(column);
	                    	if (!alignClass.isEmpty()) {
	                    		out.print(" ");
	                    		out.print(alignClass);
	                    	}
	                        out.print("\">");
                        
	                        // Header icons are drawn at 20 by 20 px and use the export text as
	                        // tooltip and alt text.
	                        if(column.getIconPath() != null && !column.getIconPath().isEmpty()) {
	                        	out.print("<img src=\"" + column.getIconPath() + "\" height=\"" + 20 + "px;\" width=\"" + 20 + "px;\""); 
	                            if(column.getExportText() != null && column.getExportText().length() > 0) {
	                                String encodedTooltip = EncodingUtilities.encodeHTML(column.getExportText());
	                                out.print("title=\"");
	                                out.print(encodedTooltip);
	                                out.print("\" alt=\"");
	                                out.print(encodedTooltip);
	                                out.print("\"");
	                            }
	                            out.print(" />");
	                        }
                        
	                        // In CSV mode the header field is the visible text, then the export
	                        // text, then an empty string, so every displayed column yields exactly
	                        // one header field.
	                        if(column.getText() != null && column.getText().length() > 0) {
	                            out.print(EncodingUtilities.encodeHTML(column.getText()));
	                            out.print("&nbsp;");
	                            if (csv != null)
	                            	csv.writeField(column.getText());
	                        } else if(csv != null) {
	                        	if(column.getExportText() != null)
	                        		csv.writeField(column.getExportText());
	                        	else
		                        	csv.writeField("");
	                        }
	                        // The column at sortIndex shows the up or down image for the current
	                        // direction; every other column gets a spacer instead.
	                        if(i == sortIndex) {
	                            out.print("<img alt=\"\" src=\"");
	                            out.print(sortAsc ? Images.SORT_UP : Images.SORT_DOWN);
	                            out.print("\" height=\"12\" width=\"12\" class=\"datatable_sort_icon\" ondragstart=\"return false;\" />");
	                        } else {
	                            out.print("&nbsp;");
	                        }
                        }
                        out.print("</div>");

                        out.print("</div>");

                        out.print("</td>");

    					// The resizer cell starts a drag resize on mousedown and an automatic fit
    					// on double click; a negative extra width from the column is treated as
    					// zero. With the resizer disabled a plain 3 px spacer cell keeps the
    					// layout the same width.
    					if(!disableResizer) {
    						int extraWidth = column.getExtraWidthForAutoResize();
    						if(extraWidth < 0) {
    							extraWidth = 0;
    						}

    						out.print("<td class=\"datatable_resizer\"");

    						out.print(" onmouseover=\"this.className='datatable_resizer_over';\" onmouseout=\"this.className='datatable_resizer';\" ondblclick=\"");
    						out.print(id);
    						out.print("AutoResize(event, '");
    						out.print(i); 
    						out.print("', " + extraWidth + ");\" onmousedown=\"");
    						out.print(id);
    						out.print("Resize(event, '");
    						out.print(i);
                                            	out.print("');\" style=\"width:3px;\"><img alt=\"\" src=\"");
    						out.print(Images.BLANK);
                                            	out.print("\" height=\"1\" width=\"3\" /></td>");
                                        } else {
    						out.print("<td class=\"datatable_spliter\" style=\"width:3px;\"><img alt=\"\" src=\"");
    						out.print(Images.BLANK);
    						out.print("\" height=\"1\" width=\"3\" /></td>");
    					}

                        tableIndex++;
                    }
                }
                if(csv != null)
                	csv.endBlock();
               
                // Trailing cell that soaks up the remaining header width so the fixed-width
                // columns keep their sizes.
                out.println("<td style='width:100%'></td>");
                out.println("</tr>");
                out.println("</tbody>");
                out.println("</table>");
                out.print("</div>");

                out.print("</div>");

                out.print("<div");

                out.print(" id=\"");
                out.print(id);
                out.print("_rows\"");

                out.println(" class=\"datatable_rows_bk\">");

                String[] uniqueIds;
                String[][] values;
                String[][] tooltipValues;
                boolean[][] boldValues;
                boolean[][] disabledValues;

                // Values are read from the rows once into these arrays, indexed by row and by
                // reordered column, and shared by the selection logic, grouping, CSV export and
                // printTable.
                if(list != null && !list.isEmpty()) {
                    uniqueIds = new String[list.size()];
                    values = new String[list.size()][columns.size()];
                    tooltipValues = new String[list.size()][columns.size()];
                    boldValues = new boolean[list.size()][columns.size()];
                    disabledValues = new boolean[list.size()][columns.size()];

                    HashSet<String> uniqueIdSet = new HashSet<String>();

                    for (int x = 0; x < list.size(); x++) {
                        Object row = list.get(x);
                        if(uniqueIdProperty == null) {
                            uniqueIds[x] = String.valueOf(x);
                        } else {
                            uniqueIds[x] = String.valueOf(PropertyUtilities.getProperty(row, uniqueIdProperty));
                        }

                        //Just incase the user does not have the uniqueIDProperty set correctly.
                        if(!uniqueIds[x].matches("-?[a-zA-Z0-9\\.]*")) {
                            int hash = uniqueIds[x].hashCode();
                            if(hash < 0) {
                                uniqueIds[x] = "_" + Integer.toString(-hash);
                            } else {
                                uniqueIds[x] = Integer.toString(hash);
                            }
                        }

                        // Holds every row id of this render so a posted selection can be checked
                        // against the current rows.
                        uniqueIdSet.add(uniqueIds[x]);

                        for(int i=0;i<columns.size();i++) {
                            Datatable2Column column = columns.get(i);
                            // Missing properties and null values become empty strings, so later
                            // code can call string methods on every cell without null checks.
                            values[x][i] = "";
                            tooltipValues[x][i] = "";
                            if(column.getProperty() != null) {
                                // Get the value of the property so that it may be written out to the view.
				                Object valueObject = PropertyUtilities.getProperty(row, column.getProperty(), column.getNamespace());
				                if(valueObject != null)
				                	values[x][i] = String.valueOf(valueObject);
                            }
                            if(column.getTooltipProperty() != null) {
                            	Object tooltipValueObject = PropertyUtilities.getProperty(row, column.getTooltipProperty(), column.getNamespace());
				                if(tooltipValueObject != null)
				                	tooltipValues[x][i] = String.valueOf(tooltipValueObject);
                            }
                            boldValues[x][i] = false;
                            if(column.getBoldProperty() != null) {
                                Object boldValueObject = PropertyUtilities.getProperty(row, column.getBoldProperty(), column.getNamespace());
				                // Only a value equal to Boolean.TRUE sets the flag; strings such
				                // as "true" leave it false.
				                if((boldValueObject != null) && (Boolean.TRUE.equals(boldValueObject)))
				                	boldValues[x][i] = true;
                            }
                            disabledValues[x][i] = false;
                            if(column.getDisabledProperty() != null) {
                                Object disabledValueObject = PropertyUtilities.getProperty(row, column.getDisabledProperty(), column.getNamespace());
				                if((disabledValueObject != null) && (Boolean.TRUE.equals(disabledValueObject)))
				                	disabledValues[x][i] = true;
                            }
                            // CSV cells for HTML and icon columns use the tooltip text, since the
                            // raw value is markup or an image path. Without a tooltip, a value
                            // mentioning check.gif in an HTML column exports "X" and one
                            // mentioning check.svg in an icon column exports "V"; any other value
                            // exports the empty tooltip. Plain cells replace each space followed
                            // by U+25CF with a semicolon.
                            if(csv != null) {
                            	if(column.isHTML() || column.isIcon()) {
                            		String alternate = tooltipValues[x][i];
                            		if(alternate.isEmpty()) {
                            			if(column.isHTML() && values[x][i].contains("check.gif")) {
                            				alternate = "X";
                            			} else if(column.isIcon() && values[x][i].contains("check.svg")) {
                            				alternate = "V";
                            			}
                            		}
                            		csv.writeField(alternate);
                            	} else {
                            		csv.writeField(values[x][i].replace(" \u25cf", ";"));
                            	}
                            }
                        }
                        if(csv != null)
                        	csv.endBlock();
                    }
                    //CSV export.  done writing
                    if(csv != null)
                    	return EVAL_PAGE;

                    // If any posted id no longer exists among the current rows, the whole
                    // selection is discarded instead of keeping the ids that still match.
                    if(selectedItems != null && selectedItems.length() > 0) {
                        String[] selectedItemsArray = selectedItems.split(",");
                        for(String s : selectedItemsArray) {
                            if(!uniqueIdSet.contains(s)) {
                                selected = null;
                                selectedItems = null;
                                selectedGroup = null;
                                selectedGroups = null;
                            }
                        }
                    }

                    if(groupByIndex == -1)
                    {
                        // With nothing selected the first row becomes the selection, so a
                        // non-empty ungrouped table always shows one selected row.
                        if(selected == null && list.size() > 0) {
                            selected = uniqueIds[0];
                            selectedItems = uniqueIds[0];
                            selectedGroup = null;
                            selectedGroups = null;
                        }

                        HashSet<String> selectedItemSet = new HashSet<String>();
                        String[] selectedItemArray = selectedItems.split(",");
                        for(String s : selectedItemArray) {
                            selectedItemSet.add(s);
                        }
                        tablesToResize[0] = id + "_rows_table";
                        printTable(out, tablesToResize[0], list, uniqueIds, values, tooltipValues, boldValues,  disabledValues,  groupByIndex, null, selectedItemSet, null, -1);
                    } else {
                        Set<String> groupSet = new HashSet<String>();

                        for(int u=0;u<list.size();u++) {
                            // Guards the group lookup; each values row has one entry per column,
                            // so the index falls back to the first column only if it lies past
                            // that width.
                            if(groupByIndex >= values[u].length) {
                                groupByIndex = 0;
                            }

                            String groupValue = values[u][groupByIndex];
                            // For icon columns the image path is not a useful group name, so the
                            // tooltip text is used as the group key here and in every later group
                            // comparison.
                            if(columns.get(groupByIndex).isIcon()) {
                                groupValue = tooltipValues[u][groupByIndex];
                            }
                            groupSet.add(groupValue);
                        }

                        List<String> groupList = new ArrayList<String>();

                        groupList.addAll(groupSet);
                        // Groups are ordered by name ignoring case, e.g. "beta", "Alpha", "gamma"
                        // becomes "Alpha", "beta", "gamma".
                        Collections.sort (groupList, (o1, o2) -> o1.compareToIgnoreCase(o2));


                        // A fixed order puts its listed groups first, appends the remaining
                        // present groups in sorted order, then drops listed names that have no
                        // rows. Absolute order [B, Z] with present groups [a, B, c] gives [B, Z,
                        // a, c] and then [B, a, c].
                        if(groupAbsoluteOrder != null) {
                            List<String> oldGroupList = groupList;
                            groupList = new ArrayList<String>(groupAbsoluteOrder);
                            //append groups missing from the absolute order
                            for(String s : oldGroupList) {
                                if(!groupList.contains(s)) {
                                    groupList.add(s);
                                }
                            }

                            List<String> toRemove = new ArrayList<String>();
                            for(String s : groupList) {
                                boolean found = false;
                                for(String ss : oldGroupList) {
                                    if(ss.equals(s)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if(!found) {
                                    toRemove.add(s);
                                }
                            }
                            if(toRemove.size() > 0) {
                                groupList.removeAll(toRemove);
                            }
                        }

                        groupBarsToResize  = new String[groupList.size()];
                        tablesToResize = new String[groupList.size()];

                        // The default selection is the first row, in list order, that belongs to
                        // the first displayed group.
                        if(selected == null) {
                            for(int x=0;x<list.size();x++) {
                                String groupValue = values[x][groupByIndex];
                                if(columns.get(groupByIndex).isIcon()) {
                                    groupValue = tooltipValues[x][groupByIndex];
                                }
                                if(groupValue.equals(groupList.get(0))) {
                                    selected = uniqueIds[x];
                                    selectedItems = uniqueIds[x];
                                    selectedGroup = null;
                                    selectedGroups = null;
                                    break;
                                }
                            }
                        }

                        HashSet<String> selectedItemSet = new HashSet<String>();
                        String[] selectedItemArray = selectedItems.split(",");
                        for(String s : selectedItemArray) {
                            selectedItemSet.add(s);
                        }
                        // Posted group selections are group positions in the displayed order,
                        // parsed as integers; a non-numeric entry makes Integer.valueOf throw,
                        // which surfaces as a JspTagException.
                        HashSet<Integer> selectedGroupSet = new HashSet<Integer>();
                        if(selectedGroups != null && selectedGroups.length() > 0) {
                            String[] selectedGroupArray = selectedGroups.split(",");
                            for(String s : selectedGroupArray) {
                                selectedGroupSet.add(Integer.valueOf(s));
                            }
                        }

                        HashMap<String, Integer> groupCount = new HashMap<String, Integer>();

                        // Counts rows per group by scanning every row for every group. Rows with
                        // groups a, b, a give {a=2, b=1}; with counting disabled the map stays
                        // empty and printPreGroup prints no count unless the provider overrides
                        // it.
                        if(displayGroupCount) {
                            for(int q=0;q<groupList.size();q++) {
                                for(int x=0;x<list.size();x++) {
                                    String groupValue = "";
                                    if(groupByIndex != -1) {
                                        groupValue = values[x][groupByIndex];
                                        if(columns.get(groupByIndex).isIcon()) {
                                            groupValue = tooltipValues[x][groupByIndex];
                                        }
                                    }
                                    String name = groupList.get(q);
                                    if(groupValue.equals(name)) {
                                        if(groupCount.containsKey(name)) {
                                            groupCount.put(name, groupCount.get(name)+1);
                                        } else {
                                            groupCount.put(name, 1);
                                        }
                                    }
                                }
                            }
                        }

                        // For each group the bar, its row table and the closing tag must be
                        // written in this order, since printPreGroup opens the children div that
                        // printPostGroup closes; the bar and table ids are kept for the resize
                        // script.
                        for(int q=0;q<groupList.size();q++) {

                            groupBarsToResize[q] = id + "_rows_groupBar_"+ q;
                            tablesToResize[q] =  id + "_rows_table_" + q;

                            // The sanitized name is what Branch stores in the viewstate and what
                            // viewstateContainsGroup looks for, so both sides must use
                            // sanitizeNameForViewstate.
                            String viewstateName = sanatizeNameForViewstate(groupList.get(q));

                            printPreGroup(out, q, groupBarsToResize[q], viewstateName, groupList.get(q), totalWidth, selectedGroupSet, groupIdentifiers, groupCount);

                            printTable(out, tablesToResize[q], list, uniqueIds, values, tooltipValues, boldValues,  disabledValues,  groupByIndex, groupList.get(q), selectedItemSet, groupMembership, q);

                            printPostGroup(out);

                            groupHTMLIDs.add(groupBarsToResize[q]);
                            groupViewstateIDs.add(viewstateName);
                        }
                    }
                } else {
                    // An empty list still gets an empty row table so the resize and drag scripts
                    // find the element they look up by id; no selection can exist.
                    tablesToResize[0] = id + "_rows_table";
                    printTable(out, tablesToResize[0], null, null, null, null, null,  null,  groupByIndex, null, new HashSet<String>(), null, -1);
                    selected = null;
                    selectedItems = null;
                    selectedGroup = null;
                    selectedGroups = null;
                }
                out.print("</div>");
            } else {
                // With no columns no table is drawn and any selection is cleared.
                selected = null;
                selectedItems = null;
                selectedGroup = null;
                selectedGroups = null;
            }

            out.println("</div>");

            // The empty-list message is printed as given, without HTML encoding, so it may carry
            // markup.
            if(textForNoItems != null && (list == null || list.isEmpty())) {
            	out.println("<div style=\"padding:5px\" align=\"center\">");
            	out.println(textForNoItems);
            	out.println("</div>");
            }

            // These hidden inputs carry the state back; doStartTag and doEndTag read the same
            // id-prefixed names on the next POST.
            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_selected\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_selected\"");
            out.print(" value=\"");
            out.print(selected == null ? "" : EncodingUtilities.encodeHTML(selected));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_selectedItems\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_selectedItems\"");
            out.print(" value=\"");
            out.print(selectedItems == null ? "" : EncodingUtilities.encodeHTML(selectedItems));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_selectedGroup\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_selectedGroup\"");
            out.print(" value=\"");
            out.print(selectedGroup == null ? "" : EncodingUtilities.encodeHTML(selectedGroup));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_selectedGroups\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_selectedGroups\"");
            out.print(" value=\"");
            out.print(selectedGroups == null ? "" : EncodingUtilities.encodeHTML(selectedGroups));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_selectedGroupIdentifiers\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_selectedGroupIdentifiers\"");
            out.print(" value=\"");
            // Same list as selectedGroups but with each group position replaced by its identifier
            // from groupIdentifiers; positions without an entry are kept as they are.
            out.print(selectedGroups == null ? "" : EncodingUtilities.encodeHTML(translateSelectedGroupsIntoSelectedGroupIdentifiers(selectedGroups, groupIdentifiers)));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_sortIndex\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_sortIndex\"");
            out.print(" value=\"");
            out.print(sortIndex);
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_sortColumnName\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_sortColumnName\"");
            out.print(" value=\"");
            out.print(EncodingUtilities.encodeHTML(sortColumnName));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_sortAsc\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_sortAsc\"");
            out.print(" value=\"");
            out.print(sortAsc ? "true" : "false");
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_viewstate\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_viewstate\"");
            out.print(" value=\"");
            out.print(viewstate == null ? "" : EncodingUtilities.encodeHTML(viewstate));
            out.println("\" />");

            out.print("<input type=\"hidden\"");
            out.print(" id=\"");
            out.print(id);
            out.print("_groupByIndex\"");
            out.print(" name=\"");
            out.print(id);
            out.print("_groupByIndex\"");
            out.print(" value=\"");
            out.print(groupByIndex);
            out.println("\" />");

            out.println("<script type=\"text/javascript\">");

            // ColumnIndexToName maps real column positions to property names and
            // ColumnTableIndexToName maps displayed positions, which skip the grouping column; the
            // drag and resize scripts need both.
            out.print("var __");
            out.print(id);
            out.println("ColumnIndexToName=new Array();");
            for(int i=0;i<columns.size();i++) {
                out.print("__");
                out.print(id);
                out.print("ColumnIndexToName[");
                out.print(i);
                out.print("]=\"");
                out.print(columns.get(i).getProperty());
                out.println("\";");
            }

            out.print("var __");
            out.print(id);
            out.println("ColumnTableIndexToName=new Array();");
            int tableIndex = 0;
            for(int i=0;i<columns.size();i++) {
                if(i != groupByIndex) {
                    out.print("__");
                    out.print(id);
                    out.print("ColumnTableIndexToName[");
                    out.print(tableIndex);
                    out.print("]=\"");
                    out.print(columns.get(i).getProperty());
                    out.println("\";");
                    tableIndex++;
                }
            }

            out.print("var __");
            out.print(id);
            out.println("GroupMembership=new Array();");

            // Each group position becomes a script array of the row ids printed inside that group.
            if(groupMembership.size() > 0) {
                for(Integer i : groupMembership.keySet()) {
                    StringBuilder sb = new StringBuilder();
                    boolean first = true;
                    for(String s : groupMembership.get(i)) {
                        if(!first) {
                            sb.append(", ");
                        }

                        sb.append("\"" + s + "\"");

                        first = false;
                    }
                    out.print("__");
                    out.print(id);
                    out.print("GroupMembership[");
                    out.print(i.intValue());
                    out.print("]=new Array(");
                    out.print(sb.toString());
                    out.println(");");
                }
            }

            out.print("var __");
            out.print(id);
            out.println("GroupIdentifiers=new Array();");

            if(groupIdentifiers.size() > 0) {
                for(Integer i : groupIdentifiers.keySet()) {
                    out.print("__");
                    out.print(id);
                    out.print("GroupIdentifiers[");
                    out.print(i);
                    out.print("]=\"");
                    out.print(groupIdentifiers.get(i));
                    out.println("\";");
                }
            }

            printJavascriptStringArray(out, "__" + id + "UniqueIds", uniqueIdsInOrderForMultiSelect);
            printJavascriptStringArray(out, "__" + id + "GroupHTMLIDs", groupHTMLIDs);
            printJavascriptStringArray(out, "__" + id + "GroupViewstateIDs", groupViewstateIDs);
            if(allGroupNames != null) {
                List<String> allGroupViewstateIDs =new ArrayList<String>();
                for(String s : allGroupNames) {
                    String viewstateName = sanatizeNameForViewstate(s);
                    allGroupViewstateIDs.add(viewstateName);
                }
                printJavascriptStringArray(out, "__" + id + "AllGroupViewstateIDs", allGroupViewstateIDs);
            }

            // Maps each displayed column to its current position in the rendered rows; it starts
            // as the identity and CMU rewrites it after a column is dragged, so cell lookups keep
            // finding the moved column.
            out.print("__");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex=new Array();");
            tableIndex = 0;
            for(int i=0;i<columns.size();i++) {
                if(i != groupByIndex) {
                    out.print("__");
                    out.print(id);
                    out.print("TableIndexToEffectiveTableIndex[");
                    out.print(tableIndex);
                    out.print("]=");
                    out.println(tableIndex);
                    tableIndex++;
                }
            }

            // Row selection delegates to the shared ui1 script with this table's arrays and
            // indices, then runs the page's onselect code inside the same try block.
            out.print("function ");
            out.print(id);
            out.println("DoSelect(e, id) {");

            out.println("try {");

            out.print("\tui1Datatable2OnSelect(\"");
            out.print(id);
            out.print("\", e, 'item', id, __");
            out.print(id);
            out.print("UniqueIds, __");
            out.print(id);
            out.print("GroupHTMLIDs, __");
            out.print(id);
            out.print("GroupMembership, __");
            out.print(id);
            out.print("GroupIdentifiers, ");
            out.print(groupByIndex);
            out.print(", ");
            out.print(sortIndex);
            out.print(", __");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex);");

            if(onselect != null) {
                out.print(onselect);
            }

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");
            
            out.print("function ");
            out.print(id);
            out.println("SelectAll() {");

            out.println("try {");

            out.print("\tui1Datatable2SelectAll(\"");
            out.print(id);
            out.print("\", __");
            out.print(id);
            out.print("UniqueIds, __");
            out.print(id);
            out.print("GroupHTMLIDs, __");
            out.print(id);
            out.print("GroupMembership, __");
            out.print(id);
            out.print("GroupIdentifiers, ");
            out.println(groupByIndex);

            out.print(");");

            if(onselect != null) {
                out.print(onselect);
            }

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");
            
            out.print("function ");
            out.print(id);
            out.println("SelectItems(ids) {");

            out.println("try {");

            out.print("\tui1Datatable2SelectItems(\"");
            out.print(id);
            out.print("\", ids, __");
            out.print(id);
            out.print("UniqueIds, __");
            out.print(id);
            out.print("GroupHTMLIDs);");

            if(onselect != null) {
                out.print(onselect);
            }

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");
            
            
            out.print("function ");
            out.print(id);
            out.println("DoGroupSelect(e, id) {");

            out.println("try {");

            out.print("\tui1Datatable2OnSelect(\"");
            out.print(id);
            out.print("\", e, 'group', id, __");
            out.print(id);
            out.print("UniqueIds, __");
            out.print(id);
            out.print("GroupHTMLIDs, __");
            out.print(id);
            out.print("GroupMembership, __");
            out.print(id);
            out.print("GroupIdentifiers, ");
            out.print(groupByIndex);
            out.print(", ");
            out.print(sortIndex);
            out.print(", __");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex);");

            if(onselect != null) {
                out.print(onselect);
            }

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");

            out.print("function ");
            out.print(id);
            out.println("KeyDown(e, id) {");

            out.println("try {");

            out.print("\tui1Datatable2OnKeyDown(\"");
            out.print(id);
            out.print("\", e, id, __");
            out.print(id);
            out.print("UniqueIds, ");
            out.print(id);
            out.println("DoSelect);");

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");

            // A pending column-move viewstate update is cancelled before sorting.
            out.print("function ");
            out.print(id);
            out.println("DoSort(index) {");

            out.println("try {");

            out.print("\tif (__");
            out.print(id);
            out.println("CMTimer != null)");
            out.print("\t\twindow.clearTimeout(__");
            out.print(id);
            out.println("CMTimer);");

            out.print("\tui1Datatable2OnSort(\"");
            out.print(id);
            out.print("\", index, __");
            out.print(id);
            out.println("ColumnIndexToName);");

            if(onsort != null) {
                out.print(onsort);
            }

            out.println("} catch (e) {ui1ErrorLog(e);}");
            out.println("}");

            // Starts a possible column drag: it stores the mouse start, converts the real index
            // into a displayed index (with grouping at 1, column 3 becomes 2), records the header
            // position and caches each displayed column's width plus 5 px for snapping.
            out.print("function ");
            out.print(id);
            out.println("DoColumnMouseDown(e, index) {try {");

            out.println("\tif (e == null) { e = event; }");

            out.print("\t__");
            out.print(id);
            out.println("CMDelta=0;");

            out.print("\t__");
            out.print(id);
            out.println("CMRealIndex=index;");

            out.print("\t__");
            out.print(id);
            out.println("CMTableIndex=index;");
            if(groupByIndex != -1) {
                out.print("\tif (__");
                out.print(id);
                out.print("CMTableIndex >= ");
                out.print(groupByIndex);
                out.println(")");

                out.print("\t\t__");
                out.print(id);
                out.println("CMTableIndex--;");
            }

            out.print("\t__");
            out.print(id);
            out.println("CMXStart=e.clientX;");

            out.print("__");
            out.print(id);
            out.println("CMTables=new Array();");
            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\t__");
                out.print(id);
                out.print("CMTables[");
                out.print(u);
                out.print("] = document.getElementById(\"");
                out.print(tablesToResize[u]);
                out.println("\")");
            }

            out.print("var columnCoords = $('#");
            out.print(id);
            out.println("_c_'+index).position();");

            out.print("var headerCoords = $('#");
            out.print(id);
            out.println("_header').position();");

            out.print("\t__");
            out.print(id);
            out.println("CMHX=columnCoords.left;");

            out.print("\t__");
            out.print(id);
            out.println("CMHY=columnCoords.top + headerCoords.top;");

            out.print("__");
            out.print(id);
            out.println("CMWidthMap=new Array();");
            tableIndex = 0;
            for(int i=0;i<columns.size();i++) {
                if(i != groupByIndex) {
                    out.print("\t__");
                    out.print(id);
                    out.print("CMWidthMap[");
                    out.print(tableIndex);
                    out.print("] = parseInt(document.getElementById(\"");
                    out.print(id);
                    out.print("_c_");
                    out.print(i);
                    out.print("\").style.width)+5;");
                    tableIndex++;
                }
            }

            out.print("\t__");
            out.print(id);
            out.print("CMMoveColumn=document.getElementById(\"");
            out.print(id);
            out.println("_c_\" + index);");
            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Mousemove handler for column dragging; nothing happens until the pointer has moved
            // more than 5 px, below that the ghost and indicator are removed. Past that, a
            // translucent copy of the header cell follows the pointer and an indicator marks the
            // snap position.
            out.print("function ");
            out.print(id);
            out.println("CMM(e) {try {");

            out.print("\tif (__");
            out.print(id);
            out.println("CMMoveColumn==null) { return; }");

            out.println("\tif (e == null) { e = event; }");

            out.print("\tvar dif = e.clientX - __");
            out.print(id);
            out.println("CMXStart;");

            out.println("\tvar absdif = Math.abs(dif);");

            out.println("\tif (absdif > 5) {");
            out.print("\t\tif (__");
            out.print(id);
            out.println("CMGhost==null) {");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost = document.createElement('div');");
            out.print("\t\t\tdocument.getElementById(\"");
            out.print(id);
            out.print("\").insertBefore(__");
            out.print(id);
            out.print("CMGhost, document.getElementById(\"");
            out.print(id);
            out.println("\").firstChild);");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.style.position = 'absolute';");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.style.zIndex = 100;");
            out.print("\t\t\t__");
            out.print(id);
            out.print("CMGhost.style.top =\t(__");
            out.print(id);
            out.println("CMHY) + \"px\";");
            out.print("\t\t\t__");
            out.print(id);
            out.print("CMGhost.style.left =\t(__");
            out.print(id);
            out.println("CMHX + dif) + \"px\";");
            out.print("\t\t\t__");
            out.print(id);
            out.print("CMGhost.style.width = (__");
            out.print(id);
            out.println("CMMoveColumn.offsetWidth) + \"px\";");
            out.print("\t\t\t__");
            out.print(id);
            out.print("CMGhost.style.height = (__");
            out.print(id);
            out.println("CMMoveColumn.offsetHeight) + \"px\";");

            out.print("\t\t\t__");
            out.print(id);
            out.print("CMGhost.innerHTML =  __");
            out.print(id);
            out.println("CMMoveColumn.innerHTML;");

            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.className = 'datatable_column_down';");

            out.print("\t\t\tif (window.ActiveXObject) __");
            out.print(id);
            out.println("CMGhost.style.filter = \"alpha(opacity=\" + 0.7*100 + \")\";");

            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.style.opacity = 0.7;");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.style.display = 'block';");

            out.print("\t\t\t__");
            out.print(id);
            out.println("CMGhost.style.cursor = 'move';");
            out.println("\t\t}");

            out.print("\t\t__");
            out.print(id);
            out.print("CMGhost.style.top =\t(__");
            out.print(id);
            out.println("CMHY) + \"px\";");
            out.print("\t\t__");
            out.print(id);
            out.print("CMGhost.style.left =\t(__");
            out.print(id);
            out.println("CMHX + dif) + \"px\";");

            out.print("\t\tif (__");
            out.print(id);
            out.println("CMIndicator==null) {");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMIndicator = document.createElement('div');");
            out.print("\t\t\tdocument.getElementById(\"");
            out.print(id);
            out.print("\").insertBefore(__");
            out.print(id);
            out.print("CMIndicator, document.getElementById(\"");
            out.print(id);
            out.println("\").firstChild);");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMIndicator.style.position = 'absolute';");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMIndicator.style.zIndex = 99;");
            out.print("\t\t\t__");
            out.print(id);
            out.print("CMIndicator.style.top =\t(__");
            out.print(id);
            out.println("CMHY) + \"px\";");

            out.print("\t\t\t__");
            out.print(id);
            out.print("CMIndicator.style.left =\t(__");
            out.print(id);
            out.println("CMHX + dif) + \"px\";");

            out.print("\t\t\t__");
            out.print(id);
            out.println("CMIndicator.style.width = \"7px\";");
            out.print("\t\t\t__");
            out.print(id);
            out.println("CMIndicator.style.height = \"8px\";");

            out.print("\t\t\t__");
            out.print(id);
            out.print("CMIndicator.innerHTML = \"<img src=\\\"");
            out.print(Images.TABLE_INDICATOR);
            out.println("\\\" width=\\\"7\\\" height=\\\"8\\\" border=\\\"0\\\">\";");
            out.println("\t\t}");

            // Snapping walks neighbouring columns and crosses one whenever the remaining offset
            // exceeds half its width. Dragging right starts with the dragged column's own width:
            // moving 130 px with widths 100 then 80 crosses the first (130 > 50, leaving 30) and
            // stops at the second (30 < 40), giving CMDelta 1 and an indicator 96 px to the right.
            out.println("\t\tvar snapDif = 0;");
            out.println("\t\tvar reducedDif = dif;");
            out.print("\t\tvar effectiveIndex = __");
            out.print(id);
            out.print("TableIndexToEffectiveTableIndex[__");
            out.print(id);
            out.println("CMTableIndex];");

            out.println("\t\tvar reverseIndexMap = new Array();");
            out.print("\t\tfor (var i=0; i < __");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex.length; i++) {");
            out.print("\t\t\treverseIndexMap[__");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex[i]] = i;");
            out.println("\t\t}");

            out.print("\t\t__");
            out.print(id);
            out.println("CMDelta=0;");

            out.println("\t\tif (reducedDif < 0) {");
            out.println("\t\t\tvar tempIndex = (effectiveIndex - 1);");
            out.println("\t\t\twhile (reducedDif < 0) {");
            out.println("\t\t\t\tif (reverseIndexMap[tempIndex] == null) break;");
            out.print("\t\t\t\tvar width = __");
            out.print(id);
            out.println("CMWidthMap[reverseIndexMap[tempIndex]];");
            out.println("\t\t\t\tif (Math.abs(reducedDif) > (width/2)) {");
            out.println("\t\t\t\t\tsnapDif -= width;");
            out.println("\t\t\t\t\treducedDif += width;");
            out.println("\t\t\t\t\ttempIndex--;");
            out.print("\t\t\t\t\t__");
            out.print(id);
            out.println("CMDelta--;");
            out.println("\t\t\t\t} else break;");
            out.println("\t\t\t}");
            out.println("\t\t} else if (reducedDif > 0) {");
            out.println("\t\t\tvar tempIndex = effectiveIndex;");
            out.println("\t\t\twhile (reducedDif > 0) {");
            out.println("\t\t\t\tif (reverseIndexMap[tempIndex] == null) break;");
            out.print("\t\t\t\tvar width = __");
            out.print(id);
            out.println("CMWidthMap[reverseIndexMap[tempIndex]];");
            out.println("\t\t\t\tif (reducedDif > (width/2)) {");
            out.println("\t\t\t\t\tsnapDif += width;");
            out.println("\t\t\t\t\treducedDif -= width;");
            out.println("\t\t\t\t\ttempIndex++;");
            out.print("\t\t\t\t\t__");
            out.print(id);
            out.println("CMDelta++;");
            out.println("\t\t\t\t} else break;");
            out.println("\t\t\t}");
            out.println("\t\t}");

            out.print("\t\t__");
            out.print(id);
            out.print("CMIndicator.style.top =\t(__");
            out.print(id);
            out.println("CMHY + 22) + \"px\";");
            out.print("\t\t__");
            out.print(id);
            out.print("CMIndicator.style.left =\t(__");
            out.print(id);
            out.println("CMHX + snapDif - 4) + \"px\";");

            out.println("\t} else {");
            out.print("\t");
            out.print(id);
            out.println("CMCleanup();");
            out.println("\t}");

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Mouseup ends a drag. Because rightward snapping counts the dragged column itself, a
            // delta of 0 or 1 leaves the column where it was and nothing is moved.
            out.print("function ");
            out.print(id);
            out.println("CMU(e) {try {");

            out.print("\tif (__");
            out.print(id);
            out.println("CMMoveColumn==null) { return; }");
            out.print("\t__");
            out.print(id);
            out.println("CMMoveColumn=null;");

            out.print("\t");
            out.print(id);
            out.println("CMCleanup();");

            out.print("\tif (__");
            out.print(id);
            out.print("CMDelta == 0 || __");
            out.print(id);
            out.println("CMDelta == 1) return;");

            out.print("\tvar index=__");
            out.print(id);
            out.println("CMRealIndex;");
            out.print("\tvar effectiveIndex = __");
            out.print(id);
            out.print("TableIndexToEffectiveTableIndex[__");
            out.print(id);
            out.println("CMTableIndex];");
            out.print("\tvar delta = __");
            out.print(id);
            out.println("CMDelta;");

            out.print("\tvar headerRow = document.getElementById(\"");
            out.print(id);
            out.println("_headerRow\");");

        	out.print("\tui1Datatable2MoveColumn(__");
        	out.print(id);
        	out.print("CMTables, headerRow, effectiveIndex, delta, ");
        	out.print(tablesToResize.length);
        	out.println(");");
            
            // Header cells alternate with resizer cells, hence the step of 2; each column's
            // displayed index is read from the numeric tail of its inner div id (_ti_N), and its
            // new position is i/2.
            out.println("for (var i = 0; i < headerRow.childNodes.length; i = i + 2) {");
            out.println("\tvar node =  headerRow.childNodes[i];");
            out.println("   if (node.className != 'datatable_column') continue;");
            out.println("\tvar parts = node.firstChild.id.split('_');");
            out.println("\tvar realIndex = parseInt(parts[parts.length-1]);");
            out.print("\t__");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex[realIndex] = (i / 2);");
            out.println("}");

            out.println("\tvar reverseIndexMap = new Array();");
            out.print("\tfor (var i=0; i < __");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex.length; i++) {");
            out.print("\t\treverseIndexMap[__");
            out.print(id);
            out.println("TableIndexToEffectiveTableIndex[i]] = i;");
            out.println("\t}");

            // Builds script that records, for every column in its new order, which column it now
            // follows, with the first one recorded as following the start marker; orderColumns
            // applies these after= tokens on the next render.
            out.println("\tvar viewstateChanges = \"\";");
            out.println("\tfor (var i=0; i < reverseIndexMap.length; i++) {");
            out.println("\t\tvar tableIndex = reverseIndexMap[i];");
            out.println("\t\tvar afterTableIndex = null;");
            out.println("\t\tif (i > 0)");
            out.println("\t\t\tafterTableIndex = reverseIndexMap[(i-1)];");
            out.print("\t\tviewstateChanges += \"var tableIndex=\" + tableIndex + \"; var afterTableIndex = \" + (afterTableIndex = null ? 'null' : afterTableIndex) + \"; ui1Datatable2UpdateViewstateForToken('after','");
            out.print(id);
            out.print("', __");
            out.print(id);
            out.print("ColumnTableIndexToName[tableIndex], (afterTableIndex == null ? '");
            out.print(AFTER_FIRST);
            out.print("' : __");
            out.print(id);
            out.println("ColumnTableIndexToName[afterTableIndex]));\";");
            out.println("\t}");

            if(onviewstatechange != null) {
                out.print("\t\tif (__");
                out.print(id);
                out.println("CMTimer != null)");
                out.print("\t\t\twindow.clearTimeout(__");
                out.print(id);
                out.println("CMTimer);");

                out.print("\t\t__");
                out.print(id);
                out.print("CMTimer = window.setTimeout(viewstateChanges + \" ");
                // The page's callback is embedded in a double-quoted string passed to setTimeout,
                // so its double quotes are escaped; the update runs 100 ms later and a newer drag
                // cancels a pending one.
                out.print(onviewstatechange.replaceAll("\"", "\\\\\""));
                out.print("; __");
                out.print(id);
                out.println("CMTimer=null;\", 100);");
            }

            out.println("} catch (e) {ui1ErrorLog(e);}}");
            out.print("function ");
            out.print(id);
            out.println("CMCleanup() {try {");

            out.print("\tif (__");
            out.print(id);
            out.println("CMGhost!=null) {");
            out.print("\t\tdocument.getElementById(\"");
            out.print(id);
            out.print("\").removeChild(__");
            out.print(id);
            out.println("CMGhost);");
            out.print("\t\t__");
            out.print(id);
            out.println("CMGhost=null;");
            out.println("\t}");

            out.print("\tif (__");
            out.print(id);
            out.println("CMIndicator!=null) {");
            out.print("\t\tdocument.getElementById(\"");
            out.print(id);
            out.print("\").removeChild(__");
            out.print(id);
            out.println("CMIndicator);");
            out.print("\t\t__");
            out.print(id);
            out.println("CMIndicator=null;");
            out.println("\t}");

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Drag state globals are set before any handler can run, so the null checks in CMM and
            // CMU hold until the first mousedown.
            out.print("__");
            out.print(id);
            out.println("CMRealIndex=null;");
            out.print("__");
            out.print(id);
            out.println("CMTableIndex=null;");
            out.print("__");
            out.print(id);
            out.println("CMMoveColumn=null;");
            out.print("__");
            out.print(id);
            out.println("CMXStart=null;");
            out.print("__");
            out.print(id);
            out.println("CMHX=null;");
            out.print("__");
            out.print(id);
            out.println("CMHY=null;");
            out.print("__");
            out.print(id);
            out.println("CMGhost=null;");
            out.print("__");
            out.print(id);
            out.println("CMIndicator=null;");
            out.print("__");
            out.print(id);
            out.println("CMTables=null;");
            out.print("__");
            out.print(id);
            out.println("CMTimer=null;");
            out.print("__");
            out.print(id);
            out.println("CMWidthMap=null;");

            out.print("__");
            out.print(id);
            out.println("CMDelta=0;");

            // Mouse move and up are attached to the whole document so a drag continues when the
            // pointer leaves the header.
            out.print("ui1AttachEvent(document, 'mouseup', ");
            out.print(id);
            out.println("CMU);");
            out.print("ui1AttachEvent(document, 'mousemove', ");
            out.print(id);
            out.println("CMM);");

            // Double click on a resizer fits the column to its content: it collects the header
            // text and the cell HTML of every visible row in every table, skipping hidden rows,
            // and starts measuring after 1 ms.
            out.print("function ");
            out.print(id);
            out.println("AutoResize(e, index, extraWidth) {try {");

            out.println("\tif (e == null) { e = event; }");

            out.print("\tif (__");
            out.print(id);
            out.println("Timer != null)");
            out.print("\t\twindow.clearTimeout(__");
            out.print(id);
            out.println("Timer);");

            out.print("\t__");
            out.print(id);
            out.println("AutoRealIndex=index;");

            out.print("\t__");
            out.print(id);
            out.println("AutoTableIndex=index;");
            if(groupByIndex != -1) {
                out.print("\tif (__");
                out.print(id);
                out.print("AutoTableIndex >= ");
                out.print(groupByIndex);
                out.println(")");

                out.print("\t\t__");
                out.print(id);
                out.println("AutoTableIndex--;");
            }

            out.print("\t__");
            out.print(id);
            out.print("AutoResizeColumn=document.getElementById(\"");
            out.print(id);
            out.println("_c_\"+index);");

            out.print("\t__");
            out.print(id);
            out.print("AutoInitialWidth=parseInt(__");
            out.print(id);
            out.println("AutoResizeColumn.style.width)+5;");

            out.print("__");
            out.print(id);
            out.println("AutoTables=new Array();");
            if(groupByIndex != -1) {
                out.print("__");
                out.print(id);
                out.println("AutoGroupBars=new Array();");
                out.print("__");
                out.print(id);
                out.println("AutoInnerGroupBars=new Array();");
            }
            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\t__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.print("] = document.getElementById(\"");
                out.print(tablesToResize[u]);
                out.println("\")");

                if(groupByIndex != -1) {
                    out.print("\t__");
                    out.print(id);
                    out.print("AutoGroupBars[");
                    out.print(u);
                    out.print("] = document.getElementById(\"");
                    out.print(groupBarsToResize[u]);
                    out.println("\")");

                    out.print("\t__");
                    out.print(id);
                    out.print("AutoInnerGroupBars[");
                    out.print(u);
                    out.print("] = document.getElementById(\"");
                    out.print(groupBarsToResize[u]);
                    out.println("_inner\")");
                }
            }

            out.print("\t__");
            out.print(id);
            out.println("AutoHTMLArray = new Array();");

            out.print("\t__");
            out.print(id);
            out.print("AutoHTMLArray.push(__");
            out.print(id);
            out.println("AutoResizeColumn.firstChild.innerHTML);");

            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\tfor (var i=0;i<__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.println("].firstChild.childNodes.length;i++) {");

                out.print("\t\tif (__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.println("].firstChild.childNodes[i].id.indexOf('_hidden_') < 0) {");

                out.print("\t\t\t__");
                out.print(id);
                out.print("AutoHTMLArray.push(__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.print("].firstChild.childNodes[i].childNodes[__");
                out.print(id);
                out.print("TableIndexToEffectiveTableIndex[__");
                out.print(id);
                out.println("AutoTableIndex]].firstChild.innerHTML);");

                out.println("\t\t}");

                out.println("\t}");
            }
            // The fitted width never goes below 20 px, since measurements only raise this value.
            out.print("\t__");
            out.print(id);
            out.println("AutoLargestString = 20;");
            out.print("\twindow.setTimeout('");
            out.print(id);
            out.println("AutoResizeWidthFinder('+extraWidth+')', 1);");
            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Measures one collected HTML fragment per timer tick in the sizer div, keeping the
            // largest width; content with permanentLink gets a fixed 6 px margin, everything else
            // 1 px plus the column's extra width. When the queue is empty the final step runs.
            out.print("function ");
            out.print(id);
            out.println("AutoResizeWidthFinder(extraWidth) {try {");
            out.print("\tvar osizer = document.getElementById(\"");
            out.print(id);
            out.println("_sizer\");");

            out.println("\tosizer.style.display = \"\";");
            out.println("\tif (osizer.innerHTML != \"\") {");

            out.println("\t\tif(osizer.innerHTML.indexOf(\"permanentLink\") != -1) {");
            out.print("\t\t\tif ((osizer.clientWidth + 6) > __");
            out.print(id);
            out.println("AutoLargestString)");
            out.print("\t\t\t\t__");
            out.print(id);
            out.println("AutoLargestString = (osizer.clientWidth + 6)");
            out.println("\t\t} else {");
            out.print("\t\t\tif ((osizer.clientWidth + 1 + extraWidth) > __");
            out.print(id);
            out.println("AutoLargestString)");
            out.print("\t\t\t\t__");
            out.print(id);
            out.println("AutoLargestString = (osizer.clientWidth + 1 + extraWidth)");
            out.println("\t\t}");
            out.println("\t}");

            out.print("\tif (__");
            out.print(id);
            out.println("AutoHTMLArray.length > 0) {");
            out.print("\t\tosizer.innerHTML = __");
            out.print(id);
            out.println("AutoHTMLArray.pop();");
            out.print("\t\twindow.setTimeout('");
            out.print(id);
            out.println("AutoResizeWidthFinder('+extraWidth+')', 1);");
            out.println("\t} else {");
            out.print("\t\twindow.setTimeout('");
            out.print(id);
            out.println("AutoResizeFinal()', 1);");
            out.println("\t}");

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Applies the measured width to the header and every visible cell and widens the group
            // bars by the same difference, with floors of 6 px for columns and 11 px for bars. A
            // hidden row's inner div is set to the summed cell widths of the row above it.
            out.print("function ");
            out.print(id);
            out.println("AutoResizeFinal() {try {");
            out.print("\tvar osizer = document.getElementById(\"");
            out.print(id);
            out.println("_sizer\");");
            out.println("\tosizer.style.display = \"none\";");
            out.println("\tosizer.innerHTML = \"\";");

            out.print("\tvar dif = __");
            out.print(id);
            out.print("AutoLargestString - __");
            out.print(id);
            out.println("AutoInitialWidth;");

            out.print("\tvar newWidth = __");
            out.print(id);
            out.println("AutoLargestString;");

            if(groupByIndex != -1) {
                out.print("\tvar newGroupBarWidth = __");
                out.print(id);
                out.println("GroupBarInitialWidth + dif");
                out.println("\tif (newGroupBarWidth < 11)");
                out.println("\t\tnewGroupBarWidth = 11;");

                out.print("\t__");
                out.print(id);
                out.println("GroupBarInitialWidth = newGroupBarWidth;");
            }

            out.println("\tif (newWidth < 6) newWidth = 6;");

            out.print("\t__");
            out.print(id);
            out.println("AutoResizeColumn.firstChild.style.width = (newWidth-5) + \"px\";");

            out.print("\t__");
            out.print(id);
            out.println("AutoResizeColumn.style.width = (newWidth-5) + \"px\";");

            out.println("\t__tempTotalWidth = -1;");
            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\tfor (var i=0;i<__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.println("].firstChild.childNodes.length;i++) {");
                out.print("\t\tif (__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.println("].firstChild.childNodes[i].id.indexOf('_hidden_') < 0) {");

                out.print("\t\t\t__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.print("].firstChild.childNodes[i].childNodes[__");
                out.print(id);
                out.print("TableIndexToEffectiveTableIndex[__");
                out.print(id);
                out.println("AutoTableIndex]].firstChild.style.width = newWidth + \"px\";");
                out.print("\t\t\t__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.print("].firstChild.childNodes[i].childNodes[__");
                out.print(id);
                out.print("TableIndexToEffectiveTableIndex[__");
                out.print(id);
                out.println("AutoTableIndex]].style.width = newWidth + \"px\";");
                out.println("\t\t} else {");
                out.println("\t\t\tif (__tempTotalWidth < 0) {");
                out.println("\t\t\t\t__tempTotalWidth = 0;");

                out.print("\t\t\t\tvar tds = __");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.println("].firstChild.childNodes[i-1].childNodes");

                out.println("\t\t\t\tfor (var z=0;z<tds.length;z++) {");

                out.println("\t\t\t\t\t__tempTotalWidth += parseInt(tds[z].firstChild.style.width);");

                out.println("\t\t\t\t}");

                out.println("\t\t\t}");

                out.print("\t\t\t__");
                out.print(id);
                out.print("AutoTables[");
                out.print(u);
                out.println("].firstChild.childNodes[i].firstChild.firstChild.style.width = __tempTotalWidth + \"px\";");
                out.println("\t\t}");
                out.println("\t}");

                if(groupByIndex != -1) {
                    out.print("\t__");
                    out.print(id);
                    out.print("AutoGroupBars[");
                    out.print(u);
                    out.println("].style.width = newGroupBarWidth + \"px\";");
                    out.print("\t__");
                    out.print(id);
                    out.print("AutoInnerGroupBars[");
                    out.print(u);
                    out.println("].style.width = (newGroupBarWidth - 10) + \"px\";");
                }
            }

            out.print("\tvar index=__");
            out.print(id);
            out.println("AutoRealIndex;");

            out.print("\tvar width=parseInt(__");
            out.print(id);
            out.println("AutoResizeColumn.style.width)+5;");

            out.print("\tui1Datatable2UpdateViewstateForColumnWidth(\"");
            out.print(id);
            out.print("\", __");
            out.print(id);
            out.println("ColumnIndexToName[index], width);");
            if(onviewstatechange != null) {
                out.print(onviewstatechange);
            }
            out.println("} catch (e) {ui1ErrorLog(e);}}");

            out.print("__");
            out.print(id);
            out.println("AutoRealIndex=null;");
            out.print("__");
            out.print(id);
            out.println("AutoTableIndex=null;");

            out.print("__");
            out.print(id);
            out.println("AutoInitialWidth=null;");
            out.print("__");
            out.print(id);
            out.println("AutoResizeColumn=null;");

            out.print("__");
            out.print(id);
            out.println("AutoHTMLArray=null;");

            out.print("__");
            out.print(id);
            out.println("AutoLargestString=null;");

            out.print("__");
            out.print(id);
            out.println("AutoTables=null;");

            out.print("__");
            out.print(id);
            out.println("AutoGroupBars=null;");
            out.print("__");
            out.print(id);
            out.println("AutoInnerGroupBars=null;");

            // Mousedown on a resizer starts a manual resize: it stores the start x, the column's
            // width plus 5 px and the tables and group bars to update, converting the real index
            // to a displayed index like the drag code does.
            out.print("function ");
            out.print(id);
            out.println("Resize(e, index) {try {");

            out.println("\tif (e == null) { e = event; }");

            out.print("\t__");
            out.print(id);
            out.println("RealIndex=index;");

            out.print("\t__");
            out.print(id);
            out.println("TableIndex=index;");
            if(groupByIndex != -1) {
                out.print("\tif (__");
                out.print(id);
                out.print("TableIndex >= ");
                out.print(groupByIndex);
                out.println(")");

                out.print("\t\t__");
                out.print(id);
                out.println("TableIndex--;");

                out.print("\t__");
                out.print(id);
                out.print("GroupBarCurrentWidth=__");
                out.print(id);
                out.println("GroupBarInitialWidth;");
            }

            out.print("\t__");
            out.print(id);
            out.print("ResizeColumn=document.getElementById(\"");
            out.print(id);
            out.println("_c_\"+index);");

            out.print("\t__");
            out.print(id);
            out.println("XStart=e.clientX;");

            out.print("\t__");
            out.print(id);
            out.print("InitialWidth=parseInt(__");
            out.print(id);
            out.println("ResizeColumn.style.width)+5;");

            out.print("__");
            out.print(id);
            out.println("Tables=new Array();");
            if(groupByIndex != -1) {
                out.print("__");
                out.print(id);
                out.println("GroupBars=new Array();");
                out.print("__");
                out.print(id);
                out.println("InnerGroupBars=new Array();");
            }
            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\t__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.print("] = document.getElementById(\"");
                out.print(tablesToResize[u]);
                out.println("\")");

                if(groupByIndex != -1) {
                    out.print("\t__");
                    out.print(id);
                    out.print("GroupBars[");
                    out.print(u);
                    out.print("] = document.getElementById(\"");
                    out.print(groupBarsToResize[u]);
                    out.println("\")");

                    out.print("\t__");
                    out.print(id);
                    out.print("InnerGroupBars[");
                    out.print(u);
                    out.print("] = document.getElementById(\"");
                    out.print(groupBarsToResize[u]);
                    out.println("_inner\")");
                }
            }

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Mousemove during a resize sets the header and every visible cell to the start width
            // plus the pointer offset, never below 6 px, and widens the group bars by the same
            // offset, never below 11 px.
            out.print("function ");
            out.print(id);
            out.println("MM(e) {try {");

            out.print("\tif (__");
            out.print(id);
            out.println("ResizeColumn==null) { return; }");

            out.println("\tif (e == null) { e = event; }");

            out.print("\tvar dif = e.clientX - __");
            out.print(id);
            out.println("XStart;");

            out.print("\tvar newWidth = __");
            out.print(id);
            out.println("InitialWidth + dif;");

            if(groupByIndex != -1) {
                out.print("\t__");
                out.print(id);
                out.print("GroupBarCurrentWidth = __");
                out.print(id);
                out.println("GroupBarInitialWidth + dif");

                out.print("\tif (__");
                out.print(id);
                out.println("GroupBarCurrentWidth < 11)");

                out.print("\t\t__");
                out.print(id);
                out.println("GroupBarCurrentWidth = 11;");
            }

            out.println("\tif (newWidth < 6) newWidth = 6;");

            out.print("\t__");
            out.print(id);
            out.println("ResizeColumn.firstChild.style.width = (newWidth-5) + \"px\";");

            out.print("\t__");
            out.print(id);
            out.println("ResizeColumn.style.width = (newWidth-5) + \"px\";");

            out.println("\t__tempTotalWidth = -1;");
            for(int u=0;u<tablesToResize.length;u++) {
                out.print("\tfor (var i=0;i<__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.println("].firstChild.childNodes.length;i++) {");
                out.print("\t\tif (__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.println("].firstChild.childNodes[i].id.indexOf('_hidden_') < 0) {");

                out.print("\t\t\t__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.print("].firstChild.childNodes[i].childNodes[__");
                out.print(id);
                out.print("TableIndexToEffectiveTableIndex[__");
                out.print(id);
                out.println("TableIndex]].firstChild.style.width = newWidth + \"px\";");
                out.print("\t\t\t__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.print("].firstChild.childNodes[i].childNodes[__");
                out.print(id);
                out.print("TableIndexToEffectiveTableIndex[__");
                out.print(id);
                out.println("TableIndex]].style.width = newWidth + \"px\";");
                out.println("\t\t} else {");
                out.println("\t\t\tif (__tempTotalWidth < 0) {");
                out.println("\t\t\t\t__tempTotalWidth = 0;");

                out.print("\t\t\t\tvar tds = __");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.println("].firstChild.childNodes[i-1].childNodes");

                out.println("\t\t\t\tfor (var z=0;z<tds.length;z++) {");

                out.println("\t\t\t\t\t__tempTotalWidth += parseInt(tds[z].firstChild.style.width);");

                out.println("\t\t\t\t}");

                out.println("\t\t\t}");

                out.print("\t\t\t__");
                out.print(id);
                out.print("Tables[");
                out.print(u);
                out.println("].firstChild.childNodes[i].firstChild.firstChild.style.width = __tempTotalWidth + \"px\";");
                out.println("\t\t}");
                out.println("\t}");

                if(groupByIndex != -1) {
                    out.print("\t__");
                    out.print(id);
                    out.print("GroupBars[");
                    out.print(u);
                    out.print("].style.width = __");
                    out.print(id);
                    out.println("GroupBarCurrentWidth + \"px\";");

                    out.print("\t__");
                    out.print(id);
                    out.print("InnerGroupBars[");
                    out.print(u);
                    out.print("].style.width = (__");
                    out.print(id);
                    out.println("GroupBarCurrentWidth - 10) + \"px\";");
                }
            }

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            // Mouseup fixes the group bar width and, when a viewstate callback exists, saves the
            // new width after a 1000 ms delay that a newer resize cancels.
            out.print("function ");
            out.print(id);
            out.println("MU(e) {try {");

            out.print("\tif (__");
            out.print(id);
            out.println("ResizeColumn==null) { return; }");

            out.print("\t__");
            out.print(id);
            out.print("GroupBarInitialWidth=__");
            out.print(id);
            out.println("GroupBarCurrentWidth;");

            out.print("\tvar index=__");
            out.print(id);
            out.println("RealIndex;");

            out.print("\tvar width=parseInt(__");
            out.print(id);
            out.println("ResizeColumn.style.width)+5;");

            if(onviewstatechange != null) {
                out.print("\t\tif (__");
                out.print(id);
                out.println("Timer != null)");
                out.print("\t\t\twindow.clearTimeout(__");
                out.print(id);
                out.println("Timer);");

                out.print("\t\t__");
                out.print(id);
                out.print("Timer = window.setTimeout(\"var index=\" + index + \"; var width = \" + width + \"; ui1Datatable2UpdateViewstateForColumnWidth('");
                out.print(id);
                out.print("', __");
                out.print(id);
                out.print("ColumnIndexToName[index], width); ");
                out.print(onviewstatechange.replaceAll("\"", "\\\\\""));
                out.print("; __");
                out.print(id);
                out.println("Timer=null;\", 1000);");
            }
            out.print("\t__");
            out.print(id);
            out.println("ResizeColumn=null;");

            out.println("} catch (e) {ui1ErrorLog(e);}}");

            out.print("__");
            out.print(id);
            out.println("RealIndex=null;");
            out.print("__");
            out.print(id);
            out.println("TableIndex=null;");
            out.print("__");
            out.print(id);
            out.println("ResizeColumn=null;");
            out.print("__");
            out.print(id);
            out.println("XStart=null;");
            out.print("__");
            out.print(id);
            out.println("InitialWidth=null;");
            out.print("__");
            out.print(id);
            out.println("Tables=null;");
            out.print("__");
            out.print(id);
            out.println("GroupBars=null;");
            out.print("__");
            out.print(id);
            out.println("InnerGroupBars=null;");
            out.print("__");
            out.print(id);
            out.println("Timer=null;");
            out.print("__");
            out.print(id);
            // Group bars start at the summed column widths plus the grouping margin, matching the
            // width printPreGroup gave them.
            out.print("GroupBarInitialWidth=");
            out.println(totalWidth + WIDTH_OF_GROUPING);
            out.print(";");
            out.print("__");
            out.print(id);
            out.print("GroupBarCurrentWidth=");
            out.println(totalWidth + WIDTH_OF_GROUPING);
            out.print(";");

            out.print("ui1AttachEvent(document, 'mouseup', ");
            out.print(id);
            out.println("MU);");
            out.print("ui1AttachEvent(document, 'mousemove', ");
            out.print(id);
            out.println("MM);");

            // Group toggling and collapse-all or expand-all exist only for grouped tables; the
            // viewstate stores groups that differ from the default, so the flags passed depend on
            // groupOpenByDefault, and the full name list is used when allGroupNames is set so
            // groups not present in the current rows are included.
            if(groupByIndex != -1) {
                out.print("function ");
                out.print(id);
                out.println("Branch(htmlId, uniqueId) {");
                out.println("\ttry {");

                out.print("\t\tui1Datatable2OnBranch(\"");
                out.print(id);
                out.print("\", htmlId, uniqueId, ");
                out.print(groupOpenByDefault ? "false" : "true");
                out.println(");");

                if(onviewstatechange != null) {
                    out.println(onviewstatechange);
                }

                out.println("\t} catch (e) {ui1ErrorLog(e);}");
                out.println("}");


                out.print("function ");
                out.print(id);
                out.println("CollapseAll() {");
                out.println("\ttry {");

                out.print("\t\tui1Datatable2SetBranchGroup(__");
                out.print(id);
                out.println("GroupHTMLIDs, false);");

                if(allGroupNames != null) {
                    out.print("\t\tui1Datatable2SetAllGroups(\"");
                    out.print(id);
                    out.print("\", __");
                    out.print(id);
                    out.print("AllGroupViewstateIDs, ");
                    out.print(groupOpenByDefault ? "true" : "false");
                    out.println(");");
                } else {
                    out.print("\t\tui1Datatable2SetAllGroups(\"");
                    out.print(id);
                    out.print("\", __");
                    out.print(id);
                    out.print("GroupViewstateIDs, ");
                    out.print(groupOpenByDefault ? "true" : "false");
                    out.println(");");
                }
                if(onviewstatechange != null) {
                    out.println(onviewstatechange);
                }
                out.println("\t} catch (e) {ui1ErrorLog(e);}");
                out.println("}");

                out.print("function ");
                out.print(id);
                out.println("ExpandAll() {");
                out.println("\ttry {");

                out.print("\t\tui1Datatable2SetBranchGroup(__");
                out.print(id);
                out.println("GroupHTMLIDs, true);");

                if(allGroupNames != null) {
                    out.print("\t\tui1Datatable2SetAllGroups(\"");
                    out.print(id);
                    out.print("\", __");
                    out.print(id);
                    out.print("AllGroupViewstateIDs, ");
                    out.print(!groupOpenByDefault ? "true" : "false");
                    out.println(");");
                } else {
                    out.print("\t\tui1Datatable2SetAllGroups(\"");
                    out.print(id);
                    out.print("\", __");
                    out.print(id);
                    out.print("GroupViewstateIDs, ");
                    out.print(!groupOpenByDefault ? "true" : "false");
                    out.println(");");
                }
                if(onviewstatechange != null) {
                    out.println(onviewstatechange);
                }
                out.println("\t} catch (e) {ui1ErrorLog(e);}");
                out.println("}");
            }

            out.println("</script>");

            return EVAL_PAGE;
        } catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }
    }

	/**
	 * This method can be used to clean up a tag handler's instance state. It is invoked by the JSP page implementation
	 * object on all tag handlers, but generally should not be invoked directly from Tag Library Action implementations.
	 */
	public void release()
	{
		// Only the id is cleared; the other attributes keep their values, which doStartTag
		// accounts for by resetting the selection and the cached viewstate map.
		id = null;
	}

	/**
	 * Every time a nested property tag is encountered, this method is called to add the tag to the current component.
	 * This should only be done internally by the property tag. This should never be called directly.
	 * @param datatable2Column The column tag to add.
     */
	public void addChild(Datatable2Column datatable2Column)
	{
	   // Hidden columns are kept only when they are the grouping column, since grouping needs
	   // their values even though they are not displayed. The check uses groupByColumnName as set
	   // before the body ran.
	   if(datatable2Column.isVisible() || (datatable2Column.getProperty() != null && datatable2Column.getProperty().equals(groupByColumnName)))
	   		columns.add(datatable2Column);
	}
    
    /**
     * Opens one group: the bar with the expand icon, provider-supplied text before and after the
     * name, the name with its count, and a children div that printPostGroup closes. A group starts
     * open when the default is open and the viewstate does not list it, or the default is closed
     * and it does.
     */
    private void printPreGroup(JspWriter out, int index, String groupBarID, String viewstateName, String name, int totalWidth, HashSet<Integer> selectedGroupSet, HashMap<Integer, Integer> groupIdentifiers, HashMap<String, Integer> groupCount) throws Exception {

        boolean open = groupOpenByDefault;

        if(viewstateContainsGroup(viewstateName)) {
            open = !open;
        }

        String displayName = null;
        String preNameHTML = "";
        String postNameHTML = "";
        Integer identifier = index;
        String ondoubleclick = "";
        boolean bold = false;
        String tooltip = "";
        String customGroupCount = null;
        boolean encodeGroupName = true;
        
        // Group names from an HTML column are printed without encoding so their markup renders.
        if(groupByColumn != null && groupByColumn.isHTML()) {
        	encodeGroupName = false;
        }

        // Every provider hook is keyed by the raw group name; empty pre or post HTML, or
        // turned-off pre HTML, becomes a non-breaking space so the table cells keep their height.
        if(groupProvider != null) {
            preNameHTML = groupProvider.getPreHTML(name);
            postNameHTML = groupProvider.getPostHTML(name);
            displayName = groupProvider.getGroupName(name);

            if(preNameHTML == null || preNameHTML.length() == 0 || showPreNameHTML == false) {
                preNameHTML = "&nbsp;";
            }

            if(postNameHTML == null || postNameHTML.length() == 0) {
                postNameHTML = "&nbsp;";
            }

            Integer s = groupProvider.getIdentifier(name);
            if(s != null) {
                identifier = s;
            }
            String odc = groupProvider.getOndoubleclick(name);
            if(odc != null) {
                ondoubleclick = odc;
            }
            if(groupProvider.isGroupNameBold(name)) {
                bold = true;
            }
            String tt = groupProvider.getTooltip(name);
            if(tt != null) {
                tooltip = tt;
            }

            // A provider count override for this name replaces the computed count even when
            // counting is switched off, and it is HTML-encoded.
            if(groupProvider.getCountOverride() != null && groupProvider.getCountOverride().containsKey(name)) {
                customGroupCount = groupProvider.getCountOverride().get(name);
            }
        }

        // Records which identifier this group position maps to, for the selectedGroupIdentifiers
        // input and the script's GroupIdentifiers array.
        groupIdentifiers.put(index, identifier);

        if(displayName == null) {
            displayName = name;
        }

        boolean groupSelected = selectedGroupSet.contains(index);

        out.print("<div id=\"");
        out.print(groupBarID);
        out.print("\" style=\"width:");
        out.print(totalWidth + WIDTH_OF_GROUPING);
        out.print("px;\" ondblclick=\"");
        out.print(id);
        out.print("Branch('");
        out.print(groupBarID);
        out.print("', '");
        out.print(viewstateName);
        out.print("')\" ");
        if(tooltip.length() > 0) {
            out.print("title=\"");
            out.print(EncodingUtilities.encodeHTML(tooltip));
            out.print("\"");
        }
        out.print(">");
        out.print("\t<div id=\"");
        out.print(groupBarID);
        out.print("_item\"");
        out.print(" ondblclick=\"");
        out.print(ondoubleclick);
        out.print("\"");
        out.print(" class=\"datatable_group_inner");
        out.print(groupSelected ? "_selected" : "");
        out.print("\" onmousedown=\"");
        out.print(id);
        out.print("DoGroupSelect(event, '");
        out.print(index);
        out.print("');\">");

        out.print("<table id=\"");
        out.print(groupBarID);
        out.print("_inner\" style=\"width: ");
        out.print(totalWidth + WIDTH_OF_GROUPING - 10);
        out.print("px;\">");
        out.print("<tbody>");
        out.print("<tr>");

        out.print("<td><a href=\"javascript:void(0)\" style=\"outline: 0;\" onclick=\"");
        out.print(id);
        out.print("Branch('");
        out.print(groupBarID);
        out.print("', '");
        out.print(viewstateName);
        out.print("')\">");
        out.print("<img id=\"");
        out.print(groupBarID);
        out.print("_brancher\"");
        out.print(" alt=\"\" src=\"");
        out.print(open ? Images.TREE_CLOSE : Images.TREE_OPEN);
        out.print("\" height=\"18\" width=\"18\" class=\"tree-icon\" style=\"padding-left: 6px; padding-top: 5px;\" />");
        out.print("</a></td>");
        
        out.print("<td id=\"");
        out.print(groupBarID);
        out.print("_text1\" class=\"datatable_group_text_2");
        out.print(groupSelected ? "_selected" : "");
        out.print("\">");
        out.print(preNameHTML);
        out.print("</td>");

        out.print("<td id=\"");
        out.print(groupBarID);
        out.print("_text2\" class=\"datatable_group_text");
        out.print(groupSelected ? "_selected" : "");
        out.print("\" ");
        out.print(bold ? "style=\"font-weight:bold;\"" : "");
        out.print(" >");
        if(encodeGroupName) {
        	out.print(EncodingUtilities.encodeHTML(displayName));
        } else {
        	out.print(displayName);
        }
        out.print("<span class=\"datatable_group_count\">");
        if(displayGroupCount && customGroupCount == null) {
            out.print(" (");
            out.print(groupCount.get(name));
            out.print(")");
        } else if(customGroupCount != null) {
            out.print(" (");
            out.print(EncodingUtilities.encodeHTML(customGroupCount));
            out.print(")");
        }
        out.print("</span>");
        out.print("</td>");

        out.print("<td id=\"");
        out.print(groupBarID);
        out.print("_text3\" style=\"width:99%;text-align:right;\" class=\"datatable_group_text_2");
        out.print(groupSelected ? "_selected" : "");
        out.print("\">");
        out.print(postNameHTML);
        out.print("</td>");

        out.print("</tr>");
        out.print("</tbody>");
        out.print("</table>");

        out.print("</div>");
        out.print("</div>");

        out.print("<div id=\"");
        out.print(groupBarID);
        out.print("_children\" class=\"table-group-children\" style=\"padding-left:");
        out.print("0");
        out.print("px;");
        // Closed groups render their row table hidden; Branch toggles this in the browser.
        out.print(open ? "" : "display:none;");
        out.print("\">");
    }

    /**
     * Closes the children div opened at the end of printPreGroup.
     */
    private void printPostGroup(JspWriter out) throws Exception {
        out.print("</div>");
    }

                
    /**
     * Writes one row table. With a group index only rows whose group value equals groupByValue are
     * printed; each printed row id is also appended to the multi-select order and, for a group
     * position above -1, to that group's membership list.
     */
    private void printTable(JspWriter out, String tableID, List tableList, String[] uniqueIds, String[][] values, String[][] tooltipValues, boolean[][] bold,  boolean[][] disabled,  int tableGroupByIndex, String groupByValue,HashSet<String> selectedItemSet, HashMap<Integer,List<String>> groupMembership, int groupIndex) throws Exception {
        out.print("<table id=\"");
        out.print(tableID);
        out.print("\"");
    	out.print(" style=\"table-layout: fixed;\"");
        out.print(">");

        out.print("<tbody>");

        if(tableList != null) {
            for (int x=0;x<tableList.size();x++) {
                String groupValue = "";
                if(tableGroupByIndex != -1) {
                    groupValue = values[x][tableGroupByIndex];
                    if(columns.get(tableGroupByIndex).isIcon()) {
                        groupValue = tooltipValues[x][tableGroupByIndex];
                    }
                }

                if(tableGroupByIndex == -1 || groupValue.equals(groupByValue)) {
                    uniqueIdsInOrderForMultiSelect.add(uniqueIds[x]);
                    if(groupIndex > -1) {
                        Integer groupIndexInteger = groupIndex;
                        if(groupMembership.containsKey(groupIndexInteger) == true) {
                            List<String> l = groupMembership.get(groupIndexInteger);
                            l.add(uniqueIds[x]);
                            groupMembership.put(groupIndexInteger, l);
                        } else {
                            List<String> l = new ArrayList<String>();
                            l.add(uniqueIds[x]);
                            groupMembership.put(groupIndexInteger, l);
                        }
                    }

                    // With selection disabled rows get no mouse or key handlers and no
                    // double-click handler, and are never styled as selected.
                    if(disableSelect) {
                        out.print("<tr id=\"");
                        out.print(id);
                        out.print("_row_");
                        out.print(uniqueIds[x]);
                        out.print("\"  ");
                    } else {
                        out.print("<tr id=\"");
                        out.print(id);
                        out.print("_row_");
                        out.print(uniqueIds[x]);
                        out.print("\"  onmousedown=\"");
                        out.print(id);
                        out.print("DoSelect(event, '");
                        out.print(uniqueIds[x]);
                        out.print("');\" onkeydown=\"");
                        out.print(id);
                        out.print("KeyDown(event, '");
                        out.print(uniqueIds[x]);
                        out.print("');\" ");
                    }

                    // Only selected rows get a tab index, so keyboard navigation starts from the
                    // current selection.
                    if (selectedItemSet.contains(uniqueIds[x]))
                        out.print("\ttabIndex=\"0\"");
                    
                    if(disableSelect == false && ondblclick != null) {
                        out.print(" ondblclick=\"");
                        out.print(ondblclick);
                        out.print("\"");
                    }

                    out.print(" class=\"datatable_row");

                    if(disableSelect == false && selectedItemSet.contains(uniqueIds[x])) {
                        out.print(" datatable_row_selected");
                    }
                    out.print("\"");
                    out.print(">");

                    int totalWidth = 0;
                    int columnsDisplayed = 0;
                    for (int i=0;i<columns.size();i++) {
                        if(i == tableGroupByIndex) {
                            continue;
                        }
                        columnsDisplayed++;
                        Datatable2Column column = columns.get(i);

                        out.print("<td");
                        
                        // The sort column's cells get a marker class, followed by the column's own
                        // class; the attribute is left out when both are absent.
                        String columnClass = "";
                        if (i == sortIndex)
                        	columnClass = "datatable_cell_sort";
                        if (column.getClassName() != null)
                        	columnClass += " " + column.getClassName();
                        if (columnClass.isEmpty() == false)
                        	out.print(" class=\"" + columnClass + "\"");
                        
                        // The data-column attribute uses the column's data column name, falling
                        // back to its property; blank values are ignored.
                        String columnData = "";
                        if (column.getDataColumn() != null && column.getDataColumn().trim().isEmpty() == false)
                        	columnData = column.getDataColumn();
                        else if (column.getProperty() != null && column.getProperty().trim().isEmpty() == false)
                        	columnData = column.getProperty();
                        if (columnData.isEmpty() == false)
                        	out.print(" data-column=\"" + EncodingUtilities.encodeHTML(columnData) + "\"");

                        // Data cells use the full column width, while the header used 4 px less.
                        int width = viewstateColumnWidth(column);

                        totalWidth += width;
                        out.print(" style=\"width:");
                        out.print(width);
                        out.print("px;\">");

                        {
		                    out.print("<div class=\"datatable_overflow\" style=\"width:");
		                    out.print(width);
		                    out.print("px;\">");
                        }

                        // Icon cells treat the value as an image path or the spinner marker; an
                        // empty value prints a non-breaking space.
                        if(column.isIcon()) {
                            if(values[x][i] == null || values[x][i].length() == 0) {
                                out.print("&nbsp;");
                            } else {
                            	out.print("<div");
                            	
                            	final String alignClass = getAlignCssClass(column);
                            	if (alignClass.isEmpty() == false)
                            		out.print(" class=\"" + alignClass + "\" ");
                            	out.print(">");
                            	
                            	if(CSS_ICON_LOADING_SPINNER_SMALL.equals(values[x][i]))
                            		{
                            		out.print("<div class='spinner_small' style='height:20px'");
                            		if(tooltipValues[x][i].length() > 0)
                            			out.print("title='" + EncodingUtilities.encodeHTML(tooltipValues[x][i]) + "'");
                            		out.print("></div>");
                            		}
                            	else
	                            	{
	                            	out.print("<img class=\"datatable_icon\" src=\"");
	                            	out.print(EncodingUtilities.encodeHTML(values[x][i]));
	                            	out.print("\" height=\"");
	                            	out.print(Images.ICON_SIZE);
	                            	out.print("\" width=\"");
	                            	out.print(Images.ICON_SIZE);
	                            	out.print("\" ");
	
	                            	if(tooltipValues[x][i].length() > 0) {
	                            		String encodedTooltip = EncodingUtilities.encodeHTML(tooltipValues[x][i]);
	                            		out.print("title=\"");
	                            		out.print(encodedTooltip);
	                            		out.print("\" alt=\"");
	                            		out.print(encodedTooltip);
	                            		out.print("\"");
	                            	} else {
	                            		out.print("alt=\"\"");
	                            	}
	
	                            	out.print("/>");
	                            	}
                            	
                            	out.print("</div>");
                            }
                        } else if(column.isHTML()) {
                        	// HTML columns print their value without encoding, while the tooltip
                        	// is encoded.
                        	out.print("<div ");
                        	
                        	final String alignClass = getAlignCssClass(column);
                        	if (alignClass.isEmpty() == false)
                        		out.print("class=\"" + alignClass + "\" ");

                        	if(tooltipValues[x][i].length() > 0) {
                        		out.print("title=\"");
                        		out.print(EncodingUtilities.encodeHTML(tooltipValues[x][i]));
                        		out.print("\"");
                        	}
                        	out.print(">");
                            if(values[x][i] == null || values[x][i].length() == 0) {
                                out.print("&nbsp;");
                            } else {
                            	out.print(values[x][i]);
                            }

                            out.print("</div>");
                        } else {
                        	// Plain text cells are encoded and can be bold or greyed through the
                        	// row's bold and disabled flags.
                        	StringBuilder style = new StringBuilder();
	                        if(bold != null && bold[x][i] == true) {
	                            style.append("font-weight:bold;");
	                        }
	                        if(disabled != null && disabled[x][i] == true) {
	                            style.append("color:#CAC8BB;");
	                        }
                        	out.print("<div class=\"datatable_text");
                            
                            final String alignClass = getAlignCssClass(column);
	                        if (alignClass.isEmpty() == false)
	                        	out.print(" " + alignClass + "\" ");
	                        else
	                        	out.print("\" ");
	
	                        if(tooltipValues[x][i].length() > 0) {
	                        	out.print("title=\"");
	                        	out.print(EncodingUtilities.encodeHTML(tooltipValues[x][i]));
	                        	out.print("\"");
	                        }
	                        out.print(" ");
	                        if(style.length() > 0) {
	                        	out.print("style=\"");
	                        	out.print(style);
	                        	out.print("\"");
	                        }
	                        out.print(">");
                            if(values[x][i] == null || values[x][i].length() == 0) {
                                out.print("&nbsp;");
                            } else {
                            	out.print(EncodingUtilities.encodeHTML(values[x][i]));
                            }
                            out.print("</div>");
                        }
                        
                        {
	                        out.print("</div>");
                        }
                        
                        out.print("</td>");
                    }
                    out.print("</tr>");
                    // The hidden row spans all displayed columns and its inner div is as wide as
                    // their summed widths; its id contains _hidden_, which the resize scripts use
                    // to skip it.
                    if(hiddenRows) {
                        out.print("<tr id=\"");
                        out.print(id);
                        out.print("_row_hidden_");
                        out.print(uniqueIds[x]);
                        out.print("\" class=\"datatable_row\" style=\"display:none;\">");
                        out.print("<td colspan=\"");
                        out.print(columnsDisplayed);
                        out.print("\" style=\"overflow:visible;\"><div id=\"");
                        out.print(id);
                        out.print("_row_hiddenHTML_");
                        out.print(uniqueIds[x]);
                        out.print("\" style=\"white-space:nowrap;width:");
                        out.print(totalWidth);
                        out.print("px;\">");
                        out.print("</div>");
                        out.print("</td>");
                        out.print("</tr>");
                    }
                }
            }
        }

        out.print("</tbody>");
        out.println("</table>");
    }

    /**
     * Left, empty or unknown alignments map to no class; center and right (any letter case) map to
     * dt_center and dt_right.
     */
    private String getAlignCssClass(Datatable2Column column) {
        final String align = column.getAlign();
        if (align == null || align.isEmpty() || align.equalsIgnoreCase("left"))
        	return "";
        if (align.equalsIgnoreCase("center"))
        	return "dt_center";
        if (align.equalsIgnoreCase("right"))
        	return "dt_right";
        return "";
	}

	/**
	 * Keeps ASCII letters and digits, turns characters above 127 into their code between
	 * underscores and any other character into one underscore; an empty result becomes "_EMPTY_".
	 * "Ab é-1" becomes "Ab__233__1".
	 */
	private static String sanatizeNameForViewstate(String raw) {
        if(raw == null) {
            return "";
        }
        StringBuilder thisText = new StringBuilder(raw.length());

        for(int count = 0;count<raw.length();count++) {
            char thisChar = raw.charAt(count);

            if(thisChar >= '0' && thisChar <= '9') {
                thisText.append(thisChar);
            } else if(thisChar >= 'A' && thisChar <= 'Z') {
                thisText.append(thisChar);
            } else if(thisChar >= 'a' && thisChar <= 'z') {
                thisText.append(thisChar);
            } else if(thisChar > 127 && thisChar < ((1 << 16))) {
                thisText.append("_" + ((int)thisChar) + "_");
            } else {
                thisText.append("_");
            }
        }
        
        String result = thisText.toString();

        if(result.length() == 0)
        	return "_EMPTY_";
        
        return result;
    }

    /**
     * Looks only at the first pipe segment, the comma-separated group list: viewstate
     * "Open_A,B|price,width=120" contains groups "Open_A" and "B".
     */
    private boolean viewstateContainsGroup(String uniqueID) {
        if(viewstate == null) {
            return false;
        }
        final String[] viewstateParts = viewstate.split("\\|");

        String[] viewstateGroupArray = viewstateParts[0].split(",");
        for(int i=0;i<viewstateGroupArray.length;i++) {
            if(viewstateGroupArray[i].equals(uniqueID)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * A width saved in the viewstate for the column's property overrides the column's declared
     * width.
     */
    private int viewstateColumnWidth(Datatable2Column c) {
    	initViewstateColumnMap();

    	if(viewstateColumnMap.containsKey(c.getProperty())) {
    		final ViewstateColumn column = viewstateColumnMap.get( c.getProperty());
    		if(column.width != null)
    			return column.width;
    	}
    	return c.getWidth();
    }
    
    /**
     * Returns the saved after= target for the column, or null when there is none.
     */
    private String viewstateColumnAfter(Datatable2Column c) {
    	initViewstateColumnMap();

    	if(viewstateColumnMap.containsKey(c.getProperty())) {
    		final ViewstateColumn column = viewstateColumnMap.get( c.getProperty());
    		if(column.after != null)
    			return column.after;
    	}
    	return null;
    }
    
    /**
     * Clears a saved after= target so the column keeps its declared position for the rest of this
     * render.
     */
    private void viewstateColumnAfterSetNull(Datatable2Column c) {
    	initViewstateColumnMap();

    	if(viewstateColumnMap.containsKey(c.getProperty())) {
    		final ViewstateColumn column = viewstateColumnMap.get( c.getProperty());
    		column.after = null;
    	}
    }

	/**
	 * Parses every segment after the first into a column entry keyed by name; a later segment with
	 * the same name replaces the earlier one. An empty viewstate yields an empty map.
	 */
	private void initViewstateColumnMap() {
		if(viewstateColumnMap == null) {
			viewstateColumnMap = new HashMap<String, ViewstateColumn>();
			
			final String[] viewstateParts = viewstate.split( "\\|");
			for(int i=0;i<viewstateParts.length;i++) {
				if(i > 0) {
					final ViewstateColumn column = new ViewstateColumn( viewstateParts[i]);
					if(column.name != null) {
						viewstateColumnMap.put( column.name, column);
					}
				}
			}
		}
	}
    
    /**
     * Parses one segment: "price,width=120,after=name" gives name price, width 120 and after name.
     * A width that does not parse is ignored and tokens that are neither width nor after are
     * skipped.
     */
    private class ViewstateColumn
    {
    	String name = null;
    	Integer width = null;
    	String after = null;
    	
    	public ViewstateColumn(String encoded) {
    		if(encoded.length() > 0) {
    			String[] tokens = encoded.split(",");
    			if(tokens.length > 0) {
    				name = tokens[0];
    				for(int i=0;i<tokens.length;i++) {
    					if(i > 0) {
    						if ( tokens[i].startsWith(TOKEN_WIDTH) ) {
    							try {
    								width = Integer.parseInt(tokens[i].split("=")[1]);
    								}
    							catch ( Throwable e ) {}
    							}
    						else if ( tokens[i].startsWith(TOKEN_AFTER) )
    							after = tokens[i].split("=")[1];
    					}
    				}
    			}
    		}
		}
    }
    
    /**
     * Writes a script array declaration with each value placed between double quotes as given.
     */
    private void printJavascriptStringArray(JspWriter out, String name, List<String> values) throws Exception {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(String s : values) {
            if(!first) {
                sb.append(", ");
            }
            sb.append("\"");
            sb.append(s);
            sb.append("\"");
            first = false;
        }
        out.print("var ");
        out.print(name);
        out.print(" = new Array(");
        out.print(sb.toString());
        out.println(");");
    }

    /**
     * "0,2" with identifiers {0=17, 2=5} becomes "17,5"; a position with no identifier stays as it
     * is, and a non-numeric entry makes parseInt throw.
     */
    private static String translateSelectedGroupsIntoSelectedGroupIdentifiers(String selectedGroups, HashMap<Integer, Integer> groupIdentifiers) {
        if(selectedGroups == null) {
            return "";
        }
        if(selectedGroups.length() == 0) {
            return "";
        }
            
        String[] g = selectedGroups.split(",");

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(String s : g) {
            Integer i = Integer.parseInt(s);

            if(groupIdentifiers.containsKey(i)) {
                s = String.valueOf(groupIdentifiers.get(i));
            }

            if(!first) {
                sb.append(",");
            }
            sb.append(s);
            first = false;
        }

        return sb.toString();
    }
    
    /**
     * Rebuilds the column order from the viewstate's after= tokens. Columns A, B, C, D with C
     * after the start marker and A after D give C, B, D, A. A target that names no present column
     * is cleared and that column keeps its given place; columns waiting on each other, such as A
     * after B and B after A, are appended at the end in the map's iteration order.
     */
    private void orderColumns() {
    	final List<Datatable2Column> columnsInGivenOrder = new ArrayList<Datatable2Column>( columns.size());
    	columnsInGivenOrder.addAll( columns);
    	
    	final HashSet<String> properties = new HashSet<String>( columnsInGivenOrder.size());
    	for(Datatable2Column c : columnsInGivenOrder) {
    		properties.add( c.getProperty());
    	}
    	/*
    	 * Key is the name to be placed after, value is a list of columns that have a matching TOKEN_AFTER value.
    	 */
    	final HashMap<String, List<Datatable2Column>> afters = new HashMap<String, List<Datatable2Column>>();
    	
    	/*
    	 * Scan through all of the columns and make sure that "after" still points to existing columns.
    	 */
    	final List<Datatable2Column> toRemove = new ArrayList<Datatable2Column>();
    	for(Datatable2Column c : columnsInGivenOrder) {
    		final String after = viewstateColumnAfter(c);
    		if ( after != null ) {
    			// Tokens pointing at properties that no longer exist are dropped.
    			if ((AFTER_FIRST.equals( after) == false) && (properties.contains( after) == false)) {
    				viewstateColumnAfterSetNull( c);
    				continue;
    			}
    			toRemove.add( c);
    			List<Datatable2Column> tempList = null;
    			if ( afters.containsKey( after))
    				tempList = afters.get( after);
    			else
    				tempList = new ArrayList<Datatable2Column>();
    			tempList.add( c);
    			afters.put( after, tempList);
    		}
    	}
    	
    	/*
    	 * Remove columns added to the afters object.
    	 */
    	columnsInGivenOrder.removeAll( toRemove);
    	
    	// This will be the result of this method.
    	final List<Datatable2Column> columnInDesiredOrder = new ArrayList<Datatable2Column>();
    	
    	/*
    	 * Columns whose after value is AFTER_FIRST go first.
    	 */
    	if ( afters.containsKey( AFTER_FIRST)) {
    		columnInDesiredOrder.addAll( afters.get( AFTER_FIRST));
    		afters.remove( AFTER_FIRST);
    	}
    	
    	/*
    	 * Add all columns with property that matches afters property.  Do this over and over until no new columns can be placed.
    	 */
    	boolean result = true;
    	// Chains of followers are placed right after the start columns, e.g. E after A and A after
    	// the start marker gives A, E.
    	while(result) {
    		result = addColumnsAfter( columnInDesiredOrder, afters);
    	}
    	
    	/*
    	 * Now place in the other columns, adding after each one any columns that follow it.
    	 */
    	for(Datatable2Column c : columnsInGivenOrder) {
			columnInDesiredOrder.add( c);
			result = true;
			while(result) {
				result = addColumnsAfter( columnInDesiredOrder, afters);
			}
    	}
    	
    	/*
    	 * Append the remaining afters whose target column was never placed.
    	 */
    	for(String s : afters.keySet()) {
    		columnInDesiredOrder.addAll( afters.get( s));
    	}
    	
    	/*
    	 * Set ordered columns to the columns object.
    	 */
    	columns = columnInDesiredOrder;
    }
    
    /**
     * Finds the first placed column that other columns are waiting on, appends all of them to the
     * end of the list and removes that entry, returning true; false means no placed column has
     * waiting followers, which ends the caller's loop.
     */
    private static boolean addColumnsAfter(List<Datatable2Column> columnInDesiredOrder, HashMap<String, List<Datatable2Column>> afters) {
    	/*
    	 * Find out if there are any columns with a matching property.
    	 */
    	String property = null;
    	for(Datatable2Column c : columnInDesiredOrder) {
    		if ( afters.containsKey( c.getProperty())) {
				property = c.getProperty();
				break;
    		}
    	}
    	
    	/*
    	 * Add all columns with an after value that matches the property of a value in the columnInDesiredOrder list.
    	 */
    	if ( property != null) {
    		columnInDesiredOrder.addAll( afters.get( property));
    		afters.remove( property);
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * When set, the header gets plain spacer cells instead of resizers, so no manual or automatic
     * resize can start.
     */
    public void setDisableResizer(boolean disableResizer)
    {
        this.disableResizer = disableResizer;
    }
}
