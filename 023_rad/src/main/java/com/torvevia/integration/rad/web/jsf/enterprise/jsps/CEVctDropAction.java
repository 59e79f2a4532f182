package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.ibm.etools.jsf.internal.vct.dnd.ExistingNodeFactory;
import com.ibm.etools.jsf.internal.vct.dnd.JsfVctDropAction;
import com.ibm.etools.jsf.palette.commands.InsertAsChildCommand;
import com.ibm.etools.jsf.palette.commands.InsertAsSiblingCommand;
import com.ibm.etools.jsf.palette.commands.JsfCommandUtil;
import com.ibm.etools.jsf.palette.commands.JsfCompoundCommand;
import com.ibm.etools.jsf.palette.commands.NoOpCommand;
import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;
import com.ibm.etools.jsf.registry.ExtensionRegistry;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.jsf.util.JsfProjectUtil;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.utils.EditQueryUtil;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.range.SelectionContainer;
import com.ibm.etools.webedit.transfers.LocalTransfer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ranges.Range;

/**The JSF VCT Drop Action class -- this defines drag and drop interactions*/
public class CEVctDropAction extends JsfVctDropAction {

	private ILibraryComponent m_itemsColumn = new JSFEnterpriseItemsColumnControl();
	private ILibraryComponent m_itemsGrid   = new JSFEnterpriseItemsGridControl();
	
