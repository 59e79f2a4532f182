// Stand-in for the RAD page designer (a host program, not rebuilt): a visualizer that draws nothing for its tag.
package com.ibm.etools.jsf.support.visualization;

public class EmptyVisualizer extends Visualizer {
}
