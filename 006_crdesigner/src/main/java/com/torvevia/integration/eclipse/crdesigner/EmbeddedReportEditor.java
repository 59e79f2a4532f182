/*
 * Hosts an ActiveX report designer control inside an Eclipse multi-page editor for a workspace
 * file, talking to it through SWT OLE automation. init records the file, its modification stamp
 * and whether it is new, and registers a part and shell listener; createPages then either builds
 * the OLE frame, control site, application and report objects and loads the report into the
 * control, or adds an empty page and closes the editor asynchronously. The control's change event
 * marks the editor dirty, and doSave or doSaveAs write the report through the helper and store the
 * file's new stamp. Whenever the part or shell is activated, the listener compares the file's
 * stamp with the stored one to catch deletion or outside edits, and when this editor closes it
 * releases every OLE object it holds.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.ActiveXDesignerHelper;
import com.torvevia.integration.eclipse.crdesigner.internal.DisplayHelpContextAction;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * This handles the multi-pane Eclipse editor viewing Crystal Reports
 */
public class EmbeddedReportEditor extends MultiPageEditorPart {
	
	// Event IDs from the RDC
	private static final int EVENT_CHANGED = 1;                   //Equivalent to 'Changed' event
	/**
	 * Like EVENT_CHANGED, these are event dispatch ids passed to addEventListener and
	 * removeEventListener, so they must match the control's own event numbering.
	 */
	private static final int EVENT_HELP = 2;                   //Equivalent to 'Help' event
	private static final int EVENT_REPORTSOURCE_REQUESTED = 4; // Equivalent to 'ReportSourceRequested' event
	private static final int CRTBSAVEREPORT = 5;
	
	// PROPERTIES
	
	private OleFrame m_frame;
	/**
	 * Created twice in createInPlaceEditorPage: the first instance is disposed right after the key
	 * code is set, and the second stays for the editor's life and carries the event listeners.
	 */
	private OleControlSite m_designerControlSite;
	
	/**
	 * Replaced on Save As and on reload after an outside edit; in each place, and in
	 * disposeActiveXInterfaces, its automation is disposed before the Variant itself.
	 */
	private Variant m_reportObject;
	private OleAutomation m_reportObjAutomation;
	
	/**
	 * Used to open report objects and run the wizard; it lives until the editor closes.
	 */
	private Variant m_applicationObject;
	private OleAutomation m_applicationAutomation;
	/**
	 * Automation on the control site, used to set control properties and invoke methods by the
	 * dispatch ids that getRDCControlIDs returns.
	 */
	private OleAutomation m_RDCAutomation;
	
	// UI stuff
	private IWorkbenchPage m_page;
	/**
	 * Kept as fields so the same instances can be removed again in disposeActiveXInterfaces.
	 */
	private ModifyListener m_modifyListener = new ModifyListener();
	private HelpListener m_helpListener = new HelpListener();
	private ReportSourceListener m_reportSourceListener = new ReportSourceListener();
	private DocumentChangeListener m_changeListener = new DocumentChangeListener();
	
	/**
	 * Set to null when the file is found deleted and the editor closes; detectDocumentChange and
	 * doSave check for null.
	 */
	private IFile m_file;
	/**
	 * Dirty flag, set by ModifyListener and cleared by saveReport and by a reload from disk.
	 */
	private boolean m_isChanged = false;
	/**
	 * True when the plugin reported the file as newly created; it makes createInPlaceEditorPage
	 * run the report wizard once, after which it is cleared.
	 */
	private boolean m_isNew;
	/**
	 * Workspace stamp taken at init, after each save and after a reload; detectDocumentChange
	 * compares the current stamp against it.
	 */
	private long m_modificationStamp;
	/**
	 * Set by saveReport and reset when Save As picks a new file, so isFileReadOnly probes each new
	 * location once.
	 */
	private boolean m_hasFileBeenSaved = false;
	/**
	 * Dispatch id of the control's report property, taken from index 1 of getRDCControlIDs so
	 * doSaveAs can attach a new report; it keeps its default 0 if that assignment is never
	 * reached.
	 */
	private int reportObjId;
    

