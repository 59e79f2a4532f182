// Stand-in for the RAD page designer (a host program, not rebuilt): the attributes view: the area that shows, for the
// selected tag of the page, the contents (a folder of attribute pages) its contributor supplies, and keeps named
// objects for the contributors (their managers).
package com.ibm.etools.attrview;

import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The view the contributors, managers and folders work with.
 * <p>
 * Host entry point: create the view in a parent composite with {@code new AttributesView(parent)}; each time the user
 * selects a tag, call {@link #show(AVContributor, Element)} with the contributor that serves that tag (for example one
 * of the plug-ins' AttributesViewContributor classes, made with its no-argument constructor) and the selected
 * element of the page's DOM. The view asks the contributor for its contents, fills their pages from the element and
 * shows them; edits in the pages are written to the element (inside a change of the active edit domain's model).
 * {@link #dispose()} tells the contributors and disposes the view's controls.
 */
public class AttributesView {
    private final Composite container;
    private final StackLayout stack = new StackLayout();
    private final Label empty;
    private final Map<String, Object> data = new HashMap<>();
    private final Set<AVContributor> contributors = new LinkedHashSet<>();

    public AttributesView(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        container.setLayout(stack);
        empty = new Label(container, SWT.NONE);
        stack.topControl = empty;
    }

    /**
     * Shows what the contributor supplies for the element (nothing when it supplies no contents or element is null)
     * and returns those contents.
     */
    public AVContents show(AVContributor contributor, Element element) {
        AVEditorContextProvider provider = new AVEditorContextProvider(
                new HTMLNodeSelection(element == null ? new Node[0] : new Node[] { element }));
        AVContents contents = null;
        if (contributor != null && element != null) {
            contributors.add(contributor);
            contents = contributor.getContentsFor(this, provider);
        }
        Control control = contents == null ? null : contents.getControl();
        if (control != null && !control.isDisposed()) {
            contents.updateData(provider);
            stack.topControl = control;
        } else {
            stack.topControl = empty;
        }
        container.layout(true, true);
        return contents;
    }

    /** The composite the contents build their controls in (one at a time is shown). */
    public Composite getContainer() {
        return container;
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public void removeData(String key) {
        data.remove(key);
    }

    /** Tells every contributor that served this view, then disposes the view's controls. */
    public void dispose() {
        for (AVContributor contributor : contributors) {
            contributor.viewDestroyed(this);
        }
        contributors.clear();
        if (!container.isDisposed()) {
            container.dispose();
        }
    }
}
