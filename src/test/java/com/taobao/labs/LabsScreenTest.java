/*
 * Tests the labs screen the way a user meets it, through LabsScreen. The cases cover the built-in
 * rows on first start, the warning dialog when the hot-patch check fails, the apply button ending
 * the process, and switching a built-in lab or an already installed bundle on and off. Each result
 * is checked against the screen text, the saved preferences and the bundle state. The environment
 * is steered by system properties that the stubs read, and these are cleared after each test.
 * saved() and SAMPLE are shared with LabsServerTest.
 */
package com.taobao.labs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.atlas.framework.Atlas;

import com.taobao.labsManager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LabsScreenTest {

    /**
     * Location of the sample bundle in Atlas, which is also the preference key its switch is saved
     * under.
     */
    static final String SAMPLE = "com.taobao.labs.samplelab";
    /**
     * The two built-in rows, both off, in list order; tests append the lines they expect to follow
     * them.
     */
    private static final String BUILT_IN_ROWS =
            "row: 静默防火墙 | 后台状态下关闭进程，隔绝一切自启动 | [ ]\n"
            + "row: Activity Transition | 开启Android L中Activity跳转的特效 | [ ]\n";

    @After
    public void tearDown() {
        // Clearing this keeps one test's failing hook check from carrying over into the next test
        // run in the same JVM.
        System.clearProperty("hotpatch.canHook");
    }

    @Test
    public void opensWithTheBuiltInLabsAndNoServer() throws Exception {
        // An exact match also proves that, with no server folder set, no extra row, dialog or
        // toast appears.
        assertEquals("title: 实验室\n"
                + "header: 这里是正在试验中的新功能，开启或关闭后点击“应用”重启生效。\n"
                + BUILT_IN_ROWS, LabsScreen.describe(LabsScreen.open()));
    }

    @Test
    public void failingHookCheckWarnsInsteadOfListing() throws Exception {
        // Makes the PatchMain stub's device check report failure.
        System.setProperty("hotpatch.canHook", "false");
        String screen = LabsScreen.describe(LabsScreen.open());
        // The screen ends with the header followed directly by the dialog, so no lab row is
        // listed.
        assertTrue(screen, screen.endsWith("header: 这里是正在试验中的新功能，开启或关闭后点击“应用”重启生效。\n"
                + "dialog: 您的设备暂不支持实验功能\n"));
    }

    @Test
    public void applyEndsTheProcess() throws Exception {
        TaobaoLabsActivity activity = LabsScreen.open();
        // The manager allows every permission except exit, which turns System.exit into an
        // exception the test can catch while the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.btn_apply).performClick();
            fail("the process goes on");
        } catch (SecurityException e) {
            // The process must end with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed even when an assertion fails, so later tests and the JVM itself can exit
            // normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void switchingABuiltInLabSavesTheChoice() throws Exception {
        TaobaoLabsActivity activity = LabsScreen.open();
        LabsScreen.row(activity, "静默防火墙").performClick();
        assertTrue(LabsScreen.describe(activity).endsWith("toast: 开启成功\n"));
        // The default is false here, so the assertion passes only if true was actually stored.
        assertTrue(saved().getBoolean("silent_wall_advance", false));

        // A fresh activity reads the switch back from the saved preference, so its row shows [x].
        TaobaoLabsActivity reopened = LabsScreen.open();
        assertTrue(LabsScreen.describe(reopened).contains("row: 静默防火墙 | 后台状态下关闭进程，隔绝一切自启动 | [x]\n"));
        LabsScreen.row(reopened, "静默防火墙").performClick();
        assertTrue(LabsScreen.describe(reopened).endsWith(BUILT_IN_ROWS + "toast: 关闭成功\n"));
        // The default is true here, so the assertion passes only if false was actually stored.
        assertFalse(saved().getBoolean("silent_wall_advance", true));
    }

    @Test
    public void switchingAnInstalledBundleStartsAndStopsIt() throws Exception {
        // Installs the older sample package straight into the Atlas stub before the screen opens,
        // so the lab is listed from the installed bundle with no server set.
        Atlas.getInstance().installBundle(SAMPLE, new File("target/labs-old/samplelab.apk"));
        TaobaoLabsActivity activity = LabsScreen.open();
        assertTrue(LabsScreen.describe(activity).endsWith(BUILT_IN_ROWS + "row: 示例实验 | 服务端下发的示例实验功能包 | [ ]\n"));

        LabsScreen.row(activity, "示例实验").performClick();
        // The first click starts the bundle (ACTIVE), and the second stops it (RESOLVED) and saves
        // the switch as off.
        assertEquals(Bundle.ACTIVE, Atlas.getInstance().getBundle(SAMPLE).getState());
        LabsScreen.row(activity, "示例实验").performClick();
        assertEquals(Bundle.RESOLVED, Atlas.getInstance().getBundle(SAMPLE).getState());
        assertFalse(saved().getBoolean(SAMPLE, true));
    }

    static SharedPreferences saved() {
        // The same preference file the module writes, under the name LabsManager.LAB_NAME.
        return RuntimeEnvironment.getApplication().getSharedPreferences(LabsManager.LAB_NAME, Context.MODE_PRIVATE);
    }
}
