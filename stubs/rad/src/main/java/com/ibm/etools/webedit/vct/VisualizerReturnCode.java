// Stand-in for the RAD page designer (a host program, not rebuilt): the outcome of a visualizer step: OK (the visual
// put stands), ERROR (nothing could be drawn) or IGNORE (leave the tag's content out).
package com.ibm.etools.webedit.vct;

public final class VisualizerReturnCode {
    public static final VisualizerReturnCode OK = new VisualizerReturnCode("OK");
    public static final VisualizerReturnCode ERROR = new VisualizerReturnCode("ERROR");
    public static final VisualizerReturnCode IGNORE = new VisualizerReturnCode("IGNORE");

    private final String name;

    private VisualizerReturnCode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
