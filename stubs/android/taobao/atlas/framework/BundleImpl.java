// Stand-in for the host's bundle framework: an installed bundle. start() and stop() only set its
// state; what the module never calls is not supported.
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;

public class BundleImpl implements Bundle {

    final File file;
    private final String location;
    private final Archive archive = new Archive();
    private int state = INSTALLED;

    public static class Archive {
        private boolean dexOpted;

        public boolean isDexOpted() {
            return dexOpted;
        }
    }

    BundleImpl(String location, File file) {
        this.location = location;
        this.file = file;
    }

    public Archive getArchive() {
        return archive;
    }

    public void optDexFile() {
        archive.dexOpted = true;
    }

    public int getState() {
        return state;
    }

    public void start() {
        state = ACTIVE;
    }

    public void stop() {
        state = RESOLVED;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Throws in this stub, while an OSGi bundle's update() updates the bundle from its update
     * location.
     */
    public void update() {
        throw new UnsupportedOperationException();
    }

    public void update(InputStream in) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws in this stub, while an OSGi bundle's uninstall() removes the bundle and leaves it
     * UNINSTALLED.
     */
    public void uninstall() {
        throw new UnsupportedOperationException();
    }

    public Dictionary getHeaders() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws in this stub, while an OSGi bundle returns its unique id here.
     */
    public long getBundleId() {
        throw new UnsupportedOperationException();
    }

    public ServiceReference[] getRegisteredServices() {
        throw new UnsupportedOperationException();
    }

    public ServiceReference[] getServicesInUse() {
        throw new UnsupportedOperationException();
    }

    public boolean hasPermission(Object permission) {
        throw new UnsupportedOperationException();
    }

    public URL getResource(String name) {
        throw new UnsupportedOperationException();
    }

    public Dictionary getHeaders(String locale) {
        throw new UnsupportedOperationException();
    }

    public String getSymbolicName() {
        throw new UnsupportedOperationException();
    }

    public Class loadClass(String name) {
        throw new UnsupportedOperationException();
    }

    public Enumeration getResources(String name) {
        throw new UnsupportedOperationException();
    }

    public Enumeration getEntryPaths(String path) {
        throw new UnsupportedOperationException();
    }

    public URL getEntry(String path) {
        throw new UnsupportedOperationException();
    }

    public long getLastModified() {
        throw new UnsupportedOperationException();
    }

    public Enumeration findEntries(String path, String filePattern, boolean recurse) {
        throw new UnsupportedOperationException();
    }
}
