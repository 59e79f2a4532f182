package com.torvevia.integration.eclipse.shared;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class BrowseTreeLabelProvider extends LabelProvider
{
    private BusinessObjectsPluginBase m_plugin;
    
    public BrowseTreeLabelProvider(BusinessObjectsPluginBase plugin)
    {
        m_plugin = plugin;
    }
    
    public String getText(Object element)
    {
        // Assumes a File element, unlike getImage, which returns null for anything else.
        return ((File) element).getName();
    }
    
    public Image getImage(Object element)
    {
        if (!(element instanceof File))
        {
            return null;
        }
        
        File selectedFile = (File) element;

        // Anything that is not a directory gets the report icon. The paths are relative to the
        // plugin bundle root.
        if (selectedFile.isDirectory())
        {
            return m_plugin.getImage("icons/folder.gif");
        }
        else 
        {
            return m_plugin.getImage("icons/cricon.gif");
        }
    }
}
