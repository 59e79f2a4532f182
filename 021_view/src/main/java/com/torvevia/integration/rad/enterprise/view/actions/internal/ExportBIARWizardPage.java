/*
 * Builds the single wizard page that collects a target archive path and six export checkboxes for
 * the BIAR export wizard. Every edit of the path text, every Browse result and every checkbox
 * click runs validate, which sets the error message and page completeness and copies the trimmed
 * path and checkbox states into plain fields. The owning wizard reads those fields through the
 * getters after Finish, so they only reflect what validate last saw. createControl must run before
 * validate, since validate reads the widgets it creates.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * @see org.eclipse.jface.wizard.WizardPage
 * 
 */
public class ExportBIARWizardPage extends WizardPage
{
    /**
     * Appended by validate whenever the typed path does not already end with it; the check is
     * case-sensitive.
     */
    private static final String SUFFIX = ".biar"; //$NON-NLS-1$

    /**
     * Stays null until validate sees a non-blank path, and afterwards holds the trimmed path with
     * the suffix added.
     */
    private String filePath;
    /**
     * These six flags are copied from the checkboxes only in validate's non-blank branch, so while
     * the path is blank they keep their earlier values.
     */
    private boolean exportDeps;
    private boolean exportUsers;
    private boolean exportGroups;
    private boolean exportCategories;
    private boolean exportCalendars;
    private boolean exportEvents;

    private Button exportAllEventsBtn;
    private Button exportAllCalendarsBtn;
    private Button exportAllCategoriesBtn;
    private Button exportAllUserGroupsBtn;
    private Button exportAllUsersBtn;
    private Button exportAllDepsBtn;

    private Text filePathText;

    /**
     * One shared handler is registered on all six checkboxes so any toggle revalidates and
     * refreshes the stored flags.
     */
    private SelectionHandler selectionHandler = new SelectionHandler();

    /**
     * Private class to handler selection events for all check boxes on this page.
     * 
     */
    private class SelectionHandler extends SelectionAdapter
    {

        public void widgetSelected(SelectionEvent e)
        {
            validate();
        }

    }

    /**
     * Constructor for ExportBIARWizardPage.
     */
    public ExportBIARWizardPage(String pageName)
    {
        // The page name passed in by the wizard is its class name; title, message and banner image
        // are set here so they show before any control exists.
        super(pageName);
        setImageDescriptor(EnterpriseViewPlugin.getImageDescriptor("/icons/exportbiar_wiz.gif")); //$NON-NLS-1$
        setTitle(NLSResourceManager.export_biar_wizard_title);
        setMessage(NLSResourceManager.export_biar_wizard_message);
    }

    /**
     * @return Returns the exportCalendars.
     */
    public boolean isExportCalendars()
    {
        return exportCalendars;
    }

    /**
     * @return Returns the exportCategories.
     */
    public boolean isExportCategories()
    {
        return exportCategories;
    }

    /**
     * @return Returns the exportDeps.
     */
    public boolean isExportDeps()
    {
        return exportDeps;
    }

    /**
     * @return Returns the exportEvents.
     */
    public boolean isExportEvents()
    {
        return exportEvents;
    }

    /**
     * @return Returns the exportGroups.
     */
    public boolean isExportGroups()
    {
        return exportGroups;
    }

    /**
     * @return Returns the exportUsers.
     */
    public boolean isExportUsers()
    {
        return exportUsers;
    }

    /**
     * @return Returns the filePath.
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */

