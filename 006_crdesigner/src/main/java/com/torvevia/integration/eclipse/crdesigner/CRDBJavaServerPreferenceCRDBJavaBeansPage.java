package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRDBJavaServerINIFile;
import com.torvevia.integration.eclipse.crdesigner.internal.EnvironClassPathEditor;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;
import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page with a single CLASSPATH editor for the CRDB JavaBeans classpath. Like the JDBC
 * and XML pages, it is seeded and loaded from the CRDB INI file.
 */
public class CRDBJavaServerPreferenceCRDBJavaBeansPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/*
	 * name : CRDBJavaServerPreferenceCRDBJavaBeansPage
	 * purpose : constructor
	 * param : none
	 * return : none
	 */
	public CRDBJavaServerPreferenceCRDBJavaBeansPage() {

		super(GRID);

		setPreferenceStore(CrystalReportsDesignerPlugin.getInstance().getPreferenceStore());
		setDescription(ResourceManager.getString("crdb.preference.description"));
		
		// Seeds the default before init and createFieldEditors run.
		initializeDefaults();
	}

	/*
	 * name : initializeDefaults
	 * purpose : CRDB preference 파일에서 디폴트 값 셋팅
	 * param : none
	 * return : none
	 */	
	private void initializeDefaults() {

		try {
			// Read CRDB JavaBeans preferences from INI file
			WebSphereReportDesignerIDEAdaptor ideAdaptor = new WebSphereReportDesignerIDEAdaptor();
			String integrationHome = ideAdaptor.getIntegrationHome();

			// Initialize default values from INI file
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile(integrationHome, true);
			iniConfig.load();

			// Get reference to the page's preference store
			IPreferenceStore preferenceStore = getPreferenceStore();

			// Use preference utility to store initial values into preference
			// store
			PreferenceUtilities.initializeDefaultValue(preferenceStore, iniConfig, "crdbJavaServer.javabeanclasspath.preference");

		}
		catch (Exception exception) {
			// A failure is logged and shown in a dialog, and the page is still built.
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
		// The key must match the one seeded in initializeDefaults and loaded in init.
		addField(new EnvironClassPathEditor("crdbJavaServer.javabeanclasspath.preference", "CLASSPATH:", "JavaBeansClassPath", getFieldEditorParent()));
	} // End createFieldEditors()

	public void init(IWorkbench workbench) {

		try {
			// Read CRDB JavaBeans preferences from INI file
			CRDBJavaServerINIFile iniConfig = new CRDBJavaServerINIFile();

			try 
			{
				// A load or read failure here is only logged, and the stored classpath keeps its
				// previous value.
				iniConfig.load();

				// Get reference to the page's preference store
				IPreferenceStore preferenceStore = getPreferenceStore();

				// Store INI file values into preference store
				preferenceStore.setValue("crdbJavaServer.javabeanclasspath.preference", iniConfig.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.javabeanclasspath.preference"), PreferenceUtilities.getName("crdbJavaServer.javabeanclasspath.preference"), PreferenceUtilities.getDefaultValue("crdbJavaServer.javabeanclasspath.preference")));

			}
			catch (Exception exception) {
				Tracer.logError(CrystalReportsDesignerPlugin.getInstance(), getClass().getName(), exception);
			}

		}
		catch (Exception exception) {
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), getClass().getName(), exception);
		}

	}
}
