/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTool;

/**
 * Toasts on the context given to RxTool.init. normal/info/success/error show white text on a
 * rounded frame of their colour; showToast shows a plain system toast. Durations are in
 * milliseconds: more than 2000 gives a long toast.
 */
public class RxToast {

    private static final int NORMAL_COLOR = 0xFF353A3E;
    private static final int INFO_COLOR = 0xFF3F51B5;
    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int ERROR_COLOR = 0xFFD50000;

    public static void normal(String message) {
        custom(message, NORMAL_COLOR, Toast.LENGTH_SHORT);
    }

    public static void info(String message) {
        custom(message, INFO_COLOR, Toast.LENGTH_SHORT);
    }

    public static void success(String message) {
        custom(message, SUCCESS_COLOR, Toast.LENGTH_SHORT);
    }

    public static void success(String message, int duration) {
        custom(message, SUCCESS_COLOR, toastLength(duration));
    }

    public static void error(String message) {
        custom(message, ERROR_COLOR, Toast.LENGTH_SHORT);
    }

    public static void error(String message, int duration) {
        custom(message, ERROR_COLOR, toastLength(duration));
    }

    public static void showToast(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A rounded frame filled with the tint colour.
     */
    public static Drawable tint9PatchDrawableFrame(Context context, int tintColor) {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(tintColor);
        frame.setCornerRadius(RxImageTool.dp2px(24));
        return frame;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    private static int toastLength(int duration) {
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void custom(String message, int tint, int length) {
        Context context = RxTool.getContext();
        Toast toast = Toast.makeText(context, message, length);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(RxImageTool.dp2px(16), RxImageTool.dp2px(10), RxImageTool.dp2px(16), RxImageTool.dp2px(10));
        setBackground(textView, tint9PatchDrawableFrame(context, tint));
        toast.setView(textView);
        toast.show();
    }
}
