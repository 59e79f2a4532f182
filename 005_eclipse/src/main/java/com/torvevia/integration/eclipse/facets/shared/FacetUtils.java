/*
 * Installs a runtime library version into an Eclipse web project and removes it again. For an IDE
 * name and version, RuntimeLibraryManager supplies jars that are copied into WEB-INF/lib,
 * resources that are copied under the web root, and servlets, context parameters and taglibs that
 * are written into the deployment descriptor. Install copies files and then edits the descriptor.
 * Uninstall deletes files and then strips the same entries. A version change is an uninstall of
 * the old version followed by an install of the new one. File failures are gathered as
 * FacetErrorRecord values rather than stopping the run, and no state is kept between calls.
 */
package com.torvevia.integration.eclipse.facets.shared;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Resource;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.sdks.manager.RuntimeLibraryManager;
import com.torvevia.sdks.manager.model.ClassResource;
import com.torvevia.sdks.manager.model.Version;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.common.CommonFactory;
import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.j2ee.webapplication.ServletType;
import org.eclipse.jst.j2ee.webapplication.TagLibRef;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.eclipse.jst.j2ee.webapplication.WebapplicationFactory;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

public class FacetUtils {
    /**
     * Compared with WebApp.getVersionID() to choose how context parameters are stored. A 2.4
     * descriptor reports 24 and a 2.3 descriptor reports 23.
     */
    private static final int WEB_2_4_ID = 24;

    private static final int WEB_2_3_ID = 23;

    /**
     * File steps run before descriptor steps. Only the copy steps add to the returned set; the
     * configure steps report nothing into it.
     */
    public static Set<FacetErrorRecord> installLibrary(IProject proj, String ideName, String version, IProgressMonitor monitor) throws CoreException {
        IVirtualComponent comp = ComponentCore.createComponent(proj);
        // copyLibraries goes first because it is the step that calls comp.create, so the component
        // exists before resources are copied into its root folder.
        Set<FacetErrorRecord> retour = copyLibraries(comp, ideName, version, monitor);
        retour.addAll(copyResources(comp, ideName, version, monitor));

        // Each configure call first removes the entries it is about to add. Installing the same
        // version twice therefore leaves one copy of each servlet, parameter and taglib, not two.
        configureServlet(comp, ideName, version, monitor);
        configureContextParam(comp, ideName, version, monitor);
        configureTaglib(comp, ideName, version, monitor);

        return retour;
    }

    /**
     * Installs as the four-argument form does, then copies the version's class resources into the
     * project's source folder srcPath (the project itself when null). A class resource that is not
     * removeable and already exists is the user's and stays.
     */
    public static Set<FacetErrorRecord> installLibrary(IProject proj, String ideName, String version, IProgressMonitor monitor, String srcPath)
            throws CoreException {
        Set<FacetErrorRecord> retour = installLibrary(proj, ideName, version, monitor);
        Version libraryVersion = RuntimeLibraryManager.getLibraryVersion(ideName, version);
        // With no version entry there are no class resources, and the errors from the web-side
        // install are returned as they are.
        if (libraryVersion == null) {
            return retour;
        }
        // srcPath is project-relative: for example "src" from getSrcFolder gives the folder
        // <project>/src.
        IContainer srcFolder = srcPath == null ? proj : proj.getFolder(srcPath);
        for (ClassResource resource : libraryVersion.getClassResource()) {
            // The destination is a local file-system path, so the workspace does not see the copy
            // until the refresh after the loop.
            File to = new File(srcFolder.getLocation().toFile(), getDestFilePath(resource));
            if (to.exists() && !resource.isRemoveable()) {
                continue;
            }
            // exists is captured before copying so that a failed copy is reported as an update or
            // as an addition. Reaching this point with exists true means the resource is
            // removeable and overwrites the file.
            boolean exists = to.exists();
            try {
                FileSystemManager.copy(resource.getLocalFile(), to, true);
            } catch (IOException e) {
                // The error path is workspace-relative (the source folder's full path plus the
                // destination), unlike the local path the copy used.
                String path = srcFolder.getFullPath().append(getDestFilePath(resource)).toString();
                retour.add(exists ? FacetErrorRecord.createUpdateError(path) : FacetErrorRecord.createAddError(path));
            }
        }
        // The refresh makes the workspace see files written straight to disk. It covers the whole
        // source folder tree, whatever subfolders the destinations put files in.
        srcFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
        return retour;
    }

