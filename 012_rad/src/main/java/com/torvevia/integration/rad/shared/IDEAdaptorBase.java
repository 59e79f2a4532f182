package com.torvevia.integration.rad.shared;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.report.viewer.IIDEAdaptor;
import com.torvevia.integration.report.viewer.MethodInformation;
import com.torvevia.integration.report.viewer.TagInformation;
import com.ibm.etools.j2ee.common.CommonFactory;
import com.ibm.etools.j2ee.common.ParamValue;
import com.ibm.etools.jsp.JSPConfig;
import com.ibm.etools.jsp.JspFactory;
import com.ibm.etools.jsp.TagLibRefType;
import com.ibm.etools.webapplication.ContextParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.TagLibRef;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebapplicationFactory;
import com.ibm.etools.webapplication.WebapplicationPackage;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.WebEditModel;
import com.ibm.iwt.webproject.WebProjectInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of the ideadaptor interface. All IDE interaction should be done through this.
 * @see com.torvevia.integration.report.viewer.IIDEAdaptor
 */
public abstract class IDEAdaptorBase implements IIDEAdaptor {

	private IProject m_project = null;
	private WebProjectInfo m_webProjectInfo;
	/**
	 * Messages collected during one installation run, one line each in
	 * getLibraryInstallationErrorDialogBody. startLibraryInstallation clears it, and any entry
	 * makes hasErrorOccurredInLibraryInstallation true.
	 */
	private Vector m_installationErrorMessages = new Vector();;
	private HTMLEditDomain m_HTMLEditDomain = null;
	private IEditorPart m_editor;
	/** 
	 * The tag that we want to insert right now. For situations where we cannot insert programmatically
	 * this tag information can be stored so that is is possible to show the user how to do it manually.
	 */
	protected TagInformation m_tagToInsert;
	private IProgressMonitor m_progressMonitor;
	
	/** Name of the directory for external jar files (those which are outside the project dir). */
	private static final String EXT_JAR_DIR = "external/";

	/**
	 * Sets the active HTML editor domain.
	 * @param editDomain an HTMLEditDomain
	 */
	public void setHTMLEditDomain(HTMLEditDomain editDomain) {
		m_HTMLEditDomain = editDomain;
	}
	
	/**
	 * Sets the progress monitor that should be used in methods that might take some time.
	 * @param progressMonitor a progressMonitor
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor) {
		m_progressMonitor = progressMonitor;
	}

	/**
	 * Returns the home directory of Business Objects Web Tier Components.
	 * @param pluginBase	the plugin base from which the home will be returned
	 * @return the directory or <code>null</code>.
	 */
	protected String getIntegrationHome(BusinessObjectsPluginBase pluginBase) {
		try {
			// The bundle's root entry anchors the path to the BusinessObjects home. Without it an
			// error is shown and logged, and null is returned.
			URL pathToHome = pluginBase.getBundle().getEntry("/");
			if(pathToHome == null){
				Tracer.logAndDisplayError(
					pluginBase,
					getDialogParent(),
					this.getClass().getName(), 
					ResourceManager.getString("missing.integration.home.title"), 
					ResourceManager.getString("missing.integration.home.message"), 
					new Exception(ResourceManager.getString("missing.integration.home.message"))
				);
				return null;
			}
				
			//resolve URL if it is necessary
			String integrationHome = new File(Platform.resolve(pathToHome).getPath()).getAbsolutePath();
			if(!integrationHome.endsWith(File.separator))
				integrationHome += File.separator;
			
			//BusinessObjects root folder
			integrationHome = new File(integrationHome + "../../../businessobjects/").getCanonicalPath();
			
			//normalize path (cross platform)
			if(!integrationHome.endsWith(File.separator))
				integrationHome += File.separator;
			return integrationHome;
		} catch (IOException e) {
			// Only getCanonicalPath throws here. No dialog is shown for this failure, and callers
			// get null.
			return null;
		}
	}

