/*
 * Shows a doctor's or institution's certification profile, either the signed-in user's own or the
 * one picked by a "uid" extra. onCreate binds the views, reads the extra and offers an edit link
 * only when the profile is the user's own, then calls initInfo. initInfo posts one request and
 * fills the header, signature, education, speciality and introduction from the JSON reply. It
 * starts a second request whose text answer fills the address row. Both callbacks write straight
 * into the views that onCreate found, so those views must be bound before initInfo runs.
 */
package com.example.yujian.myapplication.Activity.authphysician;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.UserinfoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/*
* 医生认证信息展示
* 需判断id：
* 1.若有id,且id==user.id,则自己查看自己，可编辑 uid不为空
* 2.若有id,且id!=user.id,则查看其他医生的信息，不可编辑
* 3.若无id,查看自己的信息，可编辑
* */
public class AuthinfoActivity extends ForegroundActivity {

    /**
     * Hidden for institution profiles (approvetype 2), since the personal certification block does
     * not apply to them.
     */
    private LinearLayout mAuthPersonLl;  //个人认证

    private Gson mGson;
    private RxTitle mRxTitle;
    private UserinfolistView mAddr;  //地址
    private UserinfolistView mEdu;  //学历
    private UserinfolistView mGoodAt; //擅长
    private TextView mName, mDuty; //真实名字和职称，或机构名和地址
    private TextView mSignature;  //个性签名
    private TextView mIntroduction;  //介绍
    private SimpleDraweeView mAvatarNologo;  //头像

    /**
     * Duty codes are 1-based into this array, while the education and speciality codes index their
     * arrays from 0.
     */
    private String[] dutyArr = {"助理医师", "执业医师", "主治医师", "副主任医师", "主任医师", "口腔护士", "口腔技工师", "口腔治疗师", "其他"};
    private String[] learnArr = {"高中及以下", "中专", "大专", "本科", "硕士", "博士及以上"};
    private String[] specialityArr = {"无", "行政管理", "五官科医师", "器材销售", "设备维修", "口腔护理", "口腔技工", "口腔预防",
            "基础理论", "口腔影像", "口腔种植", "口腔正畸", "口腔修复", "口腔外科", "口腔儿牙", "牙体牙髓", "牙周口腔医师", "其它", "综合口腔医师"};
    /**
     * Stays 0 when the intent carries no "uid" extra, which initInfo and onCreate read as "show my
     * own profile".
     */
    private int mUid=0;

    /**
     * Builds the lookup key, posts it and maps the reply onto the views; returns without any
     * request when there is neither a uid nor a signed-in user.
     */
    private void initInfo() {
        HashMap<String, String> map = new HashMap<>();
        // A positive uid wins over the user's auth code, so opening another doctor's page never
        // queries by the viewer's own code.
        if (mUid>0){
            map.put("uid",""+mUid);
        }else if (user!=null){
            map.put("code", user.getAuthcode());
        }else {
            return;
        }
        OkHttp.postAsync("http://api.dental-portal.example/Toapprove/getoneinfo", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("dev",result);
                BaseinfonoarrayBean<AuthphyPersonBean> infoBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType());
                AuthphyPersonBean authphyPersonBean = infoBean.getListdata();
                // Stops before touching any view when the reply has no record, leaving the
                // layout's default contents.
                if (authphyPersonBean == null) return;

                Uri uri = Uri.parse("http://api.dental-portal.example" + authphyPersonBean.getAvatar());
                mAvatarNologo.setImageURI(uri);
                // The corner radius set here is overridden by setRoundAsCircle, so the avatar ends
                // up as a full circle.
                RoundingParams params = RoundingParams.fromCornersRadius(5);
                //圆形头像
                params.setRoundAsCircle(true);
                mAvatarNologo.getHierarchy().setRoundingParams(params);

                mName.setText(authphyPersonBean.getUsername()); //昵称
                if (authphyPersonBean.getSignature() == null || authphyPersonBean.getSignature().equals(""))
                    mSignature.setText("该用户暂无个性签名");
                else
                    mSignature.setText(authphyPersonBean.getSignature());  //个性签名

                // Joins the province, city and town codes with "-" (for example codes 11, 1101 and
                // 110105 give "11-1101-110105"), and the plain-text answer is shown as the
                // address.
                OkHttp.getAsync("http://api.dental-portal.example/Getsheng/index/ssxStr/" + authphyPersonBean.getBirthaddr_p() +
                        "-" + authphyPersonBean.getBirthaddr_c() + "-" + authphyPersonBean.getBirthaddr_t(), new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        mAddr.setListVal(result);  //地址
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });

