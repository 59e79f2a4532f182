package com.torvevia.integration.rad.web.jsf.shared.attrview;

import com.ibm.etools.jsf.support.vct.VctBase;
import com.ibm.etools.jsf.support.visualization.EmptyVisualizer;
import com.ibm.etools.jsf.support.visualization.Visualizer;

/**
 * Implements base class for all Visual Component Templates classes in the Properties View
 */
public class JsfVct extends VctBase
{

	/**
	 * Constructor using an empty visualizer.
	 */
	public JsfVct()
	{
		// The nulls are ignored, because the five-argument constructor keeps only the visualizer.
		this (new EmptyVisualizer(), null, null, null, null);
	}

	protected JsfVct(Visualizer visualizer)
	{
		super(visualizer);
	}


	/**
	 * Only the visualizer is used; the other arguments are ignored.
	 */
	protected JsfVct(Visualizer visualizer, String[] ss, String par, String localName, String curi)
	{
		// ss, par, localName and curi are discarded.
		super(visualizer);
	}

}
