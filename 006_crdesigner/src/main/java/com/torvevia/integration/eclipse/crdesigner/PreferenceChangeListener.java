/*
 * Copies each changed preference into an INI file: the file is loaded, the value is written under
 * a section and key derived from the property name, and the file is saved. Any exception is passed
 * to Tracer.logAndDisplayError.
 */
package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.crdesigner.internal.CRDBJavaServerINIFile;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;
import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class PreferenceChangeListener implements IPropertyChangeListener
{

	public void propertyChange(PropertyChangeEvent event)
	{
		try
		{
			CRDBJavaServerINIFile iniFile = new CRDBJavaServerINIFile();
            iniFile.load();
            // A null new value makes toString throw, which the catch below reports.
            iniFile.setValue(PreferenceUtilities.getSectionName(event.getProperty()), PreferenceUtilities.getName(event.getProperty()), event.getNewValue().toString());
            iniFile.save();
		}
		catch(Exception e)
		{
			Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),
                    WebSphereReportDesignerIDEAdaptor.getDialogParent(),
                    getClass().getName(),
                    e);
		}
	}

}
