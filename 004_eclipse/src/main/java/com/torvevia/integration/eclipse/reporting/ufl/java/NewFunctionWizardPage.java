/*
 * Builds the single wizard page for creating a Java function class: on top of the inherited
 * source-folder, package, class-name and superclass fields it adds a function-name text box, a
 * return-type combo and an ordered parameter table. Each control's listener stores its value in a
 * field of the page (methodName, retType, arguments), and the name listener also recomputes
 * methodNameValidationStatus. doStatusUpdate then merges that status with the inherited ones into
 * the page message. init seeds the inherited fields from the selection and from the package given
 * to setPackageFragmentLocal, so that setter only matters if called before init. When the type is
 * created, createTypeMembers passes the stored values to CodeGenerator.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.jdt.libraries.shared.StatusInfo;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.CodeGenerator;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Constants;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Parameter;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Utils;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;
import com.dranetor.reports.formulas.FormulaService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * class to create a wizard page to be used in the Create Function wizard
 */
public class NewFunctionWizardPage extends NewTypeWizardPage
{

    /**
     * Stores the Object representing the validation status of the method name.
     */
    protected IStatus methodNameValidationStatus = new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");

    /**
     * Object representing the validation status of the return type.
     */
    protected IStatus returnTypeValidationStatus = new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");

    /** Stores the list of arguments which will be used to create the method signature. */
    private List<Parameter> arguments = new ArrayList<Parameter>();

    /** Stores the argument names used for this method. */
    private Set<String> argumentNames = new HashSet<String>();

    /** Index of the current definiton (return type) selected in the combbox. */
    private int retType = 0;

    /** methodname to be used in the function creation. */
    private String methodName = null;
    /** Field lPack */
    private IPackageFragment lPack;
    /** the selected javaElement. */
    private IJavaElement initialElement;
    /** remove button to remove the data from the table. */
    private Button removeBtn;
    /** up button to shift up the selection value. */
    private Button upBtn;
    /** down button to shift down the selection value. */
    private Button downBtn;
    /** add button to add data to table. */
    private Button addBtn;
    /** table viewer to populate the parameter name and type value pairs. */
    private TableViewer argumentTableViewer;

    /**
     * Constructor class
     */
    public NewFunctionWizardPage()
    {

        // true makes the inherited page create a class rather than an interface; the page name is
        // this class's name.
        super(true, NewFunctionWizardPage.class.getName());
        setTitle(NLSResourceManager.ufl_new_function_wizard_title);
        setDescription(NLSResourceManager.ufl_new_function_wizard_description);
        setImageDescriptor(JavaUFLPlugin.getImageDescriptor("icons/newfunction_wiz.gif")); //$NON-NLS-1$
    }

    /**
     * This method sets the object representing the destination floder for the function creation.
     * @param pack IPackageFragment the package fragment.
     */
    public void setPackageFragmentLocal(IPackageFragment pack)
    {
        // Only init reads this value, so a package set here after init has no effect on the page.
        lPack = pack;

    }

    /**
     * this method returns the current destinatio folder.
     * @return package fragment the destination package.
     */
    public IPackageFragment getPackageFragmentLocal()
    {
        return lPack;
    }

    /**
     * This method validates the source folder value
     * @return IStatus object representing the validity of the source folder.
     * @see org.eclipse.jdt.ui.wizards.NewTypeWizardPage#containerChanged()
     */
    protected IStatus containerChanged()
    {

        // validate if the current project's build path includes the UFL libraries
        IStatus containerStatus = super.containerChanged();
        // The UFL build-path check runs only when the inherited check found no error, so a missing
        // or invalid source folder is reported first.
        if (!containerStatus.matches(IStatus.ERROR))
        {
            try
            {
                // A non-OK result from this check replaces the container status; otherwise the
                // inherited status, which may still be a warning, is kept.
                IStatus projectStatus =
                    Utils.validateIfProjectPathIncludesUFL(
                        getPackageFragmentRoot()
                    );

                if (projectStatus.isOK())
                {
                    return containerStatus;
                }
                else
                {
                    return projectStatus;
                }

            }
            catch (JavaModelException e)
            {
                // A failure to read the project is logged for display, and the inherited status is
                // returned so the page is not blocked by it.
                LogManager
                    .getInstance()
                    .message(
                        LogManager.DISPLAY_LEVEL, this
                            .getClass()
                            .getName(), e);
            }
        }
        return containerStatus;
    }

