// Stand-in for the RAD page designer (a host program, not rebuilt): adds a JavaBean to a page's code-behind class: imports its
// types, a protected field of the bean's type, a public getter (executeCreateGetterCommand, with the given body and
// Javadoc tags) and, for a managed bean, registers it under the field's name (class the bean's, scope "request") in
// the project's WEB-INF/faces-config.xml when no bean of that name is there. Editing an existing bean and the page data
// arguments are not used by the stand-in.
package com.ibm.etools.webtools.codebehind.jsf.support.dialogs;

import com.ibm.etools.webtools.codebehind.java.PageCodeDocletSupport;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.CreateMethodCommand;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;
import com.ibm.etools.webtools.pagedataview.javabean.IJavaBeanMethodPDN;
import com.ibm.etools.webtools.pagedataview.javabean.JavaBeanPageDataNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigFactory;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigPackage;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanClassType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanScopeType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;

public class AddJavaBeanUITask {
    private static final String SCOPE = "request";

    /** The bean's field name (the getter is "get" + its capitalized form). */
    protected String beanName;
    /** The getter's body. */
    protected String fGetterMethodContents;
    /** The getter's Javadoc tags (JavaDocElement). */
    protected List docletList;
    private final String fullyQualifiedType;
    private final boolean isManagedBean;
    private final String[] propertyImports;

    /**
     * A task adding the bean named beanName of the type; getterMethodContents is its getter's body, docletList the
     * getter's Javadoc tags and propertyImports the types to import. isEdit, oldBeanName, oldBeanClass, the method and
     * page data nodes, the code generation model, the exception names and updateDummyModel are not used.
     */
    public AddJavaBeanUITask(String beanName, String fullyQualifiedType, boolean isManagedBean, boolean isEdit,
            String oldBeanName, String oldBeanClass, String getterMethodContents, List docletList,
            String[] propertyImports, Object methodToInvoke, JavaBeanPageDataNode methodToInvokePDN,
            IJavaBeanMethodPDN methodPDN, ICodeGenModel codeGenModel, String exception, String exceptionImport,
            boolean updateDummyModel) {
        this.beanName = beanName;
        this.fullyQualifiedType = fullyQualifiedType;
        this.isManagedBean = isManagedBean;
        this.fGetterMethodContents = getterMethodContents;
        this.docletList = docletList == null ? new ArrayList<>() : docletList;
        this.propertyImports = propertyImports == null ? new String[0] : propertyImports.clone();
    }

    /** Adds the bean to the model's class (making the class when the page has none yet). */
    public void run(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        IType type = JavaSource.getOrCreateType(model, monitor);
        ICompilationUnit cu = type.getCompilationUnit();
        boolean imported = false;
        for (String name : propertyImports) {
            JavaSource.addImport(cu, name, monitor);
            imported |= name.equals(fullyQualifiedType);
        }
        IField field = type.getField(beanName);
        if (!field.exists()) {
            String fieldType = imported ? Signature.getSimpleName(fullyQualifiedType) : fullyQualifiedType;
            IMethod[] methods = type.getMethods();
            type.createField("protected " + fieldType + " " + beanName + ";", methods.length > 0 ? methods[0] : null,
                    false, monitor);
        }
        if (JavaSource.findMethod(type, "get" + JavaCodeUtil.capitalizeFirst(beanName), new String[0]) == null) {
            executeCreateGetterCommand(model, monitor, fullyQualifiedType);
        }
        if (isManagedBean) {
            registerManagedBean(model.getJavaFile().getProject());
        }
    }

    /** Adds the bean's getter, returning returnType, and gives the name it was added under. */
    protected String executeCreateGetterCommand(JavaModel model, IProgressMonitor monitor, String returnType)
            throws JavaModelException {
        CreateMethodCommand command = new CreateMethodCommand();
        if (docletList.size() > 0) {
            command.setJavadoc(new JavaDocInfo(docletList, ""));
        }
        PageCodeDocletSupport.addDataDoclet(command);
        command.setIdentifier("get" + JavaCodeUtil.capitalizeFirst(beanName));
        command.setModifier("public");
        command.setParameters(new String[0]);
        command.setParameterNames(new String[0]);
        command.setReturnType(returnType);
        command.setAddImports(false);
        command.setContents(fGetterMethodContents);
        command.execute(model, monitor);
        return command.getActualIdentifer();
    }

    private void registerManagedBean(IProject project) {
        FacesConfigArtifactEdit edit = FacesConfigArtifactEdit.getFacesConfigArtifactEditForWrite(project, null);
        if (edit == null) {
            return;
        }
        try {
            FacesConfigType config = edit.getFacesConfig();
            if (config == null) {
                return;
            }
            for (Object o : config.getManagedBean()) {
                ManagedBeanNameType name = ((ManagedBeanType) o).getManagedBeanName();
                if (name != null && beanName.equals(name.getTextContent())) {
                    return;
                }
            }
            FacesConfigFactory factory = FacesConfigPackage.eINSTANCE.getFacesConfigFactory();
            ManagedBeanType bean = factory.createManagedBeanType();
            ManagedBeanNameType name = factory.createManagedBeanNameType();
            name.setTextContent(beanName);
            bean.setManagedBeanName(name);
            ManagedBeanClassType cls = factory.createManagedBeanClassType();
            cls.setTextContent(fullyQualifiedType);
            bean.setManagedBeanClass(cls);
            ManagedBeanScopeType scope = factory.createManagedBeanScopeType();
            scope.setTextContent(SCOPE);
            bean.setManagedBeanScope(scope);
            config.getManagedBean().add(bean);
            edit.saveIfNecessary(null);
        } finally {
            edit.dispose();
        }
    }
}
