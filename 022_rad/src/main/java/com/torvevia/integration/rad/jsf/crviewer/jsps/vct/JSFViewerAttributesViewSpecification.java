/*
 * Maps a DOM node to the Report Viewer's Attributes View folder and defines that folder and its
 * five page descriptors as static constants. findFolder compares the node's trimmed tag name with
 * the name reported by a shared PageViewerControl. It returns VIEWER_FOLDER on a match and null
 * otherwise. AttributesViewManager depends on getting this same instance back each time, because
 * it matches folders by reference.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.ibm.etools.jsf.attrview.JsfAttributesViewSpecification;
import com.ibm.etools.jsf.attrview.JsfAttributesViewUtil;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

import org.w3c.dom.Node;

/*
 * A base specification for the Report Viewer Attributes View pages and folder
 * 
 * @see com.ibm.etools.jsf.attrview.JsfAttributesViewSpecification
 */
public class JSFViewerAttributesViewSpecification extends JsfAttributesViewSpecification{
    /**
     * One shared control supplies the name used both to match nodes and to label every descriptor.
     * It must stay declared above the descriptor constants, because static fields initialise in
     * textual order and those constants call m_control.getName().
     */
    private static final PageViewerControl m_control = new PageViewerControl();

    /**
     * Finds the folder associated with the given node.
     * 
     * @param node an XML node.
     * @return folder associated with the given node.
     */
    public static HTMLFolderDescriptor findFolder(Node node){
        // A null tag name, or a name that still differs from the control's name after surrounding
        // whitespace is trimmed, yields null.
        String tagName = JsfAttributesViewUtil.getTagName(node);
        if(tagName != null){
        	tagName = tagName.trim();
	    	if (tagName.equals(m_control.getName()))
	    		return VIEWER_FOLDER;      
        }      
        return null;
    }

    
    private static final String ICON_DIRECTORY = "com.torvevia.integration.rad.jsf.crviewer.docroot";
    private static final String IDENTIFICATION_PAGE_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.ViewerIdentificationPage";
    private static final String APPEARANCE_PAGE_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.ViewerAppearancePage";
    private static final String BEHAVIOR_PAGE_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.ViewerBehaviorPage";
    private static final String TOOLBAR_PAGE_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.ViewerToolbarPage";
    private static final String REPORT_PAGE_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.ViewerReportPage";
    private static final String VIEWER_FOLDER_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.AttributesViewFolder";
    
    /**
     * Each page descriptor pairs a page id naming one of the viewer page classes with the
     * control's name and ICON_DIRECTORY.
     */
    private static final HTMLPageDescriptor IDENTIFICATION_PAGE = new HTMLPageDescriptor(IDENTIFICATION_PAGE_ID, m_control.getName(), ICON_DIRECTORY); 
    private static final HTMLPageDescriptor APPEARANCE_PAGE = new HTMLPageDescriptor(APPEARANCE_PAGE_ID, m_control.getName(), ICON_DIRECTORY); 
    private static final HTMLPageDescriptor BEHAVIOR_PAGE = new HTMLPageDescriptor(BEHAVIOR_PAGE_ID, m_control.getName(), ICON_DIRECTORY); 
    private static final HTMLPageDescriptor TOOLBAR_PAGE = new HTMLPageDescriptor(TOOLBAR_PAGE_ID, m_control.getName(), ICON_DIRECTORY); 
    private static final HTMLPageDescriptor REPORT_PAGE = new HTMLPageDescriptor(REPORT_PAGE_ID, m_control.getName(), ICON_DIRECTORY);     
    
    /**
     * The single folder bundles all five page descriptors. Its id names the AttributesViewFolder
     * class.
     */
    private static final HTMLFolderDescriptor VIEWER_FOLDER = new HTMLFolderDescriptor(VIEWER_FOLDER_ID, m_control.getName(), 
           new HTMLPageDescriptor[]{IDENTIFICATION_PAGE, APPEARANCE_PAGE, BEHAVIOR_PAGE,TOOLBAR_PAGE, REPORT_PAGE});        					
   
    
}