    /**
     * @return the project's web content folder, or null when the project has no web component
     */
    public static IResource getWebContentFolder(IProject proj) {
        IVirtualComponent comp = ComponentCore.createComponent(proj);
        return comp == null ? null : comp.getRootFolder().getUnderlyingFolder();
    }

    /**
     * @return the project-relative path of the project's first Java source folder, or defaultFolder
     *         when it has none
     */
    public static String getSrcFolder(IProject proj, String defaultFolder) {
        IJavaProject javaProject = JavaCore.create(proj);
        try {
            if (javaProject != null && javaProject.exists()) {
                for (IClasspathEntry entry : javaProject.getRawClasspath()) {
                    if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                        // Source entry paths are workspace-absolute and begin with the project
                        // name, so dropping the first segment turns /proj/src/main/java into
                        // src/main/java. Source folders after the first are ignored.
                        return entry.getPath().removeFirstSegments(1).toString();
                    }
                }
            }
        } catch (JavaModelException e) {
            // A Java model failure is traced and falls through to defaultFolder.
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.eclipse.enterprise.facet", e);
        }
        return defaultFolder;
    }

    /**
     * @return where the resource is installed, relative to the folder it belongs in (the web content
     *         folder, or the source folder for a class resource)
     */
    public static String getDestFilePath(com.torvevia.sdks.manager.model.Resource resource) {
        return resource.getDest();
    }

    /**
     * Reverses installLibrary in the same shape: files are removed before descriptor entries, and
     * only the deletions add to the returned set.
     */
    public static Set<FacetErrorRecord> uninstallLibrary(IProject proj, String ideName, String version, IProgressMonitor monitor) throws CoreException {
        IVirtualComponent comp = ComponentCore.createComponent(proj);
        Set<FacetErrorRecord> retour = removeResources(comp, ideName, version, monitor);
        retour.addAll(removeLibraries(comp, ideName, version, monitor));

        deconfigureServlet(comp, ideName, version, monitor);
        deconfigureContextParam(comp, ideName, version, monitor);
        deconfigureTaglib(comp, ideName, version, monitor);

        return retour;
    }

    /**
     * Uses the four-argument install, so class resources of either version are neither removed nor
     * copied here. Errors from both halves are merged into the uninstall's set.
     */
    public static Set<FacetErrorRecord> changeLibraryVersion(IProject proj, String ideName, String oldVersion, String newVersion,
                                                             IProgressMonitor monitor) throws CoreException {
        // Uninstall must run first. Run after the install, its deletions and descriptor removals
        // could take out jars or entries that the new version shares with the old one.
        Set<FacetErrorRecord> retour = uninstallLibrary(proj, ideName, oldVersion, monitor);
        retour.addAll(installLibrary(proj, ideName, newVersion, monitor));
        return retour;
    }

    private static IVirtualFolder getRootFolder(IVirtualComponent comp) {
        return comp.getRootFolder();
    }

    private static IVirtualFolder getWebInfLibFolder(IVirtualComponent comp) {
        // WebArtifactEdit.WEBLIB names the WEB-INF/lib folder under the web root.
        return getRootFolder(comp).getFolder(WebArtifactEdit.WEBLIB);
    }

    /**
     * Copies each jar into WEB-INF/lib under its own file name, overwriting any existing file, and
     * collects one error per failed copy.
     */
    private static Set<FacetErrorRecord> copyLibraries(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor)
            throws CoreException {
        Set<FacetErrorRecord> retour = new HashSet<FacetErrorRecord>();

        // Creates the component's structure in the workspace before any file is placed in it.
        // IResource.NONE passes no flags.
        comp.create(IResource.NONE, monitor);

        IVirtualFolder webinf_lib = getWebInfLibFolder(comp);
        for (String a : getLibraryJars(ideName, version)) {
            File from = new File(a);
            // Only the file name is kept: /sdk/libs/core.jar becomes WEB-INF/lib/core.jar. Two
            // jars with the same name from different folders therefore land on the same file, and
            // the later one in the list is the one left.
            IVirtualFile to = webinf_lib.getFile(from.getName());
            IFile toFile = (IFile) to.getUnderlyingFile();
            boolean exists = toFile.exists();
            try {
                FileSystemManager.copy(from, toFile.getLocation().toFile(), true);
            } catch (IOException e) {
                if (exists) {
                    retour.add(FacetErrorRecord.createUpdateError(toFile.getFullPath().toString()));
                } else {
                    retour.add(FacetErrorRecord.createAddError(toFile.getFullPath().toString()));
                }
            }
        }
        // DEPTH_ONE is enough because jars are written only directly inside WEB-INF/lib.
        webinf_lib.getUnderlyingFolder().refreshLocal(IResource.DEPTH_ONE, monitor);

        return retour;
    }

    @SuppressWarnings("unchecked")
    private static Set<FacetErrorRecord> copyResources(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor)
            throws CoreException {
        Set<FacetErrorRecord> retour = new HashSet<FacetErrorRecord>();

        // The manager hands back a raw list, and the double cast reinterprets it as Resource
        // elements without checking them.
        List<Resource> resources = (List<Resource>) (List) RuntimeLibraryManager.getInstance().getResources(ideName, version);
        IVirtualFolder root = getRootFolder(comp);
        for (Resource resource : resources) {
            File from = new File(resource.getSource());

            // The target is resolved on disk against the web root. For example, target WEB-INF
            // with root /ws/proj/WebContent gives /ws/proj/WebContent/WEB-INF.
            File tmpTo = new File(root.getUnderlyingFolder().getLocation().toFile(), resource.getTarget());
            final File to;
            // An existing directory target receives the source under its own name: source
            // /sdk/conf/app.xml with target WEB-INF is written to WEB-INF/app.xml. Any other
            // target is itself the destination path.
            if (tmpTo.isDirectory()) {
                to = new File(tmpTo, from.getName());
            } else {
                to = tmpTo;
            }

            // A source that is neither a file nor a directory, such as one that does not exist, is
            // skipped without an error.
            if (from.isFile()) {
                boolean exists = to.exists();
                try {
                    FileSystemManager.copy(from, to, true);
                } catch (IOException e) {
                    // Errors here carry the source's absolute path, not the destination's
                    // workspace path.
                    if (exists) {
                        retour.add(FacetErrorRecord.createUpdateError(from.getAbsolutePath()));
                    } else {
                        retour.add(FacetErrorRecord.createAddError(from.getAbsolutePath()));
                    }
                }
            } else if (from.isDirectory()) {
                // Every string that copyDirectory returns is recorded as an addition error, even
                // where the copy would have replaced an existing file.
                for (String failedFile : (List<String>) FileSystemManager.copyDirectory(from, to, true, new String[] {}, true)) {
                    retour.add(FacetErrorRecord.createAddError(failedFile));
                }
            }
        }
        root.getUnderlyingFolder().refreshLocal(IResource.DEPTH_INFINITE, monitor);

        return retour;
    }

    @SuppressWarnings("unchecked")
    private static Set<FacetErrorRecord> removeResources(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor)
            throws CoreException {
        Set<FacetErrorRecord> retour = new HashSet<FacetErrorRecord>();

        List<Resource> resources = (List<Resource>) (List) RuntimeLibraryManager.getInstance().getResources(ideName, version);
        IVirtualFolder root = getRootFolder(comp);
        for (Resource resource : resources) {
            // The target is tried first as a folder, then as a file. In a folder target, the entry
            // named after the source is deleted when present, as install copies it there; otherwise
            // the folder itself is the copy and is deleted with everything in it.
            IVirtualFolder toDelete = root.getFolder(resource.getTarget());
            if (toDelete.exists()) {
                IResource copied = toDelete.getUnderlyingFolder().findMember(new File(resource.getSource()).getName());
                try {
                    (copied != null ? copied : toDelete.getUnderlyingFolder()).delete(IResource.FORCE, monitor);
                } catch (CoreException e) {
                    // Deletion errors carry the target exactly as the resource gives it, relative
                    // to the web root.
                    retour.add(FacetErrorRecord.createDeleteError(resource.getTarget()));
                }
            } else {
                IVirtualFile toDeleteFile = root.getFile(resource.getTarget());
                if (toDeleteFile.exists()) {
                    try {
                        toDeleteFile.delete(IResource.FORCE, monitor);
                    } catch (CoreException e) {
                        retour.add(FacetErrorRecord.createDeleteError(resource.getTarget()));
                    }
                }

            }
        }
        root.getUnderlyingFolder().refreshLocal(IResource.DEPTH_INFINITE, monitor);

        return retour;
    }

    @SuppressWarnings("unchecked")
    private static Set<FacetErrorRecord> removeLibraries(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor)
            throws CoreException {
        Set<FacetErrorRecord> retour = new HashSet<FacetErrorRecord>();
        IVirtualFolder webinf_lib = comp.getRootFolder().getFolder(WebArtifactEdit.WEBLIB);
        // Only the business-object jars are matched here, by the file name copyLibraries gave them
        // in WEB-INF/lib.
        for (String library : (List<String>) (List) RuntimeLibraryManager.getInstance().getBusinessObjectsLibraries(ideName, version)) {
            String boJar = new File(library).getName();

            IFile toDelete = (IFile) webinf_lib.getFile(boJar).getUnderlyingFile();
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.eclipse.enterprise.facet",
                    "Removing file " + toDelete.getLocation().toOSString());
            try {
                // The force flag deletes the file even when the workspace is out of sync with the
                // disk. A failure is traced and recorded, and the loop continues with the next
                // jar.
                toDelete.delete(true, monitor);
            } catch (CoreException e) {
                LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.eclipse.enterprise.facet", e);
                retour.add(FacetErrorRecord.createDeleteError(toDelete.getFullPath().toString()));
            }
        }
        webinf_lib.getUnderlyingFolder().refreshLocal(IResource.DEPTH_ONE, monitor);

        return retour;
    }

    @SuppressWarnings("unchecked")
    private static void configureServlet(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        // Removing first keeps a reinstall from adding a second servlet and mapping under the same
        // name. The removal saves and disposes its own edit before this one is opened.
        deconfigureServlet(comp, ideName, version, monitor);

        // Each descriptor method opens its own write edit and disposes it in finally, so an
        // exception in one step does not leave an edit open for the next.
        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (Servlet servletInf : (List<Servlet>) (List) RuntimeLibraryManager.getInstance().getServlets(ideName, version)) {
                ServletType servletType = WebapplicationFactory.eINSTANCE.createServletType();
                servletType.setClassName(servletInf.getClassname());

                org.eclipse.jst.j2ee.webapplication.Servlet servlet = WebapplicationFactory.eINSTANCE.createServlet();
                servlet.setServletName(servletInf.getName());
                servlet.setWebType(servletType);
                servlet.setDescription(servletInf.getDescription());
                servlet.setLoadOnStartup(servletInf.getLoadOnStartup());
                // The servlet is linked to the WebApp and added to its list. The mapping below
                // points at this same object, which is how deconfigureServlet finds it later
                // through getServletMapping.
                servlet.setWebApp(webApp);
                webApp.getServlets().add(servlet);

                ServletMapping servletMapping = WebapplicationFactory.eINSTANCE.createServletMapping();
                servletMapping.setServlet(servlet);
                servletMapping.setUrlPattern(servletInf.getMapping());
                servletMapping.setWebApp(webApp);
                webApp.getServletMappings().add(servletMapping);
            }
            // saveIfNecessary writes the descriptor only when the model has changed.
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static void configureContextParam(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        deconfigureContextParam(comp, ideName, version, monitor);

        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (ContextParam contextParamFromJAR : (List<ContextParam>) (List) RuntimeLibraryManager.getInstance().getContextParams(ideName, version)) {
                // A 2.3 descriptor keeps parameters as ContextParam in getContexts, and a 2.4
                // descriptor keeps them as ParamValue in getContextParams. A descriptor reporting
                // any other version ID gets none of the parameters added.
                if (isWebApp23(webApp)) {
                    org.eclipse.jst.j2ee.webapplication.ContextParam contextParam = WebapplicationFactory.eINSTANCE.createContextParam();
                    contextParam.setParamName(contextParamFromJAR.getName());
                    contextParam.setParamValue(contextParamFromJAR.getValue());

                    webApp.getContexts().add(contextParam);
                } else if (isWebApp24(webApp)) {
                    ParamValue paramValue = CommonFactory.eINSTANCE.createParamValue();
                    paramValue.setName(contextParamFromJAR.getName());
                    paramValue.setValue(contextParamFromJAR.getValue());

                    webApp.getContextParams().add(paramValue);
                }
            }
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static void configureTaglib(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        deconfigureTaglib(comp, ideName, version, monitor);

        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (Taglib taglibFromJAR : (List<Taglib>) (List) RuntimeLibraryManager.getInstance().getTaglibs(ideName, version)) {
                TagLibRef taglibRef = WebapplicationFactory.eINSTANCE.createTagLibRef();
                taglibRef.setTaglibLocation(taglibFromJAR.getLocation());
                taglibRef.setTaglibURI(taglibFromJAR.getUri());
                taglibRef.setWebApp(webApp);

                webApp.getTagLibs().add(taglibRef);
            }
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deconfigureServlet(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (Servlet servletInf : (List<Servlet>) (List) RuntimeLibraryManager.getInstance().getServlets(ideName, version)) {
                // The lookup is by servlet name only. The mapping removed is the one attached to
                // that servlet object, and both are taken out of their lists.
                org.eclipse.jst.j2ee.webapplication.Servlet servlet = webApp.getServletNamed(servletInf.getName());
                ServletMapping servletMapping = webApp.getServletMapping(servlet);
                webApp.getServlets().remove(servlet);
                webApp.getServletMappings().remove(servletMapping);
            }
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deconfigureContextParam(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (ContextParam contextParamFromJAR : (List<ContextParam>) (List) RuntimeLibraryManager.getInstance().getContextParams(ideName, version)) {
                if (isWebApp23(webApp)) {
                    // getContexts is walked as plain objects, and only ContextParam entries are
                    // compared by name. Removing through the iterator lets the walk continue over
                    // the same list, so every entry with a matching name is removed, not just the
                    // first.
                    for (Iterator<Object> iter = webApp.getContexts().iterator(); iter.hasNext();) {
                        Object contextToDelete = iter.next();
                        if (contextToDelete instanceof org.eclipse.jst.j2ee.webapplication.ContextParam) {
                            org.eclipse.jst.j2ee.webapplication.ContextParam param = (org.eclipse.jst.j2ee.webapplication.ContextParam) contextToDelete;
                            if (param.getParamName().equals(contextParamFromJAR.getName())) {
                                iter.remove();
                            }
                        }
                    }
                } else if (isWebApp24(webApp)) {
                    for (Iterator<ParamValue> iter = webApp.getContextParams().iterator(); iter.hasNext();) {
                        ParamValue paramValue = iter.next();
                        if (paramValue.getName().equals(contextParamFromJAR.getName())) {
                            iter.remove();
                        }
                    }
                }
            }
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deconfigureTaglib(IVirtualComponent comp, String ideName, String version, IProgressMonitor monitor) {
        WebArtifactEdit wae = WebArtifactEdit.getWebArtifactEditForWrite(comp);
        try {
            WebApp webApp = (WebApp) wae.getDeploymentDescriptorRoot();
            for (Taglib taglibFromJAR : (List<Taglib>) (List) RuntimeLibraryManager.getInstance().getTaglibs(ideName, version)) {
                for (Iterator<TagLibRef> iter = webApp.getTagLibs().iterator(); iter.hasNext();) {
                    TagLibRef tagLibRef = iter.next();
                    // Taglib references are matched by URI alone; the location is not compared, so
                    // any reference with the library's URI is removed.
                    if (tagLibRef.getTaglibURI().equals(taglibFromJAR.getUri())) {
                        iter.remove();
                    }
                }
            }
            wae.saveIfNecessary(monitor);
        } finally {
            wae.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> getLibraryJars(String ideName, String version) {
        List<String> retour = RuntimeLibraryManager.getInstance().getBusinessObjectsLibraries(ideName, version);
        retour.addAll(RuntimeLibraryManager.getInstance().getExternalLibraries(ideName, version));
        return retour;
    }

    private static boolean isWebApp23(WebApp webApp) {
        return webApp.getVersionID() == WEB_2_3_ID;
    }

    private static boolean isWebApp24(WebApp webApp) {
        return webApp.getVersionID() == WEB_2_4_ID;
    }
}
