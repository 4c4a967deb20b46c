package com.example.yujian.myapplication.BaseClass;

import android.support.v4.app.Fragment;

/**
 * Common parent of fragments that inflate and bind their own views.
 */
public class BaseNormalFragment extends Fragment {
}
