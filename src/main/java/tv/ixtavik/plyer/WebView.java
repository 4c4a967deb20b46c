/*
 * Shows live room pages in a Tencent X5 WebView and keeps link clicks inside it. Construction
 * applies fixed settings and X5 video parameters. Fullscreen video is moved into a FrameLayout
 * that the host supplies. When the page asks for fullscreen, the chrome client puts the video's
 * view into that layout, hides this view and turns the Activity to landscape; when fullscreen
 * ends, it undoes each step. setFullView must be called before any video goes fullscreen, and the
 * view's context must be an Activity because both handlers cast it.
 */
package tv.ixtavik.plyer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressWarnings("unused")
public class WebView extends com.tencent.smtt.sdk.WebView {

    private static final String roomUrl = "http://live.example/?c=activity&a=live&id=";
    /**
     * Container for fullscreen video, supplied by the host; it stays null until setFullView is
     * called.
     */
    private FrameLayout videoFullView;
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String str) {// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转
            // Returning true tells the engine the navigation was handled here, so only this
            // explicit loadUrl call carries it out.
            webView.loadUrl(str);
            return true;
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        // The view now shown fullscreen, or null when there is none; it is used to turn away a
        // second request and to know what to remove on hide.
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override

        public void onShowCustomView(
                View view,
                IX5WebChromeClient.CustomViewCallback callback
        ) {

            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setVisibility(View.INVISIBLE);

            // If a view is already fullscreen, the new one is dismissed at once through its own
            // callback and the current one stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoFullView.addView(view);
            customView = view;
            customViewCallback = callback;
            videoFullView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onHideCustomView() {
            // There is nothing to undo when no view is fullscreen, and this also keeps
            // customViewCallback from being used while it is still null.
            if (customView == null) {
                return;
            }

            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoFullView.removeView(customView);
            customView = null;
            videoFullView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            //Show the webview
            setVisibility(View.VISIBLE);
        }
    };

    /**
     * Every constructor calls init, so the view is set up the same way whether it is created in
     * code or inflated from a layout.
     */
    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        init();
    }

    public WebView(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
        init();
    }

    private void init() {
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
        initWebViewSettings();
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏；不设置默认false，
        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
        data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
        // The video parameters are passed only when the X5 extension object is present; otherwise
        // the bundle is not sent.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void initWebViewSettings() {
        // Zoom, file and content access, the database API and geolocation are turned off;
        // JavaScript, DOM storage and the app cache are on, and media playback waits for a user
        // gesture.
        WebSettings pluginSettings = getSettings();
        pluginSettings.setSupportZoom(false);
        pluginSettings.setMediaPlaybackRequiresUserGesture(true);
        pluginSettings.setBuiltInZoomControls(false);
        pluginSettings.setDisplayZoomControls(false);
        pluginSettings.setAllowFileAccess(false);
        pluginSettings.setAllowContentAccess(false);
        pluginSettings.setLoadWithOverviewMode(false);
        pluginSettings.setSaveFormData(true);
        //默认100 设置内置浏览器的字体大小
        pluginSettings.setTextZoom(100);

        //将图片调整到适合WebView的大小
        pluginSettings.setUseWideViewPort(true);
        pluginSettings.setSupportMultipleWindows(false);
        //设置适应屏幕
        pluginSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ////设置字体
        pluginSettings.setStandardFontFamily("sans-serif");
        // Each generic CSS font family is mapped to the system family of the same name.
        pluginSettings.setFixedFontFamily("monospace");
        pluginSettings.setSansSerifFontFamily("sans-serif");
        pluginSettings.setSansSerifFontFamily("sans-serif");
        pluginSettings.setCursiveFontFamily("cursive");
        pluginSettings.setFantasyFontFamily("fantasy");//设置字体

        //最小字号 范围：1-72
        pluginSettings.setMinimumFontSize(8);
        //最小逻辑字号 范围：1-72
        pluginSettings.setMinimumLogicalFontSize(8);
        //默认字号 范围：1-72
        pluginSettings.setDefaultFontSize(16);
        //默认等宽字号 范围：1-72
        pluginSettings.setDefaultFixedFontSize(16);
        //加载页面时自动加载图片
        pluginSettings.setLoadsImagesAutomatically(true);
        //设置网页上的图片不加载
        pluginSettings.setBlockNetworkImage(false);
        //阻止网络数据
        pluginSettings.setBlockNetworkLoads(false);
        // 使用js 启用或禁用WebView执行JavaScript代码 默认关闭，请小心WebView中的跨站点脚本漏洞
        pluginSettings.setJavaScriptEnabled(true);
        // 设置是否允许通过file协议运行JavaScript脚本能否访问来自其它域名的内容，
        pluginSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置在file协议中是否能够访问其它file中的内容，
        pluginSettings.setAllowFileAccessFromFileURLs(false);
        //设置是否使用缓存
        pluginSettings.setAppCacheEnabled(true);
        // 启用或禁用WebView的数据库存储API
        pluginSettings.setDatabaseEnabled(false);
        // 启用或禁用WebView的DOM存储API
        pluginSettings.setDomStorageEnabled(true);
        //设置启用或禁用Geolocation API
        pluginSettings.setGeolocationEnabled(false);
        //设置JavaScript是否能够打开窗口
        pluginSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置字符编码
        pluginSettings.setDefaultTextEncodingName("UTF-8");
        // 设置用户代理
        pluginSettings.setUserAgentString(null);
        //当WebView加载URL，它将会从控件重新得到焦点
        pluginSettings.setNeedInitialFocus(true);
        //LOAD_DEFAULT：根据HTTP协议头中的max-age决定是否重新获取数据，LOAD_DEFAULT是默认模式
        //LOAD_NORMAL：假若不需要检查当前内容状态，这么做可以为APP添加足够多的缓存。设置模式为LOAD_NORMAL。
        //LOAD_CACHE_ELSE_NETWORK：只要本地有，无论是否过期，或者noCache ，都使用缓存中的数据。
        //LOAD_NO_CACHE：不要用缓存，只从网络获取数据
        //LOAD_CACHE_ONLY：不要用网络容，只从缓存中读取数据
        pluginSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * For roomNum 12 this loads roomUrl followed by "12", the same way Commenter adds the room
     * number to its post URL.
     */
    public void loadRoom(int roomNum) {
        loadUrl(String.format("%s%d", roomUrl, roomNum));
    }

    public void setFullView(FrameLayout view) {
        videoFullView = view;
    }
}
