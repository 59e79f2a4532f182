package com.torvevia.integration.capabilities.librarycomponents;

/**
 * Notified after each library or resource copy, whether it succeeds or fails.
 */
public interface IResourceCopyEventListener {
	/**
	 * Handles a copy failure event.
	 * @param event <code>ResourceCopyEvent</code> describing the failed copy
	 */
	public void handleCopyFailure( ResourceCopyEvent event );
		
	/**
	 * Handles a copy success event.
	 * @param event <code>ResourceCopyEvent</code>
	 */
	public void handleCopySuccess( ResourceCopyEvent event );
}
