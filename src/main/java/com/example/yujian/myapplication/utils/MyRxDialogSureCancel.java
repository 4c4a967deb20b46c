/*
 * Builds a confirm/cancel dialog on top of RxDialog from its own layout, exposing the title,
 * content, logo and both buttons. Each constructor calls the parent first and then initView, which
 * inflates the layout and installs it, so the getters and setters can use the views right after
 * construction. Button listeners given in DialogInterface form are adapted to view clicks by
 * toViewListener, passing this dialog and the matching button constant.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.dialog.RxDialog;

public class MyRxDialogSureCancel extends RxDialog {
     private TextView mTvTitle;
     private TextView mTvContent;
     private ImageView mIvLogo;
     private TextView mTvSure;
     private TextView mTvCancel;
    public MyRxDialogSureCancel(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Inflated with a null parent; setContentView then makes this tree the whole dialog body,
        // and the lookups before it fill every field as long as the layout has those ids.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mydralog_sure_cancel, null);
        mIvLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        mTvSure = (TextView) rootView.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
        // Selectable content text lets the user long-press to copy the message.
        mTvContent.setTextIsSelectable(true);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        setContentView(rootView);
    }
    public TextView getCancelView() {
        return mTvCancel;
    }
    public TextView getContentView() {
        return mTvContent;
    }
    public ImageView getLogoView() {
        return mIvLogo;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }

    public void setCancelListener(DialogInterface.OnClickListener onCancelListener) {
        // A listener that also implements View.OnClickListener is used as is; otherwise its
        // DialogInterface callback is invoked with BUTTON_NEGATIVE.
        mTvCancel.setOnClickListener(toViewListener(this, onCancelListener, DialogInterface.BUTTON_NEGATIVE));
    }

    /** The listener as a view click listener; UpdateDialog's buttons take their listeners the same way. */
    static View.OnClickListener toViewListener(final DialogInterface dialog, final DialogInterface.OnClickListener listener, final int which) {
        // A null listener passes through as null, clearing the button's click handler; a listener
        // that is already a View.OnClickListener is cast and returned as is.
        if (listener == null || listener instanceof View.OnClickListener) {
            return (View.OnClickListener) listener;
        }
        // Otherwise wraps it: tapping the button calls listener.onClick(dialog, which), for
        // example onClick(this, BUTTON_NEGATIVE) from the cancel button. The wrapper does not
        // dismiss the dialog itself.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, which);
            }
        };
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    public void setSureListener(DialogInterface.OnClickListener onSureListener) {
        // Same rule as setCancelListener, with BUTTON_POSITIVE.
        mTvSure.setOnClickListener(toViewListener(this, onSureListener, DialogInterface.BUTTON_POSITIVE));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public MyRxDialogSureCancel(Context context, float percentWidth, int themeResId) {
        super(context, percentWidth, themeResId);
        initView();
    }

    public MyRxDialogSureCancel(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public MyRxDialogSureCancel(Context context) {
        super(context);
        initView();
    }

    public MyRxDialogSureCancel(Activity context) {
        super(context);
        initView();
    }

}
