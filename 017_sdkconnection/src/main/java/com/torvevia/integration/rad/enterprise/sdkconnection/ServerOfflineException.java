package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 * Thrown whenever attempts to the Server fail.
 */
public class ServerOfflineException extends ConnectionException {

	/**
	 * This extends ConnectionException, so handlers for it also catch this, and every constructor
	 * passes straight to the superclass.
	 */
	public ServerOfflineException() {
		super();
	}

	/**
	 * @param message
	 */
	public ServerOfflineException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ServerOfflineException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public ServerOfflineException(Throwable cause) {
		super(cause);
	}

}