    /**
     * Method to initialize the wizard page.
     * @param selection IStructuredSelection representing the current selection.
     */
    public void init(IStructuredSelection selection)
    {
        initialElement = getInitialJavaElement(selection);
        // initTypePage derives the package and type fields from the same element, and the package
        // override below comes after it so the preset package wins over the one derived from the
        // selection.
        initContainerPage(initialElement);
        initTypePage(initialElement);
        // Publishes the statuses just computed by the init calls on the page.
        doStatusUpdate();
        // true keeps the package field editable, so the preset package is only a default.
        if (lPack != null)
            setPackageFragment(lPack, true);
        List<String> interfaces = new ArrayList<String>();
        // Every generated class implements FormulaFunction; false in the next call makes the
        // interface list read-only for the user.
        interfaces.add("com.dranetor.reports.formulas.FormulaFunction");
        setSuperInterfaces(interfaces, false);
    }

    /**
     * This method updates the status text.
     */
    private void doStatusUpdate()
    {
        // status of all used components
        IStatus[] status =
            new IStatus[]
            { fContainerStatus, fPackageStatus, fTypeNameStatus,
                fSuperClassStatus, methodNameValidationStatus,
                returnTypeValidationStatus, };
        // updateStatus shows the most severe of these six statuses, so an error in any of them
        // keeps the page from completing.
        updateStatus(status);
    }

    /**
     * Method processes field updation and status bar updation.
     * @param fieldName to be processed.
     */
    protected void handleFieldChanged(String fieldName)
    {
        // The superclass recomputes the status of the field that changed; the refresh must then
        // include the two method statuses, which the superclass does not track.
        super.handleFieldChanged(fieldName);
        doStatusUpdate();
    }

    /**
     * Creates the controls for the contents of the wizard page
     * @param parent Composite object reference of the wizard shell.
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());

        // Every row below fills four grid columns: one label column plus inputs and buttons
        // spanning the remaining three.
        int nColumns = 4;

        GridLayout layout = new GridLayout();
        layout.numColumns = nColumns;
        composite.setLayout(layout);

        // pick & choose the wanted UI components
        createContainerControls(composite, nColumns);
        createPackageControls(composite, nColumns);

        createSeparator(composite, nColumns);
        createTypeNameControls(composite, nColumns);
        createSuperClassControls(composite, nColumns);
        createSeparator(composite, nColumns);
        // The three function-specific rows go below the inherited ones in the same four-column
        // grid.
        createMethodNameControls(composite, nColumns);
        createMethodReturnTypeControls(composite, nColumns);
        createMethodParametersTypeControls(composite, nColumns);

        setControl(composite);

        /*
         * Set the help for the Wizard.
         */
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();

        if (helpSystem != null)
        {
            helpSystem.setHelp(
                composite,
                "com.torvevia.integration.eclipse.reporting.ufl.java.function");
        }

        // Applied last so every child created above, including the table and buttons, gets the
        // dialog font.
        Dialog.applyDialogFont(composite);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
     */
    public void performHelp()
    {
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();

        if (helpSystem != null)
        {
            helpSystem.displayHelp(
                "com.torvevia.integration.eclipse.reporting.ufl.java.function");
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            // Moves focus into the page via the inherited setFocus each time the page becomes
            // visible.
            setFocus();
        }
    }

