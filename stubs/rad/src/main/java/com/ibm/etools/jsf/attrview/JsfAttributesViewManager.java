// Stand-in for the RAD page designer (a host program, not rebuilt): keeps the folders of one attributes view for JSF
// tags and finds the one for a selection: the first selected node, or an element above it, that has a folder.
package com.ibm.etools.jsf.attrview;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AVSelection;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.attrview.sdk.AVFolder;
import com.ibm.etools.webedit.common.attrview.NodeSelection;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JsfAttributesViewManager {
    protected AttributesView view;
    /** The folders made so far (reused for later selections). */
    protected List<AVFolder> folders = new ArrayList<>();
    /** The folder shown last. */
    protected AVFolder nowFolder;

    public JsfAttributesViewManager(AttributesView view) {
        this.view = view;
    }

    /** The folder for the selection: for each selected node, it or the nearest element above it with a folder. */
    public AVContents getContentsFor(AVEditorContextProvider provider) {
        AVSelection selection = provider == null ? null : provider.getSelection();
        if (!(selection instanceof NodeSelection)) {
            return null;
        }
        NodeList nodes = ((NodeSelection) selection).getNodeList();
        for (int i = 0; i < nodes.getLength(); i++) {
            for (Node node = nodes.item(i); node != null; node = node.getParentNode()) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    AVContents folder = findFolder(provider, node);
                    if (folder != null) {
                        return folder;
                    }
                }
            }
        }
        return null;
    }

    /** The folder for a node; the base asks findFolder(node). */
    protected AVContents findFolder(AVEditorContextProvider provider, Node node) {
        return findFolder(node);
    }

    /** The folder for a node; the stand-in has none for the standard JSF tags, so null. */
    protected AVContents findFolder(Node node) {
        return null;
    }

    /** Keeps a new folder for later selections. */
    protected void putFolder(AVFolder folder) {
        if (folder != null && folders != null && !folders.contains(folder)) {
            folders.add(folder);
        }
    }
}
