// Stand-in for Eclipse WTP (XML core): a node of a page's DOM.
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.w3c.dom.Node;

public interface IDOMNode extends Node, INodeNotifier {
}
