// Stand-in for the RAD page designer (a host program, not rebuilt): draws a custom tag in the design view: doStart
// when the tag begins (it may put the tag's visual), doEnd when it ends. The base puts no visual, so the tag's content
// shows as it is.
package com.ibm.etools.webedit.vct;

public class CustomTagVisualizer {
    public VisualizerReturnCode doStart(Context context) {
        return VisualizerReturnCode.OK;
    }

    public VisualizerReturnCode doEnd(Context context) {
        return VisualizerReturnCode.OK;
    }
}
