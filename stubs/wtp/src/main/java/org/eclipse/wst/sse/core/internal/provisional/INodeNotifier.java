// Stand-in for Eclipse WTP (structured source editing): a node that carries adapters.
package org.eclipse.wst.sse.core.internal.provisional;

public interface INodeNotifier {
    /** The first adapter added that is for the type, or null. */
    INodeAdapter getAdapterFor(Object type);

    void addAdapter(INodeAdapter adapter);
}
