/*
 * Selects the chosen search results in the Enterprise view, after checking that their connection
 * still exists and logging on if it is not connected. setProperties has to be called before run,
 * since run reads both stored values; the search page calls it on every selection change. run
 * shows the view, collects the SI_ID of each selected item and hands them with the connection to
 * the view's helper for selection. Part-init and connection failures are passed to LogManager
 * instead of being thrown.
 */
package com.torvevia.integration.enterprise.search.page;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.search.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.PropertySource;
import com.torvevia.integration.rad.enterprise.view.actions.LogOnOffContextAction;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Action that selects the chosen search results in the Enterprise view,
 * logging on to the connection first if needed.
 * 
 */
public class ShowEnterpriseViewAction extends Action {

    /**
     * Set by setProperties; run dereferences it without a null check.
     */
    private ConnectionInfo connInfo;

    /**
     * PropertySource items from the table selection; run reads only their SI_ID.
     */
    private List selections;

    public void setProperties(List selections, ConnectionInfo connInfo) {
        this.connInfo = connInfo;
        this.selections = selections;
    }

    /**
     * The description doubles as the tooltip text.
     */
    public String getDescription() {
        return NLSResourceManager.show_enterprise_view_description;
    }

    public String getText() {
        return NLSResourceManager.show_enterprise_view_title;
    }

    public String getToolTipText() {
        return NLSResourceManager.show_enterprise_view_description;
    }

    public void run() {
        try {
            IWorkbenchPage page = UIUtilities.getActivePage();

            if (page != null) {
                // The stored connection counts as still present only if a configured connection
                // has the same id.
                ConnectionInfo[] conns = ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
                boolean found = false;

                for (int i = 0; i < conns.length; i++) {
                    if (conns[i].getId() == connInfo.getId()) {
                        found = true;
                    }
                }

                // The connection was removed after the search ran, so an error dialog is shown and
                // nothing is selected.
                if (!found) {
                    MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.connection_removed_title,
                            NLSResourceManager.connection_removed_description);
                    return;
                } else if (!connInfo.isConnected()) {
                    // retrieve the view if it is open
                    EnterpriseView view = EnterpriseView.getView();

                    // Stay null when the Enterprise view is not open and are passed on that way to
                    // setConnectState.
                    TreeParent root = null;
                    TreeViewer viewer = null;
                    if (view != null) {
                        // get the tree data and viewer from the view
                        root = view.getRoot();
                        viewer = view.getViewer();
                    }

                    // A false result means the logon did not complete, so the view is not shown.
                    if (!LogOnOffContextAction.setConnectState(connInfo, true, root, viewer)) {
                        return;
                    }
                }
                // showView opens or activates the view; findView then fetches that instance by the
                // same id.
                page.showView("com.torvevia.integration.rad.enterprise.view.EnterpriseView"); //$NON-NLS-1$
                EnterpriseView view = (EnterpriseView) page.findView("com.torvevia.integration.rad.enterprise.view.EnterpriseView"); //$NON-NLS-1$
                if (view != null) {
                    Iterator iterator = selections.iterator();

                    List idList = new ArrayList();
                    while (iterator.hasNext()) {
                        // Uses SI_ID as stored, not the alias target, so a shortcut result selects
                        // the shortcut itself.
                        Integer id = (Integer) ((PropertySource) iterator.next()).getProps().get("SI_ID"); //$NON-NLS-1$
                        idList.add(id);
                    }
                    view.getHelper().selectItemsInView(connInfo, idList);
                }
            }
        } catch (PartInitException e) {
            // Both failure types go to the same log category instead of propagating out of run.
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.enterprise.search", e); //$NON-NLS-1$
        } catch (ConnectionException ce) {
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.enterprise.search", ce); //$NON-NLS-1$
        }
    }
}
