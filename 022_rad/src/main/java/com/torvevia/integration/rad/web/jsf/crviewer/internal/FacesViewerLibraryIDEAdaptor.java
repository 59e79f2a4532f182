/*
 * Registers a managed bean for a JSF web component and generates page code for it in the active
 * editor. insertManagedBean first writes a managed-bean entry into faces-config and saves it. It
 * then adds a getter to the page's code-behind Java model; that getter looks the bean up through a
 * value binding, and a task-tag comment is placed above its managed-bean doclet. The project and
 * HTML edit domain are resolved lazily from the active editor and cached in fields, and getProject
 * feeds every location method (WEB-INF, lib, web root, source folder, CSS folder). Until
 * setProgressMonitor is called, faces-config saves receive a null monitor.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.jsf.IJSFWebComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.MultiValueAttributeInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.TagInformation;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.api.ICBLanguage;
import com.ibm.etools.webtools.codebehind.java.PageCodeDocletSupport;
import com.ibm.etools.webtools.codebehind.jsf.support.CBJavaBeanUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaDocElement;
import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.CreateMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.ReadFieldCommand;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;
import com.ibm.etools.webtools.pagedataview.javabean.IJavaBeanMethodPDN;
import com.ibm.etools.webtools.pagedataview.javabean.JavaBeanPageDataNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.java.Method;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigFactory;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigPackage;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ListEntriesType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanClassType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanScopeType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType;
import org.eclipse.jst.jsf.facesconfig.emf.PropertyNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ValueType;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class FacesViewerLibraryIDEAdaptor implements IJSFWebComponentIDEAdaptor 
 {
    /**
     * Subfolder name that getCSSFolder appends below the image folder named by the context
     * parameter.
     */
    private final static String CSS_FOLDER_NAME           = "css";
    /**
     * Context parameter looked up in the web deployment descriptor; its value is resolved as a
     * path relative to the web content root.
     */
    private final static String CRYSTAL_IMAGE_URI_PARAM_NAME = "crystal_image_uri";

    /**
     * Filled on the first call to getProject that finds an active file, then returned as is on
     * every later call, even if the active editor changes.
     */
    private IProject       m_project        = null;
    /**
     * Set by setHTMLEditDomain or lazily by getActiveHTMLEditDomain; once non-null it is kept.
     */
    private HTMLEditDomain m_HTMLEditDomain = null;
    /**
     * Passed to the faces-config save in insertManagedBean; null until setProgressMonitor is
     * called.
     */
    private IProgressMonitor m_progressMonitor;

   /**
    * Adaptor Constructor
    *
    */
    public FacesViewerLibraryIDEAdaptor ()
    {
       super();
    }

    /**
     * Returns the text after the last dot, e.g. "com.x.ReportBean" gives "ReportBean"; a name with
     * no dot, or one ending in a dot, is returned unchanged.
     */
    private String getClassName(String fullQualifiedclass)
    {
        String className = fullQualifiedclass;
        if(className.indexOf(".") > -1 && !className.endsWith(".") )
        {
            className = className.substring(className.lastIndexOf(".")+1);
        }
        return className;
    }
    
    /**
     * Falls back to InsertBeanUtil's unique id when no preferred name is given. The result must be
     * non-empty, because charAt(0) throws on an empty string.
     */
    private String generateBeanName(String preferredName, IManagedBean bean)
    {
        String beanName = preferredName;
        if (preferredName == null)
            beanName =  InsertBeanUtil.getUniqueIdForManagedBean(getProject(), bean.getClassName(), bean.getPreferredName(), this);
        
        String className = getClassName(bean.getClassName());
        // A leading character that cannot start an identifier is kept but prefixed with the short
        // class name, e.g. "1viewer" for class "a.b.Viewer" becomes "Viewer1viewer".
        beanName = (Character.isJavaIdentifierStart(beanName.charAt(0)))? beanName : className+beanName;
        
        char[] beanNameArray = beanName.toCharArray();
        // Starts at index 1 because index 0 has already been checked or prefixed; each later
        // invalid character becomes '_', so "my-bean" becomes "my_bean".
        for(int i = 1; i < beanNameArray.length ; i++)
        {
            if(!Character.isJavaIdentifierPart(beanNameArray[i]))
                beanNameArray[i] = '_';
        }
        return new String(beanNameArray);
    }
    
	/**
	 * Returns the faces-config bean name, or null when no faces-config edit or model is available
	 * or a CoreException occurs. JavaModelException from page-code generation is a CoreException,
	 * so it also yields null, but only after faces-config has already been saved.
	 */
	public String insertManagedBean(IManagedBean managedBean, String preferredBeanName,
			List beanAttributes, String defaultInjectableScope, String todoComment)
	{
	    String beanName = generateBeanName(preferredBeanName,managedBean);
        // Opened for write, so it must be disposed; the finally block does that on every path,
        // including the early null returns.
        FacesConfigArtifactEdit edit = FacesConfigArtifactEdit.getFacesConfigArtifactEditForWrite(getProject(),null);
        try {
            if(edit==null)
                return null;
            
            FacesConfigType facesConfig = edit.getFacesConfig();
          
            if(facesConfig==null)
                return null;

            EList managedBeans = facesConfig.getManagedBean();
            
            FacesConfigFactory factory = FacesConfigPackage.eINSTANCE.getFacesConfigFactory();
            
            ManagedBeanType newBean = factory.createManagedBeanType();
            
            ManagedBeanNameType nameElement = factory.createManagedBeanNameType();
            nameElement.setTextContent(beanName);
            newBean.setManagedBeanName(nameElement);

            ManagedBeanScopeType scope = factory.createManagedBeanScopeType();
            scope.setTextContent(defaultInjectableScope);
            newBean.setManagedBeanScope(scope);
            
            ManagedBeanClassType className = factory.createManagedBeanClassType();
            className.setTextContent(managedBean.getClassName());
            newBean.setManagedBeanClass(className);
            
            EList properties = newBean.getManagedProperty();
              
            // Each AttributeInformation becomes one managed-property. A
            // MultiValueAttributeInformation becomes list-entries holding one value per element,
            // each converted with String.valueOf; any other attribute gets a single value.
            for(int i = 0; i<beanAttributes.size(); i++)
            {
                AttributeInformation attribute = (AttributeInformation)beanAttributes.get(i);
                String attributeName = attribute.getName();
                String attributeValue = attribute.getValue();              
                ManagedPropertyType property = factory.createManagedPropertyType();
                PropertyNameType propertyName = factory.createPropertyNameType();
                propertyName.setTextContent(attributeName);
                property.setPropertyName(propertyName);
                if (attribute instanceof MultiValueAttributeInformation) {
                    ListEntriesType listEntries = factory.createListEntriesType();
                    for (Iterator valueItr = ((MultiValueAttributeInformation)attribute).getValues().iterator(); valueItr.hasNext();) {
                        ValueType currentValue = factory.createValueType();
                        currentValue.setTextContent(String.valueOf(valueItr.next()));
                        listEntries.getValue().add(currentValue);
                    }
                    property.setListEntries(listEntries);
                } else {
                    ValueType value = factory.createValueType();
                    value.setTextContent(attributeValue);
                    property.setValue(value); 
                }
                properties.add(property);
            }        
            // The bean is added to the config only once all its properties are built, so a
            // ClassCastException on an attribute leaves the config without it.
            managedBeans.add(newBean);
            // Saved before the page code is generated, so the value binding in the generated
            // getter names a bean that already exists in faces-config.
            edit.saveIfNecessary(m_progressMonitor);
            addManagedBeanToPageCode(managedBean.getClassName(), beanName, todoComment);
            return beanName;
        }
        catch (CoreException ex) {
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", ex);
            return null;
        }
        finally
        {
            if(edit!=null)
                edit.dispose();           
        }
    }

    private void addManagedBeanToPageCode(String className, String beanName, String todoComment) throws JavaModelException
    {
        JavaModel model = getCBJavaModel();
        // Uses ActionUtil's active domain rather than the cached m_HTMLEditDomain field.
        HTMLEditDomain domain   = ActionUtil.getActiveHTMLEditDomain();
        List docletList = new ArrayList(1);
        // This managed-bean doclet is the marker that buildMethod later searches for to place the
        // task comment.
        docletList.add(new JavaDocElement("managed-bean", "true"));

        String contents = null;
        String managedBeanName = beanName;
        // Probes the code-behind for an existing field with the bean's name and appends a counter
        // until none is found. The counter is appended to the name already suffixed: "viewer"
        // taken gives "viewer2", and if that is taken too it gives "viewer23". managedBeanName
        // keeps the faces-config name for the EL expression.
        int numberOfTries = 2;
        do 
        {
            ReadFieldCommand readCmd = new ReadFieldCommand();
            readCmd.setIdentifier(beanName);
            readCmd.execute(model, null);
            contents = readCmd.getContents();
            if(contents != null)
            {
                beanName = beanName + numberOfTries;
                numberOfTries++;
            }                            
        }
        while (contents != null);
        
        // The getter body built next assigns the field lazily on first call by evaluating
        // "#{managedBeanName}" against the FacesContext, cast to this short class name.
        String shortClassName = getClassName(className);   
        
        //Bean Generation
        
        contents = "if ("+beanName+" == null) {\n"+
                        beanName+" = ("+shortClassName+") getFacesContext().getApplication()\n"+
                        ".createValueBinding(\"#{"+managedBeanName+"}\").getValue(getFacesContext());\n"+
                    "}" + 
                    "return " + beanName +";";
        AddJavaBeanUITask task = new AddJavaBeanWithToDoCommentUITask( 
                                                beanName, 
                                                className, 
                                                true,
                                                false,                
                                                beanName,  
                                                beanName, 
                                                contents,
                                                docletList,
                                                new String[] {className},
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                false,
                                                todoComment);                                                      
        // Runs the task to completion under a busy indicator before the page model is marked
        // dirty, so the editor shows unsaved changes.
        model.runBlockingUIJavaTaskWithBusyIndicatorContext( task );
        domain.getActiveModel().setDirtyState( true );
     }
   
    /**
     * Returns null when no workbench exists; the active window may also be null.
     */
    private static IWorkbenchWindow getWorkbenchWindow() {
        IWorkbench wb = PlatformUI.getWorkbench();
        if (wb != null) {
            return wb.getActiveWorkbenchWindow();
        }
        return null;
    }
    
	/**
	 * Returns the cached domain if set. Otherwise it asks the active editor to adapt to
	 * HTMLEditDomain, and returns null when there is no window, page or editor, or the editor does
	 * not adapt.
	 */
	public HTMLEditDomain getActiveHTMLEditDomain()
	{
       if (m_HTMLEditDomain == null) {
            if (getWorkbenchWindow() != null) {
                IWorkbenchPage workbenchPage = getWorkbenchWindow().getActivePage();
                if (workbenchPage != null) {
                    IEditorPart activeEditor = workbenchPage.getActiveEditor();
                    if (activeEditor != null) {
                        m_HTMLEditDomain = (HTMLEditDomain) (activeEditor.getAdapter(HTMLEditDomain.class));
                    }
                }
            }
        }
       return m_HTMLEditDomain;
	}

    /**
     * Not cached, so it is read fresh each call; returns null when the active editor's input is
     * not file-based.
     */
    public IFile getActiveFile() {
        IFile file = null;
        if (getWorkbenchWindow() != null) {
            IWorkbenchPage workbenchPage = getWorkbenchWindow().getActivePage();
            if (workbenchPage != null) {
                IEditorPart activeEditor = workbenchPage.getActiveEditor();
                if (activeEditor != null) {
                    IEditorInput input = activeEditor.getEditorInput();
                    if (input instanceof IFileEditorInput) {
                        file = ((IFileEditorInput) input).getFile();
                    }
                }
            }
        }
        return file;
    }
    /* (non-Javadoc)
     * @see com.torvevia.integration.capabilities.librarycomponents.jsf.IJSFWebComponentIDEAdaptor#getProject()
     */
    public IProject getProject() {
        if (m_project != null) {
            return m_project;
        }
        
        if (getActiveFile() != null) {
            m_project = getActiveFile().getProject();
        }
        return m_project;
    }
    
    public void setHTMLEditDomain(HTMLEditDomain editDomain)
    {
        m_HTMLEditDomain = editDomain;
    }
    
    public void setProgressMonitor(IProgressMonitor monitor)
    {
        m_progressMonitor = monitor;
    }
    
    /**
     * Resolves the code-behind Java model of the document open in ActionUtil's active HTML edit
     * domain; that domain and its active model must be present.
     */
    public JavaModel getCBJavaModel()
    {
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        JavaModel javaModel = CBJavaBeanUtil.getCBModel(domain.getActiveModel().getDocument());
        return javaModel;
    }
    
    
	/**
	 * Returns true, after showing an error dialog, when the page-code language is set and is
	 * neither "java" nor "none"; a null language returns false with no dialog.
	 */
	public boolean isEGLUsed(HTMLEditDomain htmlEditDomain) {
        //use the HTMLEditDomain to get the page info. 
	    ICBLanguage cbLanguage = (ICBLanguage)htmlEditDomain.getActiveModel().getDocument().getAdapterFor(ICBLanguage.class);
	    String language = cbLanguage.getCBInfo().language;
	    boolean invalidLanguage = ( language != null ) && !( language.equals( "java" ) || language.equals( "none" ) );
	    if (invalidLanguage ){
	    	MessageDialog.openError(UIUtilities.getShell(), 
	    			NLSResourceManager.invalid_page_code_language_title,
					NLS.bind(NLSResourceManager.invalid_page_code_language_message,language)); 	    	
	    }
		return invalidLanguage;
	}
    
    

    /**
     * This adaptor does not support deployment descriptor or tag insertion edits; calling these
     * methods always throws.
     */
    public void addContextParamToDeploymentDescriptor(String paramName, String paramValue) {
        throw new UnsupportedOperationException();
    }

    public void addServletToDeploymentDescriptor(String servletName, String servletClassName, String servletConfiguredName, Integer loadOnStartup, String displayName) {
        throw new UnsupportedOperationException();
    }

    public void addTagLibraryToDeploymentDescriptor(String taglibUri, String location) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each location method throws IllegalStateException when no project can be resolved; this one
     * returns the file-system location of the WebArtifactEdit.WEBLIB folder under the component
     * root.
     */
    public File getLibraryLocation() {
        IProject project = getProject();
        if (project == null) {
            throw new IllegalStateException();
        }
        File result = ComponentCore.createComponent(project).getRootFolder().getFolder(WebArtifactEdit.WEBLIB).getUnderlyingFolder().getLocation().toFile();
        return result;
    }

    /**
     * Returns the file-system location of the web component's root folder, which getCSSFolder uses
     * as the base for the image URI.
     */
    public File getResourceLocation() {
        IProject project = getProject();
        if (project == null) {
            throw new IllegalStateException();
        }
        File result = ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder().getLocation().toFile();
        return result;
    }

    /**
     * Returns WEB-INF/classes under the component root folder.
     */
    @Override
    public File getWebInfClassesLocation() {
        IProject project = getProject();
        if (project == null) {
            throw new IllegalStateException();
        }
        File result = ComponentCore.createComponent(project).getRootFolder().getFolder("WEB-INF").getFolder("classes").getUnderlyingFolder().getLocation().toFile();
        return result;
    }
    
    /**
     * Returns WEB-INF under the component root folder.
     */
    @Override
    public File getWebInfLocation() {
        IProject project = getProject();
        if (project == null) {
            throw new IllegalStateException();
        }
        File result = ComponentCore.createComponent(project).getRootFolder().getFolder("WEB-INF").getUnderlyingFolder().getLocation().toFile();
        return result;
    }
    
	/**
	 * The source folder for a project, which is the first classpath entry
	 * of kind source.
	 * @return the source folder, or null
	 */
	public IFolder getSourceFolder() {
	    IProject project = getProject();
        if (project == null) {
            throw new IllegalStateException();
        }
        IJavaProject javaProject = JavaCore.create(project);
		try {
			IClasspathEntry[] entries;
			// Passing false makes unresolved entries raise JavaModelException, which is logged and
			// leads to a null return.
			entries = javaProject.getResolvedClasspath(false /*ignoreUnresolved*/);
			for (int j = 0; j<entries.length; j++) {
			    // The first source entry wins; when a project has several source folders, only the
			    // earliest on the classpath is returned.
			    if (entries [j].getEntryKind() == IClasspathEntry.CPE_SOURCE) {
			        IFolder result = 
			            ResourcesPlugin.getWorkspace().getRoot()
			                .getFolder(entries[j].getPath()); 
			        return result;
			    }
			}
		} catch (JavaModelException e) {
		    LogManager.getInstance().message( LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e );
		}
		return null;
	}

    public void insertTagInActiveFile(TagInformation viewerTag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns <web root>/<crystal_image_uri value>/css, e.g. a value of "images/viewer" gives <web
     * root>/images/viewer/css. Returns null when the parameter is absent. The read-only artifact
     * edit is disposed on both paths.
     */
    public File getCSSFolder() {            
        WebArtifactEdit          webArtifactEdit = WebArtifactEdit.getWebArtifactEditForRead(ComponentCore.createComponent(getProject())); 
        try {
        WebApp                   webAppType      = (WebApp)webArtifactEdit.getDeploymentDescriptorRoot(); 
        Iterator contextParameters = webAppType.getContextParams().iterator();
        while (contextParameters.hasNext()) {
            ParamValue param = (ParamValue)contextParameters.next();
            // The first context parameter with a matching name decides the result; later
            // duplicates are ignored.
            if (CRYSTAL_IMAGE_URI_PARAM_NAME.equals(param.getName())) {
                String imageURI = param.getValue();
                File imageFolder = new File(getResourceLocation(), imageURI);
                File cssFolder = new File(imageFolder, CSS_FOLDER_NAME);
                return cssFolder;
            }
        }
        return null;
        } finally {
            if (webArtifactEdit != null)
                webArtifactEdit.dispose();
        }
    }
    
    /**
     * Non-static inner subclass, so its getter command can reach the enclosing adaptor's
     * getProject when reading task-tag settings. It differs from AddJavaBeanUITask only in
     * building the getter with a command that inserts the task comment.
     */
    class AddJavaBeanWithToDoCommentUITask extends AddJavaBeanUITask
    {
        private String m_ToDoComment="";

        public AddJavaBeanWithToDoCommentUITask(String targetBeanName, String className, boolean creatingNewBean, boolean fExtension,
                String id, String beanName, String getterMethodContents, List docletList,
                String[] interfaces, Method setterMethod, JavaBeanPageDataNode classPDN, IJavaBeanMethodPDN setterMethodNode,
                ICodeGenModel codeGenModel, String getterNameString, String getterMethodContentsForOutput, boolean isEGL, String todoComment) {
            super(targetBeanName, className, creatingNewBean, fExtension,
                    id, beanName, getterMethodContents, docletList,
                    interfaces, setterMethod, classPDN, setterMethodNode,
                    codeGenModel, getterNameString, getterMethodContentsForOutput, isEGL);
            m_ToDoComment = todoComment;
        }
        
        
        
       /**
         * Creates the bean's getter method, carrying the todo comment.
         * 
         * @param model the JavaModel to use.
         * @param monitor IProgressMonitor
         * @param getterName the return type of the getter.
         * @return the identifier of the created getter
         */
        protected String executeCreateGetterCommand( JavaModel model, 
                                                    IProgressMonitor monitor,
                                                    String getterName )
                        throws JavaModelException
        {
            // create the getter method
            CreateMethodCommand command = new CreateMethodWithToDoCommmentCommand(m_ToDoComment);
          
            // docletList, beanName and fGetterMethodContents are inherited from AddJavaBeanUITask;
            // the javadoc is attached only when doclets exist.
            if ( docletList.size() > 0 ) {
                command.setJavadoc( new JavaDocInfo( docletList, "" ) );
            }
            PageCodeDocletSupport.addDataDoclet( command );
            // For example, "viewer2" yields "getViewer2".
            command.setIdentifier( "get" + JavaCodeUtil.capitalizeFirst( beanName ) ); // must have this
            command.setModifier( "public" );
            command.setParameters( new String[] {} );
            command.setParameterNames( new String[] {} );
            command.setReturnType( getterName );
            // No imports are added here, and the generated body casts to the short class name.
            command.setAddImports( false );
            
            command.setContents( fGetterMethodContents );
            command.execute( model, monitor );
            
            // The identifier actually created is returned, and it may differ from the one
            // requested.
            return command.getActualIdentifer();
        }


        
        class CreateMethodWithToDoCommmentCommand extends
                CreateMethodCommand {

            private String m_toDoComment = "";

            /**
             * Create a new CreateMethodCommand
             * @param toodoComment 
             */
            public CreateMethodWithToDoCommmentCommand(String toodoComment) {
                super();
                m_toDoComment = toodoComment;
            }

            
            
            
            /**
             * Handle String comment formatting to allow for JavaTaskTags
             */
            protected String buildMethod(JavaModel model, boolean stub) {
                String comment = super.buildMethod(model, stub);
                
                if (m_toDoComment == null)
                    return comment;
                
                //We need to add the "TODO" text and make it a Task Tag
                BufferedReader reader = null;
                IJavaProject javaProject= null;
                String tags = null;
                // Used when no task tags are configured.
                String firstTag = "TODO";
                
                //Step 1 Find the first Task Tag
                if ((FacesViewerLibraryIDEAdaptor.this.getProject() != null) && (null != (javaProject = JavaCore.create(FacesViewerLibraryIDEAdaptor.this.getProject()))))
                        tags =  javaProject.getOption("org.eclipse.jdt.core.compiler.taskTags",true);
                   
                else
                    tags = JavaCore.getOption("org.eclipse.jdt.core.compiler.taskTags");
                
                if (tags != null && tags.length()>0)
                {
                    int commaIndex = -1;                    
                    if ((commaIndex = tags.indexOf(',')) > -1)
                        firstTag = tags.substring(0, commaIndex);                    
                    else
                        firstTag = tags;
                }
                
                // Rebuilds the source line by line; each line gets a trailing newline, so the
                // result ends in one even if the input did not.
                reader = new BufferedReader( new StringReader(comment));
                String inString ="";
                String result = ""; 
                try {
                    String managedBeanDoclet="@managed-bean";
                    boolean managedBeanFound = false;
                    while ((inString = reader.readLine()) != null)
                    {
                       if (inString.indexOf("@managed-bean")>-1 && !managedBeanFound)
                       {
                           //prepend the todo comment string
                           String spaces = inString.substring(0, inString.indexOf(managedBeanDoclet));
                           result += spaces+firstTag+" "+m_toDoComment+"\n"+inString+"\n";
                           managedBeanFound = true;
                       }
                       else
                           result += inString+"\n";
                   }
                    
                    // When there is no doclet, the task is put before the method as a line
                    // comment.
                    if (!managedBeanFound)
                        result = "// "+firstTag+" "+m_toDoComment+"\n"+result;
                    
                   
                } 
                catch (java.io.IOException ex) {
                    //should not get here
                } finally {
                    // reader is always non-null here, since it is assigned before the try block.
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        // Do nothing
                    }
                }
                
                
                return result;
            }
            
        }

    }

}