	/**
	 * @return the parent shell that should be used for dialogs launched from this IDEAdaptor.
	 */
	public static Shell getDialogParent() {
		IWorkbenchWindow window = getWorkbenchWindow();
		return window != null ? window.getShell() : null;
	}

	/**
	 * @return the active workbenchWindow or <code>null</code>.
	 */
	private static IWorkbenchWindow getWorkbenchWindow() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench!=null){
			return workbench.getActiveWorkbenchWindow();
		}else{
			return null;
		}
	}

	/**
	 * Sets the web project information object over which this IDEAdaptor needs to operate.
	 * @param  info a webProjectInfo
	 */
	public void setWebProjectInfo(WebProjectInfo info) {
		m_webProjectInfo = info;
	}

	/**
	 * @return The *active* IFile or <code>null</code>.
	 */
	public IFile getActiveFile() {
		if (getWorkbenchWindow()!=null) {
			IWorkbenchPage page = getWorkbenchWindow().getActivePage();
			if (page!=null){
				IEditorPart editor = page.getActiveEditor();
				if (editor!=null){
					IEditorInput editorInput = editor.getEditorInput();
					if (editorInput instanceof IFileEditorInput) {
						IFileEditorInput input = (IFileEditorInput)editorInput;
						return input.getFile();
					}
				}
			}
		}
		return null;
	}

	private static Class htmlEditDomainClass;

	/**
	 * @return The *active* HTMLEditDomain or <code>null</code>.
	 */
	public HTMLEditDomain getActiveHTMLEditDomain() {
		// Once an edit domain is known, from the setter or the editor, it is kept and the active
		// editor is no longer asked.
		if (m_HTMLEditDomain==null) {
			if (getWorkbenchWindow()!=null){
				IWorkbenchPage page =getWorkbenchWindow().getActivePage();
				if (page!=null){
					IEditorPart editor = page.getActiveEditor();
					if (editor!=null){
						// If the editor offers no such adapter the field stays null, and the next
						// call asks again.
						m_HTMLEditDomain = (HTMLEditDomain) editor.getAdapter(
								// the class is resolved by name on first use and cached
								htmlEditDomainClass==null?(htmlEditDomainClass=loadClass("com.ibm.etools.webedit.common.editdomain.HTMLEditDomain")):htmlEditDomainClass
						);
					}
				}
			}
		}
		return m_HTMLEditDomain;
	}

	/**
	 * @return the filesystem address for the selected project's web content directory.
	 */
	public String getCurrentProjectWebContentRealPath() {
		if (getProject()==null) {
			return null;
		}
		return getProject().getLocation().append(getWebNature().getBasicWebModulePath()).toOSString();
	}

	/**
	 * @return the *WebApp* Context Path for the context path in the 
	 *    	   currently selected JavaBeans component.
	 */
	public String getCurrentWebAppContextPath() {
		if (getWebNature()==null) {
			return null;
		}
		return getWebNature().getContextRoot();
	}

	/**
	 * @return a string containing the error information from libraries incorrectly installed.
	 */
	public String getLibraryInstallationErrorDialogBody() {
		StringBuffer errorMessages = new StringBuffer();
		for (int i = 0; i < m_installationErrorMessages.size(); i++) {
			errorMessages.append(m_installationErrorMessages.get(i)).append("\n");			
		}
		return errorMessages.toString();
	}
		
	/**
	 * Sets the project to "project", can be used when webprojectinfo is null.
	 */
	public void setProject(IProject project){
		m_project = project;
	}
	
	/**
	 * @return the currently active project.
	 */
	public IProject getProject() {
		// The first non-null project is cached. setWebProjectInfo has no effect after that unless
		// setProject(null) is called first.
		if(m_project != null){
			return m_project;
		}
		// Web project info takes priority over the active editor's file.
		if (m_project==null && m_webProjectInfo!=null) {
			String projectName = m_webProjectInfo.getProjectName();
			m_project= ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		} else if (getActiveFile()!=null) {
			m_project = getActiveFile().getProject();
		} else {
			m_project = null;
		}
		return m_project;
	}

	/** @return the path to the WEB-INF directory. */
	public String getWebInfDirectoryAbsolutePath() {
		if (getProject()==null) {
			return null;
		}
		return getProject().getLocation().append(getWebNature().getWEBINFPath()).toOSString();
	}
	
	/**
	 * adds a parameter to the context element of a web.xml file for use with 1.2 and 1.3 web apps
	 */ 
	private void addPre1_4ContextParamEntry(WebApp webApp, String paramName, String paramValue) {
		
		// J2EE 1.2/1.3 keep context parameters as ContextParam objects in getContexts(). An
		// existing name has its value replaced, and only the first match is changed.
		List contextParams = webApp.getContexts();
		Iterator iter = contextParams.iterator();
		while (iter.hasNext()) {
			ContextParam currParam = (ContextParam) iter.next();

			//if it exists simply change the value
			if (currParam.getParamName().equals(paramName)) {			
				currParam.setParamValue(paramValue);
				return;
			}
		}
			
		//if we got this far then we need to add our param since it isn't in the list.
		ContextParam cp = WebapplicationFactory.eINSTANCE.createContextParam(); 
		cp.setParamName(paramName);
		cp.setParamValue(paramValue);
		webApp.getContexts().add(cp);
	}

	/**
	 * adds an entry to the context element of a web.xml file for use with 1.4 and above web apps
	 */ 
	private void add1_4ContextParamEntry(WebApp webApp, String paramName, String paramValue) {
		
		// From J2EE 1.4 on, context parameters are ParamValue objects in getContextParams().
		// Upsert works the same way as in the pre-1.4 variant.
		List contextParams = webApp.getContextParams();
		Iterator iter = contextParams.iterator();
		while (iter.hasNext()) {
			ParamValue currParam = (ParamValue) iter.next();

			//if it exists simply change the value
			if (currParam.getName().equals(paramName)) {			
				currParam.setValue(paramValue);
				return;
			}
		}
			
		//if we got this far then we need to add our param since it isn't in the list.
		ParamValue param = CommonFactory.eINSTANCE.createParamValue(); 
		param.setName(paramName);
		param.setValue(paramValue);
		webApp.getContextParams().add(param);
	}
	
	/**
	 * Adds a servlet to the deployment descriptor.
	 * @param servletName		the name of the servlet to add.
	 * @param description		the description for the servlet added.
	 * @param servletClass		the servlet class.
	 * @param loadOnStartUp		an integer indicating the order in which the servlet should be initialized, see servlet specification
	 * @param urlPattern		the url pattern for this servlet.
	 */
	public void addServletToDeploymentDescriptor(String servletName, String description, String servletClass, Integer loadOnStartUp, String urlPattern) {
				
		WebEditModel webEditModel = null;			
		try {
			// The edit model is taken with this object as accessor. The finally block must release
			// it with the same accessor. Any exception, including a missing web nature, becomes an
			// installation message.
			webEditModel = getWebNature().getWebAppEditModelForWrite(this);
			 
			// If this servlet already exists return immediately
			List servlets = webEditModel.getWebApp().getServlets();
			Iterator iter = servlets.iterator();

			while (iter.hasNext()) {
				Servlet servlet = (Servlet) iter.next();
				// Servlets match by name only. An existing servlet keeps its class and mappings:
				// no mapping for urlPattern is added and nothing is saved.
				if (servlet.getServletName().equals(servletName)) {
					return;
				}
			}

		
			Servlet infoViewerServlet = WebapplicationFactory.eINSTANCE.createServlet(); 
			infoViewerServlet.setServletName(servletName);
			infoViewerServlet.setDescription(description);	
			ServletType servletType = WebapplicationFactory.eINSTANCE.createServletType();
			servletType.setClassName(servletClass);
			infoViewerServlet.setWebType(servletType);
			// A null value leaves load-on-startup unset in the descriptor.
			if(loadOnStartUp != null){
				infoViewerServlet.setLoadOnStartup(loadOnStartUp);
			}
				
			webEditModel.getWebApp().getServlets().add(infoViewerServlet);
		
			// now create the mapping for the servlet
			ServletMapping servletMapping = WebapplicationFactory.eINSTANCE.createServletMapping();
			// The mapping refers to the servlet object, so the servlet must be in the web app
			// before the mapping is added.
			servletMapping.setServlet(infoViewerServlet);
			servletMapping.setUrlPattern(urlPattern);
			webEditModel.getWebApp().getServletMappings().add(servletMapping);						
			
			webEditModel.saveIfNecessary(this);
		} catch (Exception e) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.servlet", new String[]{ servletName })
          	);
		} finally {
			if(webEditModel != null){
				webEditModel.releaseAccess(this);
			}
		}
	}
	
	/**
	 * Adds a parameter to the context element of a web.xml file.
	 * @param paramName		the name of the parameter.
	 * @param paramValue	the value of the parameter.
	 */
	public void addContextParamToDeploymentDescriptor(String paramName, String paramValue) {
		
		WebEditModel webEditModel = null;			
		try {
			webEditModel = getWebNature().getWebAppEditModelForWrite(this);			
						 
			webEditModel.getWebApp().getContexts();
				
			WebApp webApp = webEditModel.getWebApp();
			int j2eeVersion = webApp.getJ2EEVersionID();
			// Version IDs 12 and 13 use the old schema. Every other value, including unknown ones,
			// takes the 1.4 path.
			switch (j2eeVersion) {
				case 12: //J2EE 1.2, fall through
				case 13: //J2EE 1.3
					addPre1_4ContextParamEntry(webApp, paramName, paramValue);
				    break;
				default:
					add1_4ContextParamEntry(webApp, paramName, paramValue);
			}
									
			webEditModel.saveIfNecessary(this);
		} catch (Exception e) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.context.param", new String[]{ paramName })
		    );
		} finally {
			if(webEditModel != null){
				webEditModel.releaseAccess(this);
			}
		}
	}

	/**
	 * Inserts a directory contents in the Web Application context.
	 * @param pathToDirectory	the path to the directory to copy.
	 * @param targetDirectory	the directory in the context where to copy the directory contents.
	 * @param isRecursive		flag indicating if inner directories should be copied or not.
	 * @param filters			an array of regular expressions for the accepted file names.
	 */
	public void addDirectoryToWebApp(final String pathToDirectory, final String targetDirectory,final boolean isRecursive,final String[] filters) {
		String root = pathToDirectory;
		try {
			root = new File(pathToDirectory).getCanonicalPath();
		} catch (IOException ex) {
			// keep the path as given
		}
		addDirectoryHelper(root,targetDirectory,root,isRecursive,filters);
	}
	
	/**
	 * Inserts a file in the web context
	 * @param pathToFile		the path to the file to copy.
	 * @param pathToAddTo		the name (and directory <i>relative</i> path) that the file should be given
	 * 							in the WebApplication
	 */
	public void addFileToWebApp(String pathToFile, String pathToAddTo) {
		if(getProject() == null){
			return;
		}
		
		try {	
			File sourceFile= new File(pathToFile);
			IFile targetFile=null;

			// Ensures a leading slash, e.g. "WEB-INF/classes/a/B.class" becomes
			// "/WEB-INF/classes/a/B.class". Because of it, lastSlash below is always at least 0.
			if (!pathToAddTo.startsWith("/")) {
				pathToAddTo="/"+pathToAddTo;
			}
			
			// The match ignores case. Class files go to the Java source folder, not the web
			// module: "/WEB-INF/classes/a/B.class" becomes "a/B.class" under the source folder.
			if(pathToAddTo.toUpperCase().startsWith("/WEB-INF/classes/".toUpperCase())) {
				pathToAddTo=pathToAddTo.substring("/WEB-INF/classes/".length());
				int lastSlash = pathToAddTo.lastIndexOf("/");
				if(lastSlash > -1){
					createFolderInProjectIfNotExist(getWebNature().getSourceFolder().getProjectRelativePath().append(new Path(pathToAddTo.substring(0, lastSlash))));
				}
				targetFile=getProject().getFile(getWebNature().getSourceFolder().getProjectRelativePath().addTrailingSeparator()+pathToAddTo);	
			} else {
				// Create the directory structure if necessary, otherwise a runtime exception is thrown by Eclipse when setting the file contents.  
				int lastSlash = pathToAddTo.lastIndexOf("/");
				if(lastSlash > -1){
					// For "/x.jsp" this is the empty path, so only the web module folder itself is
					// checked.
					String path = pathToAddTo.substring(0, lastSlash);			
					createFolderInProjectIfNotExist(getWebNature().getBasicWebModulePath().append(new Path(path)));
				}
				targetFile= getProject().getFile(getWebNature().getBasicWebModulePath().addTrailingSeparator()+pathToAddTo);
			}

			// An existing target is deleted and recreated, so its contents are fully replaced.
			if (targetFile.exists()) {
				targetFile.delete(true,false,m_progressMonitor);
			}

			InputStream sourceStream= new BufferedInputStream(new FileInputStream(pathToFile));
			
			targetFile.create(sourceStream, true, m_progressMonitor);
			
			sourceStream.close();
		} catch (Exception e) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.file.not.copied", new String[]{pathToFile} )
			);
		}
	}

	/**
	 * Inserts an import statement to a java file.
	 * @param importStatementToAdd	the import to add
	 */
	public void addImportToJavaFile(String importStatementToAdd) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds the libraries to the applications WEB_INF_LIB file path
	 * @param libraries		an array with the paths to the libraries to add.
	 */
	public void addLibraries(String[] libraries) {
		if(getProject() == null){
			return;
		}
		
		// Each library is copied by its simple file name, so two sources with the same name
		// overwrite each other.
		IFolder webInfLibFolder = getProject().getFolder(getWebNature().getWEBINFPath().append("lib"));
		if(webInfLibFolder == null) {
			m_installationErrorMessages.add(ResourceManager.getString("err.taglib.install.no.webinf.lib"));
		} else {
			for (int i = 0; i < libraries.length; i++) {
				try {
					File sourceFile = new File(libraries[i]);
					IFile targetFile = webInfLibFolder.getFile(sourceFile.getName());
					
					InputStream sourceStream= new BufferedInputStream(new FileInputStream(sourceFile));
					
					// A replaced jar is taken off the classpath and added again after copying, so
					// it moves to the end. For example, [src, a.jar, con] becomes [src, con,
					// a.jar].
					if (targetFile.exists()) {
						//remove the entry from the java classpath before removing the library so that nothing complains!
						removeClassPathEntryIfFound(targetFile);					
						targetFile.setContents(sourceStream, true, false, m_progressMonitor);					
					} else {
						
						targetFile.create(sourceStream, true, m_progressMonitor);
				
					}

					sourceStream.close();					
					addClassPathEntryIfNecessary(targetFile);
				} catch (Exception e) {
					// A failed library is recorded, and the remaining libraries are still
					// processed.
					m_installationErrorMessages.add(
						ResourceManager.getString("err.taglib.install.library.not.copied", new String[]{libraries[i]})
					);
				}
			}
		}
	}

	/**
	 * Inserts a method into a java class.
	 * @param methodToAdd		the java method to insert
	 */
	public void addMethodToJavaFile(MethodInformation methodToAdd) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds taglibraries to the applications tag library container.
	 * @param pathToTLD		the tag library directory
	 * @param tldName		the name of the tld to add
	 */
	public void addTagLibraryDescriptor(String pathToTLD, String tldName) {
		if(getProject() == null){
			return;
		}
		
		try {
			// The TLD goes directly into WEB-INF. pathToTLD is concatenated with tldName without a
			// separator, so it must end with one, e.g. "dir/" + "x.tld".
			IFile targetFile = getProject().getFolder(getWebNature().getWEBINFPath()).getFile(tldName);
			if (targetFile.exists()) {
				targetFile.delete(true,false,m_progressMonitor);
			}
			
			InputStream sourceStream= new BufferedInputStream(new FileInputStream(pathToTLD+tldName));
						
			targetFile.create(sourceStream, true, m_progressMonitor);
		
			sourceStream.close();
		} catch (Exception e) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.taglib.not.copied", new String[]{pathToTLD+tldName}));
		}	
	}

	/**
	 * Adds a tag library to the web.xml file
	 * @param tagURI		the tag library's URI.
     * @param tagLocation   the tld file name.
     */
	public void addTagLibraryToDeploymentDescriptor(String tagURI, String tagLocation) {
		WebEditModel webEditModel = null;			
		try {
			webEditModel = getWebNature().getWebAppEditModelForWrite(this);
			 
			webEditModel.getWebApp().getTagLibs();
				
			// Same version split as for context parameters: 12 and 13 use top-level taglib
			// elements, and all others use jsp-config.
			int j2eeVersion = webEditModel.getWebApp().getJ2EEVersionID();
			switch (j2eeVersion) {
				case 12: //J2EE 1.2, fall through
				case 13: //J2EE 1.3
					addPre1_4TaglibEntryIfNecessary(webEditModel.getWebApp(), tagLocation, tagURI);
				    break;
				default:
					add1_4TaglibEntryIfNecessary(webEditModel.getWebApp(), tagLocation, tagURI);
			}
									
			webEditModel.saveIfNecessary(this);
		} catch (Exception e) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.taglib.not.inserted", new String[]{tagURI}));
		} finally {
			if(webEditModel != null){
				webEditModel.releaseAccess(this);
			}
		}
	}
	
  	/**
	 * Add an entry to the taglib element of a web.xml file if necessary
	 * 
	 * Entry Element = taglib
	 *		Subelement taglib-uri
	 *		Subelement taglib-location
	 *
	 * there can be multiple taglib elements 
	 */ 
	private void addPre1_4TaglibEntryIfNecessary(WebApp webApp, String taglibLocation, String taglibURI) {
		WebapplicationFactory factory = WebapplicationPackage.eINSTANCE.getWebapplicationFactory();
				
		List taglibs = webApp.getTagLibs();
		Iterator iter = taglibs.iterator();
		while (iter.hasNext()) {
			TagLibRef curTagLib = (TagLibRef) iter.next();

			//if the taglibLocation already exists than don't set the uri, just quit, the taglibrary is already added to the webxml
			if (taglibLocation.equals(curTagLib.getTaglibLocation())) {
				return;
			}
		}
			
		//if we got this far then we need to add our taglibref since it isn't in the list.
		TagLibRef taglib = factory.createTagLibRef();
		taglib.setTaglibLocation(taglibLocation);
		taglib.setTaglibURI(taglibURI);
		webApp.getTagLibs().add(taglib);
	}
	
	/**
	 * Add an entry to the taglib element of a web.xml file if necessary
	 *  
	 *Entry Element = jsp-config
	 * 	Sub-Element taglib
	 * 		Subelement = taglib-uri
	 * 		Subelement = taglib-location
	 * 
	 * there can be multiple taglib elements to a jsp-config
	 */
	private void add1_4TaglibEntryIfNecessary(WebApp webApp, String taglibLocation, String taglibURI) {
		JspFactory factory = JspFactory.eINSTANCE;
				
		JSPConfig jspConfig = webApp.getJspConfig();

		// A newly created jsp-config has no taglibs, so the duplicate scan is skipped.
		if (jspConfig==null) {
			jspConfig= factory.createJSPConfig();
			webApp.setJspConfig(jspConfig);
		} else {		
			List taglibs = webApp.getJspConfig().getTagLibs();
			Iterator iter = taglibs.iterator();
			while (iter.hasNext()) {
				TagLibRefType curTagLib = (TagLibRefType) iter.next();
	
				//if the taglibLocation already exists than don't set the uri, just quit, the taglibrary is already added to the webxml
				if (taglibLocation.equals(curTagLib.getTaglibLocation())) {
					return;
				}
			}
		}
			
		//if we got this far then we need to add our taglibref since it isn't in the list.
		TagLibRefType taglib = factory.createTagLibRefType();
		taglib.setTaglibLocation(taglibLocation);
		taglib.setTaglibURI(taglibURI);
		jspConfig.getTagLibs().add(taglib);
	}
	
	/**
	 * Is called when all things are included. This allows system specific hacking around the deployment descriptor (if possible).
	 */
	public void doExtraWebAppSetup() {
	}

	public void finished() {}

	/**
	 * @return true if any library installation error has occurred.
	 */
	public boolean hasErrorOccurredInLibraryInstallation() {
		return m_installationErrorMessages.size() != 0;
	}

	/**
	 * Sets the status to 'not installed' (i.e. no error).
	 */
	public void startLibraryInstallation() {
		m_installationErrorMessages.clear();
	}
	
	/** 
	 * Returns a WebNature for the current project.  
	 * @return the current WebNature or <code>null</code>
	 */
	public J2EEWebNatureRuntime getWebNature(){
		if(getProject() == null){
			return null;
		}
		return J2EEWebNatureRuntime.getRuntime(getProject());
	}

	/**
	 * Removes the jarFile from the java project class path if it is found.
	 */
	private void removeClassPathEntryIfFound(IFile jarFile) {
		if(getProject() == null){
			return;
		}
		
		try {
			IJavaProject javaProject = JavaCore.create(getProject());		
			// Returns early if the jar is not on the classpath, so the raw classpath is not
			// rewritten needlessly.
			if (!javaProject.isOnClasspath(jarFile)) {
				return;
			}
	
			IClasspathEntry[] oldEntries = javaProject.getRawClasspath();
			
			ArrayList jarEntries = new ArrayList();
			for(int i=0; i<oldEntries.length; i++){ 
				IClasspathEntry curEntry = oldEntries[i];
				// Drops every entry whose path equals the jar's workspace path, not just the
				// first.
				if( (curEntry.getPath() != null) && curEntry.getPath().equals(jarFile.getFullPath())) {
					//exclude this entry from the list
				} else {
					//add the entry
					jarEntries.add(curEntry);
				}
			}	
			
			IClasspathEntry[] newEntries = new IClasspathEntry[jarEntries.size()];
			newEntries = (IClasspathEntry[])jarEntries.toArray(newEntries);
			javaProject.setRawClasspath(newEntries, m_progressMonitor);
		} catch (JavaModelException exception) {
			//ignored: the library is replaced and its classpath entry added again afterwards
		}
	}

	/**
	 * Adds a library to the java project's classpath
	 */
	private void addClassPathEntryIfNecessary(IFile jarFile) {
		if(getProject() == null){
			return;
		}			
	
		// The library entry has no source attachment.
		IClasspathEntry jarFileEntry = JavaCore.newLibraryEntry(jarFile.getFullPath(), null, null);

		try {
			IJavaProject javaProject = JavaCore.create(getProject());		
				
			IClasspathEntry[] oldEntries = javaProject.getRawClasspath();
			for(int i=0; i<oldEntries.length; i++){ 
				IClasspathEntry curEntry = oldEntries[i];
				// Compares only entry paths, so an existing entry of any kind with the same path
				// counts as present.
				if( (curEntry.getPath() != null) && curEntry.getPath().equals(jarFileEntry.getPath())) {
					return;
				}
			}	
		
			// The new entry is always appended after all existing entries.
			IClasspathEntry[] newEntries = new IClasspathEntry[oldEntries.length + 1];	
			System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
			newEntries[oldEntries.length] = jarFileEntry;									
			javaProject.setRawClasspath(newEntries, m_progressMonitor);
		} catch (JavaModelException exception) {
			m_installationErrorMessages.add(
				ResourceManager.getString("err.taglib.install.cannot.add.classpath", new String[]{jarFile.getFullPath().toString()})
			);
		}
	}

	/**
	 * Adds a directory to the web application.
	 * @param pathToDirectory		the directory to copy
	 * @param directoryName			the name that the directory should have in the context (see addFileToWebApp)
	 * @param origRoot				the original root (kept across recursion) 
	 * @param isRecursive			<code>true</code> if the action must be performed recursively, or
	 * 								<code>false</code> otherwise. 
	 * @param filters				regular expressions for which files to add; empty to add all files.
	 */
	private void addDirectoryHelper(final String pathToDirectory,final  String directoryName,final String origRoot,final boolean isRecursive,final String[] filters) {
		File source=new File(pathToDirectory);
		if (source.isDirectory()) {
			File[] files;
			// Filters apply to directories as well. With filters, recursion only reaches
			// subdirectories whose names match a pattern. With no filters, every entry is listed.
			if (filters.length>0) {
				files= source.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						for (int i = 0; i < filters.length; i++) {
							// matches() needs the whole name to match: ".*\\.jsp" accepts "a.jsp"
							// but not "a.jspx".
							Pattern p= Pattern.compile(filters[i]);
							Matcher m= p.matcher(name);
							if (m.matches()) {
								return true;
							}
						}
						return false;
					}
				});	
			} else {
				files=source.listFiles();
			}			 				
			for (int i = 0; i < files.length; i++) {
				File next = files[i];
				
				// Builds the target folder as directoryName plus the part of the parent path below
				// origRoot. For example, root "/w", file "/w/img/a.gif", name "res" give
				// "res/img/a.gif".
				String filePath=next.getParent().replace(File.separatorChar,'/');
				
				// Nested calls pass canonical paths, and addDirectoryToWebApp makes origRoot
				// canonical as well, so the prefix matches.
				if (filePath.startsWith(origRoot.replace(File.separatorChar,'/'))) {								
					filePath=directoryName
							 +(filePath.substring(origRoot.length())
									 .replace(File.separatorChar,'/'));
				}
				
				if (next.isFile()) {
					try {	
						// A file directly in the root gets a path equal to directoryName, so a
						// slash may be missing before the file name.
						if (filePath.endsWith("/")==false) {
							filePath=filePath+"/";
						}
						addFileToWebApp(next.getCanonicalPath(),filePath+next.getName());		
					} catch (IOException ex) {
						m_installationErrorMessages.add(
							ResourceManager.getString("err.taglib.install.file.not.copied",new String[]{pathToDirectory} )
						);
					}
				} else {
					if (next.isDirectory() && isRecursive) {
						try {
							// Next is directory and we want to recurse
							addDirectoryHelper(next.getCanonicalPath(),directoryName,origRoot,true,filters);										
						} catch (IOException ex) {
							m_installationErrorMessages.add(
								ResourceManager.getString("err.taglib.install.file.not.copied",new String[]{pathToDirectory} )
							);						
						}							
					}
				}
			}
		}
	}

	/**
	 * Creates a folder in the current project if it does not exist.  This will first create any parent folders if required.  
	 * 
	 * folderName is a project relative path 
	 * eg. com/torvevia/rad
	 *  
	 * @throws CoreException 
	 */
	private void createFolderInProjectIfNotExist(IPath folderName) throws CoreException{
		if(getProject() == null){
			return;
		}			
		
		IFolder newFolder = getProject().getFolder(folderName);
		
		// Parents are created first through recursion, ending at a folder whose parent exists,
		// such as the project itself.
		if(!newFolder.exists()){
			if(newFolder.getParent().exists()) {
				newFolder.create(true, true, m_progressMonitor);
			} else {
				createFolderInProjectIfNotExist(newFolder.getParent().getProjectRelativePath());				
				newFolder.create(true, true, m_progressMonitor);
			}
		}
	}

	/**
	 * Loads a class by name. A missing class is rethrown as NoClassDefFoundError, with the
	 * ClassNotFoundException as cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)	new NoClassDefFoundError().initCause(e);
		}
	}
	
}
