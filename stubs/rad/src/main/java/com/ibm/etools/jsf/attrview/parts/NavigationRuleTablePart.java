// Stand-in for the RAD page designer (a host program, not rebuilt): a table of the navigation rules that apply to the
// page being edited (from the web project's WEB-INF/faces-config.xml): each outcome and the page it opens; the row of
// the outcome in the action attribute of the selected command tag is selected, and choosing a row hands its outcome on.
package com.ibm.etools.jsf.attrview.parts;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPart;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NavigationRuleTablePart extends AVPart {
    private final Table table;

    public NavigationRuleTablePart(AVData data, Composite parent, String label) {
        super(data, parent, null);
        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        labelData.horizontalSpan = 2;
        getLabel().setLayoutData(labelData);
        String text = label != null ? label : getFirstLineLabelText();
        getLabel().setText(text == null ? "" : text);
        table = new Table(getContainer(), SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.horizontalSpan = 2;
        tableData.heightHint = 120;
        table.setLayoutData(tableData);
        String[] titles = { "Outcome", "Page" };
        for (String title : titles) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(title);
            column.setWidth(160);
        }
        table.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setModified(true);
                fireValueChange();
            }
        });
    }

    /** The four-argument form's flags (line, field, blank row) do not change the stand-in's table. */
    public NavigationRuleTablePart(AVData data, Composite parent, String label, boolean isUseLine, boolean isField,
            boolean isAddBlank) {
        this(data, parent, label);
    }

    /** The text above the table when the part is made without a label. */
    protected String getFirstLineLabelText() {
        return "Navigation rules:";
    }

    /** The tag whose action attribute holds the outcome, found from a selected node; the base takes the node. */
    protected Node findCommandNode(Node node) {
        return node;
    }

    /** Lists the rules of the page and selects the command tag's outcome. */
    protected void update() {
        if (table.isDisposed()) {
            return;
        }
        table.removeAll();
        for (String[] row : readRules()) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(row);
        }
        List<Element> selected = AVData.findElements(getDataComponent().getSelection(), null);
        Node command = selected.isEmpty() ? null : findCommandNode(selected.get(0));
        String name = getDataComponent().getAttributeName();
        setString(command instanceof Element && name != null && ((Element) command).hasAttribute(name)
                ? ((Element) command).getAttribute(name) : null);
    }

    /** Selects the row of the outcome (none for null). */
    protected void setString(String value) {
        if (table.isDisposed()) {
            return;
        }
        table.deselectAll();
        TableItem[] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            if (value != null && value.equals(items[i].getText(0))) {
                table.select(i);
                return;
            }
        }
    }

    /** The outcome of the chosen row (null: none). */
    protected String getString() {
        return table.isDisposed() || table.getSelectionCount() == 0 ? null : table.getSelection()[0].getText(0);
    }

    /** Outcome and page of each navigation case that applies to the active page. */
    private static List<String[]> readRules() {
        List<String[]> rows = new ArrayList<>();
        try {
            HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
            IFile page = domain == null || domain.getActiveModel() == null ? null : domain.getActiveModel().getFile();
            IVirtualComponent component = page == null ? null : ComponentCore.createComponent(page.getProject());
            if (component == null) {
                return rows;
            }
            IContainer root = component.getRootFolder().getUnderlyingFolder();
            IPath rootPath = root.getFullPath();
            if (!rootPath.isPrefixOf(page.getFullPath())) {
                return rows;
            }
            String viewId = "/" + page.getFullPath().removeFirstSegments(rootPath.segmentCount()).toString();
            IPath location = root.getFile(new Path("WEB-INF/faces-config.xml")).getLocation();
            File file = location == null ? null : location.toFile();
            if (file == null || !file.isFile()) {
                return rows;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception e) {
                // the parser reads no external DTD anyway
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document config = builder.parse(file);
            NodeList rules = config.getElementsByTagName("navigation-rule");
            for (int i = 0; i < rules.getLength(); i++) {
                Element rule = (Element) rules.item(i);
                if (!applies(childText(rule, "from-view-id"), viewId)) {
                    continue;
                }
                for (Node child = rule.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element && "navigation-case".equals(child.getNodeName())) {
                        String outcome = childText((Element) child, "from-outcome");
                        String target = childText((Element) child, "to-view-id");
                        rows.add(new String[] { outcome == null ? "" : outcome, target == null ? "" : target });
                    }
                }
            }
        } catch (Exception e) {
            // no readable faces configuration: no rules
        }
        return rows;
    }

    private static boolean applies(String fromViewId, String viewId) {
        if (fromViewId == null || fromViewId.isEmpty() || fromViewId.equals("*")) {
            return true;
        }
        if (fromViewId.endsWith("*")) {
            return viewId.startsWith(fromViewId.substring(0, fromViewId.length() - 1));
        }
        return fromViewId.equals(viewId);
    }

    private static String childText(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }
}
