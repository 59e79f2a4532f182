/*
 * Accepts a browse selection only when it is exactly one java.io.File that is not a directory, and
 * returns an OK status with an empty message. Every other case returns an ERROR status with the
 * same localized message: null, empty, several items, a non-File item, or a directory.
 */
package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class BrowseReportFileValidator implements ISelectionStatusValidator 
{ 	
	public IStatus validate(Object[] selection) 
	{
		// Rejecting more than one item matches setAllowMultiple(false) in BrowseActionHandler.
		if( selection != null 
			  && selection.length == 1 )
		{
      if(selection[0] instanceof File)
      {
			  File theFile = (File) selection[0];
  			if( theFile != null
	  			  && !theFile.isDirectory() )
		  	{
			  	return( new Status(IStatus.OK, Constants.PLUGIN_ID, 0, "", null ) );
		  	}
			  else
			  {
				  return( new Status(IStatus.ERROR, Constants.PLUGIN_ID, 0, ResourceManager.getString( "browse.report.error.not.report" ), null ) );
			  }
      }
      return( new Status(IStatus.ERROR, Constants.PLUGIN_ID, 0, ResourceManager.getString( "browse.report.error.not.report" ), null ) ); 
		}
			
		return( new Status(IStatus.ERROR, Constants.PLUGIN_ID, 0, ResourceManager.getString( "browse.report.error.not.report" ), null ) ); 
	}
}
