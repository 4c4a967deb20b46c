/*
 * Empty marker type whose constructor only calls Object's constructor.
 */
package com.example.yujian.myapplication.EventBean;

public class PaySuccessEvent {
    public PaySuccessEvent() {
        super();
    }
}
