package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.crviewer.internal.ImportFileChangeListener;
import com.torvevia.integration.rad.jsf.crviewer.internal.BrowseActionHandler;
import com.torvevia.integration.rad.jsf.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.ReportLocationException;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.datatransfer.FileSystemImportWizard;

/**
 * Wizard page to select the report you want to open in the viewer.
 */
public class InsertLocalBeanWizardPage extends WizardPage implements Listener, ModifyListener {
	
	private IProject m_project;
	
	private WebSphereViewerLibraryIDEAdaptor m_adaptor;

	public InsertLocalBeanWizardPage(String pageName) 
	{
		super(pageName);
		this.setTitle(ViewerIntegrationResourceManager.getString("Str_Page1Title")); //$NON-NLS-1$
		this.setDescription(ViewerIntegrationResourceManager.getString("Str_Page1Instructions")); //$NON-NLS-1$
        // Relative report paths are resolved against this adaptor's active file in validate().
        m_adaptor = new WebSphereViewerLibraryIDEAdaptor();
        m_project = m_adaptor.getProject();
	}

	// Filepath textbox Path Name
    private Text m_filePathTextBox;

    /**
     * Caches a successful location lookup. Every text edit resets it to false.
     */
    private boolean m_filePathValidated;
    
    // This will hold the value the user sets as the file path in the text box. This will indicate the path the user wants to use.
    private String m_filePathValue;

    // This will indicate the actual location used in the JSP.
    private String m_filePathValueToInsert;
    
    /**
     * Method to return the filename to use in report
     * @return String
     */
    protected String getFileName()
    {
      // Null until isOKtoEndPage1() has succeeded.
      return m_filePathValueToInsert;
    }
	
