package com.torvevia.integration.rad.web.jsf.crviewer.internal;

/**
 * This class holds information that the user chose in the 'New Report Viewer' dialog.
 * This dialog is displayed when the user inserts a viewer using a report outside
 * of the report location.
 * 
 */
public class MoveReportDialogUserResponse {
	
	/**
	 * Holds the dialog result; only the location can change after construction.
	 */
	private boolean m_isConfirmed;
	private String m_newLocation;
	private boolean m_isMove;

	public MoveReportDialogUserResponse(boolean isConfirmed, String newLocation, boolean isMove) {
		m_isConfirmed = isConfirmed;
		// newLocation is relative to the reports directory, and callers join it to that directory
		// with a slash.
		m_newLocation = newLocation;
		m_isMove = isMove;
	}

	/**
	 * @return true if the user chose to move (as opposed to copy) the report to the reports directory
	 */
	public boolean isMove() {
		return m_isMove;
	}

	/**
	 * @return true if the user clicked 'OK' in the dialog, false otherwise
	 */
	public boolean isConfirmed() {
		return m_isConfirmed;
	}
	
	/**
	 * Gets the relative path of the selected directory within the Report Directory.
	 * 
	 * @return The new report location
	 */
	public String getNewLocation() {
		return m_newLocation;
	}
	
	/**
	 * Sets the relative path of the selected directory within the Report Directory.
	 * 
	 * @param newLocation the new report location
	 */
	public void setNewLocation(String newLocation) {
		m_newLocation = newLocation;
	}
}
