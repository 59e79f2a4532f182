package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseLogonControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.torvevia.integration.rad.enterprise.preference.EnterprisePreferenceCore;
import com.ibm.etools.jsf.palette.commands.ChangeRangeCommand;
import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.InsertAsSiblingCommand;
import com.ibm.etools.jsf.palette.commands.JsfCommandUtil;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.builder.DropRulesCustomizerBase;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

/**
 * Drop rules for the enterprise tags: which tags need a form, what may nest in an items grid, and
 * where items columns go.
 */
public class CrystalEnterpriseDropRulesCustomizer extends DropRulesCustomizerBase {

	private ILibraryComponent m_itemsColumn  = new JSFEnterpriseItemsColumnControl();
	private ILibraryComponent m_itemsGrid    = new JSFEnterpriseItemsGridControl();
	private ILibraryComponent m_logonControl = new JSFEnterpriseLogonControl();
	private ILibraryComponent m_pathControl  = new JSFEnterprisePathControl();
	
	/**Get default columns for the item's grid
	 * 
	 * @return the String array of default columns to generate when using the insert wizard.
	 * Each value corresponds to an itemscolumn field bound to the corresponding item value.
	 * 
	 */
	private String[] getDefaultItemGridColumns() {
		return EnterprisePreferenceCore.getDefaultItemsGridColumns();
	}
	
	/**
	 * If a ce:itemsGrid is dropped, we create default columns for it, so add those here.
	 * 
	 * @param doc the document the tag is dropped into
	 * 
	 * @param compoundCmd the command the column inserts are appended to
	 * 
	 * @param tagname the local name of the dropped tag
	 */
	 public void addDependentTags(Document doc, JsfCompoundCommand compoundCmd, String tagname) {
	 	// No default columns are added when the page has no prefix mapped for the items column
	 	// taglib.
	 	if (tagname.equals(m_itemsGrid.getComponentName())) {
			String prefix = TaglibPrefixUtil.getMapperUtil(doc).getPrefixForUri(m_itemsColumn.getURI());
			if (prefix == null) { return; }
			String elementName = prefix + ":" + m_itemsColumn.getComponentName();
			// An empty preference list produces a grid with no columns.
			String[] columns = getDefaultItemGridColumns();
			if (columns.length > 0) {
				//now we must construct the item columns.  Because we'll be inserting above each
				//insertion point, we have to do it in a sort of "reverse" order, bottom up
				for (int i = columns.length-1; i >= 0; i--) {
					String value = JsfComponentUtil.generateUniqueId(doc, m_itemsColumn.getComponentName(), compoundCmd.getIds());
					// The id is registered on the command because the earlier inserts have not run
					// yet. Without this, each loop pass could generate the same id.
					compoundCmd.addId(value);
					CustomTagFactory factory = new CustomTagFactory(elementName);
					factory.pushAttribute("id", value);
					// Each preference value is wrapped in brackets, e.g. Name becomes [Name].
					factory.pushAttribute("field", "[" + columns[i] + "]");
					//now we add the command.  This inserts the attributes and tag, leaving the current
					//insertion point inside the tag
					compoundCmd.append(new InsertAsChildCommand(factory));
					//then we reset the current insertion point to the next tag:
					compoundCmd.append(new ChangeRangeCommand(1, (short) 1));
				}
			}
		}
	}
	
	 /**
	  * Determine whether this component requires a form tag
	  * 
	  */
	public boolean requiresForm(String tagname) {
		 //we only support ce:itemsGrid, ce:logon, and ce:path which all require forms
		boolean required =
				tagname.equals(m_logonControl.getComponentName()) ||
				tagname.equals(m_itemsGrid.getComponentName()) || 
				tagname.equals(m_pathControl.getComponentName());
		// Matched by local name only. Any other tag gets false.
		return required;
	}
	
	/**
	 * Implementation -- items columns can be inside items grid
	 * 
	 * {@inheritDoc}
	 */
	public boolean isAllowedAsChild(String parentTagName, String childUri, String childTagName) {
		//we must consider the case where an items column is the drop tag.
		//in this case we determine the proper insertion point in the default command
		//call, below.  The default insertion command does that and serves 
		//us fine.
		
		//we must also consider the case where the target being dropped into is an items grid,
		//in which case it is ok to drop a column on top of it.
		
		if (m_itemsGrid.getComponentName().equals(parentTagName) &&
			m_itemsColumn.getComponentName().equals(childTagName)) {
			// Only a column under a grid is allowed, judged by local names. The child URI is not
			// checked.
			return true;
		}
		
		return false;
	}
	
	@Override
	public HTMLCommand getDefaultInsertCommand(
			CustomTagFactory tag,
			String childTagName,
			Node targetNode) {
		//if the child tag is an items column, we have to see whether that's the 
		//only thing we want to be dropping on at this time.
		if ((m_itemsColumn.getComponentName()).equals(childTagName)) {
			// Items column drops never reach the base default. Null from the helper is returned as
			// is.
			return getCommandForTargetNode(tag, targetNode, m_itemsColumn.getURI(), childTagName);
		}
		return super.getDefaultInsertCommand(tag,	childTagName, targetNode);
	}
	
	/**
	 * Returns null whenever no special placement applies, including when the editor has no
	 * selection range.
	 */
	public HTMLCommand getCommandForTargetNode(CustomTagFactory tag, 
			Node targetNode, String childElementUri, String childElementLocalName) {
		String targetLocalName = targetNode.getLocalName();
		if ((m_itemsColumn.getComponentName()).equals(targetLocalName) 
				&& (m_itemsColumn.getURI()).equals(childElementUri)
				&& (m_itemsColumn.getComponentName()).equals(childElementLocalName)) {
			Range r = ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange();
			if (r == null) { return null; }
			if (JsfCommandUtil.getTargetNode(r) == targetNode) {
				// Column dropped onto the selected column uses sibling position 2, unlike the
				// position 1 used elsewhere in these rules.
				return new InsertAsSiblingCommand(tag, targetNode,	(short) 2);
			}
		}
		if ((m_itemsGrid.getComponentName()).equals(targetLocalName)) {
			Range r = ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange();
			if (r == null) { return null; }
			Node targetParent = JsfCommandUtil.getTargetNode(r);
			if (targetParent != targetNode) {
				// A grid target is handled only when the selection is the grid itself, or a direct
				// child of it with range end offset 0.
				if (targetNode != targetParent.getParentNode() || r.getEndOffset() != 0) {
					return null;
				} //ELSE do default
			} //ELSE do default
			//so first, we see if we have a target or not:
			if (m_itemsColumn.getURI().equals(childElementUri) 					
					&& m_itemsColumn.getComponentName().equals(childElementLocalName)){
				//so currenttarget points to either the actual itemsgrid tag, or an itemsColumn child.
				//we also know for certain that the insertion point is INSIDE the open tag,
				//meaning if we're keying off a targetNode that is itemsgrid, we're here BEFORE
				//any existing children.  So we must either be adding as a sibling before
				//the existing children, or as a child.
				return null;
			}
			// Non-column tags dropped on a grid are placed beside it.
			return new InsertAsSiblingCommand(tag, targetNode, (short) 1);
		}
		return null;
	}
}
