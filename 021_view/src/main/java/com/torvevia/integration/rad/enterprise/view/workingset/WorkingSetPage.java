package com.torvevia.integration.rad.enterprise.view.workingset;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.model.InvisibleRootParent;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;
import com.torvevia.integration.rad.enterprise.view.model.ViewContentProvider;
import com.torvevia.integration.rad.enterprise.view.model.ViewLabelProvider;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.IWorkingSetPage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The class <code>WorkingSetPage</code>
 * is the page used in the working set dialog.
 * 
 */
public class WorkingSetPage extends WizardPage implements IWorkingSetPage {
	
	/**
	 * Field to hold the working set.
	 * Initially is assigned to the passed in working set; a new one is
	 * created on finish if none was passed in.
	 */
	private IWorkingSet workingSet;
	/** The name of the current working set. */
	private Text workingSetName;
	/** Viewer for working set resources. */
	private CheckboxTreeViewer viewer;
	/** Content provider of <code>viewer</code>. */
	private ITreeContentProvider viewerContentProvider;
	/** 
	 * Indicates if the first call to validateInput() has been done.
	 * This flag is used to disable the initial error message in the title area.
	 */
	private boolean isFirstCheck = true;
	/** The root of the tree, wrapped in an invisible root parent for the viewer. */
	private RootParent root = new RootParent();

	/**
	 * Creates a new instance of the current class.
	 */
	public WorkingSetPage()
	{
		// Page name is the class name; no title image is supplied.
		super(WorkingSetPage.class.getName(), NLSResourceManager.working_set_title, null);
	}

	/**
	* @see org.eclipse.ui.dialogs.IWorkingSetPage#getSelection()
	*/
	public IWorkingSet getSelection() 
	{
		// Null until finish() runs, when the page was opened without a working set.
		return workingSet;
	}

	/**
	* @see org.eclipse.ui.dialogs.IWorkingSetPage#setSelection(IWorkingSet)
	*/
	public void setSelection(IWorkingSet workingSet) 
	{
		this.workingSet = workingSet;
	    // Controls may not exist yet; createControl() calls updateUI() itself once they do.
	    if (getContainer() != null && getShell() != null && workingSetName != null) 
		{
	        workingSetName.setText(workingSet.getName());
	        updateUI();
	        validateInput();
	    }
	}

