package com.example.yujian.myapplication.Activity.illcase;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.robolectric.shadows.ShadowDialog;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do on the editors' screens: the editor page's part (it never loads under Robolectric) and the keyboard. */
final class EditorScreens {

    /**
     * Static helpers only; never instantiated.
     */
    private EditorScreens() {
    }

    /** The editor page finished loading, then the writer typed: the page reports the new HTML as it does. */
    static void type(RichEditor editor, String html) {
        WebViewClient page = shadowOf(editor).getWebViewClient();
        page.onPageFinished(editor, "file:///android_asset/editor.html");
        page.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    /** The category button at this position, once the list is laid out. */
    static Button category(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.illcase_zixun_catory);
        // Laid out only when empty, at 1080 wide and at most 2000 tall, so an already filled list
        // is used as it is.
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return (Button) list.getChildAt(position).findViewById(R.id.illcase_zixun_btncatory);
    }

    /** The soft keyboard opens: the window's visible part ends well above the bottom of its root view. */
    static void openKeyboard(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // An 8000-tall root leaves the window's visible part far smaller, which reads as an open
        // keyboard; the global layout dispatch runs the listener that shows the toolbar.
        root.layout(0, 0, 1080, 8000);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_editor_toolbar).getVisibility());
    }

    static void publish(Activity screen) {
        screen.findViewById(R.id.tv_right).performClick();
    }

    /** The open two-button dialog with this text. */
    static RxDialogSureCancel dialog(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(content, ((RxDialogSureCancel) dialog).getContentView().getText().toString());
        return (RxDialogSureCancel) dialog;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