	/**
     * Performs any actions appropriate in response to the user having pressed the Help button, or refreshes the page's context-sensitive help.
     */
	public void performHelp()
	{
		// Runs after the current UI event finishes.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}
	
	/**
	 * Determine if OK to move to subsequent page. **NOTE** may pop-up dialogs, etc. to warn user.
	 * Caches success for next Call.
	 * 
	 * @return boolean stating whether it's ok to move on to the next page.
	 */
	protected boolean isOKtoEndPage1()
	{
	  // if user has not set a file path we return false 
	  if ((m_filePathValue == null))
	  {
	    // Only validate() sets this, and only after it has accepted an existing .rpt file.
	    return false;
	  }
	    
	  // Reuses the cached result, so the location lookup and any dialogs it opens are not
	  // repeated.
	  if (m_filePathValidated == true)
	    return true;
	  
	  // for the IDE adaptor to use
	  WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	  // we do make JSPViewController so we can use the getNewReportLocation method	  
	  JSPViewerController controller = new JSPViewerController();
	  
	  try
	  {
	    File fileToCheck  = new File(m_filePathValue); 	    	   	    
    
	    // as this throws exceptions if cant figure out a location, must cache result for send ...
    String fileToUse = InsertViewerUtils.getNewReportLocation(fileToCheck, controller, adaptor);
    
    // A null location blocks the page without an error message.
    if (fileToUse == null)
      return false;
    
    // The value is stored before the flag, so a cached true always has a location to return.
    m_filePathValueToInsert = fileToUse;
    m_filePathValidated = true;
    
    return true;		    	    
	  }	  	  
	  catch (ReportLocationException e)
	  {
		  // The page stays blocked and the lookup is retried on the next attempt.
		  MessageDialog.openError(WebSphereViewerLibraryIDEAdaptor.getDialogParent(), ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"), e.getLocalizedMessage());
		  return false;
	  }
	}
	
	/**
	 * Creates the control for this page.
	 */
	public void createControl(final Composite parent) {
		// Create root composite to lay out the page
		final Composite composite= new Composite(parent,SWT.NONE);		

		composite.setSize(548,315);
		
		// The overall layout of the wizard page is determined by a GridLayout,
		// which splits the page into 2 columns
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace=true;
		data.grabExcessVerticalSpace=true;
		composite.setLayoutData(data);
		
		// The right column of the wizard page is laid out using another GridLayout
		// which lays out the file path controls.
		final Composite rightPane = new Composite(composite, SWT.NONE);
		gridLayout = new GridLayout();
		// Three columns: label, text box, browse button. On the next row two spacers push the
		// import button under the browse button.
		gridLayout.numColumns = 3;
		rightPane.setLayout(gridLayout);
		rightPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// label for filename textbox
		Label filePathLabel = new Label(rightPane, SWT.NONE);
		filePathLabel.setText(ResourceManager.getString("bean.new.wizard.filename.label"));
		
		
		// file path text box
		m_filePathTextBox = new Text(rightPane, SWT.BORDER);
		GridData browseTextData = new GridData(GridData.GRAB_HORIZONTAL);
		browseTextData.widthHint = 175;
		browseTextData.horizontalSpan = 1;
		m_filePathTextBox.setLayoutData(browseTextData);
		// Every change to the text box goes through modifyText(), which revalidates.
		m_filePathTextBox.addModifyListener(this);
		
		Button browseButton = new Button(rightPane, SWT.NONE);
		GridData button2Data  = new GridData(GridData.HORIZONTAL_ALIGN_END);
		button2Data.widthHint = 125;
		browseButton.setLayoutData(button2Data);
		browseButton.setText(ResourceManager.getString("browse.button.text"));
		browseButton.setToolTipText(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip"));
		browseButton.addSelectionListener(new BrowseActionHandler(m_filePathTextBox));
		
		// The second Label only fills a grid cell. The variable is just reused.
		Label spacer = new Label(rightPane, SWT.NONE);
		spacer = new Label(rightPane, SWT.NONE);

		Button importButton = new Button(rightPane, SWT.NONE);
		GridData button3Data  = new GridData(GridData.HORIZONTAL_ALIGN_END);
		button3Data.widthHint = 125;
		importButton.setLayoutData(button3Data);
		importButton.setText(ResourceManager.getString("viewer.import.button.text"));
		importButton.setToolTipText(ResourceManager.getString("viewer.import.button.tooltip"));
		importButton.addSelectionListener(   new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileSystemImportWizard importWiz = new FileSystemImportWizard();
				importWiz.init(PlatformUI.getWorkbench(), new StructuredSelection(new Object[0]));
				WizardDialog dialog = new WizardDialog(parent.getShell(),importWiz);
				ImportFileChangeListener importListener = new ImportFileChangeListener();
				// The listener is registered only while the import wizard is open. The wizard
				// dialog blocks until it closes.
				ResourcesPlugin.getWorkspace().addResourceChangeListener(importListener);				
				dialog.open();
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(importListener);
				if(importListener.getLastFileAdded() != null)
				{
					// setText also fires modifyText(), which resets the cached validation.
					m_filePathTextBox.setText(importListener.getLastFileAdded());	
					validate();
				}
			}
		});		

		// Pack the fields
		composite.pack();
		
		// Set control
		setControl(composite);

		// Page is not complete until a valid report is entered
		setPageComplete(false);		
	}
	
	/**
	 * Invoked when the user has made some kind of modification; updates the wizard buttons
	 */
	public void handleEvent(Event e) {
		// Only refreshes the wizard buttons. Page completion is decided in validate().
		getWizard().getContainer().updateButtons();
	}
	
	/**
	 * Sets page error message, update buttons
	 */
	private void setPageValidationErrorMessage(String errorMessage) {
		setErrorMessage(errorMessage);
		// Any error also marks the page incomplete.
		setPageComplete(false);

	}

	/**
	 * Used to validate the UI
	 */
	private void validate() {
		
		// get the value that's the text box value
		String filePathValue = m_filePathTextBox.getText();
				
		try {
			// check to see if the file path is not entered, if its not entered then return a message
			if (filePathValue.trim().length()==0) {
			  setPageValidationErrorMessage( ResourceManager.getString("err.insert.viewer.wizard.file.path.not.entered") );
				return;
			}

			// the following code checks for invalid characters in the filepath, if one of these is found
			// return the error message associated with that invalid character
			if(filePathValue.indexOf("*")!=-1) {
				// The characters are checked in this order and the first one found is reported.
				// For example, "a<b*c" reports "*".
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{"*"}) );
				return;
				}

			if (filePathValue.indexOf("|")!=-1) {
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{"|"}) );
				return;
				}
			
			if (filePathValue.indexOf(">")!=-1) {
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{">"}) );
				return;
				}
			
			if (filePathValue.indexOf("<")!=-1) {
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{"<"}) );
				return;
				}
			
			// Colons are rejected, so a drive path such as C:\r.rpt fails. A workspace path is
			// expected.
			if (filePathValue.indexOf(":")!=-1) {
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{":"}) );
				return;
				}

			if (filePathValue.indexOf("\"")!=-1) {
				setPageValidationErrorMessage( ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]{"\""}) );
				return;
				}

			// if there are no characters that aren't allowed, continue
			IWorkspace wspace = ResourcesPlugin.getWorkspace();			
				
			IPath convertedFilePath = new Path(filePathValue);
			
			// Resolved against the active file's folder. For example, /P/Web/a.jsp with "r/x.rpt"
			// gives /P/Web/r/x.rpt.
			if( ! convertedFilePath.isAbsolute() ) {//check to see if the filename entered is a relative path
				// get the folder in which the current file lives, then append the filename to it
				IFile file = m_adaptor.getActiveFile().getParent().getFile( convertedFilePath );
				
				if ( file == null )
				{
				  setPageValidationErrorMessage(ResourceManager.getString("err.insert.viewer.wizard.file.not.exist", new String[]{filePathValue}));
					
					return;
				}
			
				// return the absolute path for this resource
				convertedFilePath = file.getFullPath().makeAbsolute();
				
			} 

			// at this point, convertedFilePath is an absolute path inside the workspace
			IFile file = wspace.getRoot().getFile(convertedFilePath);
			// A file with no local location throws here, and the catch reports it as not existing.
			File fileToCheck = file.getLocation().toFile();

			//the resource is not a file which exists, return with a warning text
			if (file == null || (!fileToCheck.exists()))
			{
				setPageValidationErrorMessage(ResourceManager.getString("err.insert.viewer.wizard.file.not.exist", new String[]{filePathValue}));
				return;
			}
			
			// The extension check is case-sensitive, so "X.RPT" is rejected.
			if (!fileToCheck.isFile() || !fileToCheck.getName().endsWith(".rpt"))
			{
				setPageValidationErrorMessage(ResourceManager.getString("browse.report.error.not.report"));
				return;
			}
			
			// to end up here the entered path points to an existing report file, store its absolute location
			m_filePathValue = file.getLocation().toOSString();
			
			//  we've validated the file to check is a report and valid, set the flag to 'complete' - the 'ok' button is active
			setPageComplete(true);
			
			// set error message to null as there has been no error						
			setErrorMessage(null);			
			
			return;
		}
		catch (Exception ex) {		
		    // Any failure, such as having no active file, is shown as file-not-found.
		    setPageValidationErrorMessage( ResourceManager.getString("err.insert.viewer.wizard.file.not.exist", new String[]{filePathValue}) );			
		}
	}

	public void modifyText(ModifyEvent e) {				
	  // Reset before validating, so an earlier cached location is never used for the new text.
	  m_filePathValidated = false;
		validate();
	}
}
