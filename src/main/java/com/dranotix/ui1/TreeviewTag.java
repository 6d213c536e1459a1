/*
 * Writes a tree of items as nested HTML div elements, followed by two hidden inputs and a client
 * script. doStartTag reads the saved open state from the request or from the viewstate attribute.
 * renderNode and renderChildren then walk the tree depth first, assigning each node an id,
 * deciding whether it is open, and writing its row and child container. During the walk,
 * foundSelected, currentViewstateString and uId carry state between calls, and a set collects ids
 * with disabled text. The emitted script toggles branches, keeps the hidden viewstate in step, and
 * moves the selection highlight.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * TreeviewTag renders the tree logic. Has the ability to create hierarchical tree structures utilizing TreeviewItems
 * objects.
 */
public class TreeviewTag extends TagSupport {

    private static final long serialVersionUID = 1L;

	/**
	 * Prefix for every element id and for the generated script function names; set to treeview at
	 * render time when null.
	 */
	private String id = null;

	private TreeviewItem root = null;

    /**
     * When true, each item link's onclick also calls the generated ShowSelected function.
     */
    private boolean showSelected = false;

    /**
     * Comma-separated ids of open nodes, taken from the previous request or from the viewstate
     * attribute. Null means each item keeps its own open flag.
     */
    private String viewstateString = null;

    /**
     * Comma-separated ids of the nodes rendered open, built during the walk and written to the
     * hidden viewstate input.
     */
    private String currentViewstateString = null;

    private String selected = null;

    /**
     * Set when a rendered node's id equals selected; otherwise the hidden selected input is
     * written empty.
     */
    private boolean foundSelected = false;
    private String viewstate = null;

    private String onchange = null;

    private String onselect = null;

    /**
     * When false, every node is rendered open and nodes with children get a blank spacer instead
     * of a clickable brancher.
     */
    private boolean branchable = true;

    /**
     * Counter behind generated ids. Because it is reset on each render, id-less nodes get the same
     * tvi_N in the same tree order, which lets the saved viewstate match them.
     */
    private int uId = 0;

    public String getId() {
        return id;
    }

    /**
     * Set the id of the viewstate element.
     *
     * @param id id of viewstate (default = 'treeview')
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set the tree structure starting with the root element.
     *
     * @param root The root TreeviewItem element
     */
    public void setRoot(TreeviewItem root) {
        this.root = root;
    }

