package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * This palette action executes when the Viewer control is dropped 
 * onto a JSF JSP page.
 */
public class PaletteDropViewerAction extends DropActionBase
{
	// The name upon which this viewer will be bound to a report source
	private String m_beanName;
	/**
	 * Supplies the tag name, taglib URI and preferred prefix used when the tag is inserted.
	 */
	private PageViewerControl m_control = new PageViewerControl();  
	
	/**
	 * Default constructor.  Creates a new instance of this action,
	 * but not explicitly set a report source.
	 */
	public PaletteDropViewerAction() {
		super();
	}

	/**
	 * Uses the specified bean id to obtain the report source
	 * 
	 * @param beanName - The id of a bean which exposes a
	 * 					 property of type ReportSource
	 */
	public PaletteDropViewerAction(String beanName) {
		this();
		m_beanName = beanName;
	}


	/**
	 * Insert the viewer tag into the page located in the 
	 * workbench's active page.
	 */
	public void run() {		
		// Check preconditions
		WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
		ActionUtil.getActiveHTMLEditDomain();					
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
			return;		
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
		   return;

		int status = Window.OK;
		
		// The wizard opens only when no bean name was given, and its bean id is taken even on
		// Cancel; status decides whether anything is inserted.
		if (m_beanName == null)	{
			InsertViewerWizard wizard = new InsertViewerWizard();		
			WizardDialog dlg = new WizardDialog(adaptor.getDialogParent(), wizard);
			dlg.setBlockOnOpen(true);
			status = dlg.open();
			m_beanName = wizard.getReportSourceBeanId();
		}
		
		if (status == Window.OK)	{
			// Build a unique id for the viewer
			String viewerName = InsertViewerUtils.getUniqueViewerName("CrystalViewer", 
					adaptor.getActiveHTMLEditDomain().getActiveModel().getDocument(),adaptor);						 
			
			// Set trivial attributes
			List attributes = JSFCrystalReportViewerPlugin.getInstance().getDefaultViewerAttributes();
			for (int i = 0; i < attributes.size(); i++)
			{
				// Each entry of the default viewer attributes is expected to be a
				// PropertyCategory; anything else fails the cast.
				PropertyCategory category = (PropertyCategory)attributes.get(i);
				
				// Trivial attributes are only those which are set by the
				// designer with no special processing based on the value
				for (int j = 0; j < category.getNumberOfProperties(); j++)
				{
					// All values that the designer does not specify default
					// to the default value of the property
					Property property = category.getPropertyAt(j);
					// Only values that differ from the default are written, so the tag stays
					// minimal. Every property is expected to have a non-null default value.
					if (!property.getDefaultValue().equals(property.getCurrentValue()))
						setTagAttribute(property.getName(), String.valueOf(property.getCurrentValue()));
				}
			}

			// Set the basic tag attributes
			setTagAttribute("viewerName", viewerName);
			// The bean name becomes a value binding, so "bean1.reportSource" is written as
			// "#{bean1.reportSource}".
			setTagAttribute("reportSource", "#{" + m_beanName + "}");
			setTagAttribute("styleClass", null);
			setTagAttribute("id", null);	// We don't currently support page based IDs
			setPreferredPrefix(m_control.getPreferredPrefix());
			setTaglibUri(m_control.getTaglibUri());
			setTagName(m_control.getName());						
			// The base action inserts the tag from the attributes, prefix, URI and name set above,
			// so all of them must be set before this call.
			super.run();
		}
	}
			
}
