/*
 * Empty marker type; an instance carries no data, only its type.
 */
package com.example.yujian.myapplication.EventBean;

public class SelectedPopDismissEvent {
}
