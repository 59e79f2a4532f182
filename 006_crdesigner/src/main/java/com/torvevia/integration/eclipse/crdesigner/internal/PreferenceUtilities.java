/*
 * Maps each preference-store key to the INI section, INI key name and default value used for it,
 * through three parallel if-else chains that test the same constants in the same way.
 * initializeDefaultValue is the one place that combines all three lookups, to seed a store default
 * from an INI file. The chains are independent, so a new preference must be added to every chain.
 * A constant left out of one chain makes that lookup return null while the others still answer.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Preference names and their mapping to INI section names, key names and
 * default values.
 */
public class PreferenceUtilities {

    /* Common Section */
    public static final String P_COMMON_PATH = "crdbJavaServer.path.preference"; //$NON-NLS-1$
    /**
     * Like P_COMMON_PATH, this preference is placed in the "Common" section with an empty default,
     * as the chains below show.
     */
    public static final String P_COMMON_CLASSPATH = "crdbJavaServer.classpath.preference"; //$NON-NLS-1$
    public static final String P_COMMON_IOR_FILE_LOCATION = "crdbJavaServer.iofilelocation.preference"; //$NON-NLS-1$
    public static final String P_COMMON_JAVA_SERVER_TIMEOUT = "crdbJavaServer.javaservertimeout.preference"; //$NON-NLS-1$
    public static final String P_COMMON_JVM_MAX_HEAP = "crdbJavaServer.jvmmaxheap.preference"; //$NON-NLS-1$
    public static final String P_COMMON_JVM_MIN_HEAP = "crdbJavaServer.jvmminheap.preference"; //$NON-NLS-1$

    /** JavaBeans Section */
    public static final String P_JAVABEAN_JAVABEANSCLASSPATH = "crdbJavaServer.javabeanclasspath.preference"; //$NON-NLS-1$

    /** JDBC Section */
    public static final String P_JDBC_CACHE_ROWSET_SIZE = "crdbJavaServer.CacheRowSetSize.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JDBC_URL = "crdbJavaServer.JDBCURL.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JNDI_URL = "crdbJavaServer.JNDIURL.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JDBC_USER_NAME = "crdbJavaServer.JDBCUserName.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JDBC_DRIVER_NAME = "crdbJavaServer.JDBCDriverName.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JNDI_USER_NAME = "crdbJavaServer.JNDIUserName.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JNDI_CONNECTION_FACTORY = "crdbJavaServer.JNDIConnectionFactory.preference"; //$NON-NLS-1$
    public static final String P_JDBC_JNDI_INIT_CONTEXT = "crdbJavaServer.JNDIInitContext.preference"; //$NON-NLS-1$
    public static final String P_JDBC_GENERIC_JDBC_DRIVER_BEHAVIOR = "crdbJavaServer.GenericJDBCDriverBehavior.preference"; //$NON-NLS-1$

    /** XML Section */
    public static final String P_XML_PREREAD_N_BYTE = "crdbJavaServer.prereadnbyte.preference"; //$NON-NLS-1$
    public static final String P_XML_CACHE_ROWSET_SIZE = "crdbJavaServer.xml.cacherowsetsize.preference"; //$NON-NLS-1$
    public static final String P_XML_LOCAL_URL = "crdbJavaServer.xmllocalurl.preference"; //$NON-NLS-1$
    public static final String P_XML_SCHEMA_LOCAL_URL = "crdbJavaServer.schemalocalurl.preference"; //$NON-NLS-1$
    public static final String P_XML_HTTP_URL = "crdbJavaServer.xmlhttpurl.preference"; //$NON-NLS-1$
    public static final String P_XML_SCHEMA_HTTP_URL = "crdbJavaServer.schemahttpurl.preference"; //$NON-NLS-1$
    public static final String P_XML_USETEMP = "crdbJavaServer.usetemp.preference"; //$NON-NLS-1$

