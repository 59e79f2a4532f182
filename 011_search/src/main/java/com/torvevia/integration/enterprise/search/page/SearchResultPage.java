/*
 * Shows enterprise search results as a flat table in the search view and wires the table's context
 * menu and open gesture to open, open-with and show-in-view actions. elementsChanged and clear
 * forward to one shared content provider. configureTableViewer installs providers and listeners
 * and stores the viewer that fillContextMenu and navigate later read, so it has to run before
 * either. Every selection change hands the selected items and the search result's connection to
 * the show-in-view action. Both opening an item and building the menu run populateOpenActions,
 * which enables opening only when no container is selected and fills the open-with submenu for a
 * single item.
 */
package com.torvevia.integration.enterprise.search.page;

import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.enterprise.search.SearchResult;
import com.torvevia.integration.enterprise.search.internal.SearchResultContentProvider;
import com.torvevia.integration.enterprise.search.internal.SearchResultLabelProvider;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.PropertySource;
import com.torvevia.integration.rad.enterprise.view.actions.OpenAction;
import com.torvevia.integration.rad.enterprise.view.actions.OpenContextAction;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;

public class SearchResultPage extends AbstractTextSearchViewPage {
    /**
     * Assigned at the end of configureTableViewer and null before that; fillContextMenu and
     * navigate dereference it.
     */
    private TableViewer viewer;

    /**
     * One provider serves the whole page life, so elementsChanged and clear both act on the same
     * instance the table reads.
     */
    private SearchResultContentProvider contentProvider = new SearchResultContentProvider();

    /**
     * Replaced on every fillContextMenu call and null until the first menu is built, which is why
     * populateOpenActions checks it for null.
     */
    private ActionContributionItem openContributionItem;

    private ShowEnterpriseViewAction showEnterpriseViewAction;

    private OpenContextAction openContextAction;

    /**
     * Looked up by the path "openwith" in fillContextMenu; null until a menu has been built, so an
     * open event before that skips the submenu.
     */
    private IMenuManager openWithMgr;

    public SearchResultPage() {
        // Requests only the flat layout, so the table viewer is used and configureTreeViewer is
        // not expected to run.
        super(FLAG_LAYOUT_FLAT);
        // Both actions are created once and reused for every selection, menu and open event, so
        // state set on them carries over between calls.
        showEnterpriseViewAction = new ShowEnterpriseViewAction();
        openContextAction = new OpenContextAction();
    }

    @Override
    protected void elementsChanged(Object[] objects) {
        contentProvider.elementsChanged(objects);
    }

    @Override
    protected void clear() {
        contentProvider.refresh();
    }

