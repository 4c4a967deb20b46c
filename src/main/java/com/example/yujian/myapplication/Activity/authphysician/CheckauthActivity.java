/*
 * Lets a signed-in user pick a certification route: personal, which opens AuthformActivity, or
 * institution, which opens AuthcomformActivity. Tapping either choice button opens its form
 * straight away, without regard to the type argument. The next button instead opens a form based
 * on mChooseAuth.
 */
package com.example.yujian.myapplication.Activity.authphysician;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.AuthCheckButton;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

public class CheckauthActivity extends PersonbaseActivity {

    private RxTitle mTitle;
    private AuthCheckButton mAuthPerson;
    private AuthCheckButton mAuthcompany;
    private Button mAuthNext;

    /**
     * Read by the next button: 0 shows an error toast, 1 opens the personal form and 2 opens the
     * institution form.
     */
    private int mChooseAuth = 0;  //选择了哪一种认证方式,0一个都没选，1是个人，2是机构

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkauth);

        // With no signed-in user, the layout is shown but no title, choice or next listeners are
        // attached.
        if(user== null  )return;

        mTitle = findViewById(R.id.rx_title);
        mTitle.setLeftFinish(this);

        mAuthPerson = findViewById(R.id.authphy_check_person);
        mAuthPerson.setAuthClickedListener(new AuthCheckButton.ClickedListener() {
            @Override
            public void clickedDosomething(int type) {
                startActivity(new Intent(CheckauthActivity.this, AuthformActivity.class));
            }
        });
        mAuthcompany = findViewById(R.id.authphy_check_company); //机构认证
        mAuthcompany.setAuthClickedListener(new AuthCheckButton.ClickedListener() {
            @Override
            public void clickedDosomething(int type) {
                startActivity(new Intent(CheckauthActivity.this, AuthcomformActivity.class));
            }
        });

        mAuthNext = (Button) findViewById(R.id.authphy_checkauth_next);
        mAuthNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 0, 1 or 2 matches no case, so the tap does nothing.
                switch (mChooseAuth) {
                    case 0:
                        RxToast.error("请选择认证形式！", 3000);
                        break;
                    case 1:
                        startActivity(new Intent(CheckauthActivity.this, AuthformActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(CheckauthActivity.this, AuthcomformActivity.class));
                        break;
                }
            }
        });
    }
}
