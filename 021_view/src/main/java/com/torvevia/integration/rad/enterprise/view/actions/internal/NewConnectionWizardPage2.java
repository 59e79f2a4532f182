/*
 * Collects four enterprise tool URLs (admin launchpad, CMC, InfoView, Query Builder) on a wizard
 * page that has no next page. When the page is shown, it copies the locations from the wizard's
 * ConnectionInfo into the text fields. Every edit, including those copies, runs validate, which
 * stores the trimmed text in the URL fields and marks the page complete only when all four are
 * non-blank. The wizard reads the result through the four getters, which return null until the
 * first modify event.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Providing URLs for the enterprise tools
 * 
 */

public class NewConnectionWizardPage2 extends WizardPage {

    public NewConnectionWizardPage2() {
    	super(NewConnectionWizardPage2.class.getName()); //$NON-NLS-1$
		setMessage(NLSResourceManager.new_connection_page2_description);
		setImageDescriptor(EnterpriseViewPlugin
				.getImageDescriptor("icons/logon.gif")); //$NON-NLS-1$
	}

    /**
     * Returning false keeps Next disabled whatever the page state, so this page never leads to a
     * further page.
     */
    public boolean canFlipToNextPage() {
    	return false;
    }
    
    public void setVisible(boolean visible)    {   	
    	if(visible){
    		// The cast requires that this page was added to a NewConnectionWizard; any other
    		// wizard throws ClassCastException here.
    		wizard = (NewConnectionWizard) getWizard();
			final ConnectionInfo connInfo = wizard.getConnectionInfo();
			if(connInfo != null){	
		    	// The fields are filled later on the UI thread, after super.setVisible below has
		    	// run. Each setText fires the modify listener, so the page is revalidated from the
		    	// copied values. With no ConnectionInfo the fields keep their current text.
		    	UIUtilities.getDisplay().asyncExec(new Runnable(){
		    		public void run(){						    		
		    			adminText.setText(connInfo.getAdminLaunchpadLocation());
		    			cmcText.setText(connInfo.getCMCLocation());
		    			infoViewText.setText(connInfo.getInfoViewLocation());
		    			queryBuilderText.setText(connInfo.getQueryBuilderLocation());
		    		}
		    	});
			}    		
		}    	
    	super.setVisible(visible);
    }
    
    public void createControl(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new FormLayout());

		Group connectionGroup = new Group(top, SWT.NONE);

		FormData formData1 = new FormData();
		formData1.left = new FormAttachment(0, 15);
		formData1.right = new FormAttachment(100, -15);
		formData1.top = new FormAttachment(0, 10);
		connectionGroup.setLayoutData(formData1);
		connectionGroup.setLayout(new FormLayout());
		connectionGroup.setText(NLSResourceManager.enterprise_urls);

		Label adminLabel = new Label(connectionGroup, SWT.NONE);
		adminLabel.setText(ResourceManager
				.getString(CommonStrings.COMMON_STRINGS, CommonStrings.ADMIN));
		FormData formData = new FormData();
		formData.left = new FormAttachment(0, 5);
		formData.top = new FormAttachment(0, 5);
		adminLabel.setLayoutData(formData);

		adminText = new Text(connectionGroup, SWT.BORDER);
		formData = new FormData();
		// Each text starts 10 pixels right of the 40% mark and stretches to 5 pixels from the
		// right edge, so the labels share the left 40% column; for a group 400 pixels wide the
		// field spans x = 170 to 395.
		formData.left = new FormAttachment(40, 10);
		formData.top = new FormAttachment(0, 5);
		formData.right = new FormAttachment(100, -5);
		adminText.setLayoutData(formData);
		adminText.addModifyListener(listener);

