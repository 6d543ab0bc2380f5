/*
 * Tests labs that come from the server. setUp copies the served sample package into a temporary
 * folder as android_taobao_labs/samplelab.apk and points the mtop.server.dir property at that
 * folder's root, from where the module lists and downloads it. Tests then alter or delete that
 * copy after the screen opens to make the install or the download fail. Each test checks the
 * screen text, the bundle in the Atlas stub, the package in the app's files dir and the saved
 * switch. switchOnAndWaitForToast waits out the background download before a failure is checked.
 */
package com.taobao.labs;

import static com.taobao.labs.LabsScreenTest.SAMPLE;
import static com.taobao.labs.LabsScreenTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.taobao.atlas.framework.Atlas;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LabsServerTest {

    /**
     * The start of the sample lab's row, without the checkbox mark that each test appends.
     */
    private static final String SAMPLE_ROW = "row: 示例实验 | 服务端下发的示例实验功能包 | ";

    @Rule
    public TemporaryFolder server = new TemporaryFolder();
    /**
     * The package the server hands out; tests may change or delete it once the screen is open.
     */
    private File served;

    @Before
    public void setUp() throws Exception {
        served = new File(server.newFolder("android_taobao_labs"), "samplelab.apk");
        Files.copy(new File("target/labs-server/android_taobao_labs/samplelab.apk").toPath(), served.toPath());
        // Points at the folder root, so the package sits at android_taobao_labs/samplelab.apk
        // below it.
        System.setProperty("mtop.server.dir", server.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Cleared so that tests in other classes run with no server lab.
        System.clearProperty("mtop.server.dir");
    }

    @Test
    public void serverLabsAreListedAfterTheBuiltInOnes() throws Exception {
        String screen = LabsScreen.describe(LabsScreen.open());
        // The server row comes right after the last built-in row and is off.
        assertTrue(screen, screen.endsWith("| 开启Android L中Activity跳转的特效 | [ ]\n" + SAMPLE_ROW + "[ ]\n"));
    }

    @Test
    public void aServerLabsStateFollowsTheInstalledBundle() throws Exception {
        LabsManager labs = LabsManager.getInstance();
        // Not installed gives LAB_NOT_DOWNLOADED, the labs-old package gives LAB_CAN_UPGRADE, and
        // the served package gives LAB_DOWNLOADED; each query is fresh, so the state tracks which
        // package is installed at that moment.
        assertEquals(LabsManager.LAB_NOT_DOWNLOADED, labs.queryAvailableLabs().get(SAMPLE).state);
        Atlas.getInstance().installBundle(SAMPLE, new File("target/labs-old/samplelab.apk"));
        assertEquals(LabsManager.LAB_CAN_UPGRADE, labs.queryAvailableLabs().get(SAMPLE).state);
        // Installing again at the same location replaces the older bundle in the Atlas stub.
        Atlas.getInstance().installBundle(SAMPLE, served);
        assertEquals(LabsManager.LAB_DOWNLOADED, labs.queryAvailableLabs().get(SAMPLE).state);
    }

    @Test
    public void switchingOnAServerLabDownloadsInstallsAndStartsIt() throws Exception {
        TaobaoLabsActivity activity = LabsScreen.open();
        LabsScreen.row(activity, "示例实验").performClick();
        // The download runs on its own thread, and the bundle exists only after it has been
        // installed, so the test waits before checking.
        LabsScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Atlas.getInstance().getBundle(SAMPLE) != null;
            }
        });
        assertEquals(Bundle.ACTIVE, Atlas.getInstance().getBundle(SAMPLE).getState());
        // The downloaded package is kept in the files dir under its URL's file name.
        assertTrue(new File(activity.getFilesDir(), "samplelab.apk").exists());
        assertTrue(LabsScreen.describe(activity).endsWith(SAMPLE_ROW + "[x]\n"));
        assertTrue(saved().getBoolean(SAMPLE, false));

        // Once installed, the lab reads as downloaded, and a newly opened screen still shows it
        // switched on.
        assertEquals(LabsManager.LAB_DOWNLOADED, LabsManager.getInstance().findAllLabs().get(SAMPLE).state);
        assertTrue(LabsScreen.describe(LabsScreen.open()).endsWith(SAMPLE_ROW + "[x]\n"));
    }

    @Test
    public void aPackageThatDoesNotMatchItsMd5IsNotInstalled() throws Exception {
        TaobaoLabsActivity activity = LabsScreen.open();
        // One zero byte appended keeps the file readable but changes its content, so the download
        // succeeds and the install is what must reject it.
        FileOutputStream out = new FileOutputStream(served, true);
        out.write(0);
        out.close();
        switchOnAndWaitForToast(activity);
        // The switch falls back to off and the only toast is 安装失败.
        assertTrue(LabsScreen.describe(activity).endsWith(SAMPLE_ROW + "[ ]\ntoast: 安装失败\n"));
        assertNull(Atlas.getInstance().getBundle(SAMPLE));
        // The default is true, so the assertion needs false to have been stored.
        assertFalse(saved().getBoolean(SAMPLE, true));
    }

    @Test
    public void aPackageThatCannotBeReadIsNotInstalled() throws Exception {
        TaobaoLabsActivity activity = LabsScreen.open();
        // With the served file gone, the download itself fails, giving 下载失败 instead of 安装失败.
        assertTrue(served.delete());
        switchOnAndWaitForToast(activity);
        assertTrue(LabsScreen.describe(activity).endsWith(SAMPLE_ROW + "[ ]\ntoast: 下载失败\n"));
        assertNull(Atlas.getInstance().getBundle(SAMPLE));
    }

    @Test
    public void switchingOffAnOlderInstalledLabStopsItWithoutDownloading() throws Exception {
        // The older package is installed and started, with its switch saved as on, as if left over
        // from an earlier run.
        Atlas.getInstance().installBundle(SAMPLE, new File("target/labs-old/samplelab.apk")).start();
        saved().edit().putBoolean(SAMPLE, true).commit();
        TaobaoLabsActivity activity = LabsScreen.open();
        LabsScreen.row(activity, "示例实验").performClick();
        assertEquals(Bundle.RESOLVED, Atlas.getInstance().getBundle(SAMPLE).getState());
        assertFalse(saved().getBoolean(SAMPLE, true));
        // No package was fetched, since switching off needs nothing from the server.
        assertFalse(new File(activity.getFilesDir(), "samplelab.apk").exists());
    }

    /** Switches the sample lab on, waits for the toast, and checks the failure set off no further download. */
    private static void switchOnAndWaitForToast(TaobaoLabsActivity activity) throws Exception {
        LabsScreen.row(activity, "示例实验").performClick();
        LabsScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Joins every thread named "download", the name DefaultDownloader gives its thread; join
        // on a thread that has already ended returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("download".equals(thread.getName())) {
                thread.join();
            }
        }
        // Runs what the joined threads posted to the main thread, so a second report would be
        // counted before the count of one is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