                // The education and speciality codes arrive as strings; "3" parses to index 3 and
                // shows 本科, so the codes must be 0–5 for learnArr and 0–18 for specialityArr.
                mEdu.setListVal(learnArr[Integer.parseInt(authphyPersonBean.getLearn())]);
                mGoodAt.setListVal(specialityArr[Integer.parseInt(authphyPersonBean.getSpeciality())]);

                mIntroduction.setText(authphyPersonBean.getIntroduction());

                // Only a result of "0" sets the name and duty by certification type; any other
                // result keeps the nickname and leaves mDuty as the layout set it.
                if (infoBean.getResult().equals("0")) {
                    switch (authphyPersonBean.getApprovetype()) {
                        case 1: //个人
                            // Open value 2 means the doctor chose privacy, so the nickname stays
                            // and the title and workplace line is hidden.
                            if (authphyPersonBean.getOpen() == 2) { //隐私保护
                                mName.setText(authphyPersonBean.getUsername()); //显示昵称
                                mDuty.setVisibility(View.GONE);
                            } else {
                                mName.setText(authphyPersonBean.getRealname());   //真实姓名
                                // Duty is 1-based: a duty of 3 reads dutyArr[2], 主治医师, followed by
                                // "  |  " and the workplace.
                                mDuty.setText(dutyArr[authphyPersonBean.getDuty() - 1] + "  |  " + authphyPersonBean.getWorkaddr()); //职称和工作单位
                            }
                            break;
                        case 2: //机构
                            // For an institution the work address field holds the institution
                            // name, which takes the place of the person's name.
                            mName.setText(authphyPersonBean.getWorkaddr());  //机构名
                            mDuty.setVisibility(View.GONE);
                            mAuthPersonLl.setVisibility(View.GONE);
                            break;
                        default:
                            mDuty.setVisibility(View.GONE);
                            break;
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authinfo);
        // The default of 0 marks "no uid passed", which matches the check in initInfo and the
        // edit-button condition below.
        mUid=getIntent().getIntExtra("uid",0);  //医生id
        mRxTitle = findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);

        mGson = new Gson();
        mAddr = findViewById(R.id.authphy_info_addr);
        // The three info rows are read-only here, so each gets a white background and its forward
        // arrow is hidden.
        mAddr.getUserlistll().setBackgroundColor(Color.WHITE);
        mAddr.getGoNext().setVisibility(View.GONE);
        mEdu = findViewById(R.id.authphy_info_edu);
        mEdu.getUserlistll().setBackgroundColor(Color.WHITE);
        mEdu.getGoNext().setVisibility(View.GONE);
        mGoodAt = findViewById(R.id.authphy_info_goodat);
        mGoodAt.getUserlistll().setBackgroundColor(Color.WHITE);
        mGoodAt.getGoNext().setVisibility(View.GONE);

        mName = (TextView) findViewById(R.id.authphy_auth_name);
        mDuty = (TextView) findViewById(R.id.authphy_auth_duty);
        mSignature = (TextView) findViewById(R.id.authphy_auth_signature);

        mIntroduction = (TextView) findViewById(R.id.authphy_info_introduction);
        mAvatarNologo = (SimpleDraweeView) findViewById(R.id.avatar_nologo);
        mAuthPersonLl=findViewById(R.id.authphy_info_ll);

        // The edit link shows only for a signed-in user viewing their own profile: either no uid
        // was passed, or the uid equals the user's uid.
        if (user!=null&&(mUid==0||(mUid>0&&mUid==user.getUid()))) { //若如果无id,或有id,且id==user.id,显示
            mRxTitle.setRightText("修改资料");
            mRxTitle.setRightTextVisibility(true);
            mRxTitle.setRightTextSize(RxImageTool.sp2px(15));
            mRxTitle.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AuthinfoActivity.this, UserinfoActivity.class));
                }
            });
        }

        // Called last so every view field used by the async callbacks is already bound.
        initInfo();
    }

}
