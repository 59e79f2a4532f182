// Part of the stand-in for the runtime library manager: finds the installed files that the library
// definitions name by paths relative to this bundle's root (e.g. "lib/enterprise-sdk.jar").
package com.torvevia.sdks.manager.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * An entry is found with Bundle.getEntry and made a local file with FileLocator.toFileURL (which extracts it
 * from a jarred bundle).
 */
final class BundleFiles {

    private BundleFiles() {
    }

    /**
     * @return the local file of a bundle entry
     * @throws FileNotFoundException when the bundle holds no such entry
     * @throws IOException when the entry can't be made a local file
     */
    static File locate(String path) throws IOException {
        Bundle bundle = FrameworkUtil.getBundle(BundleFiles.class);
        URL url = bundle.getEntry(entryName(path));
        if (url == null) {
            throw new FileNotFoundException("Bundle " + bundle.getSymbolicName() + " has no entry " + path);
        }
        // A file: URL whose path is not encoded, so it is read with getPath, not as a URI.
        return new File(FileLocator.toFileURL(url).getPath()).getAbsoluteFile();
    }

    /**
     * @return the absolute path of a bundle entry's local file; when the entry can't be found, the
     *         absolute path it would have under the bundle's location, a path to no file (callers
     *         skip or report those) that still ends with the entry's file name
     */
    static String pathOf(String path) {
        try {
            return locate(path).getAbsolutePath();
        } catch (IOException e) {
            Bundle bundle = FrameworkUtil.getBundle(BundleFiles.class);
            File root = FileLocator.getBundleFileLocation(bundle).orElse(new File(bundle.getSymbolicName()).getAbsoluteFile());
            return new File(root, entryName(path)).getAbsolutePath();
        }
    }

    private static String entryName(String path) {
        String entry = path.replace('\\', '/');
        while (entry.startsWith("/")) {
            entry = entry.substring(1);
        }
        return entry;
    }
}
