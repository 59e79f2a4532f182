/*
 * Handles a palette drop of the logon tag. It runs the library and isEGLUsed checks, then opens a
 * blocking wizard for a bean id. On OK it looks up that id as a field in the code-behind Java
 * model. When the field is absent, it turns the id into a valid, unused identifier and adds an
 * IdentityManagedBean field whose getter resolves the bean through a JSF value binding, then marks
 * the page dirty. The identity attribute of the dropped tag is then set to "#{" + m_beanName + "}"
 * and the inherited drop completes the insert.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.enterprise.model.beans.IdentityManagedBean;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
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
public class PaletteDropLogonControlAction extends JsfDropAction
{
	private LogonControl m_control = null;
	/**
	 * Field name chosen for the identity bean on the last confirmed run, after any renaming below.
	 */
	private String m_beanName;
	/**
	 * Constructor for PaletteDropLogonControlAction.
	 */
	public PaletteDropLogonControlAction()
	{
		super();
		m_control = new LogonControl();
	}
	
	public void run()
	{
	 	final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
	 	HTMLEditDomain ed = ActionUtil.getActiveHTMLEditDomain();
		// If either check fails, run returns without showing the wizard.
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
		{
			return;
		}
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
			return;
		final InsertLogonControlWizard wizard = new InsertLogonControlWizard();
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
				
				// Only a missing field leads to creating a bean. A field that already exists under
				// this name is used as it is.
				if( contents == null )
				{
					ArrayList doclets = new ArrayList(1);
					doclets.add(new JavaDocElement("managed-bean", "true"));
					String tagName = new IdentityManagedBean().getClassName();
					// Keeps only the part after the last dot, so "x.y.Identity" gives "Identity".
					// A name without a dot, or ending in a dot, is left whole.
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
					// The first character is already a legal start, so only positions from 1 on
					// are checked. Other characters become underscores, for example "my user"
					// becomes "my_user".
					for (int i=1;i<chars.length;i++)
					{
						if(!Character.isJavaIdentifierPart(chars[i]))
							chars[i]='_';
					}
					m_beanName=new String(chars);
					contents = null;
					//create unique identifier for bean
					int i=2;
					// The loop probes the model until no field has the name. Each clash appends
					// the next counter to the current name, so "user" becomes "user2" and then
					// "user23".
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
					// The getter fills the field lazily from the binding "#{beanName}" cast to the
					// simple class name, then returns it.
					property.append("if (").append(m_beanName).append(" == null) {\n").append(m_beanName)
						.append(" = (").append(tagName)
						.append(") getFacesContext().getApplication()\n").append(".createValueBinding(\"#{")
					  .append(beanName).append("}\").getValue(getFacesContext());\n}")
					  .append("return ").append(m_beanName).append(";");			
					AddJavaBeanUITask addbean = new AddJavaBeanUITask(				
							m_beanName,  //the bean name
							new IdentityManagedBean().getClassName(),
							true,
							false,
							m_beanName,
							m_beanName,
							property.toString(),
							doclets,
							new String[]{
								new IdentityManagedBean().getClassName()
							},
							null,null,null,null,
							null,null,false);

					// Blocking call. The page model is flagged dirty only after the bean has been
					// added.
					jm.runBlockingUIJavaTaskWithBusyIndicatorContext( addbean );
					ed.getActiveModel().setDirtyState(true);
				}
			} catch (JavaModelException e) {
				// Errors are reported through the tracer and the flow continues, so the attribute
				// is still written.
				Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(), WebSphereCEControlIDEAdaptor.getDialogParent(), getClass().getName(), e);
			}
			String field = new StringBuffer("#{").append(m_beanName).append("}").toString();
			// Sets the identity attribute on the dropped tag
			setTagAttribute("identity", field);
			super.run();
		}
	}
}
