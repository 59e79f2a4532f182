/*
 * Shows a modal dialog that asks for one parameter's name and type. OK stays disabled until the
 * name field holds a valid Java identifier for the compliance levels of the project that contains
 * initialElement. The type combo shows the labels in PARAMETER_TYPES, but the value it stores
 * comes from the same index in FORMULA_VALUE_TYPE_REFERENCE_TYPES, so those two arrays must line
 * up. Callers read getName and getType after the dialog closes.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Constants;
import com.torvevia.integration.eclipse.reporting.ufl.java.internal.Utils;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * DialogBox for adding a new parameter.
 */
public class NewParameterDialog extends Dialog {

	/**
	 * One index sets both the initial type value and the initial combo selection, which keeps them
	 * in step.
	 */
	private static final int TYPE_DEFAULT = 0;
	private Button okButton;
	/**
	 * The initial value is needed because select() does not fire a selection event, so the
	 * listener never runs for the default choice.
	 */
	private String type = Constants.FORMULA_VALUE_TYPE_REFERENCE_TYPES[TYPE_DEFAULT];
	/**
	 * Stays null until a valid identifier is typed. Afterwards it keeps the last valid name even
	 * if the text later becomes invalid, while OK is disabled again.
	 */
	private String name;
	/**
	 * Only used to look up the project's source and compliance levels for identifier checks.
	 */
	private IJavaElement initialElement;

	/**
	 * Creates an dialog instance.
	 */
	public NewParameterDialog(Shell parentShell, IJavaElement initialElement) {
		super(parentShell);
		this.initialElement = initialElement;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(NLSResourceManager.new_argument_title);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NAME) + ":");
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = false;
		gd.widthHint = 120;
		nameLabel.setLayoutData(gd);

		final Text nameTxt = new Text(composite, SWT.BORDER);
		GridData gd1 = new GridData();
		gd1.grabExcessHorizontalSpace = true;
		gd1.widthHint = 120;
		nameTxt.setLayoutData(gd1);

		// Dialog.createContents builds the button bar after this area, so okButton is set before
		// any text can be typed.
		nameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String identifier = nameTxt.getText().trim();

				// Whitespace alone counts as empty, because the text is trimmed first.
				if (identifier.length() == 0) {
					okButton.setEnabled(false);

				} else {
					String sourceLevel = Utils.getProjectSourceComplianceLevel(initialElement);
					String complianceLevel = Utils.getProjectComplianceLevel(initialElement);
					// Validated against the project's own levels. For example "x1" is accepted and
					// "1x" is rejected.
					IStatus status = JavaConventions.validateIdentifier(identifier, sourceLevel, complianceLevel);

					if (!status.isOK()) {
						okButton.setEnabled(false);

					} else {
						// The trimmed text is stored, so surrounding spaces never reach the
						// caller.
						name = identifier;
						okButton.setEnabled(true);
					}
				}
			}
		});

		Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.TYPE) + ":");
		GridData gd2 = new GridData();
		gd2.grabExcessHorizontalSpace = false;
		typeLabel.setLayoutData(gd2);

		final Combo combo = new Combo(composite, SWT.READ_ONLY);
		GridData gd3 = new GridData();
		gd3.grabExcessHorizontalSpace = false;
		combo.setLayoutData(gd3);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The selected label's index picks the value from the parallel reference-type
				// array.
				type = Constants.FORMULA_VALUE_TYPE_REFERENCE_TYPES[combo.getSelectionIndex()];
			}
		});

		combo.setItems(Constants.PARAMETER_TYPES);
		combo.select(TYPE_DEFAULT);

		return super.createDialogArea(parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		Control internalButtonBar = super.createButtonBar(parent);

		// OK starts disabled because the name field is empty when the dialog opens.
		okButton = super.getButton(IDialogConstants.OK_ID);

		if (okButton != null) {
			okButton.setEnabled(false);
		}

		return internalButtonBar;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
}
