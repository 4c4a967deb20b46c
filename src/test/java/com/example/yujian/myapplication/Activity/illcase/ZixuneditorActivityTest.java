/*
 * Drives ZixuneditorActivity, the article editor, as user 131 through writing, drafting and
 * publishing, against the test backend and the local ArticleDao draft store. The open helper
 * starts the editor, adding an id extra only when the id is above zero, then touches category 0
 * and calls settle. settle waits at least 400 ms, until OkHttp has no running or queued calls, and
 * until the main looper is idle, so the calls made on opening have answered. The EditorScreens
 * helpers type into the rich editor, pick categories, find dialogs by their text and press
 * publish. Tests then inspect the articles table, the local draft and the detail intent started
 * after publishing.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.ArticleDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import okhttp3.Dispatcher;

import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.texts;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.category;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.dialog;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.openKeyboard;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.publish;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.text;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZixuneditorActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend.logIn(context, 131);
    }

    /**
     * An id of 0 opens a blank editor, since no id extra is put and nothing is loaded for editing.
     */
    private ZixuneditorActivity open(int id) {
        Intent intent = new Intent(context, ZixuneditorActivity.class);
        if (id > 0) {
            intent.putExtra("id", id);
        }
        ZixuneditorActivity screen = Robolectric.buildActivity(ZixuneditorActivity.class, intent).setup().get();
        category(screen, 0);
        settle();
        return screen;
    }

    /** Lets the answers of the calls a screen makes on opening (drafts, posting rights) come back. */
    static void settle() {
        // The 400 ms floor keeps the wait from ending before any opening call has been enqueued,
        // while both counts are still zero.
        long until = System.currentTimeMillis() + 400;
        // The dispatcher of the app's shared OkHttp client counts its running and queued calls.
        Dispatcher calls = OkHttp.getInstance().getClient().dispatcher();
        Backend.waitFor(() -> System.currentTimeMillis() > until && calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static RichEditor editor(Activity screen) {
        return screen.findViewById(R.id.illcase_zixun_neweditor);
    }

    /**
     * Every server article row whose title matches exactly.
     */
    private List<JsonObject> stored(String title) {
        return backend.server.find("articles", "title", title);
    }

    @Test
    public void writesAnArticleWithAnImageAndOpensIt() throws IOException {
        ZixuneditorActivity screen = open(0);
        ShadowActivity shadow = shadowOf(screen);
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("牙周基础治疗要点");
        ((CheckBox) screen.findViewById(R.id.illcase_zixun_original)).setChecked(true);
        // With category index 1 chosen the stored row has style 2, while a draft saved with no
        // category has style 0 (aDraftSavedBeforeAnyCategoryReopensWithNoneChosen).
        category(screen, 1).performClick();
        type(editor(screen), "<p>龈上洁治与龈下刮治。</p>");

        // the picture button sits on the toolbar shown over the keyboard
        openKeyboard(screen);
        screen.findViewById(R.id.common_editor_toolbar_imgbtn).performClick();
        // The editor starts the gallery for a result, so the request is taken from
        // getNextStartedActivityForResult, which lets the result be sent back to it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        File photo = new File(context.getCacheDir(), "tooth.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Answers the gallery's own picker request with the file Uri; the gallery uploads the file
        // and finishes.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.waitFor(gallery::isFinishing);
        shadow.receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The uploaded path is inserted through RE.insertImage JavaScript on the editor's WebView;
        // Robolectric does not run that script, so the resulting HTML is typed in directly.
        assertTrue(shadowOf(editor(screen)).getLastEvaluatedJavascript().contains("RE.insertImage('/Uploads/article/1.jpg'"));
        type(editor(screen), "<p>龈上洁治与龈下刮治。</p><img src=\"/Uploads/article/1.jpg\" alt=\"\">");

        publish(screen);
        Backend.waitFor(screen::isFinishing);
        JsonObject article = stored("牙周基础治疗要点").get(0);
        // A user who already has published posts gets status 2, and the first image path goes into
        // smallcontent as a JSON array string.
        assertEquals(2, article.get("style").getAsInt());
        assertEquals(2, article.get("reprint").getAsInt());
        assertEquals(2, article.get("anonymous").getAsInt());
        assertEquals(2, article.get("status").getAsInt());
        assertEquals("[\"/Uploads/article/1.jpg\"]", article.get("smallcontent").getAsString());
        // After publishing, the editor opens the new article's detail with its server id and shows
        // the success toast.
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(ZixundetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(article.get("id").getAsInt(), detail.getIntExtra("id", 0));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        // a published article leaves no local draft
        assertNull(new ArticleDao(context).selectLastData(1));
    }

    @Test
    public void aDraftSavedOnLeavingIsOfferedAgainAndPublished() {
        ZixuneditorActivity screen = open(0);
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("正畸保持器的选择");
        type(editor(screen), "<p>哈雷保持器。</p>");
        category(screen, 3).performClick();
        // Back with unsaved text asks whether to save; the cancel view is the button that saves,
        // as the stored draft below shows.
        screen.onBackPressed();
        dialog("还没有保存文章，现在保存？").getCancelView().performClick();
        Backend.waitFor(screen::isFinishing);
        JsonObject draft = stored("正畸保持器的选择").get(0);
        // draf 1 marks the server row as a draft, no detail screen starts, and a local copy is
        // also kept in ArticleDao.
        assertEquals(1, draft.get("draf").getAsInt());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(new ArticleDao(context).selectLastData(1));

        // the server's copy is newer than the local one, so it is the one shown
        ZixuneditorActivity again = open(0);
        category(again, 0);
        // On reopening the editor offers the draft, and the cancel view continues editing with the
        // server's copy.
        dialog("您有份草稿，是否继续编辑？").getCancelView().performClick();
        assertEquals("正畸保持器的选择", text(again, R.id.illcase_zixun_title));
        assertEquals("<p>哈雷保持器。</p>", editor(again).getHtml());
        assertTrue(category(again, 3).isSelected());
        publish(again);
        Backend.waitFor(again::isFinishing);
        // Publishing the draft updates that same row instead of adding one: the title count stays
        // at 1, draf drops to 0 and status becomes 2, which the held draft object shows.
        assertEquals(1, stored("正畸保持器的选择").size());
        assertEquals(0, draft.get("draf").getAsInt());
        assertEquals(2, draft.get("status").getAsInt());
        assertEquals(draft.get("id").getAsInt(), shadowOf(again).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void publishingAfterADraftCouldNotBeSentPublishes() {
        ZixuneditorActivity screen = open(0);
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("冷光美白");
        type(editor(screen), "<p>术前评估。</p>");
        category(screen, 2).performClick();
        // With the backend offline the save fails, the draft is kept locally, and a toast says so
        // while the screen stays open.
        Backend.offline();
        screen.onBackPressed();
        dialog("还没有保存文章，现在保存？").getCancelView().performClick();
        Backend.waitFor(() -> "网络异常！文章已保存本地".equals(ShadowToast.getTextOfLatestToast()));
        backend.online();
        // Back online, publishing from the same screen stores the article with draf 0 and opens
        // its detail.
        publish(screen);
        Backend.waitFor(screen::isFinishing);
        assertEquals(0, stored("冷光美白").get(0).get("draf").getAsInt());
        assertEquals(ZixundetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDraftSavedBeforeAnyCategoryReopensWithNoneChosen() {
        ZixuneditorActivity screen = open(0);
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("种植体周围炎");
        type(editor(screen), "<p>早期发现。</p>");
        screen.onBackPressed();
        dialog("还没有保存文章，现在保存？").getCancelView().performClick();
        Backend.waitFor(screen::isFinishing);
        // No category was picked, so the draft is stored with style 0.
        assertEquals(0, stored("种植体周围炎").get(0).get("style").getAsInt());

        ZixuneditorActivity again = open(0);
        dialog("您有份草稿，是否继续编辑？").getCancelView().performClick();
        assertEquals("<p>早期发现。</p>", editor(again).getHtml());
        // No category is selected on reopening, so publish is refused with the category toast.
        assertFalse(category(again, 0).isSelected());
        publish(again);
        assertEquals("请选择文章类型！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksTheFormBeforeSending() {
        ZixuneditorActivity screen = open(0);
        EditText title = screen.findViewById(R.id.illcase_zixun_title);
        // Each publish reports only the first failing check, in this order: title, title length,
        // content, category.
        publish(screen);
        assertEquals("标题必填！", ShadowToast.getTextOfLatestToast());
        // 31 characters, one over the 30-character limit.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        publish(screen);
        assertEquals("标题字数限制在30个以内！", ShadowToast.getTextOfLatestToast());
        title.setText("活动义齿");
        publish(screen);
        assertEquals("内容必填！", ShadowToast.getTextOfLatestToast());
        type(editor(screen), "<p>卡环设计。</p>");
        publish(screen);
        assertEquals("请选择文章类型！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("活动义齿").isEmpty());
        assertFalse(screen.isFinishing());

        // leaving an untouched form asks nothing, and its saved state keeps no draft
        ZixuneditorActivity empty = open(0);
        // Saving instance state of an untouched form writes no local draft, and back then finishes
        // without a dialog.
        empty.onSaveInstanceState(new Bundle());
        assertNull(new ArticleDao(context).selectLastData(1));
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void postingRightsAreShownAndEnforced() {
        // no published post yet: the first one waits for review
        backend.server.table("articles").remove(backend.server.find("articles", "id", "501").get(0));
        // With posts 501 and 502 removed, user 131 has nothing published, so the editor shows the
        // first-post review notice and the post is stored with status 1.
        backend.server.table("articles").remove(backend.server.find("articles", "id", "502").get(0));
        ZixuneditorActivity first = open(0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第一次发布文章时，需管理员审核通过后可见"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) first.findViewById(R.id.illcase_zixun_title)).setText("第一篇");
        type(editor(first), "<p>你好</p>");
        category(first, 0).performClick();
        publish(first);
        Backend.waitFor(first::isFinishing);
        assertEquals(1, stored("第一篇").get(0).get("status").getAsInt());

        // An editor_power row with power "2" mutes user 131: a toast appears on opening and
        // publishing is refused.
        JsonObject muted = new JsonObject();
        muted.addProperty("uid", 131);
        muted.addProperty("power", "2");
        backend.server.table("editor_power").add(muted);
        ZixuneditorActivity screen = open(0);
        assertEquals("您已被禁言！请联系网管", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("第二篇");
        type(editor(screen), "<p>你好</p>");
        category(screen, 0).performClick();
        publish(screen);
        // The refusal arrives asynchronously, so its toast is polled; nothing is stored and the
        // screen stays open.
        Backend.waitFor(() -> "您已被禁言！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(stored("第二篇").isEmpty());

        // The row added above is changed in place to power "3", and a new editor then shows the
        // frozen message.
        muted.addProperty("power", "3");
        open(0);
        assertEquals("您已被冻结！请联系网管", ShadowToast.getTextOfLatestToast());
    }
}
