/*
 * Receives download callbacks for one lab and turns a finished package into an installed bundle.
 * When a download finishes, the file's MD5 must match the lab's expected hash before LabsManager
 * installs it. The outcome then updates the lab's state, the row's checkbox and a boolean stored
 * under the lab's name in the LAB_NAME preferences. Errors only uncheck the box and show a failure
 * toast.
 */
package com.taobao.labs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;

import com.taobao.tao.util.Constants;
import com.taobao.update.Downloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class LabDownloaderListener implements Downloader.OnDownloaderListener {
    private LabInfo lab;
    private Button button;
    private CheckBox checkBox;
    private Context mContext;

    public LabDownloaderListener(Context context, LabInfo labinfo, Button btn, CheckBox box) {
        this.lab = labinfo;
        this.button = btn;
        this.checkBox = box;
        this.mContext = context;
    }

    @Override
    public void onDownloadProgress(int progress) {}

    @Override
    public void onDownloadError(int errorCode, String msg) {
        // Without a checkbox there is no row to reset, so the failure toast is skipped too.
        if (checkBox != null) {
            checkBox.setChecked(false);
            Constants.showToast(mContext, "下载失败");
        }
    }

    @Override
    public void onDownloadFinsh(String apkPath) {
        // The && short-circuits: on a hash mismatch installLab is never called, and the result is
        // false.
        boolean isInstalled = matchesMd5(apkPath, lab.md5)
                && LabsManager.getInstance().installLab(mContext, apkPath);

        if (isInstalled) {
            // Only a first-time download touches the checkbox; for a lab in LAB_CAN_UPGRADE the
            // box is left as it is, and no toast is shown on failure.
            if (lab.state == LabsManager.LAB_NOT_DOWNLOADED && checkBox != null) {
                checkBox.setChecked(true);
            }
            lab.state = LabsManager.LAB_DOWNLOADED;
        } else {
            if (lab.state == LabsManager.LAB_NOT_DOWNLOADED && checkBox != null) {
                checkBox.setChecked(false);
                Constants.showToast(mContext, "安装失败");
            }
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(LabsManager.LAB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(lab.name, isInstalled);
        editor.apply();
    }

    /**
     * Streams the file in 8 KB chunks through MD5 and compares the hex digest with the expected
     * value, trimmed and ignoring case. Null arguments, a blank expected value, an unreadable file
     * or any other exception give false.
     */
    private static boolean matchesMd5(String path, String expected) {
        if (path == null || expected == null || expected.trim().length() == 0) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes negative bytes print as two hex digits; for example,
                // byte -1 becomes 255 and appends "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
