package com.torvevia.integration.eclipse.enterprise.facet;

import java.util.Set;

import org.eclipse.wst.common.componentcore.datamodel.FacetInstallDataModelProvider;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * This will be instantiated prior to the display of our facet wizard page via
 * the extension point.  It provides a customized configuration object for our facet.
 * 
 */
public class EnterpriseFacetConfigurationFactory extends FacetInstallDataModelProvider implements IEnterpriseFacetDataModelProperties
{
	public static final String ENT_FACET_ID  = "com.torvevia.integration.eclipse.enterprise.facet"; //$NON-NLS-1$
	public static final String FACTORY_ID = "com.torvevia.integration.eclipse.enterprise.facet.EnterpriseFacetConfigurationFactory"; //$NON-NLS-1$

	public String getID() 
	{
		return FACTORY_ID;
	}
	
	/**
	 * Builds the data model through the parent provider, then tags it with this facet's id and
	 * stores this provider on it. Later steps can then reach the provider through
	 * DATA_MODEL_PROVIDER.
	 */
	public Object create()
	{
		IDataModel dm = (IDataModel)super.create();
		dm.setProperty(IFacetDataModelProperties.FACET_ID,ENT_FACET_ID);
		//Set our provider as a property on the data model
		dm.setProperty(DATA_MODEL_PROVIDER,this);
		return dm;
	}
	
	/**
	 * DATA_MODEL_PROVIDER has to be declared here because the data model only accepts values for
	 * property names its provider lists. The setProperty call in create() depends on it.
	 */
	public Set getPropertyNames()
	{
		Set props = super.getPropertyNames();
		props.add(IEnterpriseFacetDataModelProperties.DATA_MODEL_PROVIDER);
		
		return props;
	}
}
