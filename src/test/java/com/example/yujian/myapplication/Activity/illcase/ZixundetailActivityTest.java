/*
 * Exercises ZixundetailActivity, the article reader, against the test backend, opening article 601
 * through the static open helper, which puts an id and a title extra. The read helper optionally
 * logs a user in, opens the screen and waits until the like count shows 5 or 6, which marks the
 * article's data as loaded. Further static helpers read a TextView, fetch the latest PopupWindow,
 * and fill and submit the latest edit dialog. Tests chain these helpers. The share popup opened
 * from iv_right holds the collect, report, copy link, WeChat and Weibo actions, and a comment
 * row's "more" popup holds reply and report. Each action is checked both on screen and in the
 * server tables it writes: article_goods, collects, reports, comments and records.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.WBShareActivity;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.likeview.RxShineButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.row;
import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article (D5), like / collect / report / share / delete (D6), commenting with or without pictures (D7). */
@RunWith(RobolectricTestRunner.class)
public class ZixundetailActivityTest {

    /**
     * A JUnit rule field, so each test gets a fresh backend whose server tables start from the
     * seed data.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Builds the intent the app itself sends, with an id and a title extra. The generic type lets
     * the same helper open any activity that reads these extras, and other test classes reuse it.
     */
    static <T extends Activity> T open(Class<T> screen, int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric tracks popup windows on the application's shadow, so the latest shown popup is
     * read from there.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Fills and confirms the latest edit dialog (report or nickname). */
    static void confirmDialog(String text) {
        // Clicking the cancel view is what submits: after it, the tests find the report stored on
        // the server.
        RxDialogEditSureCancel dialog = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(text);
        dialog.getCancelView().performClick();
    }

    private ZixundetailActivity read(Integer uid) {
        // null keeps whatever login is current, which is none unless the test has logged in
        // earlier.
        if (uid != null) {
            backend.logIn(RuntimeEnvironment.getApplication(), uid);
        }
        ZixundetailActivity detail = open(ZixundetailActivity.class, 601, "牙周探诊的规范操作");
        // The seed like count is 5. A count of 6 is accepted as well, because a later read after a
        // stored like shows the server's count.
        Backend.waitFor(() -> text(detail, R.id.illcase_zixun_zannum).equals("5") || text(detail, R.id.illcase_zixun_zannum).equals("6"));
        return detail;
    }

    @Test
    public void readsTheArticleWithItsAuthorCommentsAndKeepsItInTheHistory() {
        // Sets approvetype on author 102 before the screen opens, so the author data the screen
        // loads already carries it.
        JsonObject author = backend.server.find("users", "uid", "102").get(0);
        author.addProperty("approvetype", 1);
        ZixundetailActivity detail = read(101);
        assertEquals("牙周探诊的规范操作", text(detail, R.id.illcase_zixun_title));
        // The read count comes from article 601's seed data, with the 阅读 label appended to the
        // number.
        assertEquals("120阅读", text(detail, R.id.tv_zixun_num));
        assertEquals("1", text(detail, R.id.illcase_zixun_comment_num));
        Backend.waitFor(() -> text(detail, R.id.illcase_zixun_author).equals("李华"));
        assertEquals("口腔诊所", text(detail, R.id.authphy_article_workaddr));
        // The body is loaded into the WebView as base64 data, so it is decoded before its text is
        // searched.
        String page = new String(Base64.decode(shadowOf((WebView) detail.findViewById(R.id.illcase_zixun_info)).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(page.contains("探诊力量约25克"));

        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "讲得很清楚") != null);
        assertEquals(View.GONE, detail.findViewById(R.id.illcase_zixun_no_comment).getVisibility());
        // Opening while logged in stores exactly one history row for user 101 and article 601.
        assertEquals(1, backend.server.find("records", "uid", "101", "aid", "601").size());

        detail.findViewById(R.id.illcase_zixun_comment_num_ll).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(IllcasecommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(601, all.getIntExtra("id", 0));

        // a featured one is tagged
        backend.server.find("articles", "id", "601").get(0).addProperty("isjingpin", 1);
        // read(null) opens a second screen under the same login; a featured article's title gains
        // a leading 精华 tag padded with spaces.
        assertEquals(" 精华 牙周探诊的规范操作", text(read(null), R.id.illcase_zixun_title));
    }

    @Test
    public void likesCollectsReportsAndShares() {
        ZixundetailActivity detail = read(101);
        detail.findViewById(R.id.illcase_zixun_zan_ll).performClick();
        // The count changes to 6 on screen at once, and the server write is polled for afterwards.
        assertEquals("6", text(detail, R.id.illcase_zixun_zannum));
        Backend.waitFor(() -> backend.server.find("articles", "id", "601").get(0).get("goodnum").getAsInt() == 6);
        assertEquals(1, backend.server.find("article_goods", "uid", "101", "aid", "601").size());

        // iv_right opens the share popup, and the same popup's views are clicked in turn below.
        detail.findViewById(R.id.iv_right).performClick();
        PopupWindow share = latestPopup();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.icon_illcase_share_collect).performClick();
        Backend.waitFor(() -> backend.server.find("collects", "uid", "101", "aid", "601").size() == 1);
        share.getContentView().findViewById(R.id.icon_illcase_share_inform).performClick();
        confirmDialog("广告");
        Backend.waitFor(() -> backend.server.find("reports", "uid", "101", "tid", "601").size() == 1);
        assertEquals("广告", backend.server.find("reports", "uid", "101").get(0).get("reporttext").getAsString());
        share.getContentView().findViewById(R.id.icon_illcase_share_href).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts the share URL with id 601 on the clipboard and closes the popup.
        assertEquals("http://www.dentalshare.example/indexshare.html?id=601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isShowing());
        // WeChat goes through its SDK, which answers false without the WeChat app
        detail.findViewById(R.id.iv_right).performClick();
        share.getContentView().findViewById(R.id.wxfriends).performClick();
        // The popup closes even though the SDK call returns false.
        assertFalse(share.isShowing());

        // a second visit shows the like and the collection, and taking them back is stored
        ZixundetailActivity again = read(null);
        // read(null) already waited for a count of 6, but the like button's checked state arrives
        // on its own, so it is polled.
        Backend.waitFor(() -> ((RxShineButton) again.findViewById(R.id.illcase_zixun_zan)).isChecked());
        again.findViewById(R.id.iv_right).performClick();
        // The collect icon's drawable resource shows whether the popup knows about the collection;
        // it switches to the collected image once that state has loaded.
        Backend.waitFor(() -> shadowOf(((android.widget.ImageView) latestPopup().getContentView()
                .findViewById(R.id.icon_illcase_share_collect)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_illcase_share_collected);
        // Collecting again removes the collection, and liking again takes the like back.
        latestPopup().getContentView().findViewById(R.id.icon_illcase_share_collect).performClick();
        again.findViewById(R.id.illcase_zixun_zan_ll).performClick();
        assertEquals("5", text(again, R.id.illcase_zixun_zannum));
        // Both undo writes reach the server asynchronously: the collects row is gone and goodnum
        // returns to 5.
        Backend.waitFor(() -> backend.server.find("collects", "uid", "101").size() == 0
                && backend.server.find("articles", "id", "601").get(0).get("goodnum").getAsInt() == 5);

        // Weibo only when its app is there
        latestPopup().getContentView().findViewById(R.id.icon_illcase_article_sina).performClick();
        // Without a package named com.sina.weibo installed, the Weibo icon starts nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // The package is registered on the shadow package manager, and after that the same click
        // starts WBShareActivity.
        shadowOf(again.getPackageManager()).installPackage(weibo);
        latestPopup().getContentView().findViewById(R.id.icon_illcase_article_sina).performClick();
        Intent toWeibo = shadowOf(again).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), toWeibo.getComponent().getClassName());
        // The share screen receives the article id under mId, along with the title.
        assertEquals(601, toWeibo.getIntExtra("mId", 0));
        assertEquals("牙周探诊的规范操作", toWeibo.getStringExtra("title"));
    }

    @Test
    public void loggedOutLikeAndEmptyReportStoreNothing() {
        ZixundetailActivity detail = read(null);
        // A guest's like starts NewLoginActivity with a gotag deep link back to article 601, and
        // the count stays at 5.
        detail.findViewById(R.id.illcase_zixun_zan_ll).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("comkqcn://news/?id=601", login.getStringExtra("gotag"));
        assertEquals("5", text(detail, R.id.illcase_zixun_zannum));
        assertEquals(View.GONE, detail.findViewById(R.id.illcase_zixun_admin_delete_ll).getVisibility());

        // After this login, read(null) keeps it.
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        ZixundetailActivity reader = read(null);
        reader.findViewById(R.id.iv_right).performClick();
        latestPopup().getContentView().findViewById(R.id.icon_illcase_share_inform).performClick();
        // A report of only spaces keeps the dialog open and stores no row.
        confirmDialog("  ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Backend.waitFor(() -> true);
        assertEquals(0, backend.server.find("reports").size());
        assertEquals(View.GONE, reader.findViewById(R.id.illcase_zixun_admin_delete_ll).getVisibility());
    }

    @Test
    public void anAdminDeletesTheArticle() {
        // Clones user 101 as uid 7 with its own authcode; for this uid the screen shows the delete
        // control that users 101 and guests do not get.
        JsonObject admin = backend.server.find("users", "uid", "101").get(0).deepCopy();
        admin.addProperty("uid", 7);
        admin.addProperty("authcode", "auth-7");
        backend.server.table("users").add(admin);
        ZixundetailActivity detail = read(7);
        View delete = detail.findViewById(R.id.illcase_zixun_admin_delete_ll);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((com.example.yujian.myapplication.utils.MyRxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        // Confirming deletes article 601 on the server and closes the reader.
        Backend.waitFor(detail::isFinishing);
        assertEquals(0, backend.server.find("articles", "id", "601").size());
    }

    @Test
    public void commentsAndRepliesAreStoredAndShown() {
        ZixundetailActivity detail = read(101);
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "讲得很清楚") != null);

        // nothing to send
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        // Sending with an empty box writes nothing, so article 601 still has its two seed
        // comments.
        assertEquals(2, backend.server.find("comments", "artid", "601").size());

        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("学习了");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> row(comments, "学习了") != null);
        // A top-level comment is stored with ffid 0, the article's commend counter goes to 2, and
        // the box is cleared.
        List<JsonObject> mine = backend.server.find("comments", "artid", "601", "sconect", "学习了");
        assertEquals("0", mine.get(0).get("ffid").getAsString());
        assertEquals(2, backend.server.find("articles", "id", "601").get(0).get("commend").getAsInt());
        assertEquals("", text(detail, R.id.illcase_zixun_comment_et));

        // reply to the first comment from its "more" popup
        row(comments, "讲得很清楚").findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        // The reply action puts the name of the comment's author into the reply label above the
        // box.
        latestPopup().getContentView().findViewById(R.id.popupwindow_reply).performClick();
        assertEquals("回复张医生:", text(detail, R.id.illcase_zixun_comment_replytv));
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("同意");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "同意").size() == 1);
        JsonObject reply = backend.server.find("comments", "sconect", "同意").get(0);
        // A reply to comment 901 stores 901 as both ffid and rfid, and the list shows it as "回复
        // 张医生：同意".
        assertEquals("901", reply.get("ffid").getAsString());
        assertEquals("901", reply.get("rfid").getAsString());
        Backend.waitFor(() -> texts(comments).contains("回复 张医生：同意"));

        // report a comment from the same popup
        row(comments, "讲得很清楚").findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        // A comment report goes into the reports table with target "comments" and the comment's id
        // as tid.
        latestPopup().getContentView().findViewById(R.id.popupwindow_report).performClick();
        confirmDialog("不实");
        Backend.waitFor(() -> backend.server.find("reports", "target", "comments", "tid", "901").size() == 1);
    }

