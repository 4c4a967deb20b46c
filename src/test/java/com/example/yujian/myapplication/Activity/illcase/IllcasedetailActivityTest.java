/*
 * Robolectric tests that open the case screen and check it against the server tables held by the
 * Backend rule. Each test first seeds or edits rows in those tables, such as extra comments,
 * replies or a featured flag. It then opens the screen, waits for the asynchronous loads, clicks
 * through the UI, and asserts both on the views and on the rows the server ends up with. read()
 * logs in as user 102 and opens case 603. Because the screen loads once when opened, any table
 * changes a test needs must be made before read() is called. The open, text, latestPopup, row and
 * texts helpers come from the two other test classes imported statically.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.latestPopup;
import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.open;
import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.text;
import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.row;
import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a case (D5) and commenting on it (D7): first five comments, their replies, pictures and the "more" popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class IllcasedetailActivityTest {

    /**
     * JUnit builds a fresh test instance for every test method, so each test starts with its own
     * Backend and its own tables.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The login has to come before open() so that the screen's requests are made as user 102; the
     * guest test skips this step on purpose.
     */
    private IllcasedetailActivity read() {
        backend.logIn(RuntimeEnvironment.getApplication(), 102);
        IllcasedetailActivity detail = open(IllcasedetailActivity.class, 603, "后牙区种植修复一例");
        // The "200阅读" read count is used as the sign that the case has finished loading, and every
        // assertion after read() relies on that.
        Backend.waitFor(() -> text(detail, R.id.tv_zixun_num).equals("200阅读"));
        return detail;
    }

    /** User 102 answers comment 903 with "够的". */
    private void replyToTheFirstComment() {
        // deepCopy gives a separate row, so setting its fields leaves comment 903 untouched.
        // Setting both ffid and rfid to 903 makes this a reply to the top-level comment itself.
        JsonObject reply = backend.server.find("comments", "id", "903").get(0).deepCopy();
        reply.addProperty("id", 904);
        reply.addProperty("ffid", 903);
        reply.addProperty("rfid", 903);
        reply.addProperty("sendid", 102);
        reply.addProperty("sconect", "够的");
        backend.server.table("comments").add(reply);
    }

    @Test
    public void readsTheCaseStepsAndCommentsWithPicturesAndReplies() {
        // The reply has to be in the table before read(), since the comment list is fetched only
        // when the screen opens.
        replyToTheFirstComment();
        IllcasedetailActivity detail = read();
        assertEquals("后牙区种植修复一例", text(detail, R.id.illcase_zixun_title));
        // The count stays at 1 even though reply 904 exists, so replies are not counted in this
        // number.
        assertEquals("1", text(detail, R.id.illcase_zixun_comment_num));
        // The WebView content is read back through the shadow's last loaded data and
        // Base64-decoded into the HTML of the case steps.
        String page = new String(Base64.decode(shadowOf((WebView) detail.findViewById(R.id.illcase_zixun_info)).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(page.contains("术前检查</span></p><p>下颌第一磨牙缺失。</p>"));
        assertTrue(page.contains("术后总结"));
        // Opening the case as a logged-in user leaves exactly one "records" row for user 102 and
        // article 603.
        assertEquals(1, backend.server.find("records", "uid", "102", "aid", "603").size());

        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "骨量够吗？") != null && row(comments, "够的") != null);
        View comment = row(comments, "骨量够吗？");
        // With only one top-level comment, the link to all comments stays hidden. Compare
        // showsFiveCommentsAndLinksToAllOfThem, where seven comments make it visible.
        assertEquals(View.GONE, detail.findViewById(R.id.illcase_zixun_comment_more).getVisibility());

        // its picture opens the viewer at that picture
        RecyclerView pics = comment.findViewById(R.id.illcase_zixun_comment_content_pics);
        // The picture list inside the comment row fills after the row itself appears, so it needs
        // its own wait.
        Backend.waitFor(() -> pics.getChildCount() == 1);
        pics.getChildAt(0).findViewById(R.id.illcase_zixun_comment_pic_item).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryshowActivity.class.getName(), show.getComponent().getClassName());
        GalleryshowActivity viewer = Robolectric.buildActivity(GalleryshowActivity.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.galleryshow_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // a like on a comment counts on the server
        comment.findViewById(R.id.illcase_zixun_comment_zan_ll).performClick();
        // The wait for goodnum 2 means a single click raised the server's count by one; the label
        // then shows the same value.
        Backend.waitFor(() -> backend.server.find("comments", "id", "903").get(0).get("goodnum").getAsInt() == 2);
        assertEquals("2", ((android.widget.TextView) comment.findViewById(R.id.illcase_zixun_comment_zannum)).getText().toString());

        // a featured one is tagged
        backend.server.find("articles", "id", "603").get(0).addProperty("isjingpin", 1);
        // A second read() opens a new screen, so the isjingpin flag set just above is picked up
        // and the title gains the " 精华 " prefix.
        assertEquals(" 精华 后牙区种植修复一例", text(read(), R.id.illcase_zixun_title));
    }

    @Test
    public void repliesFromTheMorePopupAndNewComments() {
        IllcasedetailActivity detail = read();
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "骨量够吗？") != null);
        row(comments, "骨量够吗？").findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.illcase_zixun_comment_domore_reply).performClick();
        // Choosing reply in the popup sets the reply label from the author of the comment, 张医生.
        assertEquals("回复张医生:", text(detail, R.id.illcase_zixun_comment_replytv));
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("骨量充足");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "骨量充足").size() == 1);
        // A reply stores the id of its top-level comment in ffid.
        assertEquals("903", backend.server.find("comments", "sconect", "骨量充足").get(0).get("ffid").getAsString());
        Backend.waitFor(() -> row(comments, "回复 张医生：骨量充足") != null);

        // reporting from the same popup
        row(comments, "骨量够吗？").findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        latestPopup().getContentView().findViewById(R.id.illcase_zixun_comment_domore_report).performClick();
        // confirmDialog picks "无关" as the report reason. The report is then filed against table
        // "comments", row 903.
        ZixundetailActivityTest.confirmDialog("无关");
        Backend.waitFor(() -> backend.server.find("reports", "target", "comments", "tid", "903").size() == 1);

        // touching the comment box starts a new comment, which goes first
        detail.findViewById(R.id.illcase_zixun_write_comment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("", text(detail, R.id.illcase_zixun_comment_replytv));
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("很好的病例");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> comments.getChildCount() > 0 && row(comments, "很好的病例") == comments.getChildAt(0));
        // ffid "0" is how a top-level comment is stored, as opposed to 903 for the reply above.
        assertEquals("0", backend.server.find("comments", "sconect", "很好的病例").get(0).get("ffid").getAsString());
    }

    @Test
    public void theFirstCommentOnACaseShowsUnderIt() {
        // Removing comment 903 leaves case 603 with no comments, so the empty-state view should
        // appear.
        backend.server.table("comments").remove(backend.server.find("comments", "id", "903").get(0));
        IllcasedetailActivity detail = read();
        View none = detail.findViewById(R.id.illcase_zixun_no_comment);
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("第一条评论");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "第一条评论") != null);
        assertEquals(View.GONE, none.getVisibility());
        // Exactly one row for the article shows that the send created a single top-level comment.
        assertEquals(1, backend.server.find("comments", "artid", "603").size());
    }

    @Test
    public void viewAllRepliesOpensTheCommentsThread() {
        // Four replies to 903 are added, with ids 930 to 933 and texts "回复0" to "回复3".
        for (int i = 0; i < 4; i++) {
            JsonObject reply = backend.server.find("comments", "id", "903").get(0).deepCopy();
            reply.addProperty("id", 930 + i);
            reply.addProperty("ffid", 903);
            reply.addProperty("rfid", 903);
            reply.addProperty("sconect", "回复" + i);
            backend.server.table("comments").add(reply);
        }
        IllcasedetailActivity detail = read();
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "骨量够吗？") != null);
        TextView viewAll = row(comments, "骨量够吗？").findViewById(R.id.dynamic_comment_reply_viewall);
        // The label reports all four replies, and clicking it opens the full thread instead of
        // expanding inline.
        assertEquals("查看全部回复(共4条)", viewAll.getText().toString());
        viewAll.performClick();
        Intent thread = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplylistActivity.class.getName(), thread.getComponent().getClassName());
        ReplylistActivity replies = Robolectric.buildActivity(ReplylistActivity.class, thread).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.illcase_zixun_reply_list);
        Backend.waitFor(() -> row(replyList, "回复 张医生：回复3") != null);
        // The thread lists exactly the four seeded replies, and each shows as "回复 张医生：" followed
        // by its text.
        assertEquals(4, replyList.getAdapter().getItemCount());
    }

    @Test
    public void showsFiveCommentsAndLinksToAllOfThem() {
        // Six extra top-level comments are added, with ids 920 to 925, no pictures and puttime
        // values 1780003000 to 1780003005. Together with 903 that makes seven comments.
        for (int i = 0; i < 6; i++) {
            JsonObject more = backend.server.find("comments", "id", "903").get(0).deepCopy();
            more.addProperty("id", 920 + i);
            more.addProperty("sconect", "评论" + i);
            more.addProperty("commentpics", "[]");
            more.addProperty("puttime", 1780003000 + i);
            backend.server.table("comments").add(more);
        }
        IllcasedetailActivity detail = read();
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> comments.getChildCount() == 5);
        assertEquals(5, comments.getAdapter().getItemCount());
        // Only five of the seven are shown, and comment 903 is not among them.
        assertEquals(null, row(comments, "骨量够吗？"));
        View more = detail.findViewById(R.id.illcase_zixun_comment_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(IllcasecommentActivity.class.getName(), all.getComponent().getClassName());
        // The full comment list receives the article id 603 under the "id" extra.
        assertEquals(603, all.getIntExtra("id", 0));
        List<JsonObject> stored = backend.server.find("comments", "artid", "603");
        // All seven comments still exist on the server; the limit of five applies only to the
        // screen.
        assertEquals(7, stored.size());
    }

    @Test
    public void answersAReplyUnderItsCommentAfterANewComment() {
        replyToTheFirstComment();
        // Comment 906 is a copy of 903 with no pictures and a puttime 100 lower, so the screen has
        // a second comment row besides 903.
        JsonObject older = backend.server.find("comments", "id", "903").get(0).deepCopy();
        older.addProperty("id", 906);
        older.addProperty("sconect", "术后多久复查？");
        older.addProperty("commentpics", "[]");
        older.addProperty("puttime", older.get("puttime").getAsLong() - 100);
        backend.server.table("comments").add(older);
        IllcasedetailActivity detail = read();
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "够的") != null && row(comments, "术后多久复查？") != null);
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("很好的病例");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        // The new comment takes the first row, which shifts the rows of 903 and 906 down before
        // the reply below is sent.
        Backend.waitFor(() -> comments.getChildCount() > 0 && row(comments, "很好的病例") == comments.getChildAt(0));

        // the reply's own button answers that reply, under its comment
        RecyclerView replies = row(comments, "骨量够吗？").findViewById(R.id.dynamic_comment_content);
        // The only reply under 903 is 904, written by user 102, so its own reply button addresses
        // 李医生 rather than the comment's author.
        replies.getChildAt(0).findViewById(R.id.dynamic_comment_reply_to).performClick();
        assertEquals("回复李医生:", text(detail, R.id.illcase_zixun_comment_replytv));
        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("骨量足够");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "骨量足够").size() == 1);
        JsonObject sent = backend.server.find("comments", "sconect", "骨量足够").get(0);
        // Answering a reply stores that reply's id in rfid, while ffid still points to the
        // top-level comment. Here that gives rfid 904 and ffid 903.
        assertEquals("904", sent.get("rfid").getAsString());
        assertEquals("903", sent.get("ffid").getAsString());
        Backend.waitFor(() -> texts(row(comments, "骨量够吗？")).stream().anyMatch(t -> t.endsWith("骨量足够")));
        // Both checks confirm that the new reply appears only under 903's row and not under rows
        // that were shifted by the earlier insert.
        assertFalse(texts(row(comments, "很好的病例")).stream().anyMatch(t -> t.endsWith("骨量足够")));
        assertFalse(texts(row(comments, "术后多久复查？")).stream().anyMatch(t -> t.endsWith("骨量足够")));
    }

    @Test
    public void aGuestReportingACommentIsSentToLogIn() {
        // No login here, so the screen is used as a guest.
        IllcasedetailActivity detail = open(IllcasedetailActivity.class, 603, "后牙区种植修复一例");
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "骨量够吗？") != null);
        row(comments, "骨量够吗？").findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        latestPopup().getContentView().findViewById(R.id.illcase_zixun_comment_domore_report).performClick();
        ZixundetailActivityTest.confirmDialog("无关");
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The guest's report is not sent: the login screen opens instead and the reports table
        // stays empty.
        assertEquals(0, backend.server.find("reports").size());
    }

    @Test
    public void aTextCommentAfterAPictureCommentHasNoPictures() {
        IllcasedetailActivity detail = read();
        detail.findViewById(R.id.illcase_zixun_comment_uploadimg).performClick();
        Intent toGallery = shadowOf(detail).getNextStartedActivity();
        // This stands in for the gallery's answer: an "imgaddr" list holding one uploaded path.
        Intent uploaded = new Intent().putStringArrayListExtra("imgaddr", new ArrayList<>(Arrays.asList("/Uploads/comment/1.jpg")));
        shadowOf(detail).receiveResult(toGallery, Activity.RESULT_OK, uploaded);
        // After the upload, the screen opens the picture-comment screen, whose tv_right sends the
        // text. Its result is then handed back to the case screen.
        Intent toPics = shadowOf(detail).getNextStartedActivity();
        PiccommentActivity pics = Robolectric.buildActivity(PiccommentActivity.class, toPics).setup().get();
        ((EditText) pics.findViewById(R.id.illcase_zixun_comment_et)).setText("看片子");
        pics.findViewById(R.id.tv_right).performClick();
        shadowOf(detail).receiveResult(toPics, Activity.RESULT_OK, shadowOf(pics).getResultIntent());
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "看片子").size() == 1);
        // commentpics is stored as a JSON array of the uploaded paths.
        assertEquals("[\"/Uploads/comment/1.jpg\"]", backend.server.find("comments", "sconect", "看片子").get(0).get("commentpics").getAsString());
        RecyclerView comments = detail.findViewById(R.id.illcase_zixun_comment_list);
        Backend.waitFor(() -> row(comments, "看片子") != null);

        ((EditText) detail.findViewById(R.id.illcase_zixun_comment_et)).setText("再补充一句");
        detail.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "再补充一句").size() == 1);
        // "[]" shows that the picture list from the earlier comment is not carried over to the
        // next text comment.
        assertEquals("[]", backend.server.find("comments", "sconect", "再补充一句").get(0).get("commentpics").getAsString());
    }
}
