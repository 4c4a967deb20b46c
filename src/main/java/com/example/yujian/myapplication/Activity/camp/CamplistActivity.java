/*
 * Shows the training-camp list screen: a title bar that finishes the activity on back, with the
 * list itself supplied by CampclasslistFragment.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.os.Bundle;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Fragment.camp.CampclasslistFragment;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

/**
 * 训练营列表
 */
public class CamplistActivity extends ForegroundActivity {

    /**
     * Kept as a field only to set the back action and the title in onCreate.
     */
    private RxTitle mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camplist);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitle("训练营");
        // 列表由 CampclasslistFragment 放在 container 中
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new CampclasslistFragment())
                .commit();
    }
}
