/*
 * Builds the appearance page of the viewer tag's property view, with checkboxes, number fields and
 * drop-downs for layout, display and stylesheet attributes. The constructor resolves tagName and
 * scans the project members for a css folder. create lays out twelve pairs, and updateData refills
 * the stylesheet drop-down from the adaptor's CSS folder each time the page data is refreshed.
 * Every edit goes through fireValueChange as a command on the viewer tag, and dispose releases all
 * twelve pairs before the page.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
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

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ViewerAppearancePage extends JsfPage
{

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

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
	
	/**
	 * Holds the name of the last project member found to end in "/css"; it stays the empty string
	 * when none matches or when the members cannot be read.
	 */
	private String m_cssDirectory = "";

	public ViewerAppearancePage()
	{
		super(NLSResourceManager.appearance);

		// With no taglib prefix, tagName is "crviewer:viewer"; with prefix "cr" it is "cr:viewer".
		String prefix = "crviewer";

		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null)
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);
		
		tagName = prefix + ":viewer";
		//look for a css folder among the project members
		IProject project = adaptor.getProject();
		try
		{
			IResource[] resources = project.members();
			// Each member name has one trailing slash removed before the test, so "web/css/" is
			// matched as "web/css"; when several names match, the later one overwrites the
			// earlier.
			for (int i = 0; i < resources.length; i++)
			{
				String folderName = resources[i].getName();
				if (folderName.endsWith("/"))
				{
					folderName = folderName.substring(0, folderName.length() - 1);
				}
				if (folderName.endsWith("/css"))
				{
					m_cssDirectory = folderName;
				}
			}

		}
		catch (CoreException e)
		{
			//Do nothing if the project members cannot be read
		}
	}

	protected void create()
	{
		container = createPageContainer(2);
		createColumn(createAreaComposite(container, 7));
	}

	private void createColumn(Composite composite)
	{
		//Set context sensitive help for the page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, DisplayHelpContextAction.HELP_CONTEXT_ID);

		enablePageToGrowPair =
			new TrueFalsePair(this, new String[] { tagName }, "enablePageToGrow", composite, "enablePageToGrow", false, true);

		heightPair = new NumberPair(this, new String[] { tagName }, "height", composite, "height:");
		widthPair = new NumberPair(this, new String[] { tagName }, "width", composite, "width:");
		topPair = new NumberPair(this, new String[] { tagName }, "top", composite, "top:");
		leftPair = new NumberPair(this, new String[] { tagName }, "left", composite, "left:");

		displayGroupTreePair =
			new TrueFalsePair(this, new String[] { tagName }, "displayGroupTree", composite, "displayGroupTree", false, true);
		displayPagePair = new TrueFalsePair(this, new String[] { tagName }, "displayPage", composite, "displayPage", false, true);
		displayToolbarPair = new TrueFalsePair(this, new String[] { tagName }, "displayToolbar", composite, "displayToolbar", false, true);

		groupTreeWidthPair = new NumberPair(this, new String[] { tagName }, "groupTreeWidth", composite, "groupTreeWidth:");

		// Offers "pixel" and "percent" as the choices for the group tree width unit.
		groupTreeWidthUnitPair =
			new EditableDropDownPair(this, new String[] { tagName }, "groupTreeWidthUnit", composite, "groupTreeWidthUnit:", new String[] {
				"pixel",
				"percent" }, new String[] { "pixel", "percent" });

		zoomPercentagePair = new NumberPair(this, new String[] { tagName }, "zoomPercentage", composite, "zoomPercentage:");
		
		// Starts empty so the stylesheet drop-down still gets a non-null list when the CSS folder
		// is missing or is not a directory.
		String[] fileList = new String[0];
		
		if (m_cssDirectory != null)
		{
			File cssFolder = adaptor.getCSSFolder();
			if (cssFolder != null && cssFolder.isDirectory())
			{
				// The filter rejects only the exact, case-sensitive name "exception.css", so every
				// other entry in the folder is listed, including non-CSS files and subfolders; a
				// folder holding a.css, exception.css and notes.txt yields a.css and notes.txt.
				fileList = cssFolder.list(new FilenameFilter() 
						{
							public boolean accept(File dir, String name) 
							{
								//Exclude exception css
								if (name.equals("exception.css"))
								{
									return false;
								}
								return true;
							}
						});
			}
		}
		// Uses the listing taken while the page is built; updateData later replaces these choices
		// with a fresh listing.
		stylesheetPair =
			new EditableDropDownPair(this, new String[] { tagName }, "styleSheet", composite, "styleSheet:", fileList, fileList);

		// The same twelve pairs are also passed to resetPairContainer, alignWidth and dispose, so
		// a new pair has to be added in all four places.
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

		// Aligns the widths of all twelve pairs as one group.
		alignWidth(new HTMLPair[] {
			enablePageToGrowPair,
			heightPair,
			widthPair,
			topPair,
			leftPair,
			displayGroupTreePair,
			displayPagePair,
			displayToolbarPair,
			groupTreeWidthPair,
			groupTreeWidthUnitPair,
			zoomPercentagePair,
			stylesheetPair });
	}

	/**
	 * Releases every pair created in createColumn before the superclass disposes the page.
	 */
	public void dispose()
	{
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

	public void fireValueChange(AVData data)
	{
		// Each edited attribute is applied as a command to the viewer tag.
		launchCommand(tagName, data);
	}

	public void updateData(AVEditorContextProvider aVContextProvider)
	{
		// Lets the superclass refresh the pairs first, then rebuilds the stylesheet choices so
		// that files added to or removed from the CSS folder since the page was built show up in
		// the drop-down.
		super.updateData(aVContextProvider);

		if (m_cssDirectory != null)
		{
			String[] fileList = new String[0];
			File cssFolder = adaptor.getCSSFolder();
			if (cssFolder != null && cssFolder.isDirectory())
			{
				// Same filter as in createColumn: only "exception.css" is left out.
				fileList = cssFolder.list(new FilenameFilter() 
						{
							public boolean accept(File dir, String name) 
							{
								//Exclude exception css
								if (name.equals("exception.css"))
								{
									return false;
								}
								return true;
							}
						});
			}

			// Wraps each file name in a ValueItem whose two strings are both that name; an empty
			// folder yields an empty array and so an empty drop-down.
			ValueItem[] stylesheetItems = new ValueItem[fileList.length];

			for (int i = 0; i < fileList.length; i++)
			{
				stylesheetItems[i] = new ValueItem(fileList[i], fileList[i], true);
			}

			// Replaces the items in the pair's SelectData, then calls updateContents on its part
			// so the widget shows the new items.
			SelectData data = (SelectData) (Object) stylesheetPair.getData();
			data.setItems((AVValueItem[]) stylesheetItems);
			stylesheetPair.getPart().updateContents();
		}
	}

}
