/*
 * Finds labs from three sources and controls their bundles through the Atlas framework. Built-in
 * entries, installed bundles marked as labs in their metadata, and a server list fetched
 * synchronously over Mtop are merged by name; server entries are compared against installed
 * versions to set a state. The adapter then either starts and stops a bundle, or downloads a
 * package whose listener calls installLab. Start, stop and install outcomes are recorded as
 * booleans under each lab name in the LAB_NAME preferences.
 */
package com.taobao.labs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.runtime.PackageLite;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.lightapk.dataobject.MtopTaobaoClientGetBundleListRequest;
import com.taobao.lightapk.dataobject.MtopTaobaoClientGetBundleListResponse;
import com.taobao.lightapk.dataobject.MtopTaobaoClientGetBundleListResponseData;
import com.taobao.tao.Globals;
import com.taobao.tao.util.Constants;
import com.taobao.tao.util.TaoHelper;
import com.taobao.update.DefaultDownloader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class LabsManager {

    public final static String LAB_NAME = "taobao_labs";
    /**
     * Lab states: NOT_DOWNLOADED needs a download, DOWNLOADED can be started or stopped directly,
     * and CAN_UPGRADE is installed but differs in version from the server entry.
     */
    public final static int LAB_NOT_DOWNLOADED = 0;
    public final static int LAB_DOWNLOADED = 1;
    public final static int LAB_CAN_UPGRADE = 2;


    private LabsManager() {

    }

    /**
     * The JVM initializes the holder only on the first getInstance call, so the instance is
     * created once, lazily, without explicit locking.
     */
    private static class SingletonHolder {
        private static final LabsManager INSTANCE = new LabsManager();
    }

    public static LabsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Built-in labs with no package to download. Both are marked DOWNLOADED, so the adapter goes
     * straight to startLab for them; when no bundle of that name exists, startLab only records the
     * choice.
     */
    public LinkedHashMap<String, LabInfo> findLocalLabs() {
        LinkedHashMap<String, LabInfo> labsMap = new LinkedHashMap<>();

        LabInfo silentWallInfo = new LabInfo();
        silentWallInfo.name = "silent_wall_advance";
        silentWallInfo.info = "后台状态下关闭进程，隔绝一切自启动";
        silentWallInfo.title = "静默防火墙";
        silentWallInfo.state = LAB_DOWNLOADED;
        labsMap.put(silentWallInfo.name, silentWallInfo);

        LabInfo activityTransitionLabInfo = new LabInfo();
        activityTransitionLabInfo.name = "activity_transition";
        activityTransitionLabInfo.info = "开启Android L中Activity跳转的特效";
        activityTransitionLabInfo.title = "Activity Transition";
        activityTransitionLabInfo.state = LAB_DOWNLOADED;
        labsMap.put(activityTransitionLabInfo.name, activityTransitionLabInfo);

        return labsMap;
    }

    /**
     * Runs a blocking request through syncRequest, so callers run it on a background task, as the
     * activity does. A failed call, missing data or a missing bundle list gives an empty map.
     */
    public LinkedHashMap<String, LabInfo> queryAvailableLabs() {

        LinkedHashMap<String, LabInfo> labsMap = new LinkedHashMap<>();

        MtopTaobaoClientGetBundleListRequest req = new MtopTaobaoClientGetBundleListRequest();
        req.setGroup("android_taobao_labs");
        req.setMainVersion(Globals.getVersionName());
        MtopResponse response = Mtop.instance(Globals.getApplication()).build(req, TaoHelper.getTTID()).reqMethod(MethodEnum.POST).syncRequest();

        if(response.isApiSuccess()) {

            MtopTaobaoClientGetBundleListResponse outputDo = MtopConvert.jsonToOutputDO(response.getBytedata(),MtopTaobaoClientGetBundleListResponse.class);

            if (outputDo == null || outputDo.getData() == null) return labsMap;

            List<MtopTaobaoClientGetBundleListResponseData.Item> bundleList = outputDo.getData().getBundleList();
            if ( bundleList == null ) return labsMap;
            LinkedHashMap<String, LabInfo> downloadedLabs = findDownloadedLabs();

            for (int i = 0; i < bundleList.size(); ++i) {
                LabInfo labInfo = new LabInfo();

                MtopTaobaoClientGetBundleListResponseData.Item item = bundleList.get(i);

                labInfo.name = item.getName();
                labInfo.info = item.getInfo();
                labInfo.title = item.getTitle();
                labInfo.version = item.getVersion();
                labInfo.type = item.getType();

                // Installed versions are versionCode strings. For example, an installed
                // versionCode 3 gives "3": a server version "4" marks the lab CAN_UPGRADE, while
                // "3" marks it DOWNLOADED. Any textual difference counts, not only a higher
                // number.
                if (downloadedLabs.containsKey(labInfo.name)) {
                    if (!TextUtils.equals(downloadedLabs.get(labInfo.name).version, labInfo.version)){
                        labInfo.state = LAB_CAN_UPGRADE;
                    } else {
                        labInfo.state = LAB_DOWNLOADED;
                    }
                } else {
                    labInfo.state = LAB_NOT_DOWNLOADED;
                }

                labInfo.md5 = item.getMd5();
                labInfo.packageUrl = item.getPackageUrl();
                labInfo.size = item.getSize();

                labsMap.put(labInfo.name, labInfo);
            }
        }

        return labsMap;
    }

    public LinkedHashMap<String, LabInfo> findDownloadedLabs() {

        LinkedHashMap<String, LabInfo> labsMap = new LinkedHashMap<>();

        List<Bundle> bundles = Atlas.getInstance().getBundles();
        Log.d("labs", "bundles count: "+ bundles.size());
        for (Bundle bd : bundles) {
            PackageLite pl = Atlas.getInstance().getBundlePackageLite(bd.getLocation());
            Log.d("labs", "labs package name = "+(pl != null ? pl.packageName : null));
            if (pl != null && pl.metaData != null) {
                // A bundle counts as a lab only if its metadata has "<package>:isLab" equal to the
                // string "true", plus non-null ":title" and ":info" entries; the package name
                // becomes the lab name.
                Object value = pl.metaData.get(pl.packageName+":isLab");
                if ("true".equals(value) &&
                        pl.metaData.get(pl.packageName+":info") != null &&
                        pl.metaData.get(pl.packageName+":title") != null) {
                    LabInfo lab = new LabInfo();
                    lab.name = pl.packageName;
                    TaoLog.Logd("LabsActivity", "name = " + lab.name);
                    lab.title = (String) pl.metaData.get(pl.packageName+":title");
                    lab.info = (String) pl.metaData.get(pl.packageName+":info");
                    lab.version = pl.versionCode + "";
                    lab.state = LAB_DOWNLOADED;
                    labsMap.put(lab.name, lab);
                }
            }
        }

        return labsMap;
    }

    /**
     * Later sources overwrite earlier ones by name, so server data wins over installed data, which
     * wins over built-ins. A re-put key keeps its first position in the LinkedHashMap: a server
     * entry named "silent_wall_advance" would replace the built-in's values but still come first.
     * This call also blocks on the network request.
     */
    public LinkedHashMap<String, LabInfo> findAllLabs() {
        LinkedHashMap<String, LabInfo> labsMap = new LinkedHashMap<>();
        labsMap.putAll(findLocalLabs());
        labsMap.putAll(findDownloadedLabs());
        labsMap.putAll(queryAvailableLabs());

        return labsMap;
    }

    public boolean startDownloadLab(Context context, LabInfo lab, LabDownloaderListener listener) {
        // Only new or upgradable labs are downloaded, into the app's files directory, using the
        // server's URL and size. It returns true once the download has been requested, which says
        // nothing about whether it succeeds.
        if(lab.state == LAB_CAN_UPGRADE || lab.state == LAB_NOT_DOWNLOADED) {

            DefaultDownloader downLoader = new DefaultDownloader(context);
            downLoader.setListener(listener);
            if (context.getFilesDir() != null) {
                downLoader.download(lab.packageUrl, context.getFilesDir().getAbsolutePath(), lab.size);
                return true;
            } else {
                Log.d("lab", "should not here");
                if(lab.state == LAB_NOT_DOWNLOADED) {
                    Constants.showToast(context, "下载失败");
                }
            }

        } else if (lab.state == LAB_DOWNLOADED) {
            Log.d("lab", "should not here");
        }
        return false;
    }

    /**
     * Looks up the bundle by lab name and starts or stops it. A BundleException shows a failure
     * toast and returns before the preference is written, so the stored choice changes only on
     * success or when no such bundle exists.
     */
    public void startLab(Context context,LabInfo lab, boolean isChecked) {
        Bundle bd = Atlas.getInstance().getBundle(lab.name);
        if(bd != null) {
            if (isChecked) {
                try {
                    bd.start();
                    Constants.showToast(context, "开启成功");
                } catch (BundleException e) {
                    e.printStackTrace();
                    Constants.showToast(context, "开启失败");
                    return;
                }
            } else {
                try {
                    bd.stop();
                    Constants.showToast(context, "关闭成功");
                } catch (BundleException e) {
                    e.printStackTrace();
                    Constants.showToast(context, "关闭失败");
                    return;
                }
            }
        } else {
            // With no bundle present, the toggle is still reported as successful and stored.
            Constants.showToast(context, isChecked?"开启成功":"关闭成功");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(LabsManager.LAB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(lab.name, isChecked);
        editor.apply();
    }


    /**
     * Each check returns false before the next one runs: an empty path, a missing file, an archive
     * PackageManager cannot parse, a null bundle from Atlas, or a BundleException.
     */
    public boolean installLab(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }

        File labFile = new File(apkPath);

        if (!labFile.exists()) {
            return false;
        }

        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return false;
        }

        try {
            Bundle bundle = Atlas.getInstance().installBundle(info.packageName, labFile);
            if (bundle == null) {
                return false;
            }
            BundleImpl bundleImpl = (BundleImpl) bundle;
            if(!bundleImpl.getArchive().isDexOpted()) {
                bundleImpl.optDexFile();
            }
            // The installed bundle is also started, so a true result leaves it running.
            bundle.start();
        } catch (BundleException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
