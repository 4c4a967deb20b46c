/*
 * Reads the JSON stored under the key userinfo through RxSPTool, parses it into a UserBean with
 * Gson and returns that user's authcode. A userinfo entry must already be saved.
 */
package com.example.yujian.myapplication.Activity;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTool;

/**
 * 当前登录用户的认证码（取自保存的 userinfo）
 */
public class AuthInfo2 {

    public static String getAuthcode() {
        UserBean userBean = new Gson().fromJson(RxSPTool.getContent(RxTool.getContext(), "userinfo"), UserBean.class);
        return userBean.getAuthcode();
    }
}
