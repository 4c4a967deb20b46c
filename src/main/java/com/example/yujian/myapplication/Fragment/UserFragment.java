package com.example.yujian.myapplication.Fragment;

/**
 * 课堂 "全部" page: the open-class list of every category (class type "0").
 */
public class UserFragment extends NewopenclasslistFragment {
}
