/*
 * An update prompt dialog built on RxDialog from the update_sure_cancel layout. Every constructor
 * passes its arguments to the matching RxDialog constructor and then calls initView. initView
 * finds the child views, makes the text content selectable, wires the late button to cancel the
 * dialog and installs the layout as the content view. Callers fill in text through the setters and
 * reach the WebView and the update and cancel buttons through getters to attach their own
 * behaviour. Sure and cancel listeners are adapted to view click listeners by
 * MyRxDialogSureCancel.toViewListener.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.dialog.RxDialog;

public class UpdateDialog extends RxDialog implements View.OnClickListener {

    private ImageView mIvLogo;

    private TextView mTvCancel;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvTitle;

    private RTextView mLateBtn;
    private RTextView mUpdateBtn;
    private RTextView mCancelBtn;

    private WebView mContent;

    public UpdateDialog(Activity context) {
        super(context);
        initView();
    }

    public UpdateDialog(Context context) {
        super(context);
        initView();
    }

    public UpdateDialog(Context context, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        super(context, z, onCancelListener);
        initView();
    }

    public UpdateDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Runs once from each constructor, after super, so getContext() is available and every view
     * field is assigned before any getter or setter is used. A view id absent from the layout
     * would leave its field null, and the matching setter would then throw NullPointerException.
     */
    private void initView() {
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.update_sure_cancel, null);
        mIvLogo = (ImageView) mDialogView.findViewById(R.id.iv_logo);
        mTvSure = (TextView) mDialogView.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        mTvContent = (TextView) mDialogView.findViewById(R.id.tv_content);
        mTvContent.setTextIsSelectable(true);
        mTvTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
        mUpdateBtn = (RTextView) mDialogView.findViewById(R.id.update_btn);
        mLateBtn = (RTextView) mDialogView.findViewById(R.id.late_btn);
        mCancelBtn = (RTextView) mDialogView.findViewById(R.id.cancel_btn);
        // Only the late button gets this dialog as its click listener; the update and cancel
        // buttons are left for callers to wire through their getters.
        mLateBtn.setOnClickListener(this);
        mContent = (WebView)mDialogView.findViewById(R.id.update_content);
        setContentView(mDialogView);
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

    public RTextView getmCancelBtn() {
        return mCancelBtn;
    }

    public WebView getmContent() {
        return mContent;
    }

    public RTextView getmLateBtn() {
        return mLateBtn;
    }

    public RTextView getmUpdateBtn() {
        return mUpdateBtn;
    }

    @Override
    public void onClick(View view) {
        // A click on late_btn calls cancel(). This fires any OnCancelListener passed to the
        // three-argument constructor, then dismisses the dialog.
        if(view.getId() == R.id.late_btn) {
            cancel();
        }
    }

    public void setCancel(String str) {
        this.mTvCancel.setText(str);
    }

    public void setCancelListener(DialogInterface.OnClickListener onClickListener) {
        // A listener that also implements View.OnClickListener is used directly; any other is
        // called with this dialog and BUTTON_NEGATIVE.
        this.mTvCancel.setOnClickListener(MyRxDialogSureCancel.toViewListener(this, onClickListener, DialogInterface.BUTTON_NEGATIVE));
    }

    public void setContent(String str) {
        this.mTvContent.setText(str);
    }

    public void setSure(String str) {
        this.mTvSure.setText(str);
    }

    public void setSureListener(DialogInterface.OnClickListener onClickListener) {
        // Same handling as setCancelListener, with BUTTON_POSITIVE.
        this.mTvSure.setOnClickListener(MyRxDialogSureCancel.toViewListener(this, onClickListener, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument reaches this method and
     * changes tv_title in the layout, while a non-String CharSequence still goes to the window
     * title.
     */
    public void setTitle(String str) {
        this.mTvTitle.setText(str);
    }
}
