/*
 * Creates a session-scoped EnterpriseItems managed bean through InsertEnterpriseItemsBeanWizard;
 * the path control page's New button uses this action. run first applies the same JSP, EGL and
 * tag-library checks as the other drop actions, then opens the wizard modally. On Finish it fills
 * the bean's default attributes, an EL reference to the chosen identity bean, and an itemTypes
 * list built from the wizard's choice of items shown. The inserted bean's name is kept in
 * m_beanName, which stays null when nothing was inserted.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.jsf.enterprise.JSFEnterpriseController;
import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemsManagedBean;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.torvevia.integration.report.viewer.MultiValueAttributeInformation;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class PaletteDropEnterpriseItemsBeanAction extends DropActionBase
{
    /**
     * Read by callers after run; null unless a bean was inserted.
     */
    private String m_beanName;
    
    public PaletteDropEnterpriseItemsBeanAction()
    {
    }
    
    public String getBeanName() {
        return m_beanName;
    }

    public void run()
    {
        WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
        // The checks stop at the first failure; the tag-library check may prompt the user.
        if(SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()) &&
            !(adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain())) &&
            TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
        {    
            InsertEnterpriseItemsBeanWizard wizard = new InsertEnterpriseItemsBeanWizard();
            WizardDialog dialog = new WizardDialog(WebSphereCEControlIDEAdaptor.getDialogParent(),
                                                   wizard);
            // Blocking open means status is known only after the dialog closes.
            dialog.setBlockOnOpen(true);
            int status = dialog.open(); 
        
            //If Finish was pressed 
            if (status == Window.OK)
            {
                JSFEnterpriseController controller = new JSFEnterpriseController();
                EnterpriseItemsManagedBean entItemsBean = new EnterpriseItemsManagedBean();
    
                // Set ID,Name and Package for managedBean
                BusinessObjectsCEJSFPlugin.getInstance().getDefaultCEAttributes(entItemsBean);
                // An identity bean id "logon1" becomes the attribute value "#{logon1}".
                ArrayList attributes = new ArrayList();
                // Set identity ref
                attributes.add(new AttributeInformation("identity","#{"+wizard.getIdentityBeanId()+"}"));//$NON-NLS-1$
    
                // Collect the item types to show
                ArrayList vals = new ArrayList();
                // 0 gives the folder prog ids, 1 the document ids, 2 the document ids followed by
                // the folder ids, and 3 the single custom item type; any other value leaves vals
                // empty, yet itemTypes is still added with no values.
                switch(wizard.getItemsShown())
                {
                    case 0: // folders
                        for(int i = 0;i < Constants.FOLDER_PROG_IDS.length;i++)
                        {
                            vals.add(Constants.FOLDER_PROG_IDS[i]);
                        }                    
                        break;
                    case 1: // documents
                        for(int i = 0;i < Constants.DOCUMENT_PROG_IDS.length;i++)
                        {
                            vals.add(Constants.DOCUMENT_PROG_IDS[i]);
                        }                                        
                        break;
                    case 2: // documents and folders
                        for(int i = 0;i < Constants.DOCUMENT_PROG_IDS.length;i++)
                        {
                            vals.add(Constants.DOCUMENT_PROG_IDS[i]);
                        }                    
                        for(int i = 0;i < Constants.FOLDER_PROG_IDS.length;i++)
                        {
                            vals.add(Constants.FOLDER_PROG_IDS[i]);
                        }                    
                        break;
                    case 3: // custom item type
                        vals.add(wizard.getCustomItem());
                        break;
                }
                // itemTypes carries every collected value as one multi-valued attribute.
                attributes.add(new MultiValueAttributeInformation("itemTypes",vals)); 
    
                // The bean name argument is null here, whereas the identity action passes the name
                // chosen in its wizard.
                m_beanName = adaptor.insertManagedBean(entItemsBean, null,
                                                       attributes,"session",//$NON-NLS-1$
                                                       null);
            }
        }
    }


}
