/*
 * Holds the display settings of one tree node (text, icon, link, script handlers, checkbox and
 * description) together with its children and a reference to its parent. The child collection is
 * created with this item as its owner, so addChild sets each child's parent to this item.
 * getAllDescendants and getAll flatten the subtree into lists. TreeviewTag reads these properties
 * while rendering and may overwrite the open flag.
 */
package com.dranotix.ui1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TreeviewItem represents an item within the tree view.
 */
public class TreeviewItem {

    /**
     * Used as the HTML id suffix when set; when null, the rendering tag generates an id of the
     * form tvi_N on each render.
     */
    private String id = null;
    private Integer objectID = null;
    private String text = null;
    private String icon = null;
    private String href = null;
    private String target = null;
    private String onclick = null;
    private String ondblclick = null;
    private String oncontextmenu = null;
    /**
     * Only a starting value: the renderer replaces it from the saved viewstate whenever one is
     * present, and forces it true for root items or non-branchable trees.
     */
    private boolean open = false;
    private boolean root = false;
    private boolean disabled = false;
    /**
     * Owned by this item; the constructor links it back, so items added through it get this item
     * as their parent.
     */
    private TreeviewItems items = new TreeviewItems();
    private TreeviewItem parent = null;
    private boolean checkbox = false;
    private String checkboxId = null;
    private boolean checkboxChecked = false;
    private String checkboxOnclick = null;
    private boolean checkboxDisabled = false;
    private String tooltip = null;
    private String description = null;
    /**
     * Pixel width of the table cell that holds the node's row when a description is shown beside
     * it; 450 unless changed.
     */
    private int descriptionOffset = 450;
    private boolean textDisabled = false;
    private boolean hiddenRoot = false;
    private boolean onclickBranch = false;
    private boolean italicized = false;

    public TreeviewItem() {
        // Without this link, add would set each child's parent to null, and the renderer would
        // then draw no indentation for that child.
        items.setParent(this);
    }

    public String getId() {
        return id;
    }
    
    public Integer getObjectID() {
        return objectID;
    }

    public void setObjectID(Integer objectID) {
        this.objectID = objectID;
    }

    /**
     * getOndblclick and getOnDblClick, like setOndblclick and setOnDblClick, read and write the
     * same field.
     */
    public String getOndblclick() {
        return ondblclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getHref() {
        return href;
    }

    public String getTarget() {
        return target;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getOnDblClick() {
        return ondblclick;
    }

    public String getOncontextmenu() {
        return oncontextmenu;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isRoot() {
        return root;
    }

    public boolean isDisabled() {
        return disabled;
    }
    
    public boolean isItalicized() {
    	return italicized;
    }

    public TreeviewItems getItems() {
        return items;
    }

    public TreeviewItem getParent() {
        return parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOnDblClick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setOncontextmenu(String oncontextmenu) {
        this.oncontextmenu = oncontextmenu;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    
    public void setItalicized(boolean italicized) {
    	this.italicized = italicized;
    }

    /**
     * Stores the given collection as is and does not change its owner, so children added to it
     * later take that owner as their parent, not necessarily this item.
     */
    public void setItems(TreeviewItems treeviewItems) {
        this.items = treeviewItems;
    }

    public void setParent(TreeviewItem treeviewItem) {
        this.parent = treeviewItem;
    }

    /**
     * Delegates to the collection, which also points the child's parent at the collection's owner.
     */
    public void addChild(TreeviewItem treeviewItem) {
        this.items.add(treeviewItem);
    }

    public boolean hasChildren() {
        if (items.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Copies the direct children into a new collection owned by this item, then appends each
     * child's own descendants in turn. For children A and B, where A has child A1, the result is
     * A, B, A1. Items are not re-parented, and a leaf returns an empty collection.
     */
    public TreeviewItems getAllDescendants() {

        TreeviewItems descendants = new TreeviewItems(this, items);

        for (Iterator<TreeviewItem> iterator = items.iterator(); iterator.hasNext();) {
            TreeviewItem item = iterator.next();
            descendants.addAllItems(item.getAllDescendants());
        }

        return descendants;
    }

    /**
     * Same list as getAllDescendants with this item placed first; for the example above it is
     * this, A, B, A1.
     */
    public List<TreeviewItem> getAll() {

        List<TreeviewItem> all = new ArrayList<TreeviewItem>();
        all.add(this);
        all.addAll(getAllDescendants().getItems());

        return all;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }

    public boolean isCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    public boolean isCheckboxDisabled() {
        return checkboxDisabled;
    }

    public void setCheckboxDisabled(boolean checkboxDisabled) {
        this.checkboxDisabled = checkboxDisabled;
    }

    /**
     * When set, the renderer uses the disabled text style and lists the id so the client script
     * restores that style after deselection.
     */
    public boolean isTextDisabled() {
		return textDisabled;
	}

	public void setTextDisabled(boolean textDisabled) {
		this.textDisabled = textDisabled;
	}

	/**
	 * Used as both the id and the name of the rendered checkbox input.
	 */
	public String getCheckboxId() {
        return checkboxId;
    }

    public void setCheckboxId(String checkboxId) {
        this.checkboxId = checkboxId;
    }
    
    public String getCheckboxOnclick() {
        return checkboxOnclick;
    }
    
    public void setCheckboxOnclick(String checkboxOnclick) {
        this.checkboxOnclick = checkboxOnclick;
    }

    public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String toolTip) {
		this.tooltip = toolTip;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDescriptionOffset() {
		return descriptionOffset;
	}

	public void setDescriptionOffset(int descriptionOffset) {
		this.descriptionOffset = descriptionOffset;
	}

	public boolean isHiddenRoot() {
		return hiddenRoot;
	}

	public void setHiddenRoot(boolean hiddenRoot) {
		this.hiddenRoot = hiddenRoot;
	}

	public boolean isOnclickBranch() {
		return onclickBranch;
	}

	public void setOnclickBranch(boolean onclickBranch) {
		this.onclickBranch = onclickBranch;
	}
	
}
