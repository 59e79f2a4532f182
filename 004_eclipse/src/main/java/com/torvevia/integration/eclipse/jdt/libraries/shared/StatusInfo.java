package com.torvevia.integration.eclipse.jdt.libraries.shared;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A status of a plug-in that starts OK with an empty message and can be turned into an error or
 * a warning.
 */
public class StatusInfo extends Status {

	/**
	 * Creates an OK status.
	 * 
	 * @param pluginId
	 *            the id of the plug-in the status belongs to
	 */
	public StatusInfo(String pluginId) {
		super(IStatus.OK, pluginId, "");
	}

	/**
	 * Makes this status an error with the given message.
	 */
	public void setError(String errorMessage) {
		setSeverity(IStatus.ERROR);
		setMessage(errorMessage);
	}

	/**
	 * Makes this status a warning with the given message.
	 */
	public void setWarning(String warningMessage) {
		setSeverity(IStatus.WARNING);
		setMessage(warningMessage);
	}
}
