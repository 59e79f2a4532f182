/*
 * Passes a new PathVisualizer to the JsfVct base so that path controls are drawn by it.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.path;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class PathControlVCT extends JsfVct
{

  public PathControlVCT() {
    super(new PathVisualizer());
  }

}
