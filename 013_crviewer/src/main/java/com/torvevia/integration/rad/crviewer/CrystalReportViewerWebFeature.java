/*
 * Offers the report viewer as an optional feature in the web project wizard. Choosing it adds no
 * wizard pages and only supplies a CrystalTaglibInstallOperation. The two factory methods serve
 * the two wizard interfaces: one binds the operation to a WTPOperationDataModel, the other to
 * IWebProjectWizardInfo. The label and description come from the shared resource bundle.
 */
package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.crviewer.internal.CrystalTaglibInstallOperation;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.features.AbstractWebProjectFeature;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.wtp.common.operation.WTPOperation;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.common.ui.wizard.extensions.IExtendedWizardPage;

public class CrystalReportViewerWebFeature extends AbstractWebProjectFeature
{
	private IWebProjectWizard m_wizard = null;
	
	public CrystalReportViewerWebFeature()
	{
		super();
	}

	public String getLabel()
	{
		return ResourceManager.getString("web.feature.name");
	}

	public String getDescription()
	{
		return ResourceManager.getString("web.feature.description");
	}

	/**
	 * Zero pages, which matches the empty ID array and the null page array below, so the wizard
	 * collects no input for this feature.
	 */
	public final int getPageCount()
	{
		return 0;
	}
	
	public String[] getWizardPageIDs()
	{
		return new String[0];
	}
	
	public IExtendedWizardPage[] getWizardPages(WTPOperationDataModel dataModel, String pageGroupID)
	{
		return null;
	}
	
	public WTPOperation createOperation(WTPOperationDataModel dataModel)
	{
		CrystalTaglibInstallOperation operation = new CrystalTaglibInstallOperation();

		operation.setWebProjectDataModel(dataModel);

		return operation;
	}
	
	public IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo info)
	{
		CrystalTaglibInstallOperation operation = new CrystalTaglibInstallOperation();

		operation.setWebProjectInfo(info);

		return operation;
	}
	
	/**
	 * The wizard handed in here is kept only so getWebProjectWizard can return it.
	 */
	public void setWebProjectWizard(IWebProjectWizard wizard)
	{
		m_wizard = wizard;
	}
	
	public IWebProjectWizard getWebProjectWizard()
	{
		return m_wizard;
	}
}
