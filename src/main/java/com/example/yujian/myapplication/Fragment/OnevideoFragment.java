/*
 * Shows the detail page of one class. It reads the class id from the host activity's intent,
 * fetches the class details as JSON, loads a web page for that class into a WebView and wires the
 * host activity's share and sign-up buttons. Whether the class counts as live or video depends on
 * whether its end time, in seconds, is still after the current time. That choice is kept in
 * liveType and decides which sign-up endpoint and which count text are used. Sign-up posts the
 * stored user's auth code and the class id. For video classes a reply of "2" from signupnow opens
 * a recharge dialog that hands payment to PayUtils, whose result comes back through mHandler, and
 * pages in the WebView can open the lesson player through the "question" JavaScript bridge.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OnevideoFragment extends BaseNormalFragment {
    private TextView applyNum;
    private Button mApply;
    private Button mWatch;
    private Button mApplyed;
    private Button mLiveRightnow;
    private Button mSubApply;
    private WebView mWebView;
    private RxTitle mRxTitle;
    private int mClassId;
    /**
     * Class details parsed in the details callback; null until then, and every click listener that
     * reads it is attached only inside that callback.
     */
    private LessonList3 mLessonList3;
    private ImageView teacherImg;
    /**
     * Either "live" or "video", set from the end-time check; the sign-up click reads it to choose
     * between direct live enrolment and the pay-confirm dialog.
     */
    private String liveType;
    private ImageView mWxshare;
    /**
     * Assigned only when a recharge amount is accepted; mHandler reads it to hide the PayUtils
     * dialog once a payment result arrives.
     */
    private PayUtils payUtils;
    /**
     * Parsed from the "userinfo" preference when details load; the click handlers re-read the
     * preference into their own local UserBean instead of using this field.
     */
    private UserBean userinfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to 1390 when the intent carries no "classId" extra; the id is used in both
        // the details request and the web page URL.
        mClassId = getActivity().getIntent().getIntExtra("classId", 1390);
        View view = inflater.inflate(R.layout.fragment_onevideo, container, false);

        // These views are looked up in the host activity rather than in this fragment's layout, so
        // the activity's content view must already be set when this runs or the lookups return
        // null.
        applyNum = (TextView) getActivity().findViewById(R.id.apply_num2);
        teacherImg = (ImageView) getActivity().findViewById(R.id.tea_img);

        mWebView = (WebView) view.findViewById(R.id.lessinfo);
        // JavaScript must be enabled for the page to reach the bridge; the object is exposed to
        // scripts under the name "question", so page code calls question.over(id, uid).
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        // Starts the asynchronous details request; the buttons found below get their listeners
        // only once the response arrives.
        initData();

        mApply = (Button) getActivity().findViewById(R.id.sub_apply);
        mWatch = (Button) getActivity().findViewById(R.id.go_watch);
        mApplyed = (Button) getActivity().findViewById(R.id.applyed);
        mLiveRightnow = (Button) getActivity().findViewById(R.id.live_rightnow);



        mWxshare = (ImageView) getActivity().findViewById(R.id.wxshare2);

        return view;
    }
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment. Only
     * messages with what 1111 are handled, and their obj must be a Map of String to String from
     * which PayResult reads the status.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // payUtils is set by the time a message arrives, because mHandler is only
                    // handed out in the PayUtils constructor call, right after payUtils is
                    // assigned.
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        RxToast.info("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单的状态的状态：正在处理中,支付结果确认中

                        RxToast.info("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {

                        RxToast.info("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {

                        RxToast.info("网络异常");
                    } else if (TextUtils.equals(resultStatus, "5000")) {

                        RxToast.info("重复请求");
                    } else {
                        // Every status not matched above ends here, including a null status, since
                        // TextUtils.equals returns false for it.
                        RxToast.info("支付失败");
                        // 其他状态值则为支付失败

                    }
                    break;
            }
        }
    };
    private void initData() {

        // Called for its side effect before the static request method; the returned instance is
        // not kept.
        OkHttp.getInstance();

        // The response body is parsed as a LessonList3. All remaining setup happens in this
        // success callback, so none of it runs when the request fails.
        OkHttp.getAsync("https://x.lessonportal.example/index.php?s=/Headpage/Classinfo/getdetail2/id/" + mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                mLessonList3 = gson.fromJson(result, LessonList3.class);
                // The page URL needs the class type from the response, so it can only be loaded
                // after this parse.
                mWebView.loadUrl("https://x.lessonportal.example/index.php?s=/Headpage/Classinfo/android/id/" + mClassId + "/androidid/" + mLessonList3.getClassType() + "/mobile/1");

                // 当前时间（秒）
                String time = "" + RxTimeTool.getCurTimeMills();
                // Turns milliseconds into seconds by dropping the last three digits of the decimal
                // string, for example 1234567890123 becomes 1234567890, so that it can be compared
                // with the end time.
                int nowtime = Integer.parseInt(time.substring(0,time.length()-3));
              // An end time still in the future marks the class as live; an end time equal to or
              // before now marks it as video.
              if (mLessonList3.getEndTime() > nowtime){
                    String code;
                  code = RxSPTool.getContent(getContext(), "userinfo");
                  userinfo = gson.fromJson(code,UserBean.class);
                  // Runs only when the stored "userinfo" entry parses to a UserBean.
                  if (userinfo != null){
                      changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                  }
                  liveType = "live";
                  // Live classes show flownum2 alone.
                  applyNum.setText("已有 "+mLessonList3.getFlownum2()+" 人报名");
              }else {
                  String code = RxSPTool.getContent(getContext(), "userinfo");
                  userinfo = gson.fromJson(code,UserBean.class);
                  if (userinfo != null){
                      changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isapplywx");
                  }

                  liveType = "video";
                  // Video classes add changenum, parsed from a string, to flownum2; for example 12
                  // and "30" show 42. A changenum that is not a decimal integer makes parseInt
                  // throw inside this callback.
                  int sum = mLessonList3.getFlownum2() + Integer.parseInt(mLessonList3.getChangenum());
                  applyNum.setText(sum +"" + " 人报名");
              }
                // Attached only after the details arrive, so the share link and title always come
                // from a parsed mLessonList3; the link uses the class id from the response, not
                // mClassId.
                mWxshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] htmls;
                        htmls=new String[]{"https://x.lessonportal.example/index.php?s=/Headpage/Classinfo/index/id/"+mLessonList3.getId()+"/mobile/1",mLessonList3.getClassName()};
                        Wxshareutils wxshareutils=new Wxshareutils(getContext(),getActivity(),htmls);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });


                // Looks up the same view id as mApply; the listener is set here because it needs
                // liveType and mLessonList3 from the response.
                mSubApply = (Button) getActivity().findViewById(R.id.sub_apply);

                mSubApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty or missing "userinfo" preference opens the login screen instead
                        // of enrolling.
                        if (RxDataTool.isNullString(RxSPTool.getContent(getContext(), "userinfo"))) {

                            startActivity(new Intent(getActivity(), NewLoginActivity.class));
                        } else {
                            // Live classes enroll directly, with no payment prompt.
                            if(liveType.equals("live")){
                                Map<String, String> params = null;

                                params = new HashMap<>();
                                String code;
                                code = RxSPTool.getContent(getActivity(), "userinfo");

                                Gson gson = new Gson();
                                final UserBean userinfo = gson.fromJson(code, UserBean.class);
                                if (userinfo == null) {
                                    RxToast.error("非法权限");
                                    return;
                                } else {
                                    params.put("code", userinfo.getAuthcode());
                                    params.put("classid", "" + mLessonList3.getId());

                                    // The reply is compared as an exact string: "2" means the
                                    // balance is too low, "1" means enrolled and "0" means already
                                    // enrolled. Any other text shows nothing, and so does a failed
                                    // request.
                                    OkHttp.postAsync("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/signupnowlive", params, new OkHttp.DataCallBack() {
                                        @Override
                                        public void requestSuccess(String result) {
                                            if (result == null) {
                                                RxToast.error("没有权限");
                                            } else {
                                                if (result.equals("2")) {
                                                    RxToast.error("余额不足！");
                                                }
                                                if (result.equals("1")) {
                                                    RxToast.success("报名成功！");
                                                    changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                }
                                                if (result.equals("0")) {
                                                    RxToast.info("已报名！");
                                                    changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                }
                                            }
                                        }

                                        @Override
                                        public void requestFailure(Request request, IOException e) {

                                        }
                                    });
                                }
                            }else {
                                // Video classes first ask for confirmation, showing the price from
                                // getKQ. The dialog's sure view gets the cancel label and only
                                // closes the dialog, while its cancel view gets the confirm label
                                // and runs the enrolment.
                                RxDialogSureCancel payDialog = new RxDialogSureCancel(getContext());

                                payDialog.getTitleView().setText("支付");
                                payDialog.getContentView().setText("确认支付" + mLessonList3.getKQ() + "KQ币？");
                                payDialog.getSureView().setText("取消");
                                payDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Map<String, String> params = new HashMap<>();
                                        String code;
                                        code = RxSPTool.getContent(getActivity(), "userinfo");

                                        Gson gson = new Gson();
                                        final UserBean userinfo = gson.fromJson(code, UserBean.class);
                                        if (userinfo == null) {
                                            RxToast.error("非法权限");
                                            return;
                                        } else {
                                            params.put("code", userinfo.getAuthcode());
                                            params.put("classid", "" + mLessonList3.getId());
                                            // An isStudy value other than null, "0" or "4" uses
                                            // the paid signupnow endpoint; null, "0" and "4" go to
                                            // signupnowlive, the same endpoint used for live
                                            // classes.
                                            if (mLessonList3.getIsStudy() != null && !mLessonList3.getIsStudy().equals("0") && !mLessonList3.getIsStudy().equals("4")) {
                                                OkHttp.postAsync("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/signupnow", params, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestSuccess(String result) {
                                                        if (result == null) {
                                                            RxToast.error("没有权限");
                                                        } else {
                                                            // A reply of "2" means the KQ balance is too low, so
                                                            // a recharge dialog opens on the spot.
                                                            if (result.equals("2")) {
                                                                RxToast.error("KQ币不足！");
                                                                final RxDialogEditSureCancel chargeDialog = new RxDialogEditSureCancel(getActivity());
                                                                chargeDialog.getTitleView().setText("充值KQ币");
                                                                chargeDialog.getEditText().setHint("请输入KQ币数额");
                                                                // The numeric keyboard does not guarantee a usable
                                                                // value, so the text is still validated on confirm.
                                                                chargeDialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                                                                chargeDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        String content = chargeDialog.getEditText().getText().toString();

                                                                        // Three checks guard the amount: empty text, text
                                                                        // that parseInt rejects (for example digits beyond
                                                                        // int range), and zero or negative values. Each
                                                                        // shows the same error and leaves the dialog open.
                                                                        if (content.equals("")) {
                                                                            RxToast.error("金额不正确!");
                                                                            return;
                                                                        }
                                                                        int price;
                                                                        try {
                                                                            price = Integer.parseInt(content);
                                                                        } catch (NumberFormatException e) {
                                                                            RxToast.error("金额不正确!");
                                                                            return;
                                                                        }
                                                                        if (price <= 0) {
                                                                            RxToast.error("金额不正确!");
                                                                            return;
                                                                        }
                                                                        // A valid entry such as "50" is sent as score "50"
                                                                        // together with the user's auth code.
                                                                        chargeDialog.cancel();
                                                                        Map<String, String> params = new HashMap<>(2);
                                                                        params.put("score", "" + price);
                                                                        params.put("code", userinfo.getAuthcode());
                                                                        // mHandler is passed in so the payment result is
                                                                        // reported back through handleMessage, and payUtils
                                                                        // is kept in the field so that handler can hide its
                                                                        // dialog.
                                                                        payUtils = new PayUtils(getContext(), getActivity(), params, "https://x.lessonportal.example/index.php?s=/Headpage/Yygj/chongzhiapp", mHandler);
                                                                        payUtils.showPupup();
                                                                        payUtils.showturePopup();
                                                                    }
                                                                });
                                                                chargeDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {

                                                                        chargeDialog.cancel();

                                                                    }
                                                                });
                                                                chargeDialog.show();
                                                            }
                                                            // For this endpoint only "2" and "1" are acted on;
                                                            // any other reply shows nothing.
                                                            if (result.equals("1")) {
                                                                RxToast.success("报名成功！");
                                                                changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isapplywx");
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {
                                                    }
                                                });
                                            } else {

                                                OkHttp.postAsync("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/signupnowlive", params, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestSuccess(String result) {
                                                        if (result == null) {
                                                            RxToast.error("没有权限");
                                                        } else {
                                                            if (result.equals("2")) {
                                                                RxToast.error("余额不足！");
                                                            }
                                                            if (result.equals("1")) {
                                                                RxToast.success("报名成功！");
                                                                changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                            }
                                                            if (result.equals("0")) {
                                                                RxToast.info("已报名！");
                                                                changeBtn("https://x.lessonportal.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {

                                                    }
                                                });
                                            }
                                        }
                                        // Runs as soon as the request is started, not when it
                                        // finishes, so the dialog closes whatever the outcome. It
                                        // is skipped only when the user data fails to parse,
                                        // because that branch returns first.
                                        payDialog.cancel();
                                    }
                                });
                                payDialog.getCancelView().setText("确定");
                                payDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        payDialog.cancel();
                                    }
                                });

                                payDialog.show();
                            }

                        }
                    }
                });

            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // Shown when the details request fails; liveType then stays null and the share and
                // sign-up buttons get no listeners from this fragment.
                RxToast.error("加载失败！");
            }
        });
    }

    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String str,String uid) {
            Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
            intent.putExtra("classId", Integer.parseInt(str));
            intent.putExtra("uid",uid);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    private void changeBtn(String url){
    }
}
