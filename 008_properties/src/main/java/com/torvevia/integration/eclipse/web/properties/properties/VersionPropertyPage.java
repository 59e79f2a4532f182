/*
 * Builds a project property page that lets the user change the version of the project's facets
 * that are backed by runtime libraries. When the page is built or shown, populateUI fills a
 * library combo from the intersection of versioned runtime libraries and installed facets, then
 * fills the target-version combo and a comparison table for the selected library. The fields
 * activeLibId, projectVersion and targetVersion carry that selection between the combo listeners,
 * the table input and the update job. The update button queues UpdateOperationRunnable, which
 * changes each matching facet's version inside a progress dialog and refreshes the page
 * afterwards.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import com.torvevia.integration.eclipse.facets.shared.FacetErrorDialog;
import com.torvevia.integration.eclipse.facets.shared.FacetErrorRecord;
import com.torvevia.integration.eclipse.facets.shared.FacetUtils;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.NLSResourceManager;
import com.torvevia.sdks.manager.RuntimeLibraryManager;
import com.torvevia.sdks.manager.model.Library;
import com.torvevia.sdks.manager.model.Version;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.util.plugin.JEMUtilPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Defines a property page for version related information for project library
 * facets (available in the project properties)
 */
public class VersionPropertyPage extends PropertyPage
{
	/** Source version */
	private String projectVersion;

	/** Target version */
	private String targetVersion;

	/** Library ids */
	private String[] libIds;

	/** Active library id */
	private String activeLibId;

	/** Active project */
	private IProject activeProject;

	/** Table viewer */
	private TableViewer viewer;

	/** Label indicating current source version */
	private Label versionLabel;

	/** Combo box containing the available target versions */
	private Combo targetVersionsCombo;

	/** Combo box used to select among all facets in a project */
	private Combo featuresCombo;

	/** View label */
	private Label viewLbl;

	/** Target version label */
	private Label targetVersionLbl;

	/** Update button */
	private Button updateBtn;

	/** Separator */
	private Label separator;

	/** First composite section */
	private Composite firstSectionComposite;

	/** Bold font used for the labels */
	private Font labelFont;

