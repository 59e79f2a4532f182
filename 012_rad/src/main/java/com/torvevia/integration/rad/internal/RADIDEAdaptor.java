/*
 * Supplies the integration home by passing the plugin instance to the base class lookup; adding
 * libraries and inserting tags are not supported here.
 */
package com.torvevia.integration.rad.internal;

import com.torvevia.integration.rad.RADPlugin;
import com.torvevia.integration.rad.shared.IDEAdaptorBase;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.TagInformation;

public class RADIDEAdaptor extends IDEAdaptorBase {

	/**
	 * Constructor for RADIDEAdaptor
	 */
	public RADIDEAdaptor() {
		super();
	}

	/**
	 * @see com.torvevia.integration.rad.shared.IDEAdaptorBase#getIntegrationHome()
	 */
	public String getIntegrationHome() {
		return super.getIntegrationHome(RADPlugin.getInstance());
	}

	/**
	 * Any caller reaching this gets an UnsupportedOperationException, so nothing may rely on it
	 * for this IDE.
	 */
	public void addLibraries(String libFolder)  {
		throw new UnsupportedOperationException();
	}

	public void insertTagInActiveFile(CrFilePositionEnum where, TagInformation tag)  {
		throw new UnsupportedOperationException();
	}
	
	

}
