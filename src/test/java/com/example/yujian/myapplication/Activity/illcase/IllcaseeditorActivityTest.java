/*
 * Robolectric tests for the case editor, in which a case is written in three rich-text parts. The
 * parts are stored as one content string, with each non-empty part wrapped in START_OPTn and
 * END_OPTn markers, where n runs from 0 to 2. A @Before method logs in as user 131, and open()
 * builds the editor and lets it settle. The tests cover publishing, image insertion, saving and
 * restoring drafts, missing input, and the server refusing an author through an editor_power row.
 * Assertions look at the editor's views, the "articles" table, and the local draft read back
 * through ArticleDao.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.ArticleDao;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.wasabeef.richeditor.RichEditor;

import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.category;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.dialog;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.openKeyboard;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.publish;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.text;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.type;
import static com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IllcaseeditorActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * The application context is used both for the login and for reading the local draft through
     * ArticleDao.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend.logIn(context, 131);
    }

    private IllcaseeditorActivity open() {
        IllcaseeditorActivity screen = Robolectric.buildActivity(IllcaseeditorActivity.class,
                new Intent(context, IllcaseeditorActivity.class)).setup().get();
        category(screen, 0);
        settle();
        return screen;
    }

    /**
     * Part 2 is the first child of its FrameLayout root rather than a view with its own id. Part 1
     * is found by id, and any other number gives part 3.
     */
    private static RichEditor section(Activity screen, int part) {
        if (part == 2) {
            return (RichEditor) ((FrameLayout) screen.findViewById(R.id.illcase_zixun_neweditor2_root)).getChildAt(0);
        }
        return screen.findViewById(part == 1 ? R.id.illcase_zixun_neweditor : R.id.illcase_zixun_neweditor3);
    }

    @Test
    public void writesACaseInThreePartsWithAnImageAndOpensIt() throws IOException {
        IllcaseeditorActivity screen = open();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.illcase_zixun_anonymity).getVisibility());
        // Part 1 starts hidden; the two showup clicks make parts 1 and 3 visible.
        assertEquals(View.GONE, section(screen, 1).getVisibility());
        screen.findViewById(R.id.icon_illcase_article_showup_ll).performClick();
        screen.findViewById(R.id.icon_illcase_article_showup3).performClick();
        assertEquals(View.VISIBLE, section(screen, 1).getVisibility());
        assertEquals(View.VISIBLE, section(screen, 3).getVisibility());

        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("重度牙周炎序列治疗");
        // Category index 4 is stored as style 11, and isarticle 2 marks the article as a case.
        category(screen, 4).performClick();
        type(section(screen, 1), "<p>全口探诊深度6mm。</p>");
        type(section(screen, 2), "<p>基础治疗后翻瓣。</p>");
        type(section(screen, 3), "<p>半年复查稳定。</p>");

        // a picture goes into the first part
        openKeyboard(screen);
        screen.findViewById(R.id.common_editor_toolbar_imgbtn).performClick();
        // The image button starts the gallery for a result; the gallery in turn starts its own
        // picker.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        File photo = new File(context.getCacheDir(), "xray.jpg");
        // The three bytes only give the file some content for the gallery to upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{4, 5, 6});
        }
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.waitFor(gallery::isFinishing);
        shadow.receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The editor is asked to insert the uploaded server path /Uploads/article/1.jpg through
        // RE.insertImage. The next line types in the HTML that includes this image.
        assertTrue(shadowOf(section(screen, 1)).getLastEvaluatedJavascript().contains("RE.insertImage('/Uploads/article/1.jpg'"));
        type(section(screen, 1), "<p>全口探诊深度6mm。</p><img src=\"/Uploads/article/1.jpg\">");

        publish(screen);
        Backend.waitFor(screen::isFinishing);
        JsonObject stored = backend.server.find("articles", "title", "重度牙周炎序列治疗").get(0);
        // Worked example: parts 1, 2 and 3 become OPT0, OPT1 and OPT2, joined in order with
        // nothing between them.
        assertEquals("<!--[START_OPT0]><p>全口探诊深度6mm。</p><img src=\"/Uploads/article/1.jpg\"><![END_OPT0]-->"
                + "<!--[START_OPT1]><p>基础治疗后翻瓣。</p><![END_OPT1]-->"
                + "<!--[START_OPT2]><p>半年复查稳定。</p><![END_OPT2]-->", stored.get("content").getAsString());
        assertEquals(2, stored.get("isarticle").getAsInt());
        assertEquals(11, stored.get("style").getAsInt());
        // smallcontent holds the image paths found in the content, as a JSON array.
        assertEquals("[\"/Uploads/article/1.jpg\"]", stored.get("smallcontent").getAsString());
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(IllcasedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(stored.get("id").getAsInt(), detail.getIntExtra("id", 0));
        // After a successful publish, no local draft is left.
        assertNull(new ArticleDao(context).selectLastData(2));
    }

    @Test
    public void withNoLoginTheCaseAndArticleEditorsCloseOnBack() {
        // An empty "userinfo" entry means no one is logged in.
        RxSPTool.putContent(context, "userinfo", "");
        for (Class<? extends Activity> editor : Arrays.asList(IllcaseeditorActivity.class, ZixuneditorActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(editor).setup();
            screen.get().onBackPressed();
            assertTrue(screen.get().isFinishing());
            // The controller is taken through the rest of the lifecycle so that each editor is
            // destroyed before the next one is built.
            screen.pause().saveInstanceState(new Bundle()).stop().destroy();
        }
    }

    @Test
    public void aDraftIsRestoredPartByPartOrThrownAway() {
        IllcaseeditorActivity screen = open();
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("埋伏牙导萌");
        type(section(screen, 2), "<p>开窗牵引。</p>");
        screen.onBackPressed();
        // On this prompt the cancel view is the one that saves: the article is stored as a server
        // draft with draf 1.
        dialog("还没有保存文章，现在保存？").getCancelView().performClick();
        Backend.waitFor(screen::isFinishing);
        JsonObject draft = backend.server.find("articles", "title", "埋伏牙导萌").get(0);
        // without a chosen category the draft goes under 综合 (7)
        assertEquals(7, draft.get("style").getAsInt());
        assertEquals(1, draft.get("draf").getAsInt());

        IllcaseeditorActivity again = open();
        // On the draft prompt, cancel restores the draft part by part, while sure (used further
        // down) throws it away on both the server and the device.
        dialog("您有份草稿，是否继续编辑？").getCancelView().performClick();
        assertEquals("埋伏牙导萌", text(again, R.id.illcase_zixun_title));
        assertEquals("<p>开窗牵引。</p>", section(again, 2).getHtml());
        // Part 1 was never typed into, so getHtml returns null rather than an empty string.
        assertNull(section(again, 1).getHtml());
        assertTrue(category(again, 0).isSelected());

        IllcaseeditorActivity third = open();
        dialog("您有份草稿，是否继续编辑？").getSureView().performClick();
        Backend.waitFor(() -> backend.server.find("articles", "title", "埋伏牙导萌").isEmpty());
        assertNull(new ArticleDao(context).selectLastData(2));
        assertEquals("", text(third, R.id.illcase_zixun_title));
    }

    @Test
    public void aCaseNeedsAPartWrittenAndTheServerMayRefuseIt() {
        IllcaseeditorActivity screen = open();
        ((EditText) screen.findViewById(R.id.illcase_zixun_title)).setText("冠延长术");
        publish(screen);
        // The checks run in order: first the category, then the content. Only a filled part gets
        // past both.
        assertEquals("请选择文章类型！", ShadowToast.getTextOfLatestToast());
        category(screen, 1).performClick();
        publish(screen);
        assertEquals("内容必填！", ShadowToast.getTextOfLatestToast());

        JsonObject frozen = new JsonObject();
        frozen.addProperty("uid", 131);
        frozen.addProperty("power", "3");
        // Adding this editor_power row for user 131 makes the server refuse both publishing and
        // saving a draft with "您已被冻结！".
        backend.server.table("editor_power").add(frozen);
        type(section(screen, 2), "<p>骨修整。</p>");
        publish(screen);
        Backend.waitFor(() -> "您已被冻结！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.server.find("articles", "title", "冠延长术").isEmpty());
        // the text stays on the device
        assertEquals("<!--[START_OPT1]><p>骨修整。</p><![END_OPT1]-->", new ArticleDao(context).selectLastData(2).getContent());

        // a draft refused as well, then once allowed again, publishing publishes
        screen.onBackPressed();
        // Clearing the toasts ensures that the wait below sees a new refusal and not the one
        // already shown.
        ShadowToast.reset();
        dialog("还没有保存文章，现在保存？").getCancelView().performClick();
        Backend.waitFor(() -> "您已被冻结！".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.table("editor_power").remove(frozen);
        publish(screen);
        Backend.waitFor(screen::isFinishing);
        // Once the power row is removed, the same article is published with draf 0.
        assertEquals(0, backend.server.find("articles", "title", "冠延长术").get(0).get("draf").getAsInt());
        assertEquals(IllcasedetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
