package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.MultiValueAttributeInformation;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.api.ICBLanguage;
import com.ibm.etools.webtools.codebehind.java.PageCodeDocletSupport;
import com.ibm.etools.webtools.codebehind.jsf.support.CBJavaBeanUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaDocElement;
import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.CreateMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.ReadFieldCommand;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;
import com.ibm.etools.webtools.pagedataview.javabean.IJavaBeanMethodPDN;
import com.ibm.etools.webtools.pagedataview.javabean.JavaBeanPageDataNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.java.Method;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigFactory;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigPackage;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ListEntriesType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanClassType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanScopeType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType;
import org.eclipse.jst.jsf.facesconfig.emf.PropertyNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ValueType;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Adaptor layer between the eclipse adaptor objects and the internal Crystal WebSphere
 * objects.
 * 
 */
public class WebSphereCEControlIDEAdaptor {

    private IProject m_project = null;

    private HTMLEditDomain m_HTMLEditDomain = null;

    private IProgressMonitor m_progressMonitor;

    /**
     * Returns the source folder for the active editor.
     * @return An IFolder, Null if no source folder is found or the classpath cannot be
     * resolved.
     * @throws IllegalStateException if there is no active project.
     */
    public IFolder getSourceFolder() {
        IProject fProject = getProject();
        if (fProject == null) {
            throw new IllegalStateException();
        }
        IJavaProject javaProject = JavaCore.create(fProject);
        IClasspathEntry[] entries;
        try {
            // With false, unresolvable classpath entries throw a JavaModelException, which ends in
            // a null return, rather than being skipped.
            entries = javaProject.getResolvedClasspath(false);
            for (int i = 0; i < entries.length; ++i) {
                // The first source entry wins, so a project with several source folders always
                // gets the first one on its classpath.
                if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                    return ResourcesPlugin.getWorkspace().getRoot().getFolder(
                            entries[i].getPath());
                }
            }
        } catch (JavaModelException e) {
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.rad.jsf.ce", e);
            return null;
        }
        return null;
    }

    /**
     * Gets a classname stripping the package structure off. for example : input:
     * com.torvevia.integration.eclipse.CrystalPlugin output: CrystalPlugin
     * @param classname Input class name
     * @return the name of the class without the package name.
     */
    private String getClassName(String classname) {
        String result = classname;
        // "a.b.Crystal" gives "Crystal". A name with no dot, or one ending in a dot, is returned
        // unchanged.
        if (result.indexOf(".") > -1 && !result.endsWith(".")) {
            result = result.substring(result.lastIndexOf(".") + 1);
        }
        return result;
    }

    /**
     * Generates the bean name in case it cannot generate it's own id.
     * @param id input default id
     * @param bean the input managed bean
     * @return a String with the generated bean name.
     */
    private String generateBeanName(String id, IManagedBean bean) {
        String result = id;
        if (id == null) {
            result = InsertBeanUtil.getUniqueIdForManagedBean(getProject(), bean
                    .getClassName(), bean.getPreferredName());
        }
        String className = getClassName(bean.getClassName());
        // A name that cannot start a Java identifier gets the simple class name in front. For
        // example, id "1report" with class "com.x.Report" becomes "Report1report". The id, when
        // given, must not be empty, or charAt(0) throws.
        if (!Character.isJavaIdentifierStart(result.charAt(0))) {
            result = className + result;
        }
        char[] chars = result.toCharArray();
        // Scanning starts at index 1 because the first character was already made valid above.
        // Every other non-identifier character becomes '_', so "my-bean" becomes "my_bean".
        for (int i = 1; i < chars.length; ++i) {
            if (!Character.isJavaIdentifierPart(chars[i])) {
                chars[i] = '_';
            }
        }
        return new String(chars);
    }

    /**
     * Inserts a managed bean in the current active editor.
     * @param bean the bean to insert.
     * @param id personalized bean id to use in the managed bean def and the getter
     * and setter methods.
     * @param properties bean properties to include.
     * @param scopePropertyValue the scope of the bean: Request, Page, Session,
     * Application
     * @param toDoComment todo comment
     * @return the framework unique name of the newly created managed bean.
     */
    public String insertManagedBean(IManagedBean bean, String id, List properties,
            String scopePropertyValue, String toDoComment) {
        // The name is generated before the config is opened, so a name failure leaves nothing open
        // to dispose.
        String beanName = generateBeanName(id, bean);
        FacesConfigArtifactEdit config = FacesConfigArtifactEdit
                .getFacesConfigArtifactEditForWrite(getProject(), null);

        try {
            if (config == null) {
                return null;
            }

            FacesConfigType facesType = config.getFacesConfig();
            if (facesType == null) {
                return null;
            }

            EList mbs = facesType.getManagedBean();

            FacesConfigFactory facesFactory = FacesConfigPackage.eINSTANCE
                    .getFacesConfigFactory();
            // Create the managed bean
            ManagedBeanType mbType = facesFactory.createManagedBeanType();
            ManagedBeanNameType mbName = facesFactory.createManagedBeanNameType();
            mbName.setTextContent(beanName);
            mbType.setManagedBeanName(mbName);

            // Create scope element on the managed bean
            ManagedBeanScopeType scopeType = facesFactory.createManagedBeanScopeType();
            scopeType.setTextContent(scopePropertyValue);
            // add the scope type to the managed bean
            mbType.setManagedBeanScope(scopeType);

            ManagedBeanClassType classType = facesFactory.createManagedBeanClassType();
            classType.setTextContent(bean.getClassName());
            mbType.setManagedBeanClass(classType);

            EList mps = mbType.getManagedProperty();
            for (int i = 0; i < properties.size(); ++i) {

                // Every element of properties must be an AttributeInformation, or the cast throws.
                AttributeInformation ai = (AttributeInformation) properties.get(i);
                String propertyNameString = ai.getName();
                String value = ai.getValue();

                ManagedPropertyType mp = facesFactory.createManagedPropertyType();

                // create and add the property name
                PropertyNameType propertyName = facesFactory.createPropertyNameType();
                propertyName.setTextContent(propertyNameString);
                mp.setPropertyName(propertyName);

                boolean isMultiValue = (ai instanceof MultiValueAttributeInformation);
                if (isMultiValue) {
                    ListEntriesType listEntries = facesFactory.createListEntriesType();
                    Iterator iter = ((MultiValueAttributeInformation) ai).getValues()
                            .iterator();
                    while (iter.hasNext()) {
                        ValueType listValue = facesFactory.createValueType();
                        // Each value is written with String.valueOf, so a null entry becomes the
                        // text "null".
                        listValue.setTextContent(String.valueOf(iter.next()));
                        listEntries.getValue().add(listValue);
                    }
                    mp.setListEntries(listEntries);
                } else {
                    ValueType valueType = facesFactory.createValueType();
                    valueType.setTextContent(value);
                    // add the value type to the property
                    mp.setValue(valueType);
                }
                mps.add(mp);
            }

            // add the MB to the configuration
            mbs.add(mbType);
            // save the faces_config file immediately
            config.saveIfNecessary(m_progressMonitor);

            // update page code

            addManagedBeanToPageCode(bean.getClassName(), beanName, toDoComment);

            return beanName;
        } catch (CoreException e) {
            // Write error
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.rad.jsf.ce", e);
            return null;
        } finally {
            // The config is disposed on every path, including the early null returns and the
            // catch.
            if (config != null) {
                config.dispose();
            }
        }
    }

    /**
     * Adds the managed bean to the page code of the activated editor.
     * @param className the class name of the managed bean
     * @param beanName the name of the bean.
     * @param toDoComment todo comment added to the generated getter
     * @throws JavaModelException
     */
    private void addManagedBeanToPageCode(final String className, final String beanName,
            String toDoComment) throws JavaModelException {
        JavaModel codeModel = getCBJavaModel();
        // This is also the ActionUtil domain, not the field of this class, and it is the one
        // marked dirty below.
        HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();

        List docletList = new ArrayList(1);
        docletList.add(new JavaDocElement("managed-bean", "true"));

        final String interfaces[] = new String[1];
        interfaces[0] = className;

        // -----------------------------------------------------------------
        // Make sure the field is created with a unique name
        ReadFieldCommand readFieldCommand;
        String actualFieldName;
        String tempName = beanName;
        Object existingGetterReference = null;

        int nbname = 2;
        String updatedName = "";
        do {
            readFieldCommand = new ReadFieldCommand();
            readFieldCommand.setIdentifier(tempName);
            readFieldCommand.execute(codeModel, null);
            actualFieldName = readFieldCommand.getContents();
            if (actualFieldName != null) {
                // A taken name gets the counter appended to the name already extended, not to the
                // original, so "report" becomes "report2", then "report23", then "report234". The
                // loop ends only when no field with the candidate name exists.
                tempName = tempName + nbname;
                nbname++;
            }
        } while (actualFieldName != null);
        updatedName = tempName;
        // -----------------------------------------------------------------

        String beanClassName = getClassName(className);

        // The generated getter resolves the bean lazily through the value binding "#{beanName}"
        // (its faces-config name, whatever the field is called) on first call and keeps it in the
        // field. It casts to the simple class name, so the page code must be able to see that name.
        final String getterContents = "if (" + updatedName + " == null) {\n" + updatedName
                + " = (" + beanClassName + ")"
                + " getFacesContext().getApplication()\n"
                + ".createValueBinding(\"#{" + beanName + "}\").getValue(getFacesContext());\n"
                + "}" + "return " + updatedName + ";";

        codeModel
                .runBlockingUIJavaTaskWithBusyIndicatorContext(new AddJavaBeanWithToDoCommentUITask(
                        updatedName, className, true, false, updatedName, updatedName,
                        getterContents, docletList, interfaces, null, null, null, null,
                        null, null, false, toDoComment));

        // Marks the page model as modified after the page code changes.
        editDomain.getActiveModel().setDirtyState(true);
    }

    /**
     * Gets the workbench window on which operations are performed.
     * @see IWorkbenchWindow.
     * @return the WorkbenchWindow on success, or null if no window is available.
     */
    private static IWorkbenchWindow getWorkbenchWindow() {

        // getActiveWorkbenchWindow gives null when there is no active window, such as when called
        // off the UI thread. Callers must handle null.
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) {
            return workbench.getActiveWorkbenchWindow();
        }
        return null;
    }

    /**
     * The current HTMLEditDomain, either set before or taken from the active editor.
     * @return the HTMLEditDomain of the current active editor. Null if it was not set
     * and cannot be obtained from the active editor.
     */
    public HTMLEditDomain getActiveHTMLEditDomain() {
        // Only a non-null domain is kept, so a call that finds no editor tries again next time.
        // Once set, the domain is not refreshed when the active editor changes.
        if (m_HTMLEditDomain == null && getWorkbenchWindow() != null)
        {
            IWorkbenchPage page = getWorkbenchWindow().getActivePage();
            if (page != null) {
                IEditorPart part = page.getActiveEditor();
                if (part != null) {
                    m_HTMLEditDomain = (HTMLEditDomain) part
                            .getAdapter(HTMLEditDomain.class);
                }
            }
        }
        return m_HTMLEditDomain;
    }

    /**
     * Gets the active file of the active editor. Supports only file editor inputs.
     * @return the active file, or null if there is none.
     */
    private IFile getActiveFile() {
        IFile iFile = null;
        if (getWorkbenchWindow() != null) {
            IWorkbenchPage page = getWorkbenchWindow().getActivePage();
            if (page != null) {
                IEditorPart part = page.getActiveEditor();
                if (part != null) {
                    IEditorInput editorInput = part.getEditorInput();
                    // Only file-backed editor inputs yield a file. Other inputs give null, and so
                    // does getProject.
                    if (editorInput instanceof IFileEditorInput) {
                        iFile = ((IFileEditorInput) editorInput).getFile();
                    }
                }
            }
        }
        return iFile;
    }

    /**
     * Gets the project of the file in the active editor and keeps it once found.
     * @return the active project
     */
    public IProject getProject() {
        // The first project found is kept for the life of this object, even if another editor
        // becomes active later.
        if (m_project != null) {
            return m_project;
        }

        // Choose the active editor and get the resource
        // we need the activation of an eclipse editor in order to get the project
        if (getActiveFile() != null) {
            m_project = getActiveFile().getProject();
        }
        return m_project;
    }

    public void setHTMLEditDomain(HTMLEditDomain editDomain) {
        m_HTMLEditDomain = editDomain;
    }

    /**
     * @param monitor the monitor to set
     */
    public void setProgressMonitor(IProgressMonitor monitor) {
        m_progressMonitor = monitor;
    }

    /**
     * @return CBJavaModel java model
     */
    public JavaModel getCBJavaModel() {
        // This uses the edit domain from ActionUtil, not the one set through setHTMLEditDomain.
        return CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                .getActiveModel().getDocument());
    }

    /**
     * Checks whether the page code uses a language other than Java, and shows an
     * error dialog if it does.
     * @param editDomain the edit domain of the page
     * @return true if the page code language is neither java nor none
     */
    public boolean isEGLUsed(HTMLEditDomain editDomain) {
        ICBLanguage cbLanguage = (ICBLanguage) editDomain.getActiveModel().getDocument()
                .getAdapterFor(ICBLanguage.class);
        String language = cbLanguage.getCBInfo().language;

        boolean result = false;
        // A null language, "java" or "none" counts as Java. Any other value shows the error dialog
        // and returns true.
        result = language != null && (!language.equals("java") && !language.equals("none"));

        if (result) {
            MessageDialog.openError(UIUtilities.getShell(),
                    NLSResourceManager.invalid_page_code_language_title, NLS.bind(
                            NLSResourceManager.invalid_page_code_language_message,
                            language));
        }

        return result;
    }

    class AddJavaBeanWithToDoCommentUITask extends AddJavaBeanUITask {

        private String m_ToDoComment = "";

        /**
         * Creates the task.
         * @param fieldName field name
         * @param fieldTypeName type of the field
         * @param generateGetter generate getter
         * @param generateSetter generate setter
         * @param methodName method name
         * @param getterName getter name
         * @param methodContents method contents
         * @param docletList doclet list
         * @param interfaces interfaces
         * @param method method
         * @param node page data node
         * @param propertyNode method property node
         * @param codeGenModel code generator model
         * @param customCFieldType C field type
         * @param customCFieldDescription C field description
         * @param readOnly read only field
         * @param toDoComment todo comment of this managed bean
         */
        public AddJavaBeanWithToDoCommentUITask(String fieldName, String fieldTypeName,
                boolean generateGetter, boolean generateSetter, String methodName,
                String getterName, String methodContents, List docletList,
                String[] interfaces, Method method, JavaBeanPageDataNode node,
                IJavaBeanMethodPDN propertyNode, ICodeGenModel codeGenModel,
                String customCFieldType, String customCFieldDescription,
                boolean readOnly, String toDoComment) {
            super(fieldName, fieldTypeName, generateGetter, generateSetter, methodName,
                    getterName, methodContents, docletList, interfaces, method, node,
                    propertyNode, codeGenModel, customCFieldType, customCFieldDescription,
                    readOnly);
            m_ToDoComment = toDoComment;
        }

        protected String executeCreateGetterCommand(JavaModel codeModel,
                IProgressMonitor monitor, String fullyQualifiedGetterRType)
                throws JavaModelException {
            CreateMethodCommand command = new CreateMethodWithToDoCommmentCommand(
                    m_ToDoComment);
            if (docletList.size() > 0) {
                command.setJavadoc(new JavaDocInfo(docletList, ""));
            }
            PageCodeDocletSupport.addDataDoclet(command);
            // The getter name is "get" plus the capitalized bean name, so "report2" gives
            // "getReport2". Imports are not added by this command.
            command.setIdentifier("get" + JavaCodeUtil.capitalizeFirst(beanName));
            command.setModifier("public");
            command.setParameters(new String[0]);
            command.setParameterNames(new String[0]);
            command.setReturnType(fullyQualifiedGetterRType);
            command.setAddImports(false);
            command.setContents(fGetterMethodContents);
            command.execute(codeModel, monitor);

            // The identifier actually used is returned, which is not necessarily the one
            // requested.
            return command.getActualIdentifer();
        }

        class CreateMethodWithToDoCommmentCommand extends CreateMethodCommand {

            private String m_toDoComment = "";

            public CreateMethodWithToDoCommmentCommand(String toDoComment) {
                m_toDoComment = toDoComment;
            }

            @Override
            protected String buildMethod(JavaModel codeModel, boolean forceCreate) {
                String method = super.buildMethod(codeModel, forceCreate);
                // A null comment leaves the generated method unchanged. The outer class passes the
                // comment through as given, so null is the only way to get no task line.
                if (m_toDoComment == null) {
                    return method;
                }

                IJavaProject project = null;
                String taskTags = null;
                if (WebSphereCEControlIDEAdaptor.this.getProject() != null
                        && (project = JavaCore.create(WebSphereCEControlIDEAdaptor.this
                                .getProject())) != null) {
                    // Passing true makes the project option fall back to the workspace value when
                    // the project sets none.
                    taskTags = project.getOption(
                            "org.eclipse.jdt.core.compiler.taskTags", true);
                } else {
                    taskTags = JavaCore
                            .getOption("org.eclipse.jdt.core.compiler.taskTags");
                }
                String taskTag = "TODO";

                // use the first configured task tag
                if (taskTags != null && taskTags.length() > 0) {
                    int index = -1;
                    if ((index = taskTags.indexOf(',')) > -1) {
                        taskTag = taskTags.substring(0, index);
                    } else {
                        taskTag = taskTags;
                    }
                }
                BufferedReader reader = new BufferedReader(new StringReader(method));
                boolean done = false;
                String temp = null;
                String result = "";
                try {
                    while ((temp = reader.readLine()) != null) {
                        if (temp.indexOf("@managed-bean") > -1 && !done) {
                            String space = temp
                                    .substring(0, temp.indexOf("@managed-bean"));
                            result += space + taskTag + " " + m_toDoComment + "\n" + temp
                                    + "\n";
                            done = true;
                        } else {
                            // Every line is rejoined with "\n", so "\r\n" endings become "\n" and
                            // the result always ends with a newline.
                            result += temp + "\n";
                        }
                    }
                    if (!done) {
                        // With no "@managed-bean" line, the task tag goes in a line comment ahead
                        // of the whole method.
                        result = "// " + taskTag + " " + m_toDoComment + "\n" + result;
                    }
                } catch (IOException e) {
                    // return what has been read so far
                } finally {
                    try {
                        // A failure while closing the reader is ignored so the built text is still
                        // returned.
                        reader.close();
                    } catch (Exception e) {
                    }
                }

                return result;
            }

        }
    }
}
