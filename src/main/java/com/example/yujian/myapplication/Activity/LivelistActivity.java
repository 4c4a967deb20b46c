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
        // Adds a new LiveFragment each time onCreate runs, so a recreated activity adds another
        // one to the same container.
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.container,new LiveFragment()).
                commit();

    }
}
