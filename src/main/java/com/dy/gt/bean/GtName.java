/*
 * Site record: id and name are read-only, while selected is UI state changed through setSelected.
 */
package com.dy.gt.bean;

/**
 * A site (品类) from the app server's gname/query, e.g. {"id":2,"name":"建材"}. selected only
 * marks the highlighted row of the site list.
 */
public class GtName {

    private int id;
    private String name;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
