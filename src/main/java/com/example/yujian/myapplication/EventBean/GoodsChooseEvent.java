package com.example.yujian.myapplication.EventBean;

/**
 * Carries the position of the sort tab chosen for the goods list.
 */
public class GoodsChooseEvent {
    /**
     * Set once in the constructor; there is no setter, so every receiver reads this value.
     */
    private int position;

    public GoodsChooseEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
