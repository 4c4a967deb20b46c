/*
 * Runs the app's main tabbed screen and acts on whatever launched it. onCreate builds four
 * fragment tabs and shows a three-page guide on first launch, followed by the privacy dialog. It
 * then asks for notification permission, sends a deep-link URI to another activity based on its
 * host, and starts the update check; for a logged-in user it also requests the daily e-point
 * reward. onResume compares the stored user info with the server's copy. The inherited authInfo
 * gates every call that needs a login, while the preference keys firstLaunch, yinsi, cancelUpdate
 * and userinfo, plus PushDao rows 1 and 2, carry state between launches so prompts are shown once
 * or throttled.
 */
package com.example.yujian.myapplication.Activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Activity.camp.CampWebPayActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.Activity.notification.NotificationsActivity;
import com.example.yujian.myapplication.Activity.store.CartActivity;
import com.example.yujian.myapplication.Activity.store.GoodsDetailActivity;
import com.example.yujian.myapplication.Activity.store.OrderFirmActivity;
import com.example.yujian.myapplication.Activity.store.OrderStateActivity;
import com.example.yujian.myapplication.Activity.store.SignInActivity;
import com.example.yujian.myapplication.Activity.store.StorelistActivity;
import com.example.yujian.myapplication.Activity.store.UserInstegralActivity;
import com.example.yujian.myapplication.DB.PushDao;
import com.example.yujian.myapplication.Fragment.HomeFragment;
import com.example.yujian.myapplication.Fragment.NewstudyFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewslistFragment;
import com.example.yujian.myapplication.Fragment.store.NewstoreFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.HomeEPointBean;
import com.example.yujian.myapplication.bean.PushLogBean;
import com.example.yujian.myapplication.bean.Tab;
import com.example.yujian.myapplication.bean.UpdateBean;
import com.example.yujian.myapplication.utils.CommonFragmentTabHost;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.NotificationUtils;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.example.yujian.myapplication.utils.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialog;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * authInfo is not declared in this class; it comes from ForegroundActivity, and each
 * login-dependent path here treats null as logged out.
 */
public class MainActivity extends ForegroundActivity {
    /**
     * Tab definitions in display order; a tab's index in this list is the index used by
     * setCurrentTab and by the currentItem extra, so 0 is the first tab and 3 is HomeFragment.
     */
    private List<Tab> mTabs = new ArrayList<>();
    private CommonFragmentTabHost mTabHost;
    /**
     * The activity itself, handed to the tab host's setup as its context.
     */
    private Context mContext = this;
    private LayoutInflater mInflater;
    /**
     * Created in onCreate before any request is sent, so every network callback below can parse
     * with it.
     */
    private Gson gson;
    /**
     * Set from versionName during the update check but never compared; only mVersionCode takes
     * part in the version decision.
     */
    private String version;
    private int mVersionCode;
    /**
     * Holds the version code reported by the update endpoint, which is compared with mVersionCode
     * and recorded when an optional update is declined.
     */
    private int newLocalVersion;
    private TextView mTextTitle;
    private EditText mSearch;
    private Button mLeftButton;
    private Button mRightButton;
    private BGABanner mContentBanner;
    private Button mTestBtn;
    /**
     * Assigned only on first launch, when the main body is hidden behind the guide.
     */
    private LinearLayout bodyll;

