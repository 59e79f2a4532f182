/*
 * Shows the messages collected during a publish to the CMS in a resizable dialog with a
 * three-column table: a severity icon, the report file path and the text. The table viewer reads
 * straight from the list passed to the constructor. Clicking a header sorts that same list in
 * place and then refreshes the viewer, so the caller's list order changes. A nested label provider
 * makes 16-pixel copies of the system icons and disposes them itself.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.NLSResourceManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * *****************************************************************************
 * Dialog for showing errors to the user after a publish to CMS
 */
public class PublishStatusDialog extends TitleAreaDialog {

    /**
     * Shared with the caller; header clicks sort it in place and the content provider returns it
     * as the rows.
     */
    private List<Message> messages;

    /**
     * Constructor
     * 
     * @param parent
     * @param messages
     */
    public PublishStatusDialog(Shell parent, List<Message> messages) {
        super(parent);
        this.messages = messages;
        // Adding SWT.RESIZE here takes effect because the shell is only created later, when the
        // dialog opens.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    protected void configureShell(Shell newShell) {
        newShell.setText(NLSResourceManager.publish_messages_title);
        super.configureShell(newShell);
    }

    protected Point getInitialSize() {
        return new Point(450, 400);
    }

    /**
     * Create the content of the dialog
     */
    protected Control createDialogArea(Composite parent) {
        setTitle(NLSResourceManager.publish_messages_title);
        setMessage(NLSResourceManager.publish_messages_message);

        // FillLayout lets the table fill the whole container, and FILL_BOTH lets the container
        // grow with the dialog area.
        final Composite tableContainer = new Composite(parent, SWT.BORDER);
        tableContainer.setLayout(new FillLayout());
        tableContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

        final TableViewer tableViewer = new TableViewer(tableContainer, SWT.FULL_SELECTION | SWT.MULTI);
        
        final Table table = tableViewer.getTable();
        table.setLinesVisible(false);
        table.setHeaderVisible(true);

        // The first header is empty because that column only shows the severity icon.
        String[] columnNames = { "", NLSResourceManager.PublishStatusDialog_file, NLSResourceManager.PublishStatusDialog_message }; //$NON-NLS-1$
        // Clicking the current sort column flips its direction; clicking another column makes it
        // the sort column and starts ascending (SWT.UP). For example, two clicks on the file
        // column give ascending paths, then descending paths.
        Listener columnSortListener = new Listener() {
            public void handleEvent(Event e) {
                final TableColumn oldSort = table.getSortColumn();
                final TableColumn curSort = (TableColumn) e.widget;
                int direction = table.getSortDirection();
                int newDirection;
                if (oldSort == curSort) {
                    newDirection = (direction == SWT.UP ? SWT.DOWN : SWT.UP);
                } else {
                    table.setSortColumn(curSort);
                    newDirection = SWT.UP;
                }

                final int finalDirection = newDirection;
                // The backing list is sorted directly, so refresh() simply redisplays it in the
                // new order.
                Collections.sort(messages, new Comparator<Message>() {
                    public int compare(Message m1, Message m2) {
                        // The clicked column's index is found by scanning the table's columns on
                        // every comparison; it stays 0 if no column matches.
                        int column = 0;
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            if (curSort == table.getColumn(i)) {
                                column = i;
                                break;
                            }
                        }
                        // Descending order swaps the arguments, so Message.compareTo keeps a
                        // single ascending definition.
                        if (finalDirection == SWT.UP) {
                            return m1.compareTo(m2, column);
                        } else {
                            return m2.compareTo(m1, column);
                        }
                    }
                });
                table.setSortDirection(finalDirection);
                tableViewer.refresh();
            }
        };

        // All columns share one listener, which tells them apart through the event's widget.
        for (String column : columnNames) {
            final TableColumn tableColumn = new TableColumn(table, SWT.NONE);
            tableColumn.setText(column);
            tableColumn.addListener(SWT.Selection, columnSortListener);
        }
        // Column 0 is shown as the starting ascending sort in the header.
        table.setSortColumn(table.getColumn(0));
        table.setSortDirection(SWT.UP);
        
        tableViewer.setContentProvider(new IStructuredContentProvider() {
            public void dispose() {
            }

            // Any List input yields the dialog's own messages field rather than the input itself;
            // any other input gives null.
            public Object[] getElements(Object inputElement) {
                if (inputElement instanceof List) {
                    return (messages.toArray());
                }
                return null;
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }});
        
        tableViewer.setLabelProvider(new TableLabelProvider());
        
        // The input is set after both providers because setting it triggers the first fetch of
        // rows.
        tableViewer.setInput(messages);
        
        // Pack the columns
        for (int i = 0; i < columnNames.length; i++) {
            // Packing after the input is set sizes each column to fit its header and the loaded
            // rows.
            table.getColumn(i).pack();
        }

        return tableContainer;
    }

    /**
     * Create contents of the button bar
     */
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    /**
     * Creates its icons when it is constructed and owns them until dispose, which the viewer calls
     * when its table is disposed.
     */
    private static class TableLabelProvider implements ITableLabelProvider {
        private Image warningImage = resizeImage(UIUtilities.getDisplay().getSystemImage(SWT.ICON_WARNING));

        private Image infoImage = resizeImage(UIUtilities.getDisplay().getSystemImage(SWT.ICON_INFORMATION));

        private Image errorImage = resizeImage(UIUtilities.getDisplay().getSystemImage(SWT.ICON_ERROR));
        
        /**
         * System images belong to the display and must not be disposed, so each one is copied into
         * a new 16x16 Image that this provider may dispose.
         */
        private Image resizeImage(Image i) {
            ImageData data = i.getImageData();
            ImageData resized = data.scaledTo(16, 16);
            return new Image(UIUtilities.getDisplay(), resized);
        }
        
        public void addListener(ILabelProviderListener listener) {
            // no listeners will be registered
        }

        public void removeListener(ILabelProviderListener listener) {
            // no listeners will be registered
        }

        public Image getColumnImage(Object element, int columnIndex) {
            if (columnIndex == 0) {
                Message message = (Message) element;
                // Identity comparison works because messages carry one of the three shared
                // Priority constants; a priority that matches none of them gets no icon.
                if (message.getPriority() == Message.ERROR_PRIORITY) {
                    return errorImage;
                } else if (message.getPriority() == Message.WARNING_PRIORITY) {
                    return warningImage;
                } else if (message.getPriority() == Message.INFO_PRIORITY) {
                    return infoImage;
                }
            }
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            Message message = (Message) element;
            switch (columnIndex) {
            case 0:
                // Empty text, so the severity column shows only the icon.
                return ""; //$NON-NLS-1$
            case 1:
                // Every message needs a non-null report file here.
                return message.getReportFile().getAbsolutePath();
            case 2:
                return message.getMessage();
            }
            return null;
        }

        public void dispose() {
            errorImage.dispose();
            infoImage.dispose();
            warningImage.dispose();
        }

        public boolean isLabelProperty(Object element, String property) {
            return true;
        }
    };

}
