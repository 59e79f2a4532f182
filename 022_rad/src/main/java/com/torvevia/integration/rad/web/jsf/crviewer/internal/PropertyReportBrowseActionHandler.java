/*
 * Handles a browse button press for a report path field. It opens a blocking tree dialog rooted at
 * the workspace location and preselects the file named by the field, relative to the configured
 * reports directory, or else that directory. The chosen file goes to
 * InsertViewerUtils.getNewReportLocation, which may prompt to copy or move it into the reports
 * directory. The field changes only when a non-null relative location comes back, and a
 * ReportLocationException is logged.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

public class PropertyReportBrowseActionHandler extends SelectionAdapter {
	private Text m_filePathTextField;

	public PropertyReportBrowseActionHandler(Text filePathTextField) {
		m_filePathTextField = filePathTextField;
	}

	// Handle selection events
	public void widgetSelected(SelectionEvent event) {
		Object source = event.getSource();
		// Selections from sources other than a Button are ignored; the button's shell is the
		// dialog's parent.
		if (source instanceof Button) {
			Button button = (Button)source;
			
			FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
			try 
			{
				String reportLocation = ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor);
				BrowseTreeContentProvider treeContentProvider = new BrowseTreeContentProvider(
														ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), false);
				
				BrowseDialog dlg = new BrowseDialog(
					button.getShell(), 
					new BrowseTreeLabelProvider(),
					treeContentProvider);
				
				dlg.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());

				// get file and hightlight it
				File currentDirectory = new File(reportLocation + File.separator + m_filePathTextField.getText());

				// When the field's text names nothing on disk, such as empty or stale text,
				// selection falls back to the reports directory, which is created if absent; the
				// mkdirs result is not checked.
				if (!currentDirectory.exists()) {
					currentDirectory = new File(reportLocation);
					if (!currentDirectory.exists()) {
						currentDirectory.mkdirs();
					}
				}

				dlg.setInitialSelection(currentDirectory);
				dlg.setTitle(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BROWSE));
				dlg.setMessage(NLSResourceManager.page1_browse_button_tooltip);
				dlg.setValidator(new BrowseReportFileValidator());
				dlg.setBlockOnOpen(true);
				dlg.setAllowMultiple(false);
				dlg.open();

				// Multiple selection is off, so only the first result is used, mapped through the
				// workspace to an OS path.
				if (dlg.getResult() != null) {
					String filePath = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
						new Path(dlg.getResult()[0] + "")).getLocation().toOSString(); //$NON-NLS-1$

					if ((m_filePathTextField != null) && (filePath != null)) 
					{
						String newLocation = InsertViewerUtils.getNewReportLocation(new File(filePath), adaptor);
						// A null result means the user cancelled or declined relocation, so the
						// field keeps its old text.
						if(newLocation != null) 
						{
							m_filePathTextField.setText(newLocation);
						}
					}
				}
			}
			catch (ReportLocationException e) 
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
			}
		}
	}
}