    /**
     * Returns section name
     *
     * @return the <code>String</code> name of the section containing this
     * field
     */
    public static String getSectionName(final String propName) {
        // Each test calls equals on the constant rather than on the argument, so a null propName
        // matches no branch and falls through to the final null.
        if (P_COMMON_PATH.equals(propName) || P_COMMON_CLASSPATH.equals(propName) || P_COMMON_IOR_FILE_LOCATION.equals(propName) || P_COMMON_JAVA_SERVER_TIMEOUT.equals(propName) || P_COMMON_JVM_MAX_HEAP.equals(propName)
            || P_COMMON_JVM_MIN_HEAP.equals(propName)) {
            return "Common"; //$NON-NLS-1$
        }

        else if (P_JAVABEAN_JAVABEANSCLASSPATH.equals(propName)) {
            // This section holds a single preference, so one comparison is enough.
            return "CRDB_JavaBeans"; //$NON-NLS-1$
        } else if (P_JDBC_CACHE_ROWSET_SIZE.equals(propName) || P_JDBC_JDBC_URL.equals(propName) || P_JDBC_JNDI_URL.equals(propName) || P_JDBC_JDBC_USER_NAME.equals(propName) || P_JDBC_JDBC_DRIVER_NAME.equals(propName)
            || P_JDBC_JNDI_USER_NAME.equals(propName) || P_JDBC_JNDI_CONNECTION_FACTORY.equals(propName) || P_JDBC_JNDI_INIT_CONTEXT.equals(propName) || P_JDBC_GENERIC_JDBC_DRIVER_BEHAVIOR.equals(propName)) {
            // The nine JDBC constants map here. P_JDBC_CACHE_ROWSET_SIZE must stay in this group
            // and out of the XML group, because its key name is shared with an XML preference.
            return "CRDB_JDBC"; //$NON-NLS-1$

        } else if (P_XML_PREREAD_N_BYTE.equals(propName) || P_XML_LOCAL_URL.equals(propName) || P_XML_SCHEMA_LOCAL_URL.equals(propName) || P_XML_HTTP_URL.equals(propName) || P_XML_CACHE_ROWSET_SIZE.equals(propName)
            || P_XML_SCHEMA_HTTP_URL.equals(propName) || P_XML_USETEMP.equals(propName)) {
            // The seven XML constants map here, including P_XML_CACHE_ROWSET_SIZE. That is how it
            // is told apart from the JDBC preference with the same key name.
            return "CRDB_XML"; //$NON-NLS-1$

        }

        else {
            // An unrecognised name gets no section. initializeDefaultValue then passes this null
            // on, together with nulls from the other two lookups.
            return null;
        }
    }

    /**
     * Returns the INI key name of the given preference.
     *
     * @return the key name of the preference within its section
     */
    public static String getName(final String propName) {
        // Key names are resolved without regard to section, so getName alone does not identify an
        // INI entry. It must be paired with getSectionName.
        if (P_COMMON_PATH.equals(propName)) {
            return "Path"; //$NON-NLS-1$
        } else if (P_COMMON_CLASSPATH.equals(propName)) {
            return "Classpath"; //$NON-NLS-1$
        } else if (P_COMMON_IOR_FILE_LOCATION.equals(propName)) {
            return "IORFileLocation"; //$NON-NLS-1$
        } else if (P_COMMON_JAVA_SERVER_TIMEOUT.equals(propName)) {
            return "JavaServerTimeout"; //$NON-NLS-1$
        } else if (P_COMMON_JVM_MAX_HEAP.equals(propName)) {
            return "JVMMaxHeap"; //$NON-NLS-1$
        } else if (P_COMMON_JVM_MIN_HEAP.equals(propName)) {
            return "JVMMinHeap"; //$NON-NLS-1$
        } else if (P_JAVABEAN_JAVABEANSCLASSPATH.equals(propName)) {
            return "JAVABEANSCLASSPATH"; //$NON-NLS-1$
        } else if (P_JDBC_CACHE_ROWSET_SIZE.equals(propName)) {
            // This key name also appears at the XML branch. For example, P_JDBC_CACHE_ROWSET_SIZE
            // resolves to section "CRDB_JDBC" with key "CacheRowSetSize", and
            // P_XML_CACHE_ROWSET_SIZE resolves to "CRDB_XML" with the same key.
            return "CacheRowSetSize"; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_URL.equals(propName)) {
            return "JDBCURL"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_URL.equals(propName)) {
            return "JNDIURL"; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_USER_NAME.equals(propName)) {
            return "JDBCUserName"; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_DRIVER_NAME.equals(propName)) {
            return "JDBCDriverName"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_USER_NAME.equals(propName)) {
            return "JNDIUserName"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_CONNECTION_FACTORY.equals(propName)) {
            return "JNDIConnectionFactory"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_INIT_CONTEXT.equals(propName)) {
            return "JNDIInitContext"; //$NON-NLS-1$
        } else if (P_JDBC_GENERIC_JDBC_DRIVER_BEHAVIOR.equals(propName)) {
            return "GenericJDBCDriverBehavior"; //$NON-NLS-1$
        } else if (P_XML_PREREAD_N_BYTE.equals(propName)) {
            return "PREREADNBYTE"; //$NON-NLS-1$
        } else if (P_XML_LOCAL_URL.equals(propName)) {
            return "XMLLOCALURL"; //$NON-NLS-1$
        } else if (P_XML_SCHEMA_LOCAL_URL.equals(propName)) {
            return "SCHEMALOCALURL"; //$NON-NLS-1$
        } else if (P_XML_HTTP_URL.equals(propName)) {
            return "XMLHTTPURL"; //$NON-NLS-1$
        } else if (P_XML_CACHE_ROWSET_SIZE.equals(propName)) {
            // This is the second use of "CacheRowSetSize". Only the section returned by
            // getSectionName separates it from the JDBC entry.
            return "CacheRowSetSize"; //$NON-NLS-1$
        } else if (P_XML_SCHEMA_HTTP_URL.equals(propName)) {
            return "SCHEMAHTTPURL"; //$NON-NLS-1$
        } else if (P_XML_USETEMP.equals(propName)) {
            return "USETEMPFile"; //$NON-NLS-1$
        } else {
            // Unknown names, null included, have no key name.
            return null;
        }
    }

