package com.torvevia.integration.rad.jsf.shared;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.IJSFIDEAdaptor;
import com.torvevia.integration.jsf.InsertControlInfo;
import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.rad.shared.IDEAdaptorBase;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.IIDEAdaptor;
import com.torvevia.integration.report.viewer.JspTagType;
import com.torvevia.integration.report.viewer.MultiValueAttributeInformation;
import com.torvevia.integration.report.viewer.TagInformation;
import com.ibm.etools.jsf.facesconfig.FacesConfigEditModel;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigFactory;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigPackage;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigType;
import com.ibm.etools.jsf.facesconfig.model.ListEntriesType;
import com.ibm.etools.jsf.facesconfig.model.ManagedBeanType;
import com.ibm.etools.jsf.facesconfig.model.ManagedPropertyType;
import com.ibm.etools.jsf.facesconfig.model.ValueType;
import com.ibm.etools.jsf.nature.JSFNature;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.api.CBLanguageInfo;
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
import com.ibm.sse.model.xml.document.XMLDocument;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.java.Method;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Performs IDE related insertion methods
 */
public abstract class RADJSFIDEAdaptorBase extends IDEAdaptorBase  implements IIDEAdaptor , IJSFIDEAdaptor  {

    
    /**
     * Returns the Codebehind model for the active WAS WebEditor file
     * 
     * @return the codebehind java model of the active document
     */
    public JavaModel getCBJavaModel(){
        
        //get xml document for page we're inserting control into
        XMLDocument doc = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
        
        // Depends on an active HTML edit domain whose model has a document.
        return CBJavaBeanUtil.getCBModel(doc);
        
    }

