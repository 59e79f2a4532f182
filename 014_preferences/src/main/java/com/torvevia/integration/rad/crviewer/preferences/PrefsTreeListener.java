package com.torvevia.integration.rad.crviewer.preferences;

import com.torvevia.integration.rad.crviewer.preferences.internal.PrefsStackItem;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Implements the Event Listener that is called when a selection takes place
 * on the Property Tree.
 * This is mainly used to intercept tree item changes and use this event
 * to either pop out the correct property control, or to display a prompt
 * for nodes of category type.
 */
public class PrefsTreeListener implements Listener {

    // Container of all prefs controls
    Composite stackComposite;

    // Stack Layout for the controls
    StackLayout stack;

    // Associated prompt for the item selection -  used mainly for categories
    private Control  prompt;

    /**
     * Constructs a tree item listener.
     * @param prompt The object that will be manipulated when a tree item is selected.
     * @param stack The layout that will hold all controls
     * @param stackComposite The composite that will contain all prefs controls
     */
    public PrefsTreeListener(Control prompt,StackLayout stack, Composite stackComposite){
        this.prompt = prompt;
        this.stackComposite = stackComposite;
        this.stack = stack;
    }

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
     */
    public void handleEvent(Event event) {
        // Assumes the event item is a TreeItem.
        handlePrefSelection((TreeItem)event.item);
    }

    /**
     * Retrieves the appropriate control given the selection, and displays it.
     * @param item The tree Item manipulated when the selection takes place
     */
    protected void handlePrefSelection(TreeItem item){
    	/*If no match is found between the selected tree item and any of the
    	 * controls in the stack - then the blank composite control is DISPLAYED*/
    	boolean found = false;
    	
    	// Child 0 is the blank composite created before any editor.
    	Control[] editorControlList = stackComposite.getChildren();
        TreeItem selectedItem = item;
       
        for(int i = 0; i< editorControlList.length; i++){    
            // getText returns column 0, the property name. A category's display name only matches
            // if it equals some editor ID.
            if ( editorControlList[i] instanceof PrefsStackItem && selectedItem.getText().equals(((PrefsStackItem)editorControlList[i]).getID()) ) {
                PrefsStackItem currentPref = (PrefsStackItem) editorControlList[i];
                stack.topControl = currentPref;
                found = true;
                break;
            }  
        }
        if(!found){
        	// No editor matched, as for a category, so the blank composite is shown.
        	stack.topControl = stackComposite.getChildren()[0];
        }
        // The prompt is shown only while a property editor is on top.
        prompt.setVisible( found );
        // Relayout so StackLayout actually brings the new top control forward.
        stackComposite.layout();
    }
}
