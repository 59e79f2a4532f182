// Stand-in for Eclipse WTP: the facets, versions and actions declared in the facets extension point.
package org.eclipse.wst.standin.internal.facets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type;
import org.eclipse.wst.standin.internal.StandinLog;

public final class FacetRegistry {
    public static final String EXTENSION_POINT = "org.eclipse.wst.common.project.facet.core.facets";

    private static FacetRegistry instance;
    private static boolean listening;

    private final Map<String, ProjectFacet> facets = new LinkedHashMap<>();

    private FacetRegistry() {
    }

    /** The registry as the extension point now declares it; re-read after plug-ins come or go. */
    public static synchronized FacetRegistry get() {
        if (instance == null) {
            FacetRegistry registry = new FacetRegistry();
            IExtensionRegistry ext = RegistryFactory.getRegistry();
            if (ext != null) {
                registry.load(ext.getConfigurationElementsFor(EXTENSION_POINT));
                listen(ext);
            }
            instance = registry;
        }
        return instance;
    }

    private static void listen(IExtensionRegistry ext) {
        if (listening) {
            return;
        }
        listening = true;
        ext.addListener(new IRegistryEventListener() {
            public void added(IExtension[] extensions) {
                reset();
            }

            public void removed(IExtension[] extensions) {
                reset();
            }

            public void added(IExtensionPoint[] points) {
                reset();
            }

            public void removed(IExtensionPoint[] points) {
                reset();
            }
        }, EXTENSION_POINT);
    }

    private static synchronized void reset() {
        instance = null;
    }

    private void load(IConfigurationElement[] elements) {
        for (IConfigurationElement e : elements) {
            if ("project-facet".equals(e.getName())) {
                String id = e.getAttribute("id");
                if (id == null || id.trim().isEmpty()) {
                    warn(e, "a project-facet without an id");
                    continue;
                }
                facets.putIfAbsent(id.trim(), new ProjectFacet(id.trim(), e.getAttribute("label"), true));
            }
        }
        for (IConfigurationElement e : elements) {
            if (!"project-facet-version".equals(e.getName())) {
                continue;
            }
            String facetId = e.getAttribute("facet");
            String version = e.getAttribute("version");
            ProjectFacet facet = facetId == null ? null : facets.get(facetId.trim());
            if (facet == null || version == null || version.trim().isEmpty()) {
                warn(e, "project-facet-version " + version + " of undeclared facet " + facetId);
                continue;
            }
            ProjectFacetVersion fv = facet.declareVersion(version);
            for (IConfigurationElement a : e.getChildren("action")) {
                String type = a.getAttribute("type");
                try {
                    fv.declareAction(new ActionDefinition(fv, Type.valueOf(type == null ? "" : type.trim()), a));
                } catch (IllegalArgumentException ex) {
                    warn(a, "action of " + fv + " with unknown type " + type);
                }
            }
        }
    }

    private static void warn(IConfigurationElement e, String what) {
        StandinLog.log(IStatus.WARNING, "Plug-in " + e.getContributor().getName() + " declares " + what
                + " in " + EXTENSION_POINT + "; ignored", null);
    }

    /** The declared facets, in the order of their declaration. */
    public synchronized List<ProjectFacet> facets() {
        return new ArrayList<>(facets.values());
    }

    /** The declared facet, or null. */
    public synchronized ProjectFacet getFacet(String id) {
        return id == null ? null : facets.get(id.trim());
    }

    /** The declared version, else a version without actions (of an undeclared facet when need be). */
    public synchronized ProjectFacetVersion version(String facetId, String version) {
        ProjectFacet facet = facets.get(facetId);
        if (facet == null) {
            facet = new ProjectFacet(facetId, facetId, false);
        }
        return facet.versionOrUndeclared(version);
    }
}
