/*
 * Collects a physician's workplace name and one licence image, shows any earlier approval record,
 * and submits both for approval. onCreate binds every clickable view to the single onClick
 * handler, then asks the server for the existing record through checkAuthState, which prefills
 * mSubmitCompany and mSubAuthUrl and adjusts the page by approval status. The workplace text comes
 * from authDialog and the image URL from the gallery result in onActivityResult. submitForm sends
 * both together only when neither is empty, then restarts at the main screen.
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

public class AuthcomformActivity extends PersonbaseActivity implements View.OnClickListener{

    private RxTitle mTitle;
    private UserinfolistView mAuthphyWorkaddr;
    private ImageView mPhycisionDemo;
    private ImageView mAuthphyAddauth;
    private RelativeLayout mAuthphyAddauthRl;
    private ImageView mAuthphyAddauthRlAuthimg;
    private ImageView mAuthphyAddauthRlAuthclose;
    /**
     * Starts empty, so submitForm rejects the form until the dialog or the server record fills it.
     */
    private String mSubmitCompany="";
    private Button mSubmit;
    private Gson mGson;
    private RxDialogLoading mRxDialogLoading;
    /**
     * URL of the uploaded licence image, set by the server record or the gallery result and reset
     * to "" by the close icon.
     */
    private String mSubAuthUrl;
    private TextView mNopassReason;

    /**
     * 输入认证信息  弹框
     * @param field
     */
    private void authDialog(final String field) {
        // The field key decides where the entered text goes; only "workaddr" is handled, and any
        // other key just closes the dialog after the non-empty check.
        final RxDialogEditSureCancel mRxDialogEditSureCancel=new RxDialogEditSureCancel(this);
        mRxDialogEditSureCancel.setTitle("认证");
        mRxDialogEditSureCancel.getEditText().setHint("请填写信息...");
        // Here the sure view is labelled as cancel and only dismisses, while the cancel view set
        // up below is labelled as confirm and stores the text.
        mRxDialogEditSureCancel.getSureView().setText("取消");
        mRxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRxDialogEditSureCancel.dismiss();
            }
        });
        mRxDialogEditSureCancel.getCancelView().setText("确定");
        mRxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input keeps the dialog open and shows an error toast
                // instead.
                if(mRxDialogEditSureCancel.getEditText().getText().toString().trim().equals("")){
                    RxToast.error("请输入一些内容！");
                    return;
                }
                switch (field){
                    case "workaddr":
                        // The text is trimmed for both the stored value and the display, so "
                        // City Hospital " becomes "City Hospital" in each.
                        mSubmitCompany=mRxDialogEditSureCancel.getEditText().getText().toString().trim();
                        mAuthphyWorkaddr.setListVal(mRxDialogEditSureCancel.getEditText().getText().toString().trim());
                        break;
                }
                mRxDialogEditSureCancel.dismiss();
            }
        });
        mRxDialogEditSureCancel.show();
    }
    /**
     * 检查  是否审核过
     */
    private void checkAuthState() {
        // The request sends only the user's auth code; a network failure is ignored and the page
        // stays in its empty state.
        HashMap<String, String> map=new HashMap<>();
        map.put("code",user.getAuthcode());
        OkHttp.postAsync("https://api.clinic.example/Toapprove/getapproveoneinfo", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String s) {
                Log.i("auth",s);
                // The TypeToken keeps the generic argument so listdata is deserialized as an
                // AuthphyPersonBean rather than a generic map.
                BaseinfonoarrayBean<AuthphyPersonBean> infobean=mGson.fromJson(s,new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>(){}.getType());
                final AuthphyPersonBean listdata = infobean.getListdata();
                // A null listdata means no earlier record exists, so nothing is prefilled and no
                // dialog appears.
                if (listdata!=null){
                    mAuthphyWorkaddr.setListVal(listdata.getWorkaddr());
                    mSubmitCompany=listdata.getWorkaddr();
                    // Keeping the server's licence URL lets the user resubmit without uploading
                    // the image again.
                    mSubAuthUrl=listdata.getBusinesslicense();
                    mAuthphyAddauth.setVisibility(View.GONE);
                    mAuthphyAddauthRl.setVisibility(View.VISIBLE);
                    Picasso.with(AuthcomformActivity.this).load(listdata.getBusinesslicense()).resize(RxImageTool.dp2px(65),RxImageTool.dp2px(65)).centerCrop().into(mAuthphyAddauthRlAuthimg);

                    // By default the dialog's sure view only closes the dialog while its cancel
                    // view finishes the whole activity; status 4 replaces the sure handler.
                    final MyRxDialogSureCancel mRxDialogSureCancel = new MyRxDialogSureCancel(AuthcomformActivity.this);
                    mRxDialogSureCancel.setTitle("提示");
                    mRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mRxDialogSureCancel.dismiss();
                        }
                    });
                    mRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // Statuses other than 1, 2 and 4 leave the button text unchanged and show no
                    // dialog; status 2 shows the rejection reason inline without any dialog.
                    switch (listdata.getApprovestatue()){
                        case 1:
                            mRxDialogSureCancel.setContent("您已认证，修改信息重新认证");
                            mRxDialogSureCancel.show();
                            mSubmit.setText("重新认证");
                            break;
                        case 2://审核不通过
                            mNopassReason.setVisibility(View.VISIBLE);
                            mNopassReason.setText(listdata.getNopass());
                            mSubmit.setText("重新认证");
                            break;
                        case 4:
                            // While the record is under review the dialog cannot be cancelled, and
                            // both of its buttons end the page, so the form cannot be edited in
                            // that state.
                            mRxDialogSureCancel.setCancelable(false);
                            mRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mRxDialogSureCancel.dismiss();
                                    finish();
                                }
                            });
                            mRxDialogSureCancel.setContent("您的信息认证中...");
                            mRxDialogSureCancel.show();
                            mSubmit.setText("重新认证");
                            break;
                    }

                }
            }
        });
    }
    /**
     * 提交表单
     */
    private void submitForm() {
        // Both values are required; null or "" in either fails, for example right after the close
        // icon has reset the image URL to "".
        if(mSubAuthUrl==null||mSubAuthUrl.equals("")||mSubmitCompany==null||mSubmitCompany.equals("")){
            RxToast.error("所有选项都必填！");
            return;
        }

        HashMap<String, String> map=new HashMap<>();
        map.put("code",user.getAuthcode());
        map.put("workaddr",mSubmitCompany);
        map.put("businesslicense",mSubAuthUrl);
        // The approval type sent for this form is fixed at "2".
        map.put("approvetype","2");
        // The loading dialog was made non-cancelable in onCreate and is dismissed in both
        // callbacks below.
        mRxDialogLoading.show();

        OkHttp.postAsync(GlobalConfigs.getInstance().BASE_URL+"/Toapprove/index", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                RxToast.error("信息提交失败！");
            }

            @Override
            public void requestSuccess(String s) {
                Log.i("auth",s);
                mRxDialogLoading.dismiss();
                // A result of "0" counts as success; any other value shows the failure toast and
                // keeps the user on this page.
                if (!mGson.fromJson(s, BaseinfonoarrayBean.class).getResult().equals("0")) {
                    RxToast.error("信息提交失败！");
                    return;
                }
                RxToast.success("信息提交成功！",3000);
                // Finishing every activity before starting MainActivity clears the back stack, and
                // the currentItem extra of 3 is passed along to the new main screen.
                RxActivityTool.finishAllActivity();
                Intent intent=new Intent(AuthcomformActivity.this,MainActivity.class);
                intent.putExtra("currentItem",3);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8888 is the request code used when the gallery is started from onClick.
        if (requestCode==8888){
            if (resultCode == RESULT_OK){
                // The gallery is limited to one photo, so only the first URL is kept, and the add
                // button is swapped for the thumbnail as in checkAuthState.
                List<String> mResultList = data.getStringArrayListExtra("imgaddr");
                if (mResultList!=null){
                    mSubAuthUrl=mResultList.get(0);
                    mAuthphyAddauth.setVisibility(View.GONE);
                    mAuthphyAddauthRl.setVisibility(View.VISIBLE);
                    Picasso.with(AuthcomformActivity.this).load(mResultList.get(0)).resize(RxImageTool.dp2px(65),RxImageTool.dp2px(65)).centerCrop().into(mAuthphyAddauthRlAuthimg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.authphy_addauth_rl_authimg:
                // Tapping the thumbnail loads the current licence URL into a plain dialog, and
                // tapping the image closes it.
                final ImageView imageView=new ImageView(this);
                Picasso.with(this).load(mSubAuthUrl).into(imageView);
                final Dialog dialog=new Dialog(this);
                dialog.setContentView(imageView);
                dialog.show();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.authphy_addauth_rl_authclose:
                mSubAuthUrl="";
                mAuthphyAddauth.setVisibility(View.VISIBLE);
                // The views are swapped back and the removed licence no longer counts as uploaded.
                mAuthphyAddauthRl.setVisibility(View.GONE);
                break;
            case R.id.authphy_addauth://图片上传(一张)
                // The gallery receives a one-photo limit and the upload URL; the uploaded address
                // comes back through onActivityResult under the key "imgaddr".
                Intent intent=new Intent(this, GalleryActivity.class);
                intent.putExtra("limit_photo_num",1);
                intent.putExtra("upload_url", GlobalConfigs.getInstance().BASE_URL+"/Uploadapproveimg/index");
                startActivityForResult(intent,8888);
                break;
            case R.id.icon_authphy_physician_demo://执业证示例
                // Shows a bundled sample image the same way, closed by tapping it.
                ImageView imageView1=new ImageView(this);
                imageView1.setImageResource(R.mipmap.icon_authphy_company_bigdemo);
                final Dialog dialog1=new Dialog(this);
                dialog1.setContentView(imageView1);
                dialog1.show();
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                break;
            // Opens the text dialog whose confirmed value becomes both mSubmitCompany and the
            // displayed workplace.
            case R.id.authphy_workaddr://执业医院
                authDialog("workaddr");
                break;
            case R.id.authphy_personauth_submit_btn://提交
                submitForm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authcomform);
        // When the inherited user is null, no views are wired and no request is sent, so the page
        // only shows its layout.
        if (user==null)return;
        // Gson must exist before checkAuthState runs, because its callback parses the response
        // with it.
        mGson=new Gson();
        mTitle = (RxTitle) findViewById(R.id.rx_title);
        mTitle.setLeftFinish(this);

        mAuthphyWorkaddr = (UserinfolistView) findViewById(R.id.authphy_workaddr);
        mAuthphyWorkaddr.getUserlistll().setBackgroundColor(Color.WHITE);
        mAuthphyWorkaddr.setOnClickListener(this);

        mPhycisionDemo = (ImageView) findViewById(R.id.icon_authphy_physician_demo);
        mPhycisionDemo.setOnClickListener(this);

        mAuthphyAddauth = (ImageView) findViewById(R.id.authphy_addauth);
        mAuthphyAddauth.setOnClickListener(this);
        mAuthphyAddauthRl = (RelativeLayout) findViewById(R.id.authphy_addauth_rl);
        mAuthphyAddauthRlAuthimg = (ImageView) findViewById(R.id.authphy_addauth_rl_authimg);
        mAuthphyAddauthRlAuthimg.setOnClickListener(this);
        mAuthphyAddauthRlAuthclose = (ImageView) findViewById(R.id.authphy_addauth_rl_authclose);
        mAuthphyAddauthRlAuthclose.setOnClickListener(this);

        mSubmit = (Button) findViewById(R.id.authphy_personauth_submit_btn);
        mSubmit.setOnClickListener(AuthcomformActivity.this);

        mRxDialogLoading = new RxDialogLoading(this);
        // Shown during submission; making it non-cancelable keeps the user from backing out while
        // the request is pending.
        mRxDialogLoading.getTextView().setText("上传中...");
        mRxDialogLoading.setCancelable(false);

        mNopassReason = (TextView) findViewById(R.id.authphy_nopass_reason);
        // Called last so every view the response callback touches has already been bound.
        checkAuthState();
    }
}
