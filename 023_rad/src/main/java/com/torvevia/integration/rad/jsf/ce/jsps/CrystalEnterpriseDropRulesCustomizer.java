/*
 * Supplies drop rules for the enterprise tags: which tags need a form, which tag may nest in
 * which, which child columns a new items grid gets, and special commands for drops onto an
 * existing column or grid. Every check uses local tag names from the control objects in the
 * fields, and only some also compare the taglib URI.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.ibm.etools.jsf.palette.commands.ChangeRangeCommand;
import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.InsertAsSiblingCommand;
import com.ibm.etools.jsf.palette.commands.JsfCommandUtil;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.builder.DropRulesCustomizerBase;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.jsf.util.JsfProjectUtil;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class CrystalEnterpriseDropRulesCustomizer extends DropRulesCustomizerBase {

	private ItemsColumnControl m_itemsColumn = new ItemsColumnControl();
	private ItemsGridControl m_itemsGrid = new ItemsGridControl();
	private LogonControl m_logonControl = new LogonControl();
	private PathControl m_pathControl = new PathControl();
	
	/**
	 * Only an items grid gets dependent tags: one items column child for each configured default
	 * column, each followed by a range change. If the column taglib has no prefix in the page,
	 * nothing is added.
	 */
	public void addDependentTags(Document doc, JsfCompoundCommand command, String tagName)
	{
		if (tagName.equals(m_itemsGrid.getName()))
		{
			//add the default item columns as child tags of the grid
			TaglibPrefixUtil mapper = TaglibPrefixUtil.getMapperUtil(doc);
			JsfProjectUtil.getProjectForPage((XMLDocument) doc);
			String prefix = mapper.getPrefixForUri(m_itemsColumn.getTaglibUri());
			if (prefix == null)
			{
				return; //no prefix mapped for the column taglib - no action taken
			}
			String fullTagName = prefix+":"+m_itemsColumn.getName();
			
			String[] defaultCols = BusinessObjectsCEJSFPlugin.getInstance().getDefaultItemGridColumns();
			if (defaultCols.length > 0)
			{
				String id;
				// Columns are appended from last to first. With defaults Title and Owner, the
				// Owner column with field "[Owner]" is added before the Title column with
				// "[Title]".
				for (int i = defaultCols.length - 1; i >= 0 ; i--)
				{
					// The ids already held by the command are passed in and each new id is
					// recorded, so columns added in one command can avoid each other's ids.
					id = JsfComponentUtil.generateUniqueId(doc, m_itemsColumn.getName(), command.getIds());
					command.addId(id);
					CustomTagFactory childFactory = new CustomTagFactory(fullTagName);
					childFactory.pushAttribute("id", id);
					childFactory.pushAttribute("field", "["+defaultCols[i]+"]");
					command.append( new InsertAsChildCommand(childFactory) );
					
					//Move the selection past the inserted column tag
					command.append( new ChangeRangeCommand(1, (short) 1));
				}
			}
		}
	}

	/**
	 * Matches by local name only, so a same-named tag from another taglib also requires a form.
	 */
	public boolean requiresForm(String tagName)
	{
		if (
			tagName.equals(m_logonControl.getName()) ||
			tagName.equals(m_itemsGrid.getName()) ||
			tagName.equals(m_pathControl.getName())
		)
		{
			return true;
		}
		return false;
	}

	/**
	 * Only an items column inside an items grid is allowed here, and the taglib URIs are not
	 * compared.
	 */
	public boolean isAllowedAsChild(String targetTagName, String droppedTaglibUri, String droppedTagName) {
		if (
			m_itemsGrid.getName().equals(targetTagName) &&
			m_itemsColumn.getName().equals(droppedTagName)
		)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the command for a drop on an existing items column or items grid,
	 * or null when no special command applies.
	 * 
	 * @param factory
	 * @param targetNode
	 * @param droppedTaglibUri - namespace part of "namespace:name" of dropped item
	 * @param droppedTagName - name part of "namespace:name" of dropped item 
	 * @return HTMLCommand
	 */
	public HTMLCommand getCommandForTargetNode( CustomTagFactory factory, Node targetNode,
								String droppedTaglibUri, String droppedTagName)
	{
		String targetTagName = targetNode.getLocalName();
		// A column dropped onto a column is handled only when the selection is exactly that
		// column. Otherwise the grid check below fails for a column name and null is returned.
		if (m_itemsColumn.getName().equals(targetTagName) &&
			m_itemsColumn.getTaglibUri().equals(droppedTaglibUri) &&
			m_itemsColumn.getName().equals(droppedTagName)
		)
		{
			Range trueRange = ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange();
			if (trueRange == null) return null;
			Node trueTarget = JsfCommandUtil.getTargetNode(trueRange);
			if (trueTarget == targetNode) // only when the column itself is selected
			{
				return new InsertAsSiblingCommand(factory, targetNode, (short) 2);
			}
		}
		if (m_itemsGrid.getName().equals(targetTagName))
		{
			Range trueRange = ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange();
			if (trueRange == null) return null;
			Node trueTarget = JsfCommandUtil.getTargetNode(trueRange);
			// The grid counts as the real target when it is itself selected. It also counts when
			// the selection lies in one of its direct children at end offset zero.
			if (
				trueTarget == targetNode
				||
				(
					trueTarget != null
					&&
					targetNode == trueTarget.getParentNode()
					&&
					trueRange.getEndOffset() == 0
				)
			)
			{
				if (
					m_itemsColumn.getTaglibUri().equals(droppedTaglibUri) &&
					m_itemsColumn.getName().equals(droppedTagName)
				)
				{
					return null; // columns dropped on the grid get no command here
				}
				// Any non-column tag dropped there becomes a sibling of the grid.
				return new InsertAsSiblingCommand(factory, targetNode, (short) 1);
			}
		}
		return null;
	}
}
