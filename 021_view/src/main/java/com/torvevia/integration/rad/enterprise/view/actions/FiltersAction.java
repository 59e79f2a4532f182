package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.FilterDialog;

import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

/**
 *         Action to filter out certain content types from the view.
 */
public class FiltersAction extends Action
{    
    
    /** Identifier for other Prog ID */
    public static final String OTHER_PROG_ID = "OTHERS";
    /** Name for Other Prog ID */
    public static final String OTHER_NAME = NLSResourceManager.others;
    
    // the enterprise view
    private EnterpriseView view;
    
    /**
     * Constructor.
     * 
     * @param view the view.
     */
    public FiltersAction(EnterpriseView view)
    {
        this.view = view;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#getText()
     */
    public String getText()
    {
        return NLSResourceManager.filter_name;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor()
    {
        return EnterpriseViewPlugin.getImageDescriptor("icons/filter_enabled.gif");
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#getDisabledImageDescriptor()
     */
    public ImageDescriptor getDisabledImageDescriptor()
    {
        return EnterpriseViewPlugin.getImageDescriptor("icons/filter_disabled.gif");
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
        // asyncExec runs the dialog on a later turn of the UI event loop, so run() returns before
        // the user picks anything. The filter and the viewer change only after the dialog closes
        // with OK.
        UIUtilities.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                // The dialog opens with the content types the view's filter currently allows
                // already checked.
                FilterDialog dialog = new FilterDialog(UIUtilities.getShell(),view.getContentFilter().getAllowedContentType());
                if (dialog.open() == Window.OK)
                {
                    Set checked = dialog.getCheckedElements();
                    // if any types are checked, the prog IDs that always pass are added as well
                    if (checked != null && checked.size() > 0)
                    {
                        checked.addAll(ObjectTypeManager.getAlwaysPassProgIds());
                    }
                    // An empty or null result reaches the filter unchanged, without the
                    // always-pass IDs. Cancel leaves the filter as it was.
                    view.getContentFilter().setAllowedContentType(checked);
                    // The refresh makes existing rows pass through the new filter again.
                    view.getViewer().refresh();
                }
            }
        });
    }
}