	/**
	 * Add first composite section to this property page.
	 * 
	 * @param parent the parent composite
	 */
	private void addFirstSection(Composite parent)
	{
		// Top section anchored 5 pixels inside the page's top, left and right edges; it holds the
		// current-version label, the target-version combo and the update button.
		firstSectionComposite = new Composite(parent, SWT.NONE);
		firstSectionComposite.setLayout(new FormLayout());

		// Layout firstSectionComposite
		FormData data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		firstSectionComposite.setLayoutData(data);

		versionLabel = new Label(firstSectionComposite, SWT.WRAP);

		// Create a bold label
		FontData[] fontData = versionLabel.getFont().getFontData();
		for (int i = 0; i < fontData.length; i++)
		{
			fontData[i].setStyle(SWT.BOLD);
		}

		// This Font is an operating-system resource created here, so dispose() must release it
		// when the page goes away.
		labelFont = new Font(UIUtilities.getDisplay(), fontData);
		versionLabel.setFont(labelFont);

		FormData data1 = new FormData();
		data1.left = new FormAttachment(0, 20);
		data1.right = new FormAttachment(100, -10);
		data1.top = new FormAttachment(0, 10);
		versionLabel.setLayoutData(data1);

		targetVersionLbl = new Label(firstSectionComposite, SWT.WRAP);
		targetVersionLbl.setText(NLSResourceManager.library_property_page_target_version);
		targetVersionLbl.setFont(labelFont);

		FormData data2 = new FormData();
		data2.left = new FormAttachment(0, 20);
		data2.top = new FormAttachment(versionLabel, 10);
		targetVersionLbl.setLayoutData(data2);

		// Read-only, so targetVersion can only become one of the items populateUI puts in the
		// list.
		targetVersionsCombo = new Combo(firstSectionComposite, SWT.READ_ONLY);

		// Add update button
		updateBtn = new Button(firstSectionComposite, SWT.NONE);

		// The combo stretches between the label on its left and the update button on its right,
		// which is why the button is created before this layout data refers to it.
		FormData data3 = new FormData();
		data3.right = new FormAttachment(updateBtn, -10);
		data3.left = new FormAttachment(targetVersionLbl, 10);
		data3.top = new FormAttachment(versionLabel, 10);
		targetVersionsCombo.setLayoutData(data3);
		targetVersionsCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Only user picks reach this listener; populateUI sets targetVersion itself when
				// it refills the items.
				targetVersion = targetVersionsCombo.getText();
			}
		});

		updateBtn.setText(NLSResourceManager.library_property_page_update);

		FormData data4 = new FormData();
		data4.right = new FormAttachment(100, -10);
		data4.top = new FormAttachment(versionLabel, 10);
		data4.bottom = new FormAttachment(100, -5);
		updateBtn.setLayoutData(data4);

		updateBtn.addSelectionListener(new SelectionAdapter()
		{
			/*
			 * (non-Javadoc)
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent event)
			{
				// asyncExec lets the selection event return before the modal progress dialog
				// opens, so the dialog runs from a later turn of the UI event loop.
				UIUtilities.getDisplay().asyncExec(new UpdateOperationRunnable());
			}
		});
	}

	/**
	 * Add second composite section to this property page.
	 * 
	 * @param parent the parent composite
	 */
	private void addSecondSection(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FormLayout());

		// Layout composite
		FormData data = new FormData();
		// The lower section hangs below the separator, so createContents must create the separator
		// before calling this method.
		data.top = new FormAttachment(separator, 5);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		data.bottom = new FormAttachment(100, -5);
		composite.setLayoutData(data);

		viewLbl = new Label(composite, SWT.NONE);
		viewLbl.setText(NLSResourceManager.library_property_page_facet_components);

		FormData data1 = new FormData();
		data1.left = new FormAttachment(0, 10);
		data1.top = new FormAttachment(0, 10);
		viewLbl.setLayoutData(data1);

		featuresCombo = new Combo(composite, SWT.READ_ONLY);

		FormData data2 = new FormData();
		data2.right = new FormAttachment(100, -10);
		data2.left = new FormAttachment(viewLbl, 10);
		data2.top = new FormAttachment(0, 10);
		featuresCombo.setLayoutData(data2);

		viewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		final Table table = viewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		featuresCombo.addSelectionListener(new SelectionAdapter()
		{
			/*
			 * (non-Javadoc)
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent event)
			{
				// libIds and the combo items are filled as parallel arrays in populateLibraryList,
				// so the selection index maps straight to a library id.
				activeLibId = libIds[featuresCombo.getSelectionIndex()];
				// Passing false keeps the current library list and only rebuilds the version combo
				// and table for the newly chosen library.
				populateUI(false);
			}
		});

		// Add columns to the table
		TableColumn pathColumn = new TableColumn(table, SWT.LEFT);
		pathColumn.setText(NLSResourceManager.library_property_page_column_name_path);
		pathColumn.setWidth(100);

		TableColumn sourceVersionColumn = new TableColumn(table, SWT.LEFT);
		sourceVersionColumn.setText(NLSResourceManager.library_property_page_column_name_source_version);
		sourceVersionColumn.setWidth(100);

		TableColumn targetVersionColumn = new TableColumn(table, SWT.LEFT);
		targetVersionColumn.setText(NLSResourceManager.library_property_page_column_name_target_version);
		targetVersionColumn.setWidth(100);

		TableColumn actionColumn = new TableColumn(table, SWT.LEFT);
		actionColumn.setText(NLSResourceManager.library_property_page_column_name_action);
		actionColumn.setWidth(100);

		FormData data3 = new FormData();
		data3.right = new FormAttachment(100, -10);
		data3.left = new FormAttachment(0, 10);
		data3.top = new FormAttachment(featuresCombo, 10);
		data3.bottom = new FormAttachment(100, -10);
		viewer.getTable().setLayoutData(data3);

		table.setSortColumn(pathColumn);
		table.setSortDirection(SWT.UP);

		// Attach content and label providers to this viewer
		viewer.setLabelProvider(new VersionTableLabelProvider());
		viewer.setContentProvider(new VersionTableContentProvider());

		// Add listeners for sorting
		Listener sortListener = new Listener()
		{
			// Clicking the column already sorted flips its direction; clicking another column
			// makes it the sort column and starts ascending. For example, two clicks on the path
			// column give UP, then DOWN.
			public void handleEvent(Event event)
			{
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = (TableColumn) event.widget;
				int dir = table.getSortDirection();
				if (sortColumn == currentColumn)
				{
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				}
				else
				{
					table.setSortColumn(currentColumn);
					dir = SWT.UP;
				}

				// The column becomes an index 0 to 3 in the same order the columns were added,
				// which is the index the content provider sorts on.
				int index;
				if (currentColumn == pathColumn)
				{
					index = 0;
				}
				else if (currentColumn == sourceVersionColumn)
				{
					index = 1;
				}
				else if (currentColumn == targetVersionColumn)
				{
					index = 2;
				}
				else
				{
					index = 3;
				}

				table.setSortDirection(dir);
				VersionTableContentProvider provider = (VersionTableContentProvider) viewer.getContentProvider();
				provider.setSorting(index, dir == SWT.UP);
				// refresh re-reads the elements from the content provider, so its new sort
				// settings show up in the table.
				viewer.refresh();
			}
		};

		// Populate table
		populateUI(true);
		pathColumn.addListener(SWT.Selection, sortListener);
		sourceVersionColumn.addListener(SWT.Selection, sortListener);
		targetVersionColumn.addListener(SWT.Selection, sortListener);
		actionColumn.addListener(SWT.Selection, sortListener);
	}

	/**
	 * Return the intersection between the set of runtime libraries that have
	 * versions and the set of facets installed in the project
	 * 
	 */
	@SuppressWarnings("unchecked")
	private List<String> getInstalledWebFacets()
	{
		// Keeps only libraries that report at least one version id, in the order getLibraries
		// returns them.
		List<String> libraryIds = new ArrayList<String>();

		List<Library> webLibraries = RuntimeLibraryManager.getLibraries();
		for (Library webLibrary : webLibraries)
		{
			String libraryId = webLibrary.getId();
			List<String> versions = RuntimeLibraryManager.getVersionIds(libraryId);
			if (!versions.isEmpty())
			{
				libraryIds.add(libraryId);
			}
		}

		List<String> webFacetsInProject = new ArrayList<String>();
		try
		{
			IFacetedProject facetedProject = ProjectFacetsManager.create(activeProject);
			for (IProjectFacetVersion version : facetedProject.getProjectFacets())
			{
				webFacetsInProject.add(version.getProjectFacet().getId());
			}
			// Drops every library id that is not also an installed facet id. For example,
			// libraries [a, b, c] and project facets [b, c, java] leave [b, c].
			libraryIds.retainAll(webFacetsInProject);
		}
		catch (CoreException e)
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
			// A project whose facets cannot be read is treated as having no matching libraries,
			// which leaves the page disabled.
			libraryIds.clear();
		}

		return libraryIds;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse
	 * .swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// All later facet queries go through this project; the page element is expected to adapt
		// to an IProject.
		activeProject = getElement().getAdapter(IProject.class);

		// Remove the default and apply buttons
		noDefaultAndApplyButton();

		Composite composite = new Composite(parent, SWT.NONE);

		// Use form layout
		FormLayout layout = new FormLayout();
		composite.setLayout(layout);

		// Add first composite section
		addFirstSection(composite);

		separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(firstSectionComposite, 5);
		separator.setLayoutData(data);

		// Add second composite section
		addSecondSection(composite);

		// Layout the property page
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		composite.setLayoutData(gridData);

		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null)
		{
			helpSystem.setHelp(composite, "com.torvevia.integration.eclipse.web.properties.docroot");
		}

		return composite;
	}

	/**
	 * Return the installed version of the facet with the given id, or the
	 * "not installed" text if the project does not have it.
	 */
	private String getFacetVersion(String id)
	{
		// Scans the project's installed facets for the id and returns the first match's version
		// string; a missing facet or a CoreException both end in the not-installed text.
		try
		{

			IFacetedProject facetedProject = ProjectFacetsManager.create(activeProject);
			@SuppressWarnings("unchecked")
			Set facets = facetedProject.getProjectFacets();
			IProjectFacetVersion version;
			for (Iterator it = facets.iterator(); it.hasNext();)
			{
				version = (IProjectFacetVersion) it.next();
				String facetId = version.getProjectFacet().getId();
				if (facetId.equals(id))
				{
					return version.getVersionString();
				}
			}
		}
		catch (CoreException e)
		{
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
		}

		return NLSResourceManager.library_property_page_version_not_installed;
	}

	/**
	 * Populate library list.
	 */
	private void populateLibraryList()
	{
		List<String> libraryIds = getInstalledWebFacets();

		// Starts as the not-installed text, so with no matching libraries the source label still
		// shows something; each loop pass overwrites it, and populateUI recomputes it for the
		// active library.
		projectVersion = NLSResourceManager.library_property_page_version_not_installed;

		List<String> names = new ArrayList<String>();
		List<String> libIdsList = new ArrayList<String>();
		for (String id : libraryIds)
		{
			projectVersion = getFacetVersion(id);

			// A library is offered only if the runtime manager knows a Version matching the
			// installed facet's version string; the not-installed text normally finds none, so
			// such libraries are skipped.
			Version projectLibraryVersion = RuntimeLibraryManager.getLibraryVersion(id, projectVersion);
			if (projectLibraryVersion == null)
			{
				// Skip this one
				continue;
			}

			names.add(RuntimeLibraryManager.getLibrary(id).getName());
			libIdsList.add(id);
		}

		featuresCombo.setItems(names.toArray(new String[names.size()]));
		libIds = libIdsList.toArray(new String[libIdsList.size()]);

		// With no library left, the library combo, table, its label and the separator are hidden,
		// and activeLibId is null so populateUI disables the update controls.
		boolean isPageEnabled;
		if (libIdsList.isEmpty())
		{
			isPageEnabled = false;
			activeLibId = null;
		}
		else
		{
			isPageEnabled = true;
			activeLibId = libIds[0];
			// The first library is selected by default, keeping the combo in step with
			// activeLibId.
			featuresCombo.select(0);
		}

		featuresCombo.setVisible(isPageEnabled);
		viewer.getTable().setVisible(isPageEnabled);
		viewLbl.setVisible(isPageEnabled);
		separator.setVisible(isPageEnabled);
	}

	/**
	 * Refreshes the page for activeLibId, first rebuilding the library list when asked to. A
	 * target version is offered only if it is a library version that also exists as a facet
	 * version installable next to the project's current facets.
	 */
	private void populateUI(boolean repopulateLibraryList)
	{
		if (repopulateLibraryList)
		{
			populateLibraryList();
		}

		if (activeLibId != null)
		{
			projectVersion = getFacetVersion(activeLibId);
			IFacetedProject facetedProject;
			try
			{
				facetedProject = ProjectFacetsManager.create(activeProject);
			}
			catch (CoreException e)
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
				return;
			}

			Library activeLibrary = RuntimeLibraryManager.getLibrary(activeLibId);
			List<Version> allVersions = activeLibrary.getVersions();
			List<String> targetVersions = new ArrayList<String>();

			for (Version version : allVersions)
			{
				String versionId = version.getId();
				// The facet id is the same string as the library id; getInstalledWebFacets only
				// keeps ids that exist in both sets.
				IProjectFacet facet = ProjectFacetsManager.getProjectFacet(activeLibId);
				IProjectFacetVersion facetVersion = facet.getVersion(versionId);
				if (facetVersion != null)
				{
					if (facetVersion.supports(facetedProject.getProjectFacets(), org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type.INSTALL))
					{
						targetVersions.add(versionId);
					}
				}
			}

			// The first installable version becomes the default target. When none qualifies, the
			// combo shows just the current version and is disabled, yet update stays enabled with
			// target equal to current.
			if (!targetVersions.isEmpty())
			{
				String[] versionsArray = targetVersions.toArray(new String[targetVersions.size()]);

				targetVersionsCombo.setItems(versionsArray);
				targetVersionsCombo.select(0);
				targetVersion = versionsArray[0];

				targetVersionLbl.setEnabled(true);
				targetVersionsCombo.setEnabled(true);
			}
			else
			{
				// Put this facet's version in the combo
				targetVersionsCombo.setItems(new String[] { projectVersion });
				targetVersionsCombo.select(0);
				targetVersion = projectVersion;

				targetVersionLbl.setEnabled(false);
				targetVersionsCombo.setEnabled(false);
			}

			updateBtn.setEnabled(true);
		}
		else
		{
			// Put this facet's version in the combo
			targetVersionsCombo.setItems(new String[] { projectVersion });
			targetVersionsCombo.select(0);

			targetVersionLbl.setEnabled(false);
			targetVersionsCombo.setEnabled(false);
			updateBtn.setEnabled(false);
		}

		versionLabel.setText(NLS.bind(NLSResourceManager.library_property_page_source_version, projectVersion));

		if (targetVersion == null)
		{
			targetVersion = projectVersion;
		}

		if (activeLibId != null)
		{
			// The table is rebuilt only when a library is active; otherwise the table is hidden
			// and keeps its old input.
			viewer.setInput(new VersionTableInput(activeLibId, projectVersion, targetVersion, activeProject));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.dialogs.PropertyPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// Each time the page is shown again, the list is rebuilt from the project's current
		// facets, so changes made elsewhere appear.
		super.setVisible(visible);
		if (visible)
		{
			// Repopulate the library list each time the page becomes visible
			populateUI(true);
		}
	}

	/**
	 * Used to update a project (the set of facet versions selected in this
	 * property page will be used as the target facet versions)
	 */
	private class UpdateOperationRunnable implements Runnable
	{

		/*
		 * (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			try
			{
				// fork is false, so the work runs on the UI thread and may touch widgets and call
				// populateUI; cancelable is false, so the user cannot stop it halfway.
				new ProgressMonitorDialog(UIUtilities.getShell()).run(false, false, new IRunnableWithProgress()
				{
					/**
					 * Create the config object for the specified facet version and
					 * target version string.
					 * 
					 * @param type the action type
					 * @param version the project facet version
					 * @param facets all the project facet versions for this project
					 * @return the data model
					 */
					@SuppressWarnings("unchecked")
					private IDataModel getConfigObject(IFacetedProject.Action.Type type, IProjectFacetVersion version, Set<IProjectFacetVersion> facets) throws CoreException
					{
						// Builds the facet action's config from the definition for the given type,
						// then points its id, version string and version object at the chosen
						// targetVersion.
						IProjectFacet projectFacet = version.getProjectFacet();

						IProjectFacetVersion targetFacetVersion = projectFacet.getVersion(targetVersion);
						IDataModel config = (IDataModel) version.getActionDefinition(facets, type).createConfigObject();
						config.setStringProperty("IFacetDataModelProperties.FACET_ID", projectFacet.getId());
						config.setStringProperty("IFacetDataModelProperties.FACET_VERSION_STR", targetVersion);
						config.setProperty("IFacetDataModelPropeties.FACET_VERSION", targetFacetVersion);

						return config;
					}

					/*
					 * (non-Javadoc)
					 * @see
					 * org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse
					 * .core.runtime.IProgressMonitor)
					 */
					@SuppressWarnings("unchecked")
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
					{
						try
						{
							IFacetedProject facetedProject = ProjectFacetsManager.create(activeProject);

							Set<IProjectFacetVersion> facets = facetedProject.getProjectFacets();
							List<String> installedWebFacets = getInstalledWebFacets();
							// Kept because populateUI, called after each version change, resets
							// targetVersion to the first installable version.
							String chosenTarget = targetVersion;

							// Each facet gets 200 ticks, split 50 and 150 for uninstall and
							// reinstall or 200 for a version change. For example, two library
							// facets give 400 ticks.
							SubMonitor progress = SubMonitor.convert(monitor, installedWebFacets.size() * 200);
							try
							{
								for (IProjectFacetVersion version : facets)
								{
									IProjectFacet projectFacet = version.getProjectFacet();

									String facetId = projectFacet.getId();
									if (!installedWebFacets.contains(facetId))
									{
										// Only facets backed by a runtime library are updated
										continue;
									}
									// A facet without the chosen version stops the whole update
									// with an error dialog; facets already changed in earlier
									// passes stay changed.
									if (projectFacet.hasVersion(targetVersion))
									{
										IProjectFacetVersion targetFacetVersion = projectFacet.getVersion(targetVersion);

										if (version.supports(facets, org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type.VERSION_CHANGE))
										{
											// Change the version directly
											if (targetVersion.equals(version.getVersionString()))
											{
												// Same version: uninstall the facet first
												IDataModel config = getConfigObject(IFacetedProject.Action.Type.UNINSTALL, version, facets);
												facetedProject.uninstallProjectFacet(version, config, progress.newChild(50, SubMonitor.SUPPRESS_ALL_LABELS));

												// Reinstall
												config = getConfigObject(IFacetedProject.Action.Type.INSTALL, version, facets);
												facetedProject.installProjectFacet(version, config, progress.newChild(150, SubMonitor.SUPPRESS_ALL_LABELS));
											}
											else
											{
												// Use 'version change'
												IDataModel config = (IDataModel) version.getActionDefinition(facets, IFacetedProject.Action.Type.VERSION_CHANGE).createConfigObject();
												config.setStringProperty("IFacetDataModelProperties.FACET_ID", projectFacet.getId());
												config.setStringProperty("IFacetDataModelProperties.FACET_VERSION_STR", targetVersion);
												config.setProperty("IFacetDataModelPropeties.FACET_VERSION", targetFacetVersion);
												IFacetedProject.Action versionChangeAction = new IFacetedProject.Action(IFacetedProject.Action.Type.VERSION_CHANGE, targetFacetVersion, config);
												// Applies the version change as a single modify
												// action on the project.
												facetedProject.modify(Collections.singleton(versionChangeAction), progress.newChild(200));
											}
											// This refills the library list and the target combo,
											// and the chosen target is then restored for the
											// remaining facets.
											populateUI(true);
											targetVersion = chosenTarget;
											targetVersionsCombo.setText(chosenTarget);
										}
										else
										{
											// Clean library
											Set<FacetErrorRecord> failedFiles = FacetUtils.installLibrary(activeProject, facetId, targetVersion, null, getFirstSourcePath(activeProject));
											if (failedFiles.size() > 0)
											{
												// Create a dialog asynchronously to show failed files
												UIUtilities.getDisplay().asyncExec(new Runnable()
												{
													public void run()
													{
														Dialog dialog = new FacetErrorDialog(UIUtilities.getShell(), failedFiles);
														dialog.open();
													}
												});
											}
											// The loop ends after the first facet handled this
											// way, so later facets are not processed.
											return;
										}
									}
									else
									{
										String facetName = projectFacet.getLabel();

										// Report that the facet has no such target version
										MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.library_update_no_version_title, NLS.bind(NLSResourceManager.library_update_no_version_message, new String[] { targetVersion, facetName }));
										return;
									}
								}
							}
							finally
							{
								// done() runs even when a return or an exception leaves the loop
								// early.
								progress.done();
							}
						}
						catch (CoreException e)
						{
							LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
							return;
						}
					}
				});
			}
			catch (InvocationTargetException e)
			{
				// Exceptions the runnable throws reach here wrapped in InvocationTargetException
				// and are logged at display level.
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
			}
			catch (InterruptedException e)
			{
				LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.eclipse.web.properties", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	@Override
	public void dispose()
	{
		// Releases the bold font made in addFirstSection; the labels using it belong to the page's
		// controls, which the page disposes.
		labelFont.dispose();
		super.dispose();
	}

	/**
	 * Return the first source path found in the specified project's (Java) build
	 * path entries.
	 */
	private static String getFirstSourcePath(IProject project)
	{
		// Returns the first source folder on the raw classpath as a path relative to the project.
		// For example, /demo/src in project demo becomes src. Null means the project is not a Java
		// project, its classpath cannot be read, or it has no source entry.
		IJavaProject javaProj = JavaCore.create(project);
		if (javaProj == null)
		{
			return null;
		}

		// Find a Java project's source path.
		IClasspathEntry[] classpathEntries = null;
		try
		{
			classpathEntries = javaProj.getRawClasspath();
		}
		catch (JavaModelException e)
		{
			JEMUtilPlugin.getLogger().logError(e);
			return null;
		}

		for (int i = 0; i < classpathEntries.length; i++)
		{
			if (classpathEntries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE)
			{
				IPath sourceFolderPath = classpathEntries[i].getPath();

				// Source entries are workspace paths that start with the project name, so that
				// first segment is dropped; other paths are only made relative.
				if (sourceFolderPath.segment(0).equals(project.getName()))
				{
					return sourceFolderPath.removeFirstSegments(1).makeRelative().toString();
				}

				return sourceFolderPath.makeRelative().toString();
			}
		}

		return null;
	}
}