	/**
	 * Sets the current state of the UI.
	 */
	private void updateUI()
	{
		if(this.workingSet != null)
		{
	        workingSetName.setText(workingSet.getName());
	        
	        // get the cuids for the elements (keep these in a map keyed by the connInfo). cuids also separated from folders and universes
	        Map objectsInConnections = new HashMap();
	        
	        java.util.List objectsAlreadyInView = new ArrayList();
	        
	        TreeObjectWorkingSetElement currentElement;
	        
	        IAdaptable[] elements = workingSet.getElements();
	        // Every element of the working set must be a TreeObjectWorkingSetElement, or the cast
	        // below throws ClassCastException.
	        loop: for(int i = 0; i < elements.length; i++)
	        {
	        	currentElement = ((TreeObjectWorkingSetElement)elements[i]);
	        	
	        	// A root element stands for the whole tree, so checking the root makes any
	        	// remaining elements redundant.
	        	if(currentElement.isRoot())
	        	{
	        		stateChange(root, true);
        			objectsAlreadyInView.add(root);
	        		break loop; // everything is checked
	        	}
	        	else
	        	{
		        	// find the connection...
		        	TreeObject[] children = root.getChildren();
		        	// Each top-level child of the root is matched to the element by connection id;
		        	// elements whose connection is not in the tree are dropped.
		        	for(int j = 0; j < children.length; j++)
		        	{
		        		ConnectionInfo conInfo = children[j].getConnInfo();
		        		if(conInfo.getId() == currentElement.getConnId())
		        		{
		        			// we have found the connection, either add cuid or select server!...
		        			if(!currentElement.isServer())
		        			{
		        				// Object cuids are grouped per connection so each connection is
		        				// resolved with a single lookup below.
		        				java.util.List cuidList = (java.util.List)objectsInConnections.get(conInfo);
				        		if(cuidList == null)
				        			cuidList = new ArrayList();
				        		cuidList.add(currentElement.getCUId());
				        		objectsInConnections.put(conInfo, cuidList);
				        		break; // connection found, complete
		        			}
		        			else
		        			{
		        				// server itself is selected
		        				stateChange(children[j], true);
		        				// Unlike the cuid branch, there is no break here, so every child
		        				// with a matching connection id is checked.
		        				objectsAlreadyInView.add(children[j]);
		        			}
		        		}
		        	}
	        	}
        	}
        		
        	
        	// now select the objects by cuid in each connection (where necessary)
        	Iterator objectsIter = objectsInConnections.entrySet().iterator();
        	Entry currentEntry;
        	while(objectsIter.hasNext())
        	{
        		currentEntry = (Entry)objectsIter.next();
        		
        		ConnectionInfo selConnInfo = (ConnectionInfo)currentEntry.getKey();
        		
        		java.util.List cuidsInConnection = (java.util.List)currentEntry.getValue();
        		
        		// Stored cuids are mapped to ids for this connection, which are then used to
        		// locate the tree items.
        		Map idsInViewForConnMap = EnterpriseUtilities.getIdsForCuids(selConnInfo, cuidsInConnection);
        		
        		// Without an open EnterpriseView the cuid-based selections cannot be located and
        		// are skipped.
        		if(EnterpriseView.getView() != null)
        		{
	        		java.util.List matchedObjects = EnterpriseView.getView().getHelper().findItemsInView(selConnInfo, new ArrayList(idsInViewForConnMap.values()), true);
	        		Iterator matchedObjIter = matchedObjects.iterator();
	        		Object currMatchedObj;
	        		while(matchedObjIter.hasNext())
	        		{
	        			currMatchedObj = matchedObjIter.next();
	        			stateChange(currMatchedObj, true);
	        		}
	        		objectsAlreadyInView.addAll(matchedObjects);
        		}
        	}
        	// The viewer checks these elements and brings their parents' states up to date.
        	Iterator inViewIter = objectsAlreadyInView.iterator();
        	while(inViewIter.hasNext())
        	{
        		Object inViewObj = inViewIter.next();
        		viewer.setChecked(inViewObj, true);
        		updateParentState(inViewObj, true);
        	}
		}	
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(final Composite container) 
	{
		// Must run before convertHeightInCharsToPixels() below.
		initializeDialogUnits(container);
		Composite pageComposite = new Composite(container, SWT.NONE);
		pageComposite.setLayout(new GridLayout());
        pageComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		setControl(pageComposite);
		
		// working set name
		Label workingSetNamePromptLabel = new Label(pageComposite, SWT.WRAP);
        workingSetNamePromptLabel.setText(NLSResourceManager.working_set_name_prompt);
        workingSetNamePromptLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        
        workingSetName = new Text(pageComposite, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        workingSetName.setLayoutData(data);
        // Also fires when updateUI() sets the name, so validation follows loading a working set.
        workingSetName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateInput();
            }
        });
        workingSetName.setFocus();

