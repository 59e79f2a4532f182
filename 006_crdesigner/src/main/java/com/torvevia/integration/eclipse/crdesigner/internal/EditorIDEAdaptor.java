/*
 * Returns the plugin bundle's root directory as an absolute filesystem path ending with a
 * separator. It returns null after logging and showing an error when the bundle has no root entry,
 * and null without a message when resolving the URL throws IOException.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

public class EditorIDEAdaptor extends WebSphereReportDesignerIDEAdaptor {
	
	public String getIntegrationHome(){
		
		URL pathToHome;
		try {
			pathToHome = CrystalReportsDesignerPlugin.getInstance().getBundle().getEntry("/");
			if (pathToHome==null) {
				Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(),getDialogParent(), this.getClass().getName(),ResourceManager.getString("missing.integration.home.title"),ResourceManager.getString("missing.integration.home.message"), new Exception(ResourceManager.getString("missing.integration.home.message")));
				return null;
			}
			// Platform.resolve turns the bundle-relative URL into a local file URL, so its path
			// can be used as a File.
			String integrationHome = new File(Platform.resolve(pathToHome).getPath()).getAbsolutePath();
			if (!integrationHome.endsWith(File.separator)){
				integrationHome += File.separator;
			}
			return integrationHome;
		} catch (IOException e) {
		}
		return null;
	}	
}
