package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.JsfDropAction;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.extension.IExtendedVisualEditor;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

/**
 * Handles inserting an InfoView columns control into Web Page Designer
 */
public class PaletteDropItemsColumnControlAction extends JsfDropAction
{
    private String m_field;




    /**
     * @see com.ibm.etools.jsf.palette.actions.JsfDropAction#run()
     */
    /*
     * (non-Javadoc)
     * @see jsf.palette.actions.JsfDropAction#run()
     */
    @Override
    public void run()
    {
        final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

        final HTMLEditDomain editDomain = adaptor.getActiveHTMLEditDomain();

        boolean isDropInValidElement = false;

        Node targetNode = null;

        // Used only when the active editor is not a visual editor.
        final Range range = editDomain.getSelectionMediator().getRange();

        // A visual editor's own range start takes precedence over the end of the selection
        // mediator's range.
        if (editDomain.getEditorSite().getWorkbenchWindow().getActivePage().getActiveEditor() instanceof IExtendedVisualEditor)
        {
            targetNode = ((IExtendedVisualEditor)editDomain.getEditorSite().getWorkbenchWindow().getActivePage()
                    .getActiveEditor())
                    .getVisualRange()
                    .getStartContainer();
        }
        else if (range != null)
        {
            targetNode = range.getEndContainer();
        }
        // With no target node the drop is refused and no wizard is shown.
        isDropInValidElement = isDropInsideValidElement(editDomain, targetNode);

        if (isDropInValidElement && !adaptor.isEGLUsed(editDomain)
                && TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
        {
            final InsertItemsColumnWizard wizard = new InsertItemsColumnWizard();

            final WizardDialog dialog = new WizardDialog(UIUtilities.getShell(), wizard);
            dialog.setBlockOnOpen(true);

            if (dialog.open() == Window.OK)
            {
                m_field = wizard.getItemToShow();
                // The field is wrapped in brackets, e.g. "Title" becomes "[Title]". It is set
                // before super.run() so the inserted tag carries it.
                setTagAttribute("field", "[" + m_field + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                super.run();
            }

        }
    }



    /**
     * Determines if the node specified by the editor (where we are dropping
     * the tag) is valid for adding a column to.
     * <p>
     * It is valid if the parent of that node is a TR (table row) or the node
     * itself is an ItemsGrid.
     *
     * @param domain
     * @param targetNode
     * @return true if valid
     */
    private boolean isDropInsideValidElement(final HTMLEditDomain domain, final Node targetNode)
    {
        // If either argument is null, the drop is not valid.
        if (domain != null && targetNode != null)
        {
            // The parent name is compared case-insensitively. itemsGrid is matched on the local
            // name, so any namespace prefix is ignored.
            return targetNode.getParentNode().getNodeName().equalsIgnoreCase("TR") //$NON-NLS-1$ 
                    || "itemsGrid".equalsIgnoreCase(targetNode.getLocalName()); //$NON-NLS-1$
        }
        else
        {
            return false;

        }
    }


}
