// Stand-in for the RAD page designer (a host program, not rebuilt): an edit of a web project's WEB-INF/web.xml for one
// accessor, over the WTP stand-in's WebArtifactEdit: changes made to getWebApp() are written by saveIfNecessary and
// dropped by releaseAccess.
package com.ibm.itp.wt.nature;

import com.ibm.etools.webapplication.WebApp;
import com.ibm.itp.wt.nature.internal.WebXmlAdapters;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;

public class WebEditModel {
    private final WebArtifactEdit edit;
    private final IFile webXml;
    private WebApp webApp;

    WebEditModel(WebArtifactEdit edit, IFile webXml) {
        this.edit = edit;
        this.webXml = webXml;
    }

    /** The web application of web.xml, read on first use (an empty 2.4 one when there is no web.xml yet). */
    public WebApp getWebApp() {
        if (webApp == null) {
            org.eclipse.jst.j2ee.webapplication.WebApp root = edit.getDeploymentDescriptorRoot();
            File file = webXml.getLocation() == null ? null : webXml.getLocation().toFile();
            webApp = WebXmlAdapters.adapt(root, file);
        }
        return webApp;
    }

    /** Writes web.xml when the web application has changed. */
    public void saveIfNecessary(Object accessor) {
        edit.saveIfNecessary(null);
    }

    /** Ends the accessor's use of the model; unsaved changes are dropped. */
    public void releaseAccess(Object accessor) {
        edit.dispose();
        webApp = null;
    }
}