    //检测用户认证状态
    private void AuthphyState(){
        // Without a login there is no auth code to send, so the approve deep link then opens
        // nothing.
        if (this.authInfo == null){
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("code",this.authInfo.getAuthcode());
        // Posts the user's auth code and opens a screen chosen from the approval status in the
        // reply.
        OkHttp.postAsync("http://api.service.example/Toapprove/getapprovestatue", param, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The reply wraps a single AuthphyPersonBean in listdata, not a list.
                BaseinfonoarrayBean<AuthphyPersonBean> authinfo = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {}.getType());
                AuthphyPersonBean authphyPersonBean = authinfo.getListdata();
                // A reply with no person data is handled like an unverified user and opens the
                // check screen.
                if (authphyPersonBean == null){
                    MainActivity.this.startActivity(new Intent(MainActivity.this,CheckauthActivity.class));
                    return;
                }
                // Checked after the null test, so the else branch can read the approval type from
                // non-null data.
                if (authinfo.getResult().equals("1")){
                    //未认证
                    MainActivity.this.startActivity(new Intent(MainActivity.this,CheckauthActivity.class));
                }else{
                    // Approval type 1 opens the personal form and 2 the company form; any other
                    // type opens nothing.
                    if (authphyPersonBean.getApprovetype() == 1){
                        //个人
                        MainActivity.this.startActivity(new Intent(MainActivity.this,AuthformActivity.class));
                    }else if(authphyPersonBean.getApprovetype() == 2){
                        //公司
                        MainActivity.this.startActivity(new Intent(MainActivity.this,AuthcomformActivity.class));
                    }
                }
            }

            // Network failures are ignored: no screen opens and no message is shown.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }



    /**
     * Inflates one tab header from R.layout.tab and fills its icon and title from the Tab;
     * mInflater must already be set, which initTab does before its loop.
     */
    private View buildIndicator(Tab tab) {
        View view = mInflater.inflate(R.layout.tab, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_tab);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);
        icon.setImageResource(tab.getIcon());
        text.setText(tab.getTitle());
        return view;
    }

