/*
 * Drives the certification flows and the user homepage under Robolectric against the test backend.
 * The info screen or CheckauthActivity leads to the physician form (AuthformActivity) or the
 * organisation form (AuthcomformActivity). Each form is filled through input dialogs, a wheel
 * picker and picture uploads made through GalleryActivity. A submit is checked by the row it
 * leaves in the approves table and by the MainActivity it starts; submitRefused swaps a failing
 * handler into /Toapprove/index and then puts the saved one back. The homepage tests read titles
 * from the ZixunFragment and IllcaseFragment lists on a tall screen. Every test starts logged in
 * as user 101, and some then log in as 121.
 */
package com.example.yujian.myapplication.Activity.authphysician;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.AccountScreens;
import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Activity.UserinfoActivity;
import com.example.yujian.myapplication.Activity.illcase.GalleryActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.authphy.IllcaseFragment;
import com.example.yujian.myapplication.Fragment.authphy.ZixunFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.wheel.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubBackend;

import static com.example.yujian.myapplication.Activity.AccountScreens.click;
import static com.example.yujian.myapplication.Activity.AccountScreens.follow;
import static com.example.yujian.myapplication.Activity.AccountScreens.open;
import static com.example.yujian.myapplication.Activity.AccountScreens.row;
import static com.example.yujian.myapplication.Activity.AccountScreens.started;
import static com.example.yujian.myapplication.Activity.AccountScreens.waitToast;
import static com.example.yujian.myapplication.Activity.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1–C2: apply for certification and see its status; a user's homepage with their articles and cases. */
@RunWith(RobolectricTestRunner.class)
public class AuthformActivityTest {

