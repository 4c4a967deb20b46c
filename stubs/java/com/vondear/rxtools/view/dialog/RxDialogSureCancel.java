/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a content text and the buttons "取消" and "确定". Each button dismisses
 * the dialog until its listener is set.
 */
public class RxDialogSureCancel extends RxDialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout root = frame(context);

        mTvTitle = titleView(context);
        mTvTitle.setText("提示");
        root.addView(mTvTitle);
        mTvContent = contentView(context);
        root.addView(mTvContent);

        root.addView(divider(context, false));
        mTvCancel = buttonView(context, "取消", 0xFF666666);
        mTvSure = buttonView(context, "确定", 0xFF3F51B5);
        root.addView(buttonRow(context, mTvCancel, mTvSure));

        setContentView(root);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }
}
