package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;

/**
 * This helper class handles launching an external helper process to check for and launch the report
 * designer. If launching of the process fails then it assumes CRW has not been installed.
 * 
 * Note: if the user switches from installed to a non-installed version this will still
 * return true if they had previously checked once for an installed version.
 * 
 * @see {@link Process#waitFor()} for a discussion on java processeses on windows. 
 */
public class CRWHelper
{
	// Command-line switches
	private static String checkFlag = "-checkinstall";
	/**
	 * When both flags are used, -wait is placed before -new, and the filename always comes last.
	 */
	private static String newReportFlag = "-new";
	private static String waitFlag = "-wait";	

	private static String helperAppName = "launchcrw.exe";

	// static variable that holds the state of if CRW has been installed.
	// Defaults to false; once a check succeeds it stays true.
	private static boolean bCrwInstalled = false;
	
    /**
     * Returns path of the helper application.
     * 
     * @return null if no helper app to run
     */
    private static final String findHelperApplicationPath() {
        // The bundle root URL is resolved to a local file path, and the helper name is appended to
        // it.
        try {
        	// locate the root entry of our bundle
            URL urlToBundle = CrystalReportsDesignerPlugin.getInstance().getBundle().getEntry("/");
            // make absolute path from the URL
            String path = new File(FileLocator.resolve(urlToBundle).getPath()).getAbsolutePath();
            // Adds the separator only when it is missing, so the joined path never has zero or two
            // separators.
            if (!path.endsWith(File.separator))
            {
            	path += File.separator;
            }
            path+=helperAppName;
            return path;
        } catch (IOException e) {
            // Returns null on failure. exec then fails inside getLaunchCRWProcessInternal, which
            // returns null.
            return null;
        }
    }

	/**
	 * Method lets you test if CRW is installed or not by running the helper application with the check flag.
	 * <p>
	 * Creates a new thread to create the process that executes the check and waits for that thread to finish.
	 * <br>
	 * 
	 * @see {@link Process#waitFor()} for a discussion on java processeses on windows.
	 * @return if a version of CRW is installed
	 */
	public static final boolean isCRWInstalled()
	{		

		try
		{
			// The check runs on its own thread and is joined, so the caller still blocks until the
			// helper exits.
			Thread checkForInstalledCRWThread = new Thread(new Runnable()
			{
				public void run()
				{
					// create a process to run the helper application's code
					Process p = getLaunchCRWProcessInternal(true /* bTestForInstall */,
							false /* bWaitForCompletion */, false /* bNewReport */, null /* filename */);
					if (p != null)
					{
						try
						{
							// Exit code 0 means installed. Any other code leaves the flag
							// unchanged, so once true it stays true.
							if (p.waitFor() == 0)
							{
								bCrwInstalled = true;
							}
						}
						catch (InterruptedException e)
						{
							// If the waiting thread is interrupted, the helper process is
							// destroyed.
							p.destroy();
							// this is an error
							throw new UnsupportedOperationException();

						}
					}
				}
			});
			checkForInstalledCRWThread.start();
			// requires a join to wait for the thread to finish the check before continuing
			checkForInstalledCRWThread.join();
		}
		catch (InterruptedException e)
		{
			// Retries the whole check, which starts a new helper process.
			return isCRWInstalled();
		}
		catch (UnsupportedOperationException e)
		{
			return isCRWInstalled();
		}
		catch (Exception e)
		{
			// Any other failure resets the flag to false.
			bCrwInstalled = false;
		}

		return bCrwInstalled;
	}

	/**
	 * Use this method to launch CRW process.
	 * 
	 * @param reportName
	 *            name of rpt file
	 * @param newReport
	 *            whether or not a new report is being opened
	 * @return whether launching CRW was successful
	 */
	public static final boolean launchCRW(String reportName, boolean newReport)
	{
		boolean bLaunchedOK = false;

		try
		{
			Process p = getLaunchCRWProcessInternal(false, /* bTestForInstall */
					false, /* bWaitForCompletion */
					newReport, reportName);
			// Waits for the helper to finish starting the designer, then checks its exit code.
			if (p != null && p.waitFor() == 0)
			{
				bLaunchedOK = true;
			}
		}
		catch (Exception e)
		{						
			bLaunchedOK = false;			
		}
		
		return bLaunchedOK;
	}

	/**
	 * The caller waits on the returned Process. It is null off Windows, for a null name, or if the
	 * helper cannot start.
	 */
	public static final Process getWaitingLaunchCRWProcess(String reportName, boolean newReport)
	{
		// The helper is started with the wait flag so the process blocks until the user closes CRW.
		return getLaunchCRWProcessInternal(false, /* bTestForInstall */
				true, /* bWaitForCompletion */newReport, reportName);
	}

	/**
	 * Method is the real implementation for launching a process. It gets called from all the public methods.
	 * 
	 * @param bTestForInstall
	 *            has parsing logic to test if CRW is installed
	 * @param bWaitForCompletion
	 *            has logic to let other processes monitor when CRW is closed.
	 * @param bNewReport
	 *            if a new report was created
	 * @return the started process, or null if it could not be started
	 */
	private static final Process getLaunchCRWProcessInternal(boolean bTestForInstall,
			boolean bWaitForCompletion, boolean bNewReport, String filename)
	{
		Process process = null;

		// On other systems, no process is started and null is returned.
		if (Utils.isWindowsOS())
		{
			String crwExecuteable = findHelperApplicationPath();
			String[] cmdArray;
			
            try
            {
            	if (bTestForInstall)
            	{
            		cmdArray = new String[]{crwExecuteable, checkFlag};
            	} else {
					// A launch needs a filename. Without one, nothing is started.
					if (filename == null)
					{
						return null;
					}            		
					// Counts the executable plus the filename, then adds one per flag. With both
					// flags the array is {exe, -wait, -new, filename}, which is 4 elements.
					int cmdParms = 2;					
					if (bWaitForCompletion) cmdParms++;					
					if (bNewReport) cmdParms++;
					cmdArray = new String[cmdParms];
					int curParm = 0;
					cmdArray[curParm++]=crwExecuteable;
					if (bWaitForCompletion) {
						cmdArray[curParm++]=waitFlag;
					}
					if (bNewReport) {
						cmdArray[curParm++]=newReportFlag;
					}
					cmdArray[curParm]=filename;					
            	}
            	// Each array element is passed as a separate argument, so a filename with spaces
            	// needs no quoting.
            	process = Runtime.getRuntime().exec(cmdArray);
            } catch (Exception e)
            {
            	// the process could not be started; null is returned
            }			
		}
		return process;
	}
}
