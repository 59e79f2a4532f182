/*
 * Wizard page where the user picks a local .rpt report file, either by typing a path, browsing, or
 * importing a file into the workspace. Every edit to the text box runs validate. validate resolves
 * the text to a workspace file, and on success stores its OS path and marks the page complete.
 * When the wizard finishes it calls isOKtoEndPage1. That method turns the validated path into the
 * location to insert, possibly prompting for library installation and location details. It caches
 * the outcome until the text changes again. getFileName exposes that final location to the owning
 * wizard.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.BrowseActionHandler;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.ImportFileChangeListener;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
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
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.wizards.datatransfer.FileSystemImportWizard;

/**
 * Wizard page for inserting a local report source.
 */
public class InsertLocalBeanWizardPage extends WizardPage implements Listener, ModifyListener
{
     /**
      * Gives validate the file open in the editor, which is the base folder for relative paths.
      */
     private FacesViewerLibraryIDEAdaptor m_adaptor = null;

     /**
      * True once isOKtoEndPage1 has resolved a location for the current text. It is reset by every
      * text change, so a repeated finish skips the prompts only while the input is unchanged.
      */
     private boolean m_filePathValidated = false;
     /**
      * OS file-system path of the last input that passed validate. isOKtoEndPage1 refuses to
      * finish while it is null.
      */
     private String m_filePathValue = null;
     private Text m_filePathTextBox = null;
     /**
      * Location returned by InsertViewerUtils.getNewReportLocation. It stays null until
      * isOKtoEndPage1 succeeds.
      */
     private String m_filePathValueToInsert = null;

    /**
     * Initialize the wizard page.
     * 
     * @param pageName Name of the page
     */
    public InsertLocalBeanWizardPage(String pageName)
    {
        super(pageName);
        setTitle(NLSResourceManager.page1_title);
        setDescription(NLSResourceManager.page1_message);
        m_adaptor = new FacesViewerLibraryIDEAdaptor( );
    }


     /**
      * Read by the owning wizard after finish. It returns null if isOKtoEndPage1 never succeeded.
      */
     protected String getFileName()
     {
        return m_filePathValueToInsert;
     }


