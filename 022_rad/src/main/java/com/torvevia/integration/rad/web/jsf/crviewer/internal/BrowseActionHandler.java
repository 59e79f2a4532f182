package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Handles when the Browse button is clicked.
 *
 */
public class BrowseActionHandler extends SelectionAdapter
{
	/* The Text widget that stores the selected file name */
	private Text m_fileNameField;

	/**
	 * Constructor for the BrowseActionHandler.
	 *
	 * @param fileNameField the Text widget that stores the selected file name.
	 */
	public BrowseActionHandler(Text fileNameField)
	{
		m_fileNameField = fileNameField;
	}

	/**
	 * Method declared in SelectionAdapter. Called when the Browse button is
	 * clicked.  Presents the dialog and sets the file name field with the
	 * name of the report to open.
	 *
	 * @param e The SelectionEvent
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Button)
		{
			Button b = (Button)source;
			BrowseDialog fd = null;
			FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();

			// The dialog opens only if the JRC library check passes. Otherwise the click does
			// nothing.
			if (TagLibraryUtils.checkAndPromptJRCLibraryInstall(adaptor))
			{
				try
				{
					// Resolved before the dialog is built. A ReportLocationException from here or
					// below skips the dialog and is only logged.
					String rptDirCannonical = ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor);
					
					// The tree is rooted at the workspace root location. Passing false selects
					// DIRECTORIES_AND_RPT mode, so both folders and .rpt files are listed.
					fd = new BrowseDialog(b.getShell(), new BrowseTreeLabelProvider(),new BrowseTreeContentProvider(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), false));
					
					// set the initial web doc path
					fd.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());
					// Created if missing so that the initial selection names an existing folder.
					// The mkdirs result is not checked.
					File rptDir = new File(rptDirCannonical);
					if (!rptDir.exists()){
						// if the report directory does not exist, create it.
						// Just to be safe.
						rptDir.mkdirs();
					}
					
					fd.setInitialSelection(rptDir);
					fd.setTitle(NLSResourceManager.page1_browse_button_tooltip);
					fd.setMessage(NLSResourceManager.page1_browse_button_tooltip);
					fd.setValidator(new BrowseReportFileValidator());
					// A blocking open means getFirstResult is read only after the user closes the
					// dialog.
					fd.setBlockOnOpen(true);
					fd.setAllowMultiple(false);
					fd.open();
					// Null when the dialog was cancelled.
					if (fd.getFirstResult() != null){
						Path fPath = new Path(fd.getFirstResult() + "");
						// Maps the chosen file system location to a workspace path. For example, a
						// file at <workspace>/Web/WebContent/r.rpt becomes
						// "/Web/WebContent/r.rpt".
						String fileName = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(fPath).getFullPath().makeAbsolute().toString();
						
						if (m_fileNameField != null && fileName != null)
						{
							// Note: We don't need to translate the selection into a URL/URI 
							// because we only support context-relative paths.  This will work 
							// so long as WSAD browses just in the context of a single project.  
							// If it ever allows selection of files from other projects, we need 
							// to tell the user that we can't support absolute paths OR convert 
							// them to a context-relative path.
							m_fileNameField.setText(fileName);
						}
					}
				}
				catch (ReportLocationException rle)
				{
					// The failure is logged under the plug-in id and the user sees no message.
					LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", rle);
				}
			}
		}
	}
}
