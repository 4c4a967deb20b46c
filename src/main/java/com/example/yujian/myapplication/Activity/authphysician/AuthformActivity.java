/*
 * Collects a practitioner's verification details (real name, job title, workplace, whether the
 * verification is public, and two uploaded images) and posts them to a verification endpoint. On
 * creation it queries the server for an existing record; if one exists, it fills every field and
 * image slot from it and shows a status-specific notice. Text fields are edited through an input
 * dialog, and the two choice fields through wheel pickers. Images come back from GalleryActivity
 * through onActivityResult under request codes 8888 and 9999. All of these paths write the same
 * m-prefixed submit fields that submitForm validates and sends.
 */
package com.example.yujian.myapplication.Activity.authphysician;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Activity.illcase.GalleryActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserWheel;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * A single click listener serves every tappable view on the form; onClick dispatches on the view
 * id.
 */
public class AuthformActivity extends PersonbaseActivity implements View.OnClickListener {
    private RxTitle mTitle;
    private Gson mGson;
    private UserinfolistView mAuthphyRealname;
    private UserinfolistView mAuthphyJobname;
    private UserinfolistView mAuthphyWorkaddr;
    private UserinfolistView mIsPlivate;
    private ImageView mPhycisionDemo;
    private ImageView mCompanyTagDemo;
    private ImageView mAuthphyAddauth;
    private ImageView mAuthphyAddCompanytag;
    private Button mSubmit;
    /**
     * One non-cancelable loading dialog, created in onCreate, shown while submitForm's request is
     * in flight.
     */
    private RxDialogLoading mRxDialogLoading;

    //认证信息变量
    private String mSubAuthUrl = "";
    /**
     * Holds the workplace-badge image URL; an empty string means no image is attached, and
     * submitForm then refuses to send.
     */
    private String mSubComTagUrl = "";
    /**
     * Stores a 1-based job-title code, so picker position 0 becomes 1. The value -1 means nothing
     * has been chosen yet and blocks submitForm.
     */
    private int mSubmitDuty = -1;
    private String mSubmitRealname = "";
    private String mSubmitCompany = "";
    /**
     * Job-title labels indexed by code minus one; dutyWheel and checkAuthState both depend on this
     * order matching the server's duty codes.
     */
    private String[] dutyArr = new String[]{"助理医师", "执业医师", "主治医师", "副主任医师", "主任医师", "口腔护士", "口腔技工师", "口腔治疗师", "其他"};
    private RelativeLayout mAuthphyAddauthRl;
    private ImageView mAuthphyAddauthRlAuthimg;
    private ImageView mAuthphyAddauthRlAuthclose;
    private RelativeLayout mAuthphyAddCompanytagRl;
    private ImageView mAuthphyAddCompanytagRlAuthimg;
    private ImageView mAuthphyAddCompanytagRlAuthclose;
    private TextView mNopassReason;
    /**
     * Visibility labels indexed by open code minus one: code 1 is the first entry, code 2 the
     * second.
     */
    private String[] plivateArr = new String[]{"公开", "不公开"};
    /**
     * Starts at 1, so the first visibility option applies even if the picker is never opened.
     */
    private int mSubmitPlivate = 1;

