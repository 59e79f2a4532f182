// Stand-in for Eclipse WTP: a project's facets, recorded in .settings and detected from WebContent/WEB-INF.
package org.eclipse.wst.standin.internal.facets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.standin.internal.StandinLog;
import org.eclipse.wst.standin.internal.datamodel.DataModel;
import org.eclipse.wst.standin.internal.webxml.XmlFiles;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class FacetedProject implements IFacetedProject {
    /** Where a project's facets are recorded, relative to the project. */
    public static final String RECORD = ".settings/org.eclipse.wst.common.project.facet.core.xml";
    public static final String WEB_FACET = "jst.web";
    public static final String JSF_FACET = "jsf.base";
    private static final String WEB_XML = "WebContent/WEB-INF/web.xml";
    private static final String FACES_CONFIG = "WebContent/WEB-INF/faces-config.xml";

    private final IProject project;

    private FacetedProject(IProject project) {
        this.project = project;
    }

    /** The project's facets, or null when it is not accessible or has neither a record nor a web.xml. */
    public static IFacetedProject open(IProject project) throws CoreException {
        if (project == null || !project.isAccessible()) {
            return null;
        }
        FacetedProject fp = new FacetedProject(project);
        if (!fp.file(RECORD).isFile() && !fp.file(WEB_XML).isFile()) {
            return null;
        }
        return fp;
    }

    private File file(String relative) {
        IPath location = project.getLocation();
        return location == null ? new File(relative) : new File(location.toFile(), relative);
    }

    /** Reads the state from disk each time, so every instance sees changes made through the others. */
    private Map<String, ProjectFacetVersion> readState() throws CoreException {
        Map<String, ProjectFacetVersion> state = new LinkedHashMap<>();
        FacetRegistry registry = FacetRegistry.get();
        File record = file(RECORD);
        if (record.isFile()) {
            try {
                Document doc = XmlFiles.parse(record);
                for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "installed".equals(XmlFiles.name(n))) {
                        Element e = (Element) n;
                        String facet = e.getAttribute("facet").trim();
                        String version = e.getAttribute("version").trim();
                        if (!facet.isEmpty() && !version.isEmpty()) {
                            state.put(facet, registry.version(facet, version));
                        }
                    }
                }
            } catch (Exception e) {
                throw new CoreException(StandinLog.status(IStatus.ERROR, "Cannot read the facets of project "
                        + project.getName() + " from " + record, e));
            }
        }
        // Facets are inferred here from web.xml and faces-config.xml when the record lacks them;
        // WTP reads a project's installed facets only from this record.
        File webXml = file(WEB_XML);
        if (webXml.isFile() && !state.containsKey(WEB_FACET)) {
            state.put(WEB_FACET, registry.version(WEB_FACET, XmlFiles.webAppVersion(webXml)));
        }
        File faces = file(FACES_CONFIG);
        if (webXml.isFile() && faces.isFile() && !state.containsKey(JSF_FACET)) {
            state.put(JSF_FACET, registry.version(JSF_FACET, XmlFiles.rootVersion(faces, "1.1")));
        }
        return state;
    }

    private void writeState(Map<String, ProjectFacetVersion> state, IProgressMonitor monitor) throws CoreException {
        byte[] bytes;
        try {
            DocumentBuilder builder = XmlFiles.builder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("faceted-project");
            doc.appendChild(root);
            // Only installed elements are written, and readState reads no others, so any fixed or
            // runtime elements already in the record are lost on each change; WTP's own record
            // keeps its fixed facets and targeted runtimes.
            for (ProjectFacetVersion fv : state.values()) {
                Element e = doc.createElement("installed");
                e.setAttribute("facet", fv.getProjectFacet().getId());
                e.setAttribute("version", fv.getVersionString());
                root.appendChild(e);
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.setXmlStandalone(true);
            t.transform(new DOMSource(doc), new StreamResult(out));
            bytes = out.toByteArray();
        } catch (Exception e) {
            throw new CoreException(StandinLog.status(IStatus.ERROR, "Cannot write the facets of project "
                    + project.getName(), e));
        }
        IFile file = project.getFile(RECORD);
        writeFile(file, bytes, monitor);
    }

    /** Writes the file through the workspace, creating its folders. */
    public static void writeFile(IFile file, byte[] bytes, IProgressMonitor monitor) throws CoreException {
        SubMonitor sub = SubMonitor.convert(monitor, 2);
        file.refreshLocal(IResource.DEPTH_ZERO, sub.split(1));
        if (file.exists()) {
            file.setContents(new ByteArrayInputStream(bytes), IResource.FORCE | IResource.KEEP_HISTORY, sub.split(1));
        } else {
            createFolders(file.getParent(), sub.split(0));
            file.create(new ByteArrayInputStream(bytes), IResource.FORCE, sub.split(1));
        }
    }

    public static void createFolders(IContainer container, IProgressMonitor monitor) throws CoreException {
        if (container instanceof IFolder && !container.exists()) {
            createFolders(container.getParent(), monitor);
            container.refreshLocal(IResource.DEPTH_ZERO, monitor);
            if (!container.exists()) {
                ((IFolder) container).create(IResource.FORCE, true, monitor);
            }
        }
    }

    @Override
    public Set<IProjectFacetVersion> getProjectFacets() {
        try {
            return Collections.unmodifiableSet(new LinkedHashSet<IProjectFacetVersion>(readState().values()));
        } catch (CoreException e) {
            StandinLog.log(e.getStatus());
            return Collections.emptySet();
        }
    }

    @Override
    public IProjectFacetVersion getInstalledVersion(IProjectFacet facet) {
        if (facet == null) {
            return null;
        }
        try {
            return readState().get(facet.getId());
        } catch (CoreException e) {
            StandinLog.log(e.getStatus());
            return null;
        }
    }

    @Override
    public void installProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
            throws CoreException {
        modify(Collections.singleton(new Action(Action.Type.INSTALL, fv, config)), monitor);
    }

    @Override
    public void uninstallProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
            throws CoreException {
        modify(Collections.singleton(new Action(Action.Type.UNINSTALL, fv, config)), monitor);
    }

    @Override
    public void modify(Set<Action> actions, IProgressMonitor monitor) throws CoreException {
        List<Action> ordered = new ArrayList<>(actions);
        ordered.sort((a, b) -> rank(a.getType()) - rank(b.getType()));
        SubMonitor sub = SubMonitor.convert(monitor, "Changing the facets of " + project.getName(),
                Math.max(1, ordered.size()));
        synchronized (FacetedProject.class) {
            for (Action action : ordered) {
                apply(action, sub.split(1));
            }
        }
    }

    private static int rank(Action.Type type) {
        switch (type) {
        case UNINSTALL:
            return 0;
        case VERSION_CHANGE:
            return 1;
        default:
            return 2;
        }
    }

    private void apply(Action action, IProgressMonitor monitor) throws CoreException {
        IProjectFacetVersion requested = action.getProjectFacetVersion();
        String facetId = requested.getProjectFacet().getId();
        ProjectFacetVersion fv = FacetRegistry.get().version(facetId, requested.getVersionString());
        Action.Type type = action.getType();
        ProjectFacetVersion current = readState().get(facetId);
        switch (type) {
        case INSTALL:
            if (current != null) {
                throw error("Facet " + facetId + " is already installed in " + project.getName() + " (version "
                        + current.getVersionString() + ")");
            }
            break;
        case UNINSTALL:
            if (!fv.equals(current)) {
                throw error("Facet " + fv + " is not installed in " + project.getName());
            }
            break;
        default:
            if (current == null) {
                throw error("Facet " + facetId + " is not installed in " + project.getName());
            }
            if (current.equals(fv)) {
                return; // already at that version
            }
        }
        ActionDefinition def = fv.action(type);
        if (def == null) {
            throw error("Facet " + fv + " has no " + type + " action");
        }
        Object config = action.getConfig() != null ? action.getConfig() : def.createConfigObject();
        prepareConfig(config, project.getName(), fv);
        SubMonitor sub = SubMonitor.convert(monitor, 10);
        IDelegate delegate = def.createDelegate();
        if (delegate != null) {
            try {
                delegate.execute(project, fv, config, sub.split(9));
            } catch (CoreException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new CoreException(StandinLog.status(IStatus.ERROR, type + " of " + fv + " in "
                        + project.getName() + " failed: " + e, e));
            }
        }
        // The delegate has run against the old state (a version change reads the version it leaves); now record.
        Map<String, ProjectFacetVersion> state = readState();
        if (type == Action.Type.UNINSTALL) {
            state.remove(facetId);
        } else {
            state.put(facetId, fv);
        }
        writeState(state, sub.split(1));
    }

    private CoreException error(String message) {
        return new CoreException(StandinLog.status(IStatus.ERROR, message, null));
    }

    /** Fills the project name (and the facet, when unset) into a data model config. */
    static void prepareConfig(Object config, String projectName, ProjectFacetVersion fv) {
        if (!(config instanceof DataModel)) {
            return;
        }
        DataModel dm = (DataModel) config;
        if (projectName != null && dm.isProperty(IFacetDataModelProperties.FACET_PROJECT_NAME)
                && !dm.isPropertySet(IFacetDataModelProperties.FACET_PROJECT_NAME)) {
            dm.setProperty(IFacetDataModelProperties.FACET_PROJECT_NAME, projectName);
        }
        if (dm.isProperty(IFacetDataModelProperties.FACET_ID) && !dm.isPropertySet(IFacetDataModelProperties.FACET_ID)) {
            dm.setProperty(IFacetDataModelProperties.FACET_ID, fv.getProjectFacet().getId());
        }
    }

    @Override
    public String toString() {
        return "Faceted project " + project.getName();
    }

}
