package com.torvevia.integration.enterprise.editormanager;

import org.eclipse.ui.IEditorPart;

/**
 * Interface to be implemented by all enterprise editors.
 */

public interface IEnterpriseEditor extends IEditorPart {
    
    /**
     * Changes the editor input that corresponds to this editor
     * @param input the new editor input
     */
    public void setEditorInput( IEnterpriseEditorInput input );

}
