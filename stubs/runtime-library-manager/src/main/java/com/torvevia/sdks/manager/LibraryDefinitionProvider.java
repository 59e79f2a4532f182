// Part of the stand-in for the runtime library manager: answers the library components' questions
// about library definitions (what RuntimeLibraryManager.getInstance() returns).
package com.torvevia.sdks.manager;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider;
import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Resource;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;
import com.torvevia.sdks.manager.model.JavaLibrary;
import com.torvevia.sdks.manager.model.Version;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every answer is a new collection the caller may change. Sets of versions iterate from the
 * highest to the lowest. An unknown library or version gives an empty collection, or null where a
 * single string is asked for. Library paths are absolute file paths (see JavaLibrary.getSrc).
 */
final class LibraryDefinitionProvider implements ILibraryDefinitionProvider {

    private static LibraryDefinitions definitions() {
        return LibraryDefinitions.get();
    }

    public Set<String> getLibraries() {
        Set<String> ids = new LinkedHashSet<String>();
        for (LibraryDefinitions.Entry entry : definitions().entries()) {
            ids.add(entry.library.getId());
        }
        return ids;
    }

    public Set<String> getVersions(String libId) {
        return new LinkedHashSet<String>(RuntimeLibraryManager.getVersionIds(libId));
    }

    public String getOldestVersion(String libId) {
        List<String> versions = RuntimeLibraryManager.getVersionIds(libId);
        return versions.isEmpty() ? null : versions.get(versions.size() - 1);
    }

    public String getLatestVersion(String libId) {
        List<String> versions = RuntimeLibraryManager.getVersionIds(libId);
        return versions.isEmpty() ? null : versions.get(0);
    }

    public String getDefaultVersion(String libId) {
        return RuntimeLibraryManager.getDefaultVersion(libId);
    }

    public List<Taglib> getTaglibs(String libId, String version) {
        LibraryDefinitions.WebXml webXml = definitions().webXml(libId, version);
        return webXml == null ? new ArrayList<Taglib>() : new ArrayList<Taglib>(webXml.taglibs);
    }

    public List<Servlet> getServlets(String libId, String version) {
        LibraryDefinitions.WebXml webXml = definitions().webXml(libId, version);
        return webXml == null ? new ArrayList<Servlet>() : new ArrayList<Servlet>(webXml.servlets);
    }

    public List<ContextParam> getContextParams(String libId, String version) {
        LibraryDefinitions.WebXml webXml = definitions().webXml(libId, version);
        return webXml == null ? new ArrayList<ContextParam>() : new ArrayList<ContextParam>(webXml.contextParams);
    }

    /** @return the web content files: source an absolute file path, target relative to the web content root */
    public List<Resource> getResources(String libId, String version) {
        List<Resource> resources = new ArrayList<Resource>();
        Version v = definitions().version(libId, version);
        if (v != null) {
            for (com.torvevia.sdks.manager.model.Resource resource : v.getResource()) {
                resources.add(new Resource(resource.getSrc(), resource.getDest()));
            }
        }
        return resources;
    }

    /** @return the absolute paths of the jars that are not removeable */
    public List<String> getExternalLibraries(String libId, String version) {
        return jarPaths(libId, version, false);
    }

    /** @return the absolute paths of the removeable jars, in the order of the definitions */
    public List<String> getBusinessObjectsLibraries(String libId, String version) {
        return jarPaths(libId, version, true);
    }

    private static List<String> jarPaths(String libId, String version, boolean removeable) {
        List<String> paths = new ArrayList<String>();
        Version v = definitions().version(libId, version);
        if (v != null) {
            for (JavaLibrary jar : v.getJavaLibrary()) {
                if (jar.isRemoveable() == removeable) {
                    paths.add(jar.getSrc());
                }
            }
        }
        return paths;
    }

    public String getName(String libId) {
        LibraryDefinitions.Entry entry = definitions().entry(libId);
        return entry == null ? null : entry.library.getName();
    }

    /** @return the ids of the libraries installed into web projects as project facets */
    public Set<String> getWebLibraryIds() {
        Set<String> ids = new LinkedHashSet<String>();
        for (LibraryDefinitions.Entry entry : definitions().entries()) {
            if (entry.web) {
                ids.add(entry.library.getId());
            }
        }
        return ids;
    }

    /** @return the versions every web library has, from the highest to the lowest */
    public Set<String> getWebLibraryCommonVersions() {
        Set<String> common = null;
        for (String id : getWebLibraryIds()) {
            Set<String> versions = getVersions(id);
            if (common == null) {
                common = versions;
            } else {
                common.retainAll(versions);
            }
        }
        return common == null ? new LinkedHashSet<String>() : common;
    }

    @Override
    public String toString() {
        return "runtime library definitions " + getLibraries();
    }
}
