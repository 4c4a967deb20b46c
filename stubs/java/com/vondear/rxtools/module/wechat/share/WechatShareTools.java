/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.module.wechat.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages through the WeChat OpenSDK. init must run before shareURL.
 */
public class WechatShareTools {

    /**
     * Friend: a chat (WXSceneSession); Zone: Moments (WXSceneTimeline).
     */
    public enum SharePlace {
        Friend(SendMessageToWX.Req.WXSceneSession),
        Zone(SendMessageToWX.Req.WXSceneTimeline);

        private final int scene;

        SharePlace(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }
    }

    private static IWXAPI api;

    /**
     * Creates the WeChat API object for appId and registers the app with WeChat.
     */
    public static void init(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * Sends the page to WeChat; returns whether the request was handed to WeChat.
     */
    public static boolean shareURL(WechatShareModel model, SharePlace place) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = model.getTitle();
        message.description = model.getDescription();
        message.thumbData = model.getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = place.getScene();
        return api.sendReq(req);
    }
}
