/*
 * Shows a document inside an embedded SWT browser through an OpenDocument URL. setEditorInput,
 * reached from init or called directly, finds the stored connection whose id matches the input,
 * fetches a logon token and builds the URL. createPartControl creates the browser and loads any
 * URL built earlier, while input set after that loads at once. Each load schedules a
 * LaunchWebSiteJob for the browser. The editor is read-only: save calls throw and it never reports
 * dirty.
 */
package com.torvevia.integration.enterprise.preview.editors;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditor;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditorInput;
import com.torvevia.integration.enterprise.editormanager.IPropertyChangeListener;
import com.torvevia.integration.enterprise.preview.IHelpContextIds;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.actions.LaunchWebSiteJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.EditorPart;

public class OpenDocPreviewer extends EditorPart implements
		IEnterpriseEditor
{
    private Browser browser;

    private String url;
    private IEnterpriseEditorInput input;


    public void doSave(IProgressMonitor monitor) {
        throw new UnsupportedOperationException();
    }

	public void doSaveAs() {
        throw new UnsupportedOperationException();
	}

	public void dispose()
    {
        // The editor closes whichever input it currently holds, both here and when replacing it in
        // setEditorInput.
        if ( input != null )
            input.close();
        super.dispose();
    }

	public void setEditorInput(IEnterpriseEditorInput input)
    {
        // An equal input is ignored, so the same object keeps its page, listener and token.
        if (getEditorInput() == null || !getEditorInput().equals(input))
        {
            if (this.input != null)
                this.input.close();
            setInput(input);
            this.input = input;
            final IEnterpriseEditorInput source = input;
            input.addPropertyChangeListener(new IPropertyChangeListener()
            {
                public void handleEvent(String pPropertyName, Object pOldValue, Object pNewValue)
                {
                    // The identity check stops a listener left on a replaced input from renaming
                    // this tab.
                    if ("SI_NAME".equals(pPropertyName) && source == OpenDocPreviewer.this.input)
                        setPartName((String)pNewValue);
                }
            });
            // determine which connection to use - simply use the current
            // connection information to build the URL.
            ConnectionInfo[] connections = ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
            // Stays null when no stored connection has the input's id, and then nothing below
            // runs: url keeps its previous value and the part name is not set.
            ConnectionInfo connInfo = null;
            for (int i = 0; i < connections.length; i++)
            {
                // if found the matching connection, use it
                if (connections[i].getId() == input.getConnectionId())
                {
                    connInfo = connections[i];
                    break;
                }
            }
            // The URL is the InfoView location with a slash ensured, followed by
            // ../opendoc/openDocument.jsp?token=<token>&iDocID=<object id>. For example, a
            // location ending in /InfoView becomes /InfoView/../opendoc/..., which points at the
            // opendoc page beside InfoView.
            if (connInfo != null)
            {
                // retrieve the WCA logon token for the given connection - it
                // will be used in the generated URL
                String token = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).getWCALogonToken(connInfo);

                // retrieve the URL for InfoView
                url = connInfo.getInfoViewLocation();

                // ensure that URL ends with a forward slash
                if (!url.endsWith("/"))
                    url += "/";

                // append the relative path to the OpenDocument page
                url += "../opendoc/openDocument.jsp?token=" + token + "&iDocID=" + input.getInfoObjectId();

                setPartName( input.getName() );
                setTitleImage(ObjectTypeManager.getIcon(input.getProgId()));

                // The browser is null until createPartControl runs, so during init the URL is only
                // stored and is loaded there.
                if (browser != null)
                    setUrl(url);
            }
        }
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		// Any other input type is ignored, leaving url null and the browser blank.
		if (input instanceof IEnterpriseEditorInput)
        {
            setEditorInput( ((IEnterpriseEditorInput)input));
		}
	}

    /**
     * Always false, so the workbench never prompts to save this editor.
     */
    public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		return false;
	}

	public void createPartControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        FillLayout wlayout = new FillLayout();
        composite.setLayout(wlayout);

        browser = new Browser(composite, SWT.BORDER);
        // Loads the URL built during init, which the workbench runs before this method.
        if (url != null)
            setUrl(url);

        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        // When no help system is available, no help context is attached.
        if (helpSystem != null)
            helpSystem.setHelp(browser, IHelpContextIds.HELP_CONTEXT_ID);
    }

	public void setFocus() {
        // Relies on createPartControl having created the browser; before that, browser is null.
        browser.forceFocus();
	}

    private void setUrl(String pURL)
    {
        browser.setUrl(pURL);
        // schedule a background job for the web site shown in the browser
        LaunchWebSiteJob job = new LaunchWebSiteJob(getTitle(), browser);
        job.schedule();
	}
}
