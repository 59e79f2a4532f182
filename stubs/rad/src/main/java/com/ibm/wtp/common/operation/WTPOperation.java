// Stand-in for the RAD page designer (a host program, not rebuilt): an operation the web project wizards run (a runnable with
// progress); subclasses do the work in execute, and run reports its failures as an InvocationTargetException.
package com.ibm.wtp.common.operation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class WTPOperation implements IRunnableWithProgress {
    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            execute(monitor == null ? new NullProgressMonitor() : monitor);
        } catch (CoreException | RuntimeException e) {
            throw new InvocationTargetException(e);
        }
    }

    /** Does the operation's work. */
    protected abstract void execute(IProgressMonitor monitor)
            throws CoreException, InvocationTargetException, InterruptedException;
}
