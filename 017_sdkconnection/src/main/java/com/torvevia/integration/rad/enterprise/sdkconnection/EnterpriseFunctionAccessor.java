package com.torvevia.integration.rad.enterprise.sdkconnection;

import com.torvevia.integration.capabilities.librarycomponents.AbstractAccessorBase;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.sdks.manager.RuntimeLibraryManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * EnterpriseFunctionAccessor is an enterprise function
 * accessor.
 */
public class EnterpriseFunctionAccessor extends AbstractAccessorBase {

	private static final String ENTERPRISE_HELPER_CLASS = "com.torvevia.integration.rad.enterprise.sdkconnection.helper.EnterpriseFunctionsHelper";
	private static final String ENTERPRISE_SDK_LIBRARY_ID = "com.torvevia.integration.enterprise.sdk";
	private static final Class INTERFACE = IEnterpriseFunctions.class;
	private static final Class INTERFACE115 = IEnterpriseFunctionsV115.class;
	/**
	 * Eager singleton. The static methods below all route through this one instance.
	 */
	private static EnterpriseFunctionAccessor instance = new EnterpriseFunctionAccessor();

	/**
	 * Get the name of the helper class
	 *
	 * @return String Name of the helper class
	 */
	protected String getHelperClassName() {
		return ENTERPRISE_HELPER_CLASS;
	}

	/**
	 * Get the interface
	 *
	 * @param version
	 *            Version of the desired interface
	 * @return Class The interface
	 */
	protected Class getInterface(int version) {
		// The threshold is inclusive: 1150 and above gets INTERFACE115, e.g. 1149 gets INTERFACE.
		if (version >= 1150) {
			return INTERFACE115;
		} else {
			return INTERFACE;
		}
	}

	/**
	 * Get the id of the library
	 *
	 * @return The id of the library
	 */
	protected String getLibraryId() {
		return ENTERPRISE_SDK_LIBRARY_ID;
	}

	/**
	 * Get the base exception for this interface
	 *
	 * @return The base exception class
	 */
	protected Class getBaseException() {
		return ConnectionException.class;
	}

	/**
	 * Get the String trace ID associated with this plug-in
	 *
	 * @return Trace ID
	 */
	protected String getTraceId() {
		return "com.torvevia.integration.rad.enterprise.sdkconnector";
	}

	/**
	 * Private constructor
	 */
	private EnterpriseFunctionAccessor() {
		super(RuntimeLibraryManager.getInstance());
	}

	/**
	 * @return An accessor that leverages the latest SDK available
	 */
	public static IEnterpriseFunctions getInstanceWithLatestSDK() {
		// Uses the highest version known to the base class.
		return getInstance(instance.highestVersion);
	}

	/**
	 * @return An accessor that leverages the oldest SDK available
	 */
	public static IEnterpriseFunctions getInstanceWithOldestSDK() {
		// Uses the lowest version known to the base class.
		return getInstance(instance.lowestVersion);
	}

	/**
	 * Get an instance based on the version
	 *
	 * @param major
	 *            Major version
	 * @return the enterprise functions object
	 */
        public static IEnterpriseFunctions getInstance(int major) {
            // One proxy per major version. The result is always cast to IEnterpriseFunctions.
            return (IEnterpriseFunctions) instance.getProxy(major);
        }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.capabilities.librarycomponents.AbstractAccessorBase#getAdditionalLibraries(java.lang.String)
     */
    protected List<String> getAdditionalLibraries(String version) {
        // The base class libraries come first, then the helper jar for this version from this
        // bundle, e.g. version "1150" resolves "lib/helper_1150.jar".
        List<String> toReturn = new ArrayList<String>();
        toReturn.addAll(super.getAdditionalLibraries(version));
        String jarpath = "lib/helper_" + version + ".jar";
        URL url;
        try {
            // FileLocator.toFileURL gives a file: URL, extracting the entry if needed, so an
            // absolute file path can be built. On IOException the jar is logged and left out.
            url = FileLocator.toFileURL(Platform.getBundle("com.torvevia.integration.rad.enterprise.sdkconnector").getEntry(jarpath));
            toReturn.add(new File(url.getPath()).getAbsolutePath());
        } catch (IOException e) {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e);
        }
        return toReturn;
    }
    
    /**
     * Shuts down the proxy for every available version, not only the ones that were used.
     */
    public static void shutdown(){
    	int [] versions = instance.getVersionsInt();
    	for(int i = 0; i < versions.length; i++){
    		getInstance(versions[i]).shutdown();
    	}
    }

    public Object getProxy(int majorVersion) {
    	// The proxy is built with this plug-in's class loader.
    	return super.getProxy(majorVersion, getClass().getClassLoader());
    }
}
