package com.torvevia.integration.rad.crviewer.internal;

/**
 * Holds the user's answer from the relocation dialog. The new location is relative to the report
 * directory.
 */
public class MoveReportDialogUserResponse
{
	private boolean m_isConfirmed = false;
	private String m_newLocation;
	private boolean m_isMove = false;
	
	/**
	 * Constructor
	 * 
	 * @param isConfirmed - true if isConfirmed:
	 * 							user hasn't aborted the dialog and we can move or copy a report
	 * 					  - false if abort:	
	 * 							user hasn't confirmed to relocate the report and we should not do any copying etc
	 * @param newLocation -  directory, relative to the Report Directory, where the user wants to store the report file;
	 * 							null is stored as an empty string
	 * @param isMove - true:
	 * 	 user wants the report to be moved and we should delete the old one
	 * 				  - false:
	 * 	 user wants the report to be copied and we should not delete the old one
	 * 	
	 */
	public MoveReportDialogUserResponse(boolean isConfirmed, String newLocation, boolean isMove)
	{
		m_isConfirmed = isConfirmed;
		// Only the constructor turns null into an empty string. setNewLocation stores its argument
		// as given.
		m_newLocation = (newLocation == null ? "" : newLocation);
		m_isMove = isMove;
	}
	
	public boolean isMove()
	{
		return m_isMove;
	}
	
	public boolean isConfirmed()
	{
		return m_isConfirmed;
	}
	public String getNewLocation()
	{
		return m_newLocation;
	}
	public void setNewLocation(String location)
	{
		m_newLocation = location;
	}	
	

}
