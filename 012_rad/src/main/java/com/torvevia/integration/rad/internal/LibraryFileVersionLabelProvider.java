package com.torvevia.integration.rad.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class LibraryFileVersionLabelProvider implements ITableLabelProvider {

    public LibraryFileVersionLabelProvider() {
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    /**
     * Columns are 0 name, 1 project version, 2 new version and 3 action. Any other index, or an
     * element that is not a LibraryFileVersionInfo, yields null.
     */
    public String getColumnText(Object element, int columnIndex) {
        String result = null;
        if (element instanceof LibraryFileVersionInfo) {
            LibraryFileVersionInfo info = (LibraryFileVersionInfo) element;
            if (columnIndex == 0) {
                result = info.getFileName();
            } else if (columnIndex == 1) {
                // If version is supplied, return the version.
                if (info.getVersion() != null) {
                    result = info.getVersion();
                } else if (info.isFileExists()) {
                    // Otherwise if the file exists but version could not be found, return "Unknown"
                    // version
                    result = ResourceManager.getString("version.property.page.unknown");
                } else if (info.isFileSupposedToExist()){
                	//In this case the file doesn't exist but is supposed to exist, indicate it now.
                	result = ResourceManager.getString("version.property.page.file.not.exist");
                }
                else{
                	//Don't indicate file exist or not since it's not supposed to exist.
                	result = "--";
                }                
            } else if (columnIndex == 2) { 
            	// retrieve the new version            	            	
            	if(!info.isNewFileSupposedToExist()){
            		result = "--";
            	}
            	else if (info.getNewVersion() != null) {
            		result = info.getNewVersion();
            	} else if (info.isNewFileExists()) {
            		// Otherwise if the file exists but version could not be found, return
            		// "Unknown" version
            		result = ResourceManager.getString("version.property.page.unknown");
            	} else {
            		// Otherwise, the file does not exist.
            		result = ResourceManager.getString("version.property.page.file.not.exist");              	
            	}
            } else if (columnIndex == 3) { 
                result = info.getAction();
            }
        }
        return result;
    }
    

    public void addListener(ILabelProviderListener listener) {

    }

    public void dispose() {

    }

    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {

    }
}
