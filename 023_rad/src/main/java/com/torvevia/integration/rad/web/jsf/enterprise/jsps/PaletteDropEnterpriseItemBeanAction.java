/*
 * Handles the palette drop that adds a single enterprise item bean to the project. run returns
 * early unless the active model is JSP-enabled, isEGLUsed reports false and the tag library check
 * passes. It then opens a blocking wizard seeded with the last id and identity. On OK it copies
 * bundled Java source into the project's businessobjects folder and registers a session-scoped
 * managed bean. The wizard's values are kept in fields, so a later run on the same instance
 * reopens with them.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * this class handles the drop of an Enterprise Item bean
 * 
 */
public class PaletteDropEnterpriseItemBeanAction extends DropActionBase {

    /**
     * Folder inside the plug-in bundle that holds the source files copied by copySourceFile.
     */
    private final static String WRAPPER_PATH = "res/"; //$NON-NLS-1$
    
    /**
     * Item id passed to the wizard as its initial value and refreshed from it after each run; null
     * after the no-argument constructor, as is m_identity.
     */
    private String m_id;

    private String m_identity;

    /**
     * Id returned by insertManagedBean on the last OK run; keeps its earlier value, null at first,
     * when run returns early or the dialog is cancelled.
     */
    private String m_beanId;

    /**
     * Both flags are also refreshed from the wizard after each run; they choose the bean class and
     * whether itemID is written.
     */
    private boolean m_isPopulateAtRunTime = false;

    private boolean isUseLatestInstance = false;
    
    public PaletteDropEnterpriseItemBeanAction() {
    }


    public PaletteDropEnterpriseItemBeanAction(String id, String identity, boolean isPopulateAtRunTime,
            boolean isUseLatestInstance) {
        this.m_id = id;
        this.m_identity = identity;
        this.m_isPopulateAtRunTime = isPopulateAtRunTime;
        this.isUseLatestInstance = isUseLatestInstance; 
    }

    public String getBeanId() {
        return m_beanId;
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
        
        InsertEnterpriseItemBeanWizard wizard = new InsertEnterpriseItemBeanWizard(m_id, m_identity);
        WizardDialog dialog = new WizardDialog(UIUtilities.getShell(), wizard);
        dialog.setBlockOnOpen(true);
        int result = dialog.open();

        // remember the current selection
        m_id = wizard.getId();
        // Copied back even when the dialog is cancelled, so the next run reopens with what the
        // user last entered.
        m_identity = wizard.getIdentity();
        m_isPopulateAtRunTime = wizard.isPopulateAtRunTime();
        isUseLatestInstance = wizard.isUseLatestInstance();
        
        if (result == Window.OK) {

            IManagedBean enterpriseItemBean = null;
            // Latest-instance mode uses the wrapper bean class and needs its extra source file;
            // otherwise the item bean wrapper is used.
            if (isUseLatestInstance) {
            	enterpriseItemBean = new EnterpriseItemWrapperBean();
            	String jarName = "EnterpriseItemLastInstanceWrapper.java"; //$NON-NLS-1$
            	copySourceFile(adaptor, jarName);
            } else {
            	enterpriseItemBean = new EnterpriseItemBeanWrapper();
            }
            // This source file is copied in both modes.
            String jarName = "EnterpriseItemBean.java"; //$NON-NLS-1$
        	copySourceFile(adaptor, jarName);
        	
            List attributes = new ArrayList();
            // The identity becomes an EL reference: an identity of "userId" gives "#{userId}".
            attributes.add(new AttributeInformation("identity", "#{" + m_identity + "}")); //$NON-NLS-1$
            String description = null;
            // When populating at run time no itemID attribute is written; the description text is
            // passed to insertManagedBean instead.
            if (m_isPopulateAtRunTime) {
                description = "Populate the value of itemID here"; //$NON-NLS-1$
            } else {
                attributes.add(new AttributeInformation("itemID", m_id)); //$NON-NLS-1$
            }

            // Registers the bean in session scope with the collected attributes; the returned id
            // is what getBeanId reports.
            m_beanId = adaptor.insertManagedBean(enterpriseItemBean, null, attributes, "session", description); //$NON-NLS-1$
        }
    }

	private void copySourceFile(WebSphereCEControlIDEAdaptor adaptor, String jarName) {
		try {
			// The target is the businessobjects folder under the adaptor's source folder, created
			// with force and local set when it is absent.
			IFolder folder = adaptor.getSourceFolder().getFolder("businessobjects"); //$NON-NLS-1$
            if (!folder.exists()) {
                folder.create(true, true, null);
            }
            
            URL url = FileLocator.find(Platform.getBundle("com.torvevia.integration.rad.jsf.ce"), new Path(WRAPPER_PATH //$NON-NLS-1$
	                + jarName), null);
	        // A missing bundled file is only logged at trace level and the copy is skipped; run
	        // still goes on to insert the bean.
	        if (url == null) {
	            LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.ce", //$NON-NLS-1$
	                    "Missing file:" + WRAPPER_PATH + jarName + ".  Plug-in corrupted.");
	            return;
	        }
	
	        // try-with-resources closes the stream whether or not create succeeds.
	        try (InputStream inputStream = url.openStream()) {
	            IFile file = folder.getFile(jarName);
	            // An existing file of the same name is left untouched, so repeated drops do not
	            // overwrite the project copy.
	            if (!file.exists()) {
	                file.create(inputStream, true, null);
	            }
	        }
		} catch (CoreException e1) {
			// Core and I/O failures are logged at display level and not rethrown, so run continues
			// to insert the bean.
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.ce", e1); //$NON-NLS-1$
		} catch (IOException e2) {
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.ce", e2); //$NON-NLS-1$
		}
	}
}
