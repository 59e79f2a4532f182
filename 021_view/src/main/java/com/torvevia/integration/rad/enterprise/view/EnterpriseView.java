/*
 * Builds an Eclipse workbench view that shows a tree rooted at a RootParent, with server nodes
 * beneath it, and lets the user open, copy, cut, paste, delete, drag and drop its objects.
 * createPartControl wires everything together: the TreeViewer, a working-set filter and a
 * content-type filter, clipboard actions, menus, drag and drop, and global action handlers. The
 * allowed content types come from the view memento in init, which runs before createPartControl,
 * and saveState writes them back. The working set name is kept in the plugin dialog settings
 * instead. Inside createPartControl, hookWorkingSet must run before contributeToActionBars, and
 * makeActions before the global handlers and the first selection change, because those steps use
 * fields set by the earlier ones.
 */
package com.torvevia.integration.rad.enterprise.view;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.actions.ActionsManager;
import com.torvevia.integration.rad.enterprise.view.actions.CopyToClipboardAction;
import com.torvevia.integration.rad.enterprise.view.actions.CutToClipboardAction;
import com.torvevia.integration.rad.enterprise.view.actions.DeleteFromClipboardAction;
import com.torvevia.integration.rad.enterprise.view.actions.FiltersAction;
import com.torvevia.integration.rad.enterprise.view.actions.OpenAction;
import com.torvevia.integration.rad.enterprise.view.actions.OpenContextAction;
import com.torvevia.integration.rad.enterprise.view.actions.OpenWithContextAction;
import com.torvevia.integration.rad.enterprise.view.actions.PasteFromClipboardAction;
import com.torvevia.integration.rad.enterprise.view.actions.internal.ContentTypeFilter;
import com.torvevia.integration.rad.enterprise.view.actions.internal.EnterpriseViewActionContribution;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectDragListener;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectDropListener;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectTransfer;
import com.torvevia.integration.rad.enterprise.view.model.InvisibleRootParent;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;
import com.torvevia.integration.rad.enterprise.view.model.ViewContentProvider;
import com.torvevia.integration.rad.enterprise.view.model.ViewLabelProvider;
import com.torvevia.integration.rad.enterprise.view.workingset.WorkingSetFilter;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.WorkingSetFilterActionGroup;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class EnterpriseView extends ViewPart {

    /**
     * getView looks the view up on the active page by this id.
     */
    public static final String VIEW_ID = "com.torvevia.integration.rad.enterprise.view.EnterpriseView";
    /**
     * Memento child type; in both init and saveState each child of this type names one content
     * type that is allowed through, not one that is hidden.
     */
    private static final String FILTERED_CONTENT_TYPES = "EnterpriseViewWorkingSetFilter.STORE_FILTER";
    /**
     * Attribute inside each FILTERED_CONTENT_TYPES child that holds a single prog id.
     */
    private static final String FILTER_MEMENTO_KEY_PROG_ID = "progId";
    /**
     * Dialog-settings key for the name of the chosen working set; setWorkingSet stores an empty
     * string when no working set is chosen.
     */
    private static final String STORE_WORKING_SET = "EnterpriseViewWorkingSetFilter.STORE_WORKING_SET";
    private TreeViewer viewer;
    private DrillDownAdapter drillDownAdapter;
    private IDialogSettings settings;
    /**
     * Created in hookWorkingSet, so it stays null until createPartControl has run.
     */
    protected WorkingSetFilterActionGroup workingSetGroup;
    private WorkingSetFilter workingSetFilter = new WorkingSetFilter();
    /**
     * Its allowed set is filled in init, before the viewer exists, and createPartControl then adds
     * it to the viewer.
     */
    private ContentTypeFilter contentFilter = new ContentTypeFilter();

    protected Action viewOpenAction;
    private Action deleteFromClipboardAction = new DeleteFromClipboardAction();
    /**
     * The same paste instance is handed to the copy and cut actions built in makeActions.
     */
    private PasteFromClipboardAction pasteFromClipboardAction = new PasteFromClipboardAction();
    /**
     * Null until makeActions runs; the selection listener and the COPY and CUT global handlers in
     * createPartControl need it set by then.
     */
    private Action copyToClipboardAction;
    private Action cutToClipboardAction;
    private EnterpriseViewHelper helper = new EnterpriseViewHelper(this);
    /**
     * Created in createPartControl; getRoot and refreshServerInUI return or read null before that.
     */
    private RootParent root;

    /**
     * The constructor.
     */
    public EnterpriseView() {
    }

    /**
     * @return the EnterpriseView of the active page, or null if there is none
     */
    public static EnterpriseView getView() {
        EnterpriseView view = null;
        // When there is no active page, or the view is not open on it, the result is null.
        IWorkbenchPage ap = UIUtilities.getActivePage();
        if (ap != null) {
            view = (EnterpriseView) ap.findView(VIEW_ID);
        }
        return view;
    }

    /**
     * @return EnterpriseViewHelper, helper with common operations
     */
    public EnterpriseViewHelper getHelper() {
        return helper;
    }

    /**
     * @return Returns the root.
     */
    public TreeParent getRoot() {
        return root;
    }

    /**
     * @return Returns the viewer.
     */
    public TreeViewer getViewer() {
        return viewer;
    }
    
	/**
	 * @return the content filter
	 */
	public ContentTypeFilter getContentFilter() {
		return contentFilter;
	}


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class c) {
        // Each request for a property sheet gets a new PropertySheetPage, which follows the
        // selection that createPartControl publishes through the site.
        if (c.equals(IPropertySheetPage.class)) {
            return new PropertySheetPage();
        }
        return super.getAdapter(c);
    }

    /**
     * @param connInfo ConnectionInfo
     */
    public void refreshServerInUI(ConnectionInfo connInfo) {
        // Only the top-level children of root are scanned, and each one whose connection info
        // equals the argument is cast to ServerParent and refreshed with its labels updated.
        // connInfo must not be null, because equals is called on it.
        TreeObject[] objs = root.getChildren();
        for (int i = 0; i < objs.length; i++) {
            if (connInfo.equals(objs[i].getConnInfo())) {
                ServerParent server = (ServerParent) objs[i];
                viewer.refresh(server, true);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite,
     *      org.eclipse.ui.IMemento)
     */
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        // The superclass call comes first so the site is in place before the filter state is
        // restored.
        super.init(site, memento);
        if (memento != null) {
            // With a memento, the allowed set is exactly the prog ids saved as children; children
            // without the progId attribute are skipped. For example, children with progId A and B
            // allow {A, B}, and a memento with no such children allows nothing.
            IMemento[] mementos = memento.getChildren(FILTERED_CONTENT_TYPES);
            Set filtered = new HashSet();
            for (int i = 0; i < mementos.length; i++) {
                String progId = mementos[i].getString(FILTER_MEMENTO_KEY_PROG_ID);
                if (progId != null) {
                    filtered.add(progId);
                }
            }
            contentFilter.setAllowedContentType(filtered);
        } else { // fresh restore
            // With no memento, every filterable prog id from ObjectTypeManager is allowed, plus
            // the extra "OTHERS" entry.
            Set contentTypes = new HashSet();
            contentTypes.addAll(ObjectTypeManager.getFilterableProgIds());
            contentTypes.add("OTHERS");
            contentFilter.setAllowedContentType(contentTypes);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.ViewPart#saveState(org.eclipse.ui.IMemento)
     */
    public void saveState(IMemento memento) {
        super.saveState(memento);
        // One child is written per allowed type, in the same shape that init reads. A null set
        // writes nothing, so the next restore starts with an empty allowed set rather than the
        // default.
        Set checked = contentFilter.getAllowedContentType();
        if (checked != null) {
            Iterator checkedIter = checked.iterator();
            while (checkedIter.hasNext()) {
                IMemento m = memento.createChild(FILTERED_CONTENT_TYPES);
                m.putString(FILTER_MEMENTO_KEY_PROG_ID, (String) checkedIter.next());
                memento.putMemento(m);
            }
        }
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    public void createPartControl(Composite parent) {
        // The dialog settings are loaded first because hookWorkingSet reads them and setWorkingSet
        // writes to them.
        settings = EnterpriseViewPlugin.getDefault().getDialogSettings();

        // MULTI allows several items to be selected at once, and VIRTUAL lets the tree create its
        // items lazily.
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL);
        drillDownAdapter = new DrillDownAdapter(viewer);

        // A plain ViewerSorter orders siblings by their label text.
        viewer.setSorter(new ViewerSorter());

        viewer.setContentProvider(new ViewContentProvider());
        viewer.setLabelProvider(new ViewLabelProvider());
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        if (help != null) { // make sure there is help
            help.setHelp(viewer.getControl(), "com.torvevia.integration.rad.enterprise.view.docroot");
        }

        // initialize our root
        root = new RootParent();
        // The viewer's input is a separate InvisibleRootParent that holds root, while getRoot and
        // refreshServerInUI work on root itself rather than on this input.
        InvisibleRootParent dummyRoot = new InvisibleRootParent(root);

        // Hash lookup lets element-based calls such as refresh(server, true) and reveal find their
        // tree items without walking the tree, so the elements' equals and hashCode decide which
        // item matches.
        viewer.setUseHashlookup(true); // keep performance when calls refresh
        viewer.setInput(dummyRoot);

        // expose selection, so properties view can easily pick up the
        // selection
        getSite().setSelectionProvider(viewer);

        // listen on selection changed events
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            // On every selection change, each clipboard action's own isEnabled result is passed
            // back to setEnabled, so that menu and toolbar items redraw with the current state.
            public void selectionChanged(SelectionChangedEvent event) {
                pasteFromClipboardAction.setEnabled(pasteFromClipboardAction.isEnabled());
                deleteFromClipboardAction.setEnabled(deleteFromClipboardAction.isEnabled());
                copyToClipboardAction.setEnabled(copyToClipboardAction.isEnabled());
                cutToClipboardAction.setEnabled(cutToClipboardAction.isEnabled());
            }
        });

        // An element is shown only if both the working-set filter and the content-type filter
        // accept it.
        viewer.addFilter(workingSetFilter);
        viewer.addFilter(contentFilter);

        // The order matters: contributeToActionBars uses workingSetGroup from hookWorkingSet, and
        // the handlers below use the actions made in makeActions.
        hookWorkingSet();
        makeActions();
        hookTooltips();
        hookContextMenu();
        hookOpenListener();
        hookDragDropAction();
        contributeToActionBars();
        // These handlers route the workbench Delete, Paste, Copy and Cut commands to this view's
        // actions while the view is active.
        getViewSite().getActionBars().setGlobalActionHandler(
                ActionFactory.DELETE.getId(), deleteFromClipboardAction);
        getViewSite().getActionBars().setGlobalActionHandler(
                ActionFactory.PASTE.getId(), pasteFromClipboardAction);
        getViewSite().getActionBars().setGlobalActionHandler(
                ActionFactory.COPY.getId(), copyToClipboardAction);
        getViewSite().getActionBars().setGlobalActionHandler(
                ActionFactory.CUT.getId(), cutToClipboardAction);

    }

    /**
     * Hooks up the working set filter and restores the stored working set
     */
    private void hookWorkingSet() {
        IPropertyChangeListener workingSetListener = new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // Only working-set changes are handled. A new value that is neither a working set
                // nor null is ignored.
                if (WorkingSetFilterActionGroup.CHANGE_WORKING_SET
                        .equals(event.getProperty()) == false) {
                    return;
                }
                Object newValue = event.getNewValue();
                if (newValue instanceof IWorkingSet) {
                    setWorkingSet((IWorkingSet) newValue);
                } else if (newValue == null) {
                    setWorkingSet(null);
                }
            }
        };

        workingSetGroup = new WorkingSetFilterActionGroup(UIUtilities.getShell(),
                workingSetListener);

        // A missing or empty stored name means no working set is restored. A stored name that the
        // manager no longer knows is also dropped silently.
        String workingSetName = settings.get(STORE_WORKING_SET);
        if ((workingSetName != null) && (workingSetName.equals("") == false)) {
            IWorkingSetManager workingSetManager = EnterpriseViewPlugin.getDefault()
                    .getWorkbench().getWorkingSetManager();
            IWorkingSet workingSet = workingSetManager.getWorkingSet(workingSetName);
            if (workingSet != null) {
                // Both the filter and the action group are set, so the menu shows the restored
                // working set. Nothing is refreshed here because the viewer is still being built.
                workingSetFilter.setWorkingSet(workingSet);
                workingSetGroup.setWorkingSet(workingSet);
            }
        }
    }

    /**
     * Hooks up drag and drop operations
     */
    private void hookDragDropAction() {
        // Dragging offers only TreeObjectTransfer. Drops also accept a local selection, files and
        // workspace resources, each with move, copy or link.
        int ops = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK;
        Transfer[] transfers = new Transfer[] { TreeObjectTransfer.getInstance() };
        viewer.addDragSupport(ops, transfers, new TreeObjectDragListener(viewer));
        Transfer[] types = new Transfer[] { LocalSelectionTransfer.getTransfer(),
                TreeObjectTransfer.getInstance(), FileTransfer.getInstance(),
                ResourceTransfer.getInstance() };
        TreeObjectDropListener listener = new TreeObjectDropListener(viewer);
        viewer.addDropSupport(ops, types, listener);
    }

    /**
     * Hooks up tool tips
     */
    private void hookTooltips() {
        UIUtilities.hookTooltips(viewer.getTree());
    }

    /**
     * Hooks up the context menu
     */
    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        // The menu is emptied and rebuilt each time it opens, so it always reflects the current
        // selection.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
                // The selection is handed to ActionsManager before the menu is filled, so the
                // contributed actions can work out their visibility and enablement from it.
                ActionsManager.setSelection(sel);
                fillContextMenu(manager, sel);
            }
        });
        Menu menu = menuMgr.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        // Registering the menu lets other plug-ins add entries, which land in the "additions"
        // group that fillContextMenu adds last.
        getSite().registerContextMenu(menuMgr, viewer);
    }

    /**
     * Adds entries to the view menu
     */
    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        bars.getMenuManager().add(new Separator());
        bars.getMenuManager().add(new FiltersAction(this));
        bars.getMenuManager().add(new Separator());
        // The working set group adds its own select, deselect and edit entries to the view menu,
        // between the separators.
        workingSetGroup.fillActionBars(bars);
        bars.getMenuManager().add(new Separator());
        fillLocalToolBar(bars.getToolBarManager());
    }

    /**
     * Constructs the context menu
     * 
     * @param manager
     *            IMenuManager
     * @param selections
     *            IStructuredSelection
     */
    private void fillContextMenu(IMenuManager manager, IStructuredSelection selections) {

        // menus and sub menus are placed by their group paths
        for (Iterator iter = ActionsManager.getContextMenuActions().iterator(); iter
                .hasNext();) {
            // Contributions are handled in the order ActionsManager returns them. A contribution
            // with no action counts as visible, which is how separators and submenus get through.
            EnterpriseViewActionContribution action = (EnterpriseViewActionContribution) iter
                    .next();
            boolean visible = true;
            if (action.getAction() != null) {
                visible = action.getAction().isVisible();
            }
            if (visible) {
                if (action.isSeparator()) {
                    if (action.getPath() == null) {
                        manager.add(new Separator());
                    } else {
                        manager.add(new Separator(action.getPath()));
                    }
                } else {
                    // A submenu takes its path as its id. Later contributions find it through
                    // findMenuUsingPath, so a submenu must come before its items, and an item
                    // whose parent menu is not found is dropped.
                    if (action.isMenu()) {
                        String mgrName = action.getName();
                        String path = action.getPath();
                        IMenuManager subMgr = new MenuManager(mgrName, path);
                        manager.add(subMgr);
                    } else {
                        // One Open-with entry expands into one OpenAction per editor registered
                        // for the first selected object's prog id, and the preferred editor gets
                        // the dot icon. For example, editors [e1, e2] with e2 preferred give two
                        // entries, and only e2 has the icon.
                        if (action.getAction() instanceof OpenWithContextAction) {
                            OpenWithContextAction openWithAction = (OpenWithContextAction) action
                                    .getAction();
                            if (openWithAction.isEnabled()) {
                                TreeObject obj = (TreeObject) selections.getFirstElement();
                                String[] editorIds = EnterpriseEditorInputManager
                                        .getInstance().getEditorIds(obj.getProgId());
                                String preEditor = EnterpriseEditorInputManager
                                        .getInstance().getPreferredEditor(obj.getProgId());
                                for (int i = 0; i < editorIds.length; i++) {
                                    OpenAction newAction = new OpenAction(editorIds[i]);
                                    newAction.setText(EnterpriseEditorInputManager
                                            .getInstance().getName(editorIds[i]));
                                    // mark the preferred editor
                                    if (editorIds[i].equals(preEditor)) {
                                        newAction.setImageDescriptor(EnterpriseViewPlugin
                                                .getImageDescriptor("icons/dot.gif"));
                                    }
                                    IMenuManager parent = manager
                                            .findMenuUsingPath(action.getPath());
                                    if (parent != null) {
                                        parent.add(newAction);
                                    }
                                }
                            }
                        } else {
                            if (action.getPath() == null) {
                                manager.add(action.getAction());
                            } else {
                                IMenuManager parent = manager
                                        .findMenuUsingPath(action.getPath());
                                if (parent != null) {
                                    parent.add(action.getAction());
                                }
                            }
                        }
                    }
                }
            }

        }

        // The clipboard actions, delete, drill-down navigation and the "additions" group always
        // follow the contributed entries, in that order.
        manager.add(new Separator());
        manager.add(cutToClipboardAction);
        manager.add(copyToClipboardAction);
        manager.add(pasteFromClipboardAction);
        manager.add(new Separator());
        manager.add(deleteFromClipboardAction);
        manager.add(new Separator());
        drillDownAdapter.addNavigationActions(manager);
        manager.add(new Separator("additions"));
    }

    /**
     * Fills the tool bar
     * 
     * @param manager
     *            IToolBarManager
     */
    private void fillLocalToolBar(IToolBarManager manager) {
        // The toolbar is filled only once, from contributeToActionBars, so each contribution's
        // visibility is checked when the view is created, not each time the selection changes.
        manager.add(new Separator());
        for (Iterator iter = ActionsManager.getToolbarActions().iterator(); iter
                .hasNext();) {
            EnterpriseViewActionContribution toolbarAction = (EnterpriseViewActionContribution) iter
                    .next();
            boolean visible = true;
            if (toolbarAction.getAction() != null) {
                visible = toolbarAction.getAction().isVisible();
            }
            if (visible) {
                if (toolbarAction.isSeparator()) {
                    if (toolbarAction.getPath() != null) {
                        manager.add(new Separator(toolbarAction.getPath()));
                    } else {
                        manager.add(new Separator());
                    }
                } else {
                    // appendToGroup throws IllegalArgumentException if no group with that id
                    // exists yet, so a separator contribution naming the group must come earlier
                    // in the list.
                    if (toolbarAction.getPath() != null) {
                        manager.appendToGroup(toolbarAction.getPath(), toolbarAction
                                .getAction());
                    } else {
                        manager.add(toolbarAction.getAction());
                    }
                }
            }

        }
        manager.add(new Separator());

        // The drill-down Back, Home and Go Into buttons close off the toolbar after the
        // contributed actions.
        drillDownAdapter.addNavigationActions(manager);
    }

    private void makeActions() {
        // The delete and paste actions already exist as fields, and here they get shared workbench
        // images and localized text. Copy and cut are created here and given the shared paste
        // action.
        viewOpenAction = new ViewOpenAction();
        deleteFromClipboardAction.setImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_DELETE"));
        deleteFromClipboardAction.setDisabledImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_DELETE_DISABLED"));
        deleteFromClipboardAction.setText(ResourceManager.getString(
                CommonStrings.COMMON_STRINGS, CommonStrings.DELETE));

        pasteFromClipboardAction.setImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_PASTE"));
        pasteFromClipboardAction.setDisabledImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_PASTE_DISABLED"));
        pasteFromClipboardAction.setText(ResourceManager.getString(
                CommonStrings.COMMON_STRINGS, CommonStrings.PASTE));

        copyToClipboardAction = new CopyToClipboardAction(pasteFromClipboardAction);
        copyToClipboardAction.setImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_COPY"));
        copyToClipboardAction.setDisabledImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_COPY_DISABLED"));
        copyToClipboardAction.setText(ResourceManager.getString(
                CommonStrings.COMMON_STRINGS, CommonStrings.COPY));
        cutToClipboardAction = new CutToClipboardAction(pasteFromClipboardAction);
        cutToClipboardAction.setImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_CUT"));
        cutToClipboardAction.setDisabledImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor("IMG_TOOL_CUT_DISABLED"));
        cutToClipboardAction.setText(ResourceManager.getString(
                CommonStrings.COMMON_STRINGS, CommonStrings.CUT));

    }

    /**
     * Handle changes to a working set
     * 
     * @param workingSet
     *            IWorkingSet
     */
    public void setWorkingSetUI(IWorkingSet workingSet) {
        // The public entry point sets the filter and the action group, so the menu shows the new
        // choice, and then goes through setWorkingSet to store it and refresh. The listener path
        // calls setWorkingSet directly, because the group has already changed by then.
        workingSetFilter.setWorkingSet(workingSet);
        workingSetGroup.setWorkingSet(workingSet);
        setWorkingSet(workingSet);
    }

    /**
     * Set the working set to be used, null indicates no working set.
     * 
     * @param ws
     *            IWorkingSet
     */
    private void setWorkingSet(IWorkingSet ws) {

        TreeViewer viewer = this.getViewer();
        // The expanded elements and the selection are captured before the filter changes, because
        // the refresh can remove items and their expansion state with them.
        Object[] expansion = viewer.getExpandedElements();

        // remember the selection to restore it later...
        ISelection oldSelection = viewer.getSelection();

        workingSetFilter.setWorkingSet(ws);
        // The name is stored, or an empty string for none, which hookWorkingSet treats as "nothing
        // to restore" on the next start.
        if (ws != null) {
            // Remember the current working set in the dialog settings
            settings.put(STORE_WORKING_SET, ws.getName());
        } else {
            settings.put(STORE_WORKING_SET, "");
        }

        // After a full refresh under the new filter, the old expansion is reapplied. Only the
        // first element of the old selection is scrolled into view; the selection itself is not
        // set again.
        viewer.refresh();
        viewer.setExpandedElements(expansion);

        // if there was a previous selection, try to restore it
        if (!oldSelection.isEmpty() && oldSelection instanceof IStructuredSelection) {
            viewer.reveal(((IStructuredSelection) oldSelection).getFirstElement());
        }
    }

    private void hookOpenListener() {
        // Double-click and Enter on a tree item both go to ViewOpenAction.
        viewer.addOpenListener(new IOpenListener() {
            public void open(OpenEvent event) {
                viewOpenAction.run();
            }
        });
    }

    /**
     * Passing the focus request to the viewer's control.
     */
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    /*
     * @see org.eclipse.ui.IWorkbenchPart#dispose()
     */
    public void dispose() {
        // The working set group is disposed before the part itself, releasing what it registered
        // when it was created in hookWorkingSet.
        workingSetGroup.dispose();
        super.dispose();
    }

    /**
     * expands/collapses the selected parent on the view, opens other objects
     */
    class ViewOpenAction extends Action {
        /**
         * Only the first selected element decides what happens. A TreeParent toggles open or
         * closed by one level, and anything else, including an empty selection, goes to an
         * OpenContextAction given the whole selection, which runs only if it reports itself
         * enabled.
         */
        public void run() {
            ISelection sel = viewer.getSelection();
            Object obj = ((IStructuredSelection) sel).getFirstElement();
            if (obj instanceof TreeParent) {
                if (viewer.getExpandedState(obj)) {
                    viewer.collapseToLevel(obj, 1);
                } else {
                    viewer.expandToLevel(obj, 1);
                }
            } else {
                OpenContextAction action = new OpenContextAction();
                action.setSelection((IStructuredSelection) sel);
                if (action.isEnabled()) {
                    action.run();
                }
            }
        }
    }
}
