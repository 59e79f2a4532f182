/*
 * Edits six CRDB Java server settings kept in an INI file: a path, a classpath, an IOR file
 * directory, and three integer values for the server timeout and JVM heap bounds. The constructor
 * attaches the plugin's preference store and seeds its defaults from the INI file under the
 * integration home. init then copies the file's current values into the store. The field editors
 * built in createFieldEditors load from and save to that store under the same six keys. Errors
 * while reading the file are logged rather than thrown, so the page still opens.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRDBJavaServerINIFile;
import com.torvevia.integration.eclipse.crdesigner.internal.EnvironClassPathEditor;
import com.torvevia.integration.eclipse.crdesigner.internal.EnvironDirectoryFieldEditor;
import com.torvevia.integration.eclipse.crdesigner.internal.EnvironPathEditor;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;
import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor.IntegerFieldEditor;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the CRDB Java server settings. The preference store is
 * set in the constructor, before the field editors are created.
 */

public class CRDBJavaServerPreferenceCommonPage
    extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public CRDBJavaServerPreferenceCommonPage() {
        super(GRID);

        // The store has to be attached before initializeDefaults runs, because that method seeds
        // defaults into whatever getPreferenceStore returns at that moment.
        setPreferenceStore(CrystalReportsDesignerPlugin.getInstance().getPreferenceStore());
        setDescription(ResourceManager.getString("crdb.preference.description"));
        initializeDefaults();
    }

    /**
     * Initializes default values for preference page values
     */
    private void initializeDefaults() {
        try {
            WebSphereReportDesignerIDEAdaptor adaptor = new WebSphereReportDesignerIDEAdaptor();
            // The file is located from the IDE adaptor's integration home and built with the
            // two-argument constructor, whereas init uses the no-argument one.
            final CRDBJavaServerINIFile file = new CRDBJavaServerINIFile(adaptor.getIntegrationHome(), true);
            file.load();
            IPreferenceStore store = getPreferenceStore();

            // Keys are seeded one after another; if any step throws, the keys after it keep
            // whatever defaults the store already held.
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.classpath.preference");
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.path.preference");
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.iofilelocation.preference");
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.javaservertimeout.preference");
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.jvmmaxheap.preference");
            PreferenceUtilities.initializeDefaultValue(store, file, "crdbJavaServer.jvmminheap.preference");
        }
        catch (Exception ex) {
            // The error is both logged and shown in a dialog, and the constructor still completes,
            // so the page can open with some or all defaults unseeded.
            Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(),
                this.getClass().getName(), ex);
        }
    }

    /**
     * Creates and structures field editors for display in a preference page
     */
    @Override
    public void createFieldEditors() {
        // These keys must match the six seeded in initializeDefaults and filled in init, or an
        // editor would load a value nothing has set. The PATH and CLASSPATH editors also receive
        // those names as a third argument.
        addField(new EnvironPathEditor
            ("crdbJavaServer.path.preference", "PATH:", "PATH", getFieldEditorParent()));
        addField(new EnvironClassPathEditor
            ("crdbJavaServer.classpath.preference", "CLASSPATH:", "CLASSPATH", getFieldEditorParent()));
        addField(new EnvironDirectoryFieldEditor
            ("crdbJavaServer.iofilelocation.preference", "IORFileLocation:", getFieldEditorParent()));
        // The three numeric settings use IntegerFieldEditor, which is why init stores them as ints
        // whenever the INI text parses.
        addField(new IntegerFieldEditor
            ("crdbJavaServer.javaservertimeout.preference", "JavaServerTimeout:", getFieldEditorParent()));
        addField(new IntegerFieldEditor
            ("crdbJavaServer.jvmmaxheap.preference", "JVMMaxHeap:", getFieldEditorParent()));
        addField(new IntegerFieldEditor
            ("crdbJavaServer.jvmminheap.preference", "JVMMinHeap:", getFieldEditorParent()));
    }

    /**
     * Checks the page state and clears the error message when the page is valid.
     */
    @Override
    public void checkState() {
        // super.checkState recomputes validity from the field editors; once every editor is valid,
        // any error message left from an earlier invalid entry is cleared.
        super.checkState();
        if (isValid()) {
            setErrorMessage(null);
        }
    }

    /**
     * Loads the current values from the .ini file into the preference store.
     */
    public void init(IWorkbench workbench) {
        // The outer catch covers creating the file object and shows a dialog. The inner catch
        // covers loading and copying values and only logs, so a failure there leaves the keys not
        // yet written with their earlier store values.
        try {
            /* Initialize IPreferenceStore from .ini file */
            CRDBJavaServerINIFile file = new CRDBJavaServerINIFile();

            try {
                file.load();

                IPreferenceStore store = getPreferenceStore();

                // Each value is looked up by the section and name that PreferenceUtilities maps
                // from the key, with the key's default passed as the third argument.
                store.setValue("crdbJavaServer.path.preference",
                    file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.path.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.path.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.path.preference")));

                store.setValue("crdbJavaServer.classpath.preference",
                    file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.classpath.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.classpath.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.classpath.preference")));

                store.setValue("crdbJavaServer.iofilelocation.preference",
                    file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.iofilelocation.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.iofilelocation.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.iofilelocation.preference")));

                String val = file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.javaservertimeout.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.javaservertimeout.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.javaservertimeout.preference"));
                try {
                    // Example: a timeout of "30" is stored as the int 30, while "30s", " 30" or a
                    // null value throws NumberFormatException and the key's default is stored
                    // instead.
                    int timeout = Integer.parseInt(val);

                    store.setValue("crdbJavaServer.javaservertimeout.preference", timeout);
                }
                catch (NumberFormatException ne) {
                    store.setValue("crdbJavaServer.javaservertimeout.preference",
                        PreferenceUtilities.getDefaultValue("crdbJavaServer.javaservertimeout.preference"));
                }

                // The max and min heap values follow the same parse-or-default pattern; nothing
                // here checks that the minimum is no larger than the maximum.
                val = file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.jvmmaxheap.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.jvmmaxheap.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.jvmmaxheap.preference"));
                try {
                    int maxHeap = Integer.parseInt(val);

                    store.setValue("crdbJavaServer.jvmmaxheap.preference", maxHeap);
                }
                catch (NumberFormatException ne) {
                    store.setValue("crdbJavaServer.jvmmaxheap.preference",
                        PreferenceUtilities.getDefaultValue("crdbJavaServer.jvmmaxheap.preference"));
                }

                val = file.getValue(PreferenceUtilities.getSectionName("crdbJavaServer.jvmminheap.preference"),
                    PreferenceUtilities.getName("crdbJavaServer.jvmminheap.preference"),
                    PreferenceUtilities.getDefaultValue("crdbJavaServer.jvmminheap.preference"));
                try {
                    int minHeap = Integer.parseInt(val);

                    store.setValue("crdbJavaServer.jvmminheap.preference", minHeap);
                }
                catch (NumberFormatException ne) {
                    store.setValue("crdbJavaServer.jvmminheap.preference",
                        PreferenceUtilities.getDefaultValue("crdbJavaServer.jvmminheap.preference"));
                }
            }
            catch (Exception ex) {
                Tracer.logError(CrystalReportsDesignerPlugin.getInstance(),
                    this.getClass().getName(), ex);
            }
        }
        catch (Exception ex) {
            Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(),
                this.getClass().getName(), ex);
        }
    }
}
