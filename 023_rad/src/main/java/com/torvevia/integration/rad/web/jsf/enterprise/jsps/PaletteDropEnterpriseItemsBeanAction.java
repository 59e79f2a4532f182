/*
 * Handles the palette drop that adds an enterprise items bean, using the same early-return checks
 * as the single-item drop before it opens a blocking wizard. On OK it builds an identity EL
 * reference and an itemTypes list from the wizard's choice. It then inserts a session-scoped
 * managed bean and keeps its name for getBeanName. On an early return or a cancel, the name stays
 * as it was, which is null on a new instance.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.MultiValueAttributeInformation;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.Constants;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class PaletteDropEnterpriseItemsBeanAction extends DropActionBase {

	private String m_beanName;

	/**
	 * @return the name of the EnterpriseItemsBean added by this action.
	 */
	public String getBeanName() {
		return m_beanName;
	}

	/**
	 * @see com.ibm.etools.jsf.palette.actions.DropActionBase#run()
	 */
	public void run() {
		WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

		if (!SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel())) {
			return;
		}

		/* Check for EGL. If its used we don't do anything */
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain())) {
			return;
		}

		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
			return;

		InsertEnterpriseItemsBeanWizard wizard = new InsertEnterpriseItemsBeanWizard();
		WizardDialog firstDialog = new WizardDialog(UIUtilities.getShell(), wizard);
		firstDialog.setBlockOnOpen(true);

		int result = firstDialog.open();
		if (result == Window.OK) {
			String identityBeanReference = wizard.getIdentityBeanId();

			EnterpriseItemsBean enterpriseItemsBean = new EnterpriseItemsBean();

			List attributes = new ArrayList();

			// The identity bean id becomes an EL reference, so "idBean" gives "#{idBean}".
			attributes.add(new AttributeInformation("identity", "#{" + identityBeanReference + "}")); //$NON-NLS-1$ //$NON-NLS-2$

			List itemsToFetch = new ArrayList();
			int itemsShown = wizard.getItemsShown();
			// Maps the wizard's choice to item type ids; case 2 lists document ids before folder
			// ids, so three document ids and two folder ids give five entries, documents first.
			switch (itemsShown) {
			case 0: // folders only
				for (int i = 0; i < Constants.FOLDER_PROG_IDS.length; i++) {
					itemsToFetch.add(Constants.FOLDER_PROG_IDS[i]);
				}
				break;
			case 1: // documents only
				for (int i = 0; i < Constants.DOCUMENT_PROG_IDS.length; i++) {
					itemsToFetch.add(Constants.DOCUMENT_PROG_IDS[i]);
				}
				break;
			case 2: // documents and folders
				for (int i = 0; i < Constants.DOCUMENT_PROG_IDS.length; i++) {
					itemsToFetch.add(Constants.DOCUMENT_PROG_IDS[i]);
				}
				for (int i = 0; i < Constants.FOLDER_PROG_IDS.length; i++) {
					itemsToFetch.add(Constants.FOLDER_PROG_IDS[i]);
				}
				break;
			case 3: // custom item
				// The custom item is added as given, as the only entry.
				itemsToFetch.add(wizard.getCustomItem());
				break;
			// Any other value leaves itemTypes as an empty list.
			default:
				break;
			}

			attributes.add(new MultiValueAttributeInformation("itemTypes", itemsToFetch)); //$NON-NLS-1$

			// The returned name is what InsertPathControlWizardPage1 appends to its combo.
			m_beanName = adaptor.insertManagedBean(enterpriseItemsBean, null, attributes, "session", null); //$NON-NLS-1$ 

		}

	}

}
