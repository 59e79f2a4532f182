package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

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

/**
 * This class implements the dialog that lets the user pick to move
 * the report RPT file or not.
 */
public class ReportNotInSpecifiedLocationDialog extends Dialog implements ISelectionChangedListener
{
    /**
     * Holds whether the the report will be moved or not:
     */
    private boolean                m_isMove;
    /**
     * Holds whether or not the file is readonly:
     */
    private boolean                m_isReadOnly;
    /**
     * Holds the new location of the report file:
     */
    private String                 m_newLocation = "/"; //$NON-NLS-1$
    /**
     * Holds the former location of the report file:
     */
    private File                   m_reportLocation;
    /**
     * Holds the address bar text control:
     */
    private Text                   m_locationBar;

    /**
     * A constructor that take initializing parameters:
     * @param shell Parent shell
     * @param reportLocation Report file's former location
     * @param isReadOnly Whether the report file is read-only
     */
    protected ReportNotInSpecifiedLocationDialog(Shell shell, File reportLocation, boolean isReadOnly)
    {
	// The report location is the root of the browse tree, and new locations are stored relative to
	// it.
	super(shell);

	m_reportLocation = reportLocation;
	m_isReadOnly = isReadOnly;
    }
    /**
     * @return whether the report should be moved
     */
    public boolean isMove()
    {
	return m_isMove;
    }
    /**
     * @return the newLocation
     */
    public String getNewLocation()
    {
	return m_newLocation;
    }
    /**
     * @see Dialog#getInitialSize()
     */
    protected Point getInitialSize()
    {
	return new Point(450, 400);
    }
    /**
     * @see Dialog#configureShell(Shell)
     */
    protected void configureShell(Shell shell)
    {
	super.configureShell(shell);

	shell.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
		CommonStrings.REPORT_LOCATION_DIALOG_TITLE));
    }
    /**
     * @see Dialog#createButtonsForButtonBar(Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    /**
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
	final Composite composite = (Composite) super.createDialogArea(parent);

	composite.setLayout(new GridLayout());

	StyledText text = new StyledText(composite, SWT.WRAP | SWT.READ_ONLY);
	text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	text.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
		CommonStrings.REPORT_LOCATION_DIALOG_TEXT));

	GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	gd.widthHint = 430;
	text.setLayoutData(gd);
	text.setEnabled(false);

	TreeViewer viewer = new TreeViewer(composite);
	viewer.setContentProvider(new BrowseTreeContentProvider(m_reportLocation, true));
	viewer.setLabelProvider(new BrowseTreeLabelProvider());
	viewer.setInput(m_reportLocation);
	// Only the direct children of the report location are shown open at first.
	viewer.expandToLevel(m_reportLocation, 1);

	Tree t = viewer.getTree();
	gd = new GridData(GridData.FILL_BOTH);
	gd.grabExcessVerticalSpace = true;
	t.setLayoutData(gd);

	m_locationBar = new Text(composite, SWT.NONE);
	gd = new GridData(GridData.FILL_HORIZONTAL);
	m_locationBar.setLayoutData(gd);
	m_locationBar.setEditable(false);
	if (m_reportLocation != null)
	{
	    // "/" stands for the report location itself, so the bar starts by showing that the report
	    // stays where it is.
	    m_locationBar.setText(m_newLocation);
	}

	// The listener is added only after the location bar exists, because selectionChanged writes to
	// it.
	viewer.addSelectionChangedListener(this);

	Button b = new Button(composite, SWT.CHECK);
	b.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.REPORT_LOCATION_DIALOG_MOVE));
	// A read-only report cannot be moved, so the box stays unchecked and m_isMove stays false.
	b.setEnabled(!m_isReadOnly);

	b.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e)
	    {
		// This toggles the flag instead of reading the button, so it depends on both starting
		// unchecked and false.
		m_isMove = !m_isMove;
	    }
	});

	return composite;
    }
    /**
     * @see ISelectionChangedListener#selectionChanged(
     *      SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
	IStructuredSelection selected = (IStructuredSelection) event.getSelection();

	if (selected == null)
	{
	    m_locationBar.setText(m_reportLocation.getName());
	}
	else
	{
	    File element = (File) selected.getFirstElement();

	    if (element != null)
	    {
		// Picking the report location itself resets the target to "/".
		if (element.equals(m_reportLocation))
		{
		    m_newLocation = "/"; //$NON-NLS-1$
		}
		else
		{
		    try
		    {
			// Canonical paths resolve "..", "." and links, so the prefix test below compares real
			// locations.
			String elementCanonicalPath = element.getCanonicalPath();
			String reportCanonicalPath = m_reportLocation.getCanonicalPath();

			// only accept locations below the report location
			if (elementCanonicalPath.startsWith(reportCanonicalPath + File.separator))
			{
			    // The separator added to the prefix keeps a sibling such as "reports2" from
			    // passing as a child of "reports". A folder outside the report location leaves
			    // m_newLocation unchanged, and the bar repeats the previous value.
			    m_newLocation = InsertViewerUtils.getRelativePath(elementCanonicalPath,
				    reportCanonicalPath);
			}
		    }
		    catch (IOException e)
		    {
			// If a path cannot be resolved, both the stored location and the bar keep their
			// previous values.
			return;
		    }
		}

		m_locationBar.setText(m_newLocation);
	    }
	}
    }
}