    /**
     * Show help page.
     */
    public void performHelp()
    {
        // Queues the help action to run on the UI thread after the current event has been handled.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }


    /**
     * Called from the wizard's performFinish. Returning false keeps the dialog open. The checks
     * run cheapest first: no validated path, then the cached success, then the prompts.
     */
    protected boolean isOKtoEndPage1()
    {
        if( m_filePathValue == null )
            return false;
        if( m_filePathValidated )
            return true;

        //For convenience, there is a check for library installation, and an option to do so here
        FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
        // May show dialogs about library installation. A false result means the user chose not to
        // continue, so the page stays open.
        if( ! TagLibraryUtils.checkAndPromptJRCLibraryInstall(adaptor) )
        	return false; //User was seeing an error and has chosen no to continue

        //resolve the report location to insert, prompting if necessary
        try
        {
        	// Passes the validated OS path as a File. A null result means the user gave no
        	// location, and the page stays open without caching anything.
        	String collectedLocation = InsertViewerUtils.getNewReportLocation( new File( m_filePathValue ), adaptor );
        	if( collectedLocation == null )
        		return false; //user did not supply info
        	// Both fields are written together, so a later finish returns true at once unless
        	// modifyText clears the flag first.
        	m_filePathValueToInsert = collectedLocation;
        	m_filePathValidated = true;
        	return true; //user supplied info
        }
        catch( ReportLocationException exn )
        {
        	// A failure to resolve the location is reported through the log manager at display
        	// level under the plug-in's id, and finishing is refused.
        	LogManager.getInstance().message( LogManager.DISPLAY_LEVEL, 
        		"com.torvevia.integration.rad.jsf.crviewer", exn );
        	return false;
        }
    }


    /**
     * Creates the UI.
     * 
     * @param parent Parent composite
     */
    public void createControl(final Composite parent)
    {
        // create wizard ui.

        // create parent composite.
        Composite fileSelectionPageComp = new Composite(parent, SWT.NONE);
        // The help system can be absent, in which case no context help is attached.
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if (helpSystem != null)
        {
            helpSystem.setHelp(fileSelectionPageComp,
                    "com.torvevia.integration.rad.jsf.crviewer.docroot"); 
        }
        fileSelectionPageComp.setSize(548, 315);

        // layout manager
        GridLayout gridLayout = new GridLayout();
        // The outer grid has two columns. All its content sits in the one inner composite created
        // below.
        gridLayout.numColumns = 2;
        fileSelectionPageComp.setLayout(gridLayout);

        // set layout data
        GridData layOutData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        layOutData.grabExcessHorizontalSpace = true;
        layOutData.grabExcessVerticalSpace = true;
        fileSelectionPageComp.setLayoutData(layOutData);

        // create composite for file path text box and button.
        Composite fileSelectionComp = new Composite(fileSelectionPageComp,
                SWT.NONE);

        // layout manager
        gridLayout = new GridLayout();
        // Three columns: label, text box and browse button in the first row. The second row lines
        // up the import button under browse.
        gridLayout.numColumns = 3;
        fileSelectionComp.setLayout(gridLayout);

        // set layout data
        layOutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        fileSelectionComp.setLayoutData(layOutData);

        // label
        Label fileSelectionLabel = new Label(fileSelectionComp, SWT.NONE);
        fileSelectionLabel
                .setText(NLSResourceManager.bean_new_wizard_filename_label);

        // text control
        m_filePathTextBox = new Text(fileSelectionComp, SWT.BORDER);

        // Lets the text box take spare width. The width hint of 175 pixels sets its preferred
        // size.
        layOutData = new GridData(GridData.GRAB_HORIZONTAL);
        layOutData.widthHint = 175;
        layOutData.horizontalSpan = 1;
        m_filePathTextBox.setLayoutData(layOutData);
        // Each keystroke or setText call reaches modifyText, which revalidates the path.
        m_filePathTextBox.addModifyListener(this);

        // browse button.
        Button browseButton = new Button(fileSelectionComp, SWT.NONE);
        // Browse and import both use HORIZONTAL_ALIGN_END with a 125-pixel width hint, so they
        // line up in the third column.
        layOutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        layOutData.widthHint = 125;
        browseButton.setLayoutData(layOutData);
        browseButton
                .setText(ResourceManager.getString(
                        CommonStrings.COMMON_STRINGS,
                        CommonStrings.BROWSE));
        // BrowseActionHandler receives the text box, so a chosen file reaches validation through
        // the modify listener.
        browseButton
                .setToolTipText(NLSResourceManager.page1_browse_button_tooltip);
        // add listener for Browse button
        browseButton.addSelectionListener(new BrowseActionHandler(
                m_filePathTextBox));

         //Filler components
         new Label( fileSelectionComp, SWT.NONE );
         // Together with the label above, this fills the first two columns of the second row,
         // which pushes the import button into the third column.
         new Label( fileSelectionComp, SWT.NONE );

        // file import button.
        Button importButton = new Button(fileSelectionComp, SWT.NONE);
        layOutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        layOutData.widthHint = 125;
        importButton.setLayoutData(layOutData);
        importButton
                .setText(NLSResourceManager.viewer_import_button_text);
        importButton
                .setToolTipText(NLSResourceManager.viewer_import_button_tooltip);
        // add listener for import button.
        importButton.addSelectionListener(new SelectionAdapter()
        {

            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e)
            {
                // Opens the standard file-system import wizard with an empty selection, so the
                // user chooses the target folder there.
                FileSystemImportWizard fileSystemWizard = new FileSystemImportWizard();
                fileSystemWizard.init(PlatformUI.getWorkbench(),
                        new StructuredSelection(new Object[0]));
                WizardDialog wizardDialog = new WizardDialog(parent.getShell(),
                        fileSystemWizard);

                // The listener is registered only while the dialog is open. JFace dialogs block in
                // open until closed, so it records resources added by this import only.
                ImportFileChangeListener importFileChangeListener = new ImportFileChangeListener();
                ResourcesPlugin.getWorkspace().addResourceChangeListener(
                        importFileChangeListener);
                wizardDialog.open();
                ResourcesPlugin.getWorkspace().removeResourceChangeListener(
                        importFileChangeListener);

                // A null result means nothing was imported, for example after cancel, and the text
                // box is left as it was.
                String textValue = importFileChangeListener.getLastFileAdded();
                if (textValue != null)
                {
                    // setText also fires modifyText, which clears m_filePathValidated before the
                    // path is checked.
                    m_filePathTextBox.setText(textValue);
                    validate();
                }
            }

        });

        fileSelectionPageComp.pack();
        // set the page control and then turn the next button off.
        setControl(fileSelectionPageComp);
        // The page starts incomplete, so Finish stays disabled until validate succeeds once.
        setPageComplete(false);
    }