    public void createControl(Composite parent)
    {
        // The composite is filled first and receives its FormLayout near the end of createControl,
        // before setControl hands it to the wizard.
        Composite composite = new Composite(parent, SWT.NULL);

        //region for BIAR file path
        Label biarFileLabel = new Label(composite, SWT.NULL);
        biarFileLabel.setText(NLSResourceManager.biar_file_name);

        FormData formData = new FormData();
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(0, 10);
        biarFileLabel.setLayoutData(formData);

        // The Browse button is created before the text's layout data is set because the text's
        // right edge is attached to it, 10 pixels to its left.
        filePathText = new Text(composite, SWT.BORDER);
        Button browseBtn = new Button(composite, SWT.NULL);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(biarFileLabel, 10);
        formData.right = new FormAttachment(browseBtn, -10);
        filePathText.setLayoutData(formData);
        // Revalidates on every keystroke, so the error message and Finish state follow the typed
        // text immediately.
        filePathText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                validate();
            }

        });

        formData = new FormData();
        formData.top = new FormAttachment(0, 10);
        formData.right = new FormAttachment(100, -10);
        browseBtn.setLayoutData(formData);
        browseBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,CommonStrings.BROWSE));
        browseBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // A save-style dialog lets the user name a file that does not exist yet; the
                // wizard's finish step asks before overwriting an existing one.
                FileDialog biarSelectDlg = new FileDialog(UIUtilities.getShell(), SWT.SAVE);
                biarSelectDlg.setText(NLSResourceManager.export_biar_wizard_title);
                biarSelectDlg.setFilterExtensions(new String[]{"*.biar"}); //$NON-NLS-1$
                biarSelectDlg.setFilterNames(new String[]
                {
                    NLSResourceManager.import_biar_filter_description
                });
                // open returns null when the user cancels, in which case the text field and stored
                // path are left unchanged.
                String fileName = biarSelectDlg.open();
                if (fileName != null)
                {
                    // Setting the text also fires the modify listener, which runs validate; the
                    // explicit call that follows runs it once more with the same text.
                    filePathText.setText(fileName);
                    validate();
                }
            }
        });

        //endregion

        //region Options
        Group optionsGroup = new Group(composite, SWT.NONE);
        optionsGroup.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,CommonStrings.OPTIONS));

        // layout
        formData = new FormData();
        // The options group sits 30 pixels below the path field and stretches between 10-pixel
        // margins on both sides.
        formData.top = new FormAttachment(filePathText, 30);
        formData.left = new FormAttachment(0, 10);
        formData.right = new FormAttachment(100, -10);
        optionsGroup.setLayoutData(formData);

        optionsGroup.setLayout(new FormLayout());

        // The checkboxes are stacked top to bottom, each attached 5 pixels below the previous one,
        // starting with dependencies.
        exportAllDepsBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllDepsBtn.setText(NLSResourceManager.export_dependencies);
        exportAllDepsBtn.addSelectionListener(selectionHandler);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(0, 10);
        exportAllDepsBtn.setLayoutData(formData);

        exportAllUsersBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllUsersBtn.setText(NLSResourceManager.export_users);
        exportAllUsersBtn.addSelectionListener(selectionHandler);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(exportAllDepsBtn, 5);
        formData.left = new FormAttachment(0, 10);
        exportAllUsersBtn.setLayoutData(formData);

        exportAllUserGroupsBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllUserGroupsBtn.setText(NLSResourceManager.export_groups);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(exportAllUsersBtn, 5);
        formData.left = new FormAttachment(0, 10);
        exportAllUserGroupsBtn.setLayoutData(formData);
        // Registering the listener after the layout data makes no difference; only registration
        // before user interaction matters.
        exportAllUserGroupsBtn.addSelectionListener(selectionHandler);

        exportAllCategoriesBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllCategoriesBtn.setText(NLSResourceManager.export_categories);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(exportAllUserGroupsBtn, 5);
        formData.left = new FormAttachment(0, 10);
        exportAllCategoriesBtn.setLayoutData(formData);
        exportAllCategoriesBtn.addSelectionListener(selectionHandler);

        exportAllEventsBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllEventsBtn.setText(NLSResourceManager.export_events);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(exportAllCategoriesBtn, 5);
        formData.left = new FormAttachment(0, 10);
        exportAllEventsBtn.setLayoutData(formData);
        exportAllEventsBtn.addSelectionListener(selectionHandler);

        exportAllCalendarsBtn = new Button(optionsGroup, SWT.CHECK);
        exportAllCalendarsBtn.setText(NLSResourceManager.export_calendars);

        // layout
        formData = new FormData();
        formData.top = new FormAttachment(exportAllEventsBtn, 5);
        formData.left = new FormAttachment(0, 10);
        // Attaching the last checkbox to the group's bottom edge is what gives the group its
        // height around the stacked checkboxes.
        formData.bottom = new FormAttachment(100, -10);
        exportAllCalendarsBtn.setLayoutData(formData);
        exportAllCalendarsBtn.addSelectionListener(selectionHandler);
        //endregion
        
        //Default Values
        exportDeps = true;
        // Dependencies start checked and the matching field is set to true up front, so the
        // default holds even if that box is never touched; the other five start unchecked and
        // false.
        exportAllDepsBtn.setSelection(true);
        
        // top-level layout for the page
        composite.setLayout(new FormLayout());
        setControl(composite);

        // The help system may be absent, in which case no context help is attached and the page
        // still works.
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if (helpSystem != null)
        {
            helpSystem.setHelp(composite, "com.torvevia.integration.rad.enterprise.view.docroot");
        }

        // The page starts incomplete because the path field is empty, which keeps Finish disabled
        // until validate accepts a path.
        setPageComplete(false);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
     */
    public void performHelp()
    {
        // Get a pointer to the Workbench help system
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        // Same null guard as in createControl; without a help system pressing help does nothing.
        if (helpSystem != null)
        {
            helpSystem.displayHelp("com.torvevia.integration.rad.enterprise.view.docroot");
        }
    }

    /**
     * Method setError.
     * 
     * @param errorMessage
     */
    private void setError(String errorMessage)
    {
        // A null message means the input is acceptable: clear any error and mark the page
        // complete; any other message shows as the error and blocks Finish.
        if (errorMessage == null)
        {
            setErrorMessage(null);
            setPageComplete(true);
        } else
        {
            setErrorMessage(errorMessage);
            setPageComplete(false);
        }
    }

    /**
     * Validate the user input and update the page bottom message area to reflect the current status.
     */
    private void validate()
    {
        // A path of only spaces trims to length zero and is treated as empty, e.g. "   " yields
        // the empty-path error.
        if (filePathText.getText().trim().length() == 0)
        {
            setError(NLSResourceManager.export_biar_file_path_empty);
        } else
        {
            // The error is cleared before the path is stored, so completeness is already true when
            // the wizard reads getFilePath afterwards.
            setError(null);
            filePath = filePathText.getText().trim();

            // For example, "exports/report" becomes "exports/report.biar", "exports/report.biar"
            // is kept, and "a.BIAR" becomes "a.BIAR.biar" because the comparison is
            // case-sensitive.
            if (!filePath.endsWith(SUFFIX))
            {
                filePath = filePath + SUFFIX;
            }

            // The checkbox states are read from the widgets here because the wizard's getters read
            // these fields, not the buttons, after the page may be disposed.
            exportDeps = exportAllDepsBtn.getSelection();
            exportUsers = exportAllUsersBtn.getSelection();
            exportGroups = exportAllUserGroupsBtn.getSelection();
            exportCategories = exportAllCategoriesBtn.getSelection();
            exportCalendars = exportAllCalendarsBtn.getSelection();
            exportEvents = exportAllEventsBtn.getSelection();
        }
    }
}
