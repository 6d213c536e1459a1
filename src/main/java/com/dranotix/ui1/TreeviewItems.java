/*
 * Wraps a node's child list and records the node that owns it, so add can point each new item's
 * parent at that owner.
 */
package com.dranotix.ui1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeviewItems {

    private List<TreeviewItem> items = null;
    private TreeviewItem parent = null;

    public TreeviewItems() {
        items = new ArrayList<TreeviewItem>();
        parent = null;
    }

    /**
     * Copies the other collection's entries into a new list; the items are shared and keep their
     * existing parents.
     */
    public TreeviewItems(TreeviewItem parent, TreeviewItems others) {
        items = new ArrayList<TreeviewItem>();
        items.addAll(others.items);
        this.parent = parent;
    }

    public void setParent(TreeviewItem parent) {
        this.parent = parent;
    }

    public int size() {
        return items.size();
    }

    public void add(TreeviewItem treeviewItem) {
        treeviewItem.setParent(parent);
        items.add(treeviewItem);
    }

    public TreeviewItem get(int index) {
        return items.get(index);
    }

    public Iterator<TreeviewItem> iterator() {
        return items.iterator();
    }

    /**
     * Appends entries without changing their parents.
     */
    public void addAllItems(TreeviewItems newItems) {
        items.addAll(newItems.items);
    }

    /**
     * Returns the live backing list, so items added through it skip the parent assignment that add
     * performs.
     */
    public List<TreeviewItem> getItems() {
        return items;
    }
}
