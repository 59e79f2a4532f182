// Stand-in for the RAD page designer (a host program, not rebuilt): writes the Java handler of a page's tag events: adds the
// handler method to the page's code-behind class and binds it in the tag's event attribute
// ("#{<page code bean>.<method>}").
package com.ibm.etools.webtools.codebehind.java.qev;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webtools.codebehind.api.CodeBehindUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.CBJavaBeanUtil;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.CreateMethodCommand;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Element;

public class JavaEventUpdater {
    private final HTMLEditDomain domain;

    /** An updater for the events of the domain's page. */
    public JavaEventUpdater(HTMLEditDomain domain) {
        this.domain = domain;
    }

    /**
     * Adds the event's handler method to the page code (its hinted name, with a number appended when taken; its
     * parameter types imported) and binds it in the event's attribute of the tag, as one change of the page. Returns
     * the method's name; null when the page has no file or the event no tag.
     */
    public String addHandler(JavaBaseEvent event) throws JavaModelException {
        IDOMDocument doc = domain.getActiveModel().getDocument();
        JavaModel model = CBJavaBeanUtil.getCBModel(doc);
        if (model == null || !(event.getNode() instanceof Element)) {
            return null;
        }
        CreateMethodCommand command = new CreateMethodCommand();
        command.setIdentifier(event.getMethodHint(null));
        command.setModifier("public");
        command.setParameters(event.getParameterTypes());
        command.setParameterNames(event.getParameterNames());
        command.setReturnType(event.getReturnType());
        command.setAddImports(true);
        command.setContents(event.getInitialContents());
        command.execute(model, null);
        String method = command.getActualIdentifer();
        String bean = CodeBehindUtil.getManagedBeanName(CodeBehindUtil.getFileForPage(doc));
        domain.getActiveModel().aboutToChangeModel();
        try {
            ((Element) event.getNode()).setAttribute(event.getDOMAttribute(), "#{" + bean + "." + method + "}");
        } finally {
            domain.getActiveModel().changedModel();
        }
        event.setScripted(true);
        return method;
    }
}
