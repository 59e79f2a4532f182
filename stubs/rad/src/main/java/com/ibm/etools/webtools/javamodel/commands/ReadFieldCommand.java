// Stand-in for the RAD page designer (a host program, not rebuilt): reads a field of a page's code-behind class: its source,
// or null when the class has no field of that name.
package com.ibm.etools.webtools.javamodel.commands;

import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class ReadFieldCommand {
    private String identifier;
    private String contents;

    /** The field's name. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void execute(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        contents = null;
        IType type = JavaSource.findType(model);
        if (type != null && identifier != null) {
            IField field = type.getField(identifier);
            if (field.exists()) {
                String source = field.getSource();
                contents = source == null ? "" : source;
            }
        }
    }

    /** The field's source as last read; null when there was no such field. */
    public String getContents() {
        return contents;
    }
}
