package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

/**
 * Handle the common logic for the dropping of TreeObjects.
 */
public class TreeObjectDropAction extends AbstractEventDropAction 
{
    /**
     * Set by isSupportedData and read by doDrop, so doDrop only sees items when isSupportedData
     * has run first for the same drag.
     */
    private TreeObject[] items;
    private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
    /**
     * Worked out once, at class load, from a throwaway IdentityBean. It is compared with the
     * managed-bean class text in faces-config.xml.
     */
    private static final String IDENTITY_BEAN_CLASS = new IdentityBean().getClassName();

    /**
     * Both fields are filled in by the drop paths. In the single-item case they are set later, on
     * the UI thread, so they are still unset when doDrop returns.
     */
    private String beanType = null;
    private String beanId = null;
    
	/**
	 * Returns false when nothing is dragged, or when the library check fails and EGL is not in
	 * use. Otherwise it returns whether any non-RootParent item shares the first usable item's
	 * connection.
	 */
	protected boolean doDrop(DropTargetEvent event, IEditorPart editorPart) 
	{
	    if (items == null || items.length == 0)
	        return false;

	    //-----------------------------------------------------------------//
	    // Check that the library is in the classpath and setup the taglib //
	    // Also check whether EGL is default for the JSP                   //
	    //-----------------------------------------------------------------//
	    if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor) || adaptor.isEGLUsed(getActiveHTMLEditDomain()))
	        return false;

		// Only objects sharing the first object's connection info are used, also
	    // skip RootParents
        boolean supported = false;
        List _ids = new ArrayList();
	    ConnectionInfo connInfo = null;
	    // connInfo comes from the first non-RootParent item. Any item on another connection is
	    // dropped without notice and adds no id.
	    for (int i = 0; i < items.length; ++i)
	    {
	        TreeObject obj = items[i];
	        if (obj instanceof RootParent)
	            continue;

	        // Get the connection info from the first valid object
	        if (connInfo == null)
	            connInfo = obj.getConnInfo();

	        // If connInfo doesn't match skip
	        if (!connInfo.equals(obj.getConnInfo()))
	            continue;
	        
            supported = true;
            // Ids keep the order of the dragged items, and that order carries into the IN list of
            // the query.
            _ids.add(new Integer(obj.getId()));
        }
	    
	    // Ok, so we have a valid drop object, get the id, if there is more than one, create a dataset
	    if (connInfo != null)
	    {
	        String system = connInfo.getServerName();
	        String userName = connInfo.getUserId();

	        String identityVarName = null;
	        
	        // Check if the identity bean is already created and get its expression
            final FacesConfigArtifactEdit edit =
                FacesConfigArtifactEdit.getFacesConfigArtifactEditForRead(adaptor.getProject(),
                                                        "WEB-INF/faces-config.xml"); //$NON-NLS-1$
            // The read-only edit is disposed in the finally block, even if reading the managed
            // beans throws.
            try
            {
                if (edit != null)
                {
                    FacesConfigType config = edit.getFacesConfig();
                    if (config != null)
                    {
                        Iterator beans = config.getManagedBean().iterator();
                        while (beans.hasNext())
                        {
                            ManagedBeanType bean = (ManagedBeanType) beans.next();
                            // Found the right bean class so continue
                            if (bean.getManagedBeanClass() != null && IDENTITY_BEAN_CLASS.equals(bean.getManagedBeanClass().getTextContent()))
                            {
                                Iterator properties = bean.getManagedProperty().iterator();
                                // An identity bean is reused only when both its system and
                                // userName properties match this connection. Matching just one is
                                // not enough.
                                boolean systemName = false;
                                boolean userNameName = false;
                                while (properties.hasNext())
                                {
                                    ManagedPropertyType property = (ManagedPropertyType) properties.next();
                                    String propName = property.getPropertyName().getTextContent();
                                    String propValue = property.getValue().getTextContent();

                                    // Properties that match neither flag skip the check below,
                                    // which only runs after a flag has just been set.
                                    if ("system".equals(propName) && system.equals(propValue)) //$NON-NLS-1$
                                        systemName = true;
                                    else
                                        if ("userName".equals(propName) && userName.equals(propValue)) //$NON-NLS-1$
                                            userNameName = true;
                                    else
                                        continue;
                                    
                                    if (systemName && userNameName)
                                    {
                                        identityVarName = bean.getManagedBeanName().getTextContent();
                                        break;
                                    }
                                }
                                
                                // The first matching identity bean wins; later beans are not
                                // examined.
                                if (identityVarName != null)
                                    break;
                            }
                        }
                    }
                }
            }
            finally
            {
                if (edit != null)
                    edit.dispose();
            }
            
            // If the var name is null, we need to create the bean
            if (identityVarName == null)
            {
                // Action to call
                PaletteDropIdentityBeanAction idBeanAction = new PaletteDropIdentityBeanAction(system,
                                                                                                userName,
                                                                                                connInfo.getPassword(),
                                                                                                connInfo.getAuthMethod());
                
                // Run it, this creates the identity bean
                idBeanAction.run();
                
                // This name becomes the EL variable the item beans use for their identity.
                identityVarName = idBeanAction.getBeanName();
            }
            
            // If there is only one just create that bean
            if (_ids.size() == 1)
            {
                // Get the id
                final String id = ((Integer) _ids.get(0)).toString();
                
                // Action to create item (i.e. EnterpriseItemBean) to call 
                final PaletteDropEnterpriseItemBeanAction action = 
                    new PaletteDropEnterpriseItemBeanAction(id,
                                                            identityVarName,
                                                            false,
                                                            false);
                                
                // Get the UI display
                final Display display = UIUtilities.getDisplay();
                
                // Run the action asynchronously on the UI thread
                display.asyncExec(new Runnable()
                {
                    // Runs after doDrop has already returned true. A later drop can therefore
                    // overwrite beanId and beanType before this sets them.
                    public void run()
                    {
                        action.run();
                        
                        // Remember the created bean's id and type
                        beanId = action.getBeanId();
                        beanType = "EnterpriseItem"; //$NON-NLS-1$
                    }});
            }
            // If there is more than one item, create a dataset
            else if (_ids.size() > 1)
            {
                // Create a bean
                EnterpriseItemsBean bean = new EnterpriseItemsBean();
                
                // The query
                StringBuffer buffer = new StringBuffer();
                // For ids 5, 12 and 30 the finished query ends in "WHERE SI_ID IN (5,12,30)".
                buffer.append("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID IN ("); //$NON-NLS-1$
                // firstOne turns true once an id has been written, so every id except the first
                // gets a leading comma.
                boolean firstOne = false;
                for (Iterator iter = _ids.iterator(); iter.hasNext();)
                {
                    Integer element = (Integer) iter.next();
                    if (firstOne)
                        buffer.append(","); //$NON-NLS-1$
                    else
                        firstOne = true;
                    buffer.append(element);
                }
                buffer.append(")"); //$NON-NLS-1$
                
                // Attributes of the new bean
                List properties = new ArrayList();
                // The identity attribute is an EL expression; a bean named id1 gives "#{id1}".
                properties.add(new AttributeInformation("identity","#{" + identityVarName  + "}")); //$NON-NLS-1$ //$NON-NLS-2$
                properties.add(new AttributeInformation("query",buffer.toString())); //$NON-NLS-1$
                
                // Insert the managed bean with a unique id in session scope
                beanId = adaptor.insertManagedBean(bean,
                                               InsertBeanUtil.getUniqueIdForManagedBean(adaptor.getProject(),
                                                                                        bean.getClassName(),
                                                                                        bean.getPreferredName()),
                                               properties,
                                               "session",
                                                null);
                // Both fields are set synchronously here, before the dialog runnable below reads
                // them.
                beanType = "EnterpriseItems"; //$NON-NLS-1$
                
                // Get the UI display
                final Display display = UIUtilities.getDisplay();                
                // The dialog is shown asynchronously on the UI thread and reads beanType and
                // beanId only when it runs.
                display.asyncExec(new Runnable()
                {
                    public void run()
                    {
                        MessageDialog.openInformation(UIUtilities.getShell(),
                                                      NLS.bind(NLSResourceManager.bean_created_title,beanType),
                                                      NLS.bind(NLSResourceManager.bean_created_message,new String[] {beanType, beanId}));
                    }
                });
            }    
        }
            
        return supported;
	}

    /**
     * Accepts only a TreeObject array, and only if the faces facet check passes. The array is
     * cached for doDrop even when that check fails.
     */
    public boolean isSupportedData(Object object) 
    {
        if (object instanceof TreeObject[])
        {
            items = (TreeObject[]) object;
            
            // Make sure the faces facet is set up
            return TagLibraryUtils.checkFacesFacet(adaptor);
        }
        return false;
    }
}
