/*
 * Shows a web page in a WebView under an auto-sizing title and a progress bar. onCreate binds the
 * views in initView, then runs initData. initData reads the "url" extra, hands non-web schemes to
 * the system and configures and loads the WebView. onCreate then reads the title extra and the
 * saved user info: a logged-in user gets an auth cookie, and a forced login without user info goes
 * to NewLoginActivity. A long press on an image offers to download it on a worker thread and save
 * it to external storage, with results reported by toasts on the UI thread. Back navigation walks
 * the WebView history before leaving, and may start MainActivity.
 */
package com.example.yujian.myapplication.Activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTextAutoZoom;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Activitywebviewtest extends ForegroundActivity {
    WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    RxTextAutoZoom titleText;//标题
    LinearLayout titleLayout;
    ImageView finishButton;
    /**
     * Set on the main thread when the save dialog is confirmed. The download thread then reads it
     * in url2bitmap, and save2Album uses it to name the saved file.
     */
    private String picUrl;
    private String webPath = "";
    private String mTitler;
    private UserBean userinfo;
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    /**
     * True when the "login" extra asks that a visitor without saved user info be sent to the login
     * screen.
     */
    private boolean mForceLogin = false;

    /**
     * Must run after initView, since it uses the progressBar, webView and titleText bound there.
     */
    private void initData() {
        //设置progressBar的最大值
        progressBar.setMax(100);
        //获取intent传递过来的值
        Intent intent = getIntent();
        webPath = intent.getStringExtra("url");
        // A null or empty extra falls back to the default page.
        if (webPath == null || webPath.equals("")) {
            webPath = "http://www.appsite.example/yayijiam.html";
        }
        //判断url是否不是网络资源，是则交给系统处理
        if (!webPath.startsWith("http:") && !webPath.startsWith("https:")) {
            // A link such as tel: or mailto: goes to whatever app handles it, and this screen
            // closes. If no app can take it, the exception is printed and the link is still loaded
            // in the WebView below.
            try {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(webPath));
                startActivity(intent1);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //设置webview属性
        WebSettings settings = webView.getSettings();
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据
        }
        // Below API 19, images start disabled and onPageFinished turns them on once the page has
        // loaded.
        if (currentapiVersion >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //使用软件层渲染
        if (currentapiVersion >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //设置js属性
        settings.setJavaScriptEnabled(true);
        //设置webview放大缩小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);

        //设置页面自适应大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(true);
        settings.setDomStorageEnabled(true);
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);
        //使用setWebChromeClient，集合了很多属性
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress runs 0 to 100, matching the maximum set on the bar above.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置进度条的进度变化
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // mTitler is assigned in onCreate after initData. Title callbacks arrive on the
                // main thread after onCreate returns, so a title passed in the intent still wins
                // over the page title.
                if (mTitler != null) {
                    //优先使用传入的标题
                    titleText.setText(mTitler);
                } else {
                    //使用网页标题
                    titleText.setText(title);
                }
            }
        });
        //使用setWebViewClient,集合了一些网络相关的信息
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后再加载图片
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    // Re-enables the images that were deferred on older API levels.
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开启进度条
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView instead of an external browser.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    //处理其它scheme
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps the WebView from loading the non-web URL itself; a
                    // missing handler is only logged.
                    return true;
                }
            }
        });
        // Downloads go to whatever app handles ACTION_VIEW for the URL instead of being fetched
        // here.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        //webView长按下载图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only plain images and linked images get the save dialog. For any other hit,
                // returning false lets the default long-press handling continue.
                final WebView.HitTestResult hitResult = webView.getHitTestResult();
                if (hitResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activitywebviewtest.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For these two hit types, getExtra holds the image URL.
                            picUrl = hitResult.getExtra();
                            // The download runs off the main thread because Android refuses
                            // network access there; its outcome comes back through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    url2bitmap(picUrl);
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消什么都不做
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        webView.loadUrl(webPath);
        Log.v("帮助类完整连接",webPath);

    }

    private void initView() {
        titleText = (RxTextAutoZoom) findViewById(R.id.afet_tv_title);
        titleLayout = (LinearLayout) findViewById(R.id.ll_include_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_base);

        webView = (WebView) findViewById(R.id.web_base);
        //返回键
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        // Steps back through the page history before closing; unlike onBackPressed, it never
        // starts MainActivity.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        initAutoFitEditText();
    }

    /**
     * Returns true only if the activity resolves through the package manager and is the base
     * activity of one of at most 10 running tasks reported by ActivityManager.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(Activitywebviewtest.this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {// 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewtest);
        //软键盘设置
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //先获取控件
        initView();
        //初始化数据
        initData();
        // Read after initData has called loadUrl; see onReceivedTitle for why this still takes
        // effect.
        mTitler = getIntent().getStringExtra("title");
        //获取用户资料
        String userinfoStr = RxSPTool.getContent(this, "userinfo");
        // A null userinfo is treated below as not logged in.
        userinfo = new Gson().fromJson(userinfoStr, UserBean.class);
        //判断是否强制登录
        mForceLogin = getIntent().getBooleanExtra("login", false);

        //如果用户已经登录了，执行cookie同步
        if (userinfo != null) {
            ArrayList<String> keyValues = new ArrayList<>();
            // The auth code is URL-encoded so characters such as ';' or '=' cannot split the
            // cookie value.
            keyValues.add("uchome_authapp=" + RxEncodeTool.urlEncode((userinfo.getAuthcode())));
            syncCookie(".appsite.example", keyValues);
        } else if (userinfo == null && mForceLogin) {
            // finish does not stop this method, so the login screen still starts, and this page is
            // removed from the back stack.
            finish();
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from the download thread, so the media-scan broadcast, which lets the gallery see the
     * file, and the toast are posted to the UI thread.
     */
    private void onSaveSuccess(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                Activitywebviewtest.this.sendBroadcast(intent);
                Toast.makeText(Activitywebviewtest.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void save2Album(Bitmap bitmap) {
        // The folder sits directly under the external storage root and is created on first save.
        final File file = new File(Environment.getExternalStorageDirectory(), "相册名称");
        if (!file.exists())
            file.mkdir();
        // The file name is the last path segment of picUrl; for example, ".../a/b.png" gives
        // "b.png". An image with the same name overwrites the earlier file, and any query string
        // stays part of the name.
        String[] urls = picUrl.split("/");
        String name = urls[urls.length - 1];
        File file1 = new File(file, name);
        try {
            FileOutputStream outputStream = new FileOutputStream(file1);
            // Always encoded as JPEG at quality 100, whatever the source format or file extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            onSaveSuccess(file1);
        } catch (IOException e) {
            //toast
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Activitywebviewtest.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();

        }
    }

    //把图片url下载为bitmap并保存
    public void url2bitmap(String path) {
        // Runs on the worker thread. A non-HTTP URL fails the cast below and reaches the catch,
        // which shows the failure toast.
        try {
            URL url = new URL(path);
            URLConnection urlConnection = url.openConnection();
            // getContentLength gives -1 when the length is unknown. Only a positive length sizes
            // the buffer; for example, 20480 bytes gives a 20480-byte buffer.
            int fileSize = ((HttpURLConnection) urlConnection).getContentLength();
            urlConnection.connect();
            InputStream inStream = urlConnection.getInputStream();
            // 未知长度时使用默认缓冲区大小
            BufferedInputStream bufferedInputStream = fileSize > 0
                    ? new BufferedInputStream(inStream, fileSize)
                    : new BufferedInputStream(inStream);
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            inStream.close();
            // Data that cannot be decoded gives a null bitmap; then nothing is saved and no toast
            // appears.
            if (bitmap != null) {
                //按照url自动的保存bitmap
                save2Album(bitmap);
            }
        } catch (Exception e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Activitywebviewtest.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", webView.getUrl());
    }

    //同步cookie
    private void syncCookie(String domain, ArrayList<String> keyValue) {
        // The sync manager must exist before CookieSyncManager.getInstance is used further down.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (keyValue != null && keyValue.size() > 0) {
            for (String aKeyValue : keyValue) {
                // Each entry is a name=value pair set against the domain.
                cookieManager.setCookie(domain, aKeyValue);
            }
        }
        // The Domain and Path attributes are sent as separate setCookie calls after the values.
        cookieManager.setCookie(domain, "Domain=.appsite.example");
        cookieManager.setCookie(domain, "Path=/");
        cookieManager.getCookie(domain);
        // flush writes cookies to storage from Lollipop on; older versions use
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * AutoFitEditText
     */
    public void initAutoFitEditText() {
        // Turns the auto-zooming title into a read-only label: no focus, editing or movement
        // method, and a height capped at 55dp. It then fits the label to titleLayout and hides the
        // keyboard.
        titleText.clearFocus();
        titleText.setEnabled(false);
        titleText.setFocusableInTouchMode(false);
        titleText.setFocusable(false);
        titleText.setEnableSizeCache(false);
        titleText.setMovementMethod(null);
        titleText.setMaxHeight(RxImageTool.dip2px(55));
        titleText.setMinTextSize(37);
        RxTextAutoZoom.setNormalization(this, titleLayout, titleText);
        RxKeyboardTool.hideSoftInput(this);
    }

    //返回上一页
    @Override
    public void onBackPressed() {
        // Goes back through the page history first, like the finish button.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // super.onBackPressed finishes this activity, yet the code after it still runs and
            // starts MainActivity when no running task has it as its base.
            super.onBackPressed();
            if (!isExistMainActivity(MainActivity.class)) {
                Intent intent = new Intent(Activitywebviewtest.this, MainActivity.class);
                startActivity(intent);
            }

        }
    }

    //检测手机是横屏还是竖屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; any exception is swallowed.
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
            else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed in step with the activity lifecycle.
        super.onPause();
        //WebView的onPause
        if (Build.VERSION.SDK_INT >= 11)
            webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //WebView的onResume
        if (Build.VERSION.SDK_INT >= 11)
            webView.onResume();
    }
}
