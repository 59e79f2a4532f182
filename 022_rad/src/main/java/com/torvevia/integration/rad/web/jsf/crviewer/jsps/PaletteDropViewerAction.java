/*
 * Drops a report viewer tag onto the active page, except on pages that use EGL. Without a bean id
 * it first opens InsertViewerWizard to choose a report source bean. It then sets as tag attributes
 * each JSFPageViewer property that differs from its default, plus a unique viewerName and a
 * reportSource binding. Finally it sets the prefix, taglib URI and tag name, updates the doctype,
 * and calls the base run to insert the tag.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.InsertViewerUtils;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.Iterator;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

/**
 * Palette drop behavior defined in JST
 * 
 * 
 */
public class PaletteDropViewerAction extends DropActionBase
{

	/**
	 * This component supplies the property model, preferred prefix, taglib URI and tag name for
	 * the inserted tag.
	 */
	private ILibraryComponent m_control;
	
	/**
	 * Report Source ID;
	 */
	private String m_beanName;
 
	public PaletteDropViewerAction()
	{
		super();
		m_control = new JSFPageViewer();
	}
	
	/**
	 * With a bean id given, run skips the wizard.
	 */
	public PaletteDropViewerAction(String beanId)
	{
		super();
		m_beanName = beanId;
		m_control = new JSFPageViewer();
	}
	
	public void run()
	{
		//Perform some Faces development environment related validations

		FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();

		if(!adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
		{
			int result = 0;
			if(m_beanName == null)
			{
				// Create the wizard and the corresponding dialog box.
				InsertViewerWizard viewerWizard = new InsertViewerWizard();
				WizardDialog wizDialog = 
					new WizardDialog( 
							UIUtilities.getShell(), 
							viewerWizard );

				wizDialog.setBlockOnOpen(true);
				result = wizDialog.open();

				// The bean id is read whether or not the wizard finished; the result check below
				// decides if it is used.
				m_beanName = viewerWizard.getReportSourceBeanId();
	
			}
			if(result == 0)
			{
				// make sure newly inserted viewer has a unique id
				String newName = InsertViewerUtils.getUniqueViewerName(
						"CrystalViewer",
						adaptor.getActiveHTMLEditDomain().getActiveModel().getDocument(),
						adaptor);
			
				//Initialize properties; default property list
				Iterator it = m_control.getModel().getPropertiesMap().values().iterator();
				Property property;
				while(it.hasNext())
				{
					property = (Property)it.next();
					// A property is written only when it differs from its default. With a null
					// default, any non-null current value is written. With a default of "true" and
					// a current value of "false", the attribute is written as "false".
					if(property.getDefaultValue() == null)
					{
						if(property.getCurrentValue() != null) setTagAttribute(property.getName(), String.valueOf(property.getCurrentValue()));
					}
					else if(!property.getDefaultValue().equals(property.getCurrentValue())) 
					{
						setTagAttribute(property.getName(), String.valueOf(property.getCurrentValue()));
					}
				}
				// Set after the loop, so these values replace any same-named property attributes.
				setTagAttribute("viewerName", newName);
				// For example, "myBean.reportSource" becomes "#{myBean.reportSource}".
				setTagAttribute("reportSource", "#{"+m_beanName+"}");
				
				//Get rid of attributes whose default value is null
				setTagAttribute("styleClass", null);
				setTagAttribute("id", null);
				
				setPreferredPrefix(m_control.getPreferredPrefix());
				setTaglibUri(m_control.getURI());
				setTagName(m_control.getComponentName());
				
				// Make sure the page uses HTML syntax
				HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
				// The doctype is changed only when a domain, model and document are all present.
				if (domain != null)
				{
					IDOMModel activeModel = domain.getActiveModel();
					if (activeModel != null)
					{
						IDOMDocument doc = activeModel.getDocument();
						if (doc != null)
						{
							InsertViewerUtils.setDocType(doc);
						}
					}
				}
					
				// The base run inserts the tag, so it must come after the attributes, prefix, URI
				// and tag name are set.
				super.run();
			}
			}
		}
}
