/*
 * Orders comparison rows in a table viewer by file name, current version, new version or action
 * label. The chosen result is multiplied by the direction, so DESCENDING (-1) reverses the order
 * and ASCENDING (1) keeps it. Any criteria value other than 1 to 4 falls back to the default
 * ViewerSorter comparison.
 */
package com.torvevia.integration.rad.internal;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class LibraryFileVersionSorter extends ViewerSorter {

    public static final int NAME = 1;

    public static final int PROJ_VERSION = 2;

    public static final int NEW_VERSION = 3;
    
    public static final int ACTION = 4;

    public static final int ASCENDING = 1;

    public static final int DESCENDING = -1;

    private int m_criteria;

    private int m_direction;

    public LibraryFileVersionSorter(int criteria, int direction) {
        m_criteria = criteria;
        m_direction = direction;
    }

    public int compare(Viewer viewer, Object e1, Object e2) {
        // Every element must be a LibraryFileVersionInfo; any other element type makes these casts
        // throw ClassCastException.
        LibraryFileVersionInfo info1 = (LibraryFileVersionInfo) e1;
        LibraryFileVersionInfo info2 = (LibraryFileVersionInfo) e2;

        switch (m_criteria) {
        case NAME:
            // The collator is inherited from ViewerSorter and gives locale-aware string ordering.
            return m_direction
                    * collator.compare(info1.getFileName(), info2
                            .getFileName());
        case PROJ_VERSION:
            // The version comparison is delegated to the report Utils, which also receives the
            // rows' existence flags.
            return m_direction
                    * com.torvevia.integration.report.Utils.compareVersion(info1.getVersion(), info2
                            .getVersion(),info1.isFileExists(),info2.isFileExists());
        case NEW_VERSION:
            return m_direction
                    * com.torvevia.integration.report.Utils.compareVersion(info1.getNewVersion(), info2
                            .getNewVersion(),info1.isFileExists(),info2.isFileExists());
        case ACTION:
            return m_direction
            * collator.compare(info1.getAction(), info2
                    .getAction());
        default:
            return super.compare(viewer, e1, e2);
        }
    }
}
