/*
 * Shows a short popup with two text views and closes it by itself. The constructor finds both
 * TextViews in the inflated dialog_getpoint layout before setting it as content, and the two
 * getters hand them to callers to fill. Each show schedules a dismiss through RxTool.delayToDo
 * with a delay of 2000.
 */
package com.example.yujian.myapplication.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxTool;
import com.vondear.rxtools.interfaces.OnSimpleListener;
import com.vondear.rxtools.view.dialog.RxDialog;

public class GetPointDialog extends RxDialog {
    private TextView tvSignPoint;
    private TextView tvSignTitle;

    public GetPointDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_getpoint, null);
        tvSignPoint=(TextView)view.findViewById(R.id.tv_sign_point);
        tvSignTitle=(TextView)view.findViewById(R.id.tv_sign_title);
        setContentView(view);
    }

    public TextView getReminderView() {
        return tvSignPoint;
    }
    public TextView getTipsView() {
        return tvSignTitle;
    }

    @Override
    public void show() {
        super.show();
        RxTool.delayToDo(2000, new OnSimpleListener() {
            @Override
            public void doSomething() {
                dismiss();
            }
        });
    }
}
