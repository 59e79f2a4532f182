/*
 * Drops a logon tag into the page and ties it to an identity managed bean. The wizard supplies a
 * bean id. If the code-behind Java model has no field of that name, the id is rewritten into a
 * valid Java identifier not used by any existing field. An IdentityBean managed bean with a lazy
 * lookup getter is then generated under that name. In every completed run, the tag's identity
 * attribute is set to the EL expression for the name before the base drop action inserts the tag.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.JsfDropAction;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;
import com.ibm.etools.webtools.javamodel.api.JavaDocElement;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.ReadFieldCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Handles inserting a Crystal Reports Logon control into the Web Page Designer
 *
 * <p>
 * This class uses Eclipse services to establish an identity bean.
 *
 */
public class PaletteDropLogonControlAction extends JsfDropAction
{
    /**
     * Starts as the wizard's bean id. The renaming steps below may change it, and its last value
     * is what the identity attribute refers to.
     */
    private String  m_beanName;




    /*
     * (non-Javadoc)
     * @see jsf.palette.actions.JsfDropAction#run()
     */
    @Override
    public void run()
    {
        final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

        final HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();

        // Both checks must pass before the wizard opens. The EGL check is skipped when the library
        // prompt returns false.
        if (TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor)
                && !adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
        {
            final InsertLogonControlWizard wizard = new InsertLogonControlWizard();

            final WizardDialog dialog = new WizardDialog(UIUtilities.getShell(), wizard);
            dialog.setBlockOnOpen(true);

            // A cancelled wizard leaves the page unchanged.
            if (dialog.open() == Window.OK)
            {
                m_beanName = wizard.getBeanId();

                // Use the IDE JavaModel interface to access/manipulate
                // ManagedBeans
                final JavaModel javaModel = adaptor.getCBJavaModel();

                final ReadFieldCommand readFieldCmd = new ReadFieldCommand();
                readFieldCmd.setIdentifier(m_beanName);

                try
                {
                    // Is this identity bean already defined?
                    readFieldCmd.execute(javaModel, null);
                    // When the field already exists, no bean is generated and the id from the
                    // wizard is used exactly as entered.
                    if (readFieldCmd.getContents() == null)
                    {
                        // No, so create it and add it to
                        // faces-config.xml
                        final List<JavaDocElement> tags = new ArrayList<JavaDocElement>(1);
                        tags.add(new JavaDocElement("managed-bean", "true")); //$NON-NLS-1$ //$NON-NLS-2$

                        final IdentityBean bean = new IdentityBean();

                        // Only the simple class name is used in the generated cast.
                        String typeName = bean.getClassName();

                        // For example, a.b.Foo gives Foo. A name without a dot, or one ending in a
                        // dot, is kept whole.
                        if (typeName.indexOf(".") > -1 && !typeName.endsWith(".")) { //$NON-NLS-1$ //$NON-NLS-2$
                            typeName = typeName.substring(typeName.lastIndexOf(".") + 1); //$NON-NLS-1$
                        }

                        final String beanKey = m_beanName;

                        // charAt(0) requires a non-empty id. An id such as "2 user" cannot start
                        // an identifier, so it becomes "Foo2 user".
                        if (!Character.isJavaIdentifierStart(beanKey.charAt(0))) {
                            m_beanName = typeName + beanKey;
                        }

                        final char[] finalKey = m_beanName.toCharArray();
                        // Starts at index 1 because index 0 is already a valid start character.
                        // Other invalid characters are replaced, so "Foo2 user" becomes
                        // "Foo2_user".
                        for (int i = 1; i < finalKey.length; ++i) {
                            if (!Character.isJavaIdentifierPart(finalKey[i])) {
                                finalKey[i] = '_';
                            }
                        }
                        m_beanName = new String(finalKey);
                        ReadFieldCommand testCmd = null;
                        String content = null;
                        int consecutiveNum = 2;
                        // Repeats until no field matches. The counter is appended to the current
                        // name rather than the base, so if "y" and "y2" are both taken, the loop
                        // settles on "y23".
                        do {
                            testCmd = new ReadFieldCommand();
                            testCmd.setIdentifier(m_beanName);
                            testCmd.execute(javaModel, null);
                            content = testCmd.getContents();
                            if (content != null) {
                                m_beanName = m_beanName + consecutiveNum;
                                consecutiveNum++;
                            }
                        }
                        while (content != null);
                        // With name n and type Foo, this yields: if (n == null) { n = (Foo)
                        // getFacesContext().getApplication().createValueBinding("#{n}").getValue(getFacesContext());
                        // } return n;
                        final StringBuilder managedBeanInitStatement = new StringBuilder();

                        // The generated getter looks the bean up by the same sanitized, unique
                        // name that the field uses.
                        managedBeanInitStatement.append("if (") //$NON-NLS-1$
                                .append(m_beanName)
                                .append(" == null) {\n") //$NON-NLS-1$
                                .append(m_beanName)
                                .append(" = (") //$NON-NLS-1$
                                .append(typeName)
                                .append(") getFacesContext().getApplication()\n") //$NON-NLS-1$
                                .append(".createValueBinding(\"#{") //$NON-NLS-1$
                                .append(m_beanName)
                                .append("}\").getValue(getFacesContext());\n") //$NON-NLS-1$
                                .append("}") //$NON-NLS-1$
                                .append("return ") //$NON-NLS-1$
                                .append(m_beanName)
                                .append(";"); //$NON-NLS-1$

                        // The same final identifier fills all three name positions, so the field,
                        // the getter and the EL lookup in the body agree.
                        final AddJavaBeanUITask task = new AddJavaBeanUITask(m_beanName,
                                bean.getClassName(),
                                true,
                                false,
                                m_beanName,
                                m_beanName,
                                managedBeanInitStatement.toString(),
                                tags,
                                new String[]
                                    {
                                        bean.getClassName()
                                    },
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                false);

                        javaModel.runBlockingUIJavaTaskWithBusyIndicatorContext(task);

                        // Flags the page model as modified after the code-behind change.
                        editDomain.getActiveModel().setDirtyState(true);

                    }
                }
                catch (final JavaModelException e)
                {
                    // Only logged. The tag is still inserted below, bound to the name as it stood
                    // when the exception occurred.
                    LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.ce", e); //$NON-NLS-1$
                }

                // Must precede super.run(), which performs the drop, so that the inserted tag has
                // the identity binding.
                setTagAttribute("identity", "#{" + m_beanName + "}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                super.run();
            }
        }
    }
}
