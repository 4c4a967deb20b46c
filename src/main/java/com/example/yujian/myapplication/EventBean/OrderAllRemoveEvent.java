package com.example.yujian.myapplication.EventBean;

/**
 * Carries the id of an order removed from the full order list.
 */
public class OrderAllRemoveEvent {
    /**
     * Set once in the constructor; there is no setter, so every receiver reads this value.
     */
    private int orderId;

    public OrderAllRemoveEvent(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
}
