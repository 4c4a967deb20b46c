/*
 * Shows the payment result screen and reads an optional order name from the launching intent. One
 * button opens OrderFirmActivity with that name, and the other only closes; both end this screen.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.BaseActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

public class PayResultActivity extends BaseActivity {
    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.tv_pay_look)
    RTextView lookOrderButton;
    @Bind(R.id.tv_pay_back)
    RTextView backButton;
    private String ordername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        titleBar.setLeftFinish(this);
        titleBar.setTitle("支付成功");
        // The extra is stored only when it is non-empty. A missing or empty value leaves ordername
        // null, and the order screen then receives that null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ordername"))) {
            ordername = getIntent().getStringExtra("ordername");
        }
    }

    @OnClick({R.id.tv_pay_look, R.id.tv_pay_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_look:
                Intent intent = new Intent(PayResultActivity.this, OrderFirmActivity.class);
                intent.putExtra("ordername", ordername);
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack, so pressing
                // back on the order screen skips it.
                finish();
                break;
            case R.id.tv_pay_back:
                finish();
                break;
        }
    }
}
