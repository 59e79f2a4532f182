package com.torvevia.integration.rad;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.internal.LibraryFileVersionContentProvider;
import com.torvevia.integration.rad.internal.LibraryFileVersionData;
import com.torvevia.integration.rad.internal.LibraryFileVersionLabelProvider;
import com.torvevia.integration.rad.internal.LibraryFileVersionSorter;
import com.torvevia.integration.rad.internal.RADIDEAdaptor;
import com.torvevia.integration.rad.internal.ResourceFileVersionData;
import com.torvevia.integration.report.ResourceFileInfo;
import com.torvevia.integration.report.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This is the property page class that shows the library version information
 * of a project. In order to add other Web-application libraries to the list, the 
 * new library provider has to be added to the libraries extension point.
 */
public class VersionPropertyPage extends PropertyPage implements IWorkbenchPropertyPage
{
  /**
   * Keys for per-library state kept on the table viewer: library name plus suffix, e.g. library
   * "Lib" stores its content provider under "Lib.provider".
   */
  private static final String WIDGET_DATA_PROVIDER_SUFFIX = ".provider"; 
  private static final String WIDGET_DATA_DATA_SUFFIX = ".data";   
  private static final String WIDGET_DATA_OLD_VERSION_SUFFIX = ".oldversion";
  private static final String WIDGET_DATA_NEW_VERSION_SUFFIX = ".newversion";
  private Combo m_libraryCombo;
  private TableViewer m_projectTableViewer;
  private Label m_warningLbl;
  private Label m_versionLbl;
  private Button m_updateBtn;
  private RADIDEAdaptor m_adaptor = new RADIDEAdaptor();
  /**
   * Filled once by createContents. The update button re-sorts it in place, which also sets the
   * order populateControls walks.
   */
  private List m_providers = new ArrayList();
  
  /**
   * The constructor calls the <code>noDefaultAndApplyButton()</code> method
   * to remove "apply" and "default" buttons in the property control.
   * See the comments at the <code>noDefaultAndApplyButton()</code> method.
   */
  public VersionPropertyPage()
  {
    noDefaultAndApplyButton();    
  }

  /**
   * Only providers and controls are built here. Table data is collected when the page becomes
   * visible, through setVisible and redrawControls.
   */
  protected Control createContents(Composite parent)
  {
    // We have to read out the name of all the available libraries
    // to populate the drop down combo
    populateLibraryProviders();

    // Composite, FillLayout is required to fill up the entire property dialog
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new FillLayout());

