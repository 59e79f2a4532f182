// Part of the stand-in for the runtime library manager: its entry point.
package com.torvevia.sdks.manager;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider;
import com.torvevia.sdks.manager.model.Library;
import com.torvevia.sdks.manager.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime libraries this installation holds, as defined by the data file
 * com/torvevia/sdks/manager/libraries.xml of this bundle. The files the definitions name are found
 * in this bundle when asked for. A data file that can't be read makes every method throw
 * IllegalStateException.
 */
public final class RuntimeLibraryManager {
    private static final ILibraryDefinitionProvider PROVIDER = new LibraryDefinitionProvider();

    private RuntimeLibraryManager() {
    }

    /** @return the definitions as the library components ask for them */
    public static ILibraryDefinitionProvider getInstance() {
        return PROVIDER;
    }

    /** @return every library, in the order of the data file */
    public static List<Library> getLibraries() {
        List<Library> libraries = new ArrayList<Library>();
        for (LibraryDefinitions.Entry entry : LibraryDefinitions.get().entries()) {
            libraries.add(entry.library);
        }
        return libraries;
    }

    /** @return the library, or null for an unknown id */
    public static Library getLibrary(String libId) {
        LibraryDefinitions.Entry entry = LibraryDefinitions.get().entry(libId);
        return entry == null ? null : entry.library;
    }

    /** @return the version, or null for an unknown library or version */
    public static Version getLibraryVersion(String libId, String version) {
        return LibraryDefinitions.get().version(libId, version);
    }

    /** @return the library's version strings from the highest to the lowest; empty for an unknown id */
    public static List<String> getVersionIds(String libId) {
        List<String> ids = new ArrayList<String>();
        Library library = getLibrary(libId);
        if (library != null) {
            for (Version version : library.getVersions()) {
                ids.add(version.getId());
            }
        }
        return ids;
    }

    /** @return the version to use when none is chosen, or null for an unknown or version-less library */
    public static String getDefaultVersion(String libId) {
        LibraryDefinitions.Entry entry = LibraryDefinitions.get().entry(libId);
        return entry == null ? null : entry.defaultVersion;
    }
}
