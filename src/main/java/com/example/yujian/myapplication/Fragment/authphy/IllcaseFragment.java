package com.example.yujian.myapplication.Fragment.authphy;

import android.annotation.SuppressLint;

import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.bean.UserBean;

/**
 * A user's articles on the homepage: the same list as ZixunFragment (the cases), of posts with isarticle 1.
 */
public class IllcaseFragment extends ZixunFragment {

    {
        // These assignments run right after ZixunFragment's constructor returns, so that
        // constructor still sees the parent's own values.
        isarticle = "1";
        detailActivity = ZixundetailActivity.class;
        editorActivity = ZixuneditorActivity.class;
    }

    @SuppressLint("ValidFragment")
    public IllcaseFragment(UserBean userInfo) {
        super(userInfo);
    }

    public IllcaseFragment() {
    }
}
