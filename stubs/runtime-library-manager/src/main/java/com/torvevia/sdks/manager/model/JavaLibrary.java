// Part of the stand-in for the runtime library manager: a jar of one library version.
package com.torvevia.sdks.manager.model;


/**
 * A jar that a library version puts on a class path or into a web project's WEB-INF/lib. A
 * removeable jar belongs to the library (it is deleted when the library is removed); a jar that is
 * not removeable is an external library, shared with others and left in place.
 */
public class JavaLibrary extends Resource {

    /**
     * @param src the jar's path relative to the runtime library manager's bundle
     * @param dest the file name the jar is given when copied, or null to keep its own
     * @param removeable whether the jar belongs to the library
     */
    public JavaLibrary(String src, String dest, boolean removeable) {
        super(src, dest, removeable);
    }
}
