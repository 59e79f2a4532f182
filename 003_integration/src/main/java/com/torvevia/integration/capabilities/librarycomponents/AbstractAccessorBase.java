package com.torvevia.integration.capabilities.librarycomponents;

import com.torvevia.integration.capabilities.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides base functionality for accessors. Specifically versions and
 * invocation handlers. Derived classes must implement getInterface and
 * getHelperClassName.
 */
public abstract class AbstractAccessorBase {
    /**
     * Map stores the cached proxies for this accessor indexed by version
     * number.
     */
    private Map<Object, Object> proxyMap = new HashMap();

    /**
     * Provider for this library component.
     */
    private ILibraryDefinitionProvider provider;

    /**
     * Lowest numbered version supported for this SDK.
     */
    protected int lowestVersion;

    /**
     * Highest numbered version supported for this SDK.
     */
    protected int highestVersion;

    /**
     * Array of versions supported by this library.
     */
    protected int[] versionsInt;

    /**    
     * @return Interface class for this accessor.
     * @param version
     *            the SDK's version number.
     */
    protected abstract Class getInterface(int version);

    /**
     * @return full name of the helper class for this accessor (package + "." +
     *         class name).
     */
    protected abstract String getHelperClassName();

    /**
     * @return string representing the ID for this library component. Should
     *         match the ID from the config file.
     */
    protected abstract String getLibraryId();

    /**
     * @return the concrete base exception for this accessor. All exceptions
     *         thrown by the Accessor derived from this class should be derived
     *         from the base exception.
     */
    protected abstract Class getBaseException();

