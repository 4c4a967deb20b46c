/*
 * Activity that receives the WeChat SDK's callbacks and turns a successful login into the bind
 * screen. A successful SendAuth response carries a code, which is exchanged for an access token
 * and an openid. Those two are then used to fetch the user's profile, whose unionid, openid,
 * nickname and avatar URL go as extras to WxbindActivity. Requests, responses of other types or
 * with errors, a token reply missing either field and network failures all just finish the
 * activity.
 */
package com.example.yujian.myapplication.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.yujian.myapplication.Activity.WxbindActivity;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Request;

/**
 * 微信登录回调: WeChat answers LoginActivity's SendAuth.Req here; the code is exchanged for the user's
 * WeChat profile, and WxbindActivity binds it to a phone number.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Dispatches the incoming intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns the newest callback, which is then handled the
        // same way as the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Logins that were cancelled or denied, and responses of other types, end here.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // First step of the OAuth flow: the one-time code from the response is traded for an
        // access token and an openid.
        OkHttp.getAsync("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                JsonObject token = new JsonParser().parse(result).getAsJsonObject();
                // The profile request needs both values; if either is missing, nothing more is
                // sent.
                if (!token.has("access_token") || !token.has("openid")) {
                    finish();
                    return;
                }
                // Second step: the token and openid fetch the user's profile.
                OkHttp.getAsync("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.get("access_token").getAsString()
                        + "&openid=" + token.get("openid").getAsString(), new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        JsonObject info = new JsonParser().parse(result).getAsJsonObject();
                        Intent intent = new Intent(WXEntryActivity.this, WxbindActivity.class);
                        // These four profile fields are passed on under the same key names.
                        intent.putExtra("unionid", info.get("unionid").getAsString());
                        intent.putExtra("openid", info.get("openid").getAsString());
                        intent.putExtra("nickname", info.get("nickname").getAsString());
                        intent.putExtra("headimgurl", info.get("headimgurl").getAsString());
                        startActivity(intent);
                        // Finished after starting the bind screen, so this callback activity does
                        // not stay in the back stack.
                        finish();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        finish();
                    }
                });
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                finish();
            }
        });
    }
}
