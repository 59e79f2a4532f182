package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.jsf.crviewer.LibraryProvider;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.ResourceFileInfo;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.NumberPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/*
 * The appearance page for the Report Viewer Attributes View
 * 
 * @see com.ibm.etools.jsf.attrview.pages.JsfPage
 */
public class ViewerAppearancePage extends JsfPage {

	private Composite container;

	private TrueFalsePair enablePageToGrowPair;

	private NumberPair heightPair;

	private NumberPair widthPair;

	private NumberPair topPair;

	private NumberPair leftPair;

	private TrueFalsePair displayGroupTreePair;

	private TrueFalsePair displayPagePair;

	private TrueFalsePair displayToolbarPair;

	private NumberPair groupTreeWidthPair;

	private EditableDropDownPair groupTreeWidthUnitPair;

	private NumberPair zoomPercentagePair;

	private EditableDropDownPair stylesheetPair;

	private WebSphereViewerLibraryIDEAdaptor adaptor;

	private PageViewerControl m_control = new PageViewerControl();

	private String m_cssDirectory;

	/**
	 * Resolves the tag name this page edits and the project's CSS directory for the stylesheet
	 * drop-down.
	 */
	public ViewerAppearancePage() {
		super(ViewerIntegrationResourceManager.getString("Str_Appearance"));
		adaptor = new WebSphereViewerLibraryIDEAdaptor();

		// The control's preferred prefix is used when there is no active document to read the
		// taglib prefix from.
		String prefix = m_control.getPreferredPrefix();
		// Resolve the tag prefix used for the taglib URI in the active document
		if (ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
		{
			XMLDocument document = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
			prefix = TagLibraryUtils.getPrefixForUri(document, m_control.getTaglibUri());
		}
		
		// Every pair and fireValueChange address this tag name, so it has to match the prefix the
		// document uses.
		tagName = prefix + ":reportPageViewer";
		
		// find out where the CSS files are
		// Get the library resource files for the project's library version
		ILibraryProvider libProvider = new LibraryProvider();
		// The CSS directory is the first resource file whose destination path ends in /css. If
		// none matches, m_cssDirectory stays null and the stylesheet list stays empty.
		ResourceFileInfo[] resourceFiles = libProvider.getLibraryResourceFiles(libProvider.getVersion(adaptor.getProject()));

		// the resource files have a dest directory for them
		// loop through the resource files and find the one that ends with /css
		for (int i = 0; i < resourceFiles.length; i++) {
			String destPath = resourceFiles[i].getDestPath();
			// Trimming one trailing slash lets "web/css/" match as "web/css".
			if (destPath.endsWith("/"))
				destPath = destPath.substring(0, destPath.length() - 1);

			// use the path as a flag to decide if it's what we want
			if (destPath.endsWith("/css")) {
				m_cssDirectory = destPath;
				break;
			}
		}

	}

	/**
	 * A two-column page container holds a seven-column area, and all the pairs are placed in that
	 * area.
	 */
	protected void create() {

		// this is the container for all of the controls present on the page
		container = createPageContainer(/* columns */2);

		// create our 7 column layout
		Composite cols = createAreaComposite(container, 7);

		// create the column in the 7 column layout
		createColumn(cols);

	}

	/**
	 * creates the column of attributes in the appearance attribute pane.
	 * 
	 * @param parent -
	 *            the parent composite containing the table displayed on this
	 *            pane
	 */
	private void createColumn(Composite parent) {
		WorkbenchHelp.setHelp(parent, "com.torvevia.integration.rad.jsf.crviewer.docroot");

		// These are all of the appearance attributes available to a Report
		// Viewer VCT
		// enablePageToGrow
		enablePageToGrowPair = new TrueFalsePair(this, new String[] { tagName }, "enablePageToGrow", // Property name
				parent, "enablePageToGrow", /* Display label in Attributes View */
				false, /* allow blank */
				true); /* Separate line */

		// height
		heightPair = new NumberPair(this, new String[] { tagName }, "height", // Property name
				parent, "height:");

		// width
		widthPair = new NumberPair(this, new String[] { tagName }, "width", parent, "width:");

		// top
		topPair = new NumberPair(this, new String[] { tagName }, "top", parent, "top:");

		// left
		leftPair = new NumberPair(this, new String[] { tagName }, "left", parent, "left:");

		// displayGroupTree
		displayGroupTreePair = new TrueFalsePair(this, new String[] { tagName }, "displayGroupTree", // Property name
				parent, "displayGroupTree", /* Display label in Attributes View */
				false, /* allow blank */
				true); /* Separate line */

		// displayPage
		displayPagePair = new TrueFalsePair(this, new String[] { tagName }, "displayPage", // Property name
				parent, "displayPage", /* Display label in Attributes View */
				false, /* allow blank */
				true); /* Separate line */

		// displayToolbar
		displayToolbarPair = new TrueFalsePair(this, new String[] { tagName }, "displayToolbar", // Property name
				parent, "displayToolbar", /* Display label in Attributes View */
				false, /* allow blank */
				true); /* Separate line */

		// groupTreeWidth
		groupTreeWidthPair = new NumberPair(this, new String[] { tagName }, "groupTreeWidth", // Property name
				parent, "groupTreeWidth:");

		// groupTreeWidthUnit
		groupTreeWidthUnitPair = new EditableDropDownPair(this, new String[] { tagName }, "groupTreeWidthUnit", // Property name
				parent, "groupTreeWidthUnit:", new String[] { "pixel", "percent" }, new String[] { "pixel", "percent" });

		// zoomPercentage
		zoomPercentagePair = new NumberPair(this, new String[] { tagName }, "zoomPercentage", // Property name
				parent, "zoomPercentage:");

		// The empty array is what the drop-down offers when no CSS directory was found or the path
		// is not a directory.
		String[] cssNames = new String[0];

		if (m_cssDirectory != null) {
			// get current location for the local web content directory
			File cssFiles = new File(adaptor.getCurrentProjectWebContentRealPath(), m_cssDirectory);

			// The CSS path is resolved against the current project's web content directory.
			if (cssFiles.isDirectory()) {
				// add names of CSS files to drop-down
				cssNames = cssFiles.list(new FilenameFilter() {

					public boolean accept(File dir, String name) {
						// don't show exception.css
						return !name.equals("exception.css");
					}

				});
			}
		}

		stylesheetPair = new EditableDropDownPair(this, new String[] { tagName }, "styleSheet", // Property name
				parent, "styleSheet:", cssNames, cssNames);

		// Each pair appears in four lists here and in dispose(): registration, container reset,
		// width alignment, and disposal. A new attribute needs an entry in all four.
		addPairComponent(enablePageToGrowPair);
		addPairComponent(heightPair);
		addPairComponent(widthPair);
		addPairComponent(topPair);
		addPairComponent(leftPair);
		addPairComponent(displayGroupTreePair);
		addPairComponent(displayPagePair);
		addPairComponent(displayToolbarPair);
		addPairComponent(groupTreeWidthPair);
		addPairComponent(groupTreeWidthUnitPair);
		addPairComponent(zoomPercentagePair);
		addPairComponent(stylesheetPair);

		resetPairContainer(enablePageToGrowPair, 2, 2);
		resetPairContainer(heightPair, 2, 2);
		resetPairContainer(widthPair, 2, 2);
		resetPairContainer(topPair, 2, 2);
		resetPairContainer(leftPair, 2, 2);
		resetPairContainer(displayGroupTreePair, 2, 2);
		resetPairContainer(displayPagePair, 2, 2);
		resetPairContainer(displayToolbarPair, 2, 2);
		resetPairContainer(groupTreeWidthPair, 2, 2);
		resetPairContainer(groupTreeWidthUnitPair, 2, 2);
		resetPairContainer(zoomPercentagePair, 2, 2);
		resetPairContainer(stylesheetPair, 2, 2);

		alignWidth(new HTMLPair[] { enablePageToGrowPair, heightPair, widthPair, topPair, leftPair, displayGroupTreePair, displayPagePair, displayToolbarPair, groupTreeWidthPair, groupTreeWidthUnitPair,
				zoomPercentagePair, stylesheetPair });
	}

	/**
	 * Disposes every pair built in createColumn before the base page is disposed.
	 */
	public void dispose() {
		HTMLPage.dispose(enablePageToGrowPair);
		HTMLPage.dispose(heightPair);
		HTMLPage.dispose(widthPair);
		HTMLPage.dispose(topPair);
		HTMLPage.dispose(leftPair);
		HTMLPage.dispose(displayGroupTreePair);
		HTMLPage.dispose(displayPagePair);
		HTMLPage.dispose(displayToolbarPair);
		HTMLPage.dispose(groupTreeWidthPair);
		HTMLPage.dispose(groupTreeWidthUnitPair);
		HTMLPage.dispose(zoomPercentagePair);
		HTMLPage.dispose(stylesheetPair);

		super.dispose();
	}

	/**
	 * Every edit becomes a command against the viewer tag named by tagName.
	 */
	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}

