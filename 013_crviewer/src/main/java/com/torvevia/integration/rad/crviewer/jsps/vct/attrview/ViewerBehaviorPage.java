/*
 * Builds the behaviour page of the viewer tag's property view. It has checkboxes for prompting,
 * drill-down and own-page mode, drop-downs for print mode and hyperlink target, and a text field
 * for the product locale. The constructor resolves tagName, create lays out seven pairs,
 * fireValueChange turns each edit into a command on the viewer tag, and dispose releases the
 * pairs. updateData also inspects the selected nodes and sets UTF-8 encoding through
 * InsertViewerUtils for viewers that are not marked as their own page.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewerBehaviorPage extends JsfPage
{
	private Composite container;

	private TrueFalsePair allowDatabaseLogonPromptingPair;

	private EditableDropDownPair printModePair;

	private TrueFalsePair allowDrillDownPair;

	private TrueFalsePair allowParameterPromptingPair;

	private TrueFalsePair isOwnPagePair;

	private EditableDropDownPair hyperlinkTargetPair;

	private StringPair productLocalePair;

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	public ViewerBehaviorPage()
	{
		super(NLSResourceManager.behaviour);

		// Without a taglib prefix, tagName is "crviewer:viewer".
		String prefix = "crviewer";

		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null)
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);

		tagName = prefix + ":viewer";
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

		allowDatabaseLogonPromptingPair =
			new TrueFalsePair(
				this,
				new String[] { tagName },
				"allowDatabaseLogonPrompting",
				composite,
				"allowDatabaseLogonPrompting",
				false,
				true);

		// Print mode offers "PDF" and "ActiveX".
		printModePair =
			new EditableDropDownPair(
				this,
				new String[] { tagName },
				"printMode",
				composite,
				"printMode:",
				new String[] { "PDF", "ActiveX" },
				new String[] { "PDF", "ActiveX" });

		allowDrillDownPair =
			new TrueFalsePair(this, new String[] { tagName }, "allowDrillDown", composite, "allowDrillDown", false, true);

		allowParameterPromptingPair =
			new TrueFalsePair(
				this,
				new String[] { tagName },
				"allowParameterPrompting",
				composite,
				"allowParameterPrompting",
				false,
				true);

		// Offers the four standard HTML frame targets.
		hyperlinkTargetPair =
			new EditableDropDownPair(
				this,
				new String[] { tagName },
				"hyperlinkTarget",
				composite,
				"hyperlinkTarget:",
				new String[] { "_self", "_blank", "_top", "_parent" },
				new String[] { "_self", "_blank", "_top", "_parent" });

		productLocalePair = new StringPair(this, new String[] { tagName }, "productLocale", composite, "productLocale:");
		
		// Unlike the other checkboxes on this page, this one is built with false as its last
		// argument.
		isOwnPagePair = new TrueFalsePair(this, new String[] { tagName }, "isOwnPage", composite, "isOwnPage", false, false);

		// Each pair must appear in addPairComponent, resetPairContainer, alignWidth and dispose;
		// isOwnPagePair is registered before productLocalePair even though it is constructed after
		// it.
		addPairComponent(allowDatabaseLogonPromptingPair);
		addPairComponent(printModePair);
		addPairComponent(allowDrillDownPair);
		addPairComponent(allowParameterPromptingPair);
		addPairComponent(hyperlinkTargetPair);
		addPairComponent(isOwnPagePair);
		addPairComponent(productLocalePair);

		resetPairContainer(allowDatabaseLogonPromptingPair, 2, 2);
		resetPairContainer(printModePair, 2, 2);
		resetPairContainer(allowDrillDownPair, 2, 2);
		resetPairContainer(allowParameterPromptingPair, 2, 2);
		resetPairContainer(hyperlinkTargetPair, 2, 2);
		resetPairContainer(isOwnPagePair, 2, 2);
		resetPairContainer(productLocalePair, 2, 2);

		alignWidth(new HTMLPair[] {
			allowDatabaseLogonPromptingPair,
			printModePair,
			allowDrillDownPair,
			allowParameterPromptingPair,
			hyperlinkTargetPair,
			isOwnPagePair,
			productLocalePair });
	}

	public void dispose()
	{
		HTMLPage.dispose(allowDatabaseLogonPromptingPair);
		HTMLPage.dispose(printModePair);
		HTMLPage.dispose(allowDrillDownPair);
		HTMLPage.dispose(allowParameterPromptingPair);
		HTMLPage.dispose(hyperlinkTargetPair);
		HTMLPage.dispose(isOwnPagePair);
		HTMLPage.dispose(productLocalePair);

		super.dispose();
	}

	/**
	 * Changes are sent as commands against tagName.
	 */
	public void fireValueChange(AVData data)
	{
		launchCommand(tagName, data);
	}

	public void updateData(AVEditorContextProvider aVContextProvider)
	{
		// Runs the superclass refresh before examining the selection.
		super.updateData(aVContextProvider);

		//Whenever a selected viewer is not on its own page, UTF-8 encoding is always set
		final HTMLNodeSelection selection = (HTMLNodeSelection) (Object) aVContextProvider.getSelection();
		final NodeList nodeList = selection.getNodeList();

		// Only element nodes whose name equals tagName are checked, and other selected nodes are
		// ignored; each matching viewer can trigger the call, so with two non-own-page viewers
		// selected, setEncoding runs twice.
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			Node targetNode = nodeList.item(index);

			if (targetNode instanceof Element)
			{

				if (targetNode.getNodeName().equals(tagName))
				{
					Element targetElement = (Element) targetNode;

					// The attribute is trimmed before the comparison: isOwnPage=" false " sets
					// UTF-8, while "true" or "False" leaves the encoding unchanged.
					if ((targetElement.getAttribute("isOwnPage") == null) || (targetElement.getAttribute("isOwnPage").trim().equals("false")))
						InsertViewerUtils.setEncoding("UTF-8");
				}

			}
		}

	}
}
