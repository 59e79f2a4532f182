/*
 * Registers the logon visualizer with the shared JSF visual-tag base.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.logon;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class LogonVCT extends JsfVct
{
	public LogonVCT()
	{
		super(new LogonVisualizer());
	}
}
