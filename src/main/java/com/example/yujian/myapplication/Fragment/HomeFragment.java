/*
 * Builds the personal tab: a header with avatar and name, and a fixed set of rows that each open
 * one screen. Each time the fragment resumes it re-reads the stored user, so logging in or out
 * elsewhere shows on return. That same user field decides on each tap whether to open the row's
 * screen or the login screen.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ClassorderActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.PersoncfgActivity;
import com.example.yujian.myapplication.Activity.PxuserlistActivity;
import com.example.yujian.myapplication.Activity.UserinfoActivity;
import com.example.yujian.myapplication.Activity.WxuserapplyActivity;
import com.example.yujian.myapplication.Activity.WxuservideorecordActivity;
import com.example.yujian.myapplication.Activity.camp.UserLearningCampListActivity;
import com.example.yujian.myapplication.Activity.illcase.MycollectActivity;
import com.example.yujian.myapplication.Activity.illcase.MyhistoryActivity;
import com.example.yujian.myapplication.Activity.illcase.MyillcaseActivity;
import com.example.yujian.myapplication.Activity.user.FeedBackActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;

/**
 * "我的" tab: the stored user's avatar and name, and one row per personal screen.
 * Logged out, every tap opens the login screen.
 */
public class HomeFragment extends BaseNormalFragment implements View.OnClickListener {
    /**
     * Row ids and ITEM_TARGETS are paired by index, so both arrays must keep the same length and
     * order; a new row needs an entry in both.
     */
    private static final int[] ITEM_IDS = {R.id.home_wxuserapply, R.id.home_videorecord, R.id.home_classorder,
            R.id.home_camp, R.id.home_pxorder, R.id.home_myillcase, R.id.home_mycollect, R.id.home_myhistory, R.id.home_feedback, R.id.home_personcfg};
    private static final Class[] ITEM_TARGETS = {WxuserapplyActivity.class, WxuservideorecordActivity.class, ClassorderActivity.class,
            UserLearningCampListActivity.class, PxuserlistActivity.class, MyillcaseActivity.class, MycollectActivity.class, MyhistoryActivity.class, FeedBackActivity.class, PersoncfgActivity.class};
    private ImageView mAvatar;
    private TextView mName;
    private UserBean user;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mAvatar = (ImageView) view.findViewById(R.id.home_avatar);
        mName = (TextView) view.findViewById(R.id.home_name);
        // The header is not in ITEM_IDS, so its taps fall through to the default target in
        // onClick.
        view.findViewById(R.id.home_header).setOnClickListener(this);
        for (int id : ITEM_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is parsed from the JSON stored under "userinfo"; when nothing is stored Gson
        // yields null and the logged-out state is shown.
        user = new Gson().fromJson(RxSPTool.getContent(getContext(), "userinfo"), UserBean.class);
        if (user == null) {
            mName.setText("登录/注册");
            mAvatar.setImageResource(R.mipmap.avatar_nologo);
        } else {
            // A user without a username is shown by telephone number instead.
            mName.setText(user.getUsername() != null ? user.getUsername() : user.getTelephone());
            // The stored avatar is a path appended to the API host; the default avatar stays in
            // place while the image loads, and CircleTransform is applied before it is shown.
            Picasso.with(getContext()).load("http://api.app.example" + user.getAvatar()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(mAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Views not in ITEM_IDS, the header included, open UserinfoActivity; a tap on
        // R.id.home_camp matches index 3 and picks UserLearningCampListActivity.
        Class target = UserinfoActivity.class;
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (v.getId() == ITEM_IDS[i]) {
                target = ITEM_TARGETS[i];
            }
        }
        // Uses the user read in the last onResume, so a logged-out user reaches NewLoginActivity
        // whichever row was tapped.
        startActivity(new Intent(getActivity(), user == null ? NewLoginActivity.class : target));
    }
}
