/*
 * Takes over a drag-and-drop of an existing JSF tag in the visual page editor, but only when an
 * items column is dropped or the drop lands on an items grid; otherwise it returns false and the
 * drop is not handled here. doDrop reads the first dragged edit part and the node at the current
 * selection, then doMove or doCopy builds one compound command and runs it on the active edit
 * domain. generateInsertCommand chooses where the node goes: columns are passed to
 * determineItemsColumnCommand, and grid targets to doItemsGridTargetDrop. A copy first clones the
 * tree and gives every JSF tag with an id a fresh id, then moves the clone the same way.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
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
import com.ibm.etools.jsf.vct.dnd.ExistingNodeFactory;
import com.ibm.etools.jsf.vct.dnd.JsfVctDropAction;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.utils.EditModelQuery;
import com.ibm.etools.webedit.common.commands.utils.EditQueryUtil;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.range.SelectionContainer;
import com.ibm.etools.webedit.transfers.LocalTransfer;
import com.ibm.sse.editor.extension.IExtendedMarkupEditor;
import com.ibm.sse.editor.extension.IExtendedSimpleEditor;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ranges.Range;

public class CEVctDropAction extends JsfVctDropAction
{
	
	private ItemsColumnControl m_itemsColumn = new ItemsColumnControl();
	private ItemsGridControl m_itemsGrid = new ItemsGridControl();

	public CEVctDropAction()
	{
	}

	/**
	 * Returns false for a non-markup editor, a non-JSF page, transfer data that is not a List, an
	 * empty list, or a non-JSF source. In each of these cases the drop is not handled here.
	 */
	public boolean doDrop(DropTargetEvent event,
											IExtendedSimpleEditor editor)
	{
		if ( !(editor instanceof IExtendedMarkupEditor)) return false;

		IExtendedMarkupEditor markupEditor = (IExtendedMarkupEditor) editor;
		if (!JsfComponentUtil.isJsfPage(markupEditor.getDOMDocument())) return false;

		Object data = LocalTransfer.getInstance().nativeToJava(event.currentDataType);

		if ( (data != null) && (data instanceof List) )
		{
			List sourceList = (List) data;
			// sourceList is a list of SelectionContainers
			if (sourceList.isEmpty()) return false;

			SelectionContainer source = (SelectionContainer) sourceList.get(0);
			if ( (source != null) && (source.getSelection().size() > 0) )
			{
				EditPart sourcePart = (EditPart) source.getSelection().get(0);  // assume only one source editpart
				if (sourcePart == null) return false;

				Node sourceNode = (Node) sourcePart.getModel();
				if (!JsfComponentUtil.isJsfTag(sourceNode)) return false;

				HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
				Range range = editDomain.getSelectionMediator().getRange();

				// The target comes from the editor's current selection range, not from the pointer
				// position in the event. When there is no selection target, the render root of the
				// active document is used.
				Node target = JsfCommandUtil.getTargetNode(range);
				if (target == null)
				{
					// fall back to the render root node of the active document
					EditModelQuery query = EditQueryUtil.getEditQuery(sourceNode);
					target = query.getRenderRootNode(
						ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), false);
					if (target == null) return false;
				}

				// A node dropped onto itself is reported as handled, and nothing changes.
				if (sourceNode == target) return true;

				// resolve taglib URI and local name of the source and target tags
				TaglibPrefixUtil uriMapper = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(target));
				String droppedTaglibUri = uriMapper.getUriForPrefix(sourceNode.getPrefix());
				String droppedTagName = sourceNode.getLocalName(); //without prefix
				String targetTaglibUri = uriMapper.getUriForPrefix(target.getPrefix());
				String targetTagName = target.getLocalName(); // without prefix

				// First check if the item being dropped and dropped on are applicable to the
				// compound drop operation - otherwise just drop normally
				if (targetTaglibUri == null || targetTagName == null ||
					droppedTaglibUri == null || droppedTagName == null ||
					(!droppedTaglibUri.equals(m_itemsColumn.getTaglibUri()) || !droppedTagName.equals(m_itemsColumn.getName())) &&
					(!targetTaglibUri.equals(m_itemsGrid.getTaglibUri()) || !targetTagName.equals(m_itemsGrid.getName()) ))
				{
					// Because && binds tighter than ||, this returns false when any URI or name is
					// null. It also returns false when the dragged tag is not an items column and
					// the target is not an items grid. Either match is enough to continue.
					return false;
				}

				// Move is checked before copy, so an event with both flags set moves the node.
				if ( (event.detail & DND.DROP_MOVE) != 0 )
				{
					doMove(sourceNode, target);
				}
				else
				if ( (event.detail & DND.DROP_COPY) != 0 )
				{
					doCopy(sourceNode, target);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The script collector and form commands are appended before the insertion, so they come first
	 * in the compound command that then executes on the active edit domain.
	 */
	private boolean doMove(Node source, Node target)
	{
		JsfCompoundCommand command = new JsfCompoundCommand(ResourceManager.getString("insert.tag.command"));
		addScriptCollector(target, command);

		// add FORM tag to command when appropriate
		addForm(source, target, command);

		TaglibPrefixUtil uriMapper = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(target));
		String droppedTaglibUri = uriMapper.getUriForPrefix(source.getPrefix());
		// A prefix with no mapping is treated as the items column taglib, so generateInsertCommand
		// always gets a non-null URI.
		if (droppedTaglibUri == null) droppedTaglibUri = m_itemsColumn.getTaglibUri();

		String droppedTagName = source.getLocalName();

		HTMLCommand moveCmd = generateInsertCommand(
			droppedTaglibUri, droppedTagName, source, target);

		if (moveCmd != null)
		{
			command.append(moveCmd);
		}
		else
		{
			// When no placement rule applies, the existing node is inserted as a child of the
			// current selection.
			command.append(new InsertAsChildCommand(new ExistingNodeFactory(source)));
		}

		HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
		editDomain.execCommand(command);

		return true;
	}

	private boolean doCopy(Node source, Node target)
	{
		Node copiedSource = duplicateAndChangeIds(source);
		return doMove(copiedSource, target);
	}

	/**
	 * Visits the cloned subtree breadth first, with nodes acting as a queue. For a clone with root
	 * A and children B and C, the order is A, B, C, then B's children, then C's children.
	 */
	private Node duplicateAndChangeIds(Node source)
	{
		final Node clonedSource = (Node)source.cloneNode(true);
		final List newIds = new ArrayList();
		final List nodes = new ArrayList();

		XMLDocument doc = (XMLDocument)source.getOwnerDocument();
		final TaglibPrefixUtil mapper = TaglibPrefixUtil.getMapperUtil(doc);
		final IProject project = JsfProjectUtil.getProjectForPage(doc);

		Node cursorNode = clonedSource;
		while (cursorNode != null)
		{
			NodeList children = cursorNode.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				nodes.add(children.item(i));
			}

			if (JsfComponentUtil.isJsfTag(cursorNode))
			{
				if ( ((Element)cursorNode).hasAttribute("id") )
				{
					// get tag id prefix for uri and taglib name
					String uri = mapper.getUriForPrefix(cursorNode.getPrefix());
					String tagName = cursorNode.getLocalName();
					String idPrefix = JsfComponentUtil.getIdPrefix(uri, tagName, project);

					// Ids are generated against the source document. Every id issued during this
					// copy is passed in, so the generator can avoid them too.
					String newId = JsfComponentUtil.generateUniqueId(doc, idPrefix, newIds);
					((Element)cursorNode).setAttribute("id", newId);
					newIds.add(newId);
				}
			}

			if (nodes.isEmpty()) break;
			cursorNode = (Node)nodes.remove(0);
		}
		return clonedSource;
	}

	/**
	 * Returns a sibling insertion, a command from one of the column or grid helpers, or null,
	 * which tells doMove to insert the node as a child. For any tag other than an items column it
	 * first recurses into the target's ancestors. The result from the outermost ancestor that
	 * yields a command wins, and a null parent ends the recursion with null.
	 */
	private HTMLCommand generateInsertCommand(String droppedTaglibUri,
											  String droppedTagName, Node sourceNode, Node targetNode)
	{
		if (targetNode == null) return null;

		TaglibPrefixUtil uriMapper = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(targetNode));
		String targetTaglibUri = uriMapper.getUriForPrefix(targetNode.getPrefix());
		// A target prefix with no mapping falls back to the column URI, so the equals checks below
		// never see null.
		if (targetTaglibUri == null) targetTaglibUri = m_itemsColumn.getTaglibUri();
		String targetTagName = targetNode.getLocalName();

		// special cases for enterprise tags
		if (droppedTaglibUri.equals(m_itemsColumn.getTaglibUri()) && droppedTagName.equals(m_itemsColumn.getName()))
		{
			// determineItemsColumnCommand never returns null, so a dropped column skips the
			// ancestor walk.
			return determineItemsColumnCommand(sourceNode, targetNode);
		}
		else
		if (targetTaglibUri.equals(m_itemsGrid.getTaglibUri()) && targetTagName.equals(m_itemsGrid.getName()))
		{
			return doItemsGridTargetDrop(sourceNode, targetNode);
		}
		else
		{
			// try the ancestors of the target first, up to the root
			HTMLCommand command = generateInsertCommand(
				droppedTaglibUri, droppedTagName, sourceNode, targetNode.getParentNode());
			if (command != null)
			{
				return command;
			}
			else
			{
				// A non-JSF node with no command from an ancestor returns null, so the node is
				// inserted as a child.
				if (!JsfComponentUtil.isJsfTag(targetNode)) return null;  // non jsf tag

				boolean takesChild = false;
				ExtensionRegistry registry = ExtensionRegistry.getRegistry();
				// A registered drop rule decides whether the tag accepts children. Without one,
				// the taglib's drop customizer is asked about this dropped tag. With neither,
				// takesChild stays false and the node becomes a sibling.
				if (registry.hasDropRule(targetTaglibUri, targetTagName))
				{
					takesChild = registry.allowsChildren(targetTaglibUri, targetTagName);
				}
				else
				{
					// use customizer to determine whether targetNode takes children
					IDropRulesCustomizer customizer = ExtensionRegistry.getRegistry().getDropCustomizer(targetTaglibUri);
					if (customizer != null)
					{
						takesChild = customizer.isAllowedAsChild(
							targetTagName, droppedTaglibUri, droppedTagName);
					}
				}
				if (takesChild)
				{
					return null;
				}
			}
		}
		return new InsertAsSiblingCommand(
			new ExistingNodeFactory(sourceNode), targetNode, (short) 1);
	}

	private HTMLCommand doItemsGridTargetDrop(Node sourceNode, Node targetNode)
	{
		// walk up from the selected node: an items column on the way yields no command,
		// reaching the grid inserts the source as its sibling.
		HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
		Range range = editDomain.getSelectionMediator().getRange();
		Node target = JsfCommandUtil.getTargetNode(range);
		while (target != null)
		{
			// getTaglibUri returns null for an unmapped prefix. Calling equals on the column URI
			// keeps that comparison safe from null.
			String targetTaglibUri = getTaglibUri(target);
			String targetTagName = target.getLocalName();

			if (m_itemsColumn.getTaglibUri().equals(targetTaglibUri) && m_itemsColumn.getName().equals(targetTagName))
			{
				return null;
			}
			else
			if (target == targetNode)
			{
				return new InsertAsSiblingCommand(new ExistingNodeFactory(sourceNode), targetNode, (short) 1);
			}
			target = target.getParentNode();
		}
		return null;
	}

	private String getTaglibUri(Node target)
	{
		TaglibPrefixUtil mapper = TaglibPrefixUtil.getMapperUtil(JsfCommandUtil.getDocument(target));
		String prefix = target.getPrefix();
		String uri = mapper.getUriForPrefix(prefix);
		return uri;
	}

