/*
 * Maps a tag to its attribute folder. findFolder compares the node's trimmed tag name with the
 * names of four control models and returns the matching static folder descriptor, or null so
 * callers fall back to default handling. Each folder bundles one or two page descriptors keyed by
 * the same control name.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.ibm.etools.jsf.attrview.JsfAttributesViewSpecification;
import com.ibm.etools.jsf.attrview.JsfAttributesViewUtil;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

import org.w3c.dom.Node;

public class CEAttributesViewSpecification extends JsfAttributesViewSpecification {
	
	/**
	 * These instances must be declared before the descriptors below, because static fields
	 * initialize in textual order and the descriptors call getName() on them; moved lower, they
	 * would still be null during class initialization.
	 */
	private static final LogonControl m_logonControl = new LogonControl();
	private static final PathControl m_pathControl = new PathControl();
	private static final ItemsGridControl m_gridControl = new ItemsGridControl();
	private static final ItemsColumnControl m_columnControl = new ItemsColumnControl();
	
	/**
	 * Returns the same static descriptor instance on each call, which AttributesViewManager relies
	 * on when it matches cached folders by identity.
	 */
	public static HTMLFolderDescriptor findFolder(Node n) {
		String nodeName = JsfAttributesViewUtil.getTagName(n);
		if (nodeName != null) {
			// Trimmed so that surrounding whitespace does not prevent a match; the comparison
			// itself stays case-sensitive.
			nodeName = nodeName.trim();	
			if (nodeName.equals(m_logonControl.getName())) {
				return LOGON_FOLDER;
			} else if (nodeName.equals(m_pathControl.getName())) {
				return PATH_FOLDER;
			} else if (nodeName.equals(m_gridControl.getName())) {
				return GRID_FOLDER;
			} else if (nodeName.equals(m_columnControl.getName())) {
				return COLUMN_FOLDER;
			}
		}
		return null;
	}
	// Logon
	private static final HTMLPageDescriptor LOGON_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.LogonPage",
			m_logonControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	/**
	 * All four folders name AttributesViewFolder as their folder class and differ only in control
	 * name and page list.
	 */
	private static final HTMLFolderDescriptor LOGON_FOLDER = new HTMLFolderDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.AttributesViewFolder",
			m_logonControl.getName(), new HTMLPageDescriptor[] { LOGON_PAGE });
	
	// Path
	private static final HTMLPageDescriptor PATH_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.PathPage",
			m_pathControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	/**
	 * Path and grid each get their own synchronization descriptor, sharing the page class but
	 * carrying different tag names.
	 */
	private static final HTMLPageDescriptor PATH_SYNC_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.SynchronizationPage",
			m_pathControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	private static final HTMLFolderDescriptor PATH_FOLDER = new HTMLFolderDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.AttributesViewFolder",
			m_pathControl.getName(), new HTMLPageDescriptor[] { PATH_PAGE, PATH_SYNC_PAGE });
	
	
	// Grid
	private static final HTMLPageDescriptor GRID_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.ItemsGridPage",
			m_gridControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	private static final HTMLPageDescriptor GRID_SYNC_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.SynchronizationPage",
			m_gridControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	private static final HTMLFolderDescriptor GRID_FOLDER = new HTMLFolderDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.AttributesViewFolder",
			m_gridControl.getName(), new HTMLPageDescriptor[] { GRID_PAGE, GRID_SYNC_PAGE });


	// Column
	private static final HTMLPageDescriptor COLUMN_PAGE = new HTMLPageDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.ItemsColumnPage",
			m_columnControl.getName(),
				"com.torvevia.integration.rad.jsf.ce.docroot");
	/**
	 * Like the logon folder, the column folder has a single page; its help context string matches
	 * the one ItemsColumnPage registers with WorkbenchHelp.
	 */
	private static final HTMLFolderDescriptor COLUMN_FOLDER = new HTMLFolderDescriptor(
			"com.torvevia.integration.rad.jsf.ce.jsps.vct.AttributesViewFolder",
			m_columnControl.getName(), new HTMLPageDescriptor[] { COLUMN_PAGE });
}
