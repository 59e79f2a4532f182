package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.model.TagInformation;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.CrystalReportViewerPlugin;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.shared.IDEAdaptorBase;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

/**
 * This class provides methods that access WebSphere web project resources for
 * the Crystal Reports viewer. The older viewer classes use it as an IDEAdaptorBase (library installation).
 */
public class WebSphereViewerLibraryIDEAdaptor extends IDEAdaptorBase implements
		ILibraryComponentIDEAdaptor
{

	/**
	 * Cached by getProject on the first successful lookup. After that the active editor is never
	 * consulted again, so an instance stays tied to the first project it found.
	 */
	private IProject m_project = null;

	/**
	 * The HTML Edit Domain to be modified
	 */
	private HTMLEditDomain m_HTMLEditDomain = null;

	private static final String CSS_FOLDER_NAME = "css"; //$NON-NLS-1$ 
	
	private static final String CRYSTAL_IMAGE_URI_PARAM_NAME = "crystal_image_uri"; //$NON-NLS-1$

	public static final int BEGINNING = 1;

	/**
	 * Returns the Workbench Window
	 * 
	 * @return the Workbench Window
	 */
	private static IWorkbenchWindow getWorkbenchWindow()
	{
		IWorkbench wb = PlatformUI.getWorkbench();
		if (wb != null)
		{
			return wb.getActiveWorkbenchWindow();
		}
		return null;
	}

	/**
	 * Gets the active HTMLEditDomain
	 * 
	 * @return the active HTMLEditDomain
	 */
	public HTMLEditDomain getActiveHTMLEditDomain()
	{
		// Once found or set, the edit domain is cached. A null adapter result leaves the field
		// null, so the next call tries again.
		if (m_HTMLEditDomain == null && getWorkbenchWindow() != null)
		{
			IWorkbenchPage activePage = getWorkbenchWindow().getActivePage();
			if (activePage != null)
			{
				IEditorPart activeEditor = activePage.getActiveEditor();

				if (activeEditor != null)
				{
					m_HTMLEditDomain = (HTMLEditDomain) activeEditor
							.getAdapter(HTMLEditDomain.class);
				}
			}
		}

		return m_HTMLEditDomain;
	}

	/**
	 * Returns the file open in the active editor
	 * 
	 * @return the active file, or null if there is none
	 */
	public IFile getActiveFile()
	{
		if (getWorkbenchWindow() != null)
		{
			IWorkbenchPage activePage = getWorkbenchWindow().getActivePage();

			if (activePage != null && activePage.getActiveEditor() != null)
			{
				IEditorInput editorInput = activePage.getActiveEditor()
						.getEditorInput();

				// Only file-backed editor inputs yield a file. Any other input gives null.
				if (editorInput instanceof IFileEditorInput)
				{
					return ((IFileEditorInput) editorInput).getFile();
				}
			}

		}
		return null;
	}

	public IProject getProject()
	{
		if (m_project != null)
		{
			return m_project;
		}
		else if (getActiveFile() != null)
		{
			m_project = getActiveFile().getProject();

			return m_project;
		}
		else
		{
			return null;
		}
	}

	/** The project the older library installation works on. */
	public void setProject(IProject project)
	{
		m_project = project;
	}

	/** The integration home of the older viewer plug-in. */
	public String getIntegrationHome()
	{
		return getIntegrationHome(CrystalReportViewerPlugin.getInstance());
	}

	/** Not supported: the viewer tags are inserted through insertTagInActiveFile(TagInformation). */
	public void insertTagInActiveFile(CrFilePositionEnum position,
			com.torvevia.integration.report.viewer.TagInformation tag)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the HTML Edit Domain
	 * 
	 * @param htmlEditDomain
	 *            the HTML EditDomain
	 */
	public void setHTMLEditDomain(HTMLEditDomain htmlEditDomain)
	{
		m_HTMLEditDomain = htmlEditDomain;
	}

	/**
	 * Not supported.
	 * 
	 * @param paramName
	 *            the param name
	 * @param paramValue
	 *            the param value
	 */
	public void addContextParamToDeploymentDescriptor(String paramName,
			String paramValue)
	{
		// Not supported by this adaptor. Callers get UnsupportedOperationException, and the same
		// holds for the other unsupported operations.
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 * 
	 * @param libraryReference
	 *            the library reference
	 * @param libraryLocation
	 *            the default location
	 */
	public void addTagLibraryToDeploymentDescriptor(String libraryReference,
			String libraryLocation)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The method is used to get the location where library will be deployed
	 * 
	 * @return returns the absolute path
	 */
	public File getLibraryLocation()
	{
		IProject project = getProject();

		// Every location getter needs a project. It fails with IllegalStateException when none is
		// cached and the active editor is not file-backed.
		if (project == null)
		{
			throw new IllegalStateException();
		}
		IVirtualComponent component = ComponentCore.createComponent(project);

		IVirtualFolder folder = component.getRootFolder().getFolder(
				WebArtifactEdit.WEBLIB);
		return folder.getUnderlyingFolder().getLocation().toFile();
	}

	/**
	 * The method is used to get the location where resource can be deployed
	 * 
	 * @return returns the absolute path
	 */
	public File getResourceLocation()
	{
		IProject project = getProject();

		if (project == null)
		{
			throw new IllegalStateException();
		}
		IVirtualComponent component = ComponentCore.createComponent(project);

		// The web content root is resolved through the virtual component. It therefore follows the
		// project's component mapping, not a fixed folder name.
		return component.getRootFolder().getUnderlyingFolder().getLocation().toFile();
	}

	/**
	 * The method is used to return the WEB-INF/classes directory under the
	 * Dynamic Web project of the active file
	 * 
	 * @return returns the absolute path
	 */
	public File getWebInfClassesLocation()
	{
		IProject project = getProject();

		if (project == null)
		{
			throw new IllegalStateException();
		}
		IVirtualComponent component = ComponentCore.createComponent(project);

		IVirtualFolder folder = component.getRootFolder().getFolder("WEB-INF") //$NON-NLS-1$
				.getFolder("classes"); //$NON-NLS-1$
		return folder.getUnderlyingFolder().getLocation().toFile();
	}

	/**
	 * The method is used to return the WEB-INF directory under the Dynamic Web
	 * project of the active file
	 * 
	 * @return returns the absolute path
	 */
	public File getWebInfLocation()
	{
		IProject project = getProject();

		if (project == null)
		{
			throw new IllegalStateException();
		}
		IVirtualComponent component = ComponentCore.createComponent(project);

		IVirtualFolder folder = component.getRootFolder().getFolder("WEB-INF"); //$NON-NLS-1$
		return folder.getUnderlyingFolder().getLocation().toFile();
	}

	/**
	 * The method is used to return the first source folder of the Dynamic Web
	 * project of the active file
	 * 
	 * @return returns the source folder, or null if none is found
	 */
	public IFolder getSourceFolder()
	{
		IProject project = getProject();

		if (project == null)
		{
			throw new IllegalStateException();
		}
		IJavaProject javaProject = JavaCore.create(project);

		try
		{
			// With false, unresolvable classpath entries throw JavaModelException instead of being
			// skipped. In that case the error is logged and null is returned.
			IClasspathEntry[] classPath = javaProject.getResolvedClasspath(false);
			for (int i = 0; i < classPath.length; ++i)
			{
				// The first source entry in classpath order wins, even when the project has
				// several.
				if (classPath[i].getEntryKind() == IClasspathEntry.CPE_SOURCE)
				{
					return project.getFolder(classPath[i].getPath().removeFirstSegments(1));
				}
			}
		}
		catch (JavaModelException e)
		{
			LogManager.getInstance().message(
					LogManager.DISPLAY_LEVEL,
					CrystalReportsViewerPlugin.PLUGIN_ID, e);
		}

		return null;
	}

	/**
	 * Not supported.
	 * 
	 * @param tagInformation
	 *            contains all the required information
	 */
	public void insertTagInActiveFile(TagInformation tagInformation)
	{
		throw new UnsupportedOperationException();
	}
	

	/**
	 * Gets the deployment location of the css folder.
	 * 
	 * @return the css deployment loc
	 */
	public File getCSSFolder()
	{
		IProject project = getProject();
		IVirtualComponent c = ComponentCore.createComponent(project);
		WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForRead(c);
		
		boolean foundParam = false;
		// foundParam, not uriValue, records whether the parameter exists, so a parameter with an
		// empty value still counts as present.
		String uriValue = "";
		
		try
		{
			WebApp wdd = (WebApp) wae.getDeploymentDescriptorRoot();
			if (wdd.getContextParams() != null)
			{
				for (Iterator iter = wdd.getContextParams().iterator(); iter.hasNext();)
				{
					ParamValue p = (ParamValue)iter.next();
					// The first context parameter with this name wins. Later duplicates are ignored.
					if (CRYSTAL_IMAGE_URI_PARAM_NAME.equals(p.getName()))
					{
						foundParam = true;
						uriValue = p.getValue();
						break;
					}
				}
			}
		}
		finally
		{
			wae.dispose();
		}
		
		if (foundParam)
		{
			File webapproot = getResourceLocation();
			// The path is the web content root, then the parameter value, then "css". For example,
			// a value of "images" gives <content root>/images/css.
			File imagefolder = new File(webapproot, uriValue);
			File cssfolder = new File(imagefolder, CSS_FOLDER_NAME);
			return cssfolder;
		}
		
		// Null means the context parameter is absent. No default location is derived.
		return null;
	}

	

	/**
	 * Not supported.
	 */
	public void addServletToDeploymentDescriptor(String servletName,
			String servletClass, String urlPattern, Integer loadOnStartup,
			String description)
	{
		throw new UnsupportedOperationException();
	}
}
