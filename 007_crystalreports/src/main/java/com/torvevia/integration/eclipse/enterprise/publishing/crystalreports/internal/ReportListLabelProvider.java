package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import java.io.File;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * ***************************************************************************
 * The report list label provider.
 * Responsible for generating and setting labels in the report list viewer tree.
 */
public class ReportListLabelProvider implements ILabelProvider {

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
        // Tree items are shown without icons.
        return null;
    }

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        // A connection is labelled with its name, which is the server name or connection URL, or
        // empty when neither was set. A report is labelled with its absolute path, and anything
        // else gets no text.
        if (element instanceof DataConnection)
            return ((DataConnection)element).getName();
        else if (element instanceof File)
            return ((File)element).getAbsolutePath();
        else
            return null;
    }

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener) {

    }

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose() {

    }

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property) {
        // Returning true makes the viewer relabel an element on any property change.
        return true;
    }

    /**
     * Implementation of label provider interface.
     * 
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener) {

    }

}
