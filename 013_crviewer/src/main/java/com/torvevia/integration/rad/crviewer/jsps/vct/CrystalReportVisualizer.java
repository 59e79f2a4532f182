package com.torvevia.integration.rad.crviewer.jsps.vct;

import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import org.w3c.dom.Node;

/**
 * Visualizer for the report tag that uses the superclass start rendering.
 */
public class CrystalReportVisualizer extends CustomTagVisualizer {

  public CrystalReportVisualizer() {
    super();
    // At this time, the super class provides all necessary functionality
  }

  /**
   * Left empty, so attribute changes on this tag trigger no custom view update.
   */
  public void updateCustomAttributeView(Node node) {
  }
  
  public VisualizerReturnCode doEnd(Context ctx) {
    // don't allow anything to be placed inside of a crystal report
    return VisualizerReturnCode.IGNORE;
  }

}
