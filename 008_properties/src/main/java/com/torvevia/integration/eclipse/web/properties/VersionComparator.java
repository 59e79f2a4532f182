package com.torvevia.integration.eclipse.web.properties;

import com.torvevia.integration.capabilities.logging.LogManager;

import java.util.Comparator;

public class VersionComparator implements Comparator {

    /**
     * Compares two objects as version strings
     * @param a the version string to compare
     * @param b the version string to compare against 
     * @return result of compareVersionStrings if both are strings, otherwise 0
     */
    public int compare(Object a, Object b) {

        if (a instanceof String && b instanceof String) {
        	String A = (String)a;
        	String B = (String)b;
        	
        	return compareVersionStrings(A, B);
        }

        // A non-String argument compares equal to anything.
        return 0;
    }
    
    /**
     * Compares two strings as versions
     * @param A First string to compare
     * @param B Second string to compare
     * @return the comparison result
     */
    public static int compareVersionStrings(String A, String B) {
    	// Components compare as integers, not text: "1.10" against "1.2" gives 10 - 2 = 8, so 1.10
    	// sorts after 1.2.
    	String[] AParts = A.split("\\."); //$NON-NLS-1$
    	String[] BParts = B.split("\\."); //$NON-NLS-1$

    	// Only the shared components are compared here. "1.2.1" against "1.2" then returns 1
    	// below, so the longer version sorts after the shorter one.
    	int minLen = Math.min(AParts.length, BParts.length);
    	
    	// Compare minimum numbers of components; an unparsable component keeps the previous value
    	int i, ai = 0, bi = 0;
    	for (i = 0; i < minLen; i++) {
    		try {
    			ai = Integer.parseInt(AParts[i]);
    		}
    		catch (NumberFormatException e) {
    			LogManager.getInstance().message(LogManager.TRACE_LEVEL, PropertiesPlugin.PLUGIN_ID, e);
    		}
    		try {
    			bi = Integer.parseInt(BParts[i]);
    		}
    		catch (NumberFormatException e) {
    			LogManager.getInstance().message(LogManager.TRACE_LEVEL, PropertiesPlugin.PLUGIN_ID, e);
    		}
    		if (ai != bi)
    			return ai - bi;
    	}
    	
    	// Shared components match: the version with more components sorts last
    	if (AParts.length > BParts.length)
    		return 1;
    	else if (BParts.length > AParts.length)
    		return -1;
    	else
    		return ai - bi;
    }
}
