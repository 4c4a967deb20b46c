/*
 * Drives the account screens under Robolectric against the server held by the Backend rule. Each
 * test checks what a flow leaves behind: the next started intent, the user copy saved on the
 * device, the server tables, and the latest toast or dialog. AccountScreens supplies the steps:
 * open a screen, type, click, follow a started screen, read an SMS code from the server, and wait
 * for a toast. That way each test reads as a user's sequence of taps. Refusals made by the screen
 * itself are read from the latest toast right after the click. Anything that needs the server's
 * answer is awaited with waitToast or started. The tests rely on account 101 existing with
 * password secret101 and authcode auth-101.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.yujian.myapplication.Activity.AccountScreens.click;
import static com.example.yujian.myapplication.Activity.AccountScreens.follow;
import static com.example.yujian.myapplication.Activity.AccountScreens.open;
import static com.example.yujian.myapplication.Activity.AccountScreens.row;
import static com.example.yujian.myapplication.Activity.AccountScreens.smsCode;
import static com.example.yujian.myapplication.Activity.AccountScreens.started;
import static com.example.yujian.myapplication.Activity.AccountScreens.storedUser;
import static com.example.yujian.myapplication.Activity.AccountScreens.type;
import static com.example.yujian.myapplication.Activity.AccountScreens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1–B4: log in with a password or an SMS code, WeChat login and binding, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Every test reads and changes its server data through this rule, including the users,
     * smscodes and ads tables.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs after every test so that countdowns started by the code buttons in one test are stopped
     * before the next test begins.
     */
    @After
    public void stopCountdowns() throws IllegalAccessException {
        AccountScreens.stopCountdowns();
    }

    /**
     * Builds the intent that tells a login screen where to go afterwards. The password and SMS
     * tests read this value back as the data string of the intent started after login.
     */
    private static Intent loginFor(String gotag) {
        return new Intent().putExtra(LoginActivity.GOWHERE, gotag);
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensWhereTheCallerWanted() {
        // The return target here is a deep link, so a successful login must start an ACTION_VIEW
        // intent carrying exactly this string rather than a named screen.
        NewLoginActivity login = open(NewLoginActivity.class, loginFor("comkqcn://series/?lessonid=7"));
        // In password mode the SMS code row is hidden; the SMS screen shows it instead.
        assertEquals(View.GONE, login.findViewById(R.id.ll_sms).getVisibility());
        type(login, R.id.et_mobile, "13800000101");
        type(login, R.id.et_password, "secret101");
        click(login, R.id.btn_login);

        Intent next = started(login);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("comkqcn://series/?lessonid=7", next.getDataString());
        // storedUser reads the copy the app saved on the device. It must hold the server's
        // authcode for user 101 but no password field.
        JsonObject user = storedUser(login);
        assertEquals("auth-101", user.get("authcode").getAsString());
        assertFalse(user.has("password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000101");
        click(login, R.id.btn_login);
        // Only the number is filled, so the screen refuses before any server call and the toast is
        // already there.
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "secret102");
        click(login, R.id.btn_login);
        // With both fields filled the wrong password reaches the server, so the refusal arrives
        // later and is awaited. Afterwards nothing is saved and no screen is started.
        waitToast("手机号或密码错误");
        assertNull(storedUser(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsLoginFromTheLoginLinkKeepsWhereToGo() {
        NewLoginActivity login = open(NewLoginActivity.class, loginFor("signin"));
        click(login, R.id.smslogin);
        // follow returns the SMS screen that the link started; the return target "signin" must
        // survive this hop, as the check after login shows.
        SmsloginActivity sms = follow(login, SmsloginActivity.class);
        assertEquals(View.VISIBLE, sms.findViewById(R.id.ll_sms).getVisibility());

        type(sms, R.id.et_mobile, "13800000102");
        click(sms, R.id.receive);
        // Asking for a code stores it on the server, where smsCode reads it. It also disables the
        // send link while its countdown runs.
        String code = smsCode(backend, "13800000102");
        assertFalse(sms.findViewById(R.id.receive).isEnabled());
        // Picks a code certain to differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(sms, R.id.smsval, "000000".equals(code) ? "111111" : "000000");
        click(sms, R.id.btn_login);
        waitToast("验证码错误");

        type(sms, R.id.smsval, code);
        click(sms, R.id.btn_login);
        Intent next = started(sms);
        assertEquals("signin", next.getDataString());
        assertEquals("auth-102", storedUser(sms).get("authcode").getAsString());
        // A successful SMS login uses up the code, so no smscodes row for this number is left.
        assertTrue(backend.server.find("smscodes", "phone", "13800000102").isEmpty());
    }

    @Test
    public void smsCodeNeedsAPhoneNumber() {
        SmsloginActivity sms = open(SmsloginActivity.class, new Intent());
        // With no number the request is refused on the screen: the link stays enabled and no code
        // row is created.
        click(sms, R.id.receive);
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.findViewById(R.id.receive).isEnabled());
        assertTrue(backend.server.table("smscodes").size() == 0);
    }

    @Test
    public void weChatLoginSendsTheRequestAndTheBindScreenLogsInWithTheNumber() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.weixinlogin);
        // Only the request side of WeChat login runs here; the loading dialog with its text shows
        // the request was made.
        assertEquals("微信登录中...", ((RxDialogLoading) ShadowDialog.getLatestDialog()).getTextView().getText().toString());

        // WeChat's answer, as the login callback hands it on
        WxbindActivity bind = open(WxbindActivity.class, new Intent()
                .putExtra("unionid", "union-9").putExtra("openid", "open-9")
                .putExtra("nickname", "王 医生!").putExtra("headimgurl", "http://wx.example/head.png"));
        // The nickname handed in is cleaned before it is shown. "王 医生!" loses its space and
        // exclamation mark and becomes "王医生", the same value later saved as username.
        assertEquals("王医生", AccountScreens.text(bind, R.id.et_nickname));
        type(bind, R.id.et_mobile, "13900000009");
        click(bind, R.id.receive);
        // On the bind screen the password field takes the SMS code just sent to the number.
        type(bind, R.id.et_password, smsCode(backend, "13900000009"));
        click(bind, R.id.btn_login);

        Intent main = started(bind);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // currentItem falls back to 0 when absent, so reading 3 proves the bind screen set it.
        assertEquals(3, main.getIntExtra("currentItem", 0));
        JsonObject user = row(backend, "users", "telephone", "13900000009");
        assertEquals("union-9", user.get("unionid").getAsString());
        assertEquals("王医生", user.get("username").getAsString());
        // The new server row links unionid union-9 to the number, and the device copy shares that
        // row's authcode.
        assertEquals(user.get("authcode").getAsString(), storedUser(bind).get("authcode").getAsString());
    }

    @Test
    public void weChatBindingChecksTheNicknameBeforeSendingACode() {
        // A one-character nickname is below the 2–10 range, so the code request is refused before
        // anything reaches the server.
        WxbindActivity bind = open(WxbindActivity.class, new Intent().putExtra("nickname", "王"));
        type(bind, R.id.et_mobile, "13900000009");
        click(bind, R.id.receive);
        assertEquals("昵称必须是2-10个字符或汉字！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_nickname, "");
        // With the nickname cleared and no code typed, the empty-number-or-code check answers
        // first. No code row exists at the end.
        click(bind, R.id.btn_login);
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.table("smscodes").size());
    }

    @Test
    public void registerFromTheLoginScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.regist);
        RegistActivity regist = follow(login, RegistActivity.class);
        type(regist, R.id.phone_num, "13900000001");
        click(regist, R.id.receive);
        type(regist, R.id.code, smsCode(backend, "13900000001"));
        type(regist, R.id.pwd, "newpass1");
        type(regist, R.id.checkpwd, "newpass1");
        click(regist, R.id.submit);

        Intent main = started(regist);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // row looks the new user up by telephone. The password is stored as typed, and the device
        // copy has the same uid.
        JsonObject user = row(backend, "users", "telephone", "13900000001");
        assertEquals("newpass1", user.get("password").getAsString());
        assertEquals(user.get("uid").getAsInt(), storedUser(regist).get("uid").getAsInt());
        // The username the app saves for a new account begins with KQCN.
        assertTrue(storedUser(regist).get("username").getAsString().startsWith("KQCN"));
    }

    @Test
    public void registerRefusesATakenNumberUnequalPasswordsAndAWrongCode() {
        RegistActivity regist = open(RegistActivity.class, new Intent());
        type(regist, R.id.phone_num, "13800000101");
        click(regist, R.id.receive);
        // The taken-number check is answered by the server, so the toast is awaited. The send link
        // stays enabled because no countdown began.
        waitToast("该手机号已注册");
        assertTrue(regist.findViewById(R.id.receive).isEnabled());

        type(regist, R.id.phone_num, "13900000002");
        type(regist, R.id.code, "123456");
        type(regist, R.id.pwd, "newpass1");
        type(regist, R.id.checkpwd, "newpass2");
        click(regist, R.id.submit);
        // Unequal passwords are caught on the screen, before the typed code is checked against the
        // server.
        assertEquals("密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());

        click(regist, R.id.receive);
        String code = smsCode(backend, "13900000002");
        // Uses the same trick as the SMS test: type 123456 unless that is the real code, then
        // 654321. The server refuses it and no users row is created for the number.
        type(regist, R.id.code, code.equals("123456") ? "654321" : "123456");
        type(regist, R.id.checkpwd, "newpass1");
        click(regist, R.id.submit);
        waitToast("验证码错误");
        assertNull(row(backend, "users", "telephone", "13900000002"));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.forget_password);
        ForgetpwdActivity forget = follow(login, ForgetpwdActivity.class);
        type(forget, R.id.phone_num, "13800000101");
        click(forget, R.id.receive);
        type(forget, R.id.code, smsCode(backend, "13800000101"));
        type(forget, R.id.pwd, "changed101");
        type(forget, R.id.checkpwd, "changed101");
        click(forget, R.id.submit);
        assertEquals(MainActivity.class.getName(), started(forget).getComponent().getClassName());
        // The reset changes the password in the existing row for uid 101 rather than creating a
        // new user.
        assertEquals("changed101", row(backend, "users", "uid", "101").get("password").getAsString());

        // A fresh login screen proves the new password works and that the account keeps authcode
        // auth-101.
        login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000101");
        type(login, R.id.et_password, "changed101");
        click(login, R.id.btn_login);
        started(login);
        assertEquals("auth-101", storedUser(login).get("authcode").getAsString());
    }

    @Test
    public void resetNeedsARegisteredNumber() {
        ForgetpwdActivity forget = open(ForgetpwdActivity.class, new Intent());
        type(forget, R.id.phone_num, "13900000003");
        click(forget, R.id.receive);
        // An unregistered number is refused by the server after a delay, and the send link is left
        // enabled.
        waitToast("该手机号未注册");
        assertTrue(forget.findViewById(R.id.receive).isEnabled());
        // Submitting with no code is refused on the screen with its own toast.
        click(forget, R.id.submit);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServerLoginAndTheCodeButtonRecover() {
        // Makes server calls fail for the rest of this test.
        Backend.offline();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000101");
        type(login, R.id.et_password, "secret101");
        click(login, R.id.btn_login);
        waitToast("网络错误，请重试");
        // After the network-error toast, the loading dialog must be closed rather than left on
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SmsloginActivity sms = open(SmsloginActivity.class, new Intent());
        type(sms, R.id.et_mobile, "13800000102");
        click(sms, R.id.receive);
        // The link is disabled as soon as the request starts. waitFor then polls until the failed
        // request enables it again.
        assertFalse(sms.findViewById(R.id.receive).isEnabled());
        Backend.waitFor(() -> sms.findViewById(R.id.receive).isEnabled());
    }

    @Test
    public void anEmptyCodeDuringTheCountdownKeepsTheSendLinkLocked() {
        RegistActivity regist = open(RegistActivity.class, new Intent());
        type(regist, R.id.phone_num, "13900000001");
        click(regist, R.id.receive);
        smsCode(backend, "13900000001");
        // A code was sent and read, so the countdown is running. Submitting without typing the
        // code is refused, and that refusal must not re-enable the send link early.
        click(regist, R.id.submit);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.findViewById(R.id.receive).isEnabled());
    }
}
