/*
 * Modal dialog shown when a report lies outside the configured report directory. It offers a tree
 * of folders rooted at that directory so the user can pick a destination, plus a move check box
 * that is disabled for read-only reports. Each tree selection updates the chosen location as a
 * path relative to the root, with "/" meaning the root itself, and echoes it in a read-only bar.
 * Callers read getNewLocation and isMove after open returns, as
 * InsertViewerUtils.askAboutMovingReport does. If nothing is ever selected, getNewLocation stays
 * null.
 */
package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.BrowseTreeContentProvider;
import com.torvevia.integration.eclipse.shared.BrowseTreeLabelProvider;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

public class ReportNotInSpecifiedLocationDialog extends Dialog implements ISelectionChangedListener
{
    /**
     * Flipped by the check box listener rather than read from the widget. It stays in step with
     * the box only because both start unchecked and every click toggles it once.
     */
    private boolean m_isMove;
    /**
     * When true, the move box is disabled, so m_isMove stays false and only a copy can be
     * requested.
     */
    private boolean m_isReadOnly;
    /**
     * Relative path below m_reportLocation using '/' separators, or "/" for the root. It stays
     * null until a folder at or inside the root is selected.
     */
    private String m_newLocation;
    private File m_reportLocation;
    private Text m_locationBar;

    protected ReportNotInSpecifiedLocationDialog(Shell parentShell, File reportLocation,
            boolean isReadOnly)
    {
        super(parentShell);
        m_reportLocation = reportLocation;
        m_isReadOnly = isReadOnly;
    }
    
    public boolean isMove()
    {
        return m_isMove;
    }

    public String getNewLocation()
    {
        return m_newLocation;
    }
    
    /**
     * A fixed starting size of 450 by 400 pixels. The label's width hint of 430 is chosen to fit
     * inside it.
     */
    protected Point getInitialSize()
    {
        return new Point(450, 400);
    }
    
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(ViewerIntegrationResourceManager.getString("Str_ReportLocationDialogTitle"));
    }

    
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }

    
    protected Control createDialogArea(Composite parent)
    {                
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout());
        // Setup the 'This Report needs to be moved' label
        // Use styled text to wrap the label
        StyledText scLabel = new StyledText(area, SWT.WRAP | SWT.READ_ONLY);
        scLabel.setBackground(Display.getCurrent().getSystemColor(22));
        scLabel.setText(ViewerIntegrationResourceManager.getString("Str_ReportLocationDialogText"));
        GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);
        // The width hint stops the wrapping StyledText from asking for the width of its whole text
        // on one line, which would stretch the dialog.
        gridDataLabel.widthHint = 430;        
        scLabel.setLayoutData(gridDataLabel);
        // Disable the label so that users won't be able to edit the contents.
        scLabel.setEnabled(false);         
        TreeViewer tv = new TreeViewer(area);
        tv.setContentProvider(new BrowseTreeContentProvider(m_reportLocation, true));
        tv.setLabelProvider(new BrowseTreeLabelProvider(JSFCrystalReportViewerPlugin.getInstance()));
        tv.setInput(m_reportLocation);
        // The tree is rooted at the report directory and opened one level deep, so its immediate
        // subfolders are visible at once.
        tv.expandToLevel(m_reportLocation, 1);
        Tree tree = tv.getTree();
        GridData gridDataTree = new GridData(GridData.FILL_BOTH);
        gridDataTree.grabExcessVerticalSpace = true;
        tree.setLayoutData(gridDataTree);
        // Create the location indicator bar
        m_locationBar = new Text(area, SWT.NONE);
        GridData gridDataLocationBar = new GridData(GridData.FILL_HORIZONTAL);
        m_locationBar.setLayoutData(gridDataLocationBar);
        m_locationBar.setEditable(false);        
        // The bar starts with only the root folder's name, not a full path.
        if (m_reportLocation != null)
        {
            m_locationBar.setText(m_reportLocation.getName());
        }
        
        // The listener is added after the location bar exists, because selectionChanged writes to
        // that bar.
        tv.addSelectionChangedListener(this);
        // Creates the Move option check box.
        Button checkBox = new Button(area, SWT.CHECK);
        checkBox.setText(ViewerIntegrationResourceManager.getString("Str_ReportLocationDialogMoveOption"));
        checkBox.setEnabled(!m_isReadOnly);

        checkBox.addSelectionListener(new SelectionAdapter (){
            public void widgetSelected(SelectionEvent e)
            {
                m_isMove = !m_isMove; 
            }
        });
        
        return area;
    }



    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // A null selection shows the root's name again and leaves m_newLocation unchanged.
        IStructuredSelection selection = (IStructuredSelection)event.getSelection();
        if (selection == null)
        {
            m_locationBar.setText(m_reportLocation.getName());
        }
        else
        {
            File selectedDirectory = (File)selection.getFirstElement();
            if (selectedDirectory != null)
            {
                // File.equals compares the abstract paths, so selecting the root node itself maps
                // to "/".
                if (selectedDirectory.equals(m_reportLocation)) 
                {
                    m_newLocation = "/";
                }
                else
                {
                    try
                    {
                        String selectedDirectoryPath = selectedDirectory.getCanonicalPath();
                        String reportLocationPath = m_reportLocation.getCanonicalPath();
                        // Canonical paths are compared with a trailing separator, so the selection
                        // must lie strictly below the root, and a sibling such as /ws/reports2 is
                        // not taken as a child of /ws/reports. For example, root /ws/reports with
                        // selection /ws/reports/sales/q1 gives "/sales/q1", because
                        // getRelativePath keeps the leading separator and converts separators to
                        // '/'.
                        if (selectedDirectoryPath.startsWith(reportLocationPath + File.separator))
                        {                    
                            m_newLocation = InsertViewerUtils.getRelativePath(selectedDirectoryPath, reportLocationPath);
                        }
                    } catch (IOException e) {
                        // If either path cannot be made canonical, both the chosen location and
                        // the bar are left as they were.
                        return;
                    }                
                }
                // If the selection was not below the root, the bar shows the previously chosen
                // location again, if there is one.
                if (m_newLocation != null)
                {
                    m_locationBar.setText(m_newLocation);
                }
            }   
        }
    }
}
