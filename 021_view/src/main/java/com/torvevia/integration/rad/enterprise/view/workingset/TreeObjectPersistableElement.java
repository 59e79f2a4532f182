/*
 * Writes one tree object's working-set identity into an Eclipse memento as strings: its cuid, its
 * connection id and four boolean flags. getFactoryId names PersistableFactory, which reads the
 * same keys back, so the key constants here are the format shared by save and restore.
 * TreeObjectWorkingSetElement.getAdapter creates instances when asked for an IPersistableElement.
 */
package com.torvevia.integration.rad.enterprise.view.workingset;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class TreeObjectPersistableElement implements IPersistableElement {

    /**
     * Returned by getFactoryId; the workbench uses this id to choose the element factory that
     * restores the memento, so it must match the id PersistableFactory is known by.
     */
    private static final String PERSISTABLE_FACTORY_ID = "com.torvevia.integration.rad."
            + "enterprise.view.workingset.PersistableFactory";

    /**
     * The memento keys are protected so that PersistableFactory, in the same package, reads back
     * exactly the names written here.
     */
    protected static final String OBJ_CUID = "SI_CUID";

    protected static final String OBJ_CONNID = "CONN_ID";

    protected static final String OBJ_IS_CONTAINER = "IS_CONTAINER";

    protected static final String OBJ_IS_SERVER = "IS_SERVER";

    protected static final String OBJ_IS_ROOT = "IS_ROOT";
    
    protected static final String OBJ_IS_FROM_BIAR = "IS_FROM_BIAR";

    private String cuid;

    private long connId;

    private boolean isContainer;

    private boolean isServer;

    private boolean isRoot;
    
    private boolean isGeneratedByImportBIAR;

    public TreeObjectPersistableElement(long connId, String cuid,
            boolean isContainer, boolean isServer, boolean isRoot, boolean isGeneratedByImportBIAR) {
        super();
        this.cuid = cuid;
        this.connId = connId;
        this.isContainer = isContainer;
        this.isServer = isServer;
        this.isRoot = isRoot;
        this.isGeneratedByImportBIAR = isGeneratedByImportBIAR;
    }

    /**
     * @see org.eclipse.ui.IPersistableElement#getFactoryId()
     */
    public String getFactoryId() {
        return PERSISTABLE_FACTORY_ID;
    }

    /**
     * @see org.eclipse.ui.IPersistableElement#saveState(org.eclipse.ui.IMemento)
     */
    public void saveState(IMemento memento) {
        memento.putString(OBJ_CUID, this.cuid);
        // Numbers and flags are stored with String.valueOf, for example connId 42 becomes "42" and
        // true becomes "true", which are the forms Long.parseLong and Boolean.valueOf parse back
        // in the factory.
        memento.putString(OBJ_CONNID, String.valueOf(this.connId));
        memento.putString(OBJ_IS_CONTAINER, String.valueOf(this.isContainer));
        memento.putString(OBJ_IS_SERVER, String.valueOf(this.isServer));
        memento.putString(OBJ_IS_ROOT, String.valueOf(this.isRoot));
        memento.putString(OBJ_IS_FROM_BIAR, String.valueOf(this.isGeneratedByImportBIAR));
    }

}
