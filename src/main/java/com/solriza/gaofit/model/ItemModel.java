/*
 * Holds a fixed name and a selection flag that starts false and changes only through setSelected.
 */
package com.solriza.gaofit.model;

/**
 * A named, selectable list item.
 */
public class ItemModel {
    private final String name;
    private boolean selected;

    public ItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
