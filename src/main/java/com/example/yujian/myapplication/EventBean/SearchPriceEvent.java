/*
 * Mutable holder pairing an int position with an isSort flag. The constructor sets both, and the
 * getters and setters read or replace them without any checks.
 */
package com.example.yujian.myapplication.EventBean;

public class SearchPriceEvent {
    private int position;
    private boolean isSort;

    public SearchPriceEvent(int position, boolean isSort) {
        this.position = position;
        this.isSort = isSort;
    }

    public boolean isSort() {
        return isSort;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {

        this.position = position;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }
}