		Label cmcLabel = new Label(connectionGroup, SWT.NONE);
		formData = new FormData();
		formData.left = new FormAttachment(0, 5);
		// Each row is anchored 5 pixels below the text field of the row above, so the rows stack
		// admin, CMC, InfoView, Query Builder; the label and text of a row share the same top
		// attachment.
		formData.top = new FormAttachment(adminText, 5);
		cmcLabel.setLayoutData(formData);
		cmcLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.CMC));

		cmcText = new Text(connectionGroup, SWT.BORDER);
		formData = new FormData();
		formData.left = new FormAttachment(40, 10);
		formData.top = new FormAttachment(adminText, 5);
		formData.right = new FormAttachment(100, -5);
		cmcText.setLayoutData(formData);
		cmcText.addModifyListener(listener);

		Label infoviewLabel = new Label(connectionGroup, SWT.NONE);
		formData = new FormData();
		formData.left = new FormAttachment(0, 5);
		formData.top = new FormAttachment(cmcText, 5);
		infoviewLabel.setLayoutData(formData);
		infoviewLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.INFOVIEW));

		infoViewText = new Text(connectionGroup, SWT.BORDER);
		formData = new FormData();
		formData.left = new FormAttachment(40, 10);
		formData.top = new FormAttachment(cmcText, 5);
		formData.right = new FormAttachment(100, -5);
		infoViewText.setLayoutData(formData);
		infoViewText.addModifyListener(listener);

		Label queryBuilderLabel = new Label(connectionGroup, SWT.NONE);
		formData = new FormData();
		formData.left = new FormAttachment(0, 5);
		formData.top = new FormAttachment(infoViewText, 5);
		queryBuilderLabel.setLayoutData(formData);
		queryBuilderLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.QUERY_BUILDER));

		queryBuilderText = new Text(connectionGroup, SWT.BORDER);
		formData = new FormData();
		formData.left = new FormAttachment(40, 10);
		formData.top = new FormAttachment(infoViewText, 5);
		formData.right = new FormAttachment(100, -5);
		queryBuilderText.setLayoutData(formData);
		queryBuilderText.addModifyListener(listener);

		// Help is bound to the top composite only when the workbench help system is available;
		// performHelp opens the same context id.
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem
					.setHelp(top, "com.torvevia.integration.rad.enterprise.view.docroot"); //$NON-NLS-1$
		}
		setControl(top);
	}

    public void performHelp() {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem
					.displayHelp("com.torvevia.integration.rad.enterprise.view.docroot"); //$NON-NLS-1$
		}
	}


	private Text adminText;

	private Text infoViewText;

	private Text cmcText;

	private Text queryBuilderText;
	private NewConnectionWizard wizard; 
	
	/**
	 * These are trimmed snapshots taken by validate on each modify event. They stay null until a
	 * field is modified and can be empty strings while the page is incomplete.
	 */
	private String adminURL;

	private String infoViewURL;

	private String cmcURL;
	
	private String queryBuilderURL;
	
	/**
	 * A null error clears the message and completes the page; any other value shows it and blocks
	 * completion.
	 */
	private void setError(String error) {
		if (error == null) {
			setErrorMessage(null);
			setPageComplete(true);
			return;
		}
		setErrorMessage(error);
		setPageComplete(false);
	}

	private ModifyListener listener = new ModifyListener() {
		public void modifyText(final ModifyEvent arg0) {
			validate();
		}
	};

	/**
	 * Fields are checked in the order admin, CMC, InfoView, Query Builder, and only the first
	 * blank one is reported. For example, with admin filled and both CMC and InfoView blank, the
	 * CMC message is shown. Whitespace-only input counts as blank because of the trim.
	 */
	private void validate() {

                adminURL = adminText.getText().trim();
                infoViewURL = infoViewText.getText().trim();
                cmcURL = cmcText.getText().trim();
                queryBuilderURL = queryBuilderText.getText().trim();

                if (adminURL.length() == 0) {
                        setError(NLSResourceManager.admin_launch_url_missing);
                } else if (cmcURL.length() == 0) {
                        setError(NLSResourceManager.cmc_url_missing);
                } else if (infoViewURL.length() == 0) {
                        setError(NLSResourceManager.infoview_url_missing);
                } else if(queryBuilderURL.length() == 0){
                        setError(NLSResourceManager.querybuilder_url_missing);
                } else {
                        setError(null);
                }
        }

	public String getAdminURL() {
		return adminURL;
	}

	public String getCmcURL() {
		return cmcURL;
	}

	public String getInfoViewURL() {
		return infoViewURL;
	}	
    public String getQueryBuilderURL(){
        return queryBuilderURL;
    }
}
