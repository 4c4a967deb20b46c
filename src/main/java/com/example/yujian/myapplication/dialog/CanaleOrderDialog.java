/*
 * Asks the user to confirm an action on one list item. The caller stores the item's index with
 * setPosition and a callback with setOnDelSubmitListener, then shows the dialog. Submit passes the
 * stored position to the callback and dismisses; cancel just dismisses. The window is 80% of the
 * screen width and centred.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.dialog.RxDialog;

public class CanaleOrderDialog extends RxDialog {
    public interface OnDelSubmitListener{
        void onDelSubmit(int position);
    }
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.tv_order_cancle)
    RTextView tvOrderCancle;
    @Bind(R.id.tv_order_submit)
    RTextView tvOrderSubmit;
    private OnDelSubmitListener mListener;
    /**
     * Defaults to 0 until setPosition is called; it is read only when submit is clicked, so it may
     * be changed between shows.
     */
    private int position;
    public CanaleOrderDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancle_order, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Requires an Activity context because of this cast; a 720-pixel-wide screen gives
        // lp.width = 576.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.8 * screenWidth);// 设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    public int getPosition() {
        return position;
    }

    @OnClick({R.id.tv_order_cancle, R.id.tv_order_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_cancle:
                dismiss();
                break;
            case R.id.tv_order_submit:
                // The callback runs before dismiss, and mListener must already be set.
                mListener.onDelSubmit(getPosition());
                dismiss();
                break;
        }
    }

    public void setOnDelSubmitListener(OnDelSubmitListener mListener) {
        this.mListener =mListener;
    }

    public void setPosition(int position) {
        this.position=position;
    }
}
