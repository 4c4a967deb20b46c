/*
 * Shows a centred custom toast built from the toast_common layout, with a caller-supplied message
 * and icon.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yujian.myapplication.R;

public class ToastUtil {
    /**
     * A new view and Toast are made on every call, so toasts do not share state. resid is passed
     * to setImageResource, so it must be a drawable or mipmap id. length goes straight to
     * setDuration, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String str, int resid, int length) {
        View view = View.inflate(context, R.layout.toast_common, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(str);
        toast.setDuration(length);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_toast);
        imageView.setImageResource(resid);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
