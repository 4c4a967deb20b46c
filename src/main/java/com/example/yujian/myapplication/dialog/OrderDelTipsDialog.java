/*
 * Centered confirmation popup for deleting an order. The caller stores the item's position with
 * setPosition and a listener with setOnDelSubmitListener, then shows the popup. Cancel only closes
 * it; confirm passes the stored position to the listener and then closes it.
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

public class OrderDelTipsDialog extends RxDialog {

    @Bind(R.id.tv_deltips)
    TextView tipsView;
    @Bind(R.id.tv_deltips_cancle)
    RTextView cancelButton;
    @Bind(R.id.tv_deltips_submit)
    RTextView submitButton;


    /**
     * Must be set before confirm is pressed, because it is called without a check.
     */
    private OnDelSubmitListener mListener;

    public int getPosition() {
        return position;
    }

    /**
     * Stays 0 when setPosition was never called, and is handed back unchanged on confirm.
     */
    private int position;

    public OrderDelTipsDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_order_deltips, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The width is 80% of the activity's display width, e.g. 1080 px gives 864 px. The cast
        // needs the context to be an Activity.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();    //宽度
        lp.width = (int) (width * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnDelSubmitListener {
        void onDelSubmit(int position);
    }

    @OnClick({R.id.tv_deltips_cancle, R.id.tv_deltips_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_deltips_cancle:
                this.dismiss();
                break;
            case R.id.tv_deltips_submit:
                // The listener is notified first and the dialog closes afterwards.
                mListener.onDelSubmit(getPosition());
                this.dismiss();
                break;
        }
    }

    public void setOnDelSubmitListener(OnDelSubmitListener mListener) {
        this.mListener = mListener;
    }
}
