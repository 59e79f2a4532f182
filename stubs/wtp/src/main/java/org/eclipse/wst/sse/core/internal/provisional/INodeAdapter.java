// Stand-in for Eclipse WTP (structured source editing): an adapter attached to a node of a page's DOM.
package org.eclipse.wst.sse.core.internal.provisional;

public interface INodeAdapter {
    /** Whether this adapter answers getAdapterFor(type). */
    boolean isAdapterForType(Object type);
}
