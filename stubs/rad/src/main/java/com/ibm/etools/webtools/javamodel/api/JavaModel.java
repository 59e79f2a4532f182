// Stand-in for the RAD page designer (a host program, not rebuilt): the Java model of a page's code-behind class: the class's
// Java file (which may not exist until code is first added) and the running of page-code tasks on it; the page-code
// commands read and change the class through JDT.
package com.ibm.etools.webtools.javamodel.api;

import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

public class JavaModel {
    private final IFile javaFile;

    /** The model of the class in the Java file (see CodeBehindUtil for where a page's class lives). */
    public JavaModel(IFile javaFile) {
        this.javaFile = javaFile;
    }

    /** The code-behind class's Java file. */
    public IFile getJavaFile() {
        return javaFile;
    }

    /** Runs the task on this class and returns when it is done, showing the busy cursor when on the UI thread. */
    public void runBlockingUIJavaTaskWithBusyIndicatorContext(AddJavaBeanUITask task) throws JavaModelException {
        JavaModelException[] failure = new JavaModelException[1];
        Runnable run = () -> {
            try {
                task.run(this, new NullProgressMonitor());
            } catch (JavaModelException e) {
                failure[0] = e;
            }
        };
        Display display = Display.getCurrent();
        if (display != null) {
            BusyIndicator.showWhile(display, run);
        } else {
            run.run();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
