package com.example.yujian.myapplication.bean;

/**
 * One tab of the main screen: its title, icon resource and fragment class.
 */
public class Tab {

    private String title;
    private int icon;
    private Class<?> fragment;

    /**
     * Fixed after construction. icon is a resource id and fragment a class, not an instance.
     */
    public Tab(String title, int icon, Class<?> fragment) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
