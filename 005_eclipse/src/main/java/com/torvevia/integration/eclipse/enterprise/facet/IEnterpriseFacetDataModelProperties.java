package com.torvevia.integration.eclipse.enterprise.facet;

import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;

/**
 * This interface provides additional data model properties that we'll associate
 * with a BCE facet
 * 
 */
public interface IEnterpriseFacetDataModelProperties extends IFacetDataModelProperties
{
	/**
	 * The data model provider associated with this facet, stored with 'Object' type.
	 */
	public static final String DATA_MODEL_PROVIDER = "IEnterpriseFacetDataModelProperties.DATA_MODEL_PROVIDER"; //$NON-NLS-1$

}
