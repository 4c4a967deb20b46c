/*
 * Lets the user change the quantity of one list item. The caller stores the item index with
 * setPosition and a starting quantity with setInputNum, and show copies that quantity into the
 * InputAmountView. Submit reports the index together with the amount the view holds at that
 * moment, then dismisses; cancel only dismisses.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.InputAmountView;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.dialog.RxDialog;

public class ETInputDialog extends RxDialog {
    public interface OnAmountSubmitListener{
        void onAmountSubmit(int position, int mAmount);
    }
    @Bind(R.id.amount_input)
    InputAmountView amountInput;
    @Bind(R.id.tv_input_cancle)
    RTextView tvInputCancle;
    @Bind(R.id.tv_input_submit)
    RTextView tvInputSubmit;
    private OnAmountSubmitListener mListener;
    private int position;
    /**
     * Starts at 1 and only seeds the input view on show; edits made in the view never write back
     * to it.
     */
    private int inputNum;
    public ETInputDialog(Context context) {
        super(context);
        inputNum=1;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_et_input, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The Activity cast requires an Activity context; the window is centred at 80% of screen
        // width.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.8 * screenWidth);// 设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        amountInput.setGoods_storage(99);
    }

    public int getInputNum() {
        return inputNum;
    }

    public int getPosition() {
        return position;
    }

    @OnClick({R.id.tv_input_cancle, R.id.tv_input_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_input_cancle:
                dismiss();
                break;
            case R.id.tv_input_submit:
                // The amount comes from amountInput, not inputNum: after setInputNum(3) and an
                // edit to 5, the callback gets (position, 5). mListener must be set before this
                // click.
                mListener.onAmountSubmit(getPosition(),amountInput.getAmount());
                dismiss();
                break;
        }
    }

    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public void setOnAmountSubmitListener(OnAmountSubmitListener mListener) {
        this.mListener =mListener;
    }

    public void setPosition(int position) {
        this.position=position;
    }

    @Override
    public void show() {
        super.show();
        amountInput.setAmount(getInputNum());
    }
}
