// Part of the stand-in for the runtime library manager: finds the installed files that the library
// definitions name by paths relative to this bundle's root (e.g. "lib/enterprise-sdk.jar").
package com.torvevia.sdks.manager.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Running as an OSGi bundle, an entry is found with Bundle.getEntry and made a local file with
 * FileLocator.toFileURL (which extracts it from a jarred bundle). Outside OSGi (plain class path,
 * e.g. tests), it is found through this class's resource URL: a file: URL is used as it is, and an
 * entry inside a jar is extracted to a temporary folder once per JVM.
 */
final class BundleFiles {
    /** Files found so far, by entry path. Only successes are kept, so a later install is seen. */
    private static final Map<String, File> FOUND = new ConcurrentHashMap<String, File>();

    /** Folder for entries extracted from a jar outside OSGi; made on first use. */
    private static Path extractionFolder;

    private BundleFiles() {
    }

    /**
     * @return the local file of a bundle entry
     * @throws FileNotFoundException when the bundle holds no such entry
     * @throws IOException when the entry can't be made a local file
     */
    static File locate(String path) throws IOException {
        String entry = entryName(path);
        File found = FOUND.get(entry);
        if (found != null && found.exists()) {
            return found;
        }
        found = OsgiFiles.runningInOsgi() ? OsgiFiles.locate(entry) : locateOnClassPath(entry);
        FOUND.put(entry, found);
        return found;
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
            File root = OsgiFiles.runningInOsgi() ? OsgiFiles.bundleLocation() : codeLocation();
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

    private static File locateOnClassPath(String entry) throws IOException {
        URL url = BundleFiles.class.getResource("/" + entry);
        if (url == null) {
            throw new FileNotFoundException("Not installed with the runtime library manager: " + entry);
        }
        if ("file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException | IllegalArgumentException e) {
                return new File(url.getPath());
            }
        }
        return extract(url, entry);
    }

    private static synchronized File extract(URL url, String entry) throws IOException {
        if (extractionFolder == null) {
            extractionFolder = Files.createTempDirectory("runtime-libraries");
            extractionFolder.toFile().deleteOnExit();
        }
        Path target = extractionFolder.resolve(entry).normalize();
        if (!target.startsWith(extractionFolder)) {
            throw new IOException("Entry outside the bundle: " + entry);
        }
        Files.createDirectories(target.getParent());
        // Deleted at exit in the reverse order of registration: the file, then its folders.
        for (int i = 1; i < target.getNameCount() - extractionFolder.getNameCount(); i++) {
            extractionFolder.resolve(target.subpath(extractionFolder.getNameCount(), extractionFolder.getNameCount() + i))
                    .toFile().deleteOnExit();
        }
        try (InputStream in = url.openStream()) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
        target.toFile().deleteOnExit();
        return target.toFile();
    }

    /** The folder or jar this class was loaded from, outside OSGi. */
    private static File codeLocation() {
        try {
            URL location = BundleFiles.class.getProtectionDomain().getCodeSource().getLocation();
            return new File(location.toURI());
        } catch (RuntimeException | URISyntaxException e) {
            return new File(".").getAbsoluteFile();
        }
    }
}
