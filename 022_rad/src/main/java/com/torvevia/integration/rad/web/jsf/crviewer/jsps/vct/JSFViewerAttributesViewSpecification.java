package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.ibm.etools.jsf.attrview.JsfAttributesViewSpecification;
import com.ibm.etools.jsf.attrview.JsfAttributesViewUtil;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

import org.w3c.dom.Node;

/**
 * <b>Purpose: </b>Custom Viewer Attributes View Specification.
 * 
 * Inherits from: JsfAttributesViewSpecification
 *
 */
public class JSFViewerAttributesViewSpecification extends JsfAttributesViewSpecification 
{
    /**
     * Every descriptor below is keyed on this component's name, built once at class load. The page
     * and folder classes are named as strings, so renaming or moving those classes needs matching
     * edits here. The page order in VIEWER_FOLDER sets the tab order.
     */
    private static final ILibraryComponent m_control = new JSFPageViewer();
    /**
     * Identification HTMLPageDescriptor displays the high level properties of the
     * viewer control.
     */
    private static final HTMLPageDescriptor IDENTIFICATION_PAGE = new HTMLPageDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.ViewerIdentificationPage",
            m_control.getComponentName(), "com.torvevia.integration.rad.jsf.crviewer.docroot");

    /** 
     * Appearance HTMLPageDescriptor displays the settings that affect the appearance of the control.
     */
    private static final HTMLPageDescriptor APPEARANCE_PAGE = new HTMLPageDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.ViewerAppearancePage",
            m_control.getComponentName(), "com.torvevia.integration.rad.jsf.crviewer.docroot");

    /** Behavior HTMLPageDescriptor displays the settings that affect the behavior of the control. */
    private static final HTMLPageDescriptor BEHAVIOR_PAGE = new HTMLPageDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.ViewerBehaviorPage",
            m_control.getComponentName(), "com.torvevia.integration.rad.jsf.crviewer.docroot");

    /** HTMLPageDescriptor for the toolbar settings */
    private static final HTMLPageDescriptor TOOLBAR_PAGE = new HTMLPageDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.ViewerToolbarPage",
            m_control.getComponentName(), "com.torvevia.integration.rad.jsf.crviewer.docroot");

    /** HTMLPageDescriptor for the report settings */
    private static final HTMLPageDescriptor REPORT_PAGE = new HTMLPageDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.ViewerReportPage",
            m_control.getComponentName(), "com.torvevia.integration.rad.jsf.crviewer.docroot");

    /**
     * HTMLFolderDescriptor that defines the pages in the folder associated with
     * the viewer control. The order of the pages is defined by the order of the
     * pages in the parameter list.
     */
    private static final HTMLFolderDescriptor VIEWER_FOLDER = new HTMLFolderDescriptor(
        "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.AttributesViewFolder",
            m_control.getComponentName(), new HTMLPageDescriptor[]{IDENTIFICATION_PAGE, APPEARANCE_PAGE, BEHAVIOR_PAGE, TOOLBAR_PAGE, REPORT_PAGE});

    /**
     * Find the appropriate HTMLFolderDescriptor for the given node.
     */
    public static HTMLFolderDescriptor findFolder(Node node) 
    {
        // A node with no tag name gets no folder.
        String tagName = JsfAttributesViewUtil.getTagName(node);
        // The name is trimmed and then compared exactly, case-sensitively, with the component
        // name.
        if ((null == tagName) || (!tagName.trim().equals(m_control.getComponentName()))) 
        {
            return null;
        }

        // The same instance is returned every time, so AttributesViewManager can find its cached
        // folder by identity.
        return VIEWER_FOLDER;
    }
}
