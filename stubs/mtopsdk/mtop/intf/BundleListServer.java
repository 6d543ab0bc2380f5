// Stand-in for the server: answers mtop.taobao.client.getBundleList from a folder of lab packages,
// named by the system property mtop.server.dir. A group's packages are the APKs in <dir>/<group>/;
// each item is read from its package. With no such folder the call fails.
package mtopsdk.mtop.intf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import mtopsdk.mtop.domain.MtopResponse;

public class BundleListServer {

    public static final String API_NAME = "mtop.taobao.client.getBundleList";

    public static MtopResponse serve(Context context, JsonObject params) {
        String dir = System.getProperty("mtop.server.dir");
        if (!API_NAME.equals(params.get("API_NAME").getAsString())) {
            return new MtopResponse("FAIL_SYS_API_NOT_FOUNDED", null);
        }
        File[] packages = dir == null ? null : new File(dir, params.get("group").getAsString()).listFiles();
        if (packages == null) {
            return new MtopResponse("FAIL_SYS_SERVICE_NOT_EXIST", null);
        }
        Arrays.sort(packages);
        JsonArray bundleList = new JsonArray();
        try {
            for (File apk : packages) {
                PackageInfo info = apk.getName().endsWith(".apk") ? context.getPackageManager()
                        .getPackageArchiveInfo(apk.getPath(), PackageManager.GET_META_DATA) : null;
                if (info == null) {
                    continue;
                }
                Bundle metaData = info.applicationInfo.metaData;
                byte[] content = Files.readAllBytes(apk.toPath());
                JsonObject item = new JsonObject();
                item.addProperty("name", info.packageName);
                item.addProperty("version", String.valueOf(info.versionCode));
                item.addProperty("title", metaData == null ? null : metaData.getString(info.packageName + ":title"));
                item.addProperty("info", metaData == null ? null : metaData.getString(info.packageName + ":info"));
                item.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))));
                item.addProperty("size", content.length);
                item.addProperty("packageUrl", apk.toURI().toString());
                bundleList.add(item);
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            return new MtopResponse("FAIL_SYS_INTERNAL_FAULT", null);
        }
        JsonObject data = new JsonObject();
        data.add("bundleList", bundleList);
        JsonObject body = new JsonObject();
        body.addProperty("api", API_NAME);
        body.add("data", data);
        return new MtopResponse("SUCCESS", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
