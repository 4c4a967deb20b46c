/*
 * Confirmation dialog with cancel and submit buttons. The constructor inflates dialog_del_addr,
 * binds its views, and sizes the window to 80% of the screen width, centred. A click on cancel
 * only dismisses. A click on submit first calls the OnDelSubmitListener given through
 * setOnDelSubmitListener, then dismisses.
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

public class AddrDelDialog extends RxDialog {
    public interface OnDelSubmitListener{
        void onDelSubmit();
    }
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.tv_order_cancle)
    RTextView tvOrderCancle;
    @Bind(R.id.tv_order_submit)
    RTextView tvOrderSubmit;
    private OnDelSubmitListener mListener;
    public AddrDelDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_del_addr, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context is cast to Activity, so a non-Activity Context throws ClassCastException;
        // for a 1080-pixel-wide display, lp.width becomes (int)(0.8 * 1080) = 864.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.8 * width);// 设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }
    @OnClick({R.id.tv_order_cancle, R.id.tv_order_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order_cancle:
                dismiss();
                break;
            case R.id.tv_order_submit:
                // mListener is only set by setOnDelSubmitListener, so that call must come before
                // submit is clicked.
                mListener.onDelSubmit();
                dismiss();
                break;
        }
    }

    public void setOnDelSubmitListener(OnDelSubmitListener mListener) {
        this.mListener =mListener;
    }
}
