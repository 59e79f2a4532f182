// Stand-in for Eclipse WTP: an action element of the facets extension point (delegate and optional config factory).
package org.eclipse.wst.standin.internal.facets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.project.facet.core.IActionDefinition;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type;
import org.eclipse.wst.standin.internal.StandinLog;

public final class ActionDefinition implements IActionDefinition {
    private final ProjectFacetVersion version;
    private final Type type;
    private final IConfigurationElement element;

    ActionDefinition(ProjectFacetVersion version, Type type, IConfigurationElement element) {
        this.version = version;
        this.type = type;
        this.element = element;
    }

    public Type getType() {
        return type;
    }

    @Override
    public Object createConfigObject() throws CoreException {
        Object factory = createClass("config-factory");
        if (factory == null) {
            return null;
        }
        if (!(factory instanceof IConfigFactory)) {
            throw new CoreException(StandinLog.status(IStatus.ERROR, "The config factory " + factory.getClass().getName()
                    + " of " + type + " " + version + " is not a FacetInstallDataModelProvider", null));
        }
        return ((IConfigFactory) factory).create();
    }

    /** A new instance of the action's delegate, or null when the action declares none. */
    public IDelegate createDelegate() throws CoreException {
        Object delegate = createClass("delegate");
        if (delegate == null) {
            return null;
        }
        if (!(delegate instanceof IDelegate)) {
            throw new CoreException(StandinLog.status(IStatus.ERROR, "The delegate " + delegate.getClass().getName()
                    + " of " + type + " " + version + " does not implement IDelegate", null));
        }
        return (IDelegate) delegate;
    }

    /** The class named by the attribute, or else by the class attribute of the child element of that name. */
    private Object createClass(String name) throws CoreException {
        String attr = element.getAttribute(name);
        if (attr != null && !attr.trim().isEmpty()) {
            return element.createExecutableExtension(name);
        }
        for (IConfigurationElement child : element.getChildren(name)) {
            if (child.getAttribute("class") != null) {
                return child.createExecutableExtension("class");
            }
        }
        return null;
    }
}
