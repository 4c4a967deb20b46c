package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 课堂 category page: the open-class list of the category in argument "type".
 */
public class StudySortFragment extends NewopenclasslistFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super, so the type is in place when the parent's view code runs. A
        // missing "type" argument reads as 0.
        mType = String.valueOf(getArguments().getInt("type"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
