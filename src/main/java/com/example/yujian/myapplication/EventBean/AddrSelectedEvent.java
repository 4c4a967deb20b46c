package com.example.yujian.myapplication.EventBean;

/**
 * Carries the list position of the address picked for an order.
 */
public class AddrSelectedEvent {
    /**
     * Set once in the constructor; there is no setter, so every receiver reads this value.
     */
    private int position;

    public AddrSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
