/*
 * Builds a two-level tree of reports and their JDBC connections from what ReportDocumentReader
 * last read, so readDocument must run before the viewer asks for elements. A List input gives the
 * report files that have at least one connection. A File element gives its DataConnection
 * children, and anything else, such as a connection, has none.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ReportListContentProvider implements ITreeContentProvider
{
    public Object[] getChildren(Object parentElement) {
        return getElements(parentElement);
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        // getElements returns null for leaf elements such as a DataConnection, and that counts as
        // having no children.
        Object[] elems = getElements(element);
        if (elems == null)
            return false;
        return elems.length > 0;
    }

    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof List)
            return populateStateBasedOnSelection((List) inputElement);
        else if (inputElement instanceof File)
            return populateConnectionInfo((File) inputElement);
        else
            return null;
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    /**
     * Files missing from the reader's map, or whose connection list is empty, are left out, so
     * reports without JDBC tables never appear.
     */
    private File[] populateStateBasedOnSelection(List selection) {
        Iterator iterator = selection.iterator();
        List<File> fileList = new ArrayList<File>();
        while (iterator.hasNext()) {
            File file = (File)iterator.next();
            
            DataConnection[] conns = populateConnectionInfo(file);
            if (conns.length > 0)
                fileList.add(file);
        }

        File[] fileRet = new File[fileList.size()];
        fileRet = fileList.toArray(fileRet);
        return fileRet;
    }
    
    private DataConnection[] populateConnectionInfo(File file) {
        // Returns an empty array rather than null for a file that was not read, so callers can
        // check its length directly.
        List connections = (List)ReportDocumentReader.getJDBCConnections().get(file);
        if (connections == null)
            return new DataConnection[] {};
        
        DataConnection[] connectionsRet = new DataConnection[connections.size()];
        return (DataConnection[])connections.toArray(connectionsRet);
    }
}
