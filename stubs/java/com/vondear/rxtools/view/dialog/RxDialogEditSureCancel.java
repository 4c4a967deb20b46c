/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vondear.rxtools.RxImageTool;

/**
 * A dialog with a title, an edit text and the buttons "取消" and "确定". Each button dismisses
 * the dialog until the caller sets its own click listener on it.
 */
public class RxDialogEditSureCancel extends RxDialog {

    private TextView mTvTitle;
    private EditText mEditText;
    private TextView mTvSure;
    private TextView mTvCancel;

    public RxDialogEditSureCancel(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout root = frame(context);
        mTvTitle = titleView(context);
        root.addView(mTvTitle);
        mEditText = new EditText(context);
        mEditText.setTextSize(15);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = RxImageTool.dp2px(16);
        editParams.setMargins(margin, RxImageTool.dp2px(8), margin, margin);
        root.addView(mEditText, editParams);
        root.addView(divider(context, false));
        mTvCancel = buttonView(context, "取消", 0xFF666666);
        mTvSure = buttonView(context, "确定", 0xFF3F51B5);
        root.addView(buttonRow(context, mTvCancel, mTvSure));
        setContentView(root);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public EditText getEditText() {
        return mEditText;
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
}
