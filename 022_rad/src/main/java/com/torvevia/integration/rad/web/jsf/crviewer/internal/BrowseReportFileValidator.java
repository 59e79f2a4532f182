package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * A SelectionStatusValidator that checks to make sure a viable report file was selected.
 *
 */
public class BrowseReportFileValidator implements ISelectionStatusValidator
{
	/**
	 * Checks to make sure a single file (not a directory) was selected.
	 *
	 * @param selection the File the user selected in the Browse dialog.
	 *
	 * @return Status indicating whether the selection was okay
	 */
	public IStatus validate(Object[] selection)
	{
		// Exactly one element must be selected. An empty, null or multiple selection is an error.
		if (selection == null || selection.length != 1)
		{			
			return new Status(
				IStatus.ERROR,
				"com.torvevia.integration.rad.jsf.crviewer",
				IStatus.OK,
				NLSResourceManager.browse_report_error_not_report,
				null);
		}

		// Only File elements are valid, since the content provider supplies only Files.
		if (!(selection[0] instanceof File))
		{
				return new Status(
					IStatus.ERROR,
					"com.torvevia.integration.rad.jsf.crviewer",
					IStatus.OK,
					NLSResourceManager.browse_report_error_not_report,
					null);
		}
		
		File file = (File)selection[0];
		// Any non-directory passes; the extension is not checked here. Severity carries the
		// result, the code field is OK in every status, and success has an empty message.
		if (file != null && (!file.isDirectory()))
		{
			return new Status(
				IStatus.OK,
				"com.torvevia.integration.rad.jsf.crviewer",
				IStatus.OK,
				"",
				null);
		}
		else
		{
			return new Status(
				IStatus.ERROR,
				"com.torvevia.integration.rad.jsf.crviewer",
				IStatus.OK,
				NLSResourceManager.browse_report_error_not_report,
				null);
		}
	}
}