    @Rule
    public final Backend backend = new Backend();
    /**
     * Holds the picture files handed to the gallery; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before every test; tests that need user 121 log in again afterwards.
     */
    @Before
    public void logIn() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
    }

    /**
     * Reads the value text of a UserinfolistView row. Info rows and form fields are all this view
     * type, so the cast fails if the id names another view.
     */
    private static String value(Activity screen, int id) {
        return ((UserinfolistView) screen.findViewById(id)).getUserValTv().getText().toString();
    }

    /** Types into the form's input dialog and confirms it (its "cancel" view is the one labelled 确定). */
    private static void fillIn(Activity form, int id, String text) {
        click(form, id);
        // The latest dialog is the one the click just opened.
        RxDialogEditSureCancel dialog = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(text);
        dialog.getCancelView().performClick();
    }

    /** Picks a picture in the gallery screen the form opened, which uploads it, and hands its answer back. */
    private String upload(Activity form, int id, String name) throws Exception {
        click(form, id);
        // The form starts the gallery for a result; the request keeps the Intent the answer must
        // be matched to.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        GalleryActivity gallery = open(GalleryActivity.class, request.intent);
        File picture = folder.newFile(name);
        // The file's contents are its own name, so the upload has a few bytes to send.
        Files.write(picture.toPath(), name.getBytes());
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The gallery starts its own picker for a result. The test answers it with RESULT_OK and
        // the file's URI, the way a system picker would.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery uploads the picture and then finishes; its result is only read once that has
        // happened.
        Backend.waitFor(gallery::isFinishing);
        Intent answer = shadowOf(gallery).getResultIntent();
        // Hands the gallery's code and data to the form's pending request, as the framework would
        // do when the gallery closes.
        shadowOf(form).receiveResult(request.intent, shadowOf(gallery).getResultCode(), answer);
        // Empties the form's queue of started activities, so later started(form) or
        // getNextStartedActivity checks see only what comes after the upload.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the gallery and its picker, already followed
        }
        // The first uploaded address is what the approves row must later hold.
        return answer.getStringArrayListExtra("imgaddr").get(0);
    }

    /** The server refuses the form once: the form says so and stays open. */
    private void submitRefused(Activity form) {
        // Keeps the normal handler so it can be put back below.
        StubBackend.Handler submit = backend.server.handler("/Toapprove/index");
        backend.server.on("/Toapprove/index", req -> StubBackend.fail("1", "请先登录"));
        click(form, R.id.authphy_personauth_submit_btn);
        waitToast("信息提交失败！");
        // A refused submit must not move on to MainActivity.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        // Restores the saved handler so the next submit is accepted.
        backend.server.on("/Toapprove/index", submit);
    }

    @Test
    public void applyForPhysicianCertificationThenSeeItUnderReview() throws Exception {
        UserinfoActivity info = open(UserinfoActivity.class, new Intent());
        // Before applying, the info row shows the uncertified status.
        Backend.waitFor(() -> value(info, R.id.authphy_auth_info).equals("优齿认证医师（未认证）"));
        click(info, R.id.authphy_auth_info);
        CheckauthActivity check = follow(info, CheckauthActivity.class);
        click(check, R.id.authphy_check_person);
        AuthformActivity form = follow(check, AuthformActivity.class);

        fillIn(form, R.id.authphy_realname, "张明");
        click(form, R.id.authphy_jobname);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView_year)).setCurrentItem(2);
        wheel.findViewById(R.id.tv_cancel).performClick();
        assertEquals("主治医师", value(form, R.id.authphy_jobname));
        fillIn(form, R.id.authphy_workaddr, "口腔医院");
        click(form, R.id.authphy_personauth_submit_btn);
        // With no pictures yet, the form refuses with this toast.
        assertEquals("所有选项都必填！", ShadowToast.getTextOfLatestToast());

        String certificate = upload(form, R.id.authphy_addauth, "certificate.jpg");
        String badge = upload(form, R.id.authphy_add_companytag, "badge.jpg");
        // After an upload, the certificate's picture area is visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.authphy_addauth_rl).getVisibility());
        submitRefused(form);
        click(form, R.id.authphy_personauth_submit_btn);
        Intent main = started(form);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The accepted form sends the user to MainActivity on tab index 3.
        assertEquals(3, main.getIntExtra("currentItem", 0));

        JsonObject approve = row(backend, "approves", "uid", "101");
        // approvetype 1 marks a physician application (the organisation form stores 2). duty 3 is
        // stored for the title at wheel index 2. approvestatue 4 is the status the info row then
        // shows as 认证中.
        assertEquals(1, approve.get("approvetype").getAsInt());
        assertEquals(3, approve.get("duty").getAsInt());
        assertEquals("张明", approve.get("realname").getAsString());
        assertEquals(certificate, approve.get("certificate").getAsString());
        assertEquals(badge, approve.get("workbadge").getAsString());
        assertEquals(4, approve.get("approvestatue").getAsInt());

        UserinfoActivity again = open(UserinfoActivity.class, new Intent());
        Backend.waitFor(() -> value(again, R.id.authphy_auth_info).equals("优齿认证医师（认证中）"));
        click(again, R.id.authphy_auth_info);
        AuthformActivity review = follow(again, AuthformActivity.class);
        Backend.waitFor(() -> value(review, R.id.authphy_realname).equals("张明"));
        // Reopening the form while it is under review fills it from the stored application and
        // shows a dialog saying so.
        assertEquals("您的信息认证中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void applyForOrganisationCertification() throws Exception {
        CheckauthActivity check = open(CheckauthActivity.class, new Intent());
        click(check, R.id.authphy_checkauth_next);
        // Going on without choosing a kind of certification gives a toast.
        assertEquals("请选择认证形式！", ShadowToast.getTextOfLatestToast());
        click(check, R.id.authphy_check_company);
        AuthcomformActivity form = follow(check, AuthcomformActivity.class);
        fillIn(form, R.id.authphy_workaddr, "明光口腔门诊部");
        click(form, R.id.authphy_personauth_submit_btn);
        assertEquals("所有选项都必填！", ShadowToast.getTextOfLatestToast());

        String licence = upload(form, R.id.authphy_addauth, "licence.jpg");
        submitRefused(form);
        click(form, R.id.authphy_personauth_submit_btn);
        assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
        JsonObject approve = row(backend, "approves", "uid", "101");
        assertEquals(2, approve.get("approvetype").getAsInt());
        assertEquals("明光口腔门诊部", approve.get("workaddr").getAsString());
        // The organisation form stores its one picture as businesslicense.
        assertEquals(licence, approve.get("businesslicense").getAsString());
    }

    @Test
    public void aRemovedPictureHasToBeUploadedAgain() throws Exception {
        CheckauthActivity check = open(CheckauthActivity.class, new Intent());
        click(check, R.id.authphy_check_person);
        AuthformActivity form = follow(check, AuthformActivity.class);
        fillIn(form, R.id.authphy_realname, "张明");
        click(form, R.id.authphy_jobname);
        // Accepting the wheel without turning it keeps its default item; here the field only has
        // to be filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        fillIn(form, R.id.authphy_workaddr, "口腔医院");
        upload(form, R.id.authphy_addauth, "certificate.jpg");
        upload(form, R.id.authphy_add_companytag, "badge.jpg");
        // Closing the badge picture clears it, so the submit below is refused even though it was
        // uploaded.
        click(form, R.id.authphy_add_companytag_rl_authclose);
        click(form, R.id.authphy_personauth_submit_btn);
        assertEquals("所有选项都必填！", ShadowToast.getTextOfLatestToast());

        // The check screen is still open, so the organisation form is started from it directly.
        click(check, R.id.authphy_check_company);
        AuthcomformActivity company = follow(check, AuthcomformActivity.class);
        fillIn(company, R.id.authphy_workaddr, "明光口腔门诊部");
        upload(company, R.id.authphy_addauth, "licence.jpg");
        click(company, R.id.authphy_addauth_rl_authclose);
        // Clears toasts so the assertion sees one from this submit, not the identical one left by
        // the physician form.
        ShadowToast.reset();
        click(company, R.id.authphy_personauth_submit_btn);
        assertEquals("所有选项都必填！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedApplicationShowsWhyAndOpensItsOwnForm() {
        // A rejected organisation application: approvetype 2 and approvestatue 2, which the info
        // row shows as 未通过, with a nopass reason.
        JsonObject approve = new JsonObject();
        approve.addProperty("uid", 101);
        approve.addProperty("approvetype", 2);
        approve.addProperty("workaddr", "明光口腔门诊部");
        approve.addProperty("businesslicense", "http://api.clinic-portal.example/Uploads/approve/101-1.jpg");
        approve.addProperty("approvestatue", 2);
        approve.addProperty("nopass", "营业执照不清晰");
        backend.server.table("approves").add(approve);

        UserinfoActivity info = open(UserinfoActivity.class, new Intent());
        Backend.waitFor(() -> value(info, R.id.authphy_auth_info).equals("优齿认证单位（未通过）"));
        click(info, R.id.authphy_auth_info);
        // A rejected organisation application opens its own form, AuthcomformActivity, from the
        // info row.
        AuthcomformActivity form = follow(info, AuthcomformActivity.class);
        Backend.waitFor(() -> form.findViewById(R.id.authphy_nopass_reason).getVisibility() == View.VISIBLE);
        assertEquals("营业执照不清晰", text(form, R.id.authphy_nopass_reason));
        // The rejected form shows the reason, changes its button to 重新认证 and keeps the stored
        // workaddr.
        assertEquals("重新认证", text(form, R.id.authphy_personauth_submit_btn));
        assertEquals("明光口腔门诊部", value(form, R.id.authphy_workaddr));
    }

    /**
     * Returns the tab's list, or null until a fragment of that class exists and has its view. Both
     * tabs use the list id illcase_zixun_myarticlelist, so the class check decides which one is
     * read.
     */
    private static RecyclerView listOf(HomepageActivity homepage, Class<? extends Fragment> tab) {
        for (Fragment fragment : homepage.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.illcase_zixun_myarticlelist);
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth-first and appends the text of every title TextView in layout
     * order. Only rows laid out as children are reached, and the same list is returned.
     */
    private static List<String> titles(View view, List<String> into) {
        if (view.getId() == R.id.illcase_zixun_myarttitle) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Waits for the tab's list to show these titles (on a screen tall enough for the header and the rows). */
    public static void waitForList(HomepageActivity homepage, Class<? extends Fragment> tab, String... expected) {
        // listOf is checked for null first because the fragment view may not exist yet; the titles
        // must match exactly and in order.
        Backend.waitFor(() -> listOf(homepage, tab) != null
                && titles(listOf(homepage, tab), new ArrayList<>()).equals(java.util.Arrays.asList(expected)));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void anotherUsersHomepageShowsTheirCertificationLikesAndPublishedWork() {
        // Passing uid 121 shows another user's homepage, since user 101 is logged in.
        HomepageActivity homepage = open(HomepageActivity.class, new Intent().putExtra("uid", 121));
        Backend.waitFor(() -> text(homepage, R.id.logo_nickname).equals("吴静"));
        assertEquals("执业医师  |  口腔诊所", text(homepage, R.id.authphy_access_text));
        Backend.waitFor(() -> text(homepage, R.id.authphy_zan_num).equals("获得8个赞"));
        // Another user's page shows the message button and hides the profile-edit button.
        assertEquals(View.VISIBLE, homepage.findViewById(R.id.auth_sockets_message).getVisibility());
        assertEquals(View.GONE, homepage.findViewById(R.id.authphy_changeuser_btn).getVisibility());
        waitForList(homepage, ZixunFragment.class, "前牙美学修复一例");
        waitForList(homepage, IllcaseFragment.class, "种植体周围炎的维护");

        // Tapping the avatar opens AuthinfoActivity for that user.
        click(homepage, R.id.authphy_homepage_img);
        AuthinfoActivity about = follow(homepage, AuthinfoActivity.class);
        Backend.waitFor(() -> text(about, R.id.authphy_auth_name).equals("吴静"));
        assertEquals("硕士", value(about, R.id.authphy_info_edu));
        assertEquals("口腔正畸", value(about, R.id.authphy_info_goodat));
        // The address shows as province, city and district joined by "-".
        Backend.waitFor(() -> value(about, R.id.authphy_info_addr).equals("上海市-上海市-徐汇区"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void myOwnHomepageShowsMyUncertifiedNameAndWorkStillUnderReview() {
        backend.logIn(RuntimeEnvironment.getApplication(), 121);
        // Puts user 121's application under review (status 4) before the page loads, so the header
        // shows the nickname and not the certified name.
        backend.server.find("approves", "uid", "121").get(0).addProperty("approvestatue", 4);
        HomepageActivity homepage = open(HomepageActivity.class, new Intent());
        Backend.waitFor(() -> text(homepage, R.id.logo_nickname).equals("吴医生"));
        assertEquals(View.GONE, homepage.findViewById(R.id.auth_sockets_message).getVisibility());
        assertEquals(View.VISIBLE, homepage.findViewById(R.id.authphy_changeuser_btn).getVisibility());
        // The owner also sees the pending article, at the head of the list, which visitors did not
        // see.
        waitForList(homepage, IllcaseFragment.class, "待审核的文章", "种植体周围炎的维护");
        click(homepage, R.id.authphy_changeuser_btn);
        // The owner's button opens UserinfoActivity.
        assertEquals(UserinfoActivity.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aRefusedArticleFurtherDownMyHomepageIsNotShownAsWaiting() {
        backend.logIn(RuntimeEnvironment.getApplication(), 121);
        // Gives article 903 the latest puttime.
        backend.server.find("articles", "id", "903").get(0).addProperty("puttime", 1765400000);
        // Adds copies of article 901 with ids 910 to 914, each one second older than the one
        // before. The first four get status 2 and the last gets status 3; that status-3 row is the
        // one expected at adapter position 5.
        for (int i = 0; i < 5; i++) {
            JsonObject older = backend.server.find("articles", "id", "901").get(0).deepCopy();
            older.addProperty("id", 910 + i);
            older.addProperty("puttime", 1765300000 - i);
            older.addProperty("status", i == 4 ? 3 : 2);
            backend.server.table("articles").add(older);
        }
        HomepageActivity homepage = open(HomepageActivity.class, new Intent());
        // Waits until the list has laid out at least one row, so the first child's height can be
        // measured.
        Backend.waitFor(() -> listOf(homepage, IllcaseFragment.class) != null && listOf(homepage, IllcaseFragment.class).getChildCount() > 0);
        RecyclerView list = listOf(homepage, IllcaseFragment.class);
        // the waiting one's row is scrolled away and reused further down
        list.scrollBy(0, list.getChildAt(0).getHeight() * 4);
        // findViewHolderForAdapterPosition returns null unless position 5 is laid out, so the
        // scroll above has to reach it.
        TextView banner = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.illcase_zixun_nopasstxt);
        assertEquals("未通过", banner.getText().toString());
    }
}
