// Part of the stand-in for the runtime library manager: a library and its versions.
package com.torvevia.sdks.manager.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A library, identified by an id such as "com.torvevia.integration.enterprise.sdk", with its
 * versions from the highest to the lowest.
 */
public class Library {
    private final String id;
    private final String name;
    private final List<Version> versions;

    /** @param versions in any order; they are kept from the highest to the lowest */
    public Library(String id, String name, List<Version> versions) {
        this.id = id;
        this.name = name;
        List<Version> sorted = new ArrayList<Version>(versions);
        sorted.sort((a, b) -> compareVersions(b.getId(), a.getId()));
        this.versions = Collections.unmodifiableList(sorted);
    }

    public String getId() {
        return id;
    }

    /** @return the name shown to users */
    public String getName() {
        return name;
    }

    /** @return the versions from the highest to the lowest; can't be modified */
    public List<Version> getVersions() {
        return versions;
    }

    /**
     * @param versionId a version string; "11.5" finds "11.5.0" when there is no exact match
     * @return the version, or null when the library has none such
     */
    public Version getVersion(String versionId) {
        if (versionId == null) {
            return null;
        }
        for (Version version : versions) {
            if (version.getId().equals(versionId)) {
                return version;
            }
        }
        for (Version version : versions) {
            if (compareVersions(version.getId(), versionId) == 0) {
                return version;
            }
        }
        return null;
    }

    /**
     * Compares version strings: dot-separated parts compare as numbers ("11.10.0" is above
     * "11.5.0"), a missing part counts as 0 ("11.5" equals "11.5.0"), and parts that are not
     * numbers compare as text.
     */
    private static int compareVersions(String a, String b) {
        String[] as = a.trim().split("\\.");
        String[] bs = b.trim().split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String ap = i < as.length ? as[i] : "0";
            String bp = i < bs.length ? bs[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(ap), Long.parseLong(bp));
            } catch (NumberFormatException e) {
                c = ap.compareTo(bp);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
