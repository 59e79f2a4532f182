// Stand-in for the RAD page designer (a host program, not rebuilt): finds the project a JSF page belongs to.
package com.ibm.etools.jsf.util;

import com.ibm.etools.webedit.common.editdomain.internal.PageDocument;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;

public class JsfProjectUtil {
    /** The project of the page's file, or null when the page has none. */
    public static IProject getProjectForPage(Document document) {
        if (document instanceof PageDocument && ((PageDocument) document).getModel() != null) {
            IFile file = ((PageDocument) document).getModel().getFile();
            return file == null ? null : file.getProject();
        }
        return null;
    }
}
