// Stand-in for the host's bundle framework: keeps each installed package in a folder of the app's
// files dir, so that they are still there when the app starts again. One framework a running application.
package android.taobao.atlas.framework;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.atlas.runtime.PackageLite;

import com.taobao.tao.Globals;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Atlas {

    private static Atlas instance;

    private final Application application;
    private final File dir;
    private final Map<String, BundleImpl> bundles = new LinkedHashMap<>();

    private Atlas(Application application) {
        this.application = application;
        this.dir = new File(application.getFilesDir(), "bundles");
        File[] folders = dir.listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    bundles.put(folder.getName(), new BundleImpl(folder.getName(), files[0]));
                }
            }
        }
    }

    public static synchronized Atlas getInstance() {
        Application application = Globals.getApplication();
        if (instance == null || instance.application != application) {
            instance = new Atlas(application);
        }
        return instance;
    }

    public synchronized Bundle installBundle(String location, File file) throws BundleException {
        // a new name for each package, as the platform reads a path's package once
        File folder = new File(dir, location);
        BundleImpl older = bundles.get(location);
        File installed = null;
        try {
            Files.createDirectories(folder.toPath());
            installed = File.createTempFile("bundle", ".apk", folder);
            Files.copy(file.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            if (installed != null) {
                installed.delete();
            }
            throw new BundleException("can't install " + location, e);
        }
        if (older != null) {
            older.file.delete();
        }
        BundleImpl bundle = new BundleImpl(location, installed);
        bundles.put(location, bundle);
        return bundle;
    }

    public synchronized List<Bundle> getBundles() {
        return new ArrayList<Bundle>(bundles.values());
    }

    public synchronized Bundle getBundle(String location) {
        return bundles.get(location);
    }

    public synchronized PackageLite getBundlePackageLite(String location) {
        BundleImpl bundle = bundles.get(location);
        PackageInfo info = bundle == null ? null : application.getPackageManager()
                .getPackageArchiveInfo(bundle.file.getPath(), PackageManager.GET_META_DATA);
        if (info == null) {
            return null;
        }
        PackageLite packageLite = new PackageLite();
        packageLite.packageName = info.packageName;
        packageLite.versionCode = info.versionCode;
        android.os.Bundle metaData = info.applicationInfo.metaData;
        if (metaData != null) {
            packageLite.metaData = new android.os.Bundle();
            for (String key : metaData.keySet()) {
                packageLite.metaData.putString(key, String.valueOf(metaData.get(key)));
            }
        }
        return packageLite;
    }
}