    /**
     * Returns the default value of the given preference.
     *
     * @return the default value of this field
     */
    public static String getDefaultValue(final String propName) {
        // Every default is returned as a String, numeric and boolean ones included, so all values
        // reach the store and the INI lookup in the same form.
        if (P_COMMON_PATH.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_COMMON_CLASSPATH.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_COMMON_IOR_FILE_LOCATION.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_COMMON_JAVA_SERVER_TIMEOUT.equals(propName)) {
            // Both timeout defaults are the string "1800". The unit is not shown here.
            return "1800"; //$NON-NLS-1$
        } else if (P_COMMON_JVM_MAX_HEAP.equals(propName)) {
            // Integer.toString yields "64000000", the same digits a literal would hold. The
            // minimum-heap default below is exactly half of this value.
            return Integer.toString(64000000);
        } else if (P_COMMON_JVM_MIN_HEAP.equals(propName)) {
            return Integer.toString(32000000);
        } else if (P_JAVABEAN_JAVABEANSCLASSPATH.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_JDBC_CACHE_ROWSET_SIZE.equals(propName)) {
            // The JDBC and XML row-set sizes share the key name "CacheRowSetSize" and the default
            // "100", but they are separate preferences.
            return "100"; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_USER_NAME.equals(propName)) {
            return "guest"; //$NON-NLS-1$
        } else if (P_JDBC_JDBC_DRIVER_NAME.equals(propName)) {
            return "com.microsoft.jdbc.sqlserver.SQLServerDriver"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_USER_NAME.equals(propName)) {
            return "weblogic"; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_CONNECTION_FACTORY.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_JDBC_JNDI_INIT_CONTEXT.equals(propName)) {
            // The initial-context default is a single slash, not an empty string.
            return "/"; //$NON-NLS-1$
        } else if (P_JDBC_GENERIC_JDBC_DRIVER_BEHAVIOR.equals(propName)) {
            return "DB2"; //$NON-NLS-1$
        } else if (P_XML_PREREAD_N_BYTE.equals(propName)) {
            return "5000"; //$NON-NLS-1$
        } else if (P_XML_LOCAL_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_XML_SCHEMA_LOCAL_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_XML_HTTP_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_XML_CACHE_ROWSET_SIZE.equals(propName)) {
            return "100"; //$NON-NLS-1$
        } else if (P_XML_SCHEMA_HTTP_URL.equals(propName)) {
            return ""; //$NON-NLS-1$
        } else if (P_XML_USETEMP.equals(propName)) {
            // The default is the uppercase text "TRUE", stored as a string rather than a boolean.
            return "TRUE"; //$NON-NLS-1$
        } else {
            // Any name not listed above has no default.
            return null;
        }
    }

    /**
     * Set the default value to the store, taken from the INI file if present.
     */
    public static void initializeDefaultValue(final IPreferenceStore store, final CRDBJavaServerINIFile iniFile, final String valueName) {
        // All three lookups use the same valueName, and their results become the arguments of
        // iniFile.getValue. For P_COMMON_JAVA_SERVER_TIMEOUT the call is getValue("Common",
        // "JavaServerTimeout", "1800"), and what it returns becomes the store's default for that
        // preference.
        store.setDefault(valueName, iniFile.getValue(getSectionName(valueName), getName(valueName), getDefaultValue(valueName)));

    }
}
