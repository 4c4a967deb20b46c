/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a content text and one button "确定", which dismisses the dialog until
 * its listener is set.
 */
public class RxDialogSure extends RxDialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;

    public RxDialogSure(Context context) {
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
        mTvSure = buttonView(context, "确定", 0xFF3F51B5);
        root.addView(buttonRow(context, mTvSure));
        setContentView(root);
    }

    public TextView getTitleView() {
        return mTvTitle;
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

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
