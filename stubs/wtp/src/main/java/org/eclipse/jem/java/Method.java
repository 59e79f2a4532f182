// Stand-in for Eclipse WTP (JEM): a method of the Java model; the plug-ins only pass it on.
package org.eclipse.jem.java;

public interface Method {
}
