/*
 * Renders a TreeviewItem hierarchy as nested HTML divs with expand and collapse images, followed
 * by hidden inputs and inline script that carry the open branches and the selected item across
 * requests. doStartTag first works out which branch IDs count as open: from the viewstate
 * attribute, else the request parameter named id plus "_viewstate", else (with showSelected) the
 * selected item and its ancestors. It then walks the tree through renderNode. A fresh Tracking
 * object, shared by that one recursive walk, hands out generated IDs and collects the open,
 * text-disabled and brancher IDs, which are written afterwards into the hidden viewstate input and
 * two script arrays. The emitted Branch script rewrites the hidden viewstate value on every
 * toggle, so a submitted form sends the new open set back as the request parameter.
 */
package com.dranotix.ui1;

import com.dranotix.ui1.encoding.EncodingUtilities;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuTreeviewTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    
    /**
     * Base for every emitted element ID and JavaScript name; doStartTag sets it to "treeview" when
     * it is null.
     */
    private String id = null;
    private TreeviewItem root = null;
    private String selected = null;
    /**
     * Comma-separated open branch IDs; when non-null it replaces the request parameter, and it
     * also stops renderNode from forcing the root open.
     */
    private String viewstate = null;
    /**
     * Script text placed inside the generated Branch function, run after a branch is toggled and
     * the viewstate input is updated.
     */
    private String onchange = null;
    /**
     * Script text placed inside the generated ShowSelected function, run after the selection is
     * recorded.
     */
    private String onselect = null;

    private boolean defaultOpen = true;
    /**
     * When false and showDropdown is true, a right-click on a node without its own oncontextmenu
     * calls ShowSelected in context-menu mode instead of replaying the node's onclick.
     */
    private boolean autoClick = true;
    /**
     * Only consulted when neither the viewstate attribute nor the request parameter gives a
     * viewstate string.
     */
    private boolean showSelected = false;
    private boolean showDropdown = true;
    
    /**
     * Gives the root a brancher (if it has descendants), puts the root's children in a toggleable
     * div, and adds one indent level to every non-root node.
     */
    private boolean togglableRoot = false;

    /**
     * Get the ID. 
     */
    public String getId() {
        return id;
    }

    /**
     * Set the ID.  
     * 
     */
    public void setId(String value) {
        this.id = value;
    }
    
    /**
     * Sets root
     */
    public void setRoot(TreeviewItem rootItem) {
        this.root = rootItem;
    }

    /**
     * Sets selected
     * @param value
     */
    public void setSelected(String value) {
        this.selected = value;
    }

    /**
     * Sets viewstate
     */
    public void setViewstate(String value) {
        this.viewstate = value;
    }
    
    /**
     * Sets onchange
     * @param value
     */
    public void setOnchange(String value) {
        this.onchange = value;
    }
    
    /**
     * Sets onselect
     * @param value
     */
    public void setOnselect(String value) {
        this.onselect = value;
    }
    
    /**
     * 
     * Set auto-click behavior on right-click
     * 
     * @param autoClick, 'true' by default
     */
    public void setAutoClick(boolean autoClick){
    	this.autoClick = autoClick;
    }
    
    public void setDefaultOpen(boolean open) {
        this.defaultOpen = open;
    }
    
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }
    
    public void setShowDropdown(boolean showDropdown) {
        this.showDropdown = showDropdown;
    } 

    public void setTogglableRoot(boolean togglableRoot) {
        this.togglableRoot = togglableRoot;
    } 

    /**
     * Per-render state; doStartTag creates a new instance each time, so generated IDs restart at
     * tvi_1 on every render.
     */
    public static final class Tracking {
        protected int uId = 0;
    	protected boolean foundSelected = false;
        protected String currentViewstateString = "";
        protected Set<String> textDisabledNodes = new HashSet<String>();
        protected Set<String> hasBrancherNodes = new HashSet<String>();
        
        /**
         * Build a unique ID to save to viewstate
         */
        protected String getUniqueId(){
            String uniqueId = "tvi_";
            uId++;
            uniqueId = uniqueId + String.valueOf(uId);
            return uniqueId;
        }
        
        /**
         * Joins IDs with commas in render order: adding "tvi_1" and then "a" gives "tvi_1,a".
         */
        protected void addCurrentUniqueId(String uniqueId){
        	if (currentViewstateString.length() > 0){
        		currentViewstateString = currentViewstateString + ",";
        	}
            currentViewstateString = currentViewstateString + uniqueId;
        }
    }
    
    /**
     * Start rendering the tag.
     */
    public int doStartTag() throws JspException {
        try  {
            Tracking tracking = new Tracking();
            
            // Localize variables
            if (this.id == null) {
                this.id = "treeview"; 
            }
            
            // Setup the viewstate collection
            String viewstateString = pageContext.getRequest().getParameter(this.id + "_viewstate");
            if(this.viewstate != null){
                viewstateString = this.viewstate;
            }
            Set<String> setBranches = new HashSet<String>();
            // An empty string splits into one empty element, so the set is non-empty but holds
            // only "".
            if (viewstateString != null) {
                String[] viewstateStringArray = viewstateString.split(",");
                for (int i = 0; i < viewstateStringArray.length; i++){
                    setBranches.add(viewstateStringArray[i]);
                }
            }
            else if(showSelected && this.selected != null){
                // With showSelected and no viewstate, every branch starts closed except the
                // selected node and its ancestors.
                if(root != null && root.getAll() != null){
                    for(TreeviewItem tvi : root.getAll()){
                        if(this.selected.equals(tvi.getId())){
                            TreeviewItem item = tvi;
                            
                            // Walks up through getParent until null, adding each ID, so the root's
                            // ID is included. The loop keeps scanning after a match, so every item
                            // with the selected ID adds its chain.
                            while(item != null){
                                setBranches.add(item.getId());
                                item = item.getParent();
                            }
                        }
                    }
                }
            }
            JspWriter out = pageContext.getOut();

            out.print("<div");
            out.print(" id=\"" + this.id + "\"");
            // Returning false from onselectstart blocks text selection inside the tree.
            out.println(" onselectstart=\"return false;\">");

            // RENDER root (recursive)
            if(root != null){
                renderNode(out, root, true, tracking, setBranches);    
            }
            
            out.println("</div>");
            
            // Writes the literal "null" when no node was open, which the Branch script treats like
            // an empty value. A posted "null" splits into the non-empty set {"null"}, so on the
            // next render every branch except the root starts closed.
            out.println("<input type=\"hidden\" id=\"" + this.id + "_viewstate\" name=\"" + this.id + "_viewstate\" value=\"" + (tracking.currentViewstateString != "" ? EncodingUtilities.encodeHTML(tracking.currentViewstateString) : "null") + "\" />");
            // Filled only if renderNode actually met the selected ID, so a selected value that is
            // not in the tree is posted as empty.
            out.println("<input type=\"hidden\" id=\"" + this.id + "_selected\" name=\"" + this.id + "_selected\" value=\"" + (this.selected != null && tracking.foundSelected ? EncodingUtilities.encodeHTML(this.selected) : "") + "\" />");

            out.println("<script type=\"text/javascript\">");
            // Declared before the functions because ShowSelected reads the HasBrancher array.
            out.println(convertSetToJavascriptArray("__"+this.id+"TextDisabled", tracking.textDisabledNodes));
            out.println(convertSetToJavascriptArray("__"+this.id+"HasBrancher", tracking.hasBrancherNodes));
            out.println("__"+this.id+"Suppress=false;");
            // Branch saves the selected input first and then toggles the children div and the
            // brancher image. It removes itemId from the stored list and re-adds it only if the
            // branch was opened, writing "null" when the list is empty. It then runs onchange and
            // finally restores the saved selected value, undoing any change onchange made to that
            // input.
            out.println("function "+this.id+"Branch(itemId) {");
            out.println("\t__"+this.id+"Selected=document.getElementById(\""+this.id+"_selected\").value;");
            out.println("\ttry {");
            out.println("\t\tvar open = false;");
            out.println("\t\tvar obr = document.getElementById(\""+this.id+"_\"+itemId+\"_brancher\");");
            out.println("\t\tvar ob = document.getElementById(\""+this.id+"_\"+itemId+\"_children\");");
            out.println("\t\tif (ob.style.display == \"none\") {");
            out.println("\t\t\tob.style.display = \"\";");
            out.println("\t\t\tobr.src = \""+Images.TREE_CLOSE+"\";");
            out.println("\t\t\topen = true;");
            out.println("\t\t}");
            out.println("\t\telse {");
            out.println("\t\t\tob.style.display = \"none\";");
            out.println("\t\t\tobr.src = \""+Images.TREE_OPEN+"\";");
            out.println("\t\t}");
            out.println("\t\ttry {");
            out.println("\t\t\tvar ov = document.getElementById(\""+this.id+"_viewstate\");");
            out.println("\t\t\tvar viewstate = ov.value;");
            out.println("\t\t\tif (viewstate == \"\" || viewstate == \"null\")");
            out.println("\t\t\t\tvar oldstate = new Array();");
            out.println("\t\t\telse");
            out.println("\t\t\t\tvar oldstate = viewstate.split(\",\");");
            out.println("\t\t\tvar newstate = new Array();");
            out.println("\t\t\tfor (var i=0;i<oldstate.length;i++) {");
            out.println("\t\t\t\tif (oldstate[i] != itemId)");
            out.println("\t\t\t\t\tnewstate.push(oldstate[i]);");
            out.println("\t\t\t}");
            out.println("\t\t\tif (open == true)");
            out.println("\t\t\t\tnewstate.push(itemId);");            
            out.println(" \t\t\t\tif(newstate.length) {");
            out.println("\t\t\t\t\tov.value = newstate.join(\",\");");
            out.println(" \t\t\t\t} else {");
            out.println(" \t\t\t\t \tov.value = \"null\"");
            out.println(" \t\t\t\t}");
            out.println("\t\t} catch (e) {ui1ErrorLog(e);}");
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
            out.println("\ttry {");
            if (this.onchange != null){
                out.println(this.onchange);
            }
            out.println("\t} catch (e) {ui1ErrorLog(e);}");
            out.println("   document.getElementById(\""+this.id+"_selected\").value=__"+this.id+"Selected;");
            out.println("}");
            // ShowSelected hides the context menu and writes itemId into the hidden selected
            // input. In context-menu mode it adds a highlight class to the row. Otherwise it moves
            // the "_selected" class from the rows that had it to this row's div. It then runs
            // onselect and always returns true, so the if-wrapper that renderNode builds around a
            // node's onclick goes on to run it.
            out.println("function "+this.id+"ShowSelected(itemId, isContextMenu) { \ttry { \t\tvar menuSelected = document.getElementById(\""+this.id+"_selected\");\t\tvar selectedBranch = \""+this.id+"_\"+itemId+\"_div\";\t\tvar contextMenuSelectedClass = 'menutreeview_item_contextmenu_selected';\t\tvar branchItemClass = 'menutreeview_item';\t\tvar branches = null;\t\tif(menuSelected) {\t\t\thideContextMenu();\t\t\tmenuSelected.value = itemId;\t\t\tif(isContextMenu) {\t\t\t\tdocument.getElementById(selectedBranch).className += ' '+contextMenuSelectedClass;\t\t\t} else {\t\t\t\tfor (var i = 0; i < __"+this.id+"HasBrancher.length; i++) {if (__"+this.id+"HasBrancher[i] == itemId) {div = \"menutreeview_item_selected_brancher\";break;}}\t\t\t\tbranches = document.getElementsByClassName(branchItemClass+'_selected'); \t\t\t\tif(branches) {\t\t\t\t\tfor(var i = 0; i < branches.length; i++) {\t\t\t\t\t\tbranches[i].classList.add(branchItemClass);\t\t\t\t\t\tbranches[i].classList.remove(branchItemClass+'_selected');\t\t\t\t\t}\t\t\t\t}\t\t\t\tdocument.getElementById(selectedBranch).className = branchItemClass+'_selected';\t\t\t}\t\t}\t} catch (e) { ui1ErrorLog(e); } \ttry {"+(this.onselect != null ? this.onselect : "")+" } catch (e) { ui1ErrorLog(e); } \treturn true;}");  
            out.println("</script>");
        }
        catch (Exception ex) {
            // Any failure while writing is rethrown as a JspTagException that keeps the original
            // as its cause.
            throw new JspTagException (ex.getMessage(), ex);
        }

        // The tag body is never evaluated; all output comes from the attributes and the root item.
        return SKIP_BODY;
    }

    /**
     * End rendering the tag.
     */
    public int doEndTag() {
        return EVAL_PAGE;
    }

    /**
     * Release all resources allocated for this tag.
     */
    public void release() {
        // Only id and root are cleared; the other attributes keep their values.
        this.id = null;
        this.root = null;
    }
    
    /**
     * Writes one node row and then its children in pre-order through recursion, sharing tracking
     * and setBranches. Along the way it fixes the node's open state, records its IDs in tracking
     * and computes its indent from its depth.
     */
    private void renderNode(JspWriter out, TreeviewItem node, boolean isLast, Tracking tracking, Set<String> setBranches) throws JspException {
        try {
            // check & create uniqueId
            if (node.getId() == null) {
                // The generated ID is stored on the node, which ties its rendered element IDs to
                // the viewstate entries.
                node.setId(tracking.getUniqueId());
            }
            String uniqueId = node.getId();
            String idUniqueId = this.id+"_"+uniqueId;
            String selectedFunction = "if ("+this.id+"ShowSelected('"+uniqueId+"')){";
            String postShowSelected = "}";
            // The root gets a toggle only when togglableRoot is set and it has at least one
            // descendant.
            boolean displayRootToggle = this.togglableRoot && node.isRoot() && (root.getAllDescendants().size() > 0);
            boolean isSelected = uniqueId.equals(this.selected);
            boolean hasBrancher = (node.hasChildren() && !node.isRoot()) || displayRootToggle;
            String branch = this.id+"Branch('"+uniqueId+"');";
            boolean disabled = node.isDisabled();
            boolean italicized = node.isItalicized();
            
            if (node.isTextDisabled()){
                tracking.textDisabledNodes.add(uniqueId);
            }
            if (hasBrancher){
                tracking.hasBrancherNodes.add(uniqueId);
            }
            if (isSelected){
                tracking.foundSelected = true;
            }
            // The open state is decided in order: defaultOpen for nodes with children, then closed
            // if absent from a non-empty branch set, then forced open for the root without a
            // viewstate attribute. Because the root check comes last, it wins. Example: with
            // request parameter "tvi_2", node tvi_3 with children renders closed.
            if ((node.hasChildren()) ) {
                node.setOpen(defaultOpen);
            }
            // Skipped when the viewstate attribute is the empty string, so that value keeps
            // defaultOpen for every node.
            if (!setBranches.isEmpty() && !"".equals(this.viewstate) && !setBranches.contains(uniqueId)) {
                //Checks if the existing branches contain said id.
            	node.setOpen(false);
            }
        	if (node.isRoot() && this.viewstate == null){//without an explicit viewstate the root is always open
        		node.setOpen(true);
            }
            // Only open nodes enter the hidden viewstate, so posting it back reproduces this open
            // set.
            if (node.isOpen()) {
                tracking.addCurrentUniqueId(uniqueId);
            }
            
            // render this node tab indent
            int depth = 0;
            // Depth counts the steps up to the root. A child of the root has depth 1, or 2 with
            // togglableRoot; the root stays at 0.
            if(!node.isRoot()){
                if(this.togglableRoot) depth++;
                for(TreeviewItem activeNode = node;activeNode.getParent() != null;activeNode = activeNode.getParent()){
                    depth++;
                }
            }
            // render this node
            if((!node.isHiddenRoot())){
            	// row wrapper
            	out.print("<div onselectstart=\"return false;\"");
            	out.print(" id=\"");out.print(idUniqueId);out.print("\"");
            	out.print(" class=\"menutreeview_item_row\"");
            	out.print(">");
           
	            out.print("<div");
	            out.print(" id=\"");out.print(idUniqueId);out.print("_div\"");
	            out.print(" onselectstart=\"return false;\"");
	            if(node.getOnDblClick() != null){
	            	out.print(" ondblclick=\""+node.getOnDblClick()+"\"");
	            }
	            // The node's own onclick is wrapped in if(ShowSelected(...)){...}, so the
	            // selection is recorded before it runs.
	            if (!node.isOnclickBranch() && !disabled) {
	            	out.print(" onclick=\"");
	            	out.print(selectedFunction);if(node.getOnclick() != null){out.print(node.getOnclick());};out.print(postShowSelected);
	            	out.print("\"");
	            }
	            
	            // Precedence: the node's own handler first, then context-menu ShowSelected when
	            // autoClick is off and showDropdown is on, otherwise the row's onclick is
	            // replayed.
	            out.print(" oncontextmenu=\"");if(node.getOncontextmenu() != null){out.print(node.getOncontextmenu());}
	            else if(!this.autoClick && this.showDropdown){
	            	out.print(this.id+"ShowSelected('"+uniqueId+"', true)");
	            }
	            else out.print("this.onclick();");out.print("\"");
	            // The selected class takes precedence over the no-page class used for
	            // branch-onclick nodes.
	            if(isSelected){
	            	out.print(" class=\"menutreeview_item_selected\"");
	            }else 
	            if(node.isOnclickBranch()){
	            	out.print(" class=\"menutreeview_item_nopage\"");
	            }
	            else {out.print(" class=\"menutreeview_item\"");}
	            out.print(" style=\"");
	            if(displayRootToggle) out.print("padding-left:8px;");
	            // Padding is 26px per level below the first plus 8px, plus 18px when there is no
	            // brancher, matching the 18px brancher image. Example: a leaf at depth 2 gets
	            // 26+18+8=52px; a branch at depth 1 gets 8px.
	            if(!node.isRoot()) {out.print("padding-left:");out.print((26*(depth-1)) + (hasBrancher ? 0 : 18) + 8);out.print("px;");}
	            out.print("\"");
	            // tooltip for the label
	            if(node.getTooltip() != null && node.getTooltip().length() > 0) {out.print(" title=\""); out.print(EncodingUtilities.encodeHTML(node.getTooltip())); out.print("\"");}
	            out.print(">");
	            if (hasBrancher){
	        		// stopPropagation keeps a toggle click from also firing the row's select
	        		// handler; an open node shows TREE_CLOSE.
	        		out.print("<a href=\"javascript:void(0)\" style=\"outline: 0;\" onclick=\"");out.print(branch);out.print(" event.stopPropagation();\"><img id=\"");out.print(idUniqueId);out.print("_brancher\" src=\"");out.print(node.isOpen() ? Images.TREE_CLOSE : Images.TREE_OPEN);out.print("\" height=\"18\" width=\"18\" /></a>");
	            }
	        	out.print("<span ");
	        	out.print("id=\"");out.print(idUniqueId);out.print("_text\" tabindex=\"0\"");
	        	if (!node.isTextDisabled() && !disabled) {
		        	out.print(" class=\"menutreeview_item_text\">");
	        	}else{
		        	out.print(" class=\"menutreeview_item_text_disabled\">");
	        	}
	        	
	        	out.print("<img ");out.print("src=\"");
	        	String icon = node.getIcon();
            	out.print(icon);out.print("\" height=\"18\" width=\"18\" alt=\"\"/>");
        		out.print("<span>");
            	if(italicized){out.print("<i>");}
            	out.print(EncodingUtilities.encodeHTML(node.getText()));
            	if(italicized){out.print("</i>");}
        		out.print("</span>");
        		out.print("</span>");
		        if(showDropdown){
		        	// The caret opens the context menu for this row's _div and stops the click
		        	// from selecting the row.
		        	out.print("<div class=\"context-caret btn\" onclick=\"manuallyOpenContextMenu(this,'"+idUniqueId+"_div'); event.stopPropagation();\"><img src=\"images/icons/ellipsis.svg\" width='16px' height='16px' /></div>");
		        }
	        	out.print("</div>");
            	out.println("</div>");
            }
            if (node.hasChildren()) {
                // A root without togglableRoot gets a plain, always-visible div; every other node
                // gets the id'd _children div that the Branch script shows and hides.
                if(this.togglableRoot || !node.isRoot()){
                    out.print("<div");
                    out.print(" id=\"");out.print(idUniqueId);out.print("_children\"");
    	    		if (node.isOpen()) {
    	    			out.println(" style=\"\">");
    	    		}
    	    		else{
    	    			out.println(" style=\"display:none\">");
    	    		}
                }
                else{
                    out.println("<div>");
                }   
                TreeviewItems items = node.getItems();
	    	    for (int i = 0; i < items.size(); i++) {
	    	    	renderNode(out, items.get(i), i == items.size() - 1, tracking, setBranches);
	    	    }
	    	    out.println("</div>");
            }
	    }
        catch (Exception ex) {
            throw new JspTagException (ex.getMessage(), ex);
        }
    }
    
    /**
     * Encodes each element as a JavaScript literal and joins them with ", " inside a var
     * declaration; an empty set gives "new Array()". The element order follows HashSet iteration,
     * which is unspecified.
     */
    public static String convertSetToJavascriptArray(String arrayName, Set<String> set)
    {
    	StringBuilder sb = new StringBuilder();
    	boolean first = true;
    	for (String s : set) {
    		String value = EncodingUtilities.encodeJavascriptLiteral(s);
    		if (!first) {
    			sb.append(", ");
    		}
    		sb.append(value);
    		first = false;
    	}
    	return "var " + arrayName + " = new Array(" + sb.toString() + ");";
    }
}
