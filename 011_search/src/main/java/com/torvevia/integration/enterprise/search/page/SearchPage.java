/*
 * Builds and runs the Enterprise object search page of the Eclipse search dialog. createControl
 * builds the form, and every widget event goes to updateUIStateAndValidate, which copies widget
 * state into the fields and enables or disables the dialog's perform action through the container.
 * performAction logs on to the chosen server if needed, runs a SearchQuery in the background and
 * records a QueryData snapshot in a static history of at most NUM_SAVED_QUERIES entries that all
 * instances share. setVisible refills the search combo from that history, and picking an entry
 * restores the form through populateUIControls. setContainer must run before any validation, and
 * createControl before setVisible.
 */
package com.torvevia.integration.enterprise.search.page;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.search.NLSResourceManager;
import com.torvevia.integration.enterprise.search.internal.QueryBuilder;
import com.torvevia.integration.enterprise.search.internal.SearchQuery;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.FiltersAction;
import com.torvevia.integration.rad.enterprise.view.actions.LogOnOffContextAction;
import com.torvevia.integration.rad.enterprise.view.actions.NewConnectionAction;
import com.torvevia.integration.rad.enterprise.view.actions.internal.FilterDialog;
import com.torvevia.integration.rad.enterprise.view.actions.internal.ItemsComparator;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Search page for querying the objects of an Enterprise server. The page remembers the most recent queries.
 */
public class SearchPage extends DialogPage implements ISearchPage, ModifyListener
{
    /**
	 * Maximum number of queries remembered by the Search Page
	 */
	private static final int NUM_SAVED_QUERIES = 10;

	/**
	 * Snapshot of one run query, kept in previousSearch and used to restore the form when its
	 * search string is picked again.
	 */
	private static class QueryData
	{
		/**
		 * Equality uses only the connection and the search string, so two runs with the same
		 * server and string but different options count as one query, and contains/remove in
		 * performAction treat them as duplicates.
		 */
		public boolean equals(Object obj)
		{
			if (obj instanceof QueryData)
			{
				QueryData qd = (QueryData) obj;
				// A record whose own connection or search string is null never equals anything,
				// even an identical record.
				if (connInfo == null || searchString == null)
					return false;
				return connInfo.equals(qd.connInfo) && searchString.equals(qd.searchString);
			}
			return false;
		}
		
		// all the search page data
		private ConnectionInfo connInfo;
		private String searchString;
		private boolean caseSensitive;
		private boolean title;
		private boolean description;
		private boolean keywords;
		private boolean searchOwner;
		/**
		 * n matters only when topN is set; populateUIControls ignores it otherwise.
		 */
		private boolean topN;
		private int n;
		private String owner;   
		/**
		 * Holds a TreeSet copy made in performAction, not the page's live set.
		 */
		private Set<String> progIdsToSearch;
	}
	
	private Combo serverCombo;
	private Text ownerText;
	private Combo searchStringCombo;
	private Button caseSensitiveBtn;
	private Button titleBtn;
	private Button descriptionBtn;
	private Button keywordsBtn;
	private Button searchOwnerBtn;
	private Button topNsearchBtn;
	private Text topNsearchText;
	/**
	 * Display-only field, kept disabled; its text is set by populateObjectType from
	 * progIdsToSearch.
	 */
	private Text objectTypeText;

	/**
	 * The fields from here to owner mirror the widgets and are rewritten by every
	 * updateUIStateAndValidate call; performAction reads them, not the widgets.
	 */
	private ConnectionInfo connInfo;
	private String searchString;
	private boolean caseSensitive;
	private boolean title;
	private boolean description;
	private boolean keywords;
	private boolean searchOwner;
	private boolean topN;
	private int n;
	/**
	 * Starts at 0, so the server modify listener does not treat item 0 as a change; connInfo for
	 * item 0 is set by updateUIStateAndValidate instead.
	 */
	private int lastServerSelectionIndex;
	private String owner;
	/**
	 * Starts as every filterable progId plus "OTHERS", the "all types" state; replaced by the
	 * FilterDialog result or by a restored history entry.
	 */
	private Set<String> progIdsToSearch = new HashSet<String>();
	
