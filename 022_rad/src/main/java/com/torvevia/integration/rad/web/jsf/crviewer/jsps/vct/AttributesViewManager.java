/*
 * Chooses the attributes-view folder for the current editor selection. It puts a custom folder in
 * front for the report viewer tag and defers to the JSF base manager otherwise. getContentsFor
 * walks each selected node up to the nearest element or comment and asks findFolder for it.
 * findFolder reuses a folder already in the inherited folders list when its descriptor matches, or
 * else builds, registers and remembers a new one. nowFolder tracks the folder last returned.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.web.jsf.crviewer.internal.AttributesViewFactory;
import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AVSelection;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewManager;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.NodeSelection;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>Purpose: </b>Custom ViewManager to allow override of the original JsfFolder
 * 
 */
public class AttributesViewManager extends JsfAttributesViewManager
{

    public AttributesViewManager(AttributesView view)
    {
        super(view);
    }

    @SuppressWarnings("restriction")
    public AVContents getContentsFor(AVEditorContextProvider provider)
    {
        AVSelection selection = provider.getSelection();
        // Any other kind of selection yields null, which makes the contributor use the stock
        // contents.
        if ((selection != null) && (selection instanceof NodeSelection))
        {
            NodeList nodeList = ((NodeSelection)selection).getNodeList();
            if (nodeList == null)
            {
                return null;
            }

            // get the first node that has matching folder
            for (int tail = 0; tail < nodeList.getLength(); tail++)
            {
                Node node = nodeList.item(tail);
                // Text and similar nodes are replaced by their nearest enclosing element or
                // comment, because folders are chosen by tag.
                while((node != null) && (node.getNodeType()!=Node.ELEMENT_NODE) && (node.getNodeType()!=Node.COMMENT_NODE))
                {
                    node = node.getParentNode();
                }
    
                // A selected node with no such ancestor ends the search at once, so the remaining
                // selected nodes are not tried.
                if (node == null)
                    return null;
                if (node.getNodeType() == Node.ELEMENT_NODE ||
                        node.getNodeType() == Node.COMMENT_NODE)
                {
                    // The first node that gives a folder wins, and later nodes in the selection
                    // are skipped.
                    AVContents folder = findFolder(provider,node);
                    if (folder != null)
                    {
                        return folder;
                    }
                }
            }
        }

        return null;
    }
    
    @Override
    protected AVContents findFolder(AVEditorContextProvider provider, Node beginNode)
    {
        if ((folders == null) || (beginNode == null))
        {
            return null;
        }
        // This is non-null only for the viewer tag, and then it is always the same static
        // descriptor, so the identity test below finds a folder built earlier.
        HTMLFolderDescriptor folderDescriptor = JSFViewerAttributesViewSpecification.findFolder(beginNode);
        if (folderDescriptor != null)
        {
            int size = folders.size();
            for (int i = 0; i < size; i++)
            {
                AVContents current = (AVContents) folders.get(i);
                if (current == null || !(current instanceof JsfFolder))
                    continue;
                JsfFolder folder = (JsfFolder) current;
                if (folder.getFolderDescriptor() == folderDescriptor)
                {
                    if (folder != nowFolder)
                    {
                        nowFolder = folder;
                    }
                    return folder;
                }
            }

            // When no cached folder matches, the factory builds one. It is wired to the
            // descriptor, editor context and view before createContents, then putFolder caches it
            // so later selections reuse it.
            JsfFolder folder = AttributesViewFactory.createFolder(folderDescriptor);
            if (folder != null)
            {
                folder.setFolderDescriptor(folderDescriptor);
                folder.setEditorContext(provider);
                folder.setView(view);
                folder.createContents();
                putFolder(folder);
                nowFolder = folder;
                return folder;
            }
        }
        // Other tags, and a factory that returns null, get the base manager's folder.
        return super.findFolder(provider, beginNode);
    }    
}