	/**
	 * The stylesheet choices are rebuilt on every data update, so CSS files added after create()
	 * ran still show up.
	 */
	public void updateData(AVEditorContextProvider provider) {

		// call the base class implementation
		super.updateData(provider);

		if (m_cssDirectory != null) {
			File cssFiles = new File(adaptor.getCurrentProjectWebContentRealPath(), m_cssDirectory);

			// CSS file names
			String[] files = new String[0];

			// only list the files if the path is a directory
			if (cssFiles.isDirectory()) {
				// This filter must match the one in createColumn, or exception.css would appear
				// after the first update.
				files = cssFiles.list(new FilenameFilter() {

					public boolean accept(File dir, String name) {
						return !name.equals("exception.css");
					}

				});
			}

			// One item per file, with the file name used as both label and value.
			ValueItem[] vi = new ValueItem[files.length];

			for (int i = 0; i < files.length; i++) {
				vi[i] = new ValueItem(files[i], files[i], true);
			}

			// The stylesheet pair's data is cast to SelectData so its item list can be replaced.
			SelectData sd = (SelectData) stylesheetPair.getData();
			sd.setItems((AVValueItem[]) vi);

			// The part is refreshed so the drop-down shows the new items.
			stylesheetPair.getPart().updateContents();
		}
	}

}
