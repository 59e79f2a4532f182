// Stand-in for Eclipse WTP: the JEM logger, writing to the Eclipse log.
package org.eclipse.jem.util.logger.proxy;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.standin.internal.StandinLog;

public final class Logger {
    private static final Logger DEFAULT = new Logger();

    private Logger() {
    }

    public static Logger getLogger() {
        return DEFAULT;
    }

    /** Logs the throwable as an error; a CoreException is logged with its own status. */
    public void logError(Throwable t) {
        if (t instanceof CoreException) {
            IStatus st = ((CoreException) t).getStatus();
            StandinLog.log(IStatus.ERROR, st.getMessage(), t);
            return;
        }
        String message = t == null ? "Error" : (t.getMessage() != null ? t.getMessage() : t.toString());
        StandinLog.log(IStatus.ERROR, message, t);
    }
}
