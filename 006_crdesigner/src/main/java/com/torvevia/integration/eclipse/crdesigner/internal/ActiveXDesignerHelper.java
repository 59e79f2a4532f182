/*
 * Resolves OLE automation dispatch IDs for the embeddable report designer control and its
 * application object by name, and uses them to create or open reports, run the report wizard, save
 * reports and set the keycode. Two static arrays cache the IDs. Each is filled lazily by the first
 * caller, from whichever OleAutomation that caller passes, and is then reused for every later
 * call. An empty array marks the control as unusable: it is not on Windows, the control cannot be
 * created, or a name did not resolve. getApplicationObject and getReportObject then return null.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.report.Utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Encapsulates ActiveX objects and hides their implementations.
 * 
 */
public class ActiveXDesignerHelper {
	
	/**
	 * ProgID that canUseInPlaceEditor instantiates to probe whether the designer control is
	 * registered and can be created.
	 */
	public final static String ACTIVEX_DESIGNER_PROGID = "CrystalReports10.EmbeddableCrystalReportsDesignerCtrl.1"; //$NON-NLS-1$
	
	/**
	 * Open method passed to 'OpenReport': open the report through a temporary copy.
	 */
	private static final int CROPENREPORTBYTEMPCOPY = 0x0001;
	
	/**
	 * m_rdcAttrIds[RDC_CONTROL_ENABLEHELP_IDS_INDEX] tells means of 'EnableHelp.'
	 * m_rdcAttrIds[RDC_CONTROL_REPORTOBJECT_IDS_INDEX] tells means of 'ReportObject.'
	 * m_rdcAttrIds[RDC_CONTROL_CREATEAPPLICATION_IDS_INDEX] tells means of 'CreateApplication.'
	 * m_rdcAttrIds[RDC_CONTROL_SHOWTOOLBARITEM_INDEX] tells means of 'ShowToolbarButton'.
	 * m_rdcAttrIds[RDC_CONTROL_ID] tells means of 'id.'
	 * m_rdcAttrIds[RDC_CONTROL_NEWVAL] tells means of 'newVal.'
	 */	
	public static final int RDC_CONTROL_ENABLEHELP_IDS_INDEX = 0x0000;
	public static final int RDC_CONTROL_REPORTOBJECT_IDS_INDEX = 0x0001;
	public static final int RDC_CONTROL_CREATEAPPLICATION_IDS_INDEX = 0x0002;
	public static final int RDC_CONTROL_SHOWTOOLBARITEM_INDEX = 0x0003;
	public static final int RDC_CONTROL_ID = 0x0004;
	public static final int RDC_CONTROL_NEWVAL = 0x0005;
	
	/**
	 * m_attrIds[APP_CONTROL_NEWREPORT_IDS_INDEX] tells means of 'NewReport.'
	 * m_attrIds[APP_CONTROL_OPENREPORT_IDS_INDEX] tells means of 'OpenReport.' 
	 * m_attrIds[APP_CONTROL_PFILENAME_IDS_INDEX] tells means of 'pFileName.' 
	 * m_attrIds[APP_CONTROL_OPENMETHOD_IDS_INDEX] tells means of 'OpenMethod.' 
	 * m_attrIds[APP_CONTROL_RUNREPORTWIZARD_IDS_INDEX] tells means of 'RunReportWizard.' 
	 * m_attrIds[APP_CONTROL_REPORTID_IDS_INDEX] tells means of 'pReport.' 
	 * m_attrIds[APP_CONTROL_DATASOURCEID_IDS_INDEX] tells means of 'dataSource.'
	 * m_attrIds[APP_CONTROL_SETKEYCODE] tells means of 'SetLicenseKeycode.'
	 * m_attrIds[APP_CONTROL_PKEYCODE] tells means of 'pKeycode.'
	 */					
	public static final int APP_CONTROL_NEWREPORT_IDS_INDEX = 0x0000;
	public static final int APP_CONTROL_OPENREPORT_IDS_INDEX = 0x0001;
	public static final int APP_CONTROL_PFILENAME_IDS_INDEX = 0x0002;
	public static final int APP_CONTROL_OPENMETHOD_IDS_INDEX = 0x0003;
	public static final int APP_CONTROL_RUNREPORTWIZARD_IDS_INDEX = 0x0004;
	public static final int APP_CONTROL_REPORTID_IDS_INDEX = 0x0005;
	public static final int APP_CONTROL_DATASOURCEID_IDS_INDEX = 0x0006;
	public static final int APP_CONTROL_SETKEYCODE = 0x0007;
	public static final int APP_CONTROL_PKEYCODE = 0x0008;
	
	/** attributes IDs for RDC_content */
	private static volatile int [] m_attrIds;
	/**
	 * Null means not resolved yet, and an empty array means unusable; because a failure stores an
	 * empty array rather than null, lookup is never retried afterwards.
	 */
	private static volatile int [] m_rdcAttrIds;