    @Override
    protected void configureTableViewer(TableViewer viewer) {
        viewer.setContentProvider(contentProvider);
        viewer.setSorter(new ViewerSorter());
        viewer.setLabelProvider(new SearchResultLabelProvider());

        // keep the show-in-Enterprise-view action in sync with the selection
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {

                // An empty selection gives an empty list, which disables the action below.
                List selected = ((IStructuredSelection) event.getSelection()).toList();
                // Each search result carries a single connection, so every selected item is paired
                // with it.
                ConnectionInfo connInfo = ((SearchResult) getInput()).getConnInfo();
                showEnterpriseViewAction.setEnabled(selected.size() > 0);
                showEnterpriseViewAction.setProperties(selected, connInfo);
            }
        });

        // Starts disabled until the first selection arrives through the listener above.
        showEnterpriseViewAction.setEnabled(false);

        viewer.addOpenListener(new IOpenListener() {
            public void open(final OpenEvent event) {
                // Recomputes the open action's state from the opened selection first, since the
                // context menu may never have been shown for it.
                populateOpenActions((IStructuredSelection) event.getSelection());

                // Run the action if enabled
                if (openContextAction.isEnabled()) {
                    openContextAction.run();
                }
            }
        });

        this.viewer = viewer;
    }

    /**
     * Updates the open and open-with actions for the given selection.
     * Containers cannot be opened, so any container in the selection disables them.
     * 
     * @param selection
     */
    private void populateOpenActions(IStructuredSelection selection) {
        // Walks the selection, collecting parallel lists of connection, prog id, name and id, and
        // stops at the first container.
        Iterator iter = selection.iterator();

        List connInfoList = new ArrayList();
        List nameList = new ArrayList();
        List idList = new ArrayList();
        List progidList = new ArrayList();
        boolean isFolder = false;
        String progId;
        while (iter.hasNext()) {
            PropertySource psource = (PropertySource) iter.next();
            progId = (String) psource.getProps().get("SI_PROGID"); //$NON-NLS-1$
            Integer id = (Integer) psource.getProps().get("SI_ID"); //$NON-NLS-1$

            // A shortcut is opened as its target: prog id and id are swapped for the alias
            // target's, while the name collected below stays the shortcut's own SI_NAME.
            if ("CrystalEnterprise.Shortcut".equals(progId)) { //$NON-NLS-1$
                progId = (String) psource.getProps().get("SI_ALIAS_TARGETPROGID"); //$NON-NLS-1$
                id = (Integer) psource.getProps().get("SI_ALIAS_TARGETID"); //$NON-NLS-1$
            }

            SearchResult input = (SearchResult) getInput();

            // Arrays.binarySearch needs CONTAINER_PROGIDS sorted ascending; a non-negative index
            // means the prog id is a container. The break leaves the lists holding only the items
            // before it, but the container branch disables everything anyway.
            if (Arrays.binarySearch(OpenContextAction.CONTAINER_PROGIDS, progId) >= 0) {
                isFolder = true;
                break;
            } else {
                //Always only a single connection here, ie its not a container.
                connInfoList.add(input.getConnInfo());
                progidList.add(progId);
                nameList.add((String) psource.getProps().get("SI_NAME")); //$NON-NLS-1$
                idList.add(id);
            }
        }

        // enable the menu
        if (isFolder) {
            openContextAction.setEnabled(false);
            if (openWithMgr != null) {
                openWithMgr.setVisible(false);
            }

            if (openContributionItem != null) {
                openContributionItem.setVisible(false);
            }
        } else {
            // With an empty selection the lists are empty, so the open action and its menu item
            // are disabled and hidden.
            openContextAction.setEnabled(connInfoList.size() > 0);

            if (openContributionItem != null) {
                openContributionItem.setVisible(connInfoList.size() > 0);
            }
            // Sets the action's state whether or not the lists are empty, replacing any state from
            // an earlier selection.
            openContextAction.setState(connInfoList, progidList, nameList, idList);

            // Open-with is offered only for exactly one openable item; selecting two reports, for
            // example, gives lists of size 2 and the submenu is hidden.
            if (selection.size() == 1 && connInfoList.size() == 1 && progidList.size() == 1 && nameList.size() == 1 && idList.size() == 1
                    && (openWithMgr != null)) {
                openWithMgr.setVisible(true);
                ConnectionInfo connInfo = (ConnectionInfo) connInfoList.get(0);
                String progid = (String) progidList.get(0);
                String name = (String) nameList.get(0);
                Integer id = (Integer) idList.get(0);

                // The submenu is rebuilt for this prog id, and each returned action receives the
                // single item's connection, prog id, name and id.
                List subactions = populateOpenWithMenu(progid, openWithMgr);
                Iterator iterator = subactions.iterator();
                while (iterator.hasNext()) {
                    final OpenAction action = (OpenAction) iterator.next();
                    action.setState(connInfo, progid, name, id);
                }
                openWithMgr.setVisible(true);
            } else {
                if (openWithMgr != null) {
                    openWithMgr.setVisible(false);
                }
            }
        }
    }

    /**
     * Fills the open-with menu with one action per editor registered for the
     * prog id, marking the preferred editor.
     * 
     * @param progid
     * @param openWithMgr
     * @return the created actions
     */
    private List populateOpenWithMenu(String progid, IMenuManager openWithMgr) {
        assert (openWithMgr != null);

        // Clears the previous selection's editor entries so they do not pile up in the submenu.
        openWithMgr.removeAll();

        List actions = new ArrayList();

        // now populate menu
        String[] editorIds = EnterpriseEditorInputManager.getInstance().getEditorIds(progid);
        String preferedEditorId = EnterpriseEditorInputManager.getInstance().getPreferredEditor(progid);

        // Adds one action per registered editor id, labelled with that editor's name; only the
        // preferred editor gets the dot icon. No editor ids leaves the submenu empty.
        for (int i = 0; i < editorIds.length; i++) {
            OpenAction action = new OpenAction(editorIds[i]);
            action.setText(EnterpriseEditorInputManager.getInstance().getName(editorIds[i]));
            if (editorIds[i].equals(preferedEditorId)) {
                action.setImageDescriptor(EnterpriseViewPlugin.getImageDescriptor("icons/dot.gif")); //$NON-NLS-1$
            }

            actions.add(action);
            openWithMgr.add(action);
        }

        return actions;
    }

    protected void configureTreeViewer(TreeViewer viewer) {
        // The page is built for the flat layout only, so a tree viewer is refused outright.
        throw new IllegalStateException();
    }
    
	protected void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		menu.add(new Separator());
		
        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		
        // A new contribution item per menu build; storing it lets populateOpenActions toggle
        // visibility in the menu now being built.
        openContributionItem = new ActionContributionItem(openContextAction);
		menu.add(openContributionItem);
		
        openContextAction
        .setText(ResourceManager.getString(
                CommonStrings.COMMON_STRINGS,
                CommonStrings.OPEN));
        
		MenuManager submenu = new MenuManager(
				ResourceManager.getString(
						CommonStrings.COMMON_STRINGS,
						CommonStrings.OPEN_WITH),
				"openwith"); //$NON-NLS-1$
		menu.add(submenu);
        
        // Retrieves the submenu just added through its id so populateOpenActions can show or hide
        // it.
        openWithMgr = menu.findMenuUsingPath("openwith"); //$NON-NLS-1$
		
        menu.add(new Separator());

        // Has to run after openContributionItem and openWithMgr are assigned so their visibility
        // reflects the current selection.
        populateOpenActions(selection);

        menu.add(showEnterpriseViewAction);
        
        menu.add(new Separator());
	}
	
	public void gotoNextMatch() {
		navigate(true);
	}

	public void gotoPreviousMatch() {
		navigate(false);
	}
	
    private void navigate(boolean next) {
        // Moves the selection by one with wraparound: with 5 items and index 4 selected, next goes
        // to 5, which is out of range, so 0; previous from 0 goes to 4. With no selection both
        // directions pick index 0.
        int itemCount = viewer.getTable().getItemCount();
        if (itemCount > 0) {
            int[] sels = viewer.getTable().getSelectionIndices();
            int nextIndex = 0;
            if (sels.length > 0) {
                if (next) {
                    nextIndex = sels[(sels.length-1)]+1;
                    if (nextIndex >= itemCount) {
                        nextIndex = 0;
                    }
                } else {
                    nextIndex = sels[0]-1;
                    if (nextIndex < 0) {
                        nextIndex = itemCount-1; 
                    }
                }
            }
            viewer.getTable().setSelection(nextIndex);
            viewer.getTable().showSelection();
        }
    }	
}
