/*
 * Robolectric tests for NotificationsActivity's notices tab and private-message tab, the typed
 * lists it opens (comments, likes, hot), the conversation screen, and the unread badge on
 * OrderStateActivity. Every test starts logged in as user 101 through the @Before, and one test
 * then clears that login. open chooses the starting tab with the "page" extra. tab finds a
 * fragment's view by the fragment's class. dot reads a badge's private mShowCircle flag by
 * reflection. notice reads a row of the server's notifications table so tests can follow its
 * isread value. Taps, text reads and the next started activity come from the OrderScreens helpers.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.SocketMessageActivity;
import com.example.yujian.myapplication.Activity.store.OrderStateActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.NotificationFragment;
import com.example.yujian.myapplication.Fragment.SocketlistFragment;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;
import com.vondear.rxtools.RxSPTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;


import static com.example.yujian.myapplication.OrderScreens.click;
import static com.example.yujian.myapplication.OrderScreens.next;
import static com.example.yujian.myapplication.OrderScreens.post;
import static com.example.yujian.myapplication.OrderScreens.row;
import static com.example.yujian.myapplication.OrderScreens.tap;
import static com.example.yujian.myapplication.OrderScreens.text;
import static com.example.yujian.myapplication.OrderScreens.toast;
import static com.example.yujian.myapplication.OrderScreens.withText;
import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification centre (notices, typed lists, unread badge) and the private-message list and conversation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend.logIn(context, 101);
    }

    private NotificationsActivity open(int page) {
        Intent intent = new Intent(context, NotificationsActivity.class).putExtra("page", page);
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    /**
     * Fails with an AssertionError rather than returning null when no fragment of that class is
     * attached.
     */
    private static View tab(NotificationsActivity screen, Class<? extends Fragment> kind) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + kind);
    }

    /**
     * getField's generic return is unboxed to boolean here, so the field must be present on the
     * view passed in.
     */
    private static boolean dot(View view) {
        return ReflectionHelpers.getField(view, "mShowCircle");
    }

    private JsonObject notice(int id) {
        return backend.server.find("notifications", "id", String.valueOf(id)).get(0);
    }

    @Test
    public void noticesAreListedFromTheCacheAndOpenedMarkedReadAndAllRead() {
        NotificationsActivity screen = open(0);
        View notices = tab(screen, NotificationFragment.class);
        RecyclerView list = notices.findViewById(R.id.list);
        // The adapter count and the header's comment text can fill at different times, so the test
        // waits for both.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2
                && text(notices, R.id.notification_text_comment).length() > 0);
        assertEquals("李医生：这个病例处理得很好", text(notices, R.id.notification_text_comment));
        assertEquals("李医生：赞了你", text(notices, R.id.notification_text_zan));
        assertEquals("你的文章被选为热门文章", text(notices, R.id.notification_text_hot));
        assertTrue(dot(notices.findViewById(R.id.notification_icon_comment)));
        assertFalse(dot(notices.findViewById(R.id.notification_icon_zan)));
        assertEquals("课程通知", text(row(list, 0), R.id.notification_message_name));
        assertEquals("系统消息", text(row(list, 1), R.id.notification_message_name));
        // Row 0 is unread, so its read marker is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.notification_message_read).getVisibility());

        // Tapping row 0 opens the in-app web page with that notice's URL, and notice 2's isread
        // later becomes 2. Tapping row 1 opens the message-detail screen, and notice 1's isread
        // stays 1.
        tap(row(list, 0));
        Activitywebviewtest page = next(screen, Activitywebviewtest.class);
        assertEquals("http://x.lessons.example/live/31", page.getIntent().getStringExtra("url"));
        Backend.waitFor(() -> notice(2).get("isread").getAsInt() == 2);
        tap(row(list, 1));
        MessageinfoActivity info = next(screen, MessageinfoActivity.class);
        assertEquals("系统将于12月20日凌晨维护两小时", text(info.getWindow().getDecorView(), R.id.notification_message_content));
        assertEquals(1, notice(1).get("isread").getAsInt());

        // "Mark all read" shows a toast and clears the comment dot at once. Server notice 4
        // reaches isread 2 asynchronously, and row 0's read marker then shows.
        click(screen.mRxTitle, "全部已读");
        assertEquals("已全部已读", toast());
        assertFalse(dot(notices.findViewById(R.id.notification_icon_comment)));
        Backend.waitFor(() -> notice(4).get("isread").getAsInt() == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.notification_message_read).getVisibility());
    }

    @Test
    public void typedListsOpenAndAreMarkedReadOnLeavingAndTheStoreBadgeFollowsTheUnreadState() {
        // While unread notices exist, the badge on the store's order screen shows its dot.
        Activity orders = Robolectric.buildActivity(OrderStateActivity.class).setup().get();
        View badge = orders.findViewById(R.id.notification_top_message);
        Backend.waitFor(() -> dot(badge));

        NotificationsActivity screen = open(0);
        View notices = tab(screen, NotificationFragment.class);
        Backend.waitFor(() -> text(notices, R.id.notification_text_comment).length() > 0);
        tap(notices.findViewById(R.id.notification_comment_root));
        CommentActivity comments = next(screen, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("李医生", text(row(list, 0), R.id.notification_comment_name));
        assertEquals("这个病例处理得很好", text(row(list, 0), R.id.notification_comment_content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_notify_status).getVisibility());
        // Leaving the comment list sets RESULT_OK and marks only notice 4 read, so notice 2 stays
        // at isread 1.
        comments.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        Backend.waitFor(() -> notice(4).get("isread").getAsInt() == 2);
        assertEquals(1, notice(2).get("isread").getAsInt());
        tap(notices.findViewById(R.id.notification_zan_root));
        RecyclerView likes = next(screen, ZanActivity.class).findViewById(R.id.list);
        Backend.waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() == 1);
        assertEquals("种植体周围炎的处理", text(row(likes, 0), R.id.notification_comment_art_title));
        tap(notices.findViewById(R.id.notification_hot_root));
        RecyclerView hot = next(screen, HotActivity.class).findViewById(R.id.list);
        Backend.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        assertEquals("前牙美学修复一例", text(row(hot, 0), R.id.notification_comment_art_title));

        // After "mark all read", a newly built order screen shows no dot. The server's unread
        // endpoint answers "0" for this user.
        click(screen.mRxTitle, "全部已读");
        Backend.waitFor(() -> notice(2).get("isread").getAsInt() == 2);
        Activity later = Robolectric.buildActivity(OrderStateActivity.class).setup().get();
        View laterBadge = later.findViewById(R.id.notification_top_message);
        // Idling the main looper runs the badge updates the new screen posted, before the dot is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dot(laterBadge));
        assertEquals("0", post(backend, "/Toaddmessage/messageisread", "code=auth-101"));
    }

    @Test
    public void conversationOpensFromTheMessageListSendsAndIsDeletedForThisUserOnly() {
        // Page 1 opens on the private-message tab.
        NotificationsActivity screen = open(1);
        RecyclerView chats = tab(screen, SocketlistFragment.class).findViewById(R.id.VideoListR);
        Backend.waitFor(() -> chats.getAdapter().getItemCount() == 1);
        assertEquals("李医生", text(row(chats, 0), R.id.user_nickname));
        assertEquals("好的，谢谢", text(row(chats, 0), R.id.user_desc));
        assertEquals(View.VISIBLE, row(chats, 0).findViewById(R.id.no_read).getVisibility());

        tap(row(chats, 0));
        SocketMessageActivity chat = next(screen, SocketMessageActivity.class);
        assertEquals("102", chat.getIntent().getStringExtra("uid"));
        RecyclerView messages = chat.findViewById(R.id.socket_message_list);
        Backend.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 3);
        // Rows 1 and 2 differ in which side's avatar they show; the test expects row 1 with the
        // right avatar visible and row 2 without.
        assertEquals(View.VISIBLE, row(messages, 1).findViewById(R.id.socket_message_right_avatar).getVisibility());
        assertEquals(View.GONE, row(messages, 2).findViewById(R.id.socket_message_right_avatar).getVisibility());
        // An empty message is not sent; only a toast is shown.
        tap(chat.findViewById(R.id.socket_message_send));
        assertEquals("请输入内容", toast());
        ((android.widget.EditText) chat.findViewById(R.id.socket_message_et)).setText("收到");
        tap(chat.findViewById(R.id.socket_message_send));
        // The three loaded messages plus the one just sent make 4.
        Backend.waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("收到", text(row(messages, 3), R.id.socket_message_text));

        // Reopening the tab shows the latest message as the preview and no unread marker.
        NotificationsActivity again = open(1);
        RecyclerView updated = tab(again, SocketlistFragment.class).findViewById(R.id.VideoListR);
        Backend.waitFor(() -> updated.getAdapter().getItemCount() == 1 && text(row(updated, 0), R.id.user_desc).equals("收到"));
        assertEquals(View.GONE, row(updated, 0).findViewById(R.id.no_read).getVisibility());
        // A long press asks for confirmation, and "是的" removes the conversation from the adapter
        // at once. On the server the list becomes empty for user 101 only, while user 102 still
        // sees the message.
        row(updated, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
        assertEquals(0, updated.getAdapter().getItemCount());
        Backend.waitFor(() -> post(backend, "/Websocket/index/pageno/1", "code=auth-101").contains("\"listdata\":[]"));
        assertTrue(post(backend, "/Websocket/index/pageno/1", "code=auth-102").contains("收到"));

        NotificationsActivity emptied = open(1);
        View list = tab(emptied, SocketlistFragment.class);
        Backend.waitFor(() -> withText(list, "暂无消息") != null);
        assertNotNull(withText(list, "暂无消息"));
    }

    @Test
    public void loggedOutTheCentreListsOnlyNoticesSentToEveryone() {
        // Storing an empty "userinfo" logs out. The notices tab then lists one notice and hides
        // the login info, and the message tab shows its empty text.
        RxSPTool.putContent(context, "userinfo", "");
        NotificationsActivity screen = open(0);
        View notices = tab(screen, NotificationFragment.class);
        RecyclerView list = notices.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, notices.findViewById(R.id.notification_login_info).getVisibility());
        assertEquals("系统将于12月20日凌晨维护两小时", text(row(list, 0), R.id.notification_message_content));
        assertNotNull(withText(tab(screen, SocketlistFragment.class), "暂无消息"));
    }

    @Test
    public void likesAndHotListsLoadOnAPullAfterTheirFirstLoadFailed() {
        // down starts true, so the first load of both screens fails. The test waits until at least
        // two calls have failed before restoring the path.
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger failed = backend.cut("/Toaddmessage/togetonetypemessage", down);
        Activity likes = Robolectric.buildActivity(ZanActivity.class).setup().get();
        Activity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
        Backend.waitFor(() -> failed.get() >= 2);
        Backend.restore(down, failed);

        for (Activity screen : new Activity[]{likes, hot}) {
            View pull = screen.findViewById(R.id.refresh);
            // An 800-pixel pull on each screen's refresh view must load the list that failed to
            // load the first time.
            pull(pull, 800);
            RecyclerView list = screen.findViewById(R.id.list);
            Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        }
        assertEquals("种植体周围炎的处理", text(row(likes.findViewById(R.id.list), 0), R.id.notification_comment_art_title));
        assertEquals("前牙美学修复一例", text(row(hot.findViewById(R.id.list), 0), R.id.notification_comment_art_title));
    }
}
