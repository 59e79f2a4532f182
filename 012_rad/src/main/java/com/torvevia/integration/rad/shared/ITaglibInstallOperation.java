package com.torvevia.integration.rad.shared;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * <p>Defines the interface implemented by classes that provide runtime context for Taglib installation.</p>
 */
public interface ITaglibInstallOperation extends IRunnableWithProgress {

    /**
     * The project must be set before run, which installs into it.
     */
    public void setWebProject(IProject webProject);
    /**
     * Runs the installation, reporting progress to the given monitor.
     */
    public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException;
}
