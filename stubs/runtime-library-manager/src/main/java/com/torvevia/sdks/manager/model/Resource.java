// Part of the stand-in for the runtime library manager: a file a library version puts into a web
// project's content.
package com.torvevia.sdks.manager.model;

import java.io.File;
import java.io.IOException;

/**
 * A file copied into a web project: getDest is its path relative to the web content root, e.g.
 * "WEB-INF/x.tld". A resource that is not removeable is the user's to edit once copied, so it is
 * not replaced when the library changes version.
 */
public class Resource {
    private final String src;
    private final String dest;
    private final boolean removeable;

    /**
     * @param src the file's path relative to the runtime library manager's bundle
     * @param dest the path it is copied to, relative to the project folder it belongs in
     * @param removeable whether the file belongs to the library rather than to the user
     */
    public Resource(String src, String dest, boolean removeable) {
        this.src = src;
        this.dest = dest;
        this.removeable = removeable;
    }

    /**
     * @return the absolute path of the installed file; when it is not installed, an absolute path
     *         to no file that still ends with the file's name
     */
    public String getSrc() {
        return BundleFiles.pathOf(src);
    }

    /** @return the path the file is copied to, relative to the project folder it belongs in */
    public String getDest() {
        return dest;
    }

    /**
     * @return the installed file, made a local file
     * @throws IOException when the file is not installed or can't be made a local file
     */
    public File getLocalFile() throws IOException {
        return BundleFiles.locate(src);
    }

    public boolean isRemoveable() {
        return removeable;
    }
}
