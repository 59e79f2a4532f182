/*
 * Reports whether the os.name system property contains "Windows".
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

public class Utils
{
	public static final boolean isWindowsOS()
	{
		String os = System.getProperty("os.name");
		if (os.indexOf("Windows") > -1) return true;

		return false;
	}
}
