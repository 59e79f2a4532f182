// Part of the stand-in for the runtime library manager: one version of a library.
package com.torvevia.sdks.manager.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of one version of a library, each list in the order of the definitions. The lists
 * can't be modified.
 */
public class Version {
    private final String id;
    private final List<JavaLibrary> javaLibraries;
    private final List<Resource> resources;
    private final List<ClassResource> classResources;

    public Version(String id, List<JavaLibrary> javaLibraries, List<Resource> resources,
            List<ClassResource> classResources) {
        this.id = id;
        this.javaLibraries = Collections.unmodifiableList(new ArrayList<JavaLibrary>(javaLibraries));
        this.resources = Collections.unmodifiableList(new ArrayList<Resource>(resources));
        this.classResources = Collections.unmodifiableList(new ArrayList<ClassResource>(classResources));
    }

    /** @return the version string, e.g. "11.5.0" */
    public String getId() {
        return id;
    }

    /** @return the jars, removeable or not */
    public List<JavaLibrary> getJavaLibrary() {
        return javaLibraries;
    }

    /** @return the files for the web content, but not the class resources */
    public List<Resource> getResource() {
        return resources;
    }

    /** @return the files for the class path */
    public List<ClassResource> getClassResource() {
        return classResources;
    }
}
