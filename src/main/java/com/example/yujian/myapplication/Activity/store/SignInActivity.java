/*
 * Runs the daily sign-in screen. A seven-column grid shows each day's points, built from a
 * sign-state request. A sign button posts a sign-in and, when it succeeds, fetches the state again
 * to show the points just won. A WebView task page is posted with the user's auth code, and its
 * script calls back through the "android" interface. onCreate must create pointList before
 * initView, because the adapter is built on that same list, which initSign later clears and
 * refills in place.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Adapter.store.SignPointAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SignPointBean;
import com.example.yujian.myapplication.bean.SignStateBean;
import com.example.yujian.myapplication.dialog.GetPointDialog;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.OnlineServerQQ;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SignInActivity extends ForegroundActivity {

    @Bind(R.id.tv_sign_title)
    RxTitle titleBar;
    @Bind(R.id.tv_sign)
    RTextView signButton;
    @Bind(R.id.rv_sign_point)
    RecyclerView pointRecycler;
    @Bind(R.id.sign_task)
    WebView taskWebView;
    @Bind(R.id.loading)
    ProgressBar loadingBar;
    private SignPointAdapter pointAdapter;
    private List<SignPointBean> pointList;

    private Map<String, String> headerMap;
    private SignStateBean signStateBean;
    private GetPointDialog getPointDialog;
    /**
     * 刷新签到状态
     *
     * @param wasSign 是否刚刚签到成功，成功时弹出本次获得的积分
     */
    private void initSign(final boolean wasSign) {
        // With no user, nothing is requested, and the grid and button keep whatever they showed
        // before.
        if (user == null) {
            return;
        }

        HashMap<String, String> post = new HashMap<>();
        post.put("code", user.getAuthcode());

        // A failed request is ignored, so the previous grid and button state stay as they were.
        OkHttp.postAsync("http://api.sample-host.example/Toaddsign/signstate", post, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // As read below, listdata holds the points for days 0 to 6 at indices 0 to 6, the
                // consecutive-day count at index 7, and a signed-today flag at index 8.
                signStateBean = gson.fromJson(result, SignStateBean.class);
                // The list is cleared before refilling, so a second call (after signing) replaces
                // the week instead of adding seven more cells.
                pointList.clear();
                for (int i = 0; i < 7; i++) {
                    SignPointBean point = new SignPointBean();
                    point.setPoint(signStateBean.getListdata().get(i));
                    // With a count of 0, every day is unmarked. Otherwise the days before count%7
                    // are marked. For a count of 10, 10%7=3 marks days 0 to 2; for a count of 14,
                    // 14%7=0 marks all seven.
                    if (Integer.parseInt(signStateBean.getListdata().get(7)) == 0) {
                        point.setStatus(0);
                    } else {
                        // 第7项为连续签到天数，已签到的天标记为1
                        if (Integer.parseInt(signStateBean.getListdata().get(7)) % 7 == 0 ||
                                        Integer.parseInt(signStateBean.getListdata().get(7)) % 7 > i) {
                            point.setStatus(1);
                        } else {
                            point.setStatus(0);
                        }
                    }
                    pointList.add(point);
                }
                pointAdapter.notifyDataSetChanged();


                // A flag of 1 shows the streak, uses the signed colour and makes the button
                // unclickable. Any other value offers "今日签到" again.
                if (Integer.parseInt(signStateBean.getListdata().get(8)) == 1) {
                    signButton.setText("已经连续签到" + signStateBean.getListdata().get(7) + "天");
                    signButton.setBackgroundColorNormal(getResources().getColor(R.color.tv_signin_color));
                    signButton.setClickable(false);
                } else {
                    signButton.setText("今日签到");
                    signButton.setBackgroundColorNormal(getResources().getColor(R.color.tv_unsignin_color));
                    signButton.setClickable(true);
                }

                // The award dialog appears only after signIn has succeeded and the refreshed state
                // confirms today is signed. A plain load passes false.
                if (wasSign && Integer.parseInt(signStateBean.getListdata().get(8)) == 1) {
                    getPointDialog = new GetPointDialog(SignInActivity.this);
                    getPointDialog.getTipsView().setText("每日签到奖励");
                    // Picks the cell for the day just signed. A count of 10 gives index 10%7-1=2.
                    // A count of 14 gives %7=0, which would make -1, so it takes the last cell,
                    // index 6.
                    if (Integer.parseInt(signStateBean.getListdata().get(7)) % 7 == 0) {
                        getPointDialog.getReminderView().setText("+"+pointList.get(6).getPoint());
                    } else {
                        getPointDialog.getReminderView().setText("+" +
                                pointList.get(Integer.parseInt(signStateBean.getListdata().get(7)) % 7 -1).getPoint());
                    }
                    getPointDialog.show();

                }
            }
        });

    }
    /**
     * The right title icon opens a QQ chat only when the QQ client is installed and the intent
     * resolves. Otherwise it shows a toast.
     */
    private void initView() {
        titleBar.setLeftFinish(this);
        titleBar.setTitleVisibility(false);
        titleBar.setRightIcon(R.mipmap.task_kefu);
        titleBar.setRightIconVisibility(true);
        titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnlineServerQQ.isQQClientAvailable(SignInActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789"));
                    if (OnlineServerQQ.isValidIntent(SignInActivity.this, intent)) {
                        startActivity(intent);
                    }
                } else RxToast.error("请先安装QQ！");
            }
        });


        // Seven columns give one row for the week's seven cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        pointRecycler.setLayoutManager(layoutManager);
        // The adapter shares pointList, so initSign's in-place changes appear once
        // notifyDataSetChanged is called.
        pointAdapter = new SignPointAdapter(this, pointList);
        pointRecycler.setAdapter(pointAdapter);

        //加载URL
        taskWebView.getSettings().setJavaScriptEnabled(true);
        // Makes TaskInterface's annotated methods callable from the page's script as
        // window.android.
        taskWebView.addJavascriptInterface(new TaskInterface(), "android");//添加js监听 这样html就能调用客户端
        refreshWeb();
        loadDate();
    }


    /**
     * 加载签到状态
     */
    private void loadDate() {
        // Passing false refreshes the grid and button without the award dialog.
        initSign(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // Must come before initView, which hands this list to the adapter.
        pointList = new ArrayList<>();
        headerMap = new HashMap<>();
        initView();
    }

    /**
     * 签到请求
     */
    private void signIn() {
        if (user == null) {
            return;
        }
        // Shows the spinner and blanks the text while the request is pending. Both callbacks hide
        // the spinner again.
        loadingBar.setVisibility(View.VISIBLE);
        signButton.setText("");
        HashMap<String, String> post = new HashMap<>();
        post.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.sample-host.example/Toaddsign/toaddsign", post, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                loadingBar.setVisibility(View.GONE);
                signButton.setText("今日签到");
            }

            @Override
            public void requestSuccess(String result) {
                // Only a body of exactly "1" counts as success. Any other body restores the button
                // text and shows a failure toast.
                if (result.equals("1")) {
                    loadingBar.setVisibility(View.GONE);
                    // Fetches the state again with true, which updates the grid and button and
                    // shows the award dialog.
                    initSign(true);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    signButton.setText("今日签到");
                    RxToast.info("签到失败");
                }
            }
        });
    }

    @OnClick(R.id.tv_sign)
    public void onViewClicked() {
        signIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the task page each time the screen returns to the front, for example after a
        // task opened by goTask.
        refreshWeb();
    }

    public void refreshWeb() {
        try {
            // Builds a form body of the form code=<URL-encoded auth code> for the POST.
            String params = "code=" + (URLEncoder.encode(user.getAuthcode(), "UTF-8"));
            taskWebView.postUrl("http://api.sample-host.example/Signlist/index", params.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread.
     */
    private class TaskInterface {
        @JavascriptInterface
        public void getEPoint(final String ePoint, final String message) {
            // Dialog and WebView work is moved onto the UI thread. After showing the earned
            // points, the task page is reloaded.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final GetPointDialog dialog = new GetPointDialog(SignInActivity.this);
                    dialog.getTipsView().setText(message);
                    dialog.getReminderView().setText("+" + ePoint);
                    dialog.show();
                    refreshWeb();
                }
            });
        }

        @JavascriptInterface
        public String goGet() {
            // Gives the page the same encoded auth code that refreshWeb posts.
            return URLEncoder.encode(user.getAuthcode());
        }

        @JavascriptInterface
        public void goTask(String url) {
            // The argument is split on underscores. For "url_abc", array is ["url","abc"], so
            // "abc" is passed as the url extra; only the text between the first and second
            // underscore is passed. Any other first part opens MainActivity.
            String[] array = url.split("_");
            if (array[0].equals("url")) {
                Intent intent = new Intent(SignInActivity.this, Activitywebviewtest.class);
                intent.putExtra("url", array[1]);
                startActivity(intent);
            } else {
                startActivity(new Intent(SignInActivity.this, MainActivity.class));
            }
        }
    }
}
