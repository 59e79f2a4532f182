// Stand-in for Eclipse WTP: writes the stand-in's messages to the Eclipse log (stderr outside OSGi).
package org.eclipse.wst.standin.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public final class StandinLog {
    public static final String FALLBACK_ID = "org.eclipse.wst.standin";

    private StandinLog() {
    }

    public static String bundleId() {
        Bundle bundle = FrameworkUtil.getBundle(StandinLog.class);
        return bundle != null ? bundle.getSymbolicName() : FALLBACK_ID;
    }

    public static IStatus status(int severity, String message, Throwable t) {
        return new Status(severity, bundleId(), message, t);
    }

    public static void log(int severity, String message, Throwable t) {
        log(status(severity, message, t));
    }

    public static void log(IStatus status) {
        Bundle bundle = FrameworkUtil.getBundle(StandinLog.class);
        if (bundle != null && Platform.isRunning()) {
            Platform.getLog(bundle).log(status);
            return;
        }
        System.err.println("[" + status.getPlugin() + "] " + status.getMessage());
        if (status.getException() != null) {
            status.getException().printStackTrace();
        }
    }
}
