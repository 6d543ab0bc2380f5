/*
 * Drives the labs screen under Robolectric for the tests. open() builds and sets up
 * TaobaoLabsActivity, uses waitFor to run the main looper until the list has an adapter, then
 * makes the list create its rows. row() picks one of those rows by its title, and describe()
 * renders what is on screen as lines of text that the tests compare with whole strings. Both read
 * only rows that open() has populated. waitFor is also used directly by the tests for any
 * condition that background threads bring about.
 */
package com.taobao.labs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.labsManager.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Does the host's part: opens the labs screen, waits for it, reads it as text. */
final class LabsScreen {

    private LabsScreen() {
    }

    static TaobaoLabsActivity open() throws Exception {
        TaobaoLabsActivity activity = Robolectric.buildActivity(TaobaoLabsActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // Rows cannot be populated before the list has an adapter, so this waits for one instead
        // of reading the list at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Robolectric does not lay out the ListView by itself; populateItems makes it create its
        // child rows so that getChildAt and findItemContainingText can see them.
        shadowOf(list).populateItems();
        return activity;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of a 10 ms sleep and a main-looper idle, about ten seconds. The
        // sleep gives background threads time to run, and the idle runs what they posted to the
        // main thread, such as the downloader's callbacks.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that came true in the last round still
        // passes, and one that never did fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    static View row(TaobaoLabsActivity activity, String title) {
        // Works only on rows already populated by open(); the row is found by text it contains,
        // not by position.
        return shadowOf((ListView) activity.findViewById(R.id.listView)).findItemContainingText(title);
    }

    /** The screen as a person sees it: title, header, each row, a dialog, the latest toast. */
    static String describe(TaobaoLabsActivity activity) {
        StringBuilder screen = new StringBuilder("title: " + activity.getActionBar().getTitle() + "\n");
        ListView list = activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.labtitle);
            // A child with no labtitle view is taken to be the header and cast to a TextView; a
            // header of any other type would throw ClassCastException here.
            if (title == null) {
                screen.append("header: ").append(((TextView) child).getText()).append('\n');
            } else {
                // Each row prints as title, subtitle and checkbox mark, e.g. "row: 示例实验 |
                // 服务端下发的示例实验功能包 | [ ]".
                screen.append("row: ").append(title.getText()).append(" | ")
                        .append(((TextView) child.findViewById(R.id.subTitle)).getText()).append(" | ")
                        .append(((CheckBox) child.findViewById(R.id.checkBox)).isChecked() ? "[x]" : "[ ]").append('\n');
            }
        }
        // Only a dialog still showing gets a line, so one already dismissed leaves no trace.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("dialog: ").append(shadowOf(dialog).getMessage()).append('\n');
        }
        // Robolectric keeps the latest toast for the rest of the test, so once any toast is shown,
        // every later describe() ends with it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return screen.toString();
    }
}
