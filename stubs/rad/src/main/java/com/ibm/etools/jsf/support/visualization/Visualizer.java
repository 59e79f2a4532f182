// Stand-in for the RAD page designer (a host program, not rebuilt): draws a JSF component tag in the design view for
// its VCT; doStart may put the tag's visual in the context. The base puts none.
package com.ibm.etools.jsf.support.visualization;

import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;

public class Visualizer {
    public VisualizerReturnCode doStart(Context context) throws IOException {
        return VisualizerReturnCode.OK;
    }
}
