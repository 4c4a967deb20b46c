/*
 * Checks used before launching a chat: whether either of two listed client packages is installed,
 * and whether a given intent resolves to any activity.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Checks used before opening a QQ customer-service chat.
 */
public class OnlineServerQQ {

    public static boolean isQQClientAvailable(Context context) {
        // Flag 0 asks for no extra package details; only packageName is read.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals("com.tencent.mobileqq") || info.packageName.equals("com.tencent.tim")) {
                return true;
            }
        }
        // Reached when no installed package matches, which includes an empty package list.
        return false;
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
