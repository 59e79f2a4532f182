/*
 * Value stored in an Eclipse working set for one tree object: a connection id, a cuid and the
 * container, server, root and isGeneratedByImportBIAR flags, all set once in the constructor and
 * never changed. WorkingSetFilter reads these getters to build its allow lists. getAdapter gives
 * the workbench a TreeObjectPersistableElement with the same values, so the element can be saved
 * and later rebuilt by PersistableFactory.
 */
package com.torvevia.integration.rad.enterprise.view.workingset;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IPersistableElement;

public class TreeObjectWorkingSetElement implements IAdaptable {

    private String cuid;

    private boolean isContainer;

    private boolean isServer;

    private boolean isRoot;
    
    private boolean isGeneratedByImportBIAR;

    private long connId;

    public TreeObjectWorkingSetElement(long connId, String cuid,
            boolean isContainer, boolean isServer, boolean isRoot, boolean isGeneratedByImportBIAR) {
        super();
        this.connId = connId;
        this.cuid = cuid;
        this.isContainer = isContainer;
        this.isServer = isServer;
        this.isRoot = isRoot;
        this.isGeneratedByImportBIAR = isGeneratedByImportBIAR;
    }

    /**
     * @return Returns the connId.
     */
    public long getConnId() {
        return this.connId;
    }

    /**
     * @return Returns the cuid.
     */
    public String getCUId() {
        return this.cuid;
    }

    /**
     * @return Returns the isContainer.
     */
    public boolean isContainer() {
        return this.isContainer;
    }

    /**
     * @return Returns the isRoot.
     */
    public boolean isRoot() {
        return this.isRoot;
    }

    /**
     * @return Returns the isServer.
     */
    public boolean isServer() {
        return this.isServer;
    }
    
    /**
     * @return Returns the isGeneratedByImportBIAR.
     */
    public boolean isGeneratedByImportBIAR() {
        return this.isGeneratedByImportBIAR;
    }

    /**
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(Class adapterType) {
        // Only IPersistableElement is supported: each call builds a new persistable copy of the
        // current fields, and every other adapter type gets null. adapterType must not be null,
        // because equals is called on it.
        if (adapterType.equals(IPersistableElement.class)) {
            return new TreeObjectPersistableElement(this.connId, this.cuid,
                    this.isContainer, this.isServer, this.isRoot, this.isGeneratedByImportBIAR);
        }
        return null;
    }
}
