// Stand-in for the host's bundle framework: what it reads of an installed package.
package android.taobao.atlas.runtime;

import android.os.Bundle;

public class PackageLite {

    public String packageName;
    public int versionCode;
    public Bundle metaData;
}
