package com.torvevia.integration.report;

import com.torvevia.integration.report.viewer.IIDEAdaptor;

/**
 * Starts the Windows report designer helper. All methods return a failure value instead of
 * throwing.
 */
public class CRWHelper {
	private static String checkFlag = "-checkinstall";
	private static String newReportFlag = "-new";
	private static String waitFlag = "-wait";
	
	private static String helperAppName = "launchcrw.exe";
	private static boolean bCrwInstalled = false;
	
	/**
	 * The result is home plus the exe name with no separator added, so getIntegrationHome must end
	 * with a path separator.
	 */
	private static final String findHelperApplicationPath(final IIDEAdaptor adaptor){
		String integrationHome = adaptor.getIntegrationHome();		
		String exepath = integrationHome + helperAppName;
		return exepath;
	}
	
	/**
	 * Blocks until the helper started with -checkinstall exits. Only exit code 0 counts as
	 * installed.
	 */
	public static final boolean isCRWInstalled(final IIDEAdaptor adaptor){		
		try {
			
			// run the install check in a separate thread and wait for it
			Thread checkCRW  = new Thread(new Runnable() {
                                        public void run() {
		            
		      			  		Process pr = getLaunchCRWProcessInternal(adaptor,true,false,false,null);
		      			  		if(pr != null) {
		      			  			int result = 0;
		      			  			try {
										result = pr.waitFor();
										if(result == 0)
										{
											// The static flag is set to true only here. It is set
											// back to false only by the generic catch below, so
											// once it is true, later checks keep returning true.
											bCrwInstalled = true;		
										}								
		      			  			} catch (InterruptedException e) {
										// stop CRW process if it hangs
										pr.destroy();
										throw new UnsupportedOperationException();										
									}		
		      			  		}		
                                        }
								});
			checkCRW.start();
			
			checkCRW.join();	
		} catch (InterruptedException ex) {
			// retry if the join was interrupted
			return isCRWInstalled(adaptor);	       
        } catch (UnsupportedOperationException ex){
        	return isCRWInstalled(adaptor);	   	
        }	
		catch ( Exception ex )
		{
			bCrwInstalled = false;
		}
		return bCrwInstalled;
	}
			

	/**	 
	 * Launches the report designer for the given report.
	 *
	 * @param reportPath the path of the report to open
	 * @param isNewReport true if it is a new report, false otherwise
	 * @return boolean true if the helper process has exited with code 0
	 */
	public static final boolean launchCRW( final IIDEAdaptor adaptor, final String reportPath, final boolean isNewReport ) {

		boolean launched = false;
		
		try {				
			Process pr = getLaunchCRWProcessInternal(adaptor,false,false,isNewReport,reportPath);
			if(pr != null)
			{
				// Waits for the helper to finish starting the designer, then checks its exit code.
				int result = pr.waitFor();
				if(result == 0)
				{
					launched = true;		
				}								
				else
				{
					launched = false;
				}
			}
		} catch (Exception ex) {				
			launched = false;
		}

		return launched;
	}	
	
    /**
     * Launches the report designer helper with the wait flag for the given report
     * @param reportPath the path of the report for the crw to open
     * @param bNewRpt true if it is a new report, false otherwise
     * @return Process the process started for the crw, null if unsuccessful
     */
    public static final  Process getWaitingLaunchCRWProcess(final IIDEAdaptor adaptor,final String reportPath, final boolean bNewRpt)
    {
    	// The caller owns the returned process. It is null on non-Windows systems, for a null
    	// path, or if exec fails.
    	return getLaunchCRWProcessInternal(adaptor,false,true,bNewRpt,reportPath);	
        
    }   	
	
	private static final Process getLaunchCRWProcessInternal(final IIDEAdaptor adaptor, final boolean bCheckInstall, final boolean bWaitProcess, final boolean bNewRpt, final String rptPath) {

		Process launchCRWProcess = null; 
		
		// Returns null on any system other than Windows.
		if(Utils.isWindowsOS()){
			final String exePath = findHelperApplicationPath(adaptor);	 
			
			String[] params;
			try {
				if(bCheckInstall)
				{
					params =  new String[2];
					params[0] = exePath;
				     params[1] = checkFlag;				    
				}	
				else
				{
					// A report path is required unless this is an install check.
					if(rptPath == null)
					{
						return null;
					}
					
					// The argument layout is exe, optional -wait, optional -new, then the path.
					// For example, with wait and new set, narg is 4: {exe, "-wait", "-new", path}.
					int index = 1;
					int narg = 2;
					if(bWaitProcess){
						narg = narg+1;						
					}
					if(bNewRpt)
					{
						narg = narg+1;
					}
					
				    params =  new String[narg];				    
				    
				    params[0] = exePath;
				    
				    if(bWaitProcess) {
				    	params[index++] = waitFlag;
				    }
				     
				    if(bNewRpt){
				       params[index++] = newReportFlag;
				    }				    
	
				    params[index] = rptPath;		   
				}
				launchCRWProcess = Runtime.getRuntime().exec(params);			

			} catch (Exception ex) {				
				// Exec failures are reported only as a null result.
				launchCRWProcess = null;
			}
		}	
		return launchCRWProcess;	
	}	
}
