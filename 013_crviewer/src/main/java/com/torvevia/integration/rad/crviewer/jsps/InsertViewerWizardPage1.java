/*
 * Runs the first page of a wizard that collects a viewer name and a report file path. Each edit in
 * either text box calls modifyText, which checks both fields, sets the error message and page
 * completion through setPageValidationErrorMessage, and stores an accepted path as an OS path.
 * When the wizard asks for the next page, getNextPage calls isOKtoEndPage1, which turns that path
 * into a new report location through InsertViewerUtils and caches success until the path text
 * changes. createControl attaches the modify listeners and the browse handler only if the
 * controller can resolve the report directory; otherwise it disables the inputs and shows the
 * error.
 */
package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.BrowseActionHandler;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.ImportFileChangeListener;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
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
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.wizards.datatransfer.FileSystemImportWizard;

/**
 * Insert Viewer Wizard Page 1
 * 
 */
public class InsertViewerWizardPage1 extends WizardPage implements Listener,
        ModifyListener {

    /**
     * Memo of a successful isOKtoEndPage1; modifyText clears it whenever the file path box
     * changes, so a new path is checked again.
     */
    private boolean m_hasValidatedReportLocation = false;

    /**
     * Set only when getNewReportLocation returns a non-null location, so it stays null until the
     * first successful check.
     */
    private String m_newLocation;

    /**
     * Used by modifyText to find the active file, whose parent folder anchors relative report
     * paths.
     */
    private WebSphereViewerLibraryIDEAdaptor m_adaptor;

    private Text m_filePathTextBox;

    private Text m_viewerNameTextBox;

    /**
     * Absolute OS path of the report, written only when modifyText accepts the path;
     * isOKtoEndPage1 builds a File from it.
     */
    private String m_filePathValue;

    /**
     * Raw, untrimmed viewer name, stored once the name box holds non-blank text.
     */
    private String m_viewerNameValue;

    /**
     * Constructor
     * 
     * @param pageName
     */
    public InsertViewerWizardPage1(final String pageName) {
        super(pageName);
        this.setTitle(NLSResourceManager.page1_title);
        this.setDescription(NLSResourceManager.page1_instructions);
        this.m_adaptor = new WebSphereViewerLibraryIDEAdaptor();
    }

    /**
     * Returns the validated location of the report. Should be called only
     * after the page has been validated.
     * 
     * @return the validated location of the report.
     */
    public String getNewLocation() {
        return this.m_newLocation;
    }

    public String getViewerName() {
        return this.m_viewerNameValue;
    }

    /**
     * Returns the next page if everything checks out; this page if not
     * 
     * @return Returns the next page if everything checks out; this page if not
     */
    public IWizardPage getNextPage() {
        // The location check runs here rather than in canFlipToNextPage, so a rejected location
        // leaves the wizard on this page.
        if (this.isOKtoEndPage1()) {
            return super.getNextPage();
        }
        return this;
    }

    /**
     * Displays the help for this page.
     */
    public void performHelp() {
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /**
     * Returns true if OK to advance to the next page. Overrides the
     * implementation in WizardPage.
     * 
     * @return true if is OK to advance to the next page.
     */
    public boolean canFlipToNextPage() {
        // Next enablement follows only the completion flag that modifyText sets, not the report
        // location check.
        return this.isPageComplete();
    }

    /**
     * Prepares for the next wizard page. Verifies the file location data,
     * showing an error dialog if errors are detected.
     * 
     * @return true if everything checks out, false otherwise.
     */
    public boolean isOKtoEndPage1() {

        // If already called once, success is memoized
        if (this.m_hasValidatedReportLocation) {
            // Avoids repeating getNewReportLocation, and any dialog it may open, when Next is
            // pressed again with the same path.
            return true;
        }

        WebSphereViewerLibraryIDEAdaptor idea = new WebSphereViewerLibraryIDEAdaptor();

        // Validate source: must be an existing external report
        JSPViewerController viewerController = new JSPViewerController();

        try {
            // Uses the OS path that modifyText accepted, along with fresh controller and adaptor
            // instances.
            String newReportLocation = InsertViewerUtils.getNewReportLocation(
                    new File(this.m_filePathValue), viewerController, idea);
            // A null location means the report location was not accepted
            if (newReportLocation == null) {
                // Returns false without a dialog and leaves the cache unset, so the next Next
                // press retries.
                return false;
            }
            this.m_newLocation = newReportLocation;
            this.m_hasValidatedReportLocation = true;
            return true;
        } catch (ReportLocationException ex) {
            // The exception's localized message is shown under the warning title, and the page
            // stays current.
            MessageDialog.openError(UIUtilities.getShell(),
                    NLSResourceManager.warning_dialog_title, ex
                            .getLocalizedMessage());
            return false;
        }
    }

    /**
     * Builds an outer two-column area holding a three-column group: the name label and name box
     * spanning two columns, then the path label, path box and Browse button, then two empty labels
     * so that Import lands under Browse.
     */
    @SuppressWarnings("restriction")
    public void createControl(Composite parent) {

        // Create parent composite with two columns
        Composite workArea = new Composite(parent, SWT.NONE);

        // Help registration is skipped when no help system is available.
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if (helpSystem != null) {
            helpSystem.setHelp(workArea, (DisplayHelpContextAction.HELP_CONTEXT_ID));
        }

        GridLayout workAreaLayout = new GridLayout();
        workAreaLayout.numColumns = 2;
        workArea.setLayout(workAreaLayout);

        GridData workAreaData = new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING);
        workAreaData.grabExcessHorizontalSpace = true;
        workAreaData.grabExcessVerticalSpace = true;
        workArea.setLayoutData(workAreaData);

        // Create source composite area
        Composite editFileGroup = new Composite(workArea, SWT.NONE);
        GridLayout editFileGroupLayout = new GridLayout();
        editFileGroupLayout.numColumns = 3;
        editFileGroup.setLayout(editFileGroupLayout);
        editFileGroup.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        // Create viewer text box
        Label viewerNameLabel = new Label(editFileGroup, SWT.NONE);
        viewerNameLabel.setText(NLSResourceManager.page1_viewer_name_label);
        this.m_viewerNameTextBox = new Text(editFileGroup, SWT.BORDER);
        GridData fileTextBoxData = new GridData(GridData.GRAB_HORIZONTAL);
        fileTextBoxData.widthHint = 300;
        fileTextBoxData.horizontalSpan = 2;
        this.m_viewerNameTextBox.setLayoutData(fileTextBoxData);

        // Create source text box
        Label filePathLabel = new Label(editFileGroup, SWT.NONE);
        filePathLabel.setText(NLSResourceManager.page1_report_name_label);
        this.m_filePathTextBox = new Text(editFileGroup, SWT.BORDER);
        GridData sourceReportTextBoxData = new GridData();
        sourceReportTextBoxData.widthHint = 175;
        this.m_filePathTextBox.setLayoutData(sourceReportTextBoxData);

        // Create browse button for the source of the file to copy
        Button browseFileButton = new Button(editFileGroup, SWT.NONE);
        GridData browseFileButtonData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        browseFileButtonData.widthHint = 125;
        browseFileButton.setLayoutData(browseFileButtonData);
        browseFileButton.setText(NLSResourceManager.browse_button_text);
        browseFileButton
                .setToolTipText(NLSResourceManager.page1_browse_button_tooltip);

        // Create placeholder label for import button
        new Label(editFileGroup, SWT.NONE);
        new Label(editFileGroup, SWT.NONE);

        // Create import button for importing a file within the IDE
        Button importFileButton = new Button(editFileGroup, SWT.NONE);
        GridData importFileButtonData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        importFileButtonData.widthHint = 125;
        importFileButton.setLayoutData(importFileButtonData);
        importFileButton.setText(NLSResourceManager.viewer_import_button_text);
        importFileButton.setToolTipText(NLSResourceManager.viewer_import_tooltip);
        importFileButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                FileSystemImportWizard importWizard = new FileSystemImportWizard();
                importWizard.init(PlatformUI.getWorkbench(),
                        new StructuredSelection(new Object[] {}));
                WizardDialog importWizardDialog = new WizardDialog(parent
                        .getShell(), importWizard);
                // The listener is registered only while the import dialog is open, so it records
                // files added by that import; it is removed after open returns, whether the user
                // finished or cancelled.
                ImportFileChangeListener importFileChangeListner = new ImportFileChangeListener();
                ResourcesPlugin.getWorkspace().addResourceChangeListener(
                        importFileChangeListner);

                // open the wizard and get the imported filename
                int result = importWizardDialog.open();
                ResourcesPlugin.getWorkspace().removeResourceChangeListener(
                        importFileChangeListner);
                // Only a finished import fills the path box; a cancelled one leaves it untouched.
                if (result == WizardDialog.OK) {
                    String reportFilePath = importFileChangeListner
                            .getLastFileAdded();
                    if (reportFilePath != null) {
                        // Once the modify listener is attached, setting this text runs modifyText,
                        // which validates the new path and resets the cache.
                        m_filePathTextBox.setText(reportFilePath);

                        // If viewer name is empty, default its value to
                        // imported report name
                        if (m_viewerNameTextBox != null
                                && m_viewerNameTextBox.getText().trim().length() == 0) {
                            String defaultViewerNameValue = new File(
                                    importFileChangeListner.getLastFileAdded())
                                    .getName();
                            // Strips from the last ".rpt" onward: "sales.rpt" becomes "sales", and
                            // a name without that suffix is used whole.
                            if (defaultViewerNameValue.endsWith(".rpt"))
                                defaultViewerNameValue = defaultViewerNameValue
                                        .substring(
                                                0,
                                                defaultViewerNameValue
                                                        .lastIndexOf(".rpt"));
                            m_viewerNameTextBox.setText(defaultViewerNameValue);
                        }
                    }
                }
            }

        });

        workArea.pack();
        this.setControl(workArea);
        // The page starts incomplete, so Next is disabled until modifyText accepts both fields.
        this.setPageComplete(false);

        // Add listeners
        JSPViewerController controller = new JSPViewerController();
        try {
            // Probes the report directory and discards the result; only whether it throws matters
            // here.
            controller
                    .getReportDirectoryCanonicalPath(new WebSphereViewerLibraryIDEAdaptor());

            // Setup all listeners
            m_viewerNameTextBox.addModifyListener(this);
            this.m_filePathTextBox.addModifyListener(this);
            browseFileButton.addSelectionListener(new BrowseActionHandler(
                    m_viewerNameTextBox, this.m_filePathTextBox));
        } catch (ReportLocationException e) {
            // The listeners are never attached on this path, so nothing can later mark the page
            // complete.
            setPageValidationErrorMessage(e.getLocalizedMessage());

            // Disable input fields
            m_viewerNameTextBox.setEnabled(false);
            this.m_filePathTextBox.setEnabled(false);
            browseFileButton.setEnabled(false);
        }
    }

    /**
     * Handles button-related events, and updates enabled status of each button
     * 
     * @param event Event that occured to trigger this handler.
     */
    public void handleEvent(Event event) {
        // Refreshes the wizard buttons so that their enablement matches the page's current
        // completion state.
        this.getWizard().getContainer().updateButtons();
    }

    // Sets/clears error message and sets completion status based on the errMsg
    // argument given
    private void setPageValidationErrorMessage(String errMsg) {
        // A null message means the input is valid: the error is cleared and the page is marked
        // complete.
        if (errMsg == null) {
            setErrorMessage(null);
            setPageComplete(true);
        } else {
            setErrorMessage(errMsg);
            setPageComplete(false);
        }
    }

    // Validates the event triggered when a change occurs in page 1. Used to
    // keep the button enablement status in synch.
    public void modifyText(ModifyEvent event) {

        // If it was the file path text box that changed contents, reset the
        // internal "has been validated" cache
        if (event.widget == this.m_filePathTextBox) {
            // Only path edits reset the cache; editing the viewer name keeps an already validated
            // location.
            this.m_hasValidatedReportLocation = false;
        }

        // Make sure the report location entered is valid
        String origLocation = m_filePathTextBox.getText();
        try {
            // Checks run in order: the name first, then an empty path, then each forbidden
            // character in turn; each failure returns at once, so only one message shows.
            if (this.m_viewerNameTextBox.getText().trim().length() == 0) {
                setPageValidationErrorMessage(NLSResourceManager.errors_insert_viewer_wizard_viewername_not_entered);
                return;
            }
            this.m_viewerNameValue = this.m_viewerNameTextBox.getText();

            // check if report path text box is not empty
            if (this.m_filePathTextBox == null
                    || origLocation.trim().length() == 0) {
                setPageValidationErrorMessage(NLSResourceManager.errors_insert_viewer_wizard_file_path_not_entered);
                return;
            }
            if (origLocation.indexOf("*") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { "*" }));
                return;
            }
            if (origLocation.indexOf("|") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { "|" }));
                return;
            }
            if (origLocation.indexOf(">") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { ">" }));
                return;
            }
            if (origLocation.indexOf("<") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { "<" }));
                return;
            }
            // Rejecting ":" also rejects drive-letter paths such as "C:\r.rpt", so accepted paths
            // are workspace paths such as "/Proj/r.rpt" or relative ones.
            if (origLocation.indexOf(":") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { ":" }));
                return;
            }
            if (origLocation.indexOf("\"") != -1) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_new_report_wizard_filename_invalid,
                        new String[] { "\"" }));
                return;
            }

            // A relative path is resolved against the folder of the active file: with
            // /Proj/WebContent/page.jsp active, "rpt/a.rpt" becomes /Proj/WebContent/rpt/a.rpt.
            IPath inportFilePath = new Path(origLocation);
            if (!inportFilePath.isAbsolute()) {
                IFile file = m_adaptor.getActiveFile();
                IFile inportedFile = file.getParent()
                        .getFile(inportFilePath);
                if (inportedFile == null) {
                    setPageValidationErrorMessage(NLSResourceManager.bind(
                            NLSResourceManager.errors_insert_viewer_wizard_file_not_exist,
                            new String[] { origLocation }));
                    return;
                } else
                    inportFilePath = inportedFile.getFullPath()
                            .makeAbsolute();

            }
            // Maps the workspace path to its file system location and checks that location on
            // disk.
            IFile fileInWorkspace = ResourcesPlugin.getWorkspace().getRoot()
                    .getFile(inportFilePath);
            File file = fileInWorkspace.getLocation().toFile();
            if (fileInWorkspace == null || !file.exists()) {
                setPageValidationErrorMessage(NLSResourceManager.bind(
                        NLSResourceManager.errors_insert_viewer_wizard_file_not_exist,
                        new String[] { origLocation }));
                return;
            }
            // The file must be a regular file whose name ends in ".rpt", compared
            // case-sensitively.
            if (!file.isFile() || !file.getName().endsWith(".rpt")) {
                setPageValidationErrorMessage(NLSResourceManager.errors_browse_not_report_file);
                return;
            }

            // Stores the OS path for isOKtoEndPage1, then clears the error and completes the page.
            this.m_filePathValue = fileInWorkspace.getLocation().toOSString();
            setPageValidationErrorMessage(null);
        } catch (Exception e) {
            // Report file does not exist
            setPageValidationErrorMessage(NLSResourceManager
                    .bind(
                            NLSResourceManager.errors_insert_viewer_wizard_file_not_exist,
                            new String[] { origLocation }));
            // Any exception during the checks is reported as a missing file, naming the text the
            // user entered.
            return;

        }
    }
}
