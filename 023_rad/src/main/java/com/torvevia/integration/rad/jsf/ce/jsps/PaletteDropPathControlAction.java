/*
 * Handles a palette drop of the path tag. It runs the library and isEGLUsed checks, then opens a
 * blocking wizard that supplies a bean id and a managed-bean type. On OK it looks for a field of
 * that id in the code-behind Java model. If the field is absent, it derives a legal, unused
 * identifier and adds a bean of the wizard's chosen class, whose getter resolves it through a JSF
 * value binding. It then sets the tag's itemSource attribute to an EL expression on m_beanName and
 * runs the inherited drop.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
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
public class PaletteDropPathControlAction extends JsfDropAction
{
	private PathControl m_control;
	/**
	 * Identifier used for the path bean on the last confirmed run.
	 */
	private String m_beanName;
	/**
	 * Constructor for PaletteDropPathControlAction.
	 */
	public PaletteDropPathControlAction()
	{
		super();
		m_control = new PathControl();
	}
	
	public void run()
	{
	 	HTMLEditDomain ed = ActionUtil.getActiveHTMLEditDomain();
	 	final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
		// These checks come before the wizard, so a failure opens no dialog.
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
		{
			return;
		}
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
			return;
		final InsertPathControlWizard wizard = new InsertPathControlWizard();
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
				
				// A null result means no field of that name exists. Only in that case is a new
				// bean added, otherwise the existing one is referenced.
				if( contents == null )
				{
					ArrayList doclets = new ArrayList(1);
					doclets.add(new JavaDocElement("managed-bean", "true"));
					// Unlike the other drops, the bean class comes from the type picked in the
					// wizard, so the cast, class and import all follow that choice.
					String tagName = wizard.getManagedBeanType().getClassName();
					// Turns a qualified name into the simple name used in the cast, for example
					// "p.q.Path" into "Path".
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
					// Illegal characters after the first become underscores, for example
					// "path.bean" becomes "path_bean".
					for (int i=1;i<chars.length;i++)
					{
						if(!Character.isJavaIdentifierPart(chars[i]))
							chars[i]='_';
					}
					m_beanName=new String(chars);
					contents = null;
					//create unique identifier for bean
					int i=2;
					// The name keeps growing until free: "path", then "path2", then "path23",
					// since each suffix is added to the previous name.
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
					// The generated getter casts the value of the binding "#{beanName}", which
					// uses the unchanged wizard id, stores it once in the field and returns it.
					property.append("if (").append(m_beanName).append(" == null) {\n").append(m_beanName)
						.append(" = (").append(tagName)
						.append(") getFacesContext().getApplication()\n").append(".createValueBinding(\"#{")
					  .append(beanName).append("}\").getValue(getFacesContext());\n}")
					  .append("return ").append(m_beanName).append(";");			
					AddJavaBeanUITask addbean = new AddJavaBeanUITask(				
							m_beanName,  //the bean name
							wizard.getManagedBeanType().getClassName(),
							true,
							false,
							m_beanName,
							m_beanName,
							property.toString(),
							doclets,
							new String[]{
								wizard.getManagedBeanType().getClassName()
							},
							null,null,null,null,
							null,null,false);

					// The task runs blocking before the page is marked dirty.
					jm.runBlockingUIJavaTaskWithBusyIndicatorContext( addbean );
					ed.getActiveModel().setDirtyState(true);
				}
			} catch (JavaModelException e) {
				// After an error is shown, execution still reaches the attribute update below.
				Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(), WebSphereCEControlIDEAdaptor.getDialogParent(), getClass().getName(), e);
			}
			// An id "path2" yields "#{path2}".
			String field = new StringBuffer("#{").append(m_beanName).append("}").toString();
			// Sets the item source attribute on the dropped tag
			setTagAttribute("itemSource", field);
			super.run();
		}
	}
}
