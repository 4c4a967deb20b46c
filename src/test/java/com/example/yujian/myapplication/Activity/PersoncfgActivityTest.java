/*
 * Covers the account screens reached from PersoncfgActivity while user 101 is logged in. Tests
 * change the password and the bound phone with SMS codes, edit profile fields through wheel and
 * region pickers, and upload an avatar from the camera or the gallery. Others check the nickname
 * and signature rules, logout, account deletion, the update check, the feedback page, the privacy
 * link and the share popup. logIn opens the settings screen before each test, and stopCountdowns
 * runs after each. The AccountScreens helpers open screens, follow started activities, type, click
 * and wait for toasts; row and storedUser read the server table and the stored user so each change
 * is checked on both sides.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.user.FeedBackActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.vondear.rxtools.view.dialog.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import static com.example.yujian.myapplication.Activity.AccountScreens.click;
import static com.example.yujian.myapplication.Activity.AccountScreens.follow;
import static com.example.yujian.myapplication.Activity.AccountScreens.open;
import static com.example.yujian.myapplication.Activity.AccountScreens.row;
import static com.example.yujian.myapplication.Activity.AccountScreens.smsCode;
import static com.example.yujian.myapplication.Activity.AccountScreens.started;
import static com.example.yujian.myapplication.Activity.AccountScreens.storedUser;
import static com.example.yujian.myapplication.Activity.AccountScreens.text;
import static com.example.yujian.myapplication.Activity.AccountScreens.type;
import static com.example.yujian.myapplication.Activity.AccountScreens.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B5–B8: change password and phone, edit the profile, settings (logout, delete, feedback), share. */
@RunWith(RobolectricTestRunner.class)
public class PersoncfgActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @After
    public void stopCountdowns() throws IllegalAccessException {
        AccountScreens.stopCountdowns();
    }

    /**
     * Assigned in logIn before every test, so it is always a settings screen opened by user 101.
     */
    private PersoncfgActivity settings;

    @Before
    public void logIn() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        settings = open(PersoncfgActivity.class, new Intent());
    }

    private static String value(Activity screen, int id) {
        // Reads the value text of a UserinfolistView row, the form the profile and settings
        // screens use for their fields.
        return ((UserinfolistView) screen.findViewById(id)).getUserValTv().getText().toString();
    }

    private static TextView withText(View view, String text) {
        // Depth first, returning the first TextView whose whole text matches, or null. The tests
        // use it for title buttons that are found by text rather than by id.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void changePasswordWithACodeThenLogInAgain() {
        click(settings, R.id.change_pwd);
        ChangepwdActivity change = follow(settings, ChangepwdActivity.class);
        // The number is user 101's own, so the server accepts it.
        type(change, R.id.phone_num, "13800000101");
        click(change, R.id.receive);
        // smsCode reads the code the backend issued for this number after the receive click.
        type(change, R.id.code, smsCode(backend, "13800000101"));
        type(change, R.id.newpwd, "another101");
        type(change, R.id.checkpwd, "another101");
        click(change, R.id.submit);

        // A successful change sends the user to MainActivity on tab 3 with the stored user
        // cleared, so they must log in again.
        Intent main = started(change);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("currentItem", 0));
        assertNull(storedUser(change));
        assertEquals("another101", row(backend, "users", "uid", "101").get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheNumberAndNeedsALogin() {
        ChangepwdActivity change = open(ChangepwdActivity.class, new Intent());
        // A ten-digit number fails the local check and no code is requested.
        type(change, R.id.phone_num, "1380000010");
        click(change, R.id.receive);
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());

        // User 102's number gets a valid code, but the server refuses it because it does not
        // belong to the logged-in user 101, and the password stays unchanged.
        type(change, R.id.phone_num, "13800000102");
        click(change, R.id.receive);
        type(change, R.id.code, smsCode(backend, "13800000102"));
        type(change, R.id.newpwd, "another101");
        type(change, R.id.checkpwd, "another101");
        click(change, R.id.submit);
        waitToast("手机号与账号不符");
        assertEquals("secret101", row(backend, "users", "uid", "101").get("password").getAsString());

        // With the stored user cleared, create alone is enough: the screen sends the user to login
        // and finishes.
        com.vondear.rxtools.RxSPTool.clearPreference(change, "userinfo", null);
        ChangepwdActivity gated = Robolectric.buildActivity(ChangepwdActivity.class).create().get();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gated.isFinishing());
    }

    @Test
    public void changeTheBoundPhone() {
        click(settings, R.id.binding_phone);
        PhonechangeActivity change = follow(settings, PhonechangeActivity.class);
        // The screen shows the current number at the end of its info text.
        assertTrue(text(change, R.id.change_info).endsWith("当前号码：13800000101"));
        type(change, R.id.phone_num, "13800000102");
        click(change, R.id.receive);
        type(change, R.id.code, smsCode(backend, "13800000102"));
        click(change, R.id.submit);
        // The number belongs to another account, so the server refuses it; the receive button
        // stays disabled while its countdown runs.
        waitToast("该手机号已被使用");
        assertFalse(change.findViewById(R.id.receive).isEnabled());

        // the resend waits for its countdown: back out and come again
        change.finish();
        click(settings, R.id.binding_phone);
        PhonechangeActivity again = follow(settings, PhonechangeActivity.class);
        // A fresh number goes through, the screen finishes, and the telephone changes both on the
        // server and in the stored user.
        type(again, R.id.phone_num, "13900000005");
        click(again, R.id.receive);
        type(again, R.id.code, smsCode(backend, "13900000005"));
        click(again, R.id.submit);
        waitToast("手机号修改成功");
        assertTrue(again.isFinishing());
        assertEquals("13900000005", storedUser(again).get("telephone").getAsString());
        assertEquals("13900000005", row(backend, "users", "uid", "101").get("telephone").getAsString());
    }

    @Test
    public void editTheProfileFields() {
        click(settings, R.id.per_info);
        UserinfoActivity info = follow(settings, UserinfoActivity.class);
        // The first three values come straight from the stored user.
        assertEquals("男", value(info, R.id.sex));
        assertEquals("主治医师", value(info, R.id.duty));
        assertEquals("口腔修复", value(info, R.id.speciality));
        // Region and certification text arrive only after server answers, so the test waits for
        // them.
        Backend.waitFor(() -> value(info, R.id.ssx).equals("北京市-北京市-朝阳区"));
        Backend.waitFor(() -> value(info, R.id.authphy_auth_info).equals("优齿认证医师（未认证）"));

        // The duty picker is a wheel dialog; item 5 shows the new title, and both the server and
        // the stored user keep the index as "5".
        click(info, R.id.duty);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView_year)).setCurrentItem(5);
        wheel.findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> value(info, R.id.duty).equals("主任医师"));
        assertEquals("5", row(backend, "users", "uid", "101").get("duty").getAsString());
        assertEquals("5", storedUser(info).get("duty").getAsString());

        // The signature is edited in ChangeuserActivity and saved with the title's save text,
        // which has no id.
        click(info, R.id.signature);
        ChangeuserActivity signature = follow(info, ChangeuserActivity.class);
        type(signature, R.id.userfield, "专注种植修复");
        withText(signature.findViewById(R.id.title), "保存").performClick();
        Backend.waitFor(signature::isFinishing);
        assertEquals("专注种植修复", row(backend, "users", "uid", "101").get("signature").getAsString());
        assertEquals("专注种植修复", storedUser(info).get("signature").getAsString());
    }

    @Test
    public void pickTheRegionAndUploadAnAvatar() throws Exception {
        click(settings, R.id.per_info);
        UserinfoActivity info = follow(settings, UserinfoActivity.class);
        Backend.waitFor(() -> value(info, R.id.ssx).equals("北京市-北京市-朝阳区"));

        // The region dialog holds three NumberPickers, gathered in layout order by collect.
        click(info, R.id.ssx);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        int[] choice = {2, 1, 1};   // 广东省, 深圳市, 南山区
        for (int i = 0; i < 3; i++) {
            // Calls NumberPicker's internal setValueInternal with notify true so the value-change
            // listeners fire as they would on a user scroll.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, choice[i]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        Backend.waitFor(() -> value(info, R.id.ssx).equals("广东省-深圳市-南山区"));
        JsonObject user = row(backend, "users", "uid", "101");
        // The server stores the three region codes for province, city and district.
        assertEquals("440000/440300/440305", user.get("birthaddr_p").getAsString() + "/"
                + user.get("birthaddr_c").getAsString() + "/" + user.get("birthaddr_t").getAsString());
        assertEquals("440305", storedUser(info).get("birthaddr_t").getAsString());

        // Granting the permissions first keeps a permission request from coming between the tap
        // and the popup.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.update_avatar);
        PopupWindow popup = shadowOf(info.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pop_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a 300×300 JPEG to the path the camera is expected to fill, then delivers
        // RESULT_OK with no data.
        File photo = new File(info.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "App_avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitToast("头像修改成功！");
        String avatar = row(backend, "users", "uid", "101").get("avatar").getAsString();
        // The uploaded path starts with the uid and ends with the file name.
        assertTrue(avatar, avatar.startsWith("/Uploads/avatar/101-") && avatar.endsWith("-App_avatar.jpg"));
        assertEquals(avatar, storedUser(info).get("avatar").getAsString());
        SimpleDraweeView shown = info.findViewById(R.id.avatar_nologo);
        // The avatar view loads the server host joined with the stored path.
        assertTrue(shown.getController().toString().contains("http://api.app.example" + avatar));

        // a second take cancelled sends nothing; a photo taken while the screen was recreated is sent
        click(info, R.id.update_avatar);
        // A cancelled second take leaves the avatar unchanged once the backend has settled.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_camera).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Backend.settled();
        assertEquals(avatar, row(backend, "users", "uid", "101").get("avatar").getAsString());
        // A new UserinfoActivity receives the result directly with request code 9999, as after a
        // screen recreation; the photo still on disk is uploaded and the avatar changes.
        UserinfoActivity recreated = open(UserinfoActivity.class, new Intent());
        ReflectionHelpers.callInstanceMethod(recreated, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 9999),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        Backend.waitFor(() -> !avatar.equals(row(backend, "users", "uid", "101").get("avatar").getAsString()));

        // a photo the server refuses says so
        row(backend, "users", "uid", "101").addProperty("authcode", "expired");
        ReflectionHelpers.callInstanceMethod(recreated, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 9999),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        waitToast("上传失败");
    }

    @Test
    public void anAvatarFromTheGalleryLeavesThePickedPhotoAsItWas() throws Exception {
        click(settings, R.id.per_info);
        UserinfoActivity info = follow(settings, UserinfoActivity.class);
        // The gallery photo is a 600×600 JPEG in the app's DCIM folder. Its bytes are kept so the
        // test can check that the upload leaves the file untouched.
        File photo = new File(info.getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] picked = Files.readAllBytes(photo.toPath());
        // Gallery answers every query with this path, so the picked URI below resolves to the
        // file.
        Gallery.picked = photo.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("media");

        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.update_avatar);
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_album).performClick();
        Intent album = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        waitToast("头像修改成功！");
        assertTrue(row(backend, "users", "uid", "101").get("avatar").getAsString().endsWith("-IMG_0001.jpg"));
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));

        // a picked photo the server refuses says so
        row(backend, "users", "uid", "101").addProperty("authcode", "expired");
        // The same pick, after the authcode change, ends in the upload-failed toast.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        waitToast("上传失败");
    }

    /** The gallery's media store: a picked image's row gives its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before the app queries the provider; it is the only value
         * any query returns.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one row whose single value is picked, whatever the URI or selection.
            MatrixCursor rows = new MatrixCursor(columns);
            rows.addRow(new Object[]{picked});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void collect(View view, List<NumberPicker> into) {
        // Depth first, so pickers are added in layout order; the region test relies on province,
        // city, district order.
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void nicknameAndSignatureRules() {
        // The extras give the field label, its current value and its row position.
        Intent nickname = new Intent().putExtra("fieldname", "昵称").putExtra("fieldval", "张医生").putExtra("position", 0);
        ChangeuserActivity change = open(ChangeuserActivity.class, nickname);
        TextView save = withText(change.findViewById(R.id.title), "保存");
        // A one-character nickname fails the local 2 to 10 character rule before any request.
        type(change, R.id.userfield, "张");
        save.performClick();
        assertEquals("昵称必须是2-10个字符或汉字！", ShadowToast.getTextOfLatestToast());
        // The name is taken by another user, so the server refuses it and 101's username stays
        // unchanged.
        type(change, R.id.userfield, "李医生");
        save.performClick();
        waitToast("修改失败，昵称被占用");
        assertEquals("张医生", row(backend, "users", "uid", "101").get("username").getAsString());

        Intent signature = new Intent().putExtra("fieldname", "个性签名").putExtra("fieldval", "").putExtra("position", 4);
        change = open(ChangeuserActivity.class, signature);
        // The text is 21 characters (ten, ten, then one more), one over the signature limit, so
        // saving shows the limit toast.
        type(change, R.id.userfield, "一二三四五六七八九十一二三四五六七八九十一");
        withText(change.findViewById(R.id.title), "保存").performClick();
        assertEquals("个性签名必须小于20个字符或汉字！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSession() {
        // Logout is offered only while logged in, and the bound phone row shows 101's number.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_out).getVisibility());
        assertEquals("13800000101", value(settings, R.id.binding_phone));
        // Logout goes to MainActivity on tab 3 and clears the stored user.
        click(settings, R.id.login_out);
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("currentItem", 0));
        assertNull(storedUser(settings));
        // The server replaces 101's authcode with one that starts with "auth-101-", so no row
        // keeps the old code.
        Backend.waitFor(() -> row(backend, "users", "authcode", "auth-101") == null);
        assertTrue(row(backend, "users", "uid", "101").get("authcode").getAsString().startsWith("auth-101-"));

        // Opened again while logged out, the screen hides both logout and delete.
        PersoncfgActivity loggedOut = open(PersoncfgActivity.class, new Intent());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.login_out).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.del_user).getVisibility());
    }

    @Test
    public void deleteTheAccountAfterTwoConfirmations() {
        click(settings, R.id.del_user);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("确认？注销账户不可恢复！", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        // The second confirmation deletes the server row, clears the stored user, toasts success
        // and returns to MainActivity.
        second.findViewById(R.id.tv_sure).performClick();
        Intent main = started(settings);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertNull(row(backend, "users", "uid", "101"));
        assertNull(storedUser(settings));
    }

    @Test
    public void checkForUpdatesWithTheStorageGranted() {
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no newer version on the server, the check reports the app is current.
        click(settings, R.id.update_app);
        waitToast("已经是最新版本！");

        // After version 63 is added, the check queues a download. Its id is read from the
        // downloadplato preferences to check the request URI.
        backend.server.table("appversions").add(new JsonParser().parse("{\"version\": 63, \"androidupdate\": \"<p>new</p>\", \"force\": 0}"));
        click(settings, R.id.update_app);
        waitToast("正在下载更新...");
        long plato = settings.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(plato)).getUri().toString().endsWith("/app/yaejia.apk"));
    }

    @Test
    public void feedbackPrivacyAndShare() {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        WebView page = feedback.findViewById(R.id.wv_feedback);
        // The feedback page loads with a version query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://api.courses.example/feedback/index/type/1?version="));

        // The privacy item opens PrivacyPolicyActivity.
        click(settings, R.id.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SharegiftActivity share = open(SharegiftActivity.class, new Intent());
        // Sharing opens a popup window.
        click(share, R.id.sharegift_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }
}
