// Stand-in for the RAD page designer (a host program, not rebuilt): the code-behind language adapter of a page's document:
// "java" when the page's project is a Java project (its page code is a Java class), else "none".
package com.ibm.etools.webtools.codebehind.internal;

import com.ibm.etools.webtools.codebehind.api.CBLanguageInfo;
import com.ibm.etools.webtools.codebehind.api.CodeBehindUtil;
import com.ibm.etools.webtools.codebehind.api.ICBLanguage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

public final class CBLanguageAdapter implements ICBLanguage {
    private final IDOMDocument document;

    private CBLanguageAdapter(IDOMDocument document) {
        this.document = document;
    }

    /** A new adapter for the document (to be added to it; a page's document adds one when first asked). */
    public static ICBLanguage create(IDOMDocument document) {
        return new CBLanguageAdapter(document);
    }

    @Override
    public boolean isAdapterForType(Object type) {
        return type == ICBLanguage.class;
    }

    @Override
    public CBLanguageInfo getCBInfo() {
        IFile page = CodeBehindUtil.getFileForPage(document);
        boolean java = false;
        try {
            java = page != null && page.getProject().isOpen() && page.getProject().hasNature(JavaCore.NATURE_ID);
        } catch (CoreException e) {
            // an unreadable project description: no page code
        }
        return new CBLanguageInfo(java ? "java" : "none");
    }
}
