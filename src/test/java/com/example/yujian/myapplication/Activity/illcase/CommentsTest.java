/*
 * Robolectric tests for a post's all-comments screen and a comment's reply-thread screen, run
 * against the in-memory tables of the Backend rule's server (comments, comment_goods, reports,
 * articles, users). Each test optionally logs a user in through all, opens the screen with
 * ZixundetailActivityTest.open, then uses Backend.waitFor to wait until the asynchronously loaded
 * RecyclerView has the rows it needs. Rows are then located by their text with HomeFeedTest.row
 * and clicked. Assertions check both what the list shows and the server rows each click changed.
 * The class runs under a tall-screen qualifier.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.confirmDialog;
import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.latestPopup;
import static com.example.yujian.myapplication.Activity.illcase.ZixundetailActivityTest.open;
import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.row;
import static com.example.yujian.myapplication.Fragment.illcase.HomeFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All comments of a post and a comment's replies, with like, report and delete (D8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentsTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * A null uid skips logging in, so the login stored in preferences decides who is reading. The
     * guest test clears that stored login before calling this with null.
     */
    private IllcasecommentActivity all(Integer uid, int article) {
        if (uid != null) {
            backend.logIn(RuntimeEnvironment.getApplication(), uid);
        }
        return open(IllcasecommentActivity.class, article, null);
    }

    /**
     * findViewById's generic return is narrowed to TextView here, so callers can read getText()
     * directly.
     */
    private static TextView in(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void allCommentsListHotAndNewWithLikesAndReports() {
        // User 102 reads post 601. The delete check later relies on 102 being the post's author.
        IllcasecommentActivity screen = all(102, 601);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        // Post 601 shows two rows: the first carries the hot-section title and the second carries
        // the new-section title.
        Backend.waitFor(() -> list.getChildCount() == 2);
        // the liked comment is both the hot one and the newest one
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.illcase_zixun_allcomment_hot_title).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.illcase_zixun_allcomment_new_title).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("讲得很清楚", in(first, R.id.illcase_zixun_comment_content).getText().toString());
        // The reply is rendered inside its parent comment's row, so the row's texts include it.
        Backend.waitFor(() -> texts(first).contains("回复 张医生：谢谢支持"));

        // Liking toggles. One tap raises the count from 2 to 3 and writes goodnum 3 on server
        // comment 901. A second tap brings the count back to 2 and leaves no comment_goods row at
        // all.
        first.findViewById(R.id.illcase_zixun_comment_zan_ll).performClick();
        Backend.waitFor(() -> in(first, R.id.illcase_zixun_comment_zannum).getText().toString().equals("3"));
        assertEquals(3, backend.server.find("comments", "id", "901").get(0).get("goodnum").getAsInt());
        first.findViewById(R.id.illcase_zixun_comment_zan_ll).performClick();
        Backend.waitFor(() -> in(first, R.id.illcase_zixun_comment_zannum).getText().toString().equals("2"));
        assertEquals(0, backend.server.find("comment_goods").size());

        // Reporting goes through three steps: the row's "more" button opens a popup, the popup's
        // report item opens a dialog, and confirmDialog is given the reason text. The server must
        // then hold exactly one reports row for comment 901 by user 102.
        first.findViewById(R.id.illcase_zixun_comment_domore_ll).performClick();
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.illcase_zixun_comment_domore_report).performClick();
        confirmDialog("辱骂");
        Backend.waitFor(() -> backend.server.find("reports", "target", "comments", "tid", "901", "uid", "102").size() == 1);

        // the post's author may delete any comment on it; its replies go too
        View delete = first.findViewById(R.id.illcase_zixun_comment_delete_ll);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((MyRxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        // Deleting comment 901 also removes its reply 902, so article 601 is left with no comments
        // and its commend count drops to 0.
        Backend.waitFor(() -> backend.server.find("comments", "artid", "601").isEmpty());
        assertEquals(0, backend.server.find("articles", "id", "601").get(0).get("commend").getAsInt());
    }

    @Test
    public void anotherReaderCannotDeleteAndMustLogInToLike() {
        // User 103 is a copy of user 101 with its own uid and authcode added to the users table,
        // so all(103, …) logs in as a separate reader.
        JsonObject reader = backend.server.find("users", "uid", "101").get(0).deepCopy();
        reader.addProperty("uid", 103);
        reader.addProperty("authcode", "auth-103");
        backend.server.table("users").add(reader);
        IllcasecommentActivity screen = all(103, 603);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> row(list, "骨量够吗？") != null);
        View comment = row(list, "骨量够吗？");
        assertEquals(View.GONE, comment.findViewById(R.id.illcase_zixun_comment_delete_ll).getVisibility());

        // Clearing the stored "userinfo" preference logs out, so the next screen opens as a guest.
        com.vondear.rxtools.RxSPTool.clearPreference(RuntimeEnvironment.getApplication(), "userinfo", null);
        IllcasecommentActivity guest = all(null, 603);
        RecyclerView guestList = guest.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> row(guestList, "骨量够吗？") != null);
        // A guest's like does not reach the server. Instead it starts the login screen with a
        // "gotag" that points back at case 603, and comment 903's goodnum stays at 1.
        row(guestList, "骨量够吗？").findViewById(R.id.illcase_zixun_comment_zan_ll).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("comkqcn://illcase/?id=603", login.getStringExtra("gotag"));
        assertEquals(1, backend.server.find("comments", "id", "903").get(0).get("goodnum").getAsInt());
    }

    /** Writes a new comment on the all-comments screen and waits for it in the list. */
    private static void writeComment(IllcasecommentActivity screen, RecyclerView list, String text) {
        // The compose box must be opened first; only then are the comment field and send button
        // used.
        screen.findViewById(R.id.illcase_zixun_write_comment).performClick();
        ((EditText) screen.findViewById(R.id.illcase_zixun_comment_et)).setText(text);
        screen.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> row(list, text) != null);
    }

    @Test
    public void newCommentsAndRepliesFromTheAllCommentsScreen() {
        IllcasecommentActivity screen = all(102, 601);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> list.getChildCount() == 2);

        writeComment(screen, list, "补充一点");
        // A comment written from the screen's own input is top-level, which the server stores as
        // ffid "0".
        assertEquals("0", backend.server.find("comments", "sconect", "补充一点").get(0).get("ffid").getAsString());

        // reply to a comment by tapping its text
        View first = row(list, "讲得很清楚");
        // Tapping a comment's text makes the next send a reply to it, so the new row is stored
        // with ffid "901".
        first.findViewById(R.id.illcase_zixun_comment_content).performClick();
        ((EditText) screen.findViewById(R.id.illcase_zixun_comment_et)).setText("再补充");
        screen.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "再补充").size() == 1);
        assertEquals("901", backend.server.find("comments", "sconect", "再补充").get(0).get("ffid").getAsString());
    }

    @Test
    public void replyThreadListsLikesAndDeletesReplies() {
        // Three replies to comment 901 are added as copies of reply 902, with ids 910, 911 and 912
        // and later puttimes. With 902, that makes four replies in the thread.
        for (int i = 0; i < 3; i++) {
            JsonObject reply = backend.server.find("comments", "id", "902").get(0).deepCopy();
            reply.addProperty("id", 910 + i);
            reply.addProperty("sconect", "第" + i + "条回复");
            reply.addProperty("puttime", 1780001200 + i);
            backend.server.table("comments").add(reply);
        }
        IllcasecommentActivity screen = all(101, 601);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> row(list, "讲得很清楚") != null);
        // With four replies under comment 901, the row shows the "more replies" link.
        TextView more = row(list, "讲得很清楚").findViewById(R.id.illcase_zixun_comment_morereply);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplylistActivity.class.getName(), thread.getComponent().getClassName());
        // The reply thread is started with the parent comment's id and the article id as int
        // extras.
        assertEquals(901, thread.getIntExtra("id", 0));
        assertEquals(601, thread.getIntExtra("artid", 0));

        // The thread screen is built from the captured intent, just as the system would start it.
        ReplylistActivity replies = Robolectric.buildActivity(ReplylistActivity.class, thread).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.illcase_zixun_reply_list);
        // Four rows: reply 902 plus the three copies 910 to 912.
        Backend.waitFor(() -> replyList.getChildCount() == 4);
        View reply = row(replyList, "回复 张医生：谢谢支持");
        // User 101 likes reply 902. The count shows 1, and the server holds one comment_goods row
        // for uid 101 and cid 902.
        reply.findViewById(R.id.illcase_zixun_comment_zan).performClick();
        Backend.waitFor(() -> in(reply, R.id.illcase_zixun_comment_zannum).getText().toString().equals("1"));
        assertEquals(1, backend.server.find("comment_goods", "uid", "101", "cid", "902").size());

        // 101 is not the writer of the reply, 102 is: only the writer (or the post's author, or an admin) deletes it
        assertEquals(View.GONE, reply.findViewById(R.id.illcase_zixun_reply_delete_ll).getVisibility());
        // Reopening the same thread as user 102, the replies' writer, shows each reply's delete
        // button.
        backend.logIn(RuntimeEnvironment.getApplication(), 102);
        ReplylistActivity writer = Robolectric.buildActivity(ReplylistActivity.class, thread).setup().get();
        RecyclerView writerList = writer.findViewById(R.id.illcase_zixun_reply_list);
        Backend.waitFor(() -> row(writerList, "回复 张医生：第2条回复") != null);
        // "第2条回复" is the copy made with i = 2, so it has id 912.
        row(writerList, "回复 张医生：第2条回复").findViewById(R.id.illcase_zixun_reply_delete_ll).performClick();
        ((MyRxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        Backend.waitFor(() -> backend.server.find("comments", "id", "912").isEmpty());
        // Article 601 started with comments 901 and 902. Adding 910 to 912 makes 5, and deleting
        // 912 leaves 4.
        assertEquals(4, backend.server.find("comments", "artid", "601").size());
    }

    @Test
    public void openedFromACommentNoticeLooksForThatComment() {
        backend.logIn(RuntimeEnvironment.getApplication(), 102);
        // This intent carries the article in "id" and the comment to find in "positionid", the
        // same extras a comment notice opens the screen with.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), IllcasecommentActivity.class);
        notice.putExtra("id", 601);
        notice.putExtra("positionid", 901);
        IllcasecommentActivity found = Robolectric.buildActivity(IllcasecommentActivity.class, notice).setup().get();
        RecyclerView list = found.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> row(list, "讲得很清楚") != null);
        // When comment 901 exists, it is listed and no toast is shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The same intent is reused with an id that no comment has, so the screen must show the
        // deleted-comment toast.
        notice.putExtra("positionid", 999);
        IllcasecommentActivity gone = Robolectric.buildActivity(IllcasecommentActivity.class, notice).setup().get();
        Backend.waitFor(() -> "评论被删除了！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyToANewCommentShowsUnderIt() {
        IllcasecommentActivity screen = all(102, 601);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> list.getChildCount() == 2);
        writeComment(screen, list, "补充一点");

        // Replying to the comment just written works the same way as replying to a loaded one. The
        // reply row is prefixed with the parent's writer name and shows up under that comment's
        // row.
        row(list, "补充一点").findViewById(R.id.illcase_zixun_comment_content).performClick();
        ((EditText) screen.findViewById(R.id.illcase_zixun_comment_et)).setText("同感");
        screen.findViewById(R.id.illcase_zixun_subcomment).performClick();
        Backend.waitFor(() -> backend.server.find("comments", "sconect", "同感").size() == 1);
        Backend.waitFor(() -> texts(row(list, "补充一点")).contains("回复 李医生：同感"));
    }

    @Test
    public void cancellingTheNicknameDialogLeavesTheSendButtonUsable() {
        // User 104 is a copy of user 101 with its own uid, authcode, username and isapprove. For
        // this user, pressing send opens a nickname dialog instead of posting.
        JsonObject unnamed = backend.server.find("users", "uid", "101").get(0).deepCopy();
        unnamed.addProperty("uid", 104);
        unnamed.addProperty("authcode", "auth-104");
        unnamed.addProperty("username", "KQCN7A2B");
        unnamed.addProperty("isapprove", 1);
        backend.server.table("users").add(unnamed);
        IllcasecommentActivity screen = all(104, 601);
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_comment_newlist);
        Backend.waitFor(() -> list.getChildCount() == 2);
        screen.findViewById(R.id.illcase_zixun_write_comment).performClick();
        ((EditText) screen.findViewById(R.id.illcase_zixun_comment_et)).setText("补充一点");
        View send = screen.findViewById(R.id.illcase_zixun_subcomment);
        send.performClick();
        RxDialogEditSureCancel nickname = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(nickname.isShowing());
        // After the dialog's sure button is pressed, the send button must still accept clicks.
        nickname.getSureView().performClick();
        assertTrue(send.isClickable());
    }
}
