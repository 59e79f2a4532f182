package com.torvevia.integration.rad.crviewer.internal;

import com.ibm.etools.webedit.extension.TrackerHint;

/**
 * This class specifies the track hint characteristics of crviewer tag:
 * absolute positioning, no dragging and no kept aspect ratio.
 */
public class ViewerTrackHint implements TrackerHint {


	/**
	 * All hints are constants, so every instance reports the same tracking behaviour.
	 */
	public boolean isAbsolute() {
		return true;
	}

	public int getHandleHint() {
		return 1;
	}

	public int getDragHint() {
		return 0;
	}

	public boolean isKeepAspectRatio() {
		return false;
	}

	public int getType() {
		return 1;
	}

}
