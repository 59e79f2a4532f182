/*
 * Holds fixed attribute view layouts for three custom tag kinds: viewer, partsViewer and report.
 * Each layout is a folder descriptor listing page descriptors by class name. findFolder picks the
 * descriptor for a node by tag name suffix, and the manager compares the result by identity, so
 * each descriptor exists once as a static constant. Page constants with initializers in their
 * declarations are set before the static block runs, because Java runs static initializers in
 * textual order; the static block then builds the folders and the remaining pages.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

import org.w3c.dom.Node;

/**
 * Class which holds the specifications for all of the folders and pages contained within 
 * the Crystal Report Viewer attributes view pages.
 * 
 */
public class CrystalReportsAttributesViewSpecification {
	/**
	 * Tag names are stored without a prefix; findFolder adds the colon when matching.
	 */
	private static final String VIEWER_TAG_NAME = "viewer";  //$NON-NLS-1$
    
	private static final HTMLFolderDescriptor VIEWER_FOLDER;
	/**
	 * These are the viewer folder's pages in tab order. All but the report page are bound to the
	 * viewer tag, and every page shares the same help context id.
	 */
	private static final HTMLPageDescriptor IDENTIFICATION_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerIdPage", VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	private static final HTMLPageDescriptor APPEARANCE_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerAppearancePage", VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	private static final HTMLPageDescriptor BEHAVIOR_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerBehaviorPage", VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	private static final HTMLPageDescriptor TOOLBAR_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerToolbarPage", VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	private static final HTMLPageDescriptor REPORT_SOURCE_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerReportSourceTypePage", VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	/**
	 * This page passes the literal "report" rather than VIEWER_TAG_NAME, so it is tied to the
	 * report tag name instead of the viewer tag.
	 */
	private static final HTMLPageDescriptor REPORT_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ViewerReportPage", "report", DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
	// *********************** Part viewer folder descriptions ***********************
	
	private static final String PART_VIEWER_TAG_NAME = "partsViewer"; //$NON-NLS-1$
	/**
	 * These blank finals are assigned in the static block. Each must be assigned there before
	 * PART_VIEWER_FOLDER reads it, which the compiler's definite assignment rules enforce.
	 */
	private static final HTMLPageDescriptor PART_IDENTIFICATION_PAGE;
	private static final HTMLPageDescriptor PART_APPEARANCE_PAGE;
	private static final HTMLPageDescriptor PART_BEHAVIOR_PAGE;
	private static final HTMLPageDescriptor PART_TOOLBAR_PAGE;
	private static final HTMLPageDescriptor PART_REPORT_SOURCE_PAGE;
	private static final HTMLPageDescriptor PART_REPORT_PAGE;
	private static final HTMLFolderDescriptor PART_VIEWER_FOLDER;
	
	//**************  Reports folder description strings ***********************
	
	private static final String REPORT_TAG_NAME = "report"; //$NON-NLS-1$
	private static final HTMLPageDescriptor REPORT_REPORT_PAGE;
	private static final HTMLFolderDescriptor REPORT_FOLDER;



	/**
	 * Matches on the suffix of the trimmed node name, so only a prefixed name such as x:viewer
	 * matches; a bare viewer, or a differently cased x:Viewer, returns null. Checks run in the
	 * order viewer, partsViewer, report, and x:partsViewer does not match the viewer suffix
	 * because the colon must sit directly before the tag.
	 */
	public static HTMLFolderDescriptor findFolder(Node node){
		String tagName = node.getNodeName();
		if(tagName != null) {
			tagName = tagName.trim();
			if (tagName.endsWith(":" + VIEWER_TAG_NAME)) { //$NON-NLS-1$
				return VIEWER_FOLDER;
			}
			if(tagName.endsWith(":" + PART_VIEWER_TAG_NAME)) {
				return PART_VIEWER_FOLDER;
			}
			if(tagName.endsWith(":" + REPORT_TAG_NAME)) {
				return REPORT_FOLDER;
			}
		}

		return null;
	}		


	// initialize the Crystal Report vct specification
	static {
		
		
		// All three folders name CrystalReportsFolder as their class, so the factory builds the
		// same folder type each time and only the descriptor's page list differs.
		VIEWER_FOLDER = 
			new HTMLFolderDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.CrystalReportsFolder", //$NON-NLS-1$
			VIEWER_TAG_NAME, 
			new HTMLPageDescriptor[]{
			        IDENTIFICATION_PAGE, 
			        APPEARANCE_PAGE, 
			        BEHAVIOR_PAGE, 
			        TOOLBAR_PAGE, 
			        REPORT_SOURCE_PAGE, 
			        REPORT_PAGE});

		PART_IDENTIFICATION_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerIdPage", PART_VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		PART_APPEARANCE_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerAppearancePage", PART_VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		PART_BEHAVIOR_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerBehaviorPage", PART_VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		PART_TOOLBAR_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerToolbarPage", PART_VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		// The part report page is bound to REPORT_TAG_NAME, while its sibling pages use
		// PART_VIEWER_TAG_NAME.
		PART_REPORT_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerReportPage",REPORT_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		PART_REPORT_SOURCE_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.PartViewerReportSourceTypePage", PART_VIEWER_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$

		// Page order here sets the tab order. The source type page comes before the report page
		// even though it is assigned after it above.
		PART_VIEWER_FOLDER = 
			new HTMLFolderDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.CrystalReportsFolder", //$NON-NLS-1$
			PART_VIEWER_TAG_NAME, 
			new HTMLPageDescriptor[]{
					PART_IDENTIFICATION_PAGE, 
					PART_APPEARANCE_PAGE, 
					PART_BEHAVIOR_PAGE, 
					PART_TOOLBAR_PAGE, 
					PART_REPORT_SOURCE_PAGE,
					PART_REPORT_PAGE});

		// *********************** Reports viewer folder description ***********************				
		REPORT_REPORT_PAGE = new HTMLPageDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.ReportPage", REPORT_TAG_NAME, DisplayHelpContextAction.HELP_CONTEXT_ID); //$NON-NLS-1$
		// The report folder holds only the report page.
		REPORT_FOLDER = 
			new HTMLFolderDescriptor("com.torvevia.integration.rad.crviewer.jsps.vct.attrview.CrystalReportsFolder",  //$NON-NLS-1$
					REPORT_TAG_NAME, 
					new HTMLPageDescriptor[]{REPORT_REPORT_PAGE});
	}
}
