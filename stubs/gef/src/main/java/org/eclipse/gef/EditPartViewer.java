// Stand-in for GEF (not served): a viewer showing edit parts (only passed through by its callers).
package org.eclipse.gef;

public interface EditPartViewer {
}
