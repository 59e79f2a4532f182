// Stand-in for the RAD page designer (a host program, not rebuilt): the writers of an event's handler code, one per
// language.
package com.ibm.etools.qev.model.impl;

import com.ibm.etools.webtools.codebehind.java.qev.JavaEventUpdater;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompositeEventUpdater {
    private final Map<String, JavaEventUpdater> updaters = new LinkedHashMap<>();

    /** Registers the updater for the language (e.g. "java"). */
    public void addUpdater(String language, JavaEventUpdater updater) {
        updaters.put(language, updater);
    }

    /** The updater of the language, or null. */
    public JavaEventUpdater getUpdater(String language) {
        return updaters.get(language);
    }
}
