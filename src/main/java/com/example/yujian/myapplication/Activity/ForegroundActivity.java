/*
 * Reads the saved "userinfo" string from shared preferences and parses it with Gson into one
 * UserBean. That object is shared by five public fields, so subclasses can use any of those names.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;

public class ForegroundActivity extends BaseActivity {
   public UserBean user;
   public UserBean authInfo, userInfo, loginUser, mUserInfo;
   protected Gson gson;

   private  String jsonStr;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      jsonStr = RxSPTool.getContent(getApplicationContext(),"userinfo");
      gson = new Gson();
      authInfo = userInfo = loginUser = mUserInfo = user = gson.fromJson(jsonStr,UserBean.class);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Reread on every resume so a login or profile change made on another screen is picked up.
      jsonStr = RxSPTool.getContent(getApplicationContext(),"userinfo");
      authInfo = userInfo = loginUser = mUserInfo = user = gson.fromJson(jsonStr,UserBean.class);
   }
}
