// Stand-in for the RAD page designer (a host program, not rebuilt): the JSF drop rules taglibs contribute: per tag
// whether it takes children, and per taglib URI its drop rules customizer. The host registers them.
package com.ibm.etools.jsf.registry;

import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;

import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {
    private static final ExtensionRegistry REGISTRY = new ExtensionRegistry();

    private final Map<String, Boolean> dropRules = new HashMap<>();
    private final Map<String, IDropRulesCustomizer> customizers = new HashMap<>();

    public static ExtensionRegistry getRegistry() {
        return REGISTRY;
    }

    /** Registers whether the tag (of the taglib URI, name without prefix) takes children. */
    public synchronized void addDropRule(String uri, String tagName, boolean allowsChildren) {
        dropRules.put(key(uri, tagName), allowsChildren);
    }

    /** Registers the drop rules customizer of the taglib URI. */
    public synchronized void addDropCustomizer(String uri, IDropRulesCustomizer customizer) {
        customizers.put(uri, customizer);
    }

    public synchronized boolean hasDropRule(String uri, String tagName) {
        return dropRules.containsKey(key(uri, tagName));
    }

    /** Whether the tag takes children (false without a drop rule). */
    public synchronized boolean allowsChildren(String uri, String tagName) {
        return Boolean.TRUE.equals(dropRules.get(key(uri, tagName)));
    }

    /** The taglib's drop rules customizer, or null. */
    public synchronized IDropRulesCustomizer getDropCustomizer(String uri) {
        return customizers.get(uri);
    }

    private static String key(String uri, String tagName) {
        return uri + '\n' + tagName;
    }
}
