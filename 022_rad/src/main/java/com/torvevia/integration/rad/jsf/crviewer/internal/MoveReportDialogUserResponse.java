package com.torvevia.integration.rad.jsf.crviewer.internal;

/**
 * This class is used to hold the user's responses to moving a report that is referenced by
 * the viewer.
 */
public class MoveReportDialogUserResponse
{
    /**
     * Create a MoveReportDialogUserResponse
     * 
     * @param isConfirmed whether or not the user changed the report location
     * @param newLocation the new report location
     * @param isMove whether or not the user selected to move the report
     */
    public MoveReportDialogUserResponse(boolean isConfirmed, 
                                        String newLocation, 
                                        boolean isMove
                                        )
    {
        // Values are stored as given, without checks.
        m_isConfirmed = isConfirmed;
        m_newLocation = newLocation;
        m_isMove = isMove;
    }

    /**
     * @return whether or not the user selected to move the report
     */
    public boolean isMove()
    {
        return m_isMove;
    }

    /**
     * @return whether or not the user selected to change the report location
     */
    public boolean isConfirmed()
    {
        return m_isConfirmed;
    }

    /**
     * @return the new report location
     */
    public String getNewLocation()
    {
        return m_newLocation;
    }
    
    /**
     * updates the current report location
     */
    public void setNewLocation (String newLocation)
    {
        m_newLocation = newLocation;
    }

    /**
     * The new location is relative to the report directory and is joined to it with "/". The value
     * "/" means the report directory itself.
     */
    private boolean m_isMove;
    private boolean m_isConfirmed;
    private String m_newLocation;
    
}