    /**
     * Method to create the controls to enter the name of the method.
     * @param composite Composite Object reference to the parent shell.
     * @param nColumns int - the number of columns for the component to occupy.
     */
    protected void createMethodNameControls(Composite composite, int nColumns)
    {
        new Label(composite, SWT.NONE)
            .setText(NLSResourceManager.new_ufl_function_function_name_label);

        // The text fills the three columns to the right of its label.
        final Text text = new Text(composite, SWT.BORDER);

        // Re-validates on every keystroke; methodName and methodNameValidationStatus are
        // reassigned only here. The default-error cast after this block relies on the field still
        // holding its initial StatusInfo, which stays true until this listener first fires.
        text.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // The stored name is trimmed, but the Java check below validates the raw text.
                methodName = text.getText().trim();
                // An empty name gets its own error instead of going through the Java check.
                if (methodName.length() == 0)
                {
                    StatusInfo emptyStatus =
                        new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");
                    emptyStatus
                        .setError(NLSResourceManager.err_function_function_name_empty);
                    methodNameValidationStatus = emptyStatus;
                }
                else
                {
                    // The compliance levels come from the project of the selected element, so the
                    // identifier rules match that project's Java level.
                    String sourceComplianceLevel =
                        Utils.getProjectSourceComplianceLevel(initialElement);
                    String complianceLevel =
                        Utils.getProjectComplianceLevel(initialElement);

                    IStatus methodNameValidationResult =
                        JavaConventions.validateMethodName(
                            text.getText(),
                            sourceComplianceLevel,
                            complianceLevel
                        );

                    // Checks run in a fixed order and the first one that fails sets the status:
                    // Java identifier rules, all lower case, formula-language name rules, then
                    // reserved names. For example "MyFunc" is a legal Java name but fails the
                    // lower-case check, so the caps error is shown.
                    if (!methodNameValidationResult.isOK())
                    {
                        methodNameValidationStatus = methodNameValidationResult;
                    }
                    else
                    {
                        // function names must be all lower case
                        if (!methodName.toLowerCase().equals(methodName))
                        {

                            StatusInfo capsStatus =
                                new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");
                            capsStatus
                                .setError(
                                    NLSResourceManager.err_function_function_name_caps
                                );
                            methodNameValidationStatus = capsStatus;

                        }
                        else if (!FormulaService
                            .isValidFormulaLanguageName(methodName))
                        {
                            // The formula service decides which names the formula language
                            // accepts; a name it rejects gets the invalid-name error.
                            methodNameValidationStatus =
                                new Status(
                                    IStatus.ERROR,
                                    "com.torvevia.integration.eclipse.reporting.ufl.java",
                                    0,
                                    NLSResourceManager.invalid_ufl_name,
                                    null
                                );
                        }
                        else if (FormulaService.isReservedName(methodName, null))
                        {
                            // A name the formula language reserves is rejected even though it
                            // passed every earlier check.
                            methodNameValidationStatus =
                                new Status(
                                    IStatus.ERROR,
                                    "com.torvevia.integration.eclipse.reporting.ufl.java",
                                    0,
                                    NLSResourceManager.reserved_ufl_name,
                                    null
                                );                        }
                        else
                        {
                            // A fresh OK status clears any earlier error once all four checks
                            // pass.
                            methodNameValidationStatus =
                                new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");
                        }

                    }
                }
                // always set the status
                doStatusUpdate();
            }
        });

        // set default error to say empty
        ((StatusInfo)methodNameValidationStatus)
            .setError(NLSResourceManager.err_function_function_name_empty);

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.horizontalSpan = nColumns - 1;
        text.setLayoutData(gd);
    }

    /**
     * Method to create the controls to select the return type of the method.
     * @param composite Composite Object reference to the parent shell.
     * @param nColumns int - the number of columns for thecomponent to occupy.
     */
    protected void createMethodReturnTypeControls(
        Composite composite,
        int nColumns)
    {
        new Label(composite, SWT.NONE)
            .setText(NLSResourceManager.new_ufl_function_return_type_label);

        GridData gdLabel = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gdLabel.horizontalSpan = 1;

        // Read-only, so only the listed return types can be chosen; the page keeps the selected
        // index, not its text.
        Combo combo = new Combo(composite, SWT.READ_ONLY);

        combo.setItems(Constants.RETURN_TYPES);

        // Starts on the stored index, 0 unless changed, so the first entry of RETURN_TYPES is the
        // default.
        combo.select(retType);

        // process events based on the selection of the return type
        combo.addSelectionListener(new SelectionAdapter()
        {

            /**
             * On selection, set the return type
             * @param e SelectionEvent
             */
            public void widgetSelected(SelectionEvent e)
            {
                // The index is passed unchanged to CodeGenerator, so it has to stay aligned with
                // the order of RETURN_TYPES.
                retType = combo.getSelectionIndex();
            }
        });

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;

        gd.horizontalSpan = nColumns - 1;
        combo.setLayoutData(gd);
    }

    /**
     * {@inheritDoc}
     */
    protected IStatus packageChanged()
    {
        // an empty package name is reported as an error
        IStatus returnValue = super.packageChanged();

        // An inherited error is returned unchanged. Otherwise an empty name, meaning the default
        // package, is turned into an error here, so a function class always lands in a named
        // package.
        if (returnValue.getSeverity() != IStatus.ERROR)
        {

            String packName = getPackageText().trim();

            if (packName.length() == 0)
            {
                StatusInfo status = new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java");
                status.setError(NLSResourceManager.error_package_name_empty);
                return status;
            }
        }

        return returnValue;
    }

    /**
     * Method to create the controls that allows the user to create/select the parameters of the
     * functions.
     * @param composite Composite Object reference to the parent shell.
     * @param nColumns int - the number of columns for the component to occupy.
     */
    protected void createMethodParametersTypeControls(
        Composite composite,
        int nColumns)
    {
        final Label label = new Label(composite, SWT.NONE);
        label.setText(NLSResourceManager.new_ufl_function_argument_label);
        GridData gdLabel = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // Top-aligned with a small indent so the label lines up with the table's header row rather
        // than its vertical centre.
        gdLabel.verticalIndent = 2;
        gdLabel.verticalAlignment = SWT.TOP;
        gdLabel.grabExcessHorizontalSpace = false;
        gdLabel.horizontalSpan = 1;

        label.setLayoutData(gdLabel);

        // create table
        argumentTableViewer =
            new TableViewer(
                composite,
                SWT.MULTI
                    | SWT.BORDER
                    | SWT.FULL_SELECTION
            );
        // SWT.MULTI on the viewer allows several rows to be selected, and the remove, up and down
        // handlers all iterate over that selection.
        final Table table = argumentTableViewer.getTable();
        table.setHeaderVisible(true);
        TableLayout tbl = new TableLayout();

        // Two equal weights split the table width evenly between the name and type columns; true
        // lets each column be resized.
        tbl.addColumnData(new ColumnWeightData(50, true));

        tbl.addColumnData(new ColumnWeightData(50, true));

        table.setLayout(tbl);
        table.setLinesVisible(true);

        String[] titles = new String[2];
        titles[0] =
            ResourceManager.getString(
                CommonStrings.COMMON_STRINGS,
                CommonStrings.NAME
            );
        titles[1] =
            ResourceManager.getString(
                CommonStrings.COMMON_STRINGS,
                CommonStrings.TYPE
            );
        // Column order here must match the indexes in getColumnText: 0 is the name, 1 is the type.
        for (int i = 0; i < titles.length; i++)
        {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(titles[i]);
        }
        // create content provider

        argumentTableViewer.setContentProvider(new IStructuredContentProvider()
        {

            /**
             * Returns the elements in the argument table viewer.
             * @param inputElement Object
             * @return Object[] - list of the argumemt elements.
             */
            public Object[] getElements(Object inputElement)
            {
                // Turns the arguments list into the row array; the viewer asks again on each
                // refresh, so edits to the list appear only after refresh.
                if (inputElement instanceof List)
                    return ((List)inputElement).toArray();
                else
                    return null;
            }

            /**
             * {@inheritDoc}
             */
            public void dispose()
            {

            }

            /**
             * {@inheritDoc}
             */
            public void inputChanged(Viewer viewer, Object oldInput,
                Object newInput)
            {

            }
        });
        // set label provider

        argumentTableViewer.setLabelProvider(new ITableLabelProvider()
        {
            /**
             * {@inheritDoc}
             */
            public Image getColumnImage(Object element, int columnIndex)
            {

                return null;
            }

            public String getColumnText(Object element, int columnIndex)
            {
                // Each row element is a Parameter taken from the arguments list.
                Parameter record = (Parameter)element;

                switch (columnIndex)
                {
                    case 0:
                        // String.valueOf shows a null name or type as the text "null" instead of
                        // failing.
                        return String.valueOf(record.getName());
                    case 1:
                        return String.valueOf(record.getType());

                }

                // Any other column index gets no text.
                return null;
            }

            /**
             * {@inheritDoc}
             */
            public void addListener(ILabelProviderListener listener)
            {

            }

            /**
             * {@inheritDoc}
             */
            public void dispose()
            {

            }

            /**
             * {@inheritDoc}
             */
            public boolean isLabelProperty(Object element, String property)
            {

                return true;
            }

            /**
             * {@inheritDoc}
             */
            public void removeListener(ILabelProviderListener listener)
            {

            }

        });

        // The viewer shows this same list object, so the handlers below change arguments directly
        // and then only need a refresh.
        argumentTableViewer.setInput(arguments);

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;

        // The table takes two columns, leaving one for the label and one for the button column.
        gd.horizontalSpan = nColumns - 2;
        table.setLayoutData(gd);

        // process table events
        table.addSelectionListener(new SelectionAdapter()
        {

            /**
             * {@inheritDoc}
             */
            public void widgetSelected(SelectionEvent e)
            {

                // Remove, up and down are enabled from the current selection. The buttons are
                // assigned further down this method, which works because selection events only
                // arrive after the page is built.
                int[] selected = table.getSelectionIndices();

                removeBtn.setEnabled(selected.length > 0);

                if (selected.length == 0)
                {
                    upBtn.setEnabled(false);
                    downBtn.setEnabled(false);
                }
                else
                {
                    upBtn.setEnabled(true);
                    downBtn.setEnabled(true);
                    // Up is disabled if any selected row is first, and down if any is last,
                    // because moving the group would push that row out of range. For example, with
                    // three rows and rows 0 and 2 selected, both stay disabled.
                    for (int i = 0; i < selected.length; i++)
                    {
                        if (selected[i] == 0)
                        {
                            upBtn.setEnabled(false);
                        }
                        if (selected[i] == table.getItemCount() - 1)
                        {
                            downBtn.setEnabled(false);
                        }
                    }
                }
            }
        });

        // Holds the four buttons, stacked in the single-column layout inside the fourth grid
        // column.
        Composite buttonsComposite = new Composite(composite, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 6;
        buttonsComposite.setLayout(layout);

        addBtn = new Button(buttonsComposite, SWT.PUSH);

        addBtn
            .setText(
                ResourceManager
                    .getString(CommonStrings.COMMON_STRINGS, CommonStrings.ADD)
            );

        addBtn.setFont(buttonsComposite.getFont());
        addBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        addBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {

                NewParameterDialog dialog =
                    new NewParameterDialog(table.getShell(), initialElement);
                if (dialog.open() == Window.OK)
                {
                    // Duplicate names are made unique by adding 2, 3 and so on to the dialog's
                    // name, not to the last candidate. With a and a2 already present, adding a
                    // tries a, then a2, and finally takes a3.
                    String name = dialog.getName();

                    // append a number to the name until it is unique
                    int i = 2;

                    while (argumentNames.contains(name))
                    {
                        name = dialog.getName() + (i);
                        i++;
                    }

                    // The list and the name set are updated together so the set stays in step with
                    // the listed names.
                    arguments.add(new Parameter(name, dialog.getType()));
                    argumentNames.add(name);
                    argumentTableViewer.refresh();
                }
            }
        });

        removeBtn = new Button(buttonsComposite, SWT.PUSH);

        removeBtn
            .setText(
                ResourceManager
                    .getString(
                        CommonStrings.COMMON_STRINGS,
                        CommonStrings.REMOVE
                    )
            );

        removeBtn.setFont(buttonsComposite.getFont());
        removeBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        removeBtn.setEnabled(false);
        removeBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Parameters are collected first and removed afterwards, since removing by index
                // inside the loop would shift the later selected indexes.
                int[] selected = table.getSelectionIndices();

                List<Parameter> toRemove = new ArrayList<Parameter>();

                for (int i = 0; i < selected.length; i++)
                {
                    toRemove.add(arguments.get(selected[i]));
                    Parameter p = arguments.get(selected[i]);
                    // The name is freed so a later add can reuse it without a suffix.
                    argumentNames.remove(p.getName());
                }

                arguments.removeAll(toRemove);
                argumentTableViewer.refresh();
            }
        });

        upBtn = new Button(buttonsComposite, SWT.PUSH);
        upBtn
            .setText(
                ResourceManager
                    .getString(CommonStrings.COMMON_STRINGS, CommonStrings.UP)
            );

        upBtn.setFont(buttonsComposite.getFont());
        upBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        // Up and down start disabled because nothing is selected yet.
        upBtn.setEnabled(false);
        upBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                int[] selected = table.getSelectionIndices();

                // Walks the selected indexes from first to last so a block of selected rows moves
                // up as a unit. With [A, B, C] and rows 1 and 2 selected, swap(1,0) gives [B, A,
                // C] and swap(2,1) gives [B, C, A]. Index 0 is never selected here, because the
                // button is disabled in that case.
                for (int i = 0; i < selected.length; i++)
                {
                    Collections
                        .swap(arguments, selected[i], selected[i] - 1);

                }

                argumentTableViewer.refresh();
                // The synthetic Selection event re-runs the table's selection listener, so button
                // enablement is recomputed after the move.
                table.notifyListeners(SWT.Selection, new Event());

            }
        });

        downBtn = new Button(buttonsComposite, SWT.PUSH);
        downBtn
            .setText(
                ResourceManager
                    .getString(CommonStrings.COMMON_STRINGS, CommonStrings.DOWN)
            );

        downBtn.setFont(buttonsComposite.getFont());
        downBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        downBtn.setEnabled(false);
        downBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {

                int[] selected = table.getSelectionIndices();

                // move the lowest item first so adjacent selections keep their order
                for (int i = selected.length - 1; i >= 0; i--)
                {
                    // With [A, B, C] and rows 0 and 1 selected, swap(1,2) gives [A, C, B], then
                    // swap(0,1) gives [C, A, B]. Going the other way would end with [B, C, A] and
                    // split the block. The last row is never selected here, because the button is
                    // disabled in that case.
                    Collections
                        .swap(arguments, selected[i], selected[i] + 1);

                }

                argumentTableViewer.refresh();
                table.notifyListeners(SWT.Selection, new Event());
            }
        });

        GridData gd2 = new GridData();
        gd2.horizontalAlignment = GridData.FILL;
        gd2.verticalAlignment = GridData.CENTER;
        gd2.horizontalSpan = 1;
        buttonsComposite.setLayoutData(gd2);
    }

    /**
     * Generated the actual function block for the wizard based on the user selected values.
     * @see org.eclipse.jdt.ui.wizards.NewTypeWizardPage#createTypeMembers(org.eclipse.jdt.core.IType,
     * org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager, org.eclipse.core.runtime.IProgressMonitor)
     */
    protected void createTypeMembers(
        IType type,
        ImportsManager imports,
        IProgressMonitor monitor)
        throws CoreException
    {
        // Called by the inherited type-creation step. Arguments are passed in table order, retType
        // as the combo index, and the package by its name.
        CodeGenerator.generateFunction(
            type,
            imports,
            monitor,
            methodName,
            arguments,
            retType,
            getPackageFragment().getElementName()

        );

    }

}