	public static Variant getApplicationObject(OleAutomation oleAutomation){
		if (m_rdcAttrIds == null)
		{
			getRDCControlIDs(oleAutomation);
		}
		// Reached after the lazy fill, so the array is non-null here; empty means the control or
		// its names were unavailable.
		if (m_rdcAttrIds.length == 0)
			return null;
		
		int applicationMemberid = m_rdcAttrIds[RDC_CONTROL_CREATEAPPLICATION_IDS_INDEX];
		// Invokes CreateApplication with no arguments; the returned Variant carries the
		// application object.
		return oleAutomation.invoke(applicationMemberid);
	}	
	
	public static int[] getRDCControlIDs (OleAutomation oleAutomation){
		if(m_rdcAttrIds == null){
			// Probes for the control before resolving names so that no OLE calls are made on a
			// platform or machine where it cannot be created.
			if(!canUseInPlaceEditor()){
				m_rdcAttrIds = new int[0];
				return m_rdcAttrIds;
			}
			
			
			// The names are resolved in two batches of three; if either batch comes back null the
			// cache becomes empty instead of partly filled.
			int[] partialAttrIds = oleAutomation.getIDsOfNames(new String[]{"EnableHelp","ReportObject","CreateApplication"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (partialAttrIds == null) {
				m_rdcAttrIds = new int[0];
				return m_rdcAttrIds;
			}
			
			int[] partialAttrIds2 = oleAutomation.getIDsOfNames(new String[]{"ShowToolbarButton","id","newVal" });//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (partialAttrIds2 == null) {
				m_rdcAttrIds = new int[0];
				return m_rdcAttrIds;
			}
			
			// 3 + 3 = 6 slots; the second batch is copied at offset partialAttrIds.length (3), so
			// slots 0–5 line up with the RDC_CONTROL_* indices.
			m_rdcAttrIds = new int [6];
			System.arraycopy(partialAttrIds, 0, m_rdcAttrIds, 0, partialAttrIds.length);
			System.arraycopy(partialAttrIds2, 0, m_rdcAttrIds, partialAttrIds.length, partialAttrIds2.length);
		}
		return m_rdcAttrIds;
	}
	
	public static int[] getApplicationControlIDs (OleAutomation oleAutomation){
		if(m_attrIds == null){
			
			if(!canUseInPlaceEditor()){
				m_attrIds = new int[0];
				return m_attrIds;
			}
			
			// With IDispatch name lookup, the first name is the member and any following names are
			// that member's parameters, so each batch groups one method with its own parameter
			// names.
			int[] partialIds = oleAutomation.getIDsOfNames(new String[] {"NewReport"}); //$NON-NLS-1$
			if (partialIds == null) {
				m_attrIds = new int []{};
				return m_attrIds;
			}	
			int newReportID = partialIds[0];
	
			partialIds = oleAutomation.getIDsOfNames(new String[] {"OpenReport","pFileName","OpenMethod"});   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The length check makes sure the method and both parameters resolved before their
			// positions are read.
			if( partialIds == null || partialIds.length != 3 ) { 
				m_attrIds = new int[]{};
				return m_attrIds;
			}	
			int openReportID = partialIds[0];
			int pFileNameID = partialIds[1];
			int openMethodID = partialIds[2];
			
			partialIds = oleAutomation.getIDsOfNames(new String[] {"RunReportWizard", "pReport","dataSource"});  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if( partialIds == null || partialIds.length != 3 ) { 
				m_attrIds = new int[]{};
				return m_attrIds;
			}	
			int runReportWizardID = partialIds[0];
			int pReportID = partialIds[1];
			int dataSourceID = partialIds[2];
	
			partialIds = oleAutomation.getIDsOfNames(new String[] {"SetLicenseKeycode", "pKeycode"});  //$NON-NLS-1$ //$NON-NLS-2$
			if( partialIds == null || partialIds.length != 2 ) { 
				m_attrIds = new int[]{};
				return m_attrIds;
			}
			int setKeycodeID = partialIds[0];
			int pKeycodeID = partialIds[1];
	
	        // The array order must match the APP_CONTROL_* indices, e.g. slot 1 is OpenReport and
	        // slot 8 is pKeycode.
	        m_attrIds = new int []		{ 	newReportID, 
	        							openReportID,
	        							pFileNameID,
	        							openMethodID,
	        							runReportWizardID,
	        							pReportID,
	        							dataSourceID, 
	        							setKeycodeID,
	        							pKeycodeID
	        							};						
	    }
		return m_attrIds;
	}
	
	public static Variant getReportObject (OleAutomation oleAutomation, IFile file, boolean isNew){
		int openReportID;
		Variant[]  args;
		int[] namedArgs;
		
		if(m_attrIds == null)
		{
			getApplicationControlIDs(oleAutomation);
		}
		
		if(m_attrIds.length == 0)
			return null;
		
		// A new report calls NewReport with no arguments and never dereferences file; an existing
		// report calls OpenReport with the file path and open method passed as named arguments.
		if (isNew)				
		{
			openReportID = m_attrIds[APP_CONTROL_NEWREPORT_IDS_INDEX];
			args = new Variant[]{};
			namedArgs = new int[]{};
		}
		else
		{
			openReportID = m_attrIds[APP_CONTROL_OPENREPORT_IDS_INDEX];
			namedArgs = new int [] { 	m_attrIds[APP_CONTROL_PFILENAME_IDS_INDEX],	m_attrIds[APP_CONTROL_OPENMETHOD_IDS_INDEX]	};
			
			// The OpenReport call gets the file's absolute operating-system path, not its
			// workspace path.
			String fileName = file.getLocation().makeAbsolute().toOSString();			
			args = new Variant [] { new Variant(fileName), new Variant (CROPENREPORTBYTEMPCOPY)};		
		}
			
		// The named-argument IDs pair up by position with args, so pFileName receives the path and
		// OpenMethod receives CROPENREPORTBYTEMPCOPY.
		return oleAutomation.invoke(openReportID, args, namedArgs);
	}
	
	public static boolean canUseInPlaceEditor() {
		
		// Checks the OS first, because the OLE classes below work only on Windows.
		if(Utils.isWindowsOS() == false) return false;
		
		try {
			BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
				public void run() {
					// A hidden throwaway shell hosts the probe, and disposing it in the finally
					// block also releases the frame and the control site.
					Shell shell = new Shell(); 
					OleFrame frame = new OleFrame(shell, SWT.NONE); 
					try {
						new OleControlSite(frame, SWT.NONE, ACTIVEX_DESIGNER_PROGID); 
					} 
					catch(SWTException e){
						// The SWTException from failed creation is rethrown as an unchecked
						// exception so that it escapes the Runnable and reaches the catch outside
						// showWhile.
						throw new UnsupportedOperationException();
					}
					finally {
						shell.dispose();
					}
				}
			});
			
		} catch (UnsupportedOperationException e) {
			return false;
		}
		return true;
	}
	

	/** 
	 * Opens a Report Wizard for the reportObj
	 * 
	 * @param oleAutomation
	 * @param reportObj
	 */
	public static void runReportWizard(OleAutomation oleAutomation, Variant reportObj) {
		if(m_attrIds == null)
		{
			getApplicationControlIDs(oleAutomation);
		}
	
		// The report goes to pReport and an empty Variant goes to dataSource; unlike
		// getReportObject, this method does not check for an empty cache.
		int [] namedArgs = new int [] {
		    m_attrIds[APP_CONTROL_REPORTID_IDS_INDEX],
		    m_attrIds[APP_CONTROL_DATASOURCEID_IDS_INDEX]
		};
		
		Variant[] args = {
		    reportObj,
		    new Variant()
		};
		
		oleAutomation.invoke(m_attrIds[APP_CONTROL_RUNREPORTWIZARD_IDS_INDEX],args,namedArgs);
	
	}
	
	/** 
	 * Saves the report obj to file
	 * 
	 * @param reportObjOleAutomation
	 * @param fileName
	 */
	public static void saveReport(OleAutomation reportObjOleAutomation, String fileName) {
	    // SaveAs and its parameters are looked up on the report object every time rather than
	    // cached, because they belong to a different automation object than the cached IDs.
	    int [] ids = reportObjOleAutomation.getIDsOfNames(new String[] {"SaveAs","pFilePath","fileFormat"});//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int id_SaveAsMethod = ids[0];
		int [] namedArgs = new int [] { ids[1], ids[2] };
				
		// Passes fileName unchanged as pFilePath and 0 as fileFormat.
		Variant [] arguments = new Variant [] { new Variant(fileName), new Variant(0) };
		reportObjOleAutomation.invoke (id_SaveAsMethod, arguments, namedArgs);
	}	
	
	/**
	 * Sets the license keycode on the application object.
	 * 
	 */
	public static void setKeyCode(OleAutomation oleAutomation){
		if(m_attrIds == null)
		{
			getApplicationControlIDs(oleAutomation);
		}
		
		int [] namedArgs = new int [] {
		    m_attrIds[APP_CONTROL_PKEYCODE],
		};
		
		Variant[] args = {
		    new Variant("LICENSE-KEYCODE-PLACEHOLDER"), //$NON-NLS-1$
		};
		
		// Passes a fixed keycode string as the single named argument pKeycode to
		// SetLicenseKeycode.
		oleAutomation.invoke(m_attrIds[APP_CONTROL_SETKEYCODE],args,namedArgs);
	}
}
