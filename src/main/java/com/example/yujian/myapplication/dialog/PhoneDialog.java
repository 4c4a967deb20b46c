/*
 * Bottom sheet that offers to call a number. setPhoneNum stores the number and show writes it onto
 * the call button. Tapping that button opens the system dialer with the number filled in, then
 * closes the sheet. Cancel just closes it.
 */
package com.example.yujian.myapplication.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.dialog.RxDialog;

public class PhoneDialog extends RxDialog {

    @Bind(R.id.phone_call)
    RTextView callButton;
    @Bind(R.id.phone_cancle)
    RTextView cancelButton;

    /**
     * Read both when show runs and when the call button is tapped, so set it before show for the
     * button text to match the number dialed.
     */
    private String phoneNum;

    public PhoneDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_phone, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The sheet is 80% of the display width, anchored at the bottom and uses the dialog_anim
        // animation. The context must be an Activity.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();    //宽度
        lp.width = (int) (width * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    @OnClick({R.id.phone_call, R.id.phone_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_call:
                // ACTION_DIAL only opens the dialer with the number filled in, e.g. "tel:123456";
                // the user still places the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                getContext().startActivity(intent);
                this.dismiss();
                break;
            case R.id.phone_cancle:
                this.dismiss();
                break;
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so the button shows the number held at that moment.
        callButton.setText(phoneNum);
    }
}
