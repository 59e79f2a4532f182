// Stand-in for the RAD page designer (a host program, not rebuilt): the web nature of a project as the older generation sees
// it: its folders (web content in WebContent as the WTP stand-in's component has it, WEB-INF below it, the Java source
// folder from the build path), its context root (the project name), the web project features it has (kept as a
// persistent property of the project) and edits of its web.xml.
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class J2EEWebNatureRuntime {
    private static final QualifiedName FEATURE_IDS = new QualifiedName("com.ibm.itp.wt.nature", "featureIds");

    private final IProject project;

    private J2EEWebNatureRuntime(IProject project) {
        this.project = project;
    }

    /** The web nature of the project; null for a null project. */
    public static J2EEWebNatureRuntime getRuntime(IProject project) {
        return project == null ? null : new J2EEWebNatureRuntime(project);
    }

    private IVirtualComponent component() {
        return ComponentCore.createComponent(project);
    }

    /** The web content folder, relative to the project (WebContent). */
    public IPath getBasicWebModulePath() {
        return component().getRootFolder().getUnderlyingFolder().getProjectRelativePath();
    }

    /** The WEB-INF folder, relative to the project. */
    public IPath getWEBINFPath() {
        return getBasicWebModulePath().append("WEB-INF");
    }

    /** The WEB-INF/lib folder. */
    public IContainer getLibraryFolder() {
        return project.getFolder(getWEBINFPath().append("lib"));
    }

    /** The web application's context root: the project's name. */
    public String getContextRoot() {
        return project.getName();
    }

    /**
     * The first source folder on the project's build path; the project's "src" folder when the project is no Java
     * project or its build path can't be read.
     */
    public IContainer getSourceFolder() {
        IJavaProject javaProject = JavaCore.create(project);
        if (javaProject != null && javaProject.exists()) {
            try {
                for (IClasspathEntry entry : javaProject.getRawClasspath()) {
                    if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                        IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(entry.getPath());
                        if (r instanceof IContainer) {
                            return (IContainer) r;
                        }
                        if (entry.getPath().segmentCount() > 1) {
                            return ResourcesPlugin.getWorkspace().getRoot().getFolder(entry.getPath());
                        }
                        return project;
                    }
                }
            } catch (JavaModelException e) {
                // no readable build path: the default below
            }
        }
        return project.getFolder("src");
    }

    /** The ids of the web project features the project has (none when none were recorded). */
    public String[] getFeatureIds() throws CoreException {
        String ids = project.getPersistentProperty(FEATURE_IDS);
        if (ids == null || ids.isEmpty()) {
            return new String[0];
        }
        return ids.split(",");
    }

    /** Records the ids of the web project features the project has. */
    public void setFeatureIds(String[] ids) throws CoreException {
        project.setPersistentProperty(FEATURE_IDS, ids == null || ids.length == 0 ? null : String.join(",", ids));
    }

    /** An edit of the project's WEB-INF/web.xml for the accessor; save it, then release it. */
    public WebEditModel getWebAppEditModelForWrite(Object accessor) {
        IVirtualComponent component = component();
        return new WebEditModel(WebArtifactEdit.getWebArtifactEditForWrite(component),
                component.getRootFolder().getFile("WEB-INF/web.xml").getUnderlyingFile());
    }
}
