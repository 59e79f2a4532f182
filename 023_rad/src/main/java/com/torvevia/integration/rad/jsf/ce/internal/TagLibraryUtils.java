package com.torvevia.integration.rad.jsf.ce.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Contains utility methods for dealing with the Crystal Taglibs on the IDE side.
 */
public class TagLibraryUtils {
	
	/**
	 * Start counter when building unique name extension
	 */
	private static final int UNIQUE_NAME_START_COUNTER = 2;

	private TagLibraryUtils() {
		super();
	}

	/**
	 * Set the property to a value converted from the string according to the type of the property.
	 *  
	 * @param property
	 * @param value
	 */
	static public void setPropertyValue(Property property, String value) {

		// Boolean.valueOf yields false for anything but "true" in any case, including null.
		// Integer.valueOf throws NumberFormatException on non-numeric or null text.
		if (property.getType() == PropertyType.booleanType) {
			property.setCurrentValue(Boolean.valueOf(value));
		} else if (property.getType() == PropertyType.integerType) {
			property.setCurrentValue(Integer.valueOf(value));
		} else {
			property.setCurrentValue(value);
		}
	}

	public static String getPrefixForUri(XMLDocument doc, String uri) {

		TaglibPrefixUtil prefixUtil = TaglibPrefixUtil.getMapperUtil(doc);
				
		return prefixUtil.getPrefixForUri(uri);
	}



	
	/**
	 * Check to make sure the user has imported the Crystal Tag Libraries and offer to import
	 * them if they haven't yet.
	 * 
	 * @return true if everything is good, false if the user elected not to import the library
	 */
	public static boolean checkAndPromptCrystalLibraryInstall(WebSphereCEControlIDEAdaptor adaptor) {
		
		// Any failure, including a cancelled or failed import, ends in false and leaves the
		// feature ids unchanged.
		try {
		    IProject project = adaptor.getProject();
		    if (project == null) {
		        return false;
		    }
			String[] features = J2EEWebNatureRuntime.getRuntime(project).getFeatureIds();
			int oldFeatureIdIndex = -1;
			// A current id returns at once. An old id found first is remembered and stops the
			// scan, so entries after it are not examined.
			for (int i = 0; i < features.length; i++) {
				if (features[i].equals("com.torvevia.integration.jsf.enterprise")) {
					return true;
				}
                else if (features[i].equals("com.torvevia.integration.rad.jsf.ce.controls_10_0_0")) {
					oldFeatureIdIndex = i;
					break;
				} //else, do nothing, 'continue' to next one
			}
			// Replace the old feature id with the current one
			if (oldFeatureIdIndex > -1) {
				features[oldFeatureIdIndex] = "com.torvevia.integration.jsf.enterprise";
				// Upgrading in place keeps the array length, and no prompt or import takes place.
				J2EEWebNatureRuntime.getRuntime(project).setFeatureIds(features);
				return true;
			}
			
			Shell shell = WebSphereCEControlIDEAdaptor.getDialogParent();
			boolean confirmInstall = MessageDialog.openConfirm(shell, ResourceManager.getString("ce.taglib.need.import.title"), ResourceManager.getString("ce.taglib.need.import.message"));
			
			if(!confirmInstall){
				return false;
			}

			/**
			 * Import the taglib
			 */
			WebProjectInfo projectInfo = new WebProjectInfo();
			projectInfo.setProject(project);
			String[] featureIds = new String[1];

			featureIds[0] = "com.torvevia.integration.jsf.enterprise";

			projectInfo.setFeatureIds(featureIds);
					
			CrystalTaglibInstallOperation operation = new CrystalTaglibInstallOperation();
			operation.setWebProjectInfo(projectInfo);
			operation.setShell(shell);

			// Now perform the operation to import the taglib
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
			// Forked and cancelable. Cancelling makes run throw InterruptedException, which is
			// caught below, so the feature id is not recorded.
			pmd.run(true, true, operation);
			
			// Save the feature id in the project properties so that we
			// know the feature is imported.
			String[] newFeatures = new String[features.length + 1];
			System.arraycopy(features, 0, newFeatures, 0, features.length);
			newFeatures[features.length] = "com.torvevia.integration.jsf.enterprise";
			J2EEWebNatureRuntime.getRuntime(project).setFeatureIds(newFeatures);
		} catch (Exception e) {
			LogManager.getInstance().message(LogManager.LOG_LEVEL, TagLibraryUtils.class.getName(), e);
			return false;
		}

		return true;
	}


}