    /**
     * Set the showSelected flag.
     *
     * @param showSelected Should the selected item be shown.
     */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    /**
     * Set the value of the current selected item id
     *
     * @param selected current selected id
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Set the value of the current viewstate
     *
     * @param viewstate current value of viewstate
     */
    public void setViewstate(String viewstate) {
        this.viewstate = viewstate;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnselect(String onselect) {
        this.onselect = onselect;
    }

    public void setBranchable(boolean branchable) {
        this.branchable = branchable;
    }

    /**
     * Scriptlet code to generate tree.
     */
    public int doStartTag() throws JspException {
        try {
        	// Restarting at zero makes generated ids begin again at tvi_1, so they line up with
        	// the ids stored in the viewstate from the previous request.
        	uId = 0;

            if (id == null) {
                id = "treeview";
            }

            // Grab the writer object from the PageContext
            JspWriter out = pageContext.getOut();
            // The hidden input written below posts back under this name, so a submitted form
            // returns the open nodes. An explicit viewstate attribute takes precedence over the
            // request value.
            viewstateString = pageContext.getRequest().getParameter(id + "_viewstate");
            if (viewstate != null) {
                viewstateString = viewstate;
            }
            // build tree

            out.print("<div");
            out.print(" id=\"" + id + "\"");
            // Returning false from onselectstart stops text selection inside the tree in browsers
            // that fire that event.
            out.println(" onselectstart=\"return false;\">");

            // Reset before the walk; renderNode sets foundSelected and appends open ids to the new
            // viewstate.
            foundSelected = false;
            currentViewstateString = "";
            Set<String> textDisabledNodes = new HashSet<String>();
            if (root != null) {
                renderNode(out, root, true, textDisabledNodes);
            }

            out.println("</div>");
            // Values are HTML-encoded so ids containing quotes do not end the attribute early.
            out.println("<input type=\"hidden\" id=\"" + id + "_viewstate" + "\" name=\"" + id + "_viewstate" + "\" value=\"" + ((currentViewstateString == null) ? "" : EncodingUtilities.encodeHTML(currentViewstateString)) + "\" />");
            // A selected id that matches no rendered node is dropped, so the client starts with no
            // selection.
            out.println("<input type=\"hidden\" id=\"" + id + "_selected" + "\" name=\"" + id + "_selected" + "\" value=\"" + ((selected == null || !foundSelected) ? "" : EncodingUtilities.encodeHTML(selected)) + "\" />");
            
            out.println("<script type=\"text/javascript\">");
            // Lists ids with disabled text, so ShowSelected can restore the disabled style, not
            // the normal one, on the item it deselects.
            out.println(convertSetToJavascriptArray("__" + id + "TextDisabled", textDisabledNodes));
            // Branch shows or hides the item's children container and swaps the brancher image. It
            // then removes the id from the comma list and appends it again only when opening. For
            // example, value tvi_1,tvi_4 becomes tvi_1,tvi_4,tvi_7 when tvi_7 is opened; closing
            // tvi_4 then gives tvi_1,tvi_7.
            out.println("function " + id + "Branch(itemId, type) {");
            out.println("	try {");
            out.println("		var open = false;");
            out.println("		var obr = document.getElementById(\"" + id + "_\"+itemId+\"_brancher\");");
            out.println("		var ob = document.getElementById(\"" + id + "_\"+itemId+\"_children\");");
            out.println("		if (ob.style.display == \"none\") {");
            out.println("			ob.style.display = \"\";");
            out.println("				obr.src = \"" + Images.TREE_CLOSE + "\";");
            out.println("			open = true;");
            out.println("		}");
            out.println("		else {");
            out.println("			ob.style.display = \"none\";");
            out.println("				obr.src = \"" + Images.TREE_OPEN + "\";");
            out.println("		}");
            out.println("		try {");
            out.println("			var ov = document.getElementById(\"" + id + "_viewstate\");");
            out.println("			var viewstate = ov.value;");
            out.println("			if (viewstate == \"\")");
            out.println("				var oldstate = new Array();");
            out.println("			else");
            out.println("				var oldstate = viewstate.split(\",\");");
            out.println("			var newstate = new Array();");
            out.println("			for (var i=0;i<oldstate.length;i++) {");
            out.println("				if (oldstate[i] != itemId)");
            out.println("					newstate.push(oldstate[i]);");
            out.println("			}");
            out.println("			if (open == true)");
            out.println("				newstate.push(itemId);");
            out.println("			ov.value = newstate.join(\",\");");
            out.println("		} catch (e) {ui1ErrorLog(e);}");
            out.println("	} catch (e) {ui1ErrorLog(e);}");
            out.println("	try {");
            // The onchange script runs after each toggle inside its own try, so an error there
            // does not undo the toggle already applied.
            if (onchange != null) {
                out.println(onchange);
            }
            out.println("	} catch (e) {ui1ErrorLog(e);}");
            out.println("}");

            // ShowSelected resets the previously selected item's text class and marks the new one.
            // It then stores the new id in the hidden selected input and runs the onselect script.
            out.println("function " + id + "ShowSelected(itemId) {");
            out.println("	try {");
            out.println("		try {var os = document.getElementById(\"" + id + "_selected\");");
            out.println("		var oldItemId = os.value;");
            out.println("		if (oldItemId != \"\") {");
            out.println("			var ob = document.getElementById(\"" + id + "_\"+oldItemId+\"_text\");");
            out.println("			var textDisabled = false;");
            out.println("			for (var i = 0; i < __" + id + "TextDisabled.length; i++) {");
            out.println("			     if (__" + id + "TextDisabled[i] == oldItemId) {textDisabled = true;}");
            out.println("			}");
            out.println("			if (textDisabled)");
            out.println("				ob.className = \"treeview_item_text_disabled\";");
            out.println("			else");
            out.println("				ob.className = \"treeview_item_text\";");
            out.println("		}}catch (e) {ui1ErrorLog(e);}");
            out.println("		var ob = document.getElementById(\"" + id + "_\"+itemId+\"_text\");");
            out.println("		ob.className = \"treeview_item_text_selected\";");
            out.println("		os.value = itemId;");
            out.println("	}");
            out.println("	catch (e) {ui1ErrorLog(e);}");
            out.println("	try {");
            if (onselect != null) {
                out.println(onselect);
            }
            out.println("	} catch (e) {ui1ErrorLog(e);}");
            out.println("}");
            out.println("</script>");
        }
        catch (Exception ex) {
            // Any failure, including an IO error on the writer, is rethrown as a JspTagException
            // that keeps the cause.
            throw new JspTagException(ex.getMessage(), ex);
        }

        // The body is never evaluated
        return SKIP_BODY;
    }


    public int doEndTag() {
        return EVAL_PAGE;
    }

    /**
     * Returns id, root, showSelected, uId and viewstateString to their initial values.
     */
    public void release() {
        id = null;
        root = null;
        showSelected = false;
        uId = 0;
        viewstateString = null;
    }

    /**
     * Renders a node and its children.
     *
     * @param out               The output stream.
     * @param node              The node.
     * @param isLast            Whether this node is the last child in the list.
     * @param textDisabledNodes Collects the ids of nodes whose text is disabled.
     * @throws JspException If an error occurs.
     */
    private void renderNode(JspWriter out, TreeviewItem node, boolean isLast, Set<String> textDisabledNodes) throws JspException {
        try {
            String uniqueId;
            // Id-less nodes take the next tvi_N in pre-order: a root without an id becomes tvi_1,
            // and its first id-less child becomes tvi_2.
            if (node.getId() == null) {
                uniqueId = getUniqueId();
            } else {
                uniqueId = node.getId();
            }
                
            // Collected into the set that becomes the client-side TextDisabled array.
            if (node.isTextDisabled()) 
            	textDisabledNodes.add(uniqueId);

            // if the selected node was set, find it
            if (uniqueId.equals(selected)) {
                foundSelected = true;
            }
            // check if the node should be opened, based off the saved viewstate
            if (viewstateString != null) {
                if (viewstateContains(uniqueId)) {
                    node.setOpen(true);
                }
                else {
                    node.setOpen(false);
                }
            }
            // should root be open
            if (node.isRoot()) {
                node.setOpen(true);
            }
            if (!branchable) {
                node.setOpen(true);
            }

            // if this item is still open, store it into the new viewstate
            if (node.isOpen()) {
                if (currentViewstateString.length() > 0) {
                    currentViewstateString = currentViewstateString + ",";
                }
                currentViewstateString = currentViewstateString + uniqueId;
            }

            // With a description, the row sits in the first cell of a table whose width is the
            // description offset. The encoded description goes in a second cell, written after the
            // row.
            if (node.getDescription() != null) {
            	out.print("<table><tbody><tr><td width=\"" + node.getDescriptionOffset() + "\">");
            }
            out.print("<div ");
            out.print("id=\"" + id + "_" + uniqueId + "\" ");
            out.print("class=\"treeview_item_padding\"");
            // Empty tooltips are skipped, so no blank title attribute is written.
            if (node.getTooltip() != null && node.getTooltip().length() > 0) {
                out.print(" title=\"" + EncodingUtilities.encodeHTML(node.getTooltip()) + "\"");
            }
            out.print(">");

            // indentation and brancher for every level above the node
            if (!node.isRoot()) {
                String html = "";

                // Walks from the node up to the last item that has a parent and prepends one image
                // per step, so the image count equals the number of ancestors and the node's own
                // brancher ends up rightmost. A grandchild of the root gets one spacer and then
                // its brancher; a node with no parent gets nothing.
                for (TreeviewItem activeNode = node; activeNode.getParent() != null; activeNode = activeNode.getParent()) {
                    if (activeNode == node) {
                        if (node.hasChildren()) {
                            if (branchable) {
                                // The brancher responds to mouse down and to Enter (13) or Space
                                // (32). Its image shows the close state while the node is open.
                                html = "<a href=\"javascript:void(0)\" onmousedown=\"" + id + "Branch('" + uniqueId + "','" + ((isLast) ? "last" : "next") + "');\" onkeydown=\"if (event.keyCode==13||event.keyCode==32) {" + id + "Branch('" + uniqueId + "','" + ((isLast) ? "last" : "next") + "');}\">" +
                                        "<img id=\"" + id + "_" + uniqueId + "_brancher\"" +
                                        " src=\"" + ((node.isOpen()) ? Images.TREE_CLOSE : Images.TREE_OPEN) + "\"" +
                                        " class=\"treeview-icon\""
                                        + " />" +
                                        "</a>" + html;
                            }
                            else {
                                // Keeps the brancher id on a blank image, so nothing is toggled in
                                // a non-branchable tree.
                                html = "<img id=\"" + id + "_" + uniqueId + "_brancher\"" +
                                        " src=\"" + Images.BLANK + "\" class=\"treeview_i_spacer\" align=\"absmiddle\" />" +
                                        html;
                            }
                        }
                        else {
                            html = "<img src=\"" + Images.BLANK + "\" class=\"treeview_i_spacer\" />" + html;
                        }
                    }
                    else {
                        html = "<img src=\"" + Images.BLANK + "\" class=\"treeview_i_spacer\" align=\"absmiddle\" />" + html;
                    }
                }

                out.print(html);

                // remove link from memory
                html = null;
            }
            // item link
            if (node.isDisabled()) {
                // Disabled items use a span instead of a link, so they get no click or
                // context-menu handlers.
                out.print("<span class=\"treeview_item_link_disabled\">");
            }
            else {

                out.print("<a");
                out.print(" href=\"");
                // A null href becomes #, which the onclick below cancels unless showSelected or a
                // custom onclick applies.
                if (node.getHref() == null) {
                    out.print("#");
                }
                else {
                    out.print(node.getHref());
                }
                out.print("\"");
                if (node.getTarget() != null) {
                    out.print(" target=\"" + node.getTarget() + "\"");
                }
                out.print(" onclick=\"");
                if (showSelected) {
                    out.print(id + "ShowSelected('" + uniqueId + "');");  
                }
                if (node.getOnclick() != null) {
                    out.print(node.getOnclick());
                }
                else if (!showSelected && (node.getHref() == null || node.getHref().equals("#"))) {
                    out.print("return false;");
                }
                out.print("\"");

                out.print(" oncontextmenu=\"");
                if (node.getOncontextmenu() != null) {
                    out.print(node.getOncontextmenu());
                }
                else {
                    // Right-click repeats the link's click behaviour unless a context-menu script
                    // is given.
                    out.print("this.onclick();");
                }
                out.print("\"");

                out.print(" class=\"treeview_item_link\">");
            }

            // item icon
            if (node.getIcon() != null) {
                out.print("<img ");
                out.print("id=\"" + id + "_" + uniqueId + "_img\" ");        
                out.print("src=\"");
                String icon = node.getIcon();
                
                out.print(icon);
                out.print("\" class=\"treeview_i\" align=\"absmiddle\" " + ((node.isDisabled()) ? "class=\"img_disabled\"" : "" ) + " />");
            }
            if (node.isCheckbox()) {
            	// Under standard HTML form submission, the box posts the value true under
            	// checkboxId only when it is checked.
            	out.print("<span class=\"treeview_s_c\"><input type=\"checkbox\" value=\"true\" class=\"treeview_cb_c\"");
                out.print(" id=\"" + node.getCheckboxId() + "\"" );
                out.print(" name=\"" + node.getCheckboxId() + "\"" );
                if (node.isCheckboxDisabled()) {
                    out.print(" disabled=\"disabled\"");
                }
                if (node.isCheckboxChecked()) {
                    out.print(" checked=\"checked\"" );
                }
                if (node.getCheckboxOnclick() != null) {
                    out.print(" onclick=\"" + node.getCheckboxOnclick() + "\"" );
                }
                out.print(" /></span>");
            }

            out.print("<span ");
            out.print("id=\"" + id + "_" + uniqueId + "_text\" ");
            // The selected style applies only to enabled text; a disabled or text-disabled item
            // keeps the disabled style even when its id is selected.
            if (node.isDisabled() || node.isTextDisabled()) {
                out.print(" class=\"treeview_item_text_disabled\">");
            }
            else {
                if (uniqueId.equals(selected)) {
                    out.print("class=\"treeview_item_text_selected\">");                    
                }
                else {
                    out.print("class=\"treeview_item_text\">");
                }
            }
            out.print(EncodingUtilities.encodeHTML(node.getText()));
            out.print("</span>");

            // item link 
            if (node.isDisabled()) {
                out.print("</span>");
            }
            else {
                out.print("</a>");
            }
            
            out.println("</div>");
            if (node.getDescription() != null) {
            	out.print("</td><td>" + EncodingUtilities.encodeHTML(node.getDescription()) + "</td></tr></tbody></table>");
            }
            // show children
            if (node.hasChildren()) {
                // The root's children container has no id, so Branch cannot find it and it stays
                // visible. Other containers are hidden with display:none while closed.
                if (node.isRoot()) {
                    out.println("<div>");
                }
                else {
                    out.print("<div ");
                    out.print("id=\"" + id + "_" + uniqueId + "_children\" ");
                    if (node.isOpen()) {
                        out.println("style=\"\">");
                    }
                    else {
                        out.println("style=\"display:none\">");
                    }
                }
                // Children are rendered inside the container, so their rows nest under this item's
                // div.
                renderChildren(out, node, textDisabledNodes);
                out.println("</div>");
            }
        }
        catch (Exception ex) {
            throw new JspTagException(ex.getMessage(), ex);
        }
    }

    private void renderChildren(JspWriter out, TreeviewItem node, Set<String> textDisabledNodes) throws JspException {
        TreeviewItems items = node.getItems();

        for (int i = 0; i < items.size(); i++) {
            // Passes whether each child is the last, so the brancher call can pass last or next.
            renderNode(out, items.get(i), (i == items.size() - 1), textDisabledNodes);
        }
    }

    /**
     * Unique id generator. Each id is worthless without a matching viewstate to go with. So a new set of ids must be
     * generated for each tree, starting with tvi_1.
     *
     * @return The generated unique id.
     */
    private String getUniqueId() {
        String uniqueId = "tvi_";

        // Incremented before use, so the first generated id is tvi_1.
        uId = uId + 1;
        uniqueId = uniqueId + String.valueOf(uId);

        return uniqueId;
    }

    /**
     * Determines if the unique id is found within the loaded viewstate.
     *
     * @param uniqueId The generated unique id.
     * @return Whether the id was found.
     */
    private boolean viewstateContains(String uniqueId) {
        if (viewstateString == null) {
            return false;
        }
        // Splits on commas and compares whole entries, so tvi_1 is not found in tvi_12.
        String viewstateStringArray[] = viewstateString.split(",");
        for (int i = 0; i < viewstateStringArray.length; i++) {
            if (viewstateStringArray[i].equals(uniqueId)) {
                return true;
            }
        }
        return false;
    }
    
    // This converts a set of strings into a javascript array.
    public static String convertSetToJavascriptArray(String arrayName, Set<String> set) {
    	// Each value is encoded as a JavaScript literal and the values are joined with commas; an
    	// empty set gives new Array(). With the HashSet that doStartTag passes, the entries come
    	// in no fixed order.
    	StringBuilder sb = new StringBuilder();
    	boolean first = true;
    	for (String s : set) {
    		String value = EncodingUtilities.encodeJavascriptLiteral(s);
    		if (!first) 
    			sb.append(", ");
    		sb.append(value);
    		first = false;
    	}
    	return "var " + arrayName + " = new Array(" + sb.toString()+");";
    }   

}
