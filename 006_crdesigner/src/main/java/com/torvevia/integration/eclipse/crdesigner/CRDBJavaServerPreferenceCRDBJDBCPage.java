/*
 * Backs a preferences page that edits the JDBC and JNDI connection settings of the server INI file
 * through the plugin's shared preference store. The constructor binds the page to that store and
 * seeds per-key defaults from an INI file found under the integration home. The workbench then
 * calls init, which copies the current INI values into the same store. When the page contents are
 * built, createFieldEditors adds one editor per key and the editors load from the store, so the
 * values written in init are the ones shown. checkState clears the error message once every editor
 * is valid again.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRDBJavaServerINIFile;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;
import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CRDBJavaServerPreferenceCRDBJDBCPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/*
	 * name : CRDBJavaServerPreferenceCRDBJDBCPage
	 * purpose : constructor
	 * param : none
	 * return : none
	 */
	public CRDBJavaServerPreferenceCRDBJDBCPage() {

		// GRID lays out each field editor's label and control in aligned grid columns.
		super(GRID);

		// Every page here shares this single plugin store, so each key string must differ from the
		// keys of the other pages.
		setPreferenceStore(CrystalReportsDesignerPlugin.getInstance().getPreferenceStore());
		setDescription(ResourceManager.getString("crdb.preference.description"));
				
		// Runs after the store is set on the lines above, because it writes into that store. A
		// failure is reported inside the method, not thrown, so the page is still constructed.
		initializeDefaults();
	}

	/*
	 * name : initializeDefaults
	 * purpose : CRDB preference 파일에서 디폴트 값 셋팅
	 * param : none
	 * return : none
	 */	
	private void initializeDefaults() {

		// The same nine keys appear here, in init and in createFieldEditors, so a new setting
		// needs a line in all three places.
		try {
			// Read CRDB JDBC preferences from INI file
			WebSphereReportDesignerIDEAdaptor ideAdaptor = new WebSphereReportDesignerIDEAdaptor();
			// The integration home from the adaptor decides which INI file supplies the defaults.
			String integrationHome = ideAdaptor.getIntegrationHome();

			// Opens the INI file relative to the integration home. init instead uses the
			// no-argument constructor.
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile(integrationHome, true);
			// If loading throws, none of the defaults below are applied, and the catch reports the
			// error.
			iniConfig.load();

			// Get reference to the page's preference store
			IPreferenceStore preferenceStore = getPreferenceStore();

			// Use preference utility to store initial values into preference
			// store
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.CacheRowSetSize.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.GenericJDBCDriverBehavior.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JDBCDriverName.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JDBCURL.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JDBCUserName.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JNDIConnectionFactory.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JNDIInitContext.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JNDIURL.preference");
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.JNDIUserName.preference");
		}
		catch (Exception exception) {
			// The error goes to the plugin log and is also shown in a dialog under the adaptor's
			// dialog parent.
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), getClass().getName(), exception);
		}
	}

	/*
	 * name : createFieldEditors
	 * purpose : Creates the field editor
	 * param : none
	 * return : void
	 */
	public void createFieldEditors() {
		// The order of the addField calls sets the on-page order. It need not match the key order
		// in initializeDefaults or init.
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.IntegerFieldEditor("crdbJavaServer.CacheRowSetSize.preference", "CacheRowSetSize:", getFieldEditorParent()));
		
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JDBCURL.preference", "JDBCURL:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JNDIURL.preference", "JNDIURL:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JDBCUserName.preference", "JDBCUserName:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JDBCDriverName.preference", "JDBCDriverName:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JNDIUserName.preference", "JNDIUserName:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JNDIConnectionFactory.preference", "JNDIConnectionFactory:", getFieldEditorParent()));
		addField(new com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.StringFieldEditor("crdbJavaServer.JNDIInitContext.preference", "JNDIInitContext:", getFieldEditorParent()));

		// Shows one column of radio buttons. Each pair is a label and then the stored value, and
		// both are the same here, so the store holds DB2, SQLServer or Oracle.
		addField(new RadioGroupFieldEditor("crdbJavaServer.GenericJDBCDriverBehavior.preference", "GenericJDBCDriverBehavior:", 1, new String[][] {
			{"DB2","DB2"},
			{"SQLServer","SQLServer"},
			{"Oracle","Oracle"}
		}, getFieldEditorParent()));
		
		
	}

	/**
	 * The base check sets the page's validity from all field editors.
	 */
	public void checkState(){
		super.checkState();
		if (isValid())
		{
			// Runs only when every editor is valid, and removes any message left by an earlier
			// invalid entry. While an editor is still invalid, its message stays.
			setErrorMessage(null);
		}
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
			// Read CRDB JDBC preferences from INI file
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile();

			try 
			{
				// If loading fails, the store keeps the values it already holds, and the editors
				// later show those.
				iniConfig.load();

				// Get reference to the page's preference store
				IPreferenceStore preferenceStore = getPreferenceStore();

				// Each setting is looked up by a section and name derived from its key, with the
				// key's default value passed as the third argument.
				preferenceStore.setValue("crdbJavaServer.GenericJDBCDriverBehavior.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.GenericJDBCDriverBehavior.preference"), PreferenceUtilities.getName("crdbJavaServer.GenericJDBCDriverBehavior.preference"), PreferenceUtilities
				.getDefaultValue("crdbJavaServer.GenericJDBCDriverBehavior.preference")));

				preferenceStore.setValue("crdbJavaServer.JDBCDriverName.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JDBCDriverName.preference"), PreferenceUtilities.getName("crdbJavaServer.JDBCDriverName.preference"), PreferenceUtilities
				.getDefaultValue("crdbJavaServer.JDBCDriverName.preference")));

				preferenceStore.setValue("crdbJavaServer.JDBCURL.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JDBCURL.preference"), PreferenceUtilities.getName("crdbJavaServer.JDBCURL.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.JDBCURL.preference")));

				preferenceStore.setValue("crdbJavaServer.JDBCUserName.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JDBCUserName.preference"), PreferenceUtilities.getName("crdbJavaServer.JDBCUserName.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.JDBCUserName.preference")));

				preferenceStore.setValue("crdbJavaServer.JNDIConnectionFactory.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JNDIConnectionFactory.preference"), PreferenceUtilities.getName("crdbJavaServer.JNDIConnectionFactory.preference"), PreferenceUtilities
				.getDefaultValue("crdbJavaServer.JNDIConnectionFactory.preference")));

				preferenceStore.setValue("crdbJavaServer.JNDIInitContext.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JNDIInitContext.preference"), PreferenceUtilities.getName("crdbJavaServer.JNDIInitContext.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.JNDIInitContext.preference")));

				preferenceStore.setValue("crdbJavaServer.JNDIURL.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JNDIURL.preference"), PreferenceUtilities.getName("crdbJavaServer.JNDIURL.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.JNDIURL.preference")));

				preferenceStore.setValue("crdbJavaServer.JNDIUserName.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.JNDIUserName.preference"), PreferenceUtilities.getName("crdbJavaServer.JNDIUserName.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.JNDIUserName.preference")));

				// Read as a string like the others, then converted so that the integer editor
				// finds an int entry in the store.
				String cacheRowSet = iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.CacheRowSetSize.preference"), PreferenceUtilities.getName("crdbJavaServer.CacheRowSetSize.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.CacheRowSetSize.preference"));
				// For example, "500" is stored as int 500. An input of "", "12k" or a null string
				// makes Integer.parseInt throw NumberFormatException, which leads to the default
				// instead.
				try {
					// Store as integer; fall back to the default on parse failure
					int iCacheRowSet = Integer.parseInt(cacheRowSet);
					preferenceStore.setValue("crdbJavaServer.CacheRowSetSize.preference", iCacheRowSet);
				} 
				catch (NumberFormatException numberFormatException) {
					preferenceStore.setValue("crdbJavaServer.CacheRowSetSize.preference", PreferenceUtilities.getDefaultValue("crdbJavaServer.CacheRowSetSize.preference"));
				}
			}
			catch (Exception exception) {
				// Only logged, with no dialog, so an unreadable INI file does not stop the page
				// from opening.
				Tracer.logError(CrystalReportsDesignerPlugin.getInstance(), getClass().getName(), exception);
			}
		}
		catch (Exception exception) {
			// Logged and shown in a dialog, the same as the failure path in initializeDefaults.
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), getClass().getName(), exception);
		}

	}
}
