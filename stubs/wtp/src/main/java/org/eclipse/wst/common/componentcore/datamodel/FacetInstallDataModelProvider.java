// Stand-in for Eclipse WTP: the provider of a facet action's config data model; also usable as config factory.
package org.eclipse.wst.common.componentcore.datamodel;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.standin.internal.datamodel.DataModel;
import org.eclipse.wst.standin.internal.datamodel.FacetNotificationOperation;
import org.eclipse.wst.standin.internal.facets.FacetRegistry;
import org.eclipse.wst.standin.internal.facets.IConfigFactory;

public class FacetInstallDataModelProvider implements IConfigFactory, IFacetDataModelProperties {
    private IDataModel model;

    /** A new, mutable set of the property names the data model accepts; subclasses add theirs. */
    public Set getPropertyNames() {
        Set<String> names = new HashSet<>();
        names.add(FACET_PROJECT_NAME);
        names.add(FACET_ID);
        names.add(FACET_VERSION_STR);
        names.add(FACET_VERSION);
        names.add(NOTIFICATION_OPERATION);
        return names;
    }

    /** The value of a property that has not been set. */
    public Object getDefaultProperty(String propertyName) {
        if (!(model instanceof DataModel)) {
            return null;
        }
        DataModel dm = (DataModel) model;
        if (NOTIFICATION_OPERATION.equals(propertyName)) {
            return new FacetNotificationOperation(model);
        }
        if (FACET_VERSION.equals(propertyName)) {
            Object id = model.getProperty(FACET_ID);
            Object version = model.getProperty(FACET_VERSION_STR);
            if (id instanceof String && version instanceof String) {
                return FacetRegistry.get().version((String) id, (String) version);
            }
            return null;
        }
        if (FACET_VERSION_STR.equals(propertyName) && dm.isPropertySet(FACET_VERSION)) {
            Object fv = model.getProperty(FACET_VERSION);
            return fv instanceof IProjectFacetVersion ? ((IProjectFacetVersion) fv).getVersionString() : null;
        }
        return null;
    }

    public String getID() {
        return getClass().getName();
    }

    /** A new data model driven by this provider. */
    public Object create() {
        model = new DataModel(this);
        return model;
    }

    /** The data model this provider last created. */
    protected final IDataModel getDataModel() {
        return model;
    }
}
