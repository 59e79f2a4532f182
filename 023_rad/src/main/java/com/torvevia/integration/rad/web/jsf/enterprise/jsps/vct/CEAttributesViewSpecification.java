/*
 * Maps the tags of four custom JSF controls (logon, path, items grid and items column) to
 * attributes-view folder descriptors. A static block builds each page and folder descriptor once,
 * keyed by the control's component name. findFolder compares a node's trimmed tag name against
 * those names to pick a descriptor. Because the descriptors are static, callers such as
 * AttributesViewManager can match them by identity.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseLogonControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.ibm.etools.jsf.attrview.JsfAttributesViewSpecification;
import com.ibm.etools.jsf.attrview.JsfAttributesViewUtil;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

import org.w3c.dom.Node;

public class CEAttributesViewSpecification extends JsfAttributesViewSpecification 
{    
    /**
     * One instance of each control is kept only to read its component name. That name is both the
     * tag name findFolder matches and the name given to each descriptor for that control.
     */
    private static final ILibraryComponent m_logonControl = new JSFEnterpriseLogonControl();
    private static final ILibraryComponent m_pathControl = new JSFEnterprisePathControl();
    private static final ILibraryComponent m_gridControl = new JSFEnterpriseItemsGridControl();
    private static final ILibraryComponent m_columnControl = new JSFEnterpriseItemsColumnControl();

    /**
     * Each control has one folder descriptor that lists its pages; all of these final fields are
     * assigned once in the static block.
     */
    private static final HTMLPageDescriptor LOGON_PAGE;
    private static final HTMLFolderDescriptor LOGON_FOLDER;

    private static final HTMLPageDescriptor PATH_PAGE, PATH_SYNC_PAGE;
    private static final HTMLFolderDescriptor PATH_FOLDER;

    private static final HTMLPageDescriptor GRID_PAGE, GRID_SYNC_PAGE;
    private static final HTMLFolderDescriptor GRID_FOLDER;

    private static final HTMLPageDescriptor COLUMN_PAGE;
    private static final HTMLFolderDescriptor COLUMN_FOLDER;
    
    /**
     * Static Constructor
     */
    static
    {
        // The first argument is a fully qualified class name, for example ItemsColumnPage's for
        // COLUMN_PAGE; the third repeats the string ItemsColumnPage passes to the help system.
        LOGON_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.LogonPage",
                                        m_logonControl.getComponentName(),
                                        "com.torvevia.integration.rad.jsf.ce.docroot");
        // All four folder descriptors name the AttributesViewFolder class; the logon and column
        // folders hold one page each.
        LOGON_FOLDER = new HTMLFolderDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.AttributesViewFolder",
                                            m_logonControl.getComponentName(),
                                            new HTMLPageDescriptor[] { LOGON_PAGE } );

        PATH_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.PathPage",
                                       m_pathControl.getComponentName(),
                                        "com.torvevia.integration.rad.jsf.ce.docroot");
        // The path and grid folders each get a second page named SynchronizationPage, built as a
        // separate descriptor object for each folder.
        PATH_SYNC_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.SynchronizationPage",
                                                 m_pathControl.getComponentName(),
                                                 "com.torvevia.integration.rad.jsf.ce.docroot");
        PATH_FOLDER = new HTMLFolderDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.AttributesViewFolder",
                                            m_pathControl.getComponentName(),
                                            new HTMLPageDescriptor[] { PATH_PAGE, PATH_SYNC_PAGE } );

        GRID_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.ItemsGridPage",
                                       m_gridControl.getComponentName(),
                                        "com.torvevia.integration.rad.jsf.ce.docroot");
        GRID_SYNC_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.SynchronizationPage",
                                                m_gridControl.getComponentName(),
                                                "com.torvevia.integration.rad.jsf.ce.docroot");
        GRID_FOLDER = new HTMLFolderDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.AttributesViewFolder",
                                            m_gridControl.getComponentName(),
                                            new HTMLPageDescriptor[] { GRID_PAGE, GRID_SYNC_PAGE } );
        
        COLUMN_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.ItemsColumnPage",
                                                m_columnControl.getComponentName(),
                                                "com.torvevia.integration.rad.jsf.ce.docroot");
        COLUMN_FOLDER = new HTMLFolderDescriptor("com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.AttributesViewFolder",
                                                m_columnControl.getComponentName(),
                                                new HTMLPageDescriptor[] { COLUMN_PAGE } );
    }
    
    /**
     * Finds the attributes view folder for the node's tag
     * 
     * @param node Node to check
     * @return HTMLFolderDescriptor
     */
    public static HTMLFolderDescriptor findFolder(Node node) 
    {
        // A null tag name, or one that matches none of the four component names after trimming,
        // yields null, which sends AttributesViewManager to the standard JSF lookup.
        String name = JsfAttributesViewUtil.getTagName(node);
        if (name != null) 
        {
            // Trimming lets a tag name with stray whitespace, such as ' X ' where X is the grid
            // control's name, still map to GRID_FOLDER.
            name = name.trim();
            if (name.equals(m_logonControl.getComponentName())) 
            {
                return LOGON_FOLDER; 
            } 
            else if (name.equals(m_pathControl.getComponentName())) 
            {
                return PATH_FOLDER;
            } 
            else if (name.equals(m_gridControl.getComponentName())) 
            {
                return GRID_FOLDER;
            } 
            else if (name.equals(m_columnControl.getComponentName())) 
            {
                return COLUMN_FOLDER;
            } 
        }
        return null;
    }
}
