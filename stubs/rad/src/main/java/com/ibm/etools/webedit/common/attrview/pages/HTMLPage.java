// Stand-in for the RAD page designer (a host program, not rebuilt): an attributes-view page for tags of an HTML/JSP
// page: builds its pairs in create(), fills them from the selected tags in updateData, and writes a changed value to
// the selected tags (launchCommand) inside a change of the active page's model.
package com.ibm.etools.webedit.common.attrview.pages;

import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AVSelection;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.attrview.sdk.AVPart;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.NodeSelection;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class HTMLPage extends AVPage {
    /** The name of the tag the page edits (a prefix of its own; matched by the name without prefix). */
    protected String tagName;
    private HTMLPageDescriptor pageDescriptor;
    private final List<HTMLPair> pairs = new ArrayList<>();
    private AVSelection selection;

    protected HTMLPage(String title) {
        super(title);
    }

    public HTMLPageDescriptor getPageDescriptor() {
        return pageDescriptor;
    }

    public void setPageDescriptor(HTMLPageDescriptor pageDescriptor) {
        this.pageDescriptor = pageDescriptor;
    }

    /** The page's outer composite: numColumns columns, filling the page. */
    protected Composite createPageContainer(int numColumns) {
        Composite container = new Composite(getParentComposite(), SWT.NONE);
        container.setLayout(new GridLayout(numColumns, false));
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        return container;
    }

    /** A composite of numColumns equal columns, filling its cell of parent. */
    protected Composite createCompositeEualCols(Composite parent, int numColumns) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(numColumns, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        return composite;
    }

    /**
     * A one-column composite for pairs placed one below the other. style bits: 1 fills and takes the spare width,
     * 2 the spare height, 4 gives the area a white background.
     */
    protected Composite createAreaComposite(Composite parent, int style) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        if ((style & 1) != 0) {
            gd.horizontalAlignment = GridData.FILL;
            gd.grabExcessHorizontalSpace = true;
        }
        if ((style & 2) != 0) {
            gd.verticalAlignment = GridData.FILL;
            gd.grabExcessVerticalSpace = true;
        }
        composite.setLayoutData(gd);
        if ((style & 4) != 0) {
            composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        }
        return composite;
    }

    /** Registers a pair: updateData fills it from the selection. */
    protected void addPairComponent(HTMLPair pair) {
        if (pair != null && !pairs.contains(pair)) {
            pairs.add(pair);
        }
    }

    /** Sets the margins (in pixels) of the pair's own container. */
    protected void resetPairContainer(HTMLPair pair, int marginWidth, int marginHeight) {
        AVPart part = pair == null ? null : pair.getPart();
        if (part != null && !part.getContainer().isDisposed()
                && part.getContainer().getLayout() instanceof GridLayout) {
            GridLayout layout = (GridLayout) part.getContainer().getLayout();
            layout.marginWidth = marginWidth;
            layout.marginHeight = marginHeight;
            part.getContainer().layout();
        }
    }

    /** Gives the pairs' labels one width (the widest one's), so their controls line up. */
    protected void alignWidth(HTMLPair[] alignedPairs) {
        int width = 0;
        List<Label> labels = new ArrayList<>();
        for (HTMLPair pair : alignedPairs) {
            AVPart part = pair == null ? null : pair.getPart();
            if (part != null && !part.getLabel().isDisposed()) {
                labels.add(part.getLabel());
                width = Math.max(width, part.getLabel().computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
            }
        }
        for (Label label : labels) {
            GridData gd = new GridData();
            gd.widthHint = width;
            label.setLayoutData(gd);
        }
    }

    /** Disposes a pair's controls (nothing for null). */
    public static void dispose(HTMLPair pair) {
        if (pair != null) {
            pair.dispose();
        }
    }

    /** Fills the registered pairs from the provider's selection. */
    public void updateData(AVEditorContextProvider provider) {
        selection = provider == null ? null : provider.getSelection();
        for (HTMLPair pair : pairs) {
            if (pair.getData() != null) {
                pair.getData().update(selection);
            }
            if (pair.getPart() != null) {
                pair.getPart().updateContents();
            }
        }
    }

    /** Writes the changed value to the selected tags named tagName. */
    public void fireValueChange(AVData data) {
        launchCommand(tagName, data);
    }

    /**
     * The tag the page edits: the nearest element named tagName at or above the first selected node that has one;
     * otherwise the first selected node; null with no selection.
     */
    protected Node getSelectedNode() {
        List<Element> elements = AVData.findElements(selection, new String[] { tagName == null ? "" : tagName });
        if (tagName != null && !elements.isEmpty()) {
            return elements.get(0);
        }
        if (selection instanceof NodeSelection) {
            NodeList nodes = ((NodeSelection) selection).getNodeList();
            return nodes.getLength() > 0 ? nodes.item(0) : null;
        }
        return null;
    }

    /**
     * Sets the data's attribute to its value (removes it when the value is null or empty) on the tags of the data's
     * selection named tagName (compared without prefix), as one change of the page.
     */
    protected void launchCommand(String tagName, AVData data) {
        if (data == null || data.getAttributeName() == null) {
            return;
        }
        final List<Element> targets = AVData.findElements(data.getSelection(),
                new String[] { tagName == null ? "" : tagName });
        if (tagName == null || targets.isEmpty()) {
            return;
        }
        final String name = data.getAttributeName();
        final String value = data.getValue();
        launchCommand(new Command("Change " + name) {
            public void execute() {
                for (Element element : targets) {
                    if (value == null || value.isEmpty()) {
                        if (element.hasAttribute(name)) {
                            element.removeAttribute(name);
                        }
                    } else if (!value.equals(element.getAttribute(name)) || !element.hasAttribute(name)) {
                        element.setAttribute(name, value);
                    }
                }
            }
        });
    }

    /** Runs the command on the active page (through its edit domain, as one change of its model). */
    protected void launchCommand(Command command) {
        if (command == null) {
            return;
        }
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        if (domain != null) {
            domain.execCommand(command);
        } else {
            command.execute();
        }
    }

    /** Disposes the registered pairs and the page's controls. */
    public void dispose() {
        for (HTMLPair pair : pairs) {
            pair.dispose();
        }
        pairs.clear();
        super.dispose();
    }
}
