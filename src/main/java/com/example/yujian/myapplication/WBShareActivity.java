/*
 * Shares a news item to Weibo, then closes itself. onCreate creates and registers the Weibo API
 * first, because initBundleFromIntent immediately calls sendMultiMessage, which uses mWBAPI. The
 * share carries a text part and a webpage part built from the "title" and "mId" extras, with the
 * image part switched off. The result returns through onActivityResult, which hands it to the SDK
 * with this activity as the WbShareCallback. Each callback then shows a toast and finishes.
 * Without extras, nothing is shared and the activity stays open.
 */
package com.example.yujian.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.example.yujian.myapplication.Activity.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.vondear.rxtools.view.RxToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class WBShareActivity extends BaseActivity implements WbShareCallback {

    private String mZixunShareTitle;
    private int mId;
    private IWBAPI mWBAPI;
    private boolean isCancle = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // doResultIntent turns the returned intent into a call to onComplete, onError or onCancel
        // on this activity.
        if (mWBAPI != null) {
            mWBAPI.doResultIntent(data, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbentry);
        initWeiBo();
        initBundleFromIntent();
    }

    private ImageObject getImageObj(Context context) {
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.wxshare108);
        imageObject.setImageData(bmp);
        return imageObject;
    }

    private MultiImageObject getMultiImageObject() {
        MultiImageObject multiImageObject = new MultiImageObject();
        ArrayList<Uri> imageList = new ArrayList<>();

        File file = new File(getExternalFilesDir(null) + "/aaa.png");
        File file2 = new File(getExternalFilesDir(null) + "/bbbb.jpg");
        imageList.add(Uri.fromFile(file));
        imageList.add(Uri.fromFile(file2));
        multiImageObject.imageList = imageList;
        return multiImageObject;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // For example, title "News" and mId 42 give "News " followed by the share page address
        // ending in ?id=42. If the title extra is missing, the text starts with "null".
        textObject.text = mZixunShareTitle + " http://www.appsite.example/indexshare.html" + "?id=" + mId;
        textObject.title =mZixunShareTitle;
        textObject.actionUrl = "http://www.appsite.example/indexshare.html" + "?id=" + mId;
        return textObject;
    }

    /**
     * The webpage part links to the same share page with the id appended and uses fixed title and
     * description texts. Its thumbnail is the wxshare108 resource encoded as PNG bytes, and PNG
     * ignores the quality value.
     */
    private MediaObject getWebpageObj() {
        MediaObject mediaObject = new MediaObject();
        mediaObject.title = "示例应用分享链接";
        mediaObject.description = "示例应用分享链接";
        mediaObject.actionUrl = "http://www.appsite.example/indexshare.html" + "?id=" + mId;
        mediaObject.identify = "示例应用分享链接";

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wxshare108);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        mediaObject.thumbData = output.toByteArray();
        return mediaObject;
    }

    private void initBundleFromIntent() {
        Bundle intent = getIntent().getExtras();
        if (intent == null) return;
        mZixunShareTitle = intent.getString("title");
        // A missing mId extra gives 0, so the link ends in ?id=0.
        mId = intent.getInt("mId", 0);
        // Text and webpage parts on, image part off.
        sendMultiMessage(true, false, true);
    }

    private void initWeiBo() {
        // 创建微博 SDK 接口实例
        String APP_KEY = "YOUR_WEIBO_APP_KEY";
        String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        String SCOPE =
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write";
        // The API object must exist before registerApp, and both must run before any share.
        mWBAPI = WBAPIFactory.createWBAPI(this);

        // 通过 App Key 和 Redirect URI 注册应用
        AuthInfo authInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
        mWBAPI.registerApp(this, authInfo);

    }

    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Each flag adds one part; parts that are not requested stay unset on the message.
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }

        if (hasImage) {
            weiboMessage.imageObject = getImageObj(this);
        }

        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }
        // 2. 发送分享消息到微博
        mWBAPI.shareMessage(weiboMessage, true);
    }

    @Override
    public void onComplete() {
        // Every outcome shows its own toast and finishes the activity.
        RxToast.success("分享成功");
        finish();
    }

    @Override
    public void onError(UiError error) {
        RxToast.error("分享失败");
        finish();
    }

    @Override
    public void onCancel() {
        RxToast.error("分享取消");
        finish();
    }
}