	/**
	 * Returns false only when the transfer data or the dragged part is unusable. Drops that are
	 * accepted but need no change still return true: an empty selection, a drop onto itself, or a
	 * target outside an items grid.
	 */
	public boolean doDrop(DropTargetEvent event, IEditorPart part) {
		Object data = LocalTransfer.getInstance().nativeToJava(event.currentDataType);
		if (data == null || !(data instanceof List)) {
			return false;
		}
		List dropList = (List)data;
		if (dropList.isEmpty()) {
			return false;
		}
		SelectionContainer container = (SelectionContainer)dropList.get(0);
		// An empty selection counts as handled, not rejected.
		if (container == null || container.getSelection().size() <= 0) {
			return true;
		}
		EditPart source = (EditPart)container.getSelection().get(0);
		if (source == null) {
			return false;
		}
		//get the target node
		Node dropTarget = (Node)source.getModel();
		// dropTarget holds the dragged node. selectedNode is where it goes, taken from the
		// editor's current selection range.
		Node selectedNode = JsfCommandUtil.getTargetNode(
			ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange());
		// With no selection, the page's render root becomes the insertion point. The drop fails
		// only if that is also missing.
		if (selectedNode == null) {
		  selectedNode =  EditQueryUtil.getEditQuery(dropTarget).
				getRenderRootNode(
					ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(),
					false);
			if (selectedNode == null) {
				return false;
			}
		}
		// Dropping a node onto itself leaves the page unchanged but still reports success.
		if (dropTarget == selectedNode) {
			//no point in doing anything:
			return true;
		}
		//now determine whether this tag is something we want to allow to go in at all
		String uri = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(selectedNode)).
			getUriForPrefix(dropTarget.getPrefix());
		String localName = dropTarget.getLocalName();
		// The dragged tag's prefix is resolved through the target page's taglib mapping. An
		// unmapped prefix yields a null uri and rejects the drop, so only an items column from the
		// items column taglib gets past here.
		if (uri == null || localName == null || !uri.equals(m_itemsColumn.getURI())
				|| !localName.equals((m_itemsColumn.getComponentName()))) {
			//it doesn't make sense to drop anything but the ce:itemsColumn tag
			return false;
		}
		// Items columns are only placed somewhere inside an items grid. Elsewhere the drop is
		// swallowed.
		if (!isTargetContainedInItemsGrid(selectedNode)) {
			return true;
		}
		//what did we drop the item onto?
		int dl = event.detail;
		// Move is tested first, so it wins if both bits are set. If neither bit is set nothing is
		// inserted, yet true is returned.
		if ((dl & DND.DROP_MOVE) != 0) {
			//perform a "move" operation, i.e. move the source into the desired location
			doMove(dropTarget, selectedNode);
		} else if ((dl & DND.DROP_COPY) != 0) {
			//do a "copy," i.e. duplicate ids and attributes as necessary and put
			//that stuff on the target
			doCopy(dropTarget, selectedNode);
		}
		return true;
	}
	
	/**Move a node in the tree to the source
	 * @param source the source node
	 * @param target the target node
	 * @return true if succeeds, false if fails
	 */
	private boolean doMove(Node source, Node target) {
		// The script collector and form steps are appended before the insert, so they run first
		// within the single executed command. This method always returns true.
		JsfCompoundCommand compoundCmd = new JsfCompoundCommand(NLSResourceManager.insert_tag_command);
		//make sure we have a scriptcollector:
		addScriptCollector(target, compoundCmd);
		//make sure we have a <f:view> and a form as necessary
		addForm(source, target, compoundCmd);
		//construct the default command and add it
		String uri = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(target)).
			getUriForPrefix(source.getPrefix());
		//in case we have no prefix mapping, we must use a "default" URI:
		if (uri == null) { uri = m_itemsColumn.getURI(); }
		// A null result means no special placement applies. The node is then inserted as a child
		// at the current insertion point.
		HTMLCommand insertCmd = generateInsertCommand(uri, source.getLocalName(), source, target);
		if (insertCmd != null) {
			compoundCmd.append(insertCmd);
		} else {
			InsertAsChildCommand command = new InsertAsChildCommand(new ExistingNodeFactory(source));
			compoundCmd.append(command);
		}
		ActionUtil.getActiveHTMLEditDomain().execCommand(compoundCmd);
		return true;
	}
	
	/**"Copy" a node in the tree to the source
	 * @param source the source node
	 * @param target the target node
	 * @return true if succeeds, false if fails
	 */
	private boolean doCopy(Node source, Node target) {
		//duplicate the item and its contents, changing IDs
		//as necessary, and call "move" to actually do 
		//the dropping
		Node newNode = duplicateAndChangeIds(source);
		// A copy is a renumbered deep clone sent through the same path as a move.
		return doMove(newNode, target);
	}

	/**Duplicate a node, changing IDs as necessary
	 * @param source the node to duplicate
	 * @return the new duplicated node
	 */
	private Node duplicateAndChangeIds(Node source) {
		// Breadth-first walk over the deep clone. certainClientIdTags is a FIFO queue, because
		// remove(0) takes the oldest entry. Text and other non-JSF children are queued too but are
		// left untouched.
		Node value = source.cloneNode(true);
		// Ids issued during this copy are collected and passed to generateUniqueId along with the
		// document. This is because the clone is not in the document yet.
		List existingIds = new ArrayList();
		//queue of nodes in the copied tree that still have to be processed
		List certainClientIdTags = new ArrayList();
		Node processNode = value;
		IDOMDocument doc = (IDOMDocument)source.getOwnerDocument();
		TaglibPrefixUtil mapperUtil = TaglibPrefixUtil.getMapperUtil(doc);
		IProject project = JsfProjectUtil.getProjectForPage(doc);
		while (processNode != null) {
			NodeList nl = processNode.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				certainClientIdTags.add(nl.item(i));
			}
			//check whether to bump the ID:
			if (JsfComponentUtil.isJsfTag(processNode)) {
				// Only JSF tags that already carry an id get a new one. Tags without an id stay
				// without one.
				if (((Element)processNode).hasAttribute("id")) {
					String newId = JsfComponentUtil.getIdPrefix(
						mapperUtil.getUriForPrefix(processNode.getPrefix()),
						processNode.getLocalName(), project);
					newId = JsfComponentUtil.generateUniqueId(doc, newId, existingIds);
					//now we have an ID, set the attribute
					((Element)processNode).setAttribute("id", newId);
					//add the id to our tracking array
					existingIds.add(newId);
				}
				
			}
			if (!certainClientIdTags.isEmpty()) {
				processNode = (Node)certainClientIdTags.remove(0);
			} else {
				processNode = null;
			}
		}
		
		return value;
	}
	
	/**Returns the insert command to perform when user drops the tag relative to source onto target
	 * @param uri the uri of the tag being dragged
	 * @param localName the local name of the node being dragged
	 * @param source the source of the node being dropped
	 * @param target the target of the node drop operation
	 * @return the insert command or null if none
	 */
	private HTMLCommand generateInsertCommand(
		String uri, String localName, Node source, Node target) {
		//this really is a convenience method: it is a flag instructing the
		//calling recursive method to stop
		if (target == null) {
			// The upward recursion ends here, after the document node's null parent.
			return null;
		}
		//when an items column is dropped, the insertion point is determined relative
		//to the items grid or items column under the target.
		//when anything is dropped onto an items grid, it is placed as a sibling of the
		//grid unless the selection is inside one of its items columns.
		//otherwise the parents of the target are tried in turn.
		String targetURI = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(target)).
			getUriForPrefix(target.getPrefix());
		//in case we have no prefix mapping, we must use a "default" URI:
		if (targetURI == null) { targetURI = m_itemsColumn.getURI(); }
		String targetLocalName = target.getLocalName();
		// A dragged items column is always placed by the column rules, whatever the target is.
		if (uri.equals(m_itemsColumn.getURI()) && localName.equals(m_itemsColumn.getComponentName())) {
			//determine whether the target is "in" the itemsgrid, if it exists, etc
			return determineItemsColumnCommand(source, target);
		}
		// Any other tag dropped on an items grid is placed by the grid rules.
		if (targetURI.equals(m_itemsGrid.getURI())
			&& targetLocalName.equals(m_itemsGrid.getComponentName())) {
			return doItemsGridTargetDrop(source, target);
		}
		// Ancestors are tried before this node's own drop rules. The highest ancestor that yields
		// a command wins.
		HTMLCommand command = generateInsertCommand(uri, localName, source, target.getParentNode());
		if (command != null) { return command;	}
		//now we have to consider whether we're looking at a tag that allows data entry:
		if (!JsfComponentUtil.isJsfTag(target)) {
			//then the source cannot be accommodated
			return null;
		}
		//now determine whether the target allows children:
		boolean allowsChildren = false;
		ExtensionRegistry registry = ExtensionRegistry.getRegistry();
		// A registered drop rule for the target overrides the taglib's drop customizer.
		if (registry.hasDropRule(targetURI, targetLocalName)) {
			allowsChildren = registry.allowsChildren(targetURI,	targetLocalName);
		} else {
			IDropRulesCustomizer customizer = ExtensionRegistry.getRegistry().getDropCustomizer(targetURI);
			if (customizer != null && customizer.isAllowedAsChild(targetLocalName, uri, localName)) {
				allowsChildren = true;
			}
		}
		// Null tells the caller to insert as a child at the insertion point.
		if (allowsChildren) { return null; }
		//otherwise, we can only handle it if its parent is allowed as a child:
		//make a "move" command
		return new InsertAsSiblingCommand(new ExistingNodeFactory(source), target, (short) 1);		
	}
	
	//handles target drop when it is inside an items grid:
	private HTMLCommand doItemsGridTargetDrop(Node source, Node target) {
		// Walk up from the selection. An items column reached first means insert at the selection.
		// Reaching the grid itself puts the node beside the grid. A selection outside the grid
		// gives null.
		Range r = ActionUtil.getActiveHTMLEditDomain().getSelectionMediator().getRange();
		Node targetNode = JsfCommandUtil.getTargetNode(r);
		//look up from target node until you hit the itemsGrid:
		while (targetNode != null) {
			String uri = getTaglibUri(targetNode);
			String tagname = targetNode.getLocalName();
			if (m_itemsColumn.getURI().equals(uri)
				&& m_itemsColumn.getComponentName().equals(tagname)) {
				//we're carrying out an insert
				return null;
			}
			if (targetNode == target) {
				return new InsertAsSiblingCommand(new ExistingNodeFactory(source), target, (short) 1);
			}
			targetNode = targetNode.getParentNode();
		}
		return null;
	}
	
	//get the taglib uri for a node:
	private String getTaglibUri(Node node) {
		return TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(node)).
		getUriForPrefix(node.getPrefix());
	}
	
	//handles drop when OBJECT is an items column
	private HTMLCommand determineItemsColumnCommand(Node source, Node target) {
		//first, figure out whether we're in a target
		Node cp = target;
		// Tags are matched here by local name only, without checking the URI.
		Node targetCe = null;
		while (cp != null) {
			if (m_itemsGrid.getComponentName().equals(cp.getLocalName())) {
				targetCe = cp;
				break;
			}
			cp = cp.getParentNode();
		}
		//if not, do nothing
		if (targetCe == null) {
			// A non-null no-op stops the ancestor recursion. It also keeps doMove from falling
			// back to a child insert.
			return new NoOpCommand();
		}
		//the node we will insert relative to
		Node targetNode = target;
		//set to true when the insertion point had to be moved up from the
		//original target, in which case the selection is updated
		boolean doUpdate = false;
		//we have a target so now figure out the insertion point.
		//we continue popping upward until we hit either an itemsColumn tag or the 
		//target
		while (!m_itemsGrid.getComponentName().equals(targetNode.getLocalName())
				&& !m_itemsColumn.getComponentName().equals(targetNode.getLocalName())) {
			// This loop stops at the latest at the grid found above, so it cannot run past the
			// root.
			targetNode = targetNode.getParentNode();
			doUpdate = true;
		}
		HTMLCommand command;
		if (m_itemsGrid.getComponentName().equals(targetNode.getLocalName())) {
			//we had a hit on the grid, so just insert as a child:
			if (doUpdate) { JsfCommandUtil.setSelectedNode(targetNode); }
			command = new InsertAsChildCommand(new ExistingNodeFactory(source));
		} else {
			// Dropped next to the enclosing items column.
			command = new InsertAsSiblingCommand(new ExistingNodeFactory(source), targetNode, (short) 1);
		}
		return command;
	}
	
	//helper to determine whether target is contained by itemsGrid.
	private boolean isTargetContainedInItemsGrid(Node target) {
		// The walk starts with the target itself, so a selected grid counts as contained.
		Node parent = target;
		while (parent != null) {
			String localName = parent.getLocalName();
			if (m_itemsGrid.getComponentName().equals(localName)) {
				return true;
			}
			parent = parent.getParentNode();
		}
		return false;
	}
}
