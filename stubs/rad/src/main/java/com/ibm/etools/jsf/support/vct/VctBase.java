// Stand-in for the RAD page designer (a host program, not rebuilt): the VCT of a JSF component tag: the custom tag
// visualizer the design view calls, drawing through its JSF visualizer.
package com.ibm.etools.jsf.support.vct;

import com.ibm.etools.jsf.support.visualization.Visualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;

public class VctBase extends CustomTagVisualizer {
    private final Visualizer visualizer;

    public VctBase(Visualizer visualizer) {
        this.visualizer = visualizer;
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    /** Draws through the visualizer; a failure to read what it needs is an ERROR. */
    @Override
    public VisualizerReturnCode doStart(Context context) {
        if (visualizer == null) {
            return VisualizerReturnCode.OK;
        }
        try {
            return visualizer.doStart(context);
        } catch (IOException e) {
            return VisualizerReturnCode.ERROR;
        }
    }
}
