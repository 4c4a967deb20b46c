/*
 * Popup that shows a points message and closes itself two seconds after show. Closing it also
 * finishes the Activity it was created with. Callers fill in its two texts through getReminderView
 * and getTipsView.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxTool;
import com.vondear.rxtools.interfaces.OnSimpleListener;
import com.vondear.rxtools.view.dialog.RxDialog;

public class ShareGetPointDialog extends RxDialog {

    private TextView tvSignPoint;

    private TextView tvSignTitle;

    /**
     * Kept so that dismiss can finish it; it must be an Activity for that cast.
     */
    private Context context;

    public ShareGetPointDialog(Context context) {
        super(context);
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_getpoint, null);
        tvSignPoint = (TextView) dialogView.findViewById(R.id.tv_sign_point);
        tvSignTitle = (TextView) dialogView.findViewById(R.id.tv_sign_title);
        setContentView(dialogView);
    }

    @Override
    public void show() {
        super.show();

        // 2 * 1000L gives a delay of 2000 ms before dismiss runs.
        RxTool.delayToDo(2 * 1000L, new OnSimpleListener() {
            @Override
            public void doSomething() {
                dismiss();
            }
        });
    }

    public TextView getReminderView() {
        return tvSignPoint;
    }

    public TextView getTipsView() {
        return tvSignTitle;
    }

    @Override
    public void dismiss() {
        // Every dismissal, from the timer or from the user, also finishes the host Activity right
        // after.
        super.dismiss();
        ((Activity) context).finish();
    }
}
