/*
 * Chooses the update runnable for the properties code. It returns the first object, created from
 * the update-operation extension point, that implements IUpdateOperationRunnable. If no extension
 * yields one, it returns a new UpdateOperationRunnable. Extensions are searched in registry order,
 * element by element, and only valid extensions are considered. Callers configure the returned
 * runnable through init before running it.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.web.properties.IUpdateOperationRunnable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionHelper
{
    private static final String UPDATE_OPERARATION = "com.torvevia.integration.eclipse.web.properties.updateOperationProvider";

    public static IUpdateOperationRunnable getUpdateRunnable()
    {
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        // getExtensionPoint returns null when no such extension point is declared, and the search
        // then falls through to the default runnable.
        IExtensionPoint xp = reg.getExtensionPoint(UPDATE_OPERARATION);
        if (xp != null)
        {
            IExtension[] xts = xp.getExtensions();
            for (int k = 0; k < xts.length; k++)
            {
                IExtension ext = xts[k];
                if (ext.isValid())
                {
                    IConfigurationElement[] ces = ext.getConfigurationElements();
                    for (int l = 0; l < ces.length; l++)
                    {
                        try
                        {
                            // This instantiates the class named by the element's class attribute;
                            // an object of any other type is ignored and the search continues.
                            Object o = ces[l].createExecutableExtension("class");
                            if (o instanceof IUpdateOperationRunnable)
                            {
                                return (IUpdateOperationRunnable) o;
                            }
                        }
                        catch (CoreException e)
                        {
                            // A failing element is logged and the search moves on, so one broken
                            // contribution does not hide later ones or the fallback.
                            LogManager.getInstance().message(LogManager.LOG_LEVEL,
                                    "com.torvevia.integration.eclipse.web.properties", e);
                        }
                    }
                }
            }
        }

        return new UpdateOperationRunnable();
    }
}
