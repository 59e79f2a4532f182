package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.ExternalReportEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;

/*
 * This class launches CRW executable and blocks until CRW is exited.  Then it closes the editor.
 */
public class MonitorRunningCRWThread implements Runnable
{
	private IFile m_file;
	private ExternalReportEditor m_editor;
	private IWorkbenchPage m_page;
	private boolean m_isNew;

	public MonitorRunningCRWThread(IFile file, IWorkbenchPage page, ExternalReportEditor editor, boolean isNew)
	{
		m_file = file;
		m_page = page;
		m_isNew = isNew;
		m_editor = editor;
	}

	public void run()
	{
		try
		{
			if (CRWHelper.isCRWInstalled())
			{
				// Blocks until the helper, started with -wait, exits when the designer closes. A
				// null process throws here, and that is caught below.
				CRWHelper.getWaitingLaunchCRWProcess(m_file.getLocation().toOSString(), m_isNew).waitFor();
				// Refreshes the file and its children so the workspace sees the designer's
				// changes.
				m_file.refreshLocal(IResource.DEPTH_ONE, null);
			}
		}
		catch (Exception e)
		{
			// any failure still closes the editor below
		}
		if (m_page != null)
		{
			// closeEditor must run on the UI thread, so it is posted with asyncExec.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					m_page.closeEditor(m_editor, false);
				}
			});
		}
	}
}
