// Stand-in for the RAD page designer (a host program, not rebuilt): where a page's code-behind ("page code") lives. The rule:
// a page at <web content folder>/a/b/My-Page.jsp has the class pagecode.a.b.My_Page in the project's first source
// folder (<src>/pagecode/a/b/My_Page.java): each folder below the web content folder is a package segment and the
// page's name without extension the class name, characters not allowed in Java names made '_', a leading digit
// prefixed with '_', the class name's first letter upper-cased. The page code's managed bean is named "pc_" + class name.
package com.ibm.etools.webtools.codebehind.api;

import com.ibm.etools.webedit.common.editdomain.internal.PageDocument;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

public class CodeBehindUtil {
    private static final String PACKAGE = "pagecode";

    /** The page file the document was read from; null when it has none. */
    public static IFile getFileForPage(IDOMDocument doc) {
        if (doc instanceof PageDocument && ((PageDocument) doc).getModel() != null) {
            return ((PageDocument) doc).getModel().getFile();
        }
        return null;
    }

    /** The name of the managed bean of the page's code-behind class: "pc_" + the class name. */
    public static String getManagedBeanName(IFile page) {
        return page == null ? null : "pc_" + className(page);
    }

    /** The Java file of the page's code-behind class (it need not exist); null for a null page. */
    public static IFile getJavaFileForPage(IFile page) {
        if (page == null) {
            return null;
        }
        IContainer webContent = ComponentCore.createComponent(page.getProject()).getRootFolder().getUnderlyingFolder();
        IPath folder = page.getParent().getFullPath();
        IPath relative = webContent.getFullPath().isPrefixOf(folder)
                ? folder.removeFirstSegments(webContent.getFullPath().segmentCount())
                : page.getParent().getProjectRelativePath();
        StringBuilder path = new StringBuilder(PACKAGE);
        for (String segment : relative.segments()) {
            path.append('/').append(javaName(segment));
        }
        path.append('/').append(className(page)).append(".java");
        IContainer source = J2EEWebNatureRuntime.getRuntime(page.getProject()).getSourceFolder();
        return source.getFile(new org.eclipse.core.runtime.Path(path.toString()));
    }

    private static String className(IFile page) {
        String name = page.getFullPath().removeFileExtension().lastSegment();
        String javaName = javaName(name);
        return Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1);
    }

    private static String javaName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : Character.isJavaIdentifierPart(c) ? "_" + c : "_")
                    : (Character.isJavaIdentifierPart(c) ? c : '_'));
        }
        return sb.length() == 0 ? "_" : sb.toString();
    }
}
