/*
 * Labels File nodes by name and gives them one of two icons: a folder icon for directories and a
 * report icon for everything else. Each icon is loaded from the plugin bundle on first use and
 * then cached. dispose frees both icons, because getImage on the plugin creates a new Image on
 * every call.
 */
package com.torvevia.integration.eclipse.shared;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class BrowseTreeLabelProvider extends LabelProvider
{
    private BusinessObjectsPluginBase m_plugin;

    private Image m_folderImage;

    private Image m_reportImage;
    
    public BrowseTreeLabelProvider(BusinessObjectsPluginBase plugin)
    {
        m_plugin = plugin;
    }
    
    public String getText(Object element)
    {
        return ((File) element).getName();
    }
    
    public void dispose()
    {
        if (m_folderImage != null)
        {
            m_folderImage.dispose();
            m_folderImage = null;
        }
        if (m_reportImage != null)
        {
            m_reportImage.dispose();
            m_reportImage = null;
        }
        // Images are released before the superclass disposal.
        super.dispose();
    }

    public Image getImage(Object element)
    {
        if (!(element instanceof File))
        {
            return null;
        }
        
        File selectedFile = (File) element;

        if (selectedFile.isDirectory())
        {
            if (m_folderImage == null)
                m_folderImage = m_plugin.getImage("icons/folder.gif");
            return m_folderImage;
        }
        else 
        {
            if (m_reportImage == null)
                m_reportImage = m_plugin.getImage("icons/cricon.gif");
            return m_reportImage;
        }
    }
}
