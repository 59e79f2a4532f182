// Stand-in for the RAD page designer (a host program, not rebuilt): answers questions about the page being edited.
package com.ibm.etools.webtools.customtag.support.common;

import com.ibm.etools.webedit.common.editdomain.internal.PageModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public class SourceEditorUtil {
    /**
     * Whether JSP content (taglibs, custom tags) may go into the page: a page file named .jsp, .jspx or .jspf; a
     * page with no file (not saved anywhere) counts as one. False for a null model.
     */
    public static boolean isJSPEnabled(IDOMModel model) {
        if (model == null) {
            return false;
        }
        IFile file = model instanceof PageModel ? ((PageModel) model).getFile() : null;
        if (file == null) {
            return true;
        }
        String extension = file.getFileExtension();
        return extension != null && (extension.equalsIgnoreCase("jsp") || extension.equalsIgnoreCase("jspx")
                || extension.equalsIgnoreCase("jspf"));
    }
}
