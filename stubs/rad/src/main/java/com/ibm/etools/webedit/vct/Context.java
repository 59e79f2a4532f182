// Stand-in for the RAD page designer (a host program, not rebuilt): what a custom tag visualizer works with: the tag
// (self), the design view's document to build the visual in, the visualizer of the enclosing custom tag, and the
// visual it puts. A put visual is also kept on the tag, so the enclosing tag's visualizer can take its children's
// visuals (draw children first).
package com.ibm.etools.webedit.vct;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Context {
    private static final String VISUAL = Context.class.getName() + ".visual";

    private final Node self;
    private final Document document;
    private final CustomTagVisualizer parentVisualizer;

    /** The context for drawing self into document; parentVisualizer is the enclosing custom tag's (may be null). */
    public Context(Node self, Document document, CustomTagVisualizer parentVisualizer) {
        this.self = self;
        this.document = document;
        this.parentVisualizer = parentVisualizer;
    }

    /** The tag being drawn. */
    public Node getSelf() {
        return self;
    }

    /** The document the visual is built in. */
    public Document getDocument() {
        return document;
    }

    /** The visualizer of the custom tag enclosing self, or null. */
    public CustomTagVisualizer getParentVisualizer() {
        return parentVisualizer;
    }

    /** Sets the tag's visual (a node of getDocument()). */
    public void putVisual(Node visual) {
        self.setUserData(VISUAL, visual, null);
    }

    /** The visual put for the tag, or null. */
    public Node getVisual() {
        return getVisualOf(self);
    }

    /** The visual put for a tag, or null. */
    public static Node getVisualOf(Node tag) {
        Object visual = tag.getUserData(VISUAL);
        return visual instanceof Node ? (Node) visual : null;
    }
}
