/*
 * Rebuilds a working-set element from a memento by reading the six keys that
 * TreeObjectPersistableElement.saveState wrote and passing their values to a new
 * TreeObjectWorkingSetElement, so key names and value formats must stay in step with saveState.
 */
package com.torvevia.integration.rad.enterprise.view.workingset;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class PersistableFactory implements IElementFactory {

    public IAdaptable createElement(IMemento memento) {

        String cuid = memento.getString(TreeObjectPersistableElement.OBJ_CUID);
        // Long.parseLong does not accept null, so a missing or non-numeric CONN_ID entry throws
        // NumberFormatException here.
        long connId = Long.parseLong(memento
                .getString(TreeObjectPersistableElement.OBJ_CONNID));
        // Boolean.valueOf returns false for null or for any string other than "true" (case
        // ignored), so a missing flag comes back as false instead of failing.
        boolean isContainer = Boolean.valueOf(
                memento
                        .getString(TreeObjectPersistableElement.OBJ_IS_CONTAINER))
                .booleanValue();
        boolean isServer = Boolean.valueOf(
                memento.getString(TreeObjectPersistableElement.OBJ_IS_SERVER))
                .booleanValue();
        boolean isRoot = Boolean.valueOf(
                memento.getString(TreeObjectPersistableElement.OBJ_IS_ROOT))
                .booleanValue();
        boolean isGeneratedByImportBIAR = Boolean.valueOf(
                memento.getString(TreeObjectPersistableElement.OBJ_IS_FROM_BIAR))
                .booleanValue();
        return new TreeObjectWorkingSetElement(connId, cuid, isContainer,
                isServer, isRoot, isGeneratedByImportBIAR);
    }

}
