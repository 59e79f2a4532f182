package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * The class is responsible for handling all events related to the specified
 * report file property. The browse button will open a file browser and the
 * chosen report location is written into the text field.
 */
public class PropertyReportBrowseActionHandler extends SelectionAdapter
{
	/** Holds the reference to the text field which stores the file name. */
	private Text m_filePathTextField;

	/**
	 * Constructs the event handler. The event handler is responsible for
	 * handling all events in either Tag or Bean property editor involved with
	 * manipulating the file path property value.
	 * 
	 * @param filePathTextField
	 *            holds the value of the property
	 */
	public PropertyReportBrowseActionHandler(Text filePathTextField)
	{
		m_filePathTextField = filePathTextField;
	}

	/**
	 * Fires when a selection occurs - this may be any state change for check and
	 * radio buttons.
	 * 
	 * @param event
	 *            event that notifies that a selection occured
	 */
	public void widgetSelected(SelectionEvent event)
	{
		Object object = event.getSource();

		// Selection events from anything other than a Button are ignored.
		if (object instanceof Button) {
			Button button = (Button) object;
			WebSphereViewerLibraryIDEAdaptor ideAdaptor = new WebSphereViewerLibraryIDEAdaptor();
			JSPViewerController controller = new JSPViewerController();
			try {
				// The report directory lookup can throw ReportLocationException, which is shown to
				// the user in an error dialog below instead of being propagated.
				String rptDir = controller.getReportDirectoryCanonicalPath(ideAdaptor);
				BrowseDialog dialog = new BrowseDialog(
						button.getShell(),
						new BrowseTreeLabelProvider(),
						new BrowseTreeContentProvider(ResourcesPlugin
								.getWorkspace().getRoot().getLocation()
								.toFile(), false));
				dialog.setInput(ResourcesPlugin.getWorkspace().getRoot()
						.getLocation().toFile());
				// The initial selection is the current field value resolved against the report
				// directory. If that file does not exist, the report directory itself is used and
				// created if missing.
				File initialSelectionFile = new File(rptDir
						+ File.separator + m_filePathTextField.getText());
				if (!initialSelectionFile.exists()) {
					initialSelectionFile = new File(rptDir);
					if (!initialSelectionFile.exists()) {
						initialSelectionFile.mkdirs();
					}
				}
				dialog.setInitialSelection(initialSelectionFile);
				dialog.setTitle(NLSResourceManager.page1_browse_button_tooltip);
				dialog
						.setMessage(NLSResourceManager.page1_browse_button_tooltip);
				dialog.setValidator(new BrowseReportFileValidator());
				dialog.setBlockOnOpen(true);
				dialog.setAllowMultiple(false);
				dialog.open();
				// A null result leaves the text field unchanged.
				if (dialog.getResult() != null) {
					// Multiple selection is off, so only the first result is used. It is mapped to
					// a workspace file and back to an OS path.
					IFile resultFile = ResourcesPlugin.getWorkspace().getRoot()
							.getFileForLocation(
									new Path(dialog.getResult()[0] + ""));
					String result = (resultFile != null && resultFile.getLocation() != null)
							? resultFile.getLocation().toOSString() : null;
					if (m_filePathTextField != null && result != null) {
						String newRelPath = InsertViewerUtils
								.getNewReportLocation(new File(result),
										controller, ideAdaptor);
						// A null relative path keeps the previous field value.
						if (newRelPath != null)
							m_filePathTextField.setText(newRelPath);
					}
				}
			} catch (ReportLocationException rle) {
				MessageDialog
						.openError(
								button.getShell(),
								NLSResourceManager.warning_dialog_title,
								rle
										.getLocalizedMessage());
			}
		}
	}
}
