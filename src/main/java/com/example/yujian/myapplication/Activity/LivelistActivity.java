package com.example.yujian.myapplication.Activity;

import android.os.Bundle;

import com.example.yujian.myapplication.Fragment.LiveFragment;
import com.example.yujian.myapplication.R;

/**
 * 直播列表界面
 */
public class LivelistActivity extends ForegroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
        // Adds a new LiveFragment on first creation only; a recreated activity keeps the
        // restored one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.container,new LiveFragment()).
                    commit();
        }

    }
}
