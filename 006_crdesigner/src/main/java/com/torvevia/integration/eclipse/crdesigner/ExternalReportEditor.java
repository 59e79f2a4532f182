package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRWHelper;
import com.torvevia.integration.eclipse.crdesigner.internal.Constants;
import com.torvevia.integration.eclipse.crdesigner.internal.DisplayHelpContextAction;
import com.torvevia.integration.eclipse.crdesigner.internal.MonitorRunningCRWThread;
import com.torvevia.integration.eclipse.crdesigner.internal.Utils;

import java.text.DateFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;

/*
 * This editor is opened when the user opens an existing rpt file or creates a new rpt file.
 * CRW is launched from a separate thread; when CRW is closed, the editor is closed as well.
 */
public class ExternalReportEditor extends MultiPageEditorPart
{
	private IFile m_file;
	private IWorkbenchPage m_page;
	private boolean m_isNew;

	/**
	 * Returns whether the contents of this editor have changed since the last
	 * save operation.
	 */
	public boolean isDirty()
	{
		// Always false, because edits happen in the external designer. The workbench has nothing
		// to save, and doSave and doSaveAs throw if they are called.
		return false;
	}

	/**
	 * Returns whether the "save as" operation is supported by this editor.
	 * 
	 * @return true if "save as" is supported
	 */
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	public void doSave(IProgressMonitor monitor)
	{
		throw new UnsupportedOperationException();
	}

	public void doSaveAs()
	{
		throw new UnsupportedOperationException();
	}



	/**
	 * This implementation of the <code>IWorkbenchPart</code> method extends the
	 * superclass to ensure that the input is of the correct type
	 * (<code>IFileEditorInput</code>).
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException
	{		
		m_page = site.getPage();
		// This check must come before super.init and before the cast to IFileEditorInput below.
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException(Constants.RPT_EDITOR_ID);
		
		super.init(site, editorInput);

		try
		{
			// retrieve the file to open from editor input
			m_file = ((IFileEditorInput) editorInput).getFile();
			setPartName(m_file.getName());
			// Refreshes only the file itself, so exists() reflects the file system and not stale
			// workspace state.
			m_file.refreshLocal(IResource.DEPTH_ZERO, null);
			// If the file is missing, no monitor starts, and createPages shows a warning and
			// closes the editor.
			if (m_file.exists()) // file exists
			{
				// Read the flag before removeNewFile clears it below. It decides whether the
				// designer is launched with the new-report switch.
				m_isNew = CrystalReportsDesignerPlugin.getInstance().isFileNewlyCreated(m_file);
				String logString = "Report " + m_file.getName() + " opened using external editor";
				if (com.torvevia.integration.capabilities.logging.LogManager.getInstance()!=null && getClass() != null && getClass().getName() != null)
				{
				com.torvevia.integration.capabilities.logging.LogManager.getInstance().message(
						com.torvevia.integration.capabilities.logging.LogManager.TRACE_LEVEL,
						getClass().getName(), logString);
				}
				CrystalReportsDesignerPlugin.getInstance().removeNewFile(m_file);
				MonitorRunningCRWThread monitor = new MonitorRunningCRWThread(m_file, m_page, this, m_isNew);
				// Runs on its own thread because it blocks until the designer exits. It then
				// closes this editor.
				new Thread(monitor).start();
			}
		}
		catch (CoreException e)
		{
			throw new PartInitException(Constants.RPT_EDITOR_ID);
		}
	}

	/**
	 * Creates the pages of this multi-page editor.
	 */
	protected void createPages()
	{
		// isCRWInstalled starts a helper process and blocks until it exits. The runnable below
		// calls it again.
		if (m_file.exists() && CRWHelper.isCRWInstalled())
		{
			createExternalEditorPage();
		}
		else
		{
			// creates an empty editor page after the CRW warning is displayed.
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					if (!CRWHelper.isCRWInstalled())
					{
						// CRW is not installed
						if (!Utils.isWindowsOS())
						{
							displayWarningMessage(NLSResourceManager.ERRORS_CRW_NOT_SUPPORTED_TITLE,
									NLSResourceManager.ERRORS_CRW_NOT_SUPPORTED_MESSAGE);
						}
						else
						{
							displayWarningMessage(NLSResourceManager.ERRORS_CRW_NOT_INSTALLED_TITLE,
									NLSResourceManager.ERRORS_CRW_NOT_INSTALLED_MESSAGE);
						}
					}
					else
					{
						// file does not exist. Should not happen.
						displayWarningMessage(NLSResourceManager.ERRORS_DESIGNER_FILE_NOT_EXIST_TITLE,
								NLSResourceManager.bind(
										NLSResourceManager.ERRORS_DESIGNER_FILE_NOT_EXIST_MESSAGE, m_file
												.getName()));
					}
					// Closes without saving, whichever warning was shown.
					m_page.closeEditor(ExternalReportEditor.this, false);
				}
			});
			createEmptyEditorPage();
		}
	}

	private void createEmptyEditorPage()
	{
		Composite container = new Composite(getContainer(), SWT.NONE);

		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null && workbench.getHelpSystem() != null)
		{
			workbench.getHelpSystem().setHelp(container, DisplayHelpContextAction.HELP_CONTEXT_ID);
		}

		// Add the page to the multi-page editor.
		int index1 = addPage(container);
		setPageText(index1, NLSResourceManager.CRYSTALREPORT_NAME);
	}


	private void createExternalEditorPage()
	{
		Composite container = new Composite(getContainer(), SWT.NONE);

		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null && workbench.getHelpSystem() != null)
		{
			workbench.getHelpSystem().setHelp(container, DisplayHelpContextAction.HELP_CONTEXT_ID);
		}

		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setImage(CrystalReportsDesignerPlugin.getInstance().getImage("icons/NewReport.gif"));

		// Type
		StyledText styledText = new StyledText(container, SWT.NONE);
		StyleRange styleRange = new StyleRange();
		styleRange.start = 0;
		String styleText = NLSResourceManager.CRYSTALREPORT_NAME;
		styleRange.length = styleText.length();
		styleRange.fontStyle = SWT.BOLD;
		styledText.setText(styleText);
		styledText.setStyleRange(styleRange);
		styledText.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		styledText.setEditable(false);
		styledText.setEnabled(false);

		// File name
		label = new Label(container, SWT.NONE);
		label.setText(m_file.getName());

		// Size and date are read directly from the file system path, not from the workspace.
		java.io.File file = new java.io.File(m_file.getLocation().toOSString());

		// File size
		label = new Label(container, SWT.NONE);
		// Integer division happens before Math.round, so the size is truncated: 2047 bytes shows 1
		// KB, and anything under 1024 shows 0 KB.
		label.setText(NLSResourceManager.RPT_INFO_SIZE + " " + Math.round(file.length() / 1024) + " KB");

		// Modification date
		label = new Label(container, SWT.NONE);
		java.util.Date date = new java.util.Date(file.lastModified());
		// Long date style in the default locale. The time of day is not shown.
		label.setText(DateFormat.getDateInstance(DateFormat.LONG, java.util.Locale.getDefault()).format(date));

		// Add the page to the multi-page editor.
		int index1 = addPage(container);
		setPageText(index1, NLSResourceManager.CRYSTALREPORT_NAME);
	}

	private void displayWarningMessage(String title, String message)
	{
		MessageDialog.openWarning(getEditorSite().getShell(), title, message);
	}
}
