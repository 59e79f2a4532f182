// Stand-in for the RAD page designer (a host program, not rebuilt): the JSF drop rules taglibs contribute: per taglib
// URI its drop rules customizer, which the host registers. No per-tag rules are registered here: the customizers
// decide what a tag takes.
package com.ibm.etools.jsf.registry;

import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;

import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {
    private static final ExtensionRegistry REGISTRY = new ExtensionRegistry();

    private final Map<String, IDropRulesCustomizer> customizers = new HashMap<>();

    public static ExtensionRegistry getRegistry() {
        return REGISTRY;
    }

    /** Registers the drop rules customizer of the taglib URI. */
    public synchronized void addDropCustomizer(String uri, IDropRulesCustomizer customizer) {
        customizers.put(uri, customizer);
    }

    /** Whether a per-tag rule is registered for the tag: never (see above). */
    public boolean hasDropRule(String uri, String tagName) {
        return false;
    }

    /** Whether a per-tag rule lets the tag take children: false, as no such rule is registered. */
    public boolean allowsChildren(String uri, String tagName) {
        return false;
    }

    /** The taglib's drop rules customizer, or null. */
    public synchronized IDropRulesCustomizer getDropCustomizer(String uri) {
        return customizers.get(uri);
    }
}
