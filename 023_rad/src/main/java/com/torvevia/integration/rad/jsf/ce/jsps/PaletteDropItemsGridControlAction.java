/*
 * Handles a palette drop of the items-grid tag. After the library and isEGLUsed checks, a blocking
 * wizard asks for a bean id, and the code-behind Java model is searched for a field with that
 * name. If none exists, the code derives a legal, unused Java identifier, builds a getter body
 * that resolves the bean through a JSF value binding, and adds an EnterpriseItemsManagedBean field
 * through AddJavaBeanUITask, marking the page dirty. On every OK the tag's itemSource attribute is
 * then set to an EL expression naming m_beanName, and the inherited drop runs.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemsManagedBean;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.JsfDropAction;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;
import com.ibm.etools.webtools.javamodel.api.JavaDocElement;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.ReadFieldCommand;

import java.util.ArrayList;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Defines the action that will open a palette item
 */
public class PaletteDropItemsGridControlAction extends JsfDropAction
{
	private ItemsGridControl m_control;
	/**
	 * Field name used for the bean on the last confirmed run; it may differ from the id typed in
	 * the wizard.
	 */
	private String m_beanName;
	/**
	 * Constructor for PaletteDropItemsGridControlAction.
	 */
	public PaletteDropItemsGridControlAction()
	{
		super();
		m_control = new ItemsGridControl();
	}
	public void run()
	{
	 	final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
	 	HTMLEditDomain ed = ActionUtil.getActiveHTMLEditDomain();
		// A failed library check or a true isEGLUsed ends the action before any wizard or Java
		// model work.
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
		{
			return;
		}
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
			return;
		final InsertItemsGridControlWizard wizard = new InsertItemsGridControlWizard();
		final WizardDialog dialog = new WizardDialog( WebSphereCEControlIDEAdaptor.getDialogParent(), wizard ); 
		dialog.setBlockOnOpen(true);
		int res = dialog.open(); 
		if (res == Window.OK)
		{
			m_beanName = wizard.getBeanId();
			JavaModel jm = adaptor.getCBJavaModel();
			
			ReadFieldCommand rc = new ReadFieldCommand();
			rc.setIdentifier(m_beanName);
			try {
				rc.execute( jm, null );
				String contents = rc.getContents();
				
				// Null contents means the code-behind has no field with this name, so a new bean
				// is created. An existing field is reused untouched, and only the attribute is
				// set.
				if( contents == null )
				{
					ArrayList doclets = new ArrayList(1);
					doclets.add(new JavaDocElement("managed-bean", "true"));
					String tagName = new EnterpriseItemsManagedBean().getClassName();
					// Reduces a qualified class name to its simple name, for example "a.b.C" to
					// "C". A name with no dot or with a trailing dot is kept whole.
					if (tagName.indexOf(".")>-1 && !tagName.endsWith("."))
					{
						tagName=tagName.substring(tagName.lastIndexOf(".")+1);
					}
					//create identifier for bean
					String beanName = m_beanName;
					//if first letter is not identifier start, add prefix
					if(!Character.isJavaIdentifierStart(beanName.charAt(0)))
					{
						m_beanName = new StringBuffer(tagName).append(beanName).toString();
					}
					char[] chars = m_beanName.toCharArray();
					// Index 0 is skipped because it either passed the start check or is now the
					// first character of tagName. Later illegal characters become underscores, so
					// "my-grid" becomes "my_grid".
					for (int i=1;i<chars.length;i++)
					{
						if(!Character.isJavaIdentifierPart(chars[i]))
							chars[i]='_';
					}
					m_beanName=new String(chars);
					contents = null;
					//create unique identifier for bean
					int i=2;
					// Suffixes are appended cumulatively while the name is taken. "items" becomes
					// "items2", then "items23", then "items234", re-reading the model each time.
					do
					{
						rc = new ReadFieldCommand();
						rc.setIdentifier(m_beanName);
						rc.execute( jm, null );
						contents = rc.getContents();
						if( contents != null )
						{
							m_beanName = new StringBuffer(m_beanName).append(i++).toString();
						}
					}
					while (contents != null);
					StringBuffer property = new StringBuffer();
					// The getter body assigns the field, on first use, from the value binding
					// "#{beanName}" cast to the simple class name, and then returns the field.
					property.append("if (").append(m_beanName).append(" == null) {\n").append(m_beanName)
						.append(" = (").append(tagName)
						.append(") getFacesContext().getApplication()\n").append(".createValueBinding(\"#{")
					  .append(beanName).append("}\").getValue(getFacesContext());\n}")
					  .append("return ").append(m_beanName).append(";");			
					AddJavaBeanUITask addbean = new AddJavaBeanUITask(				
							m_beanName,  //the bean name
							new EnterpriseItemsManagedBean().getClassName(),
							true,
							false,
							m_beanName,
							m_beanName,
							property.toString(),
							doclets,
							new String[]{
								new EnterpriseItemsManagedBean().getClassName()
							},
							null,null,null,null,
							null,null,false);

					// This runs the bean-adding task blocking. The model is then marked dirty so
					// the editor treats the page as changed.
					jm.runBlockingUIJavaTaskWithBusyIndicatorContext( addbean );
					ed.getActiveModel().setDirtyState(true);
				}
			} catch (JavaModelException e) {
				// A failure of any read or of the task is logged and shown. The code still falls
				// through and sets the attribute with whatever m_beanName held.
				Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(), WebSphereCEControlIDEAdaptor.getDialogParent(), getClass().getName(), e);
			}
			// For example, "items2" gives "#{items2}".
			String field = new StringBuffer("#{").append(m_beanName).append("}").toString();
			// Sets the item source attribute on the dropped tag
			setTagAttribute("itemSource", field);
			super.run();
		}
	}
}