    /**
     * Method to handle the event.
     * 
     * @param event event to be handled
     */
    public void handleEvent(Event event)
    {
        // Asks the wizard container to refresh the Next/Finish button states from the pages'
        // completion flags.
        this.getWizard().getContainer().updateButtons();
    }

    /**
     * Set the error message on the validation failure.
     * 
     * @param message The error message to be set if any
     */
    private void setPageValidationErrorMessage(String message)
    {
        // A null message means the input is valid: the error line is cleared and the page is
        // marked complete. Any other message blocks completion.
        if (null == message)
        {
            setErrorMessage(null);
            setPageComplete(true);
        }
        else
        {
            // set the error message and make the next button inactive.
            setErrorMessage(message);
            setPageComplete(false);
        }
    }

    /**
     * Validate the entered path.
     */
    private void validate()
    {
        // Checks run in order and stop at the first failure. Blank input comes first, then the
        // characters * | > < : and " one at a time. For example, "a|b.rpt" is rejected with "|" as
        // the bound character.
        String filePath = m_filePathTextBox.getText();
        try
        {
            if (filePath.trim().length() == 0)
            {
                setPageValidationErrorMessage(NLSResourceManager.err_new_report_wizard_filename_not_entered);
                return;
            }
            else if (filePath.indexOf("*") != -1)
            {
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,"*"));
                return;
            }
            else if (filePath.indexOf("|") != -1)
            {
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,"|"));
                return;
            }
            else if (filePath.indexOf(">") != -1)
            {
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,">"));
                return;
            }
            else if (filePath.indexOf("<") != -1)
            {
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,"<"));
                return;
            }
            else if (filePath.indexOf(":") != -1)
            {
                // Because ':' is rejected, Windows drive paths never pass. An absolute path here
                // is a workspace path such as "/Project/reports/x.rpt".
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,":"));
                return;
            }
            else if (filePath.indexOf("\"") != -1)
            {
                setPageValidationErrorMessage(NLS.bind (NLSResourceManager.err_new_report_wizard_filename_invalid,"\""));
                return;
            }

            IPath iPath = new Path(filePath);
            IFile iReportFile = null;

            // Resolve a relative path against the active file's folder
            if (!iPath.isAbsolute())
            {
                // A relative path is resolved against the folder of the active file. With
                // /Web/WebContent/page.jsp open, "reports/a.rpt" becomes
                // /Web/WebContent/reports/a.rpt.
                IFile activePageFile = m_adaptor.getActiveFile();
                iReportFile = activePageFile.getParent().getFile(iPath);
                if (iReportFile == null) { 
                    // File not found under the active file's folder
                    setPageValidationErrorMessage(NLS.bind(NLSResourceManager.err_insert_viewer_wizard_file_not_exist , filePath));
                    return;
                    }
                // Converts the resolved file back to an absolute workspace path, so both cases go
                // through the same lookup below.
                iPath = iReportFile.getFullPath().makeAbsolute();
            }


            // The workspace path is mapped to its location on disk, so existence and type are
            // checked on the real file.
            iReportFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
                    iPath);
            File file = iReportFile.getLocation().toFile();

            if (iReportFile == null || file == null || !file.exists())
            {
                setPageValidationErrorMessage(NLS.bind(NLSResourceManager.err_insert_viewer_wizard_file_not_exist , filePath));
                return;
            }
            // The name test is case-sensitive, so "A.RPT" is rejected as not a report, and so is a
            // folder named "x.rpt".
            if (!file.isFile() || !file.getName().endsWith(".rpt"))
            {
                setPageValidationErrorMessage(NLSResourceManager.browse_report_error_not_report);
                return;
            }

            // Stores the OS-specific form of the path, which isOKtoEndPage1 later wraps in a File.
            m_filePathValue = iReportFile.getLocation().toOSString();
            setPageValidationErrorMessage(null);
        }
        catch (Exception e)
        {
            // Any exception during resolution is shown as "file does not exist" with the typed
            // text, for example when no file is active for a relative path.
            setPageValidationErrorMessage(NLS.bind(NLSResourceManager.err_insert_viewer_wizard_file_not_exist , filePath));
            return;
        }

    }

    public void modifyText(ModifyEvent arg0)
    {
        // Clears the cached result first, so isOKtoEndPage1 resolves the new text again instead of
        // reusing the old location.
        m_filePathValidated = false;
        validate();    
    }
}
