package com.example.yujian.myapplication.EventBean;

/**
 * Carries the id of an unpaid order that was cancelled or paid.
 */
public class OrderNoPayRemoveEvent {
    /**
     * Set once in the constructor; there is no setter, so every receiver reads this value.
     */
    private int orderId;

    public OrderNoPayRemoveEvent(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
