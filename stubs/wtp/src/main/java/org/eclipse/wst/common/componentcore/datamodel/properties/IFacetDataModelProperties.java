// Stand-in for Eclipse WTP: names of the properties of a facet action's config data model.
package org.eclipse.wst.common.componentcore.datamodel.properties;

public interface IFacetDataModelProperties {
    /** The name of the project the action runs on (String). */
    String FACET_PROJECT_NAME = "IFacetDataModelProperties.FACET_PROJECT_NAME";
    /** The facet's id (String). */
    String FACET_ID = "IFacetDataModelProperties.FACET_ID";
    /** The version string of the facet version the action goes to (String). */
    String FACET_VERSION_STR = "IFacetDataModelProperties.FACET_VERSION_STR";
    /** The facet version the action goes to (IProjectFacetVersion); the name is spelt as callers spell it. */
    String FACET_VERSION = "IFacetDataModelPropeties.FACET_VERSION";
    /** The operation (IDataModelOperation) a delegate runs once it has done its work. */
    String NOTIFICATION_OPERATION = "IFacetDataModelProperties.NOTIFICATION_OPERATION";
}
