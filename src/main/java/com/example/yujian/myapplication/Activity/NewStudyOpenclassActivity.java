/*
 * Shows the open-class list screen. A titled bar closes the activity, and a
 * NewopenclasslistFragment fills the container.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;

import com.example.yujian.myapplication.Fragment.NewopenclasslistFragment;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

/**
 * 公开课列表, opened from the home page.
 */
public class NewStudyOpenclassActivity extends ForegroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_study_openclass);
        RxTitle mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setTitle("公开课");
        mTitle.setLeftFinish(this);
        // The fragment is added on every onCreate, with no check of savedInstanceState.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new NewopenclasslistFragment())
                .commit();
    }
}
