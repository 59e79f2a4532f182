// Stand-in for the RAD page designer (a host program, not rebuilt): the page-code Java model of a JSF page.
package com.ibm.etools.webtools.codebehind.jsf.support;

import com.ibm.etools.webtools.codebehind.api.CodeBehindUtil;
import com.ibm.etools.webtools.javamodel.api.JavaModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

public class CBJavaBeanUtil {
    /** The Java model of the page's code-behind class (see CodeBehindUtil); null when the page has no file. */
    public static JavaModel getCBModel(IDOMDocument doc) {
        IFile javaFile = CodeBehindUtil.getJavaFileForPage(CodeBehindUtil.getFileForPage(doc));
        return javaFile == null ? null : new JavaModel(javaFile);
    }
}