    // The real composite, that is filled up by its controls   
    Composite composite = new Composite(container, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    composite.setLayout(gridLayout);
    composite.setSize(400,405);
    
    // Place holder
    Label placeHolder = new Label(composite,SWT.NONE);
    GridData gridData2 = new GridData();
    gridData2.horizontalSpan = 2;
    placeHolder.setLayoutData(gridData2);
    
    
    // Description label
    Label description = new Label(composite, SWT.WRAP);
    description.setText(ResourceManager.getString("version.property.page.description"));
    GridData gridData3 = new GridData();
    gridData3.horizontalSpan = 2;
    description.setLayoutData(gridData3);
    
    // Update button label
    Label updateLbl = new Label(composite, SWT.WRAP);
    updateLbl.setText(ResourceManager.getString("version.property.page.update.description",
      new String[]{ResourceManager.getString("version.property.page.update.button")}));
    // Update button
    m_updateBtn = new Button(composite,SWT.NONE);
    m_updateBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    m_updateBtn.setText(ResourceManager.getString("version.property.page.update.button"));
    m_updateBtn.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // get the project object to pass it to the library providers
        IProject project = (IProject)getElement().getAdapter(iProjectClass!=null?iProjectClass:(iProjectClass=classForName("org.eclipse.core.resources.IProject")));
        
        // Make sure that the latest version libraries are taken into account at the update process
        VersionComparator comparator = new VersionComparator(project);
        // Ascending by preferred version, so providers with older preferred versions update first
        // and the newest is applied last.
        Collections.sort(m_providers,comparator);
        
        // Update the libraries of the selected plug-in one-by-one 
        // (from the oldest version to the newest) 
        for (int i=0; i<m_providers.size(); i++)
        {
          ILibraryProvider provider = (ILibraryProvider)m_providers.get(i);
          // Providers whose feature is not in the project are skipped, not updated.
          if (provider.isProjectContainFeature(project))
          {
            try
            {
              // Set the wait cursor to signalize that it takes some more time
              Cursor waitCursor = Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT);
              Shell shell = Display.getDefault().getActiveShell();
              if ( shell != null)
              {
                shell.setCursor(waitCursor);
              }
              
              // Update the current library                
              provider.updateLibrary(project,shell);
              // Returns as soon as its background collection thread has started, before the table
              // is refilled.
              redrawControls();
            }      
            catch (Exception ex)
            {
              // A failing provider is logged and shown, and the loop goes on with the next one.
              Tracer.logAndDisplayError(RADPlugin.getInstance(),
                Display.getDefault().getActiveShell(),
                getClass().getName(), ex);
            }
            finally
            {
              // Unwait cursor. Set back to default.
              Shell shell = Display.getDefault().getActiveShell();
              if ( shell != null)
              {
                shell.setCursor(null);
              }
            }
          }
        } 
      }
    });

    // Warning label
    GridData warningGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    warningGridData.horizontalSpan = 2;
    m_warningLbl = new Label(composite, SWT.NONE);
    m_warningLbl.setText(ResourceManager.getString("version.property.page.no.libraries"));
    m_warningLbl.setSize(300, -1); 
    // Shown only by UpdateUIStateThread when no provider reports a library for the project.
    m_warningLbl.setVisible(false);
    m_warningLbl.setLayoutData(warningGridData); 
    
    // Separator label
    Label separator = new Label(composite, SWT.SEPARATOR| SWT.HORIZONTAL);
    GridData gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    gridData4.horizontalSpan = 2;
    separator.setLayoutData(gridData4);

    // Combo box to select the Web-application libraries
    m_libraryCombo = new Combo(composite,SWT.READ_ONLY);
    GridData gridData5 = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    gridData5.horizontalSpan = 2;
    m_libraryCombo.setLayoutData(gridData5);
    m_libraryCombo.setSize(300,-1);
    
    // Version label
    m_versionLbl = new Label(composite, SWT.NONE);
    GridData gridDatalbl = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    gridDatalbl.horizontalSpan = 2;
    m_versionLbl.setLayoutData( gridDatalbl);
    m_versionLbl.setSize(300, -1);
    m_versionLbl.setVisible(false);

    // Table to list the library files, versions and the related actions
    m_projectTableViewer = new TableViewer(composite);
    GridData gridData6 = new GridData(GridData.FILL_BOTH);
    gridData6.horizontalSpan = 2;
    final Table table = m_projectTableViewer.getTable();
    table.setLayoutData(gridData6);
    table.setLinesVisible(true); 
    table.setHeaderVisible(true);
    
    // Assure that the contents are properly placed out in the columns 
    table.addListener(SWT.Resize, new Listener()
    {
      /**
      * Whenever the table is re-sized,
      * the columns' widths will get set.
      */
      public void handleEvent(Event event)
      {
        // The columns get 40/20/20/20 percent of the client width, e.g. 500 pixels gives 200, 100,
        // 100 and 100. All four columns must exist when this runs.
        int width = table.getClientArea().width;
        table.getColumn(0).setWidth(Math.round(width * 0.40F));  
        table.getColumn(1).setWidth(Math.round(width * 0.20F));  
        table.getColumn(2).setWidth(Math.round(width * 0.20F));  
        table.getColumn(3).setWidth(Math.round(width * 0.20F));  
      }
    });

    // Create table columns, and add sort functionality at the header lines
    TableColumn column1 = new TableColumn(table, SWT.NONE);  
    column1.setText(ResourceManager.getString("version.property.page.column.name"));
    column1.addSelectionListener(new SelectionAdapter()
    {
      // Kept per column, so each click on the same header flips between 1 and -1. The first click
      // passes 1.
      private int direction=1;
      public void widgetSelected(SelectionEvent e)
      {
        // Sorter column indexes are 1-based (1 to 4), unlike getColumn(0) in the resize listener.
        m_projectTableViewer.setSorter(new LibraryFileVersionSorter(1,direction));
        direction*=-1;
      }
    });

    TableColumn column2 = new TableColumn(table, SWT.NONE);  
    column2.setText(ResourceManager.getString("version.property.page.column.version"));
    column2.addSelectionListener(new SelectionAdapter()
    {
      private int direction=1;
      public void widgetSelected(SelectionEvent e)
      {
        m_projectTableViewer.setSorter(new LibraryFileVersionSorter(2,direction));
        direction*=-1;
      }
    });

    TableColumn column3 = new TableColumn(table, SWT.NONE);  
    column3.setText(ResourceManager.getString("version.property.page.column.new.version"));
    column3.addSelectionListener(new SelectionAdapter()
    {
      private int direction=1;
      public void widgetSelected(SelectionEvent e)
      {
        m_projectTableViewer.setSorter(new LibraryFileVersionSorter(3,direction));
        direction*=-1;
      }
    });

    TableColumn column4 = new TableColumn(table, SWT.NONE);  
    column4.setText(ResourceManager.getString("version.property.page.column.action"));
    column4.addSelectionListener(new SelectionAdapter()
    {
      private int direction=1;
      public void widgetSelected(SelectionEvent e)
      {
        m_projectTableViewer.setSorter(new LibraryFileVersionSorter(4,direction));
        direction*=-1;
      }
    });

    // Whenever we change the selected library
    m_libraryCombo.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Restores the provider and data stored under the newly selected library name.
        refreshTableContents();
      }
    });

    // Size the newly added controls
    m_projectTableViewer.getTable().setSize(400, 400);
    return container;
  }

  
  // Whenever the selected library in the drop-down menu changes, the widgets
  // are filled up with the data stored for this library.  
  private void refreshTableContents()
  {
    // Show or hide the version label according to the focused library
    setVersionLabel();
      
    // If nothing was stored under this name, the table keeps whatever it showed before.
    String selectedLibrary = m_libraryCombo.getText();
    if (m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_PROVIDER_SUFFIX) != null && 
        m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_PROVIDER_SUFFIX) instanceof IContentProvider)
    {
      m_projectTableViewer.setContentProvider((IContentProvider)m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_PROVIDER_SUFFIX));      
      m_projectTableViewer.setInput(m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_DATA_SUFFIX));      
      m_projectTableViewer.refresh();
    }
  }  
  
  // Check the libraries extension points from every plug-in were
  // the actual library provider was defined
  private void populateLibraryProviders()
  {
    IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
    // Providers come from "library" elements of this plug-in's "libraries" extension point. Each
    // element names its class in the "provider-class" attribute.
    IExtensionPoint point = extensionRegistry.getExtensionPoint("com.torvevia.integration.rad","libraries");
    
    IExtension[] extensions = point.getExtensions();
    for(int i = 0; i < extensions.length; i++)
    {
      IExtension currentExtension = extensions[i];
      IConfigurationElement[] tags = currentExtension.getConfigurationElements();
      for(int j = 0; j < tags.length; j++)
      {
        IConfigurationElement currentTag = tags[j];
        if(currentTag.getName().equals("library"))
        {
          try
          {
            // An element whose class cannot be created is traced and skipped, and the remaining
            // providers still load.
            ILibraryProvider libProvider = (ILibraryProvider)currentTag.createExecutableExtension("provider-class");
            m_providers.add(libProvider);
          }
          catch(CoreException e)
          {
            Tracer.trace("com.torvevia.integration.rad",currentTag.getDeclaringExtension().getUniqueIdentifier() + " contains an invalid extension.",this.getClass());
          }
        }
      }
    }
  }
  
  // The versions of the selected library are displayed in the version label,
  // centered on this property page
  private void setVersionLabel()
  {
    String selectedLibrary = m_libraryCombo.getText();
    // The combo text is empty only when it has no items, i.e. the project has no Web-application
    // libraries.
    if (selectedLibrary != null && selectedLibrary.length() != 0)
    { 
      // We format a nice label containing information about the current versions of the library 
      m_versionLbl.setText(ResourceManager.getString("version.property.page.update",
        new String[]{String.valueOf(m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_OLD_VERSION_SUFFIX)),
                     String.valueOf(m_projectTableViewer.getData(selectedLibrary+WIDGET_DATA_NEW_VERSION_SUFFIX))}));
      
      // Assign the calculated size to the version label
      m_versionLbl.setSize(m_versionLbl.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
      
      // Center the version label at the property page
      Rectangle r = m_versionLbl.getBounds();
      Point s = m_versionLbl.getSize();
      Rectangle hostRect = m_versionLbl.getParent().getClientArea();
      // Centers horizontally, e.g. client width 400 and label width 240 give 80. The value goes
      // negative when the label is wider than its parent.
      int leftIdent =(hostRect.width - s.x)/2;
      // Only x changes; y, width and height are kept.
      m_versionLbl.setBounds(leftIdent,r.y, s.x, s.y);
      m_versionLbl.setVisible(true);
    }
    else
    {
      // We will reach this point with an empty label in the case if the project does not contain 
      // any Web-application libraries.
      m_versionLbl.setVisible(false);
    }
  }
  
  // The project information is collected in another thread. Until the background 
  // process is finished, the wait cursor is displayed. 
  private void redrawControls()
  {
    // Set the wait cursor to signalize that it takes some more time
    Cursor waitCursor = Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT);
    Shell shell = Display.getDefault().getActiveShell();
    if ( shell != null)
    {
      shell.setCursor(waitCursor);
    }
    
    // Redraw stays off until the worker's syncExec turns it back on. That runs in a finally block,
    // so it also happens when populateControls throws.
    m_projectTableViewer.getTable().setRedraw(false);
    
    // Collect the project information in a new thread
    Thread newThread = new Thread(new Runnable()
    {
      public void run()
      {
          try
          {
            populateControls();
          }
          finally
          {
            // syncExec blocks the worker thread until the UI thread has run this block.
            Display.getDefault().syncExec(new Runnable()
            {
              public void run()
              {
                // Whenever the property dialog is closed during this period of time,
                // the method must assure that the linked table is not disposed already.  
                if (!m_projectTableViewer.getTable().isDisposed())
                {
                  m_projectTableViewer.getTable().setRedraw(true);  
                  setVersionLabel();
                }
                
                // Set the cursor back to default
                Shell shellFinally = Display.getDefault().getActiveShell();
                if ( shellFinally != null)
                {
                  shellFinally.setCursor(null);
                }
                
                if (!m_projectTableViewer.getTable().isDisposed())
                {
                  refreshTableContents();
                }
              }
            });
          }
      }
     });
    newThread.start();
  }
  
  /**
   * Refreshes the controls whenever the page becomes visible. 
   */
  public void setVisible(boolean value)
  {
    // Data is collected again every time the page is shown, not only the first time.
    if(value == true)
    {
      redrawControls();
    }
    
    super.setVisible(value);
  }
   
  // Collect all the libraries and check their actual status
  private void populateControls()
  {
    List libraryCombolItems = new ArrayList();
  
    // get the project object to pass it to the library providers
    IProject project = (IProject)getElement().getAdapter(iProjectClass!=null?iProjectClass:(iProjectClass=classForName("org.eclipse.core.resources.IProject")));;
    // The adaptor must hold the project before getWebNature is asked for its folders.
    m_adaptor.setProject(project);
    // get the library folder, to read out the library
    IContainer libFolder = m_adaptor.getWebNature().getLibraryFolder();
          
    // Go through all available libraries, and add them to the drop down box
    for(int i=0; i<m_providers.size(); i++)
    {
       ILibraryProvider libProvider = (ILibraryProvider)m_providers.get(i);
       // See if the library is available in connection with the project
       if (libProvider.isProjectContainFeature(project))
       {
         // Get the library name
         libraryCombolItems.add(libProvider.getLibraryName(project));
         // The library name is both the combo item and the key for stored data. Providers
         // reporting the same name share keys, so the later one's data replaces the earlier one's.
         populateTable(libProvider, project, libFolder);
       }
    }
    
    // Control the displayed information in the GUI
    Display.getDefault().syncExec(new UpdateUIStateThread(libraryCombolItems));
  }
  
  // Read all the necessary version-related information into a TableViewer as a content
  private void populateTable(ILibraryProvider libProvider, IProject project, IContainer libFolder)
  {
    final String libraryName = libProvider.getLibraryName(project);
    final String projectVersion = libProvider.getVersion(project);
    final String preferredVersion = libProvider.getPreferredVersion(project);
    final Map libraryFiles = new Hashtable();
    
    // source
    File projectLibFolder = libFolder.getLocation().toFile();
    String[] projectSourceLib = libProvider.getLibraryFiles(projectVersion);
    List projectLibLst = new ArrayList();
    for (int i=0; i<projectSourceLib.length; i++)
    {
      // Only the file name is kept and resolved against the project's library folder, e.g.
      // "lib/a.jar" becomes "<library folder>/a.jar".
      projectLibLst.add(new File(projectLibFolder, new File(projectSourceLib[i]).getName()).getAbsolutePath());
    }
    final LibraryFileVersionData sourceData = new LibraryFileVersionData(projectLibLst, projectLibFolder);
    
    // source extlibs
    String[] projectSourceExtLib = libProvider.getExternalLibraryFiles(projectVersion);
    List projectLibExtLst = new ArrayList();
    for (int i=0; i<projectSourceExtLib.length; i++)
    {
      projectLibExtLst.add(new File(projectLibFolder, new File(projectSourceExtLib[i]).getName()).getAbsolutePath());
    }
    final LibraryFileVersionData sourceExtData = new LibraryFileVersionData(projectLibExtLst, projectLibFolder);
    
    // dest 
    String[] projectLib = libProvider.getLibraryFiles(preferredVersion);
    List libFileLst = new ArrayList(Arrays.asList(projectLib));
    // Preferred-version paths are kept exactly as the provider reports them, with no base folder.
    final LibraryFileVersionData destData = new LibraryFileVersionData(libFileLst, null);
    
    // dest extlibs
    String[] projectExtLib = libProvider.getExternalLibraryFiles(preferredVersion);
    List libFileExtLst = new ArrayList(Arrays.asList(projectExtLib));
    final LibraryFileVersionData destExtData = new LibraryFileVersionData(libFileExtLst, null);
    
    // source resources
    List sourceResourceFilesLst = new ArrayList();
    ResourceFileInfo[] resourceSource = libProvider.getLibraryResourceFiles(libProvider.getVersion(project));
    for (int i=0; i<resourceSource.length; i++)
    {
      File file=null;
      if (resourceSource[i].isDirectory())
      {
        file = project.getFolder(m_adaptor.getWebNature().getBasicWebModulePath().addTrailingSeparator()+resourceSource[i].getDestPath()).getLocation().makeAbsolute().toFile();
      }
      else
      {
        String webInfClassesFolder = "/WEB-INF/classes/"; 
        // Separators are normalized to '/' and the prefix is matched case-insensitively. The
        // leading '/' means the destination path must start with a separator.
        if (resourceSource[i].getDestPath().replace(File.separatorChar, '/').toUpperCase().startsWith(webInfClassesFolder.toUpperCase()))
        {
          // Removes the 17-character "/WEB-INF/classes/" prefix, e.g.
          // "/web-inf/classes/app.properties" becomes "app.properties" under the source folder.
          String fileName = resourceSource[i].getDestPath().replace(File.separatorChar, '/').substring(webInfClassesFolder.length());
          file = new File(m_adaptor.getWebNature().getSourceFolder().getLocation().makeAbsolute().toFile(),fileName);
        }
        else
        {
          // Files outside WEB-INF/classes resolve against the web module path, as directories do.
          file = project.getFile(m_adaptor.getWebNature().getBasicWebModulePath().addTrailingSeparator()+resourceSource[i].getDestPath()).getLocation().makeAbsolute().toFile();
        }
      }
      sourceResourceFilesLst.add(new ResourceFileVersionData(file,
                                                             resourceSource[i].getDestPath(),
                                                             resourceSource[i].isDirectory()));
    }
    
    // dest resources
    List targetResourceFilesLst = new ArrayList();
    ResourceFileInfo[] resourceTarget = libProvider.getLibraryResourceFiles(libProvider.getPreferredVersion(project));
    for (int i=0; i<resourceTarget.length; i++)
    {
      // Target entries point at the provider's source path, not at a location in the project.
      targetResourceFilesLst.add(new ResourceFileVersionData(new File(resourceTarget[i].getSourcePath()),
                                                             resourceTarget[i].getDestPath(),
                                                             resourceTarget[i].isDirectory()));
    }
    
    // create the provider for the table viewer
    final LibraryFileVersionContentProvider provider = new LibraryFileVersionContentProvider(sourceData,
                                                                                             destData,
                                                                                             sourceExtData,
                                                                                             destExtData,
                                                                                             (ResourceFileVersionData[])sourceResourceFilesLst.toArray(new ResourceFileVersionData[sourceResourceFilesLst.size()]),
                                                                                             (ResourceFileVersionData[])targetResourceFilesLst.toArray(new ResourceFileVersionData[targetResourceFilesLst.size()]));
    
    // update and store the viewer state
    Display.getDefault().syncExec(new Runnable()
    {
      public void run()
      {
        m_projectTableViewer.setContentProvider(provider);
        m_projectTableViewer.setInput(libraryFiles);
        m_projectTableViewer.setLabelProvider(new LibraryFileVersionLabelProvider());       
        m_projectTableViewer.setData(libraryName+WIDGET_DATA_PROVIDER_SUFFIX, provider);        
        m_projectTableViewer.setData(libraryName+WIDGET_DATA_DATA_SUFFIX, libraryFiles);          
        m_projectTableViewer.setData(libraryName+WIDGET_DATA_OLD_VERSION_SUFFIX, projectVersion);        
        m_projectTableViewer.setData(libraryName+WIDGET_DATA_NEW_VERSION_SUFFIX, preferredVersion);        
      }
    });
  }
  
  // Comparator class to sort the library providers
  // according to their preferred version 
  class VersionComparator implements Comparator
  {
    private IProject m_project;
    public VersionComparator(IProject project)
    {
      m_project = project;
    }
    public int compare(Object provider1, Object provider2)
    {
      if (provider1 instanceof ILibraryProvider && provider2 instanceof ILibraryProvider)
      {
        ILibraryProvider p1 = (ILibraryProvider)provider1;
        ILibraryProvider p2 = (ILibraryProvider)provider2;
        
        return Utils.compareVersion(p1.getPreferredVersion(m_project),p2.getPreferredVersion(m_project));
      }
      return 0;
    }
    public boolean equals(Object provider1)
    {
      return provider1.equals(this);
    }
  }
  
  
  
  
  // Updates the combo box and the related controls in the UI thread
  class UpdateUIStateThread implements Runnable
  {
    private String[] m_libraryComboItems;
    
    public UpdateUIStateThread(List libraryComboItems)
    {
      // Items are sorted by name, so the item selected below is the alphabetically last library.
      m_libraryComboItems = (String[])libraryComboItems.toArray(new String[libraryComboItems.size()]);
      Arrays.sort(m_libraryComboItems);
    }
    
    public void run()
    {
      m_libraryCombo.setItems(m_libraryComboItems);
      // With no libraries, the combo, table and update button are disabled and the warning is
      // shown.
      if (m_libraryCombo.getItemCount() == 0)
      {
        m_libraryCombo.setEnabled(false);
        m_projectTableViewer.getTable().setEnabled(false);
        m_warningLbl.setVisible(true);
        m_updateBtn.setEnabled(false);
      }
      else
      {
        m_libraryCombo.select(m_libraryCombo.getItemCount()-1);          
        m_libraryCombo.getText();            
        setVersionLabel();
        m_warningLbl.setVisible(false);
        m_libraryCombo.setEnabled(true);
        m_projectTableViewer.getTable().setEnabled(true);
      }
      // Centers the combo the same way setVersionLabel centers the version label.
      m_libraryCombo.setSize(m_libraryCombo.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
      Rectangle r = m_libraryCombo.getBounds();
      Point s = m_libraryCombo.getSize();
      Rectangle hostRect = m_libraryCombo.getParent().getClientArea();
      int leftIdent =(hostRect.width - s.x)/2;
      m_libraryCombo.setBounds(leftIdent,r.y, s.x, s.y);
    }
  }
  
  /**
   * Written from both the UI thread and the worker thread without locking. Both lookups yield the
   * same Class, so either write leaves the same value.
   */
  static Class iProjectClass;
  
  /**
   * A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException as its
   * cause.
   */
  static Class classForName(String className)
  {    
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw rethrow(new NoClassDefFoundError().initCause(e));
    }
  }

  /**
   * The unchecked cast to T is erased, so the throwable is thrown as-is without a throws clause.
   * The RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
   * treats that branch as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T
  {
    throw (T)exception;
  }
}
