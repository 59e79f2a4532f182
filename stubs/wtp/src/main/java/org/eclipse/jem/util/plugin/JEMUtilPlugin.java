// Stand-in for Eclipse WTP: the JEM utility plug-in's access to its logger.
package org.eclipse.jem.util.plugin;

import org.eclipse.jem.util.logger.proxy.Logger;

public final class JEMUtilPlugin {
    private JEMUtilPlugin() {
    }

    public static Logger getLogger() {
        return Logger.getLogger();
    }
}