	// END PROPERTIES

	
	public EmbeddedReportEditor() {
		super();
	}

	/**
	 * Backed only by m_isChanged, so the workbench asks to save only after the control has fired
	 * its change event.
	 */
	public boolean isDirty() {
		return m_isChanged;
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Falls back to Save As when there is no file or the write probe fails; otherwise writes the
	 * report to the file's absolute OS path.
	 */
	public void doSave(IProgressMonitor monitor) {
		if (m_file == null || isFileReadOnly()) {
			doSaveAs();
		} else {
			saveReport(m_file.getLocation().makeAbsolute().toOSString());
		}
	}

	/**
	 * A cancelled dialog changes nothing; a folder that is not accessible or a target that cannot
	 * be written shows an error and calls this method again to re-prompt.
	 */
	public void doSaveAs() {
		SaveAsDialog saveDialog = new SaveAsDialog(getContainer().getShell());
		if (m_file != null)
			saveDialog.setOriginalFile(m_file);
		saveDialog.open();
		if (saveDialog.getReturnCode() == SaveAsDialog.OK) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(saveDialog.getResult());
			if (file.getParent().isAccessible()) {
				m_file = file;
				// Cleared so isFileReadOnly probes the new location instead of trusting the
				// earlier save.
				m_hasFileBeenSaved = false;
				String filePath = m_file.getLocation().makeAbsolute().toOSString();
				if (isFileReadOnly()) {
					MessageDialog.openError(getContainer().getShell(),
						ResourceManager.getString("err.file.cannot.be.opened.for.writing.title"),
						ResourceManager.getString("err.file.cannot.be.opened.for.writing.message", new String[] {filePath}));
					doSaveAs();
					// Returns so that the outer call stops here once the nested Save As has
					// finished.
					return;
				}
				// The report is written to the new path before the old report object is released,
				// and the control is then reloaded from that file.
				saveReport(filePath);
				// Unset the old and set the new report
				if (m_reportObjAutomation != null) {
					m_reportObjAutomation.dispose();
					m_reportObjAutomation = null;
				}
				if (m_reportObject != null) {
					m_reportObject.dispose();
					m_reportObject = null;
				}
				m_reportObject = ActiveXDesignerHelper.getReportObject(m_applicationAutomation, m_file, m_isNew);
				if (m_reportObject == null) {
					Tracer.trace("com.torvevia.integration.eclipse.crdesigner", "report "+m_file.getName()+" is invalid", getClass());
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(getEditorSite().getShell(),
								ResourceManager.getString("err.report.invalid.title"),
								ResourceManager.getString("err.report.invalid.message"));
							m_page.closeEditor(EmbeddedReportEditor.this ,false);
						}
					});		
					// we still need to create the page to bypass MultiPageEditor.init()
					createEmptyEditorPage();
					return;
				} else {
					m_reportObjAutomation = m_reportObject.getAutomation();
					// Dispatch to make sure that the control is done creating
					// before we deal with the report
					while (Display.getDefault().readAndDispatch()) {}
					// Attach the new report
					m_RDCAutomation.setProperty(reportObjId, m_reportObject);
					
                     while (Display.getDefault().readAndDispatch()){};
					
	                // Reset the editor's input to the new path
					setInput(new FileEditorInput(m_file));
					// The part name, input and PROP_INPUT notice change together so the tab and
					// any input listeners show the new file.
					setPartName(m_file.getName());
					handlePropertyChange(IEditorPart.PROP_INPUT);
					try {
						// Depth 1 refreshes the parent folder and its direct children, so the
						// workspace sees the newly written file.
						m_file.getParent().refreshLocal(1, null);
					} catch (CoreException e) {
						Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
							getEditorSite().getShell(), getClass().getName(), e);
					}
				}
			} else {
				MessageDialog.openError(getContainer().getShell(),
					ResourceManager.getString("problem.during.save.as.title"),
					ResourceManager.getString("problem.during.save.as.message", new String[] {file.getParent().getFullPath().toString()}));
				doSaveAs();
			}
		}
	}

	/**
	 * m_page is captured before the input check because the asynchronous close paths rely on it.
	 * Inputs that are not file inputs are rejected before super.init. Listeners are registered and
	 * the new-file flag is read only when the file exists and the in-place editor can be used. The
	 * flag is removed from the plugin right after reading, so only the first open of a new file
	 * counts as new.
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		m_page = site.getPage();
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException("com.torvevia.integration.eclipse.crdesigner.RPTDocumentEditor");
		super.init(site, editorInput);
		try {
			m_file = ((IFileEditorInput) editorInput).getFile();
			setPartName(m_file.getName());
			// Refreshing before exists() lets a file created or deleted outside the workspace be
			// seen.
			m_file.refreshLocal(IResource.DEPTH_ZERO, null);
			if (m_file.exists()) {
				m_modificationStamp = m_file.getModificationStamp();
				if (ActiveXDesignerHelper.canUseInPlaceEditor()) {
					m_isNew = CrystalReportsDesignerPlugin.getInstance().isFileNewlyCreated(m_file);
					String traceMessage = "Report " + m_file.getName() + " opened using in-place editor";
					Tracer.trace("com.torvevia.integration.eclipse.crdesigner", traceMessage, this.getClass());
					CrystalReportsDesignerPlugin.getInstance().removeNewFile(m_file);
					getEditorSite().getPage().addPartListener(m_changeListener);
					getEditorSite().getShell().addShellListener(m_changeListener);
                }
			}
		} catch (CoreException e) {
			// A failed refresh is turned into PartInitException, so the editor does not open.
			throw new PartInitException("com.torvevia.integration.eclipse.crdesigner.RPTDocumentEditor");
		}
	}
	
	/**
	 * The warning and close are posted with asyncExec so they run after createPages returns, while
	 * an empty page is added now so the editor still has a page.
	 */
	protected void createPages() {
        //If the .rpt doesn't exist or the in-place designer can't be used, warn user.
        if (m_file.exists() && ActiveXDesignerHelper.canUseInPlaceEditor()) {
            createInPlaceEditorPage();
        } else {
    		Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					EmbeddedReportEditor editor = EmbeddedReportEditor.this;
					// The check is repeated inside the runnable only to choose which warning to
					// show; either way the editor is then closed without saving.
					if (!ActiveXDesignerHelper.canUseInPlaceEditor()) {
						editor.displayWarningMessage(ResourceManager.getString("err.CRW.not.installed.title"),
								 					  ResourceManager.getString("err.CRW.not.installed.message"));
					} else {
						editor.displayWarningMessage(ResourceManager.getString("err.designer.file.not.exist.title"),
												 ResourceManager.getString("err.designer.file.not.exist.message", new String[] {m_file.getName()}));
					}
					editor.m_page.closeEditor(editor, false);
				}
    		});
    		createEmptyEditorPage();
        }
	}

	/**
	 * The control is built twice: the first pass only sets the key code on the application object
	 * and then disposes everything, and the second pass builds the lasting control. Each step that
	 * talks to the control is followed by an event pump so the control has finished before the
	 * next step. The page is added only after the report is loaded, and the wizard runs last.
	 */
	private void createInPlaceEditorPage() {
		// Create an OLE frame
		m_frame = new OleFrame(getContainer(), SWT.NONE);
		// Create an OLE control in the frame
		m_designerControlSite = new OleControlSite(m_frame, SWT.NONE, "CrystalReports10.EmbeddableCrystalReportsDesignerCtrl.1");
		// Create Automation interface for the RDC
		m_RDCAutomation = new OleAutomation(m_designerControlSite);
		m_designerControlSite.doVerb(OLE.OLEIVERB_UIACTIVATE);    //opens designer
		
		//Let the designer finish loading before we proceed.
		while (Display.getDefault().readAndDispatch()){}
		//Get an Application Automation instance - this will be used to get a report object
		m_applicationObject = ActiveXDesignerHelper.getApplicationObject(m_RDCAutomation);
		m_applicationAutomation = m_applicationObject.getAutomation();    //Must call .dispose() when done.
		ActiveXDesignerHelper.setKeyCode(m_applicationAutomation);
		
		// Clean up vars not to be used anymore
		m_applicationAutomation.dispose();
		// Each Variant is disposed after the automation taken from it, and the control site before
		// the frame that holds it.
		m_applicationObject.dispose();
		m_designerControlSite.dispose();
		m_RDCAutomation.dispose();
		m_frame.dispose();
		
        //Open the designer again.
		
		// Create an OLE frame
		m_frame = new OleFrame(getContainer(), SWT.NONE);
		WorkbenchHelp.setHelp(m_frame, "com.torvevia.integration.eclipse.crdesigner.docroot");
		m_frame.setBounds(0, 0, 800, 600);
		// Create an OLE control in the frame
		m_designerControlSite = new OleControlSite(m_frame, SWT.NONE, "CrystalReports10.EmbeddableCrystalReportsDesignerCtrl.1");
		// Create Automation interface for the RDC
		m_RDCAutomation = new OleAutomation(m_designerControlSite);
		WorkbenchHelp.setHelp(m_designerControlSite, "com.torvevia.integration.eclipse.crdesigner.docroot");

		// The help key on the control posts DisplayHelpContextAction asynchronously instead of
		// showing help inside the listener.
		m_designerControlSite.addHelpListener(new org.eclipse.swt.events.HelpListener() {
			public void helpRequested(HelpEvent e) {
				Display.getDefault().asyncExec(new DisplayHelpContextAction());
			}
        });

		m_designerControlSite.doVerb(OLE.OLEIVERB_UIACTIVATE);    //opens designer

		//Let the designer finish loading before we proceed.
		while (Display.getDefault().readAndDispatch()){}
		
		//Get an Application Automation instance - this will be used to get a report object
		m_applicationObject = ActiveXDesignerHelper.getApplicationObject(m_RDCAutomation);
		m_applicationAutomation = m_applicationObject.getAutomation();    //Must call .dispose() when done.
		ActiveXDesignerHelper.setKeyCode(m_applicationAutomation);

		// Tab and Shift+Tab without Ctrl are cancelled with doit false, so the key stays with the
		// OLE control instead of moving focus out of it; Ctrl+Tab still traverses.
		m_designerControlSite.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail){
					case SWT.TRAVERSE_TAB_NEXT:	
					case SWT.TRAVERSE_TAB_PREVIOUS:	
						if ((e.stateMask & SWT.CTRL) == 0) {
							e.doit = false;
						}
						break;
				}
			}
		});
		
		m_reportObject = ActiveXDesignerHelper.getReportObject(m_applicationAutomation, m_file, m_isNew);
		// On an invalid report the error and close are posted for later, an empty page is added,
		// and the method returns before any event listener is added or property is set.
		if (m_reportObject == null) {
			Tracer.trace("com.torvevia.integration.eclipse.crdesigner", "report "+m_file.getName()+" is invalid", getClass());
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(getEditorSite().getShell(),
						ResourceManager.getString("err.report.invalid.title"),
						ResourceManager.getString("err.report.invalid.message"));
					m_page.closeEditor(EmbeddedReportEditor.this ,false);
				}
			});
			// we still need to create the page to bypass MultiPageEditor.init()
			createEmptyEditorPage();
			return;
		} else {
			m_reportObjAutomation = m_reportObject.getAutomation();    //Must call .dispose() when done.
		}

		// Dispatch to make sure that the control is done creating
		// before we deal with the report
		while (Display.getDefault().readAndDispatch()) {}

		// Add listeners for RDC events
		m_designerControlSite.addEventListener(EVENT_CHANGED, m_modifyListener);
		// Dispatch to make sure that the listener has been added
		while (Display.getDefault().readAndDispatch()) {}

		// Registered even though ReportSourceListener ignores the event; all three are removed
		// again in disposeActiveXInterfaces.
		m_designerControlSite.addEventListener(EVENT_REPORTSOURCE_REQUESTED, m_reportSourceListener);
		// Dispatch to make sure that the listener has been added
		while (Display.getDefault().readAndDispatch()) {}
		
		m_designerControlSite.addEventListener(EVENT_HELP, m_helpListener);
		// Dispatch to make sure that the listener has been added
		while (Display.getDefault().readAndDispatch()) {}
		
		// set RDC properties and hide toolbar
		int[] attrIDs = ActiveXDesignerHelper.getRDCControlIDs(m_RDCAutomation);
		// Indexes 0, 1, 3, 4 and 5 of the returned ids are read here; index 2 is not used.
		if (attrIDs.length > 0) {
			int enableHelpId = attrIDs[0];
			// Stored in a field so doSaveAs can attach a later report to the control.
			reportObjId = attrIDs[1];
			int kAttrDispid = attrIDs[3];
			int kGrbitId = attrIDs[4];
			int kGrbitVal = attrIDs[5];
			// Set AllowEnableHelp
			m_RDCAutomation.setProperty(enableHelpId, new Variant(false));
			// Dispatch to make sure that the property has been set
			while (Display.getDefault().readAndDispatch()) {}
			// Populate the RDC with the report
			m_RDCAutomation.setProperty(reportObjId, m_reportObject);
			// Dispatch to make sure that the report object has been loaded into
			// the report designer
			while (Display.getDefault().readAndDispatch()) {}
			// Hide Toolbar
			int[] names = {kGrbitId, kGrbitVal};
			// With named arguments, names and args are paired by position: args[0] goes with the
			// id kGrbitId and args[1] with the value id kGrbitVal.
			Variant[] args = new Variant[2];
			args[0] = new Variant(5);
			args[1] = new Variant(false);
			m_RDCAutomation.invoke(kAttrDispid, args, names);
		}
		// The lasting frame becomes the single editor page.
		int index = addPage(m_frame);
		setPageText(index, ResourceManager.getString("crystalreport.name"));
		
		// Cleared after the wizard so later opens of this file, such as after Save As, treat it as
		// an existing report.
		if (m_isNew) {
			ActiveXDesignerHelper.runReportWizard(m_applicationAutomation, m_reportObject);
			m_isNew = false;
		}
	}

	/**
	 * Fallback page used when no report can be shown; it has the same help context and page title
	 * as the designer page.
	 */
	private void createEmptyEditorPage() {
		Composite composite = new Composite(getContainer(), SWT.NONE);
		WorkbenchHelp.setHelp(composite, "com.torvevia.integration.eclipse.crdesigner.docroot");
		int index = addPage(composite);
		setPageText(index, ResourceManager.getString("crystalreport.name"));
	}
	
	/**
	 * Called from partClosed for this editor. Part and shell listeners go first; event listeners
	 * are removed only while the site is still alive, with an event pump after each. OLE objects
	 * are released from the report inward to the frame, and each field is set to null, so a second
	 * call skips the disposals.
	 */
	private void disposeActiveXInterfaces() {
		getEditorSite().getPage().removePartListener(m_changeListener);
		getEditorSite().getShell().removeShellListener(m_changeListener);
		if (m_designerControlSite != null && !m_designerControlSite.isDisposed()) {
			m_designerControlSite.removeEventListener(EVENT_CHANGED, m_modifyListener);
			while (Display.getDefault().readAndDispatch()) {}
			m_designerControlSite.removeEventListener(EVENT_REPORTSOURCE_REQUESTED, m_reportSourceListener);
			while (Display.getDefault().readAndDispatch()) {}
			m_designerControlSite.removeEventListener(EVENT_HELP, m_helpListener);
			while (Display.getDefault().readAndDispatch()) {}
		}
		
		if (m_reportObjAutomation != null) {
			m_reportObjAutomation.dispose();
			m_reportObjAutomation = null;
		}
		
		if (m_reportObject != null) {
			m_reportObject.dispose();
			m_reportObject = null;
		}
		
		if (m_applicationAutomation != null) {
			m_applicationAutomation.dispose();
			m_applicationAutomation = null;
		}
		
		if (m_applicationObject != null) {
			m_applicationObject.dispose();
			m_applicationObject = null;
		}
		
		if (m_RDCAutomation != null) {
			m_RDCAutomation.dispose();
			m_RDCAutomation = null;
		}
		
		if (m_designerControlSite != null) {
			m_designerControlSite.dispose();
			m_designerControlSite = null;
		}
		
		if (m_frame != null) {
			m_frame.dispose();
			m_frame = null;
		}

		Tracer.trace("com.torvevia.integration.eclipse.crdesigner", "Report closed.", getClass());
	}

    /**
     * Does nothing when no report object is loaded, as on the empty page. After writing, it clears
     * the dirty flag and stores the file's new stamp so detectDocumentChange does not take this
     * editor's own write for an outside edit.
     */
    private void saveReport(String filePath) {
    	if(m_reportObject != null){
    		ActiveXDesignerHelper.saveReport(m_reportObjAutomation, filePath);
			m_hasFileBeenSaved = true;
			m_isChanged = false;
			handlePropertyChange(IEditorPart.PROP_DIRTY);
			try {
				m_file.refreshLocal(IResource.DEPTH_ZERO, null);
				m_modificationStamp = m_file.getModificationStamp();
			} catch (CoreException e) {
				Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
					getEditorSite().getShell(), getClass().getName(), e);
			}
    	}
	}
    
    /**
     * Shows the warning on the editor site's shell.
     */
    private void displayWarningMessage(String title, String message) {
		MessageDialog.openWarning(getEditorSite().getShell(), 
								  title, 
								  message);	
	}
    
    /**
     * Checks in order: a file this editor already saved counts as writable, a workspace read-only
     * attribute counts as read-only, and otherwise the path is probed by opening it for append.
     */
    private boolean isFileReadOnly() {
		// A file this editor has already saved is treated as writable
    	if (m_hasFileBeenSaved)
    		return false;
			
		if (m_file.isReadOnly()) 
			return true;
		
		File file = m_file.getLocation().makeAbsolute().toFile();
		try {
			// Opening a FileWriter in append mode leaves the file's contents as they are; both
			// callers write the report to this path right after a false result.
			FileWriter writer = new FileWriter(file, true);
			writer.close();
			return false;
		} catch(IOException e) {
			// Any IOException from the probe, such as a locked file or missing permission, is
			// reported as read-only.
			return true;
		}
	}

	/**
	 * Each change event marks the editor dirty and fires PROP_DIRTY; the event's arguments are not
	 * read.
	 */
	private class ModifyListener implements OleListener {
        public void handleEvent(OleEvent event) {
        	m_isChanged = true;
        	handlePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

	private class HelpListener implements OleListener {
        public void handleEvent(OleEvent event) {	
        	Variant[] args = event.arguments;
            // Help events with no arguments are ignored.
            if (args != null && args.length > 0) {
	            // The context id is the plugin id plus the first argument with dots made
	            // underscores, e.g. "a.b" gives
	            // "com.torvevia.integration.eclipse.crdesigner.a_b".
	            String helpContextId = "com.torvevia.integration.eclipse.crdesigner" + "."
	            	+ args[0].getString().replace('.', '_');
	            Tracer.trace("com.torvevia.integration.eclipse.crdesigner", "Launching help for embedded designer: " + helpContextId, getClass());
				WorkbenchHelp.displayHelp(helpContextId);
			}
	    }
    }
	
	/**
	 * Registered for the report-source event but takes no action on it.
	 */
	private class ReportSourceListener implements OleListener {
        public void handleEvent(OleEvent event) {
        	//Do nothing
        }
    }
	
	/**
	 * Listens both to workbench parts and to the workbench shell, so returning to this editor or
	 * to the Eclipse window triggers a stamp check; it is registered only when init found the file
	 * and could use the in-place editor.
	 */
	class DocumentChangeListener extends ShellAdapter implements IPartListener {
		/**
		 * Guards against nested checks while a dialog opened in detectDocumentChange is showing,
		 * since closing that dialog can activate the shell again.
		 */
		private boolean m_isHandling;
		
		public void partActivated(IWorkbenchPart part){
			detectDocumentChange();
		}
		
		public void shellActivated(ShellEvent e){
			detectDocumentChange();
			// Calls the adapter's default handling after the stamp check.
			super.shellActivated(e);
		}
		
		public void partBroughtToTop(IWorkbenchPart part){
		}
		
		public void partClosed(IWorkbenchPart part){
			// Reacts only when this editor closes, even though the listener sees every part on the
			// page.
			if (part == EmbeddedReportEditor.this)
				disposeActiveXInterfaces();
		}
		
		public void partDeactivated(IWorkbenchPart part){
		}
		
		public void partOpened(IWorkbenchPart part){
		}
		
		/**
		 * A stamp of -1 after refresh means the file no longer exists. With unsaved changes the
		 * user picks Save As (button 0) or close; any other result, dismissing the dialog
		 * included, clears m_file and closes. With no unsaved changes the editor closes silently.
		 * A different stamp asks whether to overwrite (button 0, doSave writes the editor's copy)
		 * or discard (button 1, reload from disk); if the dialog is dismissed the stored stamp
		 * stays old, so the prompt returns on the next activation.
		 */
		private void detectDocumentChange(){
			if (!m_isHandling && m_file != null) {
				m_isHandling = true;
				try {
					m_file.refreshLocal(IResource.DEPTH_ZERO, null);
					if (m_file.getModificationStamp() == -1L) {
						if (m_isChanged) {
							MessageDialog shouldSaveDialog = new MessageDialog(getSite().getShell(),
								ResourceManager.getString("warnings.report.deleted.title"), null,
								ResourceManager.getString("warnings.report.deleted.message", new String[] {m_file.getName()}),
								MessageDialog.WARNING, new String[] {
								ResourceManager.getString("warnings.report.deleted.save"),
								ResourceManager.getString("warnings.report.deleted.close")}, 0);
							int result = shouldSaveDialog.open();
							if(result == 0)
								doSaveAs();
							else {
								// Clearing m_file makes later activations skip the check until the
								// editor is gone.
								m_file = null;
								m_page.closeEditor(EmbeddedReportEditor.this, false);
							}
						} else {
							m_file = null;
							m_page.closeEditor(EmbeddedReportEditor.this, false);
						}
					} else if (m_file.getModificationStamp() != m_modificationStamp) {
						MessageDialog shouldSaveDialog = new MessageDialog(getSite().getShell(),
							ResourceManager.getString("warnings.report.modified.title"), null,
							ResourceManager.getString("warnings.report.modified.message", new String[] {m_file.getName()}),
							MessageDialog.WARNING, new String[] {
							ResourceManager.getString("warnings.report.modified.overwrite"),
							ResourceManager.getString("warnings.report.modified.discard")}, 0);
						int result = shouldSaveDialog.open();
						// Only button 1 reloads; button 0 saves over the outside edit instead.
						boolean shouldReload = result == 1;
						if(result == 0)
							doSave(null);
						if (shouldReload) {	
							// Release the old report before reopening the new one
							if (m_reportObjAutomation != null) {
								m_reportObjAutomation.dispose();
								m_reportObjAutomation = null;
							}
							if (m_reportObject != null) {
								m_reportObject.dispose();
								m_reportObject = null;
							}
							// Reopen the new report
							m_reportObject = ActiveXDesignerHelper.getReportObject(m_applicationAutomation, m_file, false);
							if (m_reportObject != null)
								m_reportObjAutomation = m_reportObject.getAutomation();
							// Attach the new report
							int[] attrIDs = ActiveXDesignerHelper.getRDCControlIDs(m_RDCAutomation);
							if (attrIDs.length > 0) {
								int reportObjId = attrIDs[1];
								m_RDCAutomation.setProperty(reportObjId, m_reportObject);
								// Dispatch to make sure that the new report has
								// been attached
								while (Display.getDefault().readAndDispatch()) {}
							}
							// Storing the reloaded stamp keeps the same outside edit from being
							// reported again.
							m_modificationStamp = m_file.getModificationStamp();
							m_isChanged = false;
							firePropertyChange(IEditorPart.PROP_DIRTY);
						}
					}
				} catch (CoreException e) {
					Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
						getEditorSite().getShell(), getClass().getName(), e);
				} finally {
					// Reset in finally so a failed refresh does not leave further checks blocked.
					m_isHandling = false;
				}
			}
		}
	}
}
