// Stand-in for the RAD page designer (a host program, not rebuilt): finds the nodes of a page a tester picks.
package com.ibm.etools.webedit.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FindNodeUtil {
    /** Picks nodes (isTarget) and may end a search early (isEnd). */
    public interface Tester {
        boolean isTarget(Node node);

        /** Whether the search stops at this node (it is then not picked). */
        boolean isEnd(Node node);
    }

    /** The nodes below document that tester picks, in document order, up to the first node where it ends. */
    public static NodeList findDescendant(Document document, Tester tester) {
        List<Node> found = new ArrayList<>();
        if (document != null) {
            collect(document, tester, found);
        }
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < found.size() ? found.get(index) : null;
            }

            @Override
            public int getLength() {
                return found.size();
            }
        };
    }

    /** False when the search has ended. */
    private static boolean collect(Node parent, Tester tester, List<Node> found) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (tester.isEnd(child)) {
                return false;
            }
            if (tester.isTarget(child)) {
                found.add(child);
            }
            if (!collect(child, tester, found)) {
                return false;
            }
        }
        return true;
    }
}
