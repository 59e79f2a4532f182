/*
 * Wraps a new LogonVisualizer in a JsfVct for the page designer.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.logon;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class LogonVCT extends JsfVct {

	public LogonVCT() {
		super( new LogonVisualizer() );
	}

}
