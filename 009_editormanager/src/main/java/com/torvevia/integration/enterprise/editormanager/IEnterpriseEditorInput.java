package com.torvevia.integration.enterprise.editormanager;

import org.eclipse.ui.IPathEditorInput;

/**
 * Editor Input for implementations of the IEnterpriseEditor.
 * These editor inputs represent documents opened from the
 * Enterprise Explorer.
 */
public interface IEnterpriseEditorInput extends IPathEditorInput {
	
	/**
	 * @return The server name 
	 */
	public String getServerName();
    
     /**
     * @return the token of the connection. 
     */
    public String getToken();
    
    /**
     * @return The connection id
     */
    public long getConnectionId();
    
    /**
     * @return the object's object id
     */
    public int getInfoObjectId();
    
    /**
     * @return the progId of the document
     */
    public String getProgId();
    
    /**
     * Sets the enterprise editor input name. The name is the file name displayed in the title.
     * @param newName the new name
     */
    public void setName( String newName ); 
    
     /**
     * @return whether the document is to be saved to enterprise
     */
    public boolean isSaveToEnterprise();
    
    /**
     * Sets whether the document is to be saved to enterprise
     * @param newSaveToEnterprise the new state
     */
    public void setSaveToEnterprise( boolean newSaveToEnterprise );
    
    /**
     * Loads the document from enterprise
     * @return the path of the document on the local file system
     */
    public String load() throws ConnectException;
    
    /**
     * Saves the document back to enterprise
     */
    public void save() throws ConnectException;
    
    /**
     * Register a listener for changes to the enterprise editor input.
     * @param listener the listener that be notified
     */
    public void addPropertyChangeListener( IPropertyChangeListener listener );
    
    /**
     * Unregister a listener for changes to the enterprise editor input.
     * @param listener the listener that will no longer be notified
     */
    public void removePropertyChangeListener( IPropertyChangeListener listener );
    
    /**
     * Notify the enterprise editor that it is time to close the document on the
     * enterprise server.
     */
    public void close();

}
