package com.torvevia.integration.enterprise.editormanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Manage enterprise editor inputs
 */
public class EnterpriseEditorInputManager {

	/**
	 * The id of the extension point
	 */
	public static final String POINT_ID = "com.torvevia.integration.enterprise.editormanager.editor"; //$NON-NLS-1$
	
	/**
	 * The prefix of the preferred editor id property.
	 */
	private static final String PREFERRED_EDITOR = "PREFERRED_EDITOR_"; //$NON-NLS-1$	
	
	/**
	 * Static fields initialize in source order, so this runs before the static block below fills
	 * the maps. The constructor must therefore not touch those static maps, which are still null
	 * at that point.
	 */
	private static EnterpriseEditorInputManager instance = new EnterpriseEditorInputManager();
	private static Map<String, Set<EditorRecord>> editorsMap;
    private static SortedSet<EditorRecord> viewAllEditorsSet;
    private static Map<String, String> names;
    /**
     * Keyed by connection id, then info object id. It holds at most one input per object on each
     * connection.
     */
    private Map<Long, Map<Integer,IEnterpriseEditorInput>> enterpriseEditorInputs;
    
    static {
    	editorsMap = new HashMap<String, Set<EditorRecord>>();
    	viewAllEditorsSet = new TreeSet<EditorRecord>(new PriorityComparator()); 
    	names = new HashMap<String, String>();
		//Load extension of extension point by reading from the
		//plugin registry
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		IExtensionPoint implementationPoint = pluginRegistry.getExtensionPoint(POINT_ID);
		IExtension [] extensions = implementationPoint.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			// Extensions that are no longer valid are skipped entirely.
			if (!extensions[i].isValid())
				continue;
			IConfigurationElement [] configurationElements = extensions[i].getConfigurationElements();
			for (int j = 0; j < configurationElements.length; j++) {
				String editorId = configurationElements[j].getAttribute("editorId"); //$NON-NLS-1$
				String progId = configurationElements[j].getAttribute("progId"); //$NON-NLS-1$
				String priority = configurationElements[j].getAttribute("priority"); //$NON-NLS-1$
				String name = configurationElements[j].getAttribute("name"); //$NON-NLS-1$
				if (editorId != null) {
				    // The name is recorded even without a progId, and it may be null when the
				    // attribute is absent.
				    names.put(editorId, name);
                    if (progId != null) {
                        // The cast holds because every set in this map is created as a TreeSet on
                        // the line below.
                        TreeSet<EditorRecord> set = (TreeSet<EditorRecord>)editorsMap.get(progId);
                        if (set == null) {
                            set = new TreeSet<EditorRecord>(new PriorityComparator());
                        }
                        set.add(new EditorRecord(editorId, priority));
                        // Putting the set back is needed for a newly created set. For an existing
                        // set it just replaces the entry with itself.
                        editorsMap.put(progId, set);
                    }
                    else {
                        //When an editor is registered without the progId
                        //attribute, it is assumed that the editor can display
                        //any document.
                        EditorRecord record = new EditorRecord(editorId, priority);
                        viewAllEditorsSet.add(record); 
                    }
                }
            }
        }
    }
	
	private EnterpriseEditorInputManager() {        
        enterpriseEditorInputs = new HashMap<Long, Map<Integer,IEnterpriseEditorInput>>();
    }
	
	/**
	 * @return the instance of the editor manager
	 */
	public static EnterpriseEditorInputManager getInstance() {
		return instance;
	}

    /**
     * @param editorId the id of the editor
     * @return the name of the editor
     */
    public String getName(String editorId) {
        return names.get(editorId);
    }

    /**
     * Retrieves an array of all editor ids of registered editors sorted by
     * priority.
     * 
     * @param progId
     *            the progId of the Open Document to search.
     * @return the array of all editors
     */
    public String[] getEditorIds(String progId) {
        // Rejects null up front, before any map lookup.
        if (progId == null) {
            throw new NullPointerException();
        }
        List<EditorRecord> list = new ArrayList<EditorRecord>();
        Set<EditorRecord> set = editorsMap.get(progId);
        if (set != null) {
            list.addAll(set);
        }
        // Editors for this progId are merged with those registered for all documents. The merged
        // list is re-sorted because it comes from two separately ordered sets.
        list.addAll(viewAllEditorsSet);
        Collections.sort(list, new PriorityComparator());
        // Ids are in ascending priority, lowest first. The array is empty when no editor matches.
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).editorId;
        }
        return ids;
    }

    /**
     * Return the preferred editor's id for the specified progId.
     * 
     * @param progId the progId of the open document.
     * @return the string id of the preferred editor
     */
    public String getPreferredEditor(String progId) {
        if (progId == null) {
            throw new NullPointerException();
        }
        // The preference key is the prefix plus the progId, e.g. "PREFERRED_EDITOR_abc" for progId
        // "abc".
        String preferredEditor = EditorManagerPlugin.getDefault().getPluginPreferences().getString(
                PREFERRED_EDITOR + progId);
        if (preferredEditor == null || preferredEditor.length() == 0) {
            //If no preferred editor has been set, get the highest
            //priority one.
            String ids[] = getEditorIds(progId);
            if (ids.length > 0) {
                // The last id has the highest priority. For example, with "low" (1) and "highest"
                // (4), the "highest" editor is chosen. The result stays empty when no editor is
                // registered.
                preferredEditor = ids[ids.length - 1];
            }
        }
        return preferredEditor;
    }
    
    /**
     * Set the editor id of the preferred editor for a specific progid.
     * 
     * @param progId the progid of the open document
     * @param editorId the id of the editor.
     */
    public void setPreferredEditor(String progId, String editorId) {
        if (progId == null || editorId == null) {
            throw new NullPointerException();
        }
        EditorManagerPlugin.getDefault().getPluginPreferences().setValue(PREFERRED_EDITOR + progId,
                editorId);
    }
    
    /**
     * Opens an editor on the given enterprise input. If the same input is already opened,
     * its editor is activated; if another input for the same object is opened, its editor
     * is closed. The input is then registered and opened with the preferred editor.
     * @param page the IWorkbenchPage in which the editor should be opened
     * @param input the enterprise editor input.
     * @param progId the progId of the document
     * @throws PartInitException if the editor can not be opened.
     */
    public void openEditor(IWorkbenchPage page, IEnterpriseEditorInput input, String progId) throws PartInitException {
        Long connId = new Long(input.getConnectionId());
        Integer infoObjId = new Integer( input.getInfoObjectId() );  
        // An absent inner map is created here and stored at the put below.
        Map<Integer, IEnterpriseEditorInput> map = enterpriseEditorInputs.get(connId);
        if (map == null) {
        	map = new HashMap<Integer, IEnterpriseEditorInput>();
        }
        IEnterpriseEditorInput existingInput = map.get(infoObjId);        
        if ( existingInput != null ){
        	if ( existingInput.equals(input) ) {
        		// The later IDE.openEditor call still runs for this same input.
        		page.activate( page.findEditor(input) );
        	}
        	else {
        		IEditorPart editor = page.findEditor( existingInput );
        		if ( editor != null ){
        			// Passing true asks the editor to save pending changes before it closes.
        			page.closeEditor( editor, true);
        		}
        	}        
        }        
        map.put( infoObjId, input );
        enterpriseEditorInputs.put( connId, map );
        // The preferred editor is resolved on every open, so a changed preference takes effect on
        // the next open.
        IDE.openEditor( page, input, getPreferredEditor(progId) );

    }
    
    /**
     * Removes the enterprise editor input from the cache of open inputs.
     * @param input the input to remove 
     */
    public void removeEditorInput( IEnterpriseEditorInput input ){
        Long connId = new Long(input.getConnectionId());
        Integer infoObjId = new Integer( input.getInfoObjectId() );
        Map map = (Map)enterpriseEditorInputs.get(connId);
        if ( map != null ){
        	// The inner map is kept even when it becomes empty.
        	map.remove( infoObjId );
        }
    }
    
    /**
     * @param connectionId the connection id
     * @param infoObjectId the info object id
     * @return the enterprise editor input for that object or null if the input is not registered.
     */
    public IEnterpriseEditorInput getEditorInput(long connectionId, Integer infoObjectId){
    	IEnterpriseEditorInput res = null;
        Long connId = new Long(connectionId);
        Map map = (Map)enterpriseEditorInputs.get(connId);
        if ( map != null ){
        	res = (IEnterpriseEditorInput)map.get(infoObjectId);
        }
        return res;
    }    
    
    /**
     * Given an enterprise connection, returns all opened editor inputs on this
     * connection
     * 
     * @param connId
     *            the connection id
     * @return all opened editor inputs on the given enterprise connection
     */
    public IEnterpriseEditorInput[] getAllEditorInputsOfServer(long connId) {
        List<IEnterpriseEditorInput> list = new ArrayList<IEnterpriseEditorInput>();
        // The primitive long is autoboxed to Long so that it matches the map's keys.
        Map map = (Map)enterpriseEditorInputs.get( connId );
        if (  map != null ){
        	list.addAll( map.values() );
        }
        return list.toArray(new IEnterpriseEditorInput[list.size()]);
        
    }        
  
    private static class EditorRecord {
    	private String editorId;
    	private String priority;    	
    	
        public EditorRecord(String editorId, String priority) {
            this.editorId = editorId;
            this.priority = priority;
        }
    }
    
    private static class PriorityComparator implements Comparator {
        /**
         * The array index is the rank, from 0 (lowest) to 4 (highest). Missing or unknown priority
         * strings rank as "normal" (2).
         */
        private static final String[] PRIORITIES = {"lowest", "low", "normal", "high", "highest"};  //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$   //$NON-NLS-4$  //$NON-NLS-5$
        /**
         * @see java.util.Comparator#compare(java.lang.Object,
         *      java.lang.Object)
         */
        public int compare(Object arg0, Object arg1) {
            // Null or non-record arguments compare as equal.
            if (arg0 == null || arg1 == null) return 0;
            if (!(arg0 instanceof EditorRecord && arg1 instanceof EditorRecord)) return 0;
            EditorRecord o1 = (EditorRecord)arg0;
            EditorRecord o2 = (EditorRecord)arg1;
            String oPriority1 = o1.priority;
            String oPriority2 = o2.priority;
            int priority1 = 2;
            int priority2 = 2;
            
            for (int i = 0; i < PRIORITIES.length; i++) {
                if (PRIORITIES[i].equals(oPriority1)) priority1 = i;
                if (PRIORITIES[i].equals(oPriority2)) priority2 = i;
            }
            // Editors of one priority are kept apart by their ids, so the sorted sets hold each one.
            return priority1 != priority2 ? priority1 - priority2 : o1.editorId.compareTo(o2.editorId);
        }
    }
}