        Label workingSetContentPromptLabel = new Label(pageComposite, SWT.WRAP);
        workingSetContentPromptLabel.setText(NLSResourceManager.working_set_name_content);
        workingSetContentPromptLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        
        viewer = new CheckboxTreeViewer(pageComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
        // Sizes the tree to about 15 lines of text.
        data.heightHint = convertHeightInCharsToPixels(15);
		viewer.getControl().setLayoutData(data);
		viewerContentProvider = new ViewContentProvider();
		viewer.setContentProvider(viewerContentProvider);
		viewer.setLabelProvider(new ViewLabelProvider());
		viewer.setUseHashlookup(true);
		viewer.setSorter(new ViewerSorter());
        // Wrapping the root lets the RootParent appear as a visible, checkable top node.
        InvisibleRootParent iRoot = new InvisibleRootParent(root);
		viewer.setInput(iRoot);
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				handleCheckStateChange(event);
			}
		});
		viewer.addTreeListener(new ITreeViewerListener() {
			
			// Child items are created on expansion, so they take on the parent's check state here;
			// a grayed parent has mixed children and is left untouched.
			public void treeExpanded(TreeExpansionEvent event) {
				final Object element = event.getElement();
				if (viewer.getGrayed(element))
					return;
				BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
					public void run() {
						// false walks the whole subtree, not only the branches that are already
						// expanded.
						setSubtreeChecked(element, viewer.getChecked(element), false);
					}
				});
			}
			
			public void treeCollapsed(TreeExpansionEvent event) {
				// ignore
			}
		});
		
		// Composite for the 'Select All' and 'Deselect' all buttons
		Composite buttonComposite = new Composite(pageComposite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		Button selectAll = new Button(buttonComposite, SWT.PUSH);
        selectAll.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.SELECT_ALL));
        selectAll.setToolTipText(NLSResourceManager.select_all_description);
        selectAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	// Checks only the top-level elements of the input, without subtree or parent
            	// propagation.
            	viewer.setCheckedElements(viewerContentProvider.getElements(viewer.getInput()));
            	validateInput();
            }
        });
        data = new GridData();
        selectAll.setLayoutData(data);
        
        Button deselectAll = new Button(buttonComposite, SWT.PUSH);
        deselectAll.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.DESELECT_ALL));
        deselectAll.setToolTipText(NLSResourceManager.deselect_all_description);
        deselectAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	viewer.setCheckedElements(new Object[0]);
            	validateInput();
            }
        });
        data = new GridData();
        deselectAll.setLayoutData(data);
		
        //set working set
        updateUI();
        validateInput();
        
        // set up for F1 help
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if(helpSystem != null)
			helpSystem.setHelp(pageComposite, "com.torvevia.integration.rad.enterprise.view.docroot");
        
        // Done last so every widget created above gets the dialog font.
        Dialog.applyDialogFont(pageComposite);
	}
	
	/**
	 * Adds all checked elements in the subtree of <code>element</code>
	 * to <code>checkedElements</code>. If an element is grayed, the subtree is
	 * traversed.
	 * @param checkedElements the collection of checked elements
	 * @param element the root of the subtree to traverse
	 */
	private void findCheckedElements(java.util.List checkedElements, Object element) {
		// A grayed node is partly checked, so its children are searched; a fully checked node
		// stands for its whole subtree and is not descended.
		Object[] children = viewerContentProvider.getChildren(element);
		for (int i = 0; i < children.length; i++) {
			if (viewer.getGrayed(children[i]))
				findCheckedElements(checkedElements, children[i]);
			else if (viewer.getChecked(children[i]))
				checkedElements.add((TreeObject)children[i]);
		}
	}
	
	/**
	 * Recursively sets the check state of the subtree rooted at <code>element</code>.
	 * @param element the root of the subtree
	 * @param checked the new check state of the subtree
	 * @param branchExpandedOnly Only traverse subtree if it is
	 * visible, i.e., if every node on the path to the root the tree
	 * is expanded. 
	 */
	private void setSubtreeChecked(Object element, boolean checked, boolean branchExpandedOnly) {
		if (!(element instanceof TreeParent))
			return;
		// Recursive calls always pass true, so below the starting element only expanded branches
		// are changed; collapsed ones are filled in by the expand listener.
		if (! viewer.getExpandedState(element) && branchExpandedOnly)
			return;
		Object[] children = viewerContentProvider.getChildren(element);
		for (int i = children.length-1; i >= 0; i--) {
			Object child = children[i];
			if (checked) {
				viewer.setChecked(child, true);
				viewer.setGrayed(child, false);
			} else
				viewer.setGrayChecked(child, false);
			// recursively descend children
			if (isExpandable(child))
				setSubtreeChecked(child, checked, true);
		}
	}

	/**
	 * Returns true if the given element is expandable.
	 * @param element the element to expand
	 * @return <code>true</code> if the element is expandable
	 */
	private boolean isExpandable(Object element) {
		if(element instanceof TreeParent)
			return true;
		return false;
	}
	
	/**
	 * Handles a check state change event for the given element.
	 * Sets the check state of the subtree and fixes the parents up to the
	 * root.
	 */
	private void handleCheckStateChange(final CheckStateChangedEvent event) {
		// Subtree updates can touch many items, so a busy cursor is shown.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {
				stateChange(event.getElement(), event.getChecked());
			}
		});
	}
	
	/**
	 * Performs the check state change for the given element.
	 * Sets the check state of the subtree and fixes the parents up to the
	 * root.
	 */
	private void stateChange(Object element, boolean checked) {
		// Cleared first so the element ends up fully checked or unchecked rather than partial.
		viewer.setGrayed(element, false);
		if (isExpandable(element))
			setSubtreeChecked(element, checked, checked);
		updateParentState(element, checked);
		// Each change can complete or invalidate the page.
		validateInput();
	}

	/**
	 * Updates the grayed state of all parents up to the root, beginning
	 * with the parent of <code>child</code>, based on the checked state of
	 * <code>child</code> and it's siblings.
	 */
	private void updateParentState(Object child, boolean baseOnChildState) {
		if (child == null)
			return;
		Object parent = viewerContentProvider.getParent(child);
		if (parent == null)
			return;
		boolean allChildrenWithSameState = true;
		Object[] children = viewerContentProvider.getChildren(parent);
		// determine if all children have the same background/check state.
		for (int i = children.length-1; i >= 0; i--) {
			// A grayed sibling counts as differing even if its check state matches.
			if(viewer.getChecked(children[i]) != baseOnChildState || viewer.getGrayed(children[i])) {
				allChildrenWithSameState = false;
				break;
			}
		}
		// set parents state
		viewer.setGrayed(parent, !allChildrenWithSameState);
		// Mixed children leave the parent grayed and checked; uniform children give it their own
		// state.
		if (!allChildrenWithSameState)
			viewer.setChecked(parent, true);
		else
			viewer.setChecked(parent, baseOnChildState);
		// Climbs until the content provider reports no parent.
		updateParentState(parent, baseOnChildState);
	}
	
	/**
	 * Validates the input.
	 */
	private void validateInput() 
	{
		String errorMessage = null;
		String text = workingSetName.getText();
		// A name with leading or trailing blanks is rejected; a blank-only name hits this error
		// rather than the empty-name one.
		if (!text.equals(text.trim()))
			errorMessage = NLSResourceManager.working_set_err_trailing_spaces;
		if (text.equals("")) 
		{
			// The first check of an empty name disables Finish without showing an error, so a new
			// page does not open with one.
			if (isFirstCheck) {
				setPageComplete(false);
				isFirstCheck = false;
				return;
			} else
				errorMessage = NLSResourceManager.working_set_err_name_empty;
		}
		isFirstCheck = false;
		
		if (errorMessage == null) 
		{
			// Keeping the current working set's own name is not a duplicate.
			if (workingSet == null || !text.equals(workingSet.getName())) 
			{
				IWorkingSet workingSets[] = PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSets();
				for (int i = 0; i < workingSets.length; i++) 
				{
					if (text.equals(workingSets[i].getName())) 
					{
						errorMessage = NLSResourceManager.working_set_err_exists;
					}
				}
			}
		}
		
		// Only one message is shown, so the no-selection error appears only when the name is
		// valid.
		if (errorMessage == null && !hasCheckedElement())
			errorMessage = NLSResourceManager.working_set_no_select;
		
		setErrorMessage(errorMessage);
		setPageComplete(errorMessage == null);
	}
	
	/**
	 * Returns true if there are checked elements.
	 * @return <code>boolean</code> indicator to tell us whether or not We have checked elements
	 */
	private boolean hasCheckedElement() {
		return viewer.getCheckedElements().length > 0;
	}
	
	/**
	 * Notifies that the finish button of the dialog has been pressed.
	 * The callee is responsible for closing the page. This is typically done
	 * by the container (i.e., the wizard dialog).
	 *
	 */
	public void finish()
	{
		java.util.List newWorkingSetElements = new ArrayList();
		String newWorkingSetName = workingSetName.getText();
		
		java.util.List checkedElements = new ArrayList(10);
		// Collects only top-most fully checked nodes; see findCheckedElements.
		findCheckedElements(checkedElements, viewer.getInput());
		TreeObject currentObj;
		ConnectionInfo objConn;
		
		// first get cuids
		Map cuidsInvolved = new HashMap();	
		Map isCuidParentMap = new HashMap();
		
		java.util.List currCuidList;
		Map isCuidParentMapForConn;
		Iterator checkedIter = checkedElements.iterator();
		while(checkedIter.hasNext())
		{
			currentObj = (TreeObject)checkedIter.next();
			
			objConn = currentObj.getConnInfo();
			
			// Server nodes are tested before the root, and both are stored without a cuid.
			if(currentObj instanceof ServerParent)
			{
				newWorkingSetElements.add(new TreeObjectWorkingSetElement(objConn.getId(), null, true, true, false, false));
				continue;
			}
			
			if(currentObj instanceof RootParent)
			{
				// -1 is the connection id for the root element, which marks the whole tree.
				newWorkingSetElements.add(new TreeObjectWorkingSetElement(-1L, null, true, false, true, false));
				continue;
			}
			
			// Nodes with no connection info produce no element.
			if(objConn != null)
			{
				// universe or folder
				currCuidList = (java.util.List)cuidsInvolved.get(objConn);
				if(currCuidList == null)
					currCuidList = new ArrayList();
				currCuidList.add(new Integer(currentObj.getId()));
				cuidsInvolved.put(objConn, currCuidList);
				
				// get the leaf/fold value...
				isCuidParentMapForConn = (Map)isCuidParentMap.get(objConn);
				if(isCuidParentMapForConn == null)
					isCuidParentMapForConn = new HashMap();
				// Records whether the id is a folder-like parent, so a restored element can stand
				// for its subtree.
				isCuidParentMapForConn.put(new Integer(currentObj.getId()), (currentObj instanceof TreeParent) ? Boolean.TRUE : Boolean.FALSE);
				isCuidParentMap.put(objConn, isCuidParentMapForConn);
			}
		}
		
		Iterator cuidsForConnIter = cuidsInvolved.entrySet().iterator();
		Entry currentEntry;
		String currCuid;
		Iterator cuidIter;
		Map cuidsForIDs;
		while(cuidsForConnIter.hasNext())
		{
			currentEntry = (Entry)cuidsForConnIter.next();
			objConn = (ConnectionInfo)currentEntry.getKey();
			currCuidList = (java.util.List)currentEntry.getValue();
			
			// get map of ids to cuids...
			cuidsForIDs = EnterpriseUtilities.getCuidsForIds(objConn, currCuidList);
			cuidIter = cuidsForIDs.entrySet().iterator();
			while(cuidIter.hasNext())
			{
				currentEntry = (Entry)cuidIter.next();
				currCuid = (String)currentEntry.getValue();
				Integer id = (Integer)currentEntry.getKey();
				// Defaults to a leaf when no folder flag was recorded for the id.
				boolean isParent = false;
				isCuidParentMapForConn = ((Map)isCuidParentMap.get(objConn));
				if(isCuidParentMapForConn != null)
				{
					Boolean folderVal = ((Boolean)isCuidParentMapForConn.get(id));
					if(folderVal != null)
						isParent = folderVal.booleanValue();
				}
				
				newWorkingSetElements.add(new TreeObjectWorkingSetElement(objConn.getId(), currCuid, isParent, false, false, false));
			}
		}
		
        // A new set is created only when none was passed in; otherwise the given set is renamed
        // and refilled in place.
        if (workingSet == null) {
            workingSet = PlatformUI.getWorkbench().getWorkingSetManager().createWorkingSet(newWorkingSetName,
            	(IAdaptable[])newWorkingSetElements.toArray(new IAdaptable[newWorkingSetElements.size()]));
        } else {
            workingSet.setName(newWorkingSetName);
            workingSet.setElements((IAdaptable[])newWorkingSetElements.toArray(new IAdaptable[newWorkingSetElements.size()]));
        }
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
	 * 
	 */
	public void performHelp() {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if(helpSystem != null)
			helpSystem.displayHelp("com.torvevia.integration.rad.enterprise.view.docroot");	
	}
}
