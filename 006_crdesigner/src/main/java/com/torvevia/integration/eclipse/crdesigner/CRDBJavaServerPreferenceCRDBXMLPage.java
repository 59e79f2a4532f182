/*
 * Backs a preferences page for the XML data source settings of the server INI file, stored in the
 * plugin's shared preference store. These are two integer sizes, local and HTTP locations for the
 * XML and the schema, and a temp-file flag. The constructor seeds per-key defaults from the INI
 * file under the integration home. The workbench's call to init then copies the current INI values
 * into the store, parsing the integers and converting the flag to a boolean. The editors added in
 * createFieldEditors load from the store when the page is built, and checkState clears a stale
 * error message once all of them are valid.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRDBJavaServerINIFile;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;
import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CRDBJavaServerPreferenceCRDBXMLPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage 
{
	/*
	 * name : CRDBJavaServerPreferenceCRDBXMLPage
	 * purpose : constructor
	 * param : none
	 * return : none
	 */
	public CRDBJavaServerPreferenceCRDBXMLPage() {

		// GRID lays out each field editor's label and control in aligned grid columns.
		super(GRID);

		// This is the same plugin store the JDBC and JavaBeans pages write to, so the keys used
		// here must not collide with theirs.
		setPreferenceStore(CrystalReportsDesignerPlugin.getInstance().getPreferenceStore());
		setDescription(ResourceManager.getString("crdb.preference.description"));
		// Must follow setPreferenceStore, because it writes defaults into that store.
		initializeDefaults();
	}

	/*
	 * name : initializeDefaults
	 * purpose : CRDB preference 파일에서 디폴트 값 셋팅
	 * param : none
	 * return : none
	 */
	private void initializeDefaults() {

		// Seven keys are seeded here, matching the seven editors and the seven values written in
		// init.
		try 
		{

			// Read CRDB XML preferences from INI file
			WebSphereReportDesignerIDEAdaptor ideAdaptor = new WebSphereReportDesignerIDEAdaptor();
			// The integration home from the adaptor decides which INI file supplies these
			// defaults.
			String integrationHome = ideAdaptor.getIntegrationHome();

			// Opens the INI file relative to the integration home, unlike init, which uses the
			// no-argument constructor.
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile(integrationHome, true);
			// If loading throws, no default below is applied, and the catch reports the error.
			iniConfig.load();

			// Get reference to the page's preference store
			IPreferenceStore preferenceStore = getPreferenceStore();

			// Use preference utility to store initial values into preference
			// store
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.prereadnbyte.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.xmllocalurl.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.xmlhttpurl.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.schemalocalurl.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.schemahttpurl.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.usetemp.preference");
			// This key differs from the JDBC page's cache row set key, so the two pages keep
			// separate sizes in the shared store.
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.xml.cacherowsetsize.preference");
		}
		catch (Exception exception) {
			// The error is logged and also shown in a dialog, and the constructor carries on.
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), getClass().getName(), exception);
		}
	}

	public void checkState(){
		// The base check sets the page's validity from all seven field editors.
		super.checkState();
		if (isValid())
		{
			// Runs only when every editor is valid, and removes a message left by an earlier
			// invalid entry.
			setErrorMessage(null);
		}
	}
	
	/*
	 * name : createFieldEditors
	 * purpose : Creates the field editor
	 * param : none
	 * return : void
	 */	
	public void createFieldEditors() {
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.IntegerFieldEditor("crdbJavaServer.prereadnbyte.preference", "PREREADNBYTE:", getFieldEditorParent()));

		// Uses the same label as the JDBC page but a separate key.
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.IntegerFieldEditor("crdbJavaServer.xml.cacherowsetsize.preference", "CacheRowSetSize:", getFieldEditorParent()));

		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.xmllocalurl.preference", "XMLLOCALURL:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.schemalocalurl.preference", "SCHEMALOCALURL:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.xmlhttpurl.preference", "XMLHTTPURL:", getFieldEditorParent()));
		// This StringFieldEditor is the one imported from the tempFieldEditor package, the same
		// type as the fully qualified editors above it.
		addField(new StringFieldEditor("crdbJavaServer.schemahttpurl.preference", "SCHEMAXMLHTTPURL:", getFieldEditorParent()));
		// Edits a boolean entry, matching the boolean that init writes for this key.
		addField(new BooleanFieldEditor("crdbJavaServer.usetemp.preference", "USETEMPFILE:", getFieldEditorParent()));		
	}

	/*
	 * name : init
	 * purpose : initial data
	 * param : workbench
	 * return : void
	 */
	public void init(IWorkbench workbench) {

		// The only statement outside the inner try is the creation of the INI file object. The
		// outer catch therefore sees only that failure, and shows it to the user as well as
		// logging it.
		try {
			// Read CRDB XML preferences from INI file
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile();

			try 
			{
				// If loading fails, the store keeps its current values, and the editors show
				// those.
				iniConfig.load();

				// Get reference to the page's preference store
				IPreferenceStore preferenceStore = getPreferenceStore();

				// Store INI file values into preference store
				preferenceStore.setValue("crdbJavaServer.xmllocalurl.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.xmllocalurl.preference"), PreferenceUtilities.getName("crdbJavaServer.xmllocalurl.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.xmllocalurl.preference")));

				preferenceStore.setValue("crdbJavaServer.schemalocalurl.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.schemalocalurl.preference"), PreferenceUtilities.getName("crdbJavaServer.schemalocalurl.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.schemalocalurl.preference")));

				preferenceStore.setValue("crdbJavaServer.xmlhttpurl.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.xmlhttpurl.preference"), PreferenceUtilities.getName("crdbJavaServer.xmlhttpurl.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.xmlhttpurl.preference")));

				// Read as a string, then parsed. For example, "4096" is stored as int 4096, while
				// "abc" or a null string throws NumberFormatException and the default is stored
				// instead.
				String sPrereadnbyte = iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.prereadnbyte.preference"), PreferenceUtilities.getName("crdbJavaServer.prereadnbyte.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.prereadnbyte.preference"));
				try
				{
					int iPrereadnbyte = Integer.parseInt(sPrereadnbyte);
					preferenceStore.setValue("crdbJavaServer.prereadnbyte.preference", iPrereadnbyte);
				}
				catch (NumberFormatException numberFormatException)
				{
					preferenceStore.setValue("crdbJavaServer.prereadnbyte.preference", 
							PreferenceUtilities.getDefaultValue("crdbJavaServer.prereadnbyte.preference"));
				}

				// The same string variable is reused for the cache row set size, which is parsed
				// and stored the same way under its own key.
				sPrereadnbyte = iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.xml.cacherowsetsize.preference"), PreferenceUtilities.getName("crdbJavaServer.xml.cacherowsetsize.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.xml.cacherowsetsize.preference"));
				try
				{
					int iPrereadnbyte = Integer.parseInt(sPrereadnbyte);
					preferenceStore.setValue("crdbJavaServer.xml.cacherowsetsize.preference", iPrereadnbyte);
				}
				catch (NumberFormatException numberFormatException)
				{
					preferenceStore.setValue("crdbJavaServer.xml.cacherowsetsize.preference", 
							PreferenceUtilities.getDefaultValue("crdbJavaServer.xml.cacherowsetsize.preference"));
				}
				
				preferenceStore.setValue("crdbJavaServer.schemahttpurl.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.schemahttpurl.preference"), PreferenceUtilities.getName("crdbJavaServer.schemahttpurl.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.schemahttpurl.preference")));
				// Read as a string and converted on the next line.
				String useTempFile = iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.usetemp.preference"), PreferenceUtilities.getName("crdbJavaServer.usetemp.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.usetemp.preference"));				
				// Boolean.valueOf returns true only for "true" in any letter case. So "TRUE" gives
				// true, while "yes", "1" or null give false and turn the flag off.
				preferenceStore.setValue("crdbJavaServer.usetemp.preference", Boolean.valueOf(useTempFile).booleanValue());				
			}
			catch (Exception exception) {
				// Only logged, so a bad INI file does not stop the page from opening.
				Tracer.logError(CrystalReportsDesignerPlugin.getInstance(), getClass().getName(), exception);
			}

		}
		catch (Exception exception) {
			// Logged and shown in a dialog, the same as the failure path in initializeDefaults.
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), getClass().getName(), exception);
		}

	}
}
