/*
 * Asks the user to confirm deleting a number of items. The caller sets the count with setDelNum
 * and the callback with setOnDelSubmitListener, and show then writes the count into the message
 * text. Cancel only dismisses, while submit calls the callback and then dismisses. The window is
 * centred at 80% of the screen width, which needs an Activity context.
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

public class DelTipsDialog extends RxDialog {
    public interface OnDelSubmitListener{
        void onDelSubmit();
    }
    @Bind(R.id.tv_deltips)
    TextView tvDeltips;
    @Bind(R.id.tv_deltips_cancle)
    RTextView tvDeltipsCancle;
    @Bind(R.id.tv_deltips_submit)
    RTextView tvDeltipsSubmit;

    private OnDelSubmitListener mListener;
    /**
     * Defaults to 0 and is read only in show, so a change after show is not displayed until the
     * next show.
     */
    private int delNum;

    public DelTipsDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_deltips, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.8 * screenWidth);// 设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    public int getDelNum() {
        return delNum;
    }

    @OnClick({R.id.tv_deltips_cancle, R.id.tv_deltips_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_deltips_cancle:
                dismiss();
                break;
            case R.id.tv_deltips_submit:
                // Runs before dismiss and needs mListener to be set beforehand; the callback
                // receives no count, so callers wanting it use getDelNum.
                mListener.onDelSubmit();
                dismiss();
                break;
        }
    }

    public void setDelNum(int delNum) {
        this.delNum = delNum;
    }

    public void setOnDelSubmitListener(OnDelSubmitListener mListener) {
        this.mListener =mListener;
    }

    @Override
    public void show() {
        super.show();
        // Written after super.show on each show, e.g. setDelNum(3) puts 3 into the message.
        tvDeltips.setText("确认将这"+getDelNum()+"个宝贝删除?");

    }
}