	/**
	 * Static, so the history survives across page instances. The oldest entry is at index 0 and
	 * the newest at the end, and setVisible adds combo items in this order, so a combo index is
	 * also an index into this list.
	 */
	private static List<QueryData> previousSearch = new ArrayList<QueryData>(NUM_SAVED_QUERIES);
	/**
	 * Parallel to serverCombo's items: entry i is the connection shown as item i, because both are
	 * always appended together.
	 */
	private List<ConnectionInfo> connInfoArray;

	private ISearchPageContainer container;
	private SelectionListener selectionListener;

	/**
	 * Logs on to the server if necessary, then does the search.
	 */
	public boolean performAction()
	{
		// connInfo is non-null here as long as the action is enabled only when validation passed,
		// since readiness needs a selected server and validation then sets connInfo from
		// connInfoArray.
		boolean isConnected = connInfo.isConnected();
		
		if(isConnected == false)
		{
			// The Enterprise view's tree root and viewer are passed to the log-on when the view is
			// open, and null otherwise.
			EnterpriseView view = EnterpriseView.getView();
			TreeParent root = null;
			TreeViewer viewer = null;
			if(view != null)
			{
				root = view.getRoot();
				viewer = view.getViewer();
			}
			
			try
			{
				// On a ConnectionException the error is logged at display level and isConnected
				// stays false, so no search runs.
				isConnected = LogOnOffContextAction.setConnectState(connInfo, true, root, viewer);
			}
			catch(ConnectionException e)
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.enterprise.search", e);
			}
		}
		
		if(isConnected)
		{
			NewSearchUI.activateSearchResultView();

			// The snapshot is built from the fields, which the last validation pass filled.
			QueryData qd = new QueryData();
			qd.connInfo = connInfo;
			qd.searchString = searchString;
			qd.caseSensitive = caseSensitive;
			qd.title = title;
			qd.description = description;
			qd.keywords = keywords;
			qd.searchOwner = searchOwner;
			qd.topN = topN;
			qd.n = n;
			qd.owner = owner;
			// Copied so that later changes to the page's filter set do not alter this history
			// entry.
			qd.progIdsToSearch = new TreeSet<String>(progIdsToSearch);
			
			// The query string is built from the same field values as the snapshot. n is passed
			// even when topN is off, and QueryBuilder receives topN to tell the cases apart.
			NewSearchUI.runQueryInBackground(new SearchQuery(QueryBuilder.buildQueryString(searchString,
																						   caseSensitive,
																						   title,
																						   description,
																						   keywords,
																						   searchOwner,
																						   owner,
																						   topN,
																						   n,
																						   progIdsToSearch),
															 connInfo));

			// don't remember same query twice
			if (previousSearch.contains(qd))
				previousSearch.remove(qd);

			// Example: with history [A, B, C] and B run again, B is removed and re-added, giving
			// [A, C, B], so the newest run is always last.
			previousSearch.add(qd);
			// With 10 entries already kept, the add makes 11, and the oldest at index 0 is
			// dropped.
			if (previousSearch.size() > NUM_SAVED_QUERIES)
				previousSearch.remove(0);

		}
		