/**
 * Both walks match on local names only and ignore taglib URIs.
 */
private HTMLCommand determineItemsColumnCommand(Node sourceNode, Node targetNode)
{
	Node targetGrid = null;
	Node cursor = targetNode;
	while (cursor != null)
	{
		String localName = cursor.getLocalName();
		if (m_itemsGrid.getName().equals(localName))
		{
			targetGrid = cursor;
			break;
		}
		else
		{
			cursor = cursor.getParentNode();
		}
	}

	// With no enclosing grid, the no-op fills the command slot. That stops doMove from falling
	// back to inserting the column as a child.
	if (targetGrid == null) return new NoOpCommand();

	// moveTarget records whether the walk climbed above the target. The loop cannot pass the root,
	// because the search above found a grid among these ancestors.
	boolean moveTarget = false;
	cursor = targetNode;
	// walk up to the nearest items grid or items column
	while (true)
	{
		if (m_itemsGrid.getName().equals(cursor.getLocalName()) ||
			m_itemsColumn.getName().equals(cursor.getLocalName()))
		{
			break;
		}
		cursor = cursor.getParentNode();
		moveTarget = true;
	}

	// Example: a drop on a text node inside a grid but outside any column climbs to the grid with
	// moveTarget true. The grid is then selected and the column becomes its child.
	if (m_itemsGrid.getName().equals(cursor.getLocalName()))
	{
		// select the grid so that the new tag gets inserted as its child
		if (moveTarget)
		{
			JsfCommandUtil.setSelectedNode(cursor);
		}
		
		return new InsertAsChildCommand(new ExistingNodeFactory(sourceNode));
	}
	else
	{
		// A drop into or onto an existing column places the new column beside that column.
		return new InsertAsSiblingCommand(
			new ExistingNodeFactory(sourceNode), cursor, (short) 1);
	}
}

}
