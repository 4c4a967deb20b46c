/*
 * Mutable holder pairing an int position with a String listnum. The constructor sets both, and the
 * accessors read or replace them without checks.
 */
package com.example.yujian.myapplication.EventBean;

public class OrderStateNumEvent {
   private int position;
   private String listnum;

    public OrderStateNumEvent(int position, String listnum) {
        this.position = position;
        this.listnum = listnum;
    }

    public String getListnum() {
        return listnum;
    }

    public int getPosition() {
        return position;
    }

    public void setListnum(String listnum) {
        this.listnum = listnum;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
