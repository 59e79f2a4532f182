package com.torvevia.integration.rad.crviewer.jsps;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.palette.ActionContributor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

/**
 * This class takes the tool ids in the JSP palette drawer and instantiates the
 * action classes that service the drop request. An entry needs to be added in
 * the mapIDtoClass Map for new tools.
 */
public class PaletteDropCrystalViewerAction implements ActionContributor {

    HTMLEditDomain targetDomain;

    // Maps the action ids to their respective handlers
    private static Map<String,String> mapIDtoClass;
    static {
        // Keys are palette tool ids; values are class names loaded by reflection. Renaming a
        // handler class means updating its string here.
        mapIDtoClass = new HashMap<String,String>();
        mapIDtoClass.put("viewer", "com.torvevia.integration.rad.crviewer.jsps.InsertPageViewerAction");
        mapIDtoClass.put("partsViewer", "com.torvevia.integration.rad.crviewer.jsps.InsertPartViewerAction");
    }

    public PaletteDropCrystalViewerAction() {
        super();
    }

    // Instantiates and returns the correct handling class that corresponds
    // to the palette tool id.
    public IAction getAction(String id) {
        IAction action = null;
        
        if (mapIDtoClass != null && id != null) {
            try {
                // Check to see if it's a recognized id and retrieve the name of the
                // corresponding handler class.
                Object actionClass = mapIDtoClass.get(id);
                Class actionImplClass = null;

                if (actionClass != null ) {
                    // The named class needs a public no-argument constructor and must implement
                    // IAction, or the instantiation or cast fails.
                    actionImplClass = Class.forName((String) actionClass);
                    // Instantiate the handler
                    if (actionImplClass != null) {
                        action = (IAction) actionImplClass.newInstance();
                        // Only InsertViewersBase subclasses get the palette id as their action id.
                        if (action != null && action instanceof InsertViewersBase) {
                            action.setId(id);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure to load, create or cast gives null, the same as an unknown id.
                action = null;
            }
        }
        return action;
    }

    // Sets the current HTML edit domain that the tool gets dropped in.
    public void setEditor(IEditorPart targetEditor) {
        // Any other editor, or null, leaves the previous domain in place.
        if ((targetEditor != null) && (targetEditor instanceof HTMLEditDomain)) {
            targetDomain = (HTMLEditDomain) targetEditor;
        }
    }
}
