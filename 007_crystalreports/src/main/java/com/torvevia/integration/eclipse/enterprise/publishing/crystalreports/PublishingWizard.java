package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ODBCConnectionInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;

/**
 * The main publishing wizard
 */
public class PublishingWizard extends Wizard
{
	/**
	 * The list of selected source files
	 */
	private List<File> sourceFiles;
	
	/**
	 * The main publishing page
	 */
	private PublishingWizardPage page;

	/**
	 * Creates a new PublishingWizard with the given list of source files
	 * @param sourceFiles The RPT/JRC source files
	 */
	public PublishingWizard (List<File> sourceFiles)
	{
		super();
		this.sourceFiles = sourceFiles;
		setWindowTitle(NLSResourceManager.publishing_wizard_title);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages ()
	{
		// The page exists only after addPages, so getModifiedDataConnections and
		// getSharedConnectionInfo must not be called before it.
		page = new PublishingWizardPage (sourceFiles);
		addPage(page);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish ()
	{
		// Save the current connection info
		page.saveConnectionInfo();
		// Connection info is saved even when the page is incomplete. The wizard closes only when
		// the page is complete.
		return page.isPageComplete();
	}
	
	/**
	 * This method returns the map of data connections that have been modified from the original,
	 * as provided by the publishing page.
	 * 
	 * @return The map of modified data connections
	 */
	public Map getModifiedDataConnections ()
	{
		return page.getModifiedDataConnections();
	}
	
	/**
	 * This method returns the ODBC shared connection information that can be used to create 
	 * new ADO or native ODBC connections.
	 * 
	 * @return The shared ODBC connection information
	 */
	public ODBCConnectionInfo getSharedConnectionInfo ()
	{
		return page.getSharedConnectionInfo();
	}
}
