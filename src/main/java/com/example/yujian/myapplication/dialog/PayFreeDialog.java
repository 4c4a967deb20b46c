/*
 * Centered yes/no popup. Cancel closes it; confirm calls the listener set with setOnSubmitListener
 * and then closes it. This class never sets the message view's text.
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

public class PayFreeDialog extends RxDialog {

    @Bind(R.id.tv_order)
    TextView orderView;
    @Bind(R.id.tv_order_cancle)
    RTextView cancelButton;
    @Bind(R.id.tv_order_submit)
    RTextView submitButton;


    /**
     * Must be set before confirm is pressed, because it is invoked without a null check.
     */
    private OnSubmitListener mListener;


    public PayFreeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_pay_free, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The window is 80% of the activity's display width, e.g. 720 px becomes 576 px, and it is
        // centered. A context that is not an Activity fails the cast.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();    //宽度
        lp.width = (int) (width * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    @OnClick({R.id.tv_order_cancle, R.id.tv_order_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_cancle:
                this.dismiss();
                break;
            // The listener runs first, then the dialog closes.
            case R.id.tv_order_submit:
                mListener.onSubmit();
                this.dismiss();
                break;
        }
    }

    public void setOnSubmitListener(OnSubmitListener mListener) {
        this.mListener = mListener;
    }
}
