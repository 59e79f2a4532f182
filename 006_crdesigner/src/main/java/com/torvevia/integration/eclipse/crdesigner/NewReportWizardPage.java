/*
 * Builds the wizard page's own folder and name fields, checks them on every edit, and on Finish
 * creates the report file in the workspace and opens it in an editor. createControl lays out the
 * widgets without calling the inherited version and wires both text fields to validate. validate
 * stores the accepted folder and name into m_folderPathValue and m_fileNameValue and marks the
 * page complete; finish and createNewFile read those stored values, so they depend on a passing
 * validate. The new file's contents come from the plugin's bundled empty report through
 * getInitialContents, called inside the workspace operation.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.BrowseActionHandler;
import com.torvevia.integration.eclipse.crdesigner.internal.DisplayHelpContextAction;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import java.io.File;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 *
 * Wizard page for creating a new Crystal report.
 */
public class NewReportWizardPage
    extends WizardNewFileCreationPage
{
    /**
     * Starting folder path from the wizard, or null; it also seeds the unique default name.
     */
    private String m_initPath;
    /**
     * Shell captured in createControl and used as parent for error dialogs; null until then.
     */
    private Shell m_dialogParent;
    private IProject m_targetProject;
    private IWorkbench m_workbench;

    private Text m_fileNameTextBox;
    private Text m_folderTextBox;

    // Values stored after validation.
    private String m_folderPathValue;
    private String m_fileNameValue;

    /**
     * Bundled empty report used as the contents of each new file.
     */
    private static final String EMPTY_REPORT_PATH="empty.rpt";

    /**
     *
     * Constructor.
     *
     * @param workbench The current workbench.
     * @param selection The current selection.
     * @param initPath The initial folder path, or null.
     * @param targetProject The project of the initial folder, or null.
     */
    public NewReportWizardPage(IWorkbench workbench,
                               IStructuredSelection selection,
                               String initPath,
                               IProject targetProject)
    {
        super("com.torvevia.integration.eclipse.crdesigner.NewReportWizardPage", selection);

        setTitle(ResourceManager.getString("new.report.wizard.title"));
        setDescription(ResourceManager.getString("new.report.wizard.instructions"));

        m_initPath = initPath;
        m_targetProject = targetProject;
        m_workbench = workbench;
    }

    /**
     * Only toggles the page control once it exists; before createControl the call does nothing.
     */
    public void setVisible(boolean visible)
    {
        if(getControl() != null)
        {
            getControl().setVisible(visible);
        }
    }

    /**
     *
     * Creates the controls for this wizard page.
     *
     * @param parent The parent composite.
     */
    public void createControl(Composite parent)
    {
        m_dialogParent = parent.getShell();

        Composite contentPane = new Composite(parent, SWT.NULL);
        contentPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL));
        contentPane.setLayout(new GridLayout());

        // Set title
        StyledText titleLabel = new StyledText(contentPane, SWT.READ_ONLY);
        String title = ResourceManager.getString("new.report.wizard.line1");
        // The bold range spans the whole title, from index 0 to its length.
        StyleRange styleRange = new StyleRange();
        styleRange.start = 0;
        styleRange.length = title.length();
        styleRange.fontStyle = SWT.BOLD;
        titleLabel.setText(title);
        titleLabel.setStyleRange(styleRange);
        titleLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        titleLabel.setEditable(false);
        titleLabel.setEnabled(false);

        // Set text
        StyledText instructionsLabel = new StyledText(contentPane, SWT.WRAP | SWT.READ_ONLY);
        instructionsLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        instructionsLabel.setText(ResourceManager.getString("new.report.wizard.instructions"));
        GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);
        instructionsLabel.setLayoutData(gridDataLabel);
        instructionsLabel.setEnabled(false);
        instructionsLabel.setEditable(false);

        // Set skeleton for input fields.
        Group group = new Group(contentPane, SWT.NONE);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout());

        // Create wrapper composite for param information.
        Composite groupedComposite = new Composite(group, SWT.NULL);
        groupedComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));
        GridLayout groupedLayout = new GridLayout();
        // Three columns per row: label, text field, browse button; the name row fills only the
        // first two.
        groupedLayout.numColumns = 3;
        groupedComposite.setLayout(groupedLayout);

        // Folder name
        Label folderLabel = new Label(groupedComposite, SWT.NULL);
        folderLabel.setText(ResourceManager.getString("new.report.wizard.prompts.folder"));
        m_folderTextBox = new Text(groupedComposite, SWT.BORDER);

        // With no starting path the folder field starts empty, so the first validate reports that
        // no folder was entered.
        if (m_initPath != null)
        {
            m_folderTextBox.setText(m_initPath);
        }

        GridData folderPathGridData = new GridData(GridData.FILL_HORIZONTAL);
        folderPathGridData.widthHint = 150;
        m_folderTextBox.setLayoutData(folderPathGridData);

        // Add text box listener to enable Finish button on validation.
        m_folderTextBox.addModifyListener(new ModifyListener()
        {
            // Each edit re-runs the full validation, which updates the error message and the
            // Finish button.
            public void modifyText(ModifyEvent e)
            {
                validate();
            }
        });

        // Folder browse button
        Button folderBrowseButton = new Button(groupedComposite, SWT.NONE);
        GridData folderButtonGridData = new GridData();
        folderButtonGridData.widthHint = 125;
        folderBrowseButton.setLayoutData(folderButtonGridData);
        folderBrowseButton.setText(ResourceManager.getString("browse.button.text"));

        // Set browse button selection event handler.
        folderBrowseButton.addSelectionListener(new BrowseActionHandler(m_folderTextBox, m_targetProject));

        // Report file name
        Label nameLabel = new Label(groupedComposite, SWT.NULL);
        nameLabel.setText(ResourceManager.getString("new.report.wizard.prompts.name"));
        m_fileNameTextBox = new Text(groupedComposite, SWT.BORDER);

        GridData filePathGridData = new GridData(GridData.FILL_HORIZONTAL);
        filePathGridData.widthHint = 150;
        m_fileNameTextBox.setLayoutData(filePathGridData);

        // Set a default name of "Untitled" or "Untitled#"
        String defaultPath = "Untitled";
        // getUniqueName dereferences both the path and the project; the wizard sets the project
        // only when it also set the path.
        if (m_targetProject != null)
        {
                defaultPath = getUniqueName(m_initPath);
        }
        // The name field's listener is added below, so this setText does not trigger validate; the
        // call at the end of createControl covers it.
        m_fileNameTextBox.setText(defaultPath);

        // Add text box listener to enable Finish button on validation.
        m_fileNameTextBox.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                validate();
            }
        });

        // Show what type of files can be imported.
        StyledText canImportLabel = new StyledText(contentPane, SWT.WRAP | SWT.READ_ONLY);
        canImportLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        canImportLabel.setText(ResourceManager.getString("new.report.wizard.prompts.can.import"));
        canImportLabel.setEnabled(false);

        // Set content fill and validate
        setControl(contentPane);
        // Runs once after both fields hold their initial text, so Finish is enabled only if the
        // defaults already pass.
        validate();

        // Clear the initial error message when a target project is known
        if (m_targetProject != null)
        {
            // Only the message is cleared; the page completeness set by validate stays as it was.
            setErrorMessage(null);
        }
    }

    // Find a name for a untitled report file that does not exist in the target folder.
    private String getUniqueName(String folderName)
    {
        // A folder path equal to the project's own path, with or without a trailing slash, targets
        // the project itself; any other path is resolved as a folder handle from the workspace
        // root.
        IContainer target = null;
        if(folderName.equals("/"+m_targetProject.getName()+"/") || folderName.equals("/"+m_targetProject.getName()))
            target = m_targetProject;
        else
            target = m_targetProject.getWorkspace().getRoot().getFolder(new Path(folderName));
        String defaultName = "Untitled";
        if(target == null)
            return defaultName;
        IPath filePath = new Path(defaultName+".rpt");
        IFile targetFile = target.getFile(filePath);
        if(!targetFile.exists())
            return defaultName;
        // Numbering starts at 2: with Untitled.rpt and Untitled2.rpt present, the loop stops at
        // counter 3 and returns Untitled3, without the .rpt extension.
        int counter = 2;
        filePath = new Path(defaultName+counter+".rpt");
        targetFile = target.getFile(filePath);
        while(targetFile.exists())
        {
            counter++;
            filePath = new Path(defaultName+counter+".rpt");
            targetFile = target.getFile(filePath);
        }
        return defaultName+counter;
    }

    /**
     *
     * Returns an InputStream for the contents of the empty RPT file in the
     * plugin.
     *
     * @return The input stream, or null if it could not be opened.
     */
    protected InputStream getInitialContents()
    {
        // Any exception while opening is caught here and turned into an error dialog, so callers
        // never see it.
        try
        {
            return CrystalReportsDesignerPlugin.getInstance().openStream(new Path(EMPTY_REPORT_PATH));
        }
        catch (Exception e)
        {
            MessageDialog.openError(m_dialogParent, ResourceManager.getString("err.cannot.create.RPT.title"), ResourceManager.getString("err.cannot.create.RPT.message"));
            return null;
        }
    }

    /**
     *
     * Creates a new file resource in the selected container and with the
     * selected name.
     *
     * @return the created file resource, or null if the file was not created.
     */
    public IFile createNewFile()
    {
        // Uses the values stored by the last passing validate plus the .rpt suffix added by
        // finish, e.g. /proj/reports and Sales.rpt give /proj/reports/Sales.rpt.
        final IPath containerPath = new Path(m_folderPathValue);
        final IPath newFilePath = containerPath.append(m_fileNameValue);
        // Only a handle is made here; nothing exists on disk until the operation runs.
        final IFile newFileHandle = createFileHandle(newFilePath);

        WorkspaceModifyOperation op = new WorkspaceModifyOperation()
        {
            protected void execute(IProgressMonitor monitor) throws CoreException, InterruptedException
            {
                // create throws if the file already exists; the exception reaches the catch below.
                newFileHandle.create(getInitialContents(), false, monitor);
            }
        };

        try
        {
            // Runs the operation in a forked, cancelable context; a failure inside it or a cancel
            // arrives as an exception and is handled below.
            getContainer().run(true, true, op);
            return newFileHandle;
        }
        catch (Exception e)
        {
            Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
                                      m_dialogParent,
                                      getClass().getName(),
                                      ResourceManager.getString("err.cannot.create.RPT.title"),
                                      ResourceManager.getString("err.cannot.create.RPT.message"),
                                      e);

            // Null makes finish return false, so the wizard stays open.
            return null;
        }
    }

    /**
     *
     * Finishes the file creation upon user pressing the finish button on the
     * wizard.
     *
     * @return Whether the finish attempt was successful.
     */
    public boolean finish()
    {
        // Add '.rpt' to the file name if user did not include it.
        if (!m_fileNameValue.endsWith(".rpt"))
        {
            // The suffix is added to the stored value itself, e.g. Sales becomes Sales.rpt while
            // Sales.rpt stays as is, so a second finish does not add it twice.
            m_fileNameValue += ".rpt";
        }

        IFile newFile = createNewFile();
        if (newFile == null)
        {
            return false; // creation was unsuccessful
        }

        // Add new file to the plug-in's file listener.
        CrystalReportsDesignerPlugin.getInstance().addNewFile(newFile);

        // Open the editor for the newly created file.
        IWorkbenchPage page = m_workbench.getActiveWorkbenchWindow().getActivePage();
        // Without an active page the file is still created and finish still succeeds, just without
        // opening an editor.
        if (page != null)
        {
            try
            {
                IDE.openEditor(page, newFile);
            }
            catch (PartInitException e)
            {
                // An editor that fails to open is reported, but finish still returns true because
                // the file exists.
                Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
                                          m_dialogParent,
                                          getClass().getName(),
                                          e);
            }
        }

        return true;
    }

    /**
     * Every validation failure goes through here, so the message and a disabled Finish button
     * always come together.
     */
    private void setPageValidationErrorMessage(String errorMessage)
    {
        setErrorMessage(errorMessage);
        setPageComplete(false);
    }

    /**
     *
     * Validates components on the wizard page.
     */
    private void validate()
    {
        // Checks run in a fixed order and stop at the first failure: folder text, project
        // existence, project open, folder on disk, name text and characters, then that the .rpt
        // file is absent. Only when all pass are the values stored.
        File folder = null;

        // Validate folder field.
        if(m_folderTextBox == null
           || m_folderTextBox.getText().trim().length() == 0)
        {
            // m_folderTextBox is null before createControl; a blank or whitespace-only path counts
            // as not entered.
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.folder.not.entered"));
            return;
        }

        try
        {
            // Starts as the workspace root location; replaced below when the path has segments.
            folder = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
            IPath path = new Path(m_folderTextBox.getText());
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            // The first segment is the project name, e.g. proj for /proj/reports; an empty path
            // has no segment and gives null.
            String projectName = path.segment(0);


            if(projectName ==null || !workspace.getRoot().getProject(projectName).exists())
            {
                    setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.folder.not.exist"));
                    return;
            }

             String [] segs = path.segments();
                        if (segs.length > 0)
                        {
                                IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(segs[0]);

                                // A closed project fails here with its full path in the message.
                                if(proj.isAccessible())
                                {
                                    // obtain a handle to the project
                                folder =  new File(ResourcesPlugin.getWorkspace().getRoot().getProject(segs[0]).getLocation().toOSString());

                                // Maps the remaining segments onto the project's location on disk,
                                // e.g. /proj/a/b becomes the project location plus a/b.
                                for (int i = 1; i < segs.length; i++)
                                {
                                    folder =  new File(folder, segs[i]);
                                }
                             }
                             else
                             {
                                    setPageValidationErrorMessage(ResourceManager.getString("problem.during.report.creation.resource.not.open", new String[] { proj.getFullPath().toString() }));
                                    return;
                              }
                        }


            // The check is made on the file system, not on workspace resources.
            if(!folder.exists())
            {
                setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.folder.not.exist"));
                return;
            }
        }
        catch(Exception e)
        {
            // Any exception from the path or location lookups, e.g. a project with no location, is
            // reported as an invalid folder.
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.folder.invalid"));
            return;
        }

        // Validate file name field.
        if (m_fileNameTextBox == null || m_fileNameTextBox.getText().trim().length() == 0)
        {
            // Whitespace-only names count as empty because of the trim.
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.not.entered"));
            return;
        }

        // Cannot start or end with spaces.
        if (m_fileNameTextBox.getText().startsWith(" ") || m_fileNameTextBox.getText().endsWith(" "))
        {
            // Only plain spaces at either end are rejected; a leading space fails while an inner
            // space passes.
            setPageValidationErrorMessage(ResourceManager.getString("err.file.name.white.space"));
            return;
        }

        // Forward slash cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf("/") != -1)
        {
            // The character checks run in this order and the message names the first offending
            // character found.
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                "/"
            }));
            return;
        }

        // The platform file separator cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf(File.separator) != -1)
        {
            // On Windows the separator is a backslash; elsewhere it is / and this repeats the
            // check above.
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                File.separator
            }));
            return;
        }

        // * cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf("*") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                "*"
            }));
            return;
        }

        // | cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf("|") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                "|"
            }));
            return;
        }

        // > cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf(">") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                ">"
            }));
            return;
        }

        // < cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf("<") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                "<"
            }));
            return;
        }

        // : cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf(":") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                ":"
            }));
            return;
        }

        // " cannot exist in the file name.
        if (m_fileNameTextBox.getText().indexOf("\"") != -1)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.invalid", new String[]
            {
                "\""
            }));
            return;
        }

        // The suffix is added here only for the existence check; the stored name at the end keeps
        // the text as typed.
        String fileName = m_fileNameTextBox.getText();

        // Add '.rpt' to the file name.
        if (!fileName.endsWith(".rpt"))
        {
            fileName += ".rpt";
        }

        // Validate file does not exist.
        boolean fileExists = (new File(folder, fileName)).exists();
        // Compares against the disk, e.g. name Sales in folder /proj/reports looks for Sales.rpt
        // in the reports folder under the project location.
        if (fileExists)
        {
            setPageValidationErrorMessage(ResourceManager.getString("err.new.report.wizard.filename.already.exists", new String[]
            {
                    fileName
            }));
            return;
        }

        // Stored untrimmed; the checks above already reject spaces at either end.
        m_folderPathValue = m_folderTextBox.getText();
        m_fileNameValue = m_fileNameTextBox.getText();

        // Enables Finish; both values are now in place for finish and createNewFile.
        setPageComplete(true);
        setErrorMessage(null);
    }

    public void performHelp()
    {
        // The help action is queued on the display thread instead of running inside this call.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

}
