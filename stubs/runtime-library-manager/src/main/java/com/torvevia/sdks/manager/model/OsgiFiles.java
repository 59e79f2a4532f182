// Part of the stand-in for the runtime library manager: the OSGi side of finding installed files.
// The OSGi and Eclipse types are named only here, so that outside OSGi nothing loads them.
package com.torvevia.sdks.manager.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

final class OsgiFiles {
    private OsgiFiles() {
    }

    /** @return whether this class was loaded by an OSGi bundle; false when OSGi is absent */
    static boolean runningInOsgi() {
        try {
            return bundle() != null;
        } catch (LinkageError e) {
            return false;
        }
    }

    private static Bundle bundle() {
        return FrameworkUtil.getBundle(OsgiFiles.class);
    }

    static File locate(String entry) throws IOException {
        Bundle bundle = bundle();
        URL url = bundle.getEntry(entry);
        if (url == null) {
            throw new FileNotFoundException("Bundle " + bundle.getSymbolicName() + " has no entry " + entry);
        }
        // A file: URL whose path is not encoded, so it is read with getPath, not as a URI.
        URL fileUrl = FileLocator.toFileURL(url);
        return new File(fileUrl.getPath()).getAbsoluteFile();
    }

    /** The bundle's folder or jar. */
    static File bundleLocation() {
        Bundle bundle = bundle();
        return FileLocator.getBundleFileLocation(bundle).orElse(new File(bundle.getSymbolicName()).getAbsoluteFile());
    }
}