    /**
     * The constructor takes all of the versions of this accessor's library
     * and determines the lowest and highest version numbers for this accessor.
     * 
     * @param provider
     *            an ILibraryDefinitionProvider for this library component.
     */
    public AbstractAccessorBase(ILibraryDefinitionProvider provider) {
        // Kept so getProxy can look up the library paths for each version.
        this.provider = provider;
        // This is called from the constructor before subclass fields are set, so getLibraryId
        // overrides must not depend on subclass instance fields.
        Set versionsSet = provider.getVersions(getLibraryId());
        // With no versions, lowestVersion and highestVersion stay 0 and versionsInt stays null.
        if( versionsSet.size() > 0 ) {
            // Element 0 becomes the highest version and the last element the lowest. A set with no
            // defined iteration order, such as HashSet, would give arbitrary bounds.
            Object[] versions = versionsSet.toArray();

            // Versions are expected to be sorted from highest to lowest
            highestVersion = convertConfigFileVersionNumToInt((String) versions[0]);
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, getTraceId(), "Highest SDK (" + getLibraryId() + ") version = " + highestVersion);

            lowestVersion = convertConfigFileVersionNumToInt((String) versions[ versions.length - 1 ]);
            LogManager.getInstance().message( LogManager.TRACE_LEVEL, getTraceId(), "Lowest SDK (" + getLibraryId() + ") version = " + lowestVersion);

            // The entries keep the provider's order, which is why getVersionsInt promises no
            // sorting.
            versionsInt = new int[versions.length];
            for (int i = 0; i < versions.length; i++) {
                versionsInt[i] = convertConfigFileVersionNumToInt((String) versions[i]);
            }
        }
    }

    /**
     * @return string to use for trace messages
     */
    protected String getTraceId() {
        return getClass().getName();
    }
    
    /**
     * @return The highest version number for this Accessor's library.
     */
    public int getHighestVersion() {
        return highestVersion;
    }

    /**
     * @return The lowest version number for this Accessor's library.
     */
    public int getLowestVersion() {
        return lowestVersion;
    }

    /**
     * @return an array of integers representing the versions for this
     *         Accessor's library. There's no guarantee that the versions are
     *         sorted.
     */
    protected int[] getVersionsInt() {
        return versionsInt;
    }

    /**
     * e.g., convert 560 -> 5.6.0
     */
    protected static String convertIntVersionNumToString(int version) {
        // This reverses convertConfigFileVersionNumToInt for single-digit minor and sub parts. 560
        // gives "5.6.0", 561 gives "5.6.1", and 1205 gives "12.0.5".
        return new StringBuffer().append(version / 100).append('.').append(
                (version % 100) / 10).append('.').append(version % 10).toString();
    }

    /**
     * e.g., 5.6.0 -> 560
     */
    protected int convertConfigFileVersionNumToInt(String versionStr) {
        // Worked values: "5.6.0" gives 560, "12.0" gives 1200 and "5.6.1" gives 561. "5.11.0"
        // gives 500 because the minor part is dropped, and "5.10.0" gives 600, the same as
        // "6.0.0". A non-numeric or empty segment gives -1.
        int version = -1;
        String[] versionSegments = versionStr.split("\\.");

        try {
            // Convert major version
            if( versionSegments.length > 0  ) {
                version = Integer.parseInt(versionSegments[0]) * 100;
            }
            // Convert min version
            if( versionSegments.length > 1  ) {
                int minorVersion = Integer.parseInt(versionSegments[1]);

                // Don't add minor version if it's > 10
                if( minorVersion <= 10 ) {
                    version += minorVersion * 10;
                }
            }
            // Convert sub version
            if( versionSegments.length > 2  ) {
                int subVersion = Integer.parseInt(versionSegments[2]);

                // Don't add sub version if it's > 10
                if( subVersion <= 10 ) {
                    version += subVersion;
                }
            }
        } 
        catch (java.lang.NumberFormatException ex) {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, getTraceId(), ex);
            version = -1;
        }

        return version;
    }

    private Object getKey(int version) {
        // Boxed so the version can serve as the proxyMap key.
        return new Integer(version);
    }
    
    /**
     * @param version the library version
     * @return additional library paths to add to the class path of the proxy
     */
    protected List getAdditionalLibraries(String version) {
        // don't add any additional libraries by default
        return new ArrayList();
    }

    /**
     * Dynamically creates an object that implements the calling Accessor's
     * interface and forwards calls to a wrapped helper instance.
     * The proxies are cached, so calling this method multiple times with the
     * same version number will return the same proxy.
     * 
     * @param version
     *            the SDK version of the proxy to return.
     * @param parent
     *            an application's default class loader. In most cases this
     *            should be the system class loader.
     * @return a proxy to to the calling accessor's interface.
     */
    public Object getProxy(int version, ClassLoader parent) {
        // Out-of-range requests are clamped: with highest 1200, a request for 1400 returns the
        // 1200 proxy. A version between known ones is not snapped, so 550 is looked up as "5.5.0".
        Object o;

        // Clamp to the bounds of available versions
        if( version > highestVersion ) {
            version = highestVersion;
        }
        else if( version < lowestVersion ) {
            version = lowestVersion;
        }

        // Holding the map lock means concurrent callers for one version share a single proxy, and
        // its class loader is built only once.
        synchronized (proxyMap) {
            Object key = getKey(version);
            Object proxy = proxyMap.get(key);

            // If creation fails, nothing is cached and null is returned, so the next call tries
            // again.
            if (proxy == null) {
                // get libraries for this version
                String confVersion = convertIntVersionNumToString(version);
                List libraries = provider.getBusinessObjectsLibraries(getLibraryId(), confVersion);
                List extLibraries = provider.getExternalLibraries(getLibraryId(), confVersion);

                // Aggregate dependencies into one lst
                List<URL> librariesLst = new ArrayList<URL>();
                // The list order is the class loader's search order: provider libraries first,
                // then external ones, then the additional libraries.
                populateClasspath(librariesLst, libraries);
                populateClasspath(librariesLst, extLibraries);

                // Get additional libraries from derived accessors if present
                populateClasspath(librariesLst, getAdditionalLibraries( confVersion ) );

                // Convert List of URLs to an array
                URL[] urls = librariesLst.toArray(new URL[librariesLst.size()]);

                try {
                    // Each version gets its own URLClassLoader below parent, so helpers for
                    // different versions load separate library sets.
                    InvocationHandler handler = new HelperInvocationHandler(
                            urls, getHelperClassName(), parent);

                    // Dynamically creates an implementation of the calling
                    // Accessor's interface
                    proxy = Proxy.newProxyInstance(getInterface(version)
                            .getClassLoader(),
                            new Class[] { getInterface(version) }, handler);

                    // Track all created proxies
                    proxyMap.put(key, proxy);
                } catch (InstantiationException e) {
                    LogManager.getInstance().message(LogManager.LOG_LEVEL, getTraceId(), e);
                } catch (IllegalAccessException e) {
                    LogManager.getInstance().message(LogManager.LOG_LEVEL, getTraceId(), e);
                } catch (ClassNotFoundException e) {
                    LogManager.getInstance().message(LogManager.LOG_LEVEL, getTraceId(), e);
                }
            }

            o = proxy;
        }

        return o;
    }

    /**
     * Populates classpaths with files specified by paths.
     */
    private void populateClasspath(List<URL> classpaths, List paths ) {
        // The paths must be String file paths. Missing files are logged and skipped, so the proxy
        // is still built with whatever libraries exist.
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            File library = new File((String) it.next());
            if (!library.exists()) {
                LogManager.getInstance().message(LogManager.TRACE_LEVEL, getTraceId(), "Error: Library file doesn't exist! " + library);
                continue;
            }
            try {
                classpaths.add(library.toURI().toURL());
            } catch (MalformedURLException e) {
                LogManager.getInstance().message(LogManager.TRACE_LEVEL, getTraceId(), "Error: Cannot get URL! " + library);
            }
        }
    }

    /**
     * Provides an implmentation of an InvocationHandler that forwards calls to
     * a wrapped object instance.
     */
    class HelperInvocationHandler implements java.lang.reflect.InvocationHandler {
        /**
         * One helper instance, shared by every call made through this proxy.
         */
        Object delegate;
        String implName;

        /**
         * Creates the underlying delegate object that calls will be forwarded
         * to.
         * 
         * @param urls
         *            URLs of all required jars.
         * @param implName
         *            name of the helper class to wrap.
         * @param parent
         *            the default class loader for the application.
         * 
         * @throws InstantiationException
         * @throws IllegalAccessException
         * @throws ClassNotFoundException
         */
        public HelperInvocationHandler(URL[] urls, String implName,
                ClassLoader parent) throws InstantiationException,
                IllegalAccessException, ClassNotFoundException {
            this.implName = implName;

            // Instantiate the helper object that will be wrapped by this
            // invocation handler
            URLClassLoader cl = new URLClassLoader(urls, parent);
            // The helper needs a public no-argument constructor. Its class comes from the new
            // loader, which asks parent first.
            boolean loaded = false;
            try {
                delegate = cl.loadClass(implName).newInstance();
                loaded = true;
            } finally {
                if (!loaded) {
                    try {
                        cl.close();
                    } catch (IOException e) {
                        LogManager.getInstance().message(LogManager.TRACE_LEVEL, getTraceId(), e);
                    }
                }
            }
        }

        /**
         * The method belongs to the accessor interface, so the helper must implement that same
         * interface, loaded through parent. Otherwise Method.invoke throws
         * IllegalArgumentException.
         */
        public Object invoke(Object proxyInstance, Method method, Object[] args)
                throws Throwable {
            try {
                // Call a method on the underlying wrapped object
                return method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                // The target exception is an exception that somewhere in the
                // call stack. Unwrapping it and the invocation exception makes
                // debugging the core exception easier.
                if (getBaseException().isInstance(ex.getCause())) {
                    // Only exceptions of the accessor's base type are unwrapped. Other causes stay
                    // inside InvocationTargetException, which the proxy passes on as
                    // UndeclaredThrowableException when the interface does not declare it.
                    throw ex.getCause();
                }

                throw ex;
            }
        }
    }
}
