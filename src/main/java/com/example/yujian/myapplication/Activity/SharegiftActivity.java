/*
 * Shows the share-for-VIP screen. Each tap on the share button builds a new Wxshareutils from a
 * two-element content array, a page URL followed by a title. It then calls showPupup and
 * showturePopup in that order.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.view.View;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.vondear.rxtools.view.RxTitle;

/**
 * 分享赢VIP: shares the app page to WeChat.
 */
public class SharegiftActivity extends ForegroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharegift);
        RxTitle mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setTitle("分享赢VIP");
        mTitle.setLeftFinish(this);
        findViewById(R.id.sharegift_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the URL to share and index 1 is its title, the order in which
                // Wxshareutils receives them.
                String[] content = {"http://www.appsite.example/yayijiam.html", "牙e家"};
                Wxshareutils wxshareutils = new Wxshareutils(SharegiftActivity.this, SharegiftActivity.this, content);
                wxshareutils.showPupup();
                wxshareutils.showturePopup();
            }
        });
    }
}