    /**
     * 提交全部表单信息
     */
    private void submitForm() {
         // Every field is required; the two image URLs become empty again when their close button
         // is tapped, so removing an image also blocks submission.
         if (mSubmitDuty == -1 || mSubAuthUrl.equals("") || mSubComTagUrl.equals("")
                || mSubmitRealname.equals("") || mSubmitCompany.equals("")) {
            RxToast.error("所有选项都必填！");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("realname", mSubmitRealname);
        // duty and open are sent as their numeric codes turned into strings, for example 3 becomes
        // "3".
        map.put("duty", mSubmitDuty + "");
        map.put("workaddr", mSubmitCompany);
        map.put("certificate", mSubAuthUrl);
        map.put("workbadge", mSubComTagUrl);
        map.put("approvetype", "1");
        map.put("open", mSubmitPlivate + "");
        // The loading dialog cannot be cancelled, so both callbacks below must dismiss it or the
        // screen stays blocked.
        mRxDialogLoading.show();
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.clinic-portal.example" + "/Toapprove/index", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                RxToast.error("信息提交失败！");
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                mRxDialogLoading.dismiss();
                // The response body is parsed as a BaseinfonoarrayBean; only a result of "0"
                // counts as success, and any other value shows the failure toast.
                if (!mGson.fromJson(result, BaseinfonoarrayBean.class).getResult().equals("0")) {
                    RxToast.error("信息提交失败！");
                    return;
                }
                RxToast.success("信息提交成功！", 3000);
                // On success every activity in the RxActivityTool stack is finished before
                // MainActivity is started fresh with the currentItem extra.
                RxActivityTool.finishAllActivity();
                Intent intent = new Intent(AuthformActivity.this, MainActivity.class);
                intent.putExtra("currentItem", 3);
                startActivity(intent);
            }
        });
    }

    /**
     * 选择职称
     */
    private void dutyWheel() {
        // Builds a one-off picker over dutyArr. Its cancel view is relabelled as the confirm
        // button and its sure view as the cancel button.
        final UserWheel wheel = new UserWheel(this, dutyArr);
        wheel.getCancleView().setText("确定");
        wheel.getCancleView().setTextColor(Color.RED);
        wheel.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLocalPosition returns the index as a string. Picking the third entry gives
                // position "2", which stores duty code 3 and displays dutyArr[2].
                mSubmitDuty = Integer.parseInt(wheel.getLocalPosition()) + 1;
                mAuthphyJobname.setListVal(dutyArr[Integer.parseInt(wheel.getLocalPosition())]);
                wheel.dismiss();
            }
        });
        // The relabelled sure view only closes the picker, leaving mSubmitDuty unchanged.
        wheel.getSureView().setText("取消");
        wheel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wheel.dismiss();
            }
        });
        wheel.show();
    }

    /**
     * 认证是否公开
     */
    private void plivateWheel() {
        // Uses the same swapped-button layout as dutyWheel, but over plivateArr.
        final UserWheel wheel = new UserWheel(this, plivateArr);
        wheel.getCancleView().setText("确定");
        wheel.getCancleView().setTextColor(Color.RED);
        wheel.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 stores open code 1 and position 1 stores code 2, matching how
                // checkAuthState reads getOpen() - 1.
                mSubmitPlivate = Integer.parseInt(wheel.getLocalPosition()) + 1;
                mIsPlivate.setListVal(plivateArr[Integer.parseInt(wheel.getLocalPosition())]);
                wheel.dismiss();
            }
        });
        wheel.getSureView().setText("取消");
        wheel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wheel.dismiss();
            }
        });
        wheel.show();
    }

    /**
     * 认证信息填写
     *
     * @param type 填写的字段："realname" 或 "workaddr"
     */
    private void authDialog(final String type) {
        // The same input dialog serves both text fields; type picks which submit field and which
        // row receive the trimmed text.
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(this);
        dialog.setTitle("认证");
        dialog.getEditText().setHint("请填写信息...");
        // As in the wheels, the sure view is labelled as cancel and only dismisses the dialog.
        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setText("确定");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected with a toast, and the dialog stays
                // open so the user can retry.
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请输入一些内容！");
                    return;
                }
                // A type other than the two cases here changes nothing, but the dialog still
                // closes.
                switch (type) {
                    case "realname"://真实姓名
                        mSubmitRealname = dialog.getEditText().getText().toString().trim();
                        mAuthphyRealname.setListVal(dialog.getEditText().getText().toString().trim());
                        break;
                    case "workaddr"://工作单位
                        mSubmitCompany = dialog.getEditText().getText().toString().trim();
                        mAuthphyWorkaddr.setListVal(dialog.getEditText().getText().toString().trim());
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 检查是否已有认证信息
     */
    private void checkAuthState() {
        // Only the user's auth code is sent. A failed request leaves the form empty, because
        // requestFailure does nothing.
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.clinic-portal.example/Toapprove/getapproveoneinfo", post, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                // A TypeToken is needed because BaseinfonoarrayBean is generic; parsing with the
                // raw class would not produce an AuthphyPersonBean for getListdata.
                final BaseinfonoarrayBean<AuthphyPersonBean> authphyPersonBeanBaseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType());
                // No listdata means there is no earlier record, so the form stays empty with its
                // default values.
                if (authphyPersonBeanBaseinfonoarrayBean.getListdata() == null)
                    return;
                AuthphyPersonBean userauth = authphyPersonBeanBaseinfonoarrayBean.getListdata();
                mAuthphyRealname.setListVal(userauth.getRealname());
                mSubmitRealname = userauth.getRealname();
                // Stored codes map back to labels by subtracting one; for example, duty 5 shows
                // dutyArr[4]. This depends on the same 1-based coding used by dutyWheel.
                mAuthphyJobname.setListVal(dutyArr[userauth.getDuty() - 1]);
                mSubmitDuty = userauth.getDuty();
                mAuthphyWorkaddr.setListVal(userauth.getWorkaddr());
                mSubmitCompany = userauth.getWorkaddr();
                mIsPlivate.setListVal(plivateArr[userauth.getOpen() - 1]);
                mSubmitPlivate = userauth.getOpen();
                // Filling the image URLs from the record lets the user resubmit without uploading
                // the images again; the add buttons are hidden and the preview slots shown
                // instead.
                mSubAuthUrl = userauth.getCertificate();
                mAuthphyAddauth.setVisibility(View.GONE);
                mAuthphyAddauthRl.setVisibility(View.VISIBLE);
                Picasso.with(AuthformActivity.this)
                        .load(userauth.getCertificate())
                        .resize(RxImageTool.dp2px(65), RxImageTool.dp2px(65))
                        .centerCrop()
                        .into(mAuthphyAddauthRlAuthimg);
                mSubComTagUrl = userauth.getWorkbadge();
                mAuthphyAddCompanytag.setVisibility(View.GONE);
                mAuthphyAddCompanytagRl.setVisibility(View.VISIBLE);
                Picasso.with(AuthformActivity.this)
                        .load(userauth.getWorkbadge())
                        .resize(RxImageTool.dp2px(65), RxImageTool.dp2px(65))
                        .centerCrop()
                        .into(mAuthphyAddCompanytagRlAuthimg);
                // One notice dialog is built here but shown only for some statuses.
                final MyRxDialogSureCancel dialog = new MyRxDialogSureCancel(AuthformActivity.this);
                dialog.setTitle("提示");
                // By default the sure button only closes the notice, so the user can stay and
                // edit.
                dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The cancel button closes the notice and also leaves the screen.
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });

                // The status decides the notice. Status 1 shows a notice, status 2 shows the
                // rejection reason inline with no dialog, and status 4 shows a notice that cannot
                // be dismissed by back. Any other status leaves the button text unchanged.
                switch (userauth.getApprovestatue()) {
                    case 1://已认证
                        dialog.setContent("您已认证，修改信息重新认证");
                        dialog.show();
                        mSubmit.setText("重新认证");
                        break;
                    case 2://未通过
                        mNopassReason.setVisibility(View.VISIBLE);
                        mNopassReason.setText(userauth.getNopass());
                        mSubmit.setText("重新认证");
                        break;
                    case 4://认证中
                        // While a review is pending, the dialog cannot be cancelled and its sure
                        // button is rebound to finish, so both buttons leave the screen.
                        dialog.setCancelable(false);
                        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.setContent("您的信息认证中...");
                        dialog.show();
                        mSubmit.setText("重新认证");
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user, the method returns before setting the layout, so no views are
        // bound and no lookup runs.
        if (user == null)
            return;
        setContentView(R.layout.activity_authform);

        mTitle = (RxTitle) findViewById(R.id.rx_title);
        // The title bar's left action finishes this activity.
        mTitle.setLeftFinish(this);
        mGson = new Gson();
        mAuthphyRealname = (UserinfolistView) findViewById(R.id.authphy_realname);
        mAuthphyRealname.getUserlistll().setBackgroundColor(Color.WHITE);
        mAuthphyRealname.setOnClickListener(this);
        mAuthphyJobname = (UserinfolistView) findViewById(R.id.authphy_jobname);
        mAuthphyJobname.getUserlistll().setBackgroundColor(Color.WHITE);
        mAuthphyJobname.setOnClickListener(this);
        mAuthphyWorkaddr = (UserinfolistView) findViewById(R.id.authphy_workaddr);
        mAuthphyWorkaddr.getUserlistll().setBackgroundColor(Color.WHITE);
        mAuthphyWorkaddr.setOnClickListener(this);
        mIsPlivate = (UserinfolistView) findViewById(R.id.authphy_isplivate);
        mIsPlivate.getUserlistll().setBackgroundColor(Color.WHITE);
        mIsPlivate.setOnClickListener(this);
        mPhycisionDemo = (ImageView) findViewById(R.id.icon_authphy_physician_demo);
        mPhycisionDemo.setOnClickListener(this);
        mCompanyTagDemo = (ImageView) findViewById(R.id.icon_authphy_companytag_demo);
        mCompanyTagDemo.setOnClickListener(this);
        mAuthphyAddauth = (ImageView) findViewById(R.id.authphy_addauth);
        mAuthphyAddauth.setOnClickListener(this);
        mAuthphyAddCompanytag = (ImageView) findViewById(R.id.authphy_add_companytag);
        mAuthphyAddCompanytag.setOnClickListener(this);

        mAuthphyAddauthRl = (RelativeLayout) findViewById(R.id.authphy_addauth_rl);
        mAuthphyAddauthRlAuthimg = (ImageView) findViewById(R.id.authphy_addauth_rl_authimg);
        mAuthphyAddauthRlAuthimg.setOnClickListener(this);
        mAuthphyAddauthRlAuthclose = (ImageView) findViewById(R.id.authphy_addauth_rl_authclose);
        mAuthphyAddauthRlAuthclose.setOnClickListener(this);
        mAuthphyAddCompanytagRl = (RelativeLayout) findViewById(R.id.authphy_add_companytag_rl);
        mAuthphyAddCompanytagRlAuthimg = (ImageView) findViewById(R.id.authphy_add_companytag_rl_authimg);
        mAuthphyAddCompanytagRlAuthimg.setOnClickListener(this);
        mAuthphyAddCompanytagRlAuthclose = (ImageView) findViewById(R.id.authphy_add_companytag_rl_authclose);
        mAuthphyAddCompanytagRlAuthclose.setOnClickListener(this);

        mSubmit = (Button) findViewById(R.id.authphy_personauth_submit_btn);
        mSubmit.setOnClickListener(this);

        // The loading dialog is created before checkAuthState runs, so it already exists by the
        // time submitForm can be reached.
        mRxDialogLoading = new RxDialogLoading(this);
        mRxDialogLoading.getTextView().setText("上传中...");
        mRxDialogLoading.setCancelable(false);

        mNopassReason = (TextView) findViewById(R.id.authphy_nopass_reason);

        // Runs last, so every view it fills has already been bound above.
        checkAuthState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8888 belongs to the certificate slot, matching the authphy_addauth click.
        // Only RESULT_OK with a non-null imgaddr list changes anything.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            List<String> imgaddr = data.getStringArrayListExtra("imgaddr");
            if (imgaddr != null) {
                // GalleryActivity is limited to one photo, so only the first returned address is
                // used. It is both stored as the submitted URL and loaded into the 65 dp square
                // preview.
                mSubAuthUrl = imgaddr.get(0);
                mAuthphyAddauth.setVisibility(View.GONE);
                mAuthphyAddauthRl.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(imgaddr.get(0))
                        .resize(RxImageTool.dp2px(65), RxImageTool.dp2px(65))
                        .centerCrop()
                        .into(mAuthphyAddauthRlAuthimg);

            }

        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // Request code 9999 is the workplace-badge slot, launched from authphy_add_companytag,
            // and is handled the same way as the certificate slot.
            List<String> imgaddr = data.getStringArrayListExtra("imgaddr");
            if (imgaddr != null) {
                mSubComTagUrl = imgaddr.get(0);
                mAuthphyAddCompanytag.setVisibility(View.GONE);
                mAuthphyAddCompanytagRl.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(imgaddr.get(0))
                        .resize(RxImageTool.dp2px(65), RxImageTool.dp2px(65))
                        .centerCrop()
                        .into(mAuthphyAddCompanytagRlAuthimg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in onCreate; unregistered ids fall to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.authphy_realname:
                authDialog("realname");
                break;
            case R.id.authphy_jobname:
                dutyWheel();
                break;
            case R.id.authphy_workaddr:
                authDialog("workaddr");
                break;
            case R.id.authphy_isplivate:
                plivateWheel();
                break;
            // Shows the built-in large badge example in a plain Dialog; tapping the image closes
            // it.
            case R.id.icon_authphy_companytag_demo: {
                ImageView img = new ImageView(AuthformActivity.this);
                img.setImageResource(R.mipmap.icon_authphy_companytag_bigdemo);
                final Dialog dialog = new Dialog(AuthformActivity.this);
                dialog.setContentView(img);
                dialog.show();
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            // Same as the badge example, but shows the certificate example image.
            case R.id.icon_authphy_physician_demo: {
                ImageView img = new ImageView(AuthformActivity.this);
                img.setImageResource(R.mipmap.icon_authphy_physician_bigdemo);
                final Dialog dialog = new Dialog(AuthformActivity.this);
                dialog.setContentView(img);
                dialog.show();
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            // Opens the gallery for a single upload to the approval-image endpoint. The result
            // returns under 9999 and fills mSubComTagUrl.
            case R.id.authphy_add_companytag: {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("limit_photo_num", 1);
                GlobalConfigs.getInstance();
                intent.putExtra("upload_url", "http://api.clinic-portal.example" + "/Uploadapproveimg/index");
                startActivityForResult(intent, 9999);
                break;
            }
            // Same gallery launch, under request code 8888, which fills mSubAuthUrl instead.
            case R.id.authphy_addauth: {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("limit_photo_num", 1);
                GlobalConfigs.getInstance();
                intent.putExtra("upload_url", "http://api.clinic-portal.example" + "/Uploadapproveimg/index");
                startActivityForResult(intent, 8888);
                break;
            }
            case R.id.authphy_personauth_submit_btn:
                submitForm();
                break;
            // Shows the current certificate image at full size from mSubAuthUrl. The preview is
            // only visible after a URL has been set.
            case R.id.authphy_addauth_rl_authimg: {
                ImageView img = new ImageView(AuthformActivity.this);
                Picasso.with(this).load(mSubAuthUrl).into(img);
                final Dialog dialog = new Dialog(AuthformActivity.this);
                dialog.setContentView(img);
                dialog.show();
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            // Clears the certificate URL and brings back the add button, so submitForm will reject
            // the form until a new image is chosen.
            case R.id.authphy_addauth_rl_authclose:
                mSubAuthUrl = "";
                mAuthphyAddauth.setVisibility(View.VISIBLE);
                mAuthphyAddauthRl.setVisibility(View.GONE);
                break;
            // Full-size preview of the badge image, built the same way as the certificate preview.
            case R.id.authphy_add_companytag_rl_authimg: {
                ImageView img = new ImageView(AuthformActivity.this);
                Picasso.with(this).load(mSubComTagUrl).into(img);
                final Dialog dialog = new Dialog(AuthformActivity.this);
                dialog.setContentView(img);
                dialog.show();
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            // Clears the badge URL and restores its add button, mirroring the certificate close
            // case.
            case R.id.authphy_add_companytag_rl_authclose:
                mSubComTagUrl = "";
                mAuthphyAddCompanytag.setVisibility(View.VISIBLE);
                mAuthphyAddCompanytagRl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
