/*
 * Handles a Browse button click by opening a single-selection tree dialog over the workspace root
 * directory, preselecting a location taken from the folder text field or from the target project.
 * The handler also acts as the dialog's validator. The chosen directory is mapped back to a
 * workspace container, and its full workspace path is written into the text field.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.shared.BrowseTreeContentProvider;
import com.torvevia.integration.eclipse.shared.BrowseTreeLabelProvider;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Browse button selection handler
 * 
 */

public class BrowseActionHandler extends SelectionAdapter implements ISelectionStatusValidator {
	
	/** custom folder name field **/
	private Text m_folderNameField;
	
	/**
	 * Used as the starting location only when the text field is blank; when it is null, the
	 * location is taken from the text field.
	 */
	private IProject m_targetProject = null;
		
	/**
	 * Creates a new <code>BrowseActionHandler</code>.
	 * 
	 * @param folderNameField
	 *                  Folder name field
	 */
	public BrowseActionHandler(Text folderNameField, IProject targetProject) {
		m_folderNameField = folderNameField;
		m_targetProject = targetProject;
	}
	
	/**
	 * validates if is an acceptable Report Location.
	 */
	public IStatus validate(Object[] paths) {
		IStatus status = null;
		
		// Only a null selection is rejected; any non-null array, even an empty one, is accepted
		// with an empty message.
		if(paths == null) {
			status = new Status(IStatus.ERROR, "com.torvevia.integration.eclipse.crdesigner", 0, ResourceManager.getString("err.new.report.browse.nothing.selected"), null); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			status = new Status(IStatus.OK, "com.torvevia.integration.eclipse.crdesigner", 0, "", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return status;

	}

    /**
     * Opens the folder selection dialog and writes the chosen folder into the folder name field.
     */
    public void widgetSelected(SelectionEvent e) {
		Button browseButton;
		Object src = e.getSource();
		
		// Events from anything other than a Button are ignored, since the button's shell is needed
		// as the dialog parent.
		if (src instanceof Button) {
			browseButton = (Button) src;
		} else {
			return;
		}

		try {
			File defaultResourceLocation = null;
			
			if (m_folderNameField == null) {
				return;
			}
			
			String currentInput  = m_folderNameField.getText();
			IContainer defaultContainer = null;
			
			// Typed text wins, and a blank field with no target project also goes this way. For
			// example, "/Proj/reports/sub" starts at the workspace root and then becomes the
			// location of project Proj joined with "sub". Only the first and last segments are
			// used, so "reports" is dropped.
			if (currentInput != null && (currentInput.trim().length() != 0 || this.m_targetProject == null)) {
				defaultResourceLocation = new File (ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());	
				
				IPath currentPath = new Path(currentInput);				
				String[] currentPathSegments = currentPath.segments();	
				if (currentPathSegments.length > 0 && 
						ResourcesPlugin.getWorkspace().getRoot().getProject(currentPathSegments[0]) != null &&
						ResourcesPlugin.getWorkspace().getRoot().getProject(currentPathSegments[0]).getLocation() != null) {
					defaultResourceLocation = new File(ResourcesPlugin.getWorkspace().getRoot().getProject(currentPathSegments[0]).getLocation().toOSString());	
					defaultResourceLocation =  new File(defaultResourceLocation, currentPathSegments[currentPathSegments.length - 1]);
				}
			} else {
			    defaultContainer = this.m_targetProject;
				defaultResourceLocation = new File(this.m_targetProject.getLocation().toOSString());	
			}
				
			IContainer initialSelection = null;
			// The tree shows java.io.File objects under the workspace root directory, so the
			// initial selection and the result are Files, not workspace resources.
			File root = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
			ElementTreeSelectionDialog instance = new ElementTreeSelectionDialog(browseButton.getShell(),
                    new BrowseTreeLabelProvider(CrystalReportsDesignerPlugin.getInstance()),
                    new BrowseTreeContentProvider(root, true));		
			instance.setInput(root);
			instance.setInitialSelection(defaultResourceLocation);
			instance.setTitle(ResourceManager.getString("browse.dialog.title")); //$NON-NLS-1$
			instance.setMessage(ResourceManager.getString("new.report.browse.message")); //$NON-NLS-1$
			instance.setValidator(this);
					
			instance.setBlockOnOpen(true);
			instance.setAllowMultiple(false);
			instance.open();
			
			// A null first result means the dialog was cancelled or nothing was chosen; the field
			// is left unchanged.
			if ( instance.getFirstResult() == null ) {
				return;  // cancelled
			} 
	        
			// The chosen File is turned into a Path through its string form and mapped to a
			// workspace container; a directory that does not map to a container yields null.
			initialSelection = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(instance.getFirstResult() + ""));				 //$NON-NLS-1$
			String report = null;
	
			if (initialSelection != null){
				report = initialSelection.getFullPath().toString();
				if( m_folderNameField != null && report != null ){
					m_folderNameField.setText ( report );
				}
			}
			else {
				// Shows an error dialog instead of writing a path that the workspace cannot
				// resolve.
				MessageDialog.openError(browseButton.getShell(), ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"), ResourceManager.getString("err.report.browse")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch ( Exception ex ) {
			// Any failure while building or reading the dialog is reported to the user with the
			// exception's localized message.
			MessageDialog.openError(browseButton.getShell(), ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"), ex.getLocalizedMessage()); //$NON-NLS-1$
		}
	}
}