		// Per ISearchPage, true lets the dialog close; a failed log-on returns false and leaves
		// the dialog open.
		return isConnected;
	}

	/**
	 * Default constructor
	 */
	public SearchPage()
	{
		super();
		
		// Add the filterable progIds
		progIdsToSearch.addAll(ObjectTypeManager.getFilterableProgIds());
		// Add the Others type
		progIdsToSearch.add("OTHERS");
		// The selection listener is created here, before createControl attaches it to several
		// checkboxes and the server combo.
		connInfoArray = new ArrayList<ConnectionInfo>();
		selectionListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				updateUIStateAndValidate();
			}

		};
	}

	/**
	 * Same setup as the default constructor, with the title passed to DialogPage.
	 */
	public SearchPage(String title)
	{
		super(title);
		
		// Add the filterable progIds
		progIdsToSearch.addAll(ObjectTypeManager.getFilterableProgIds());
		// Add the Others type
		progIdsToSearch.add("OTHERS");
		connInfoArray = new ArrayList<ConnectionInfo>();
		selectionListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				updateUIStateAndValidate();
			}

		};
	}

	/**
	 * Same setup as the default constructor, with the title and image passed to DialogPage.
	 */
	public SearchPage(String title, ImageDescriptor image)
	{
		super(title, image);
		
		// Add the filterable progIds
		progIdsToSearch.addAll(ObjectTypeManager.getFilterableProgIds());
		// Add the Others type
		progIdsToSearch.add("OTHERS");
		connInfoArray = new ArrayList<ConnectionInfo>();
		selectionListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				updateUIStateAndValidate();
			}

		};
	}

	/**
	 * Stores the container, which is used to enable the perform action.
	 */
	public void setContainer(ISearchPageContainer container)
	{
		// Must be called before any validation, because updateUIStateAndValidate and
		// populateObjectType call the container without a null check.
		this.container = container;
	}

	/**
	 * Lays out nested FormLayouts: the server row, then a query group holding the search string
	 * row, the Search In and Owned By groups side by side, and the filter group pinned to the
	 * bottom. It then loads the saved connections.
	 */
	public void createControl(Composite parent)
	{
		// The form has a serverCombo, a query group, and inside it the search in, owner and filter by groups
	    Composite pageComposite = new Composite(parent,
	                    SWT.NONE);
	    FormLayout formLayout = new FormLayout();
	    pageComposite.setLayout(formLayout);
	    
	    Label serverLabel = new Label(pageComposite, SWT.NONE);
	    serverLabel.setText(NLSResourceManager.server_label);
	    
	    FormData serverLabelLayout = new FormData();
	    serverLabelLayout.top = new FormAttachment(0, 10);
	    serverLabelLayout.left = new FormAttachment(0, 5);
	    serverLabel.setLayoutData(serverLabelLayout);
	    
	    serverCombo = new Combo(pageComposite, SWT.READ_ONLY);
	    GridData formData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    formData.grabExcessHorizontalSpace = true;
	    serverCombo.setLayoutData(formData);
	    serverCombo.addSelectionListener(selectionListener);
	    serverCombo.addModifyListener(new ModifyListener()
	    {

			public void modifyText(ModifyEvent arg0)
			{
				// A modify event with no selection, index -1, is ignored.
				if(serverCombo.getSelectionIndex() >= 0)
				{
					if(lastServerSelectionIndex != serverCombo.getSelectionIndex())
					{
						// When the selected server actually changes, connInfo follows it and the
						// owner field is prefilled with that connection's user id.
						lastServerSelectionIndex = serverCombo.getSelectionIndex();
						connInfo = connInfoArray.get(serverCombo.getSelectionIndex());
						ownerText.setText(connInfo.getUserId());
					}
				}
			}
	    });
	    
	    Button newConnectionButton = new Button(pageComposite, SWT.PUSH);
	    newConnectionButton.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NEW_DOT_DOT_DOT));
	    newConnectionButton.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent arg0)
	    	{
				// Runs the new-connection wizard; a null result means it was cancelled, and the
				// form is left unchanged.
				NewConnectionAction action = new NewConnectionAction();
				action.run();
				ConnectionInfo info = action.getConnectionInfo();
				if(info != null)
				{
					// Appending at getItemCount keeps connInfoArray and the combo items aligned by
					// index.
					connInfoArray.add(serverCombo.getItemCount(), info);
					String displayName = info.getDisplayName();
					serverCombo.add(displayName, serverCombo.getItemCount());
					serverCombo.select(serverCombo.getItemCount() - 1);
					ownerText.setText(info.getUserId());
					// A count of 1 after adding means the list was empty, and so the combo was
					// disabled by createControl; it is enabled now.
					if(serverCombo.getItemCount() == 1)
						serverCombo.setEnabled(true);
					updateUIStateAndValidate();
				}
	    	}
	    });

	    FormData newConnectionBtnLayout = new FormData();
	    newConnectionBtnLayout.top = new FormAttachment(0,10);
	    newConnectionBtnLayout.right = new FormAttachment(100, -5);
	    newConnectionButton.setLayoutData(newConnectionBtnLayout);
	    
	    FormData serverComboLayout = new FormData();
	    serverComboLayout.top = new FormAttachment(0,10);
	    serverComboLayout.left = new FormAttachment(serverLabel, 5);
	    // The combo stretches between the label and the New button.
	    serverComboLayout.right = new FormAttachment(newConnectionButton, -5);
	    serverCombo.setLayoutData(serverComboLayout);
	    
	    // Query group
	    Group queryGroup = new Group(pageComposite, SWT.NONE);
	    FormLayout queryGroupLayout = new FormLayout();
	    queryGroup.setLayout(queryGroupLayout);
	    queryGroup.setText(NLSResourceManager.query_group);

	    FormData queryGroupContainerLayout = new FormData();
	    queryGroupContainerLayout.top = new FormAttachment(serverCombo, 5);
	    queryGroupContainerLayout.left = new FormAttachment(0, 5);
	    queryGroupContainerLayout.right = new FormAttachment(100, -5);   
	    queryGroup.setLayoutData(queryGroupContainerLayout);

	    Label queryPrompt = new Label(queryGroup, SWT.NONE);
	    queryPrompt.setText(NLSResourceManager.search_string_prompt);
	    
	    FormData promptLabelLayout = new FormData();
	    promptLabelLayout.top = new FormAttachment(0, 5);
	    promptLabelLayout.left = new FormAttachment(0, 5);
	    promptLabelLayout.right = new FormAttachment(100, -5);
	    queryPrompt.setLayoutData(promptLabelLayout);
	    
	    searchStringCombo = new Combo(queryGroup, SWT.NONE);
	    searchStringCombo.addSelectionListener(new SelectionAdapter()
	    {
			public void widgetSelected(SelectionEvent arg0)
			{
				// The selection index maps straight to previousSearch, because setVisible adds the
				// combo items in history order.
				if(searchStringCombo.getSelectionIndex() >= 0)
				{
					QueryData qd = previousSearch.get(searchStringCombo.getSelectionIndex());
					populateUIControls(qd);
				}
			}
		});
	    // Typing a search string re-validates on every keystroke.
	    searchStringCombo.addModifyListener(this);
	    
	    caseSensitiveBtn = new Button(queryGroup, SWT.CHECK);
	    caseSensitiveBtn.addSelectionListener(selectionListener);
	    caseSensitiveBtn.setText(NLSResourceManager.case_sensitive);
	    
	    // layout case sensitive and search string combo on the query panel
	    // place on same line
	    FormData searchStringComboLayout = new FormData();
	    searchStringComboLayout.top = new FormAttachment(queryPrompt, 5);
	    searchStringComboLayout.left = new FormAttachment(0, 5);
	    searchStringComboLayout.right = new FormAttachment(caseSensitiveBtn, -5);  
	    searchStringCombo.setLayoutData(searchStringComboLayout);
	    
	    FormData caseSensitiveLayout = new FormData();
	    caseSensitiveLayout.top = new FormAttachment(queryPrompt, 5);
	    caseSensitiveLayout.right = new FormAttachment(100, -5);
	    caseSensitiveBtn.setLayoutData(caseSensitiveLayout);
	    
	    // Create Search In group
	    Group searchInContainer = new Group(queryGroup, SWT.NONE);
	    FormLayout searchInGroupLayout = new FormLayout();
	    searchInContainer.setLayout(searchInGroupLayout);
	    searchInContainer.setText(NLSResourceManager.search_in);
	    titleBtn = new Button(searchInContainer, SWT.CHECK);
	    // Title starts checked, so a new form needs only a search string and a server to be ready.
	    titleBtn.setSelection(true);
	    titleBtn.addSelectionListener(selectionListener);
	    titleBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.TITLE));
	    FormData titleBtnLayout = new FormData();
	    titleBtnLayout.top = new FormAttachment(0, 5);
	    titleBtnLayout.left = new FormAttachment(0, 5);   
	    titleBtnLayout.right = new FormAttachment(100, -5);    
	    titleBtn.setLayoutData(titleBtnLayout);

	    descriptionBtn = new Button(searchInContainer, SWT.CHECK);
	    descriptionBtn.addSelectionListener(selectionListener);
	    descriptionBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.DESCRIPTION));
	    FormData descriptionBtnLayout = new FormData();
	    descriptionBtnLayout.top = new FormAttachment(titleBtn, 5);
	    descriptionBtnLayout.left = new FormAttachment(0, 5);   
	    descriptionBtnLayout.right = new FormAttachment(100, -5);    
	    descriptionBtn.setLayoutData(descriptionBtnLayout);
	    
	    keywordsBtn = new Button(searchInContainer, SWT.CHECK);
	    keywordsBtn.addSelectionListener(selectionListener);
	    keywordsBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.KEYWORDS));
	    FormData keywordsBtnLayout = new FormData();
	    keywordsBtnLayout.top = new FormAttachment(descriptionBtn, 5);
	    keywordsBtnLayout.left = new FormAttachment(0, 5);   
	    keywordsBtnLayout.bottom = new FormAttachment(100, -5);    
	    keywordsBtnLayout.right = new FormAttachment(100, -5);    
	    keywordsBtn.setLayoutData(keywordsBtnLayout);
	    
	    Group searchOwnerContainer = new Group(queryGroup, SWT.NONE);
	    FormLayout searchOwnerGroupLayout = new FormLayout();
	    searchOwnerContainer.setLayout(searchOwnerGroupLayout);
	    searchOwnerContainer.setText(NLSResourceManager.owned_by);

	    searchOwnerBtn = new Button(searchOwnerContainer, SWT.CHECK);
	    searchOwnerBtn.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent e)
	    	{
	    		// Focus is deferred with asyncExec so that it runs after updateUIStateAndValidate
	    		// has enabled ownerText to match the checkbox.
	    		setFocusToTextWidget(ownerText);
	    		updateUIStateAndValidate();
	    	}
	    });
	    searchOwnerBtn.setText(NLSResourceManager.owned_by_prompt);
	    FormData searchOwnerBtnLayout = new FormData();
	    searchOwnerBtnLayout.top = new FormAttachment(0, 5);
	    searchOwnerBtnLayout.left = new FormAttachment(0, 5);   
	    searchOwnerBtnLayout.right = new FormAttachment(100, -5);    
	    searchOwnerBtn.setLayoutData(searchOwnerBtnLayout);

	    ownerText = new Text(searchOwnerContainer, SWT.BORDER);
	    FormData ownerTextLayout = new FormData();
	    ownerTextLayout.top = new FormAttachment(searchOwnerBtn, 5);
	    ownerTextLayout.left = new FormAttachment(10, 5);   
	    ownerTextLayout.right = new FormAttachment(100, -5);    
	    ownerText.setLayoutData(ownerTextLayout);
	    // Stays disabled until the owner checkbox is checked; updateUIStateAndValidate keeps the
	    // two in step.
	    ownerText.setEnabled(false);
	    ownerText.addModifyListener(this);

	    Group objectTypeContainer = new Group(queryGroup, SWT.NONE);
	    FormLayout objectTypeGroupLayout = new FormLayout();
	    objectTypeContainer.setLayout(objectTypeGroupLayout);
	    objectTypeContainer.setText(NLSResourceManager.filter_by);    

	    FormData objectTypeGroupLayoutData = new FormData();
	    objectTypeGroupLayoutData.left = new FormAttachment(0, 5);
	    objectTypeGroupLayoutData.bottom = new FormAttachment(100, -10);
	    objectTypeGroupLayoutData.right = new FormAttachment(100, -5);     
	    objectTypeContainer.setLayoutData(objectTypeGroupLayoutData);  

	    Label objectTypePrompt = new Label(objectTypeContainer, SWT.NONE);
	    objectTypePrompt.setText(NLSResourceManager.object_type);
	    FormData objectTypePromptLayout = new FormData();
	    objectTypePromptLayout.top = new FormAttachment(0, 10);
	    objectTypePromptLayout.left = new FormAttachment(0, 5);   
	    objectTypePrompt.setLayoutData(objectTypePromptLayout);

	    objectTypeText = new Text(objectTypeContainer, SWT.BORDER);
	    Button chooseButton = new Button(objectTypeContainer, SWT.NONE);
	    
	    // Disabled because it is display-only; the type filter is changed only through the Choose
	    // button.
	    objectTypeText.setEnabled(false);
	    FormData objectTypeTextLayout = new FormData();
	    objectTypeTextLayout.top = new FormAttachment(0, 10);
	    objectTypeTextLayout.left = new FormAttachment(objectTypePrompt, 5);
	    objectTypeTextLayout.right = new FormAttachment(chooseButton, -5);    
	    objectTypeText.setLayoutData(objectTypeTextLayout);
	    // Matches the initial set, which holds every type.
	    objectTypeText.setText(NLSResourceManager.all_types);

	    chooseButton.setText(NLSResourceManager.choose);
	    FormData chooseComboLayout = new FormData();  
	    chooseComboLayout.top = new FormAttachment(0, 10);
	    chooseComboLayout.right = new FormAttachment(100, -5);
	    chooseButton.setLayoutData(chooseComboLayout);
	    
	    // Lets the user pick the object types to search in a filter dialog.
	    chooseButton.addSelectionListener(new SelectionAdapter()
	    {
			public void widgetSelected(SelectionEvent arg0)
			{		    	
				// The dialog opens after the button's event handler returns.
				UIUtilities.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						// The current set seeds the dialog's checked items. On OK it is replaced,
						// and populateObjectType refreshes the text and re-validates.
						FilterDialog fd = new FilterDialog(UIUtilities.getShell(), progIdsToSearch);
						if(fd.open() == Window.OK)
						{
							progIdsToSearch = fd.getCheckedElements();
							populateObjectType();
						}
					}
				});
			}
		});

	    topNsearchBtn = new Button(objectTypeContainer, SWT.CHECK);
	    topNsearchText = new Text(objectTypeContainer, SWT.BORDER);
	    topNsearchBtn.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent e)
	    	{
	    		// Same deferred focus as for the owner field, here for the top-N count.
	    		setFocusToTextWidget(topNsearchText);
	    		updateUIStateAndValidate();
	    	}
	    });
	    topNsearchBtn.setText(NLSResourceManager.top_n_prompt);
	    FormData topNsearchBtnLayout = new FormData();
	    topNsearchBtnLayout.left = new FormAttachment(0, 5);   
	    // The top-N row sits under the Choose button, at the bottom of the filter group.
	    topNsearchBtnLayout.top = new FormAttachment(chooseButton, 5);
	    topNsearchBtnLayout.bottom = new FormAttachment(100, -10);    
	    topNsearchBtn.setLayoutData(topNsearchBtnLayout);

	    topNsearchText.addModifyListener(this);
	    FormData topNsearchTextLayout = new FormData();
	    topNsearchTextLayout.left = new FormAttachment(topNsearchBtn, 5);
	    topNsearchTextLayout.right = new FormAttachment(100, -5);    
	    topNsearchTextLayout.top = new FormAttachment(chooseButton, 5);
	    topNsearchTextLayout.bottom = new FormAttachment(100, -10);    
	    topNsearchText.setLayoutData(topNsearchTextLayout);
	    	    
	    // layout the search in container;
	    FormData searchInContainerLayout = new FormData();
	    searchInContainerLayout.top = new FormAttachment(searchStringCombo, 5);
	    searchInContainerLayout.left = new FormAttachment(0, 5);   
	    // Search In fills the left half and Owned By the right half of the query group, split at
	    // 50%.
	    searchInContainerLayout.right = new FormAttachment(50, -5);     
	    // Both groups end 10 pixels above the filter group, which is pinned to the bottom of the
	    // query group.
	    searchInContainerLayout.bottom = new FormAttachment(objectTypeContainer, -10);   
	    searchInContainer.setLayoutData(searchInContainerLayout);

	    //        layout the search owner container;
	    FormData searchOwnerContainerLayout = new FormData();
	    searchOwnerContainerLayout.top = new FormAttachment(searchStringCombo, 5);
	    searchOwnerContainerLayout.left = new FormAttachment(50, 5);   
	    searchOwnerContainerLayout.right = new FormAttachment(100, -5);  
	    searchOwnerContainerLayout.bottom = new FormAttachment(objectTypeContainer, -10);   
	    searchOwnerContainer.setLayoutData(searchOwnerContainerLayout);

	    // Retrieve any existing servers
		ConnectionInfo[] connInfos = ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
		
		// With no saved connections the combo stays disabled until the New button adds one.
		if(connInfos.length == 0)
		{
			serverCombo.setEnabled(false);
		}
		else
		{
			for(int i=0;i<connInfos.length;i++)
			{
				connInfoArray.add(serverCombo.getItemCount(), connInfos[i]);
				String displayName = connInfos[i].getDisplayName();
				serverCombo.add(displayName, serverCombo.getItemCount());
			}
			// The first server is preselected and its user id prefilled; connInfo is set by the
			// first validation pass.
			serverCombo.select(0);
			ownerText.setText(connInfos[0].getUserId());
		}
		// Added once the combo has been filled and its first item selected; from then on, any
		// server change re-validates.
		serverCombo.addModifyListener(this);
	    searchStringCombo.setFocus();
		
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		// The help context is attached only when a help system is available.
		if(helpSystem != null)
			helpSystem.setHelp(pageComposite, "com.torvevia.integration.enterprise.search.docroot");

		// Set control
		setControl(pageComposite);
	    Dialog.applyDialogFont(pageComposite);
	}

	/**
	 * Validates first so the perform action reflects the current form, then rebuilds the history
	 * items in the search combo.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		updateUIStateAndValidate();
		super.setVisible(visible);
		// populate combo
		String currentText = searchStringCombo.getText();
		// removeAll also clears the combo text, so the typed text is saved before it and restored
		// after it.
		searchStringCombo.removeAll();
		searchStringCombo.setText(currentText);
		for (QueryData qd : previousSearch)
			searchStringCombo.add(qd.searchString);
	}

	/**
	 * Update the ui elements based on a previously run query
	 */
	private void populateUIControls(QueryData qd)
	{
		// Finds the recorded server by display name and selects the first item that matches.
		String[] comboOptions = serverCombo.getItems();
		boolean foundServerName = false;
		if(qd.connInfo != null)
		{
			String srvName = qd.connInfo.getDisplayName();
			for (int i = 0; i < comboOptions.length; i++)
			{
				if (comboOptions[i].equals(srvName))
				{
					serverCombo.select(i);
					foundServerName = true;
					break;
				}
			}
			// If the recorded server is no longer listed, the form is left untouched. A record
			// with no connection skips this check and restores the rest.
			if(!foundServerName)
				return;
		}

		ownerText.setText(qd.owner);
		caseSensitiveBtn.setSelection(qd.caseSensitive);
		titleBtn.setSelection(qd.title);
		descriptionBtn.setSelection(qd.description);
		keywordsBtn.setSelection(qd.keywords);
		searchOwnerBtn.setSelection(qd.searchOwner);
		topNsearchBtn.setSelection(qd.topN);
		// The page now holds the history entry's own set object.
		progIdsToSearch = qd.progIdsToSearch;
		populateObjectType();
		// Example: a record with topN set and n of 25 shows "25"; without topN the count field is
		// cleared.
		if (qd.topN)
			topNsearchText.setText(String.valueOf(qd.n));
		else
			topNsearchText.setText("");
		// Re-reads every widget, so the fields, including connInfo from the newly selected item,
		// match the restored form.
		updateUIStateAndValidate();
	}

	/**
	 * Validates the data when this receives modify events
	 */
	public void modifyText(ModifyEvent arg0)
	{
		// Shared by the search string combo, the owner and top-N text fields and the server combo,
		// so any edit re-validates.
		updateUIStateAndValidate();
	}

	private void setFocusToTextWidget(final Text widget) {
		// Deferred, so focus moves only after the current event handler, and the enable change it
		// makes, have finished.
		UIUtilities.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				widget.setFocus();
			}
		});
	}
	
	/**
	 * Gathers data from the ui elements and persists it into this class. the perform action is enabled if we are good to
	 * go
	 */
	private void updateUIStateAndValidate()
	{
		// save all the UI data
		searchString = searchStringCombo.getText().trim();
		// The search string and owner are trimmed; the top-N text is not.
		caseSensitive = caseSensitiveBtn.getSelection();
		title = titleBtn.getSelection();
		description = descriptionBtn.getSelection();
		keywords = keywordsBtn.getSelection();
		searchOwner = searchOwnerBtn.getSelection();
		owner = ownerText.getText().trim();
		topN = topNsearchBtn.getSelection();
		// The two text fields are enabled only while their checkboxes are checked.
		topNsearchText.setEnabled(topN);
		ownerText.setEnabled(searchOwner);
		// n is parsed only when topN is on; otherwise it keeps its last value.
		if (topN)
		{
			try
			{
				// Example: "5" gives 5. "abc", " 5" (Integer.parseInt rejects whitespace) and an
				// empty field all give 0, and "-3" gives -3; each of these fails the n <= 0 test
				// below.
				n = Integer.parseInt(topNsearchText.getText());
			}
			catch (NumberFormatException nfe)
			{
				// the next test will catch it
				n = 0;
			}
		}
		// connInfo follows the combo selection, which covers item 0 that the server modify
		// listener skips.
		if(serverCombo.getSelectionIndex() >= 0)
			connInfo = connInfoArray.get(serverCombo.getSelectionIndex());

		// the form is ready if we have a server, type, some open search
		boolean isReady = searchString.length() > 0 && (title || description || keywords)
				&& !(searchOwner && owner.length() <= 0) && !(topN && n <= 0) && (serverCombo.getSelectionIndex() >= 0)
				&& (progIdsToSearch.isEmpty() == false);
		
		// Ready needs every condition: a non-blank search string, at least one Search In box
		// checked, a non-blank owner if owner search is on, a positive n if top N is on, a
		// selected server and a non-empty type set. Example: "report" with only Title checked and
		// a server selected enables the action; checking Owned By with a blank owner disables it.
		container.setPerformActionEnabled(isReady);
	}

	
	/**
	 * Populate the objectType text field with the sorted names of the selected object types, or with the "all types"
	 * text when every type is selected.
	 */
	private void populateObjectType()
	{
		// An empty set shows the no-types text and disables the action directly. A non-empty set
		// is validated, which enables the action when the rest of the form is ready.
		if(progIdsToSearch.isEmpty())
		{
            // If the set is empty we have to disable the Perform Action.
            objectTypeText.setText(NLSResourceManager.no_types);
            container.setPerformActionEnabled(false);
            return;
		}
		else
		{
			updateUIStateAndValidate();
		}

		StringBuffer buf = new StringBuffer();

		// All types are selected when the set holds every filterable progId plus the Others type
		if(progIdsToSearch.size() == 1 + ObjectTypeManager.getFilterableProgIds().size())
		{
			buf.append(NLSResourceManager.all_types);	
		}
		else
		{
			// All progIds are not selected. Find the object names and display them. Use treeset so that the 
			// object type names are sorted.
			Set<String> set = new TreeSet<String>(ItemsComparator.StringItemsComparator);
			Iterator<String> iter = progIdsToSearch.iterator();
		    while(iter.hasNext())
		    {
		    	String progId = iter.next();
		    	// The "OTHERS" marker is not a real progId, so its display name comes from
		    	// FiltersAction.
		    	if("OTHERS".equals(progId))
		    	{
		    		set.add(FiltersAction.OTHER_NAME);
		    	}
		    	else
		    	{
					set.add(ObjectTypeManager.getNameForProgId(progId));
		    	}
		    }
			
		    // Insert the progId names into the filterDisplay Text box.
		    iter = set.iterator();
		    while(iter.hasNext())
		    {
				// Names are joined with a bare comma, for example "A,B,C".
				if(buf.length() > 0)
		    		buf.append(',');
		    	buf.append(iter.next());
		    }
		}
				
	    objectTypeText.setText(buf.toString());
	}
}
