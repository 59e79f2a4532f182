/*
 * Inserts a session-scoped identity managed bean into the active page. This happens only when the
 * page is JSP-enabled, does not use EGL and has the tag library available. The credentials come
 * from the four-argument constructor. If any of them is null, they come instead from a blocking
 * wizard, and its values are written back into the fields. Unless run-time population is chosen,
 * the credentials become bean attributes. The name that the adaptor returns is kept for
 * getBeanName().
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * This class does the work for inserting a bean as a WebSphere managed bean.
 *
 */
public class PaletteDropIdentityBeanAction extends DropActionBase
{
    /**
     * Assigned only when a run reaches insertManagedBean, so getBeanName() returns null on a fresh
     * instance and keeps its old value after a cancelled wizard.
     */
    private String  m_beanName;

    /**
     * These four values are read by run(). If any is null, the wizard is shown and all four are
     * overwritten from it. A later run on the same instance then skips the wizard once the wizard
     * has returned non-null values.
     */
    private String  cmsName;

    private String  userName;

    private String  password;

    private String  authMethod;




    /**
     * Empty constructor. The credentials are asked for in a wizard when run.
     */
    public PaletteDropIdentityBeanAction()
    {
    }



    /**
     * Supplying all four values as non-null makes run() skip the wizard and name the bean cmsName
     * followed by "Identity".
     */
    public PaletteDropIdentityBeanAction(
            final String cmsName,
            final String userName,
            final String password,
            final String authMethod)
    {
        this.cmsName = cmsName;

        this.userName = userName;

        this.password = password;

        this.authMethod = authMethod;
    }



    /**
     * Retrieves the name of the inserted managed bean.
     *
     * @return name of the bean
     */
    public String getBeanName()
    {
        return m_beanName;
    }



    /**
     * Runs the Crystal Reports identity bean insertion Add-in
     */
    /*
     * (non-Javadoc)
     * @see com.ibm.etools.jsf.palette.actions.DropActionBase#run()
     */
    @Override
    public void run()
    {
        final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

        // The conditions short-circuit in order, so the library install prompt appears only for a
        // JSP-enabled page that does not use EGL.
        if ((SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()))
                && !adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain())
                && TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
        {
            String beanName;

            // Starts at 0, which is the value of Window.OK. When the wizard is skipped, the check
            // below still passes and the bean is inserted.
            int dialogResult = 0;

            boolean populateAtRunTime = false;

            if ((cmsName == null) || (userName == null) || (password == null) || (authMethod == null))
            {
                final InsertIdentityBeanWizard wizard = new InsertIdentityBeanWizard();

                final WizardDialog dialog = new WizardDialog(UIUtilities.getShell(), wizard);
                dialog.setBlockOnOpen(true);
                dialogResult = dialog.open();

                cmsName = wizard.getCMSName();

                authMethod = wizard.getAuthMethod();

                userName = wizard.getUserName();

                password = wizard.getPassword();

                populateAtRunTime = wizard.isPopulateAtRunTime();

                beanName = wizard.getBeanName();
            }
            else
            {
                // For example, cmsName "sales" gives the bean name "salesIdentity".
                beanName = cmsName + "Identity"; //$NON-NLS-1$
            }

            // A cancelled wizard ends the run here, although the fields already hold whatever the
            // wizard returned.
            if (dialogResult == Window.OK)
            {
                final IdentityBean identityBean = new IdentityBean();
                String beanDescription = null;
                final List<AttributeInformation> beanAttributes = new ArrayList<AttributeInformation>();

                // With run-time population no attributes are set; the description text is passed
                // instead, so the bean is created without credentials.
                if (!populateAtRunTime)
                {
                    beanAttributes.add(new AttributeInformation("system", cmsName)); //$NON-NLS-1$

                    beanAttributes.add(new AttributeInformation("selectedAuthentication", authMethod)); //$NON-NLS-1$

                    beanAttributes.add(new AttributeInformation("userName", userName)); //$NON-NLS-1$

                    beanAttributes.add(new AttributeInformation("password", password)); //$NON-NLS-1$

                    // Auto logon is enabled only together with the four stored credential
                    // attributes.
                    beanAttributes.add(new AttributeInformation("enableAutoLogon", "true")); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else
                {
                    beanDescription = "Populate the credentials of the user here"; //$NON-NLS-1$
                }

                // The bean is registered with "session" scope. beanDescription stays null unless
                // run-time population was chosen.
                m_beanName = adaptor.insertManagedBean(
                        identityBean,
                        beanName,
                        beanAttributes,
                        "session", //$NON-NLS-1$
                        beanDescription);

            }
        }
    }

}