    /**
     * Builds the tab host and its four tabs; it must run before anything touches mTabHost, since
     * this is where the field is assigned.
     */
    private void initTab() {
        // Clearing first keeps the list at exactly four entries if this is ever called again.
        mTabs.clear();
        mInflater = LayoutInflater.from(this);
        mTabHost = (CommonFragmentTabHost) findViewById(R.id.tabhost);
        // Fragments for the tabs are placed in the realtabcontent container.
        mTabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
        Tab homeTab = new Tab("首页", R.drawable.selector_icon_zixun, NewslistFragment.class);
        Tab zixunTab = new Tab("课堂", R.drawable.selector_icon_home, NewstudyFragment.class);
        Tab chatTab = new Tab("商城", R.drawable.selector_icon_store, NewstoreFragment.class);
        Tab meTab = new Tab("我的", R.drawable.selector_icon_mine, HomeFragment.class);
        mTabs.add(homeTab);
        mTabs.add(zixunTab);
        mTabs.add(chatTab);
        mTabs.add(meTab);
        // Each tab is registered under its title as its tag, with the indicator view built by
        // buildIndicator and the fragment class from the Tab.
        for (int i = 0; i < mTabs.size(); i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabs.get(i).getTitle());
            tabSpec.setIndicator(buildIndicator(mTabs.get(i)));
            mTabHost.addTab(tabSpec, mTabs.get(i).getFragment(), null);
        }
    }
    /**
     * Shows the privacy consent dialog and records the answer under the yinsi key; it cannot be
     * dismissed with Back. It is opened when the guide ends and from onCreate whenever yinsi is
     * "1".
     */
    private void  initDialog(){
        RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(MainActivity.this);
        rxDialogSureCancel.setCancelable(false);
        rxDialogSureCancel.getTitleView().setTextSize(16);
        rxDialogSureCancel.getTitleView().setTextColor(getResources().getColor(R.color.black));
        rxDialogSureCancel.getTitleView().setText("隐私政策");
        rxDialogSureCancel.getContentView().setTextSize(14);
        rxDialogSureCancel.getContentView().setGravity(Gravity.LEFT);
        // The link text content2 is embedded in content3, so callService can find it inside the
        // combined string.
        String content1 = "请你务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于：为了向你提供内容分享等服务，我们需要收集你的设备信息、文件读取、相机等信息。你可以在“设置“中查看、变更、删除个人信息管理你的授权。";
        String content2 = "《隐私政策》";
        String content3 = "\n你可阅读" + content2 + "了解详细信息。如你同意，请点击”同意”开始接受我们的服务。";
        String contents = content1 + content3;
        // content2 is six characters long, so the clickable span covers those six characters
        // starting where they first occur in contents.
        callService(contents, content2, content2.length(), rxDialogSureCancel.getContentView());
        rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.colorAccent));
        rxDialogSureCancel.getCancelView().setTextSize(14);
        // The cancel view carries the agree label and the sure view carries the decline label; the
        // listeners below follow the labels, not the view names.
        rxDialogSureCancel.setCancel("同意");
        rxDialogSureCancel.getSureView().setTextSize(14);
        rxDialogSureCancel.setSure("暂不使用");
        rxDialogSureCancel.setCancelListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores "2", which does not match the "1" test at the end of onCreate,
                // so the dialog does not return on later launches.
                RxSPTool.putContent(MainActivity.this, "yinsi", "2");
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.setSureListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining clears the stored userinfo and stores "1" so the dialog reappears on
                // the next launch, then finishAllActivity closes the activities.
                RxSPTool.clearPreference(getApplicationContext(), "userinfo", null);
                RxSPTool.putContent(MainActivity.this, "yinsi", "1");
                RxActivityTool.finishAllActivity();

            }
        });
        rxDialogSureCancel.show();
    }
    /**
     * Makes the first occurrence of targetText inside sourceText clickable, opening
     * PrivacyPolicyActivity; lenth is how many characters the span covers. Precondition:
     * targetText must occur in sourceText and lenth must not run past its end.
     */
    private void callService(String sourceText, String targetText, int lenth, TextView textView) {

        //给TextView设置部分文字点击事件
        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
        //获取目标文字在字符串中的位置
        int start = sourceText.indexOf(targetText);
        //给目标文字设置点击事件
        ssb.setSpan(new ClickableSpan() {
                        // Tapping the linked words opens the privacy policy screen on top of the
                        // dialog.
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                            MainActivity.this.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // super runs first so the default link styling is applied, and then
                            // the colour and underline set here override it.
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#108ee9"));
                            ds.setUnderlineText(true);//显示超链接的下划线
                        }
                    }, start
                , start + lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        //只有下面这一句代码才能出现点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the installed versionCode, asks the server for the latest one, and shows UpdateDialog
     * when the server's is higher. onCreate calls this only while cancelUpdate is empty, so once
     * the user taps update no later launch checks again.
     */
    private void checkUpdate() {
        //检测版本更新。
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        //初始化版本信息
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.version = info.versionName;
        this.mVersionCode = info.versionCode;
        // The installed code goes into the path; for example, versionCode 12 is requested as
        // .../version/12.
        String MUrl = "http://api.service.example/Checkupdate/androidupdate/version/" + this.mVersionCode;
        OkHttp.getAsync(MUrl, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                UpdateBean upinfo = gson.fromJson(result, UpdateBean.class);
                newLocalVersion = upinfo.getListdata().getVersion();
                // The dialog, its update listener and its content are built before the version
                // comparison, so they are created even when no dialog is shown.
                final UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
                updateDialog.getmUpdateBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新按钮点击
                        RxSPTool.putContent(MainActivity.this,"cancelUpdate","1");
                        updateDialog.cancel();
                        RxToast.info("正在下载更新...");
                        String downloadUrl = "https://api.service.example/app/update.apk";
                        // The package is fetched by the system DownloadManager into update.apk at
                        // the external storage root, and the notification stays visible after
                        // completion.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("应用升级");
                        request.setDescription("应用升级");
                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "update.apk")));
                        DownloadManager dManger = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // enqueue returns the download id, which is saved as plato in the
                        // downloadplato preferences; commit writes it synchronously.
                        long plato = dManger.enqueue(request);
                        SharedPreferences sps = getSharedPreferences("downloadplato", 0);
                        sps.edit().putLong("plato", plato).commit();
                    }
                });
                // The release notes are wrapped in an HTML page with paragraph margins removed,
                // then base64-encoded so characters such as # or % in the text are not misread by
                // loadData.
                String htmlText = "<html><head><style>p{margin: 0}</style></head><body>" + upinfo.getListdata().getAndroidupdate() + "</body></html>";
                String base64Text = Base64.encodeToString(htmlText.getBytes(), Base64.NO_PADDING);
                updateDialog.getmContent().loadData(base64Text, "text/html", "base64");
                Log.e("devlog",newLocalVersion+"--------"+mVersionCode);
                // For example, installed 12 with server 13 shows a dialog, while server 12 shows
                // nothing.
                if (newLocalVersion > mVersionCode) {
                    // A result of "1" marks a forced update: cancel and later are hidden and the
                    // dialog cannot be dismissed, so only the update button remains.
                    if (upinfo.getResult().equals("1")) {
                        updateDialog.getmCancelBtn().setVisibility(View.GONE);
                        updateDialog.getmLateBtn().setVisibility(View.GONE);
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                    }else{
                        // PushDao row 2 records the version the user last declined; if it equals
                        // the server's version, the method returns, so each optional version is
                        // offered only once.
                        PushDao pushDao  = new PushDao(MainActivity.this);
                        final PushLogBean bean = pushDao.selectByid(2);
                        if (bean != null) {
                            if (bean.getVersion() == newLocalVersion){
                                return;
                            }
                        }
                        //删除旧版本下载包
                        RxFileTool.deleteFile(new File(Environment.getExternalStorageDirectory(),"update.apk"));
                        //取消按钮点击
                        updateDialog.getmCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first decline inserts row 2; later declines overwrite it
                                // with the current time and the newly declined version.
                                if (bean == null){
                                    pushDao.insertLog(2, RxTimeTool.getCurTimeMills(),newLocalVersion);
                                }else {
                                    pushDao.updateById(2,RxTimeTool.getCurTimeMills(),newLocalVersion);
                                }
                                updateDialog.cancel();
                            }
                        });
                        updateDialog.show();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
    /**
     * Compares the server's update time for this user with the local mupdatatime and reloads the
     * user info when the server's is newer. It is called from onResume only when authInfo is
     * non-null, so getUid is safe here.
     */
    private void upInfo(){
        //更新用户登录信息。
        String Murl = "http://member.service.example/index.php?s=/Headpage/App/getTime/uid/"  + this.authInfo.getUid();
        OkHttp.getAsync(Murl, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The reply body is a bare integer; 0 is skipped and never compared.
                int remoteTime = Integer.parseInt(result);
                if (remoteTime != 0){
                    // For example, local 1000 and remote 1200 trigger a reload, while remote 900
                    // does nothing.
                    if (MainActivity.this.authInfo.getMupdatatime() < remoteTime){
                        //用户信息重新获取
                        Map<String, String> param = new HashMap<>(1);
                        param.put("code",MainActivity.this.authInfo.getAuthcode());
                        OkHttp.postAsync("http://member.service.example/index.php?s=/Headpage/App/getonuser", param, new OkHttp.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                // The raw JSON reply is stored as userinfo, and the activity is
                                // finished and started again on tab index 3, the HomeFragment tab.
                                RxSPTool.putContent(MainActivity.this, "userinfo", result);
                                MainActivity.this.finish();
                                Intent intent = new Intent(MainActivity.this,MainActivity.class);
                                intent.putExtra("currentItem",3);
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }
                        });
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //e点初始化
    private void initEPoint(){
        Map<String,String> parms = new HashMap<>();
        parms.put("code",this.authInfo.getAuthcode());
        OkHttp.postAsync("http://api.service.example/Signlist/openapp", parms, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                HomeEPointBean bean = gson.fromJson(result, HomeEPointBean.class);

                if (bean.getResult().equals("0")){
                    //提示
                    int per = bean.getListdata().getEscore().intValue() - bean.getListdata().getMoney();
                    // The first argument becomes the headline, for example signcount 5 gives "+ 5
                    // e点".
                    showEPointDialog("+ "+bean.getListdata().getSigncount()+" e点",bean.getListdata().getMess(),bean.getListdata().getSigntypename(),per);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * Builds the e-point dialog from dialog_day_epoint_layout, filling three text views from
     * epoint, message and info. per chooses where the bottom button leads, and the close icon is
     * the only control that dismisses the dialog.
     */
    private void showEPointDialog(String epoint,String message,String info,int per){
        final RxDialog rxDialog = new RxDialog(MainActivity.this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_day_epoint_layout,null,false);
        ImageView mHomeEpointCloseView = (ImageView)layout.findViewById(R.id.icon_home_epoint_close);

        mHomeEpointCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialog.dismiss();
            }
        });
        RTextView mGotoStoreView = (RTextView)layout.findViewById(R.id.go_store);

        // Chosen once while building the dialog and final so the click listener can capture it.
        final Intent intent;

        // A per of exactly 0 counts as enough and leads to the store list.
        if (per >= 0){
            //可以兑换跳商城
            mGotoStoreView.setText("前往兑换");
            intent = new Intent(MainActivity.this,StorelistActivity.class);
        }else{
            //跳签到
            mGotoStoreView.setText("获取更多");
            intent = new Intent(MainActivity.this,SignInActivity.class);
        }
        mGotoStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the target screen leaves the dialog showing underneath.
                startActivity(intent);
            }
        });

        TextView infoView = (TextView)layout.findViewById(R.id.info);
        infoView.setText(info);
        TextView epointView = (TextView)layout.findViewById(R.id.epoint);
        epointView.setText(epoint);
        TextView messageView = (TextView)layout.findViewById(R.id.message);
        messageView.setText(message);
        rxDialog.setContentView(layout);
        // The width is fixed at 320dp converted to pixels; the height stays as the layout measures
        // it.
        int width = RxImageTool.dp2px(320);
        WindowManager.LayoutParams params  = rxDialog.getWindow().getAttributes();
        params.width = width;
        rxDialog.getWindow().setAttributes(params);
        rxDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("devlog",RxSPTool.getContent(this, "device_token"));
        // A loginerr extra of true shows a one-button notice that the account was signed in on
        // another device; the button only dismisses it.
        if (this.getIntent().getBooleanExtra("loginerr", false)) {
            //处理被登录
            final RxDialogSure rxDialogSure = new RxDialogSure(MainActivity.this);
            rxDialogSure.setTitle("信息");
            rxDialogSure.setContent("账户在其他设备登录，本地被迫下线");
            rxDialogSure.setSure("知道了");
            rxDialogSure.setSureListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSure.dismiss();
                }
            });
            rxDialogSure.show();
        }

        this.gson = new Gson();
        // The test button opens OnelessgenseevideoActivity.
        mTestBtn = (Button) findViewById(R.id.test_btn);
        mTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),OnelessgenseevideoActivity.class);
                startActivity(i);
            }
        });

        //判断首次启动和隐私政策弹窗
        mContentBanner = (BGABanner) findViewById(R.id.banner_guide_content);

        // A missing or empty firstLaunch value means the guide has not been completed yet.
        String spFirst = RxSPTool.getContent(MainActivity.this, "firstLaunch");

        if (spFirst == null || spFirst.equals("")) {
            //新手指导
            RelativeLayout guide_pic;
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //隐藏body
            bodyll = (LinearLayout) findViewById(R.id.mainbody);
            // The main body is hidden while the guide pages are shown, and the fullscreen flag set
            // above is cleared when the guide ends.
            bodyll.setVisibility(View.GONE);
            guide_pic = (RelativeLayout)findViewById(R.id.guide_pic);
            guide_pic.setVisibility(View.VISIBLE);
            BGALocalImageSize localImageSize = new BGALocalImageSize(1080, 1920, 720, 1280);
            // Three guide images, so the banner's page positions run from 0 to 2.
            mContentBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.guide1, R.mipmap.guide2,R.mipmap.guide3);

            mContentBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Button btnOpen = (Button)findViewById(R.id.open_kq88);
                    // Position 2 is the last page, and only there does the open button appear;
                    // with no else branch, it stays visible if the user swipes back.
                    if (position == 2){
                        btnOpen.setVisibility(View.VISIBLE);
                        btnOpen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //去掉flag
                                RxSPTool.putContent(MainActivity.this, "firstLaunch", "1");
                                // With firstLaunch set to "1" the guide never returns; the body is
                                // restored, and the privacy dialog is shown only now, after the
                                // guide ends.
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                ((LinearLayout)findViewById(R.id.mainbody)).setVisibility(View.VISIBLE);
                                ((RelativeLayout)findViewById(R.id.guide_pic)).setVisibility(View.GONE);
                                initDialog();
                            }
                        });
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // initTab must run before setCurrentTab because it assigns mTabHost.
        this.initTab();
        // The currentItem extra defaults to 0; this class itself passes 2 (store) and 3
        // (HomeFragment).
        int intExtra = this.getIntent().getIntExtra("currentItem", 0);
        mTabHost.setCurrentTab(intExtra);
        // PushDao row 1 records when the push prompt was last dismissed.
        PushDao pushDao = new PushDao(this);
        final PushLogBean bean = pushDao.selectByid(1);
        final MyRxDialogSureCancel mSureDialog = new MyRxDialogSureCancel(MainActivity.this);
        // The header image is rounded with RoundTransform(10), and its parent's padding is removed
        // so it reaches the dialog edges.
        Picasso.with(this).load(R.mipmap.open_push_head).transform(new RoundTransform(10)).into(mSureDialog.getLogoView());
        ((LinearLayout)(mSureDialog.getLogoView().getParent())).setPadding(0,0,0,0);
        mSureDialog.getTitleView().setVisibility(View.GONE);
        mSureDialog.setContent("开启推送，接收更多精彩信息！");
        mSureDialog.getCancelView().setText("以后再说");
        mSureDialog.getSureView().setText("马上开启");
        // Opening settings closes the dialog without writing row 1, so if permission is still off
        // and no row exists, the prompt appears again on the next launch.
        mSureDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.openPermissionSetting(MainActivity.this);
                mSureDialog.cancel();
            }
        });
        // The push prompt is only considered while notification permission is off.
        if (!NotificationUtils.isPermissionOpen(this)) {
            // With no row yet, the prompt shows immediately, and dismissing it inserts row 1 with
            // the current time and the app's version code.
            if (bean == null) {
                mSureDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pushDao.insertLog(1, RxTimeTool.getCurTimeMills(), RxAppTool.getAppVersionCode(MainActivity.this));
                        mSureDialog.cancel();
                    }
                });
                mSureDialog.show();
            }else{
                mSureDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Later dismissals only refresh the stored time.
                        pushDao.updateById(1, RxTimeTool.getCurTimeMills());
                        mSureDialog.cancel();
                    }
                });
                // 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, or ten days, which fits in an int; a
                // prompt dismissed at time T reappears only after T + 864,000,000.
                if (bean.getTime() + 10 * 24 * 60 * 60 * 1000 < RxTimeTool.getCurTimeMills()) {
                    mSureDialog.show();
                }
            }
        }
        //处理外部通过deeplink跳转过来
        Intent intent = this.getIntent();
        // A deep-link URI's host selects the target screen, matched case-sensitively by the
        // switch.
        Uri uri = intent.getData();
        if(uri!=null){
            // finish only marks the activity to close; the rest of onCreate still runs, including
            // the update check, the e-point request and the privacy dialog.
            finish();
            intent.getScheme();
            String host = uri.getHost();
            String itemstring = host;
            switch (itemstring) {
                case "normal":
                    // Without a code parameter, nothing is opened.
                    if (uri.getQueryParameter("code") == null) {
                        break;
                    }
                    int code = Integer.parseInt(uri.getQueryParameter("code"));
                    String url = uri.getQueryParameter("link");
                    // For example, code=1 while logged out opens login with the link passed as
                    // gotag, while code=0 opens the web view even without a login.
                    if (code != 0 && this.authInfo == null) {
                        Intent loginIntent = new Intent(getApplicationContext(), NewLoginActivity.class);
                        loginIntent.putExtra("gotag", url);
                        startActivity(loginIntent);
                    } else {
                        Intent iRouter = new Intent(this,Activitywebviewtest.class);
                        iRouter.putExtra("url",url);
                        startActivity(iRouter);
                    }
                    break;
                case "homepage":
                    String uid = uri.getQueryParameter("uid");
                    // An absent or empty uid opens nothing; otherwise it is passed on as an int.
                    if (uid != null && !uid.equals("")){
                        Intent rintent = new Intent(this, HomepageActivity.class);
                        rintent.putExtra("uid", Integer.parseInt(uid));
                        startActivity(rintent);
                    }
                    break;
                case "getescore":
                    Intent ggintent = new Intent(this, SignInActivity.class);
                    startActivity(ggintent);
                    break;
                case "studycamp":
                    String campId = uri.getQueryParameter("id");
                    if (campId != null && !campId.equals("")){
                        Intent gIntent = new Intent(this, CampWebPayActivity.class);
                        gIntent.putExtra("campid", Integer.parseInt(campId));
                        startActivity(gIntent);
                    }
                    break;
                case "emall":
                    String goodsId = uri.getQueryParameter("orderid");
                    // orderid must contain '='; for example "o=42" gives shipid "42", while
                    // orderId keeps the whole "o=42". With more than one '=', only the second part
                    // is used.
                    if (goodsId != null && !goodsId.equals("") && goodsId.split("=").length > 1){
                        String shipid = goodsId.split("=")[1];
                        Intent ggIntent = new Intent(this, OrderFirmActivity.class);
                        ggIntent.putExtra("orderId",goodsId);
                        ggIntent.putExtra("shipid",shipid);
                        startActivity(ggIntent);
                    }
                    break;
                case "escore":
                    Intent grintent = new Intent(this, UserInstegralActivity.class);
                    startActivity(grintent);
                    break;
                case "signin":
                    // Logged-out users go to login with this same sign-in link passed as gotag.
                    if(this.authInfo != null){
                        Intent gSignIntent = new Intent(this, SignInActivity.class);
                        startActivity(gSignIntent);
                    }else{
                        Intent gSignIntent = new Intent(getApplicationContext(), NewLoginActivity.class);
                        gSignIntent.putExtra("gotag","comkqcn://signin");
                        startActivity(gSignIntent);
                    }
                    break;
                case "sharegift":
                    Intent gshareIntent = new Intent(this, SharegiftActivity.class);
                    startActivity(gshareIntent);
                    break;
                case "createarticle":
                    Intent gr = new Intent(this, ZixuneditorActivity.class);
                    startActivity(gr);
                    break;
                case "createcase":
                    Intent grr = new Intent(this, IllcaseeditorActivity.class);
                    startActivity(grr);
                    break;
                case "category":
                    String catid = uri.getQueryParameter("lessonid");
                    if (catid != null && !catid.equals("")){
                        Intent grrr = new Intent(this, OnelessvideoActivity.class);
                        grrr.putExtra("classId", Integer.parseInt(catid));
                        startActivity(grrr);
                    }
                    break;
                case "live":
                    String livecatid = uri.getQueryParameter("lessonid");
                    if (livecatid != null && !livecatid.equals("")){
                        Intent glr = new Intent(this, OnelessActivity.class);
                        glr.putExtra("classId", Integer.parseInt(livecatid));
                        startActivity(glr);
                    }
                    break;
                case "series":
                    String seriescatid = uri.getQueryParameter("lessonid");
                    if (seriescatid != null && !seriescatid.equals("")){
                        Intent gseriesIntent = new Intent(this, OneseriesinfoActivity.class);
                        gseriesIntent.putExtra("id", Integer.parseInt(seriescatid));
                        startActivity(gseriesIntent);
                    }
                    break;
                case "approve":
                    // Delegates to AuthphyState, which returns early when nobody is logged in.
                    AuthphyState();
                    break;
                case "order":
                    Intent intents = new Intent(this, OrderStateActivity.class);
                    startActivity(intents);
                    break;
                case "peixun":
                    String pxid = uri.getQueryParameter("id");
                    if (pxid != null && !pxid.equals("")){
                        Intent pxgIntent = new Intent(this, OnepxinfoActivity.class);
                        pxgIntent.putExtra("id", Integer.parseInt(pxid));
                        startActivity(pxgIntent);
                    }
                    break;
                case "goods":
                    String goods_id = uri.getQueryParameter("id");
                    if (goods_id != null && !goods_id.equals("")){
                        Intent gintent = new Intent(this, GoodsDetailActivity.class);
                        gintent.putExtra("goodsId",Integer.parseInt(goods_id));
                        startActivity(gintent);
                    }
                    break;
                case "news":
                    String newsId = uri.getQueryParameter("id");
                    if(newsId != null && !newsId.equals("")){
                        Intent newsiIntent = new Intent(this, ZixundetailActivity.class);
                        newsiIntent.putExtra("id", Integer.parseInt(newsId));
                        startActivity(newsiIntent);
                    }
                    break;
                case "cart":
                    Intent cartI = new Intent(this, CartActivity.class);
                    startActivity(cartI);
                    break;
                case "mainstore":
                    // Opens a new MainActivity on tab 2, the store.
                    Intent iMainStore = new Intent(getApplicationContext(),MainActivity.class);
                    iMainStore.putExtra("currentItem",2);
                    startActivity(iMainStore);
                    break;
                case "mainindex":
                    // Closes the open activities first, then opens MainActivity on tab 0.
                    RxActivityTool.finishAllActivity();
                    Intent iIndex = new Intent(getApplicationContext(),MainActivity.class);
                    iIndex.putExtra("currentItem",0);
                    startActivity(iIndex);
                    break;
                case "auth":
                    if (uri.getQueryParameter("type") == null) {
                        break;
                    }
                    // Type 1 opens the personal form, and every other number opens the company
                    // form.
                    int mtype = Integer.parseInt(uri.getQueryParameter("type"));
                    if (mtype == 1) {
                        Intent authIntent = new Intent(this, AuthformActivity.class);
                        startActivity(authIntent);
                    } else {
                        Intent authIntent1 = new Intent(this, AuthcomformActivity.class);
                        startActivity(authIntent1);
                    }
                    break;
                case "websockets":
                    Intent ngintent = new Intent(this, NotificationsActivity.class);
                    // The notifications screen is opened with page 1.
                    ngintent.putExtra("page",1);
                    startActivity(ngintent);
                    break;
                case "illcase":
                    String ncid = uri.getQueryParameter("id");
                    if (ncid != null && !ncid.equals("")) {
                        Intent ncintent = new Intent(this, IllcasedetailActivity.class);
                        ncintent.putExtra("id", Integer.parseInt(ncid));
                        startActivity(ncintent);
                    }
                    break;
                default:
                    break;
            }
        }

        // The update check runs only until the user has tapped update once.
        String canelSp = RxSPTool.getContent(this,"cancelUpdate");
        if (canelSp == null || canelSp.equals("")){


            checkUpdate();
        }
        // The e-point request needs the auth code, so it runs only for a logged-in user.
        if (this.authInfo != null){
            //调取好评点积累接口。
            initEPoint();
        }

        // yinsi is "1" only after the user declined the privacy policy, so the dialog is shown
        // again on this launch.
        if (RxSPTool.getContent(this,"yinsi").equals("1")){
            initDialog();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        RxActivityTool.finishAllActivity();
    }
    @Override
    protected void onUserLeaveHint() {
        // Only delegates to the base class.
        super.onUserLeaveHint();
    }
    @Override
    protected void onResume() {
        // Runs on every resume, including returns from other screens, so a logged-in user's info
        // is checked each time.
        super.onResume();

        //初始化检测数据。
        if (this.authInfo != null){
            this.upInfo();
        }
    }
    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
