// Part of the stand-in for the runtime library manager: a file a library version puts on a web
// project's class path.
package com.torvevia.sdks.manager.model;

/**
 * A resource whose getDest is relative to the project's Java source folder, so that the build
 * puts it into WEB-INF/classes.
 */
public class ClassResource extends Resource {
    public ClassResource(String src, String dest, boolean removeable) {
        super(src, dest, removeable);
    }
}