    @Test
    public void commentsWithPicturesGoThroughTheGalleryAndThePictureScreen() throws Exception {
        ZixundetailActivity detail = read(101);
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("看图");
        // The picture button starts GalleryActivity while the typed text stays in the detail
        // screen.
        detail.findViewById(R.id.illcase_zixun_comment_uploadimg).performClick();
        Intent toGallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());

        // the gallery picks a picture and uploads it
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // On creation the gallery starts the system picker at once, so its first started intent is
        // ACTION_GET_CONTENT.
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A small temporary file is returned to the gallery as the picker result through a file
        // Uri.
        File picture = File.createTempFile("tooth", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery uploads the file and finishes, and its result lists the server paths under
        // imgaddr; the first upload is /Uploads/comment/1.jpg.
        Backend.waitFor(gallery::isFinishing);
        Intent uploaded = shadowOf(gallery).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("[/Uploads/comment/1.jpg]", uploaded.getStringArrayListExtra("imgaddr").toString());

        // the detail hands text and pictures to the picture comment screen
        shadowOf(detail).receiveResult(toGallery, Activity.RESULT_OK, uploaded);
        // Once the gallery's result reaches the detail screen, it starts PiccommentActivity with
        // the typed text and the path list.
        Intent toPics = shadowOf(detail).getNextStartedActivity();
        assertEquals(PiccommentActivity.class.getName(), toPics.getComponent().getClassName());
        PiccommentActivity pics = Robolectric.buildActivity(PiccommentActivity.class, toPics).setup().get();
        assertEquals("看图", text(pics, R.id.illcase_zixun_comment_et));
        assertEquals(2, ((RecyclerView) pics.findViewById(R.id.illcase_zixun_comment_piclist)).getAdapter().getItemCount());
        // tv_right finishes the picture screen with a result; the comment is not posted yet at
        // that point.
        pics.findViewById(R.id.tv_right).performClick();
        assertTrue(pics.isFinishing());

        // Only when that result reaches the detail screen is the comment posted, with commentpics
        // stored as a JSON array string.
        shadowOf(detail).receiveResult(toPics, Activity.RESULT_OK, shadowOf(pics).getResultIntent());
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "看图").size() == 1);
        assertEquals("[\"/Uploads/comment/1.jpg\"]", backend.server.find("comments", "sconect", "看图").get(0).get("commentpics").getAsString());
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "看图") != null);
        RecyclerView shown = row(comments, "看图").findViewById(R.id.illcase_zixun_comment_content_pics);
        // The row's inner picture list fills asynchronously, so its child count is polled before
        // the click.
        Backend.waitFor(() -> shown.getChildCount() == 1);
        shown.getChildAt(0).findViewById(R.id.illcase_zixun_comment_pic_item).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryshowActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture paths as a serializable extra named pics.
        assertEquals("[/Uploads/comment/1.jpg]", viewer.getSerializableExtra("pics").toString());
    }

    @Test
    public void aGuestReportingTheArticleIsSentToLogIn() {
        ZixundetailActivity detail = read(null);
        detail.findViewById(R.id.iv_right).performClick();
        latestPopup().getContentView().findViewById(R.id.icon_illcase_share_inform).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // A guest's article report goes to login with the same gotag as a guest like.
        assertEquals("comkqcn://news/?id=601", login.getStringExtra("gotag"));
    }
}
