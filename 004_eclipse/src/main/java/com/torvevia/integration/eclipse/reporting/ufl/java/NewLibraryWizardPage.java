/*
 * Extends the standard new-project page with a group for optionally generating a library class: a
 * checkbox, checked by default, and package and class name fields. Any change to these widgets
 * calls validatePage and passes its result to setPageComplete. When the base project checks pass,
 * validatePage also copies the checkbox state and the trimmed field texts into fields, and the
 * getters expose those copies. getClassName joins the stored package and class names into one
 * qualified name.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Utils;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The first wizard page when creating a new library for Java UFL development.
 */
public class NewLibraryWizardPage extends WizardNewProjectCreationPage {

	/** Class name */
	private String className = "";

	/** Package name */
	private String packageName = "";

	/** Generate class */
	private boolean generateClass;

	/**
	 * Kept as a field so validatePage can read the checkbox state.
	 */
	private Button generateClassBtn;

	private Text classNameText;

	private Text packageNameText;

	public NewLibraryWizardPage() {
		// The page name is this class's fully qualified name.
		super(NewLibraryWizardPage.class.getName());
		setTitle(NLSResourceManager.ufl_new_library_wizard_title);
		setDescription(NLSResourceManager.ufl_new_library_wizard_description);

		setImageDescriptor(JavaUFLPlugin.getImageDescriptor("icons/newlibrary_wiz.gif"));
	}

	/**
	 * Reflects the checkbox as of the last validatePage call that passed the base project checks,
	 * not its live state.
	 */
	public boolean isGenerateClass() {
		return generateClass;
	}

	public String getClassName() {
		// Joins the values stored by validatePage, for example package "a.b" and class "Lib" give
		// "a.b.Lib", and an empty package gives just "Lib".
		if (getPackageName().length() != 0) {
			return getPackageName() + "." + className;
		} else {
			return className;
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public void createControl(Composite parent) {
		// The base page builds the project name and location controls first, and getControl then
		// returns the composite that holds them.
		super.createControl(parent);

		Composite control = (Composite) getControl();

		GridLayout layout = new GridLayout();
		control.setLayout(layout);

		createLibraryGenerationGroup(control);

		// Applied to the whole page, so the group added above uses the dialog font as well.
		Dialog.applyDialogFont(control);
		setControl(control);

		// The help system may be unavailable, so context help is only attached when one is
		// returned.
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem.setHelp(control, "com.torvevia.integration.eclipse.reporting.ufl.java.library");
		}
	}

	/**
	 * Uses the same help context ID that createControl attaches to the page.
	 */
	public void performHelp() {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem.displayHelp("com.torvevia.integration.eclipse.reporting.ufl.java.library");
		}
	}

	private void createLibraryGenerationGroup(Composite container) {
		Group classGroup = new Group(container, SWT.NONE);
		classGroup.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		classGroup.setLayoutData(gd);
		classGroup.setText(NLSResourceManager.ufl_new_library_wizard_class_generate_group);

		generateClassBtn = new Button(classGroup, SWT.CHECK);
		generateClassBtn.setText(NLSResourceManager.ufl_new_library_wizard_class_generate_message);
		// Starts checked and the text fields start enabled, so the widgets agree before the first
		// toggle.
		generateClassBtn.setSelection(true);
		gd = new GridData();
		gd.horizontalSpan = 2;
		generateClassBtn.setLayoutData(gd);
		generateClassBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean isSelected = generateClassBtn.getSelection();

				// Disabled fields tell the user their contents are ignored, and re-validating is
				// needed because the rules change with the checkbox.
				classNameText.setEnabled(isSelected);
				packageNameText.setEnabled(isSelected);
				setPageComplete(validatePage());
			}
		});

		Label fPackageLabel = new Label(classGroup, SWT.NONE);
		fPackageLabel.setText(NLSResourceManager.package_name);
		gd = new GridData();
		gd.horizontalIndent = 20;
		fPackageLabel.setLayoutData(gd);

		packageNameText = new Text(classGroup, SWT.BORDER | SWT.SINGLE);
		packageNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		packageNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Re-validates on every keystroke, so completeness and the page message follow the
				// text as it is typed.
				setPageComplete(validatePage());
			}
		});

		Label fClassLabel = new Label(classGroup, SWT.NONE);
		fClassLabel.setText(NLSResourceManager.class_name);
		gd = new GridData();
		gd.horizontalIndent = 20;
		fClassLabel.setLayoutData(gd);

		classNameText = new Text(classGroup, SWT.BORDER | SWT.SINGLE);
		classNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		classNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
	}

	protected boolean validatePage() {
		// The base checks on project name and location run first, and the class fields are only
		// looked at when those pass.
		boolean isOk = super.validatePage();
		if (isOk) {
			// The checkbox state, class name and package name are cached here, so the getters only
			// see values from a validation that got this far.
			generateClass = generateClassBtn.getSelection();

			if (generateClass) {
				String errorMessage = null;

				/** VALIDATE THE CLASS NAME FIRST */
				className = classNameText.getText().trim();

				if (className.length() == 0) {
					errorMessage = NLSResourceManager.error_class_name_empty;
					setMessage(errorMessage, IMessageProvider.ERROR);

					isOk = false;

				} else {
					// The package is entered in its own field, so a class name such as "a.Lib" is
					// rejected here rather than split.
					int index = className.lastIndexOf('.');
					// class name mustn't have a dot (.)
					if (index != -1) {
						errorMessage = NLSResourceManager.error_class_name_has_dot;
						setMessage(errorMessage, IMessageProvider.ERROR);

						isOk = false;

					} else {

						// Checked against the compliance levels from the preferences, so whether a
						// name is legal depends on those settings.
						IStatus statusClass = JavaConventions.validateJavaTypeName(className, //
								Utils.getPreferenceSourceComplianceLevel(), Utils.getPreferenceComplianceLevel());

						// Error severity blocks the page, warning severity shows its message and
						// still lets the page complete.
						if (statusClass.getSeverity() == IStatus.ERROR) {
							errorMessage = statusClass.getMessage();
							setMessage(errorMessage, IMessageProvider.ERROR);

							isOk = false;

						} else if (statusClass.getSeverity() == IStatus.WARNING) {
							setMessage(statusClass.getMessage(), IMessageProvider.WARNING);
							isOk = true;
						}
					}
				}

				/** VALIDATE THE PACKAGE NAME */
				if (isOk) {
					// The package is only read once the class name has passed.
					packageName = packageNameText.getText().trim();

					if (packageName.length() != 0) {
						IStatus statusPackage = JavaConventions.validatePackageName(packageName, //
								Utils.getPreferenceSourceComplianceLevel(), Utils.getPreferenceComplianceLevel());

						if (statusPackage.getSeverity() == IStatus.ERROR) {
							errorMessage = statusPackage.getMessage();
							setMessage(errorMessage, IMessageProvider.ERROR);

							isOk = false;

						} else if (statusPackage.getSeverity() == IStatus.WARNING) {
							setMessage(statusPackage.getMessage(), IMessageProvider.WARNING);
							isOk = true;
						}

					} else {
						// When generation is on, an empty package is an error, so getClassName
						// then always returns a dotted name.
						setMessage(NLSResourceManager.error_package_name_empty, IMessageProvider.ERROR);
						isOk = false;
					}
				}

			} else {

				// With generation off, the only further requirement is a non-empty project name.
				if (super.getProjectName().length() != 0) {
					isOk = true;
				} else {
					isOk = false;
				}
			}
		}

		return isOk;
	}
}