    /** 
     * Not supported by this adaptor
     */
    public void insertControl(InsertControlInfo aUserChoiceIn) {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts a managedBean tag into the config file of the active file's project. 
     * 
     * This method operates on two models at once - the faces-config model and the javabean model.
     */
    public String insertManagedBean(IManagedBean bean, String specifiedBeanName, 
                                    ArrayList managedProperties, String scope, String toDoString) {
        
        JSFNature jsfNat = null;
        FacesConfigEditModel fcEditModel = null;
        try {
            
            // The nature is only checked for null after the name is built, so a project without it
            // still runs the id lookup and then returns null.
            jsfNat = (JSFNature)getProject().getNature("com.ibm.etools.jsf.JSFNature");
            
            //get the bean id to use
            String id = (specifiedBeanName == null) ? InsertBeanUtil.getUniqueIdForManagedBean(getProject(), bean.getClassName(), bean.getPreferredName(),this) :
                                                      specifiedBeanName;

            // The id is the caller's name when given, otherwise one not used by another bean of
            // the same class.
            String className = bean.getClassName();
            
            //fix className if it's in dot format
            if ((className.indexOf(".") > -1) && (!className.endsWith("."))){
            	// Keeps only the simple name for the cast in the generated getter: com.acme.Report
            	// becomes Report; a name ending in a dot is left whole.
            	className = className.substring(className.lastIndexOf(".") + 1);

            }
            
                        
            //insert the class name/bean id, if id is not valid java get the special char out of it
            String javaVarName = null;
            // An id that cannot start a Java identifier is prefixed with the simple class name: id
            // 1st with class Report gives Report1st.
            if (!Character.isJavaIdentifierStart(id.charAt(0))){//java var name starts with special char
            	javaVarName = className + id;
            }
            else{
                javaVarName = id;
            }
            
            //replace invalid chars
            char[] jvar = javaVarName.toCharArray();
            // Index 0 is skipped because it already holds a valid start character; other invalid
            // characters become underscores, so my-bean.x becomes my_bean_x.
            for (int i=1;i<jvar.length;i++){
            	if (!Character.isJavaIdentifierPart(jvar[i])){
            		jvar[i] = '_';
            	}
            }
            javaVarName = new String(jvar);
            
            //now that we have determined the variable name, start modifying the facesconfig model
            if (jsfNat == null) {
                return null;//TODO: NLS error
            }
            
            // The write model is held from here until the finally block releases it, on every
            // return path.
            fcEditModel = jsfNat.getFacesConfigEditModelForWrite(this);
            FacesConfigType fc = fcEditModel.getFacesConfig();

            if (fc == null) {
                return null;//TODO: NLS error
            }
            
            //get the manage bean list from the config model
            EList managedBeans = fc.getManagedBean();
            
            //setup facesconfig model infra
            FacesConfigPackage fcPackage = FacesConfigPackage.eINSTANCE;
            FacesConfigFactory fcFactory = fcPackage.getFacesConfigFactory();
            
            //set properties of the bean
            ManagedBeanType mbt = null;
            mbt = fcFactory.createManagedBeanType();
            // The bean is registered under the sanitized name, not the raw id, while the class
            // keeps the full dotted name.
            mbt.setManagedBeanName(javaVarName); // set it
            mbt.setManagedBeanScope(scope);
            mbt.setManagedBeanClass(bean.getClassName());
            
            //add any managed properties
            EList managedPropertyList = mbt.getManagedProperty();
            for (int i=0;i<managedProperties.size();i++){
                AttributeInformation attrInfo = (AttributeInformation)managedProperties.get(i);
                String propName = attrInfo.getName();
                String propValue = attrInfo.getValue();
                
                //create a propertyType object
                ManagedPropertyType mpt = fcFactory.createManagedPropertyType();
                mpt.setPropertyName(propName); 
                
                // A multi-value attribute becomes list entries in iteration order, each converted
                // with String.valueOf, so a null element is written as the text null; its single
                // value is not used.
                if (attrInfo instanceof MultiValueAttributeInformation){//list property
                    ListEntriesType list = fcFactory.createListEntriesType();
                    List v = ((MultiValueAttributeInformation)attrInfo).getValues();
                    
                    //insert each of the list items into the model
                    Iterator vItt = v.iterator();
                    ValueType vt = null;
                    while (vItt.hasNext()){
                        vt = fcFactory.createValueType();
                        vt.setValue(String.valueOf(vItt.next()));
                        list.getValue().add(vt);
                    }
                    
                    mpt.setListEntries(list);
                }
                else { //single value property
                    mpt.setValue(propValue); 
                }
                managedPropertyList.add(mpt); //add property to model
                
            }
            // The bean joins the config list only after all its properties are attached.
            managedBeans.add(mbt);//add bean to model list
            
            //save the faces config model
            fcEditModel.saveIfNecessary(this);

            //get the active codebehind model of the file, so that we can modify it
            JavaModel javaModel = getCBJavaModel();
            
            //setup editor model
        	HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
            
            //add a java bean
            String contents = null;
        	
        	// The field name starts from the faces-config name but may gain suffixes below, so the
        	// two can differ.
        	String methodName = javaVarName;
            
            List doclet = new ArrayList(1);
            JavaDocElement element = new JavaDocElement( "managed-bean", "true" );
			doclet.add( element );
        	
            //append a counter until no field of that name exists in the codebehind
        	int ctr = 2;
        	// Each retry appends to the last candidate rather than the base name: with fields bean
        	// and bean2 present, the sequence is bean, bean2, bean23.
        	do {

            	// A field with this name exists exactly when the read returns non-null contents.
            	ReadFieldCommand rfc = new  ReadFieldCommand();
            	rfc.setIdentifier(methodName);
            	rfc.execute(javaModel, null);
            	contents = rfc.getContents();
            	if (contents != null) {
        			methodName = methodName + String.valueOf(ctr);
        			ctr++;
            	}
            	
        	} while (contents != null);
        	
            // Create getter body
            String getterBody = "if ("+methodName+" == null) {\n"+methodName+" = ("+ className +
            ") getFacesContext().getApplication()\n" + 
            ".createValueBinding(\"#{"+javaVarName+"}\").getValue(getFacesContext());\n"+"}"+
            "return "+methodName+";";

            //Add to our model using CB update hook
            AddJavaBeanUITask task = (AddJavaBeanUITask)new AddJavaBeanWithToDoCommentUITask(methodName, bean.getClassName(), true, false, methodName,
            methodName, getterBody, doclet, new String[] {bean.getClassName()}, null, null, null, null, null, null, false, toDoString);
              // Generates the field and getter in the codebehind, blocking until the task
              // finishes.
              javaModel.runBlockingUIJavaTaskWithBusyIndicatorContext(task);
        	
              // Marks the page dirty so the editor treats it as changed.
              editDomain.getActiveModel().setDirtyState(true);
            
            // Returns the codebehind field name, which can carry suffixes the faces-config name
            // lacks.
            return methodName;
            
            
        }
        catch (CoreException e) {
			// A CoreException gives null, the same as a missing nature or config, so callers
			// cannot tell the causes apart.
			return null; //TODO throw better error
		}
        finally {
            if (jsfNat != null && fcEditModel != null) {
                jsfNat.releaseFacesConfigEditModel(fcEditModel, this);
            }
        }
        
    }
    
    public TagInformation getTagToInsert(){
        return m_tagToInsert;
    }
    public void insertTagInActiveFile(CrFilePositionEnum insertPos, TagInformation info){
        if (info.getType() == JspTagType.jspTagTypeUserDefTag){
            if (insertPos.equals(CrFilePositionEnum.cursorPosition) ){//inline insert
                // Only a user-defined tag at the cursor is recorded; any other call leaves the
                // previous tag in place.
                m_tagToInsert = info;
            }

        }
    }

    /**
     * Shows an error dialog and returns true if the page code language of the active
     * document is neither java nor none.
     */
    public boolean isEGLUsed(HTMLEditDomain domain) {
        
        XMLDocument doc = domain.getActiveModel().getDocument();
        
        //determine code behind annotation 
        ICBLanguage icbl = (ICBLanguage)doc.getAdapterFor(ICBLanguage.class);
        
        CBLanguageInfo info = icbl.getCBInfo();
        String lang = info.language;
        
        boolean isEGL = false;
        // A null language, java or none counts as allowed; any other value shows the error dialog
        // and returns true.
        if (lang != null && !lang.equals("java") && 
                            !lang.equals("none")){
            isEGL = true;
            //display error dialog
            MessageDialog.openError(this.getDialogParent(),  ResourceManager.getString("generic.error.title"),
                    ResourceManager.getString("invalid.page.code.language", new String[] {lang})
            );
        }
        
        return isEGL;
    }

    /**
     * Dialogs are parented on the active workbench window's shell.
     */
    public static Shell getDialogParent(){
        IWorkbenchWindow window = getWorkbenchWindow();
        return window != null ? window.getShell() : null;
    }
    
    private static IWorkbenchWindow getWorkbenchWindow() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null)
            return workbench.getActiveWorkbenchWindow();
        return null;
    }
    
        /**
     * Used to create an 'AddJavaBeanUITask' which has been extended to allow additional 
     * information to be placed in the method body.
     *
     */
    class AddJavaBeanWithToDoCommentUITask extends AddJavaBeanUITask {
        private String m_ToDoComment = "";
        
        public AddJavaBeanWithToDoCommentUITask(String beanName, String fullyQualifiedType, boolean isManagedBean,
									            boolean m_bIsEdit, String m_sOldBeanName, String m_sOldBeanClass,
									            String fGetterMethodContents, List docletList, String[] propertyImports,
									            Method methodToInvoke, JavaBeanPageDataNode methodToInvokePDN,
									            IJavaBeanMethodPDN dummyJBPDN, ICodeGenModel cgModel, String exception,
									            String exceptionImport, boolean updateDummyModel, String todo) {
            super(beanName, fullyQualifiedType, isManagedBean, m_bIsEdit, 
                  m_sOldBeanName, m_sOldBeanClass, fGetterMethodContents, docletList, 
                  propertyImports, methodToInvoke, methodToInvokePDN, dummyJBPDN, cgModel, exception, 
                  exceptionImport, updateDummyModel);
            m_ToDoComment = todo;
        }
        
        protected String executeCreateGetterCommand(JavaModel model, IProgressMonitor pm, String fullmethodContents) throws JavaModelException {
            // The subclassed command is what places the to-do text into the generated method.
            CreateMethodCommand createGetter = new  CreateMethodWithToDoCommmentCommand(m_ToDoComment);
            // insertManagedBean passes a single managed-bean doclet; the to-do placement looks for
            // that tag in the built method.
            if (docletList.size() > 0) {
                JavaDocInfo jsf = new JavaDocInfo(docletList, "");
                createGetter.setJavadoc(jsf);
            }            
            PageCodeDocletSupport.addDataDoclet(createGetter);
            // The getter name is get plus the capitalized bean name: report2 gives getReport2.
            createGetter.setIdentifier("get" + JavaCodeUtil.capitalizeFirst(beanName));
            createGetter.setModifier("public");
            createGetter.setParameters(new String[] {});
            createGetter.setParameterNames(new String[] {});
            // The third argument is used as the return type; the body comes from
            // fGetterMethodContents.
            createGetter.setReturnType(fullmethodContents);
            createGetter.setAddImports(false);
            createGetter.setContents(fGetterMethodContents);
            createGetter.execute(model, pm);
            return createGetter.getActualIdentifer();            
        }

        /**
         * Extends the functionality of the default command to allow for a To-Do comment in 
         * method body
         *
         */
        class CreateMethodWithToDoCommmentCommand extends CreateMethodCommand{
            private String m_toDoComment = "";
            
            public CreateMethodWithToDoCommmentCommand(String todo){
                m_toDoComment = todo;
            }
            
            protected String buildMethod(JavaModel model, boolean regenerateUserMarkers) {
                
                String fullMethod = super.buildMethod(model, regenerateUserMarkers);
                
                // Only null skips the comment; an empty string still produces a tag line with no
                // text.
                if (m_toDoComment == null){//no todo, or mark
                    
                    return fullMethod;
                }
                
                //get the user specified todo/task tag text
                String todoTag = null;
                String tags = null;
                IJavaProject javaProj = null;
                if (RADJSFIDEAdaptorBase.this.getProject() != null && (javaProj = JavaCore.create(RADJSFIDEAdaptorBase.this.getProject())) != null){
                    // With inheritance on, a project without its own setting gets the workspace
                    // value.
                    tags = javaProj.getOption("org.eclipse.jdt.core.compiler.taskTags",true);//project-specific
                }
                else {
                    tags = JavaCore.getOption("org.eclipse.jdt.core.compiler.taskTags"); //workspace-wide
                }
                
                //no valid tag is specified, or it's a default. Use default.
                if (tags == null || tags.length() == 0)
                    todoTag = "TODO";
                else {//user specified a valid task tag. Get the first one, in case there are multiple
                    int firstComma = -1;
                    if ((firstComma = tags.indexOf(',')) > -1){
                        todoTag = tags.substring(0, firstComma);
                    }
                    else{
                        todoTag = tags;
                    }
                }
                
                //insert the todo comment before the @managed-bean doclet line
                BufferedReader r = new BufferedReader(new StringReader(fullMethod));
                String line = null;
                String finalMethod = "";
                try{
                    boolean inserted = false;
                    while ((line = r.readLine()) != null){
                        int docletStart = -1;
                        //find managed-bean
                        if ((docletStart = line.indexOf("@managed-bean")) > -1 && !inserted)  {
                        	String start = line.substring(0,line.indexOf("@managed-bean"));
                            finalMethod += start + todoTag + " " + m_toDoComment + "\n";
                            finalMethod += line + "\n";
                            inserted = true;
                        }
                        else { //just add the line
                            // Each line is rejoined with \n, whatever separators the built method
                            // used.
                            finalMethod += line + "\n";
                        }
                    }
                    // Without the doclet, the tag goes above the whole method as a // line
                    // comment.
                    if (!inserted){//no @managed-bean doclet found, put the comment at the top
                        finalMethod = "// "+todoTag + " " + m_toDoComment + "\n" + finalMethod;
                    }
                } 
                catch (IOException e){}
                finally{
                	if (r != null)
                		try{
                			r.close();
                			
                		}
                		catch(Exception e)
                		{
                			// no op                			
                		}
                	
                }
                return finalMethod;
            }
            
        }
    }

}
