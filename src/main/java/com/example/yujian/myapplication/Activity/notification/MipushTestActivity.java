/*
 * Declares an empty class with no fields or methods.
 */
package com.example.yujian.myapplication.Activity.notification;

public class MipushTestActivity {
}
