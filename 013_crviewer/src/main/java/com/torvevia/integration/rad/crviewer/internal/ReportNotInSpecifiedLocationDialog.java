package com.torvevia.integration.rad.crviewer.internal;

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
 * this class is responsible for displaying the dialog which asks the user if
 * the Crystal Report at the specified location does not exist. This usually
 * happens when the report has moved from one location to another but viewer is
 * still referencing the old location.
 */
public class ReportNotInSpecifiedLocationDialog extends Dialog implements
		ISelectionChangedListener
{
	/**
	 * "/" stands for the browsed root itself. It is returned when no other valid selection is
	 * made.
	 */
	private String m_newLocation = "/"; //$NON-NLS-1$

	private Text m_locationBar;

	private File m_reportLocation;

	private boolean m_isReadOnly;

	/**
	 * Toggled by the Move check box and starts false to match its unchecked state.
	 */
	private boolean m_isMove;

	/**
	 * Create a new modal dialog. In order to used the dialog, {@link #open()}
	 * must be called.
	 * 
	 * @param parentShell
	 *            the parent shell for the dialog
	 * @param reportLocation
	 *            the location to start the browsing tree from
	 * @param isReadOnly
	 *            true if the viewer is on a read-only page, false otherwise
	 */
	protected ReportNotInSpecifiedLocationDialog(Shell parentShell,
			File reportLocation, boolean isReadOnly)
	{
		super(parentShell);
		m_reportLocation = reportLocation;
		m_isReadOnly = isReadOnly;
	}

	/**
	 * Returns whether or not the report should move to the new location.
	 * 
	 * @return true is the report should move to the new location, false
	 *         otherwise
	 */
	public boolean isMove()
	{
		return m_isMove;
	}

	/**
	 * Returns the new location where the viewer will point to from now on.
	 * 
	 * @return a string representing the path of the report (relative to the
	 *         browsed report location).
	 */
	public String getNewLocation()
	{
		return m_newLocation;
	}

	/**
	 * Returns the initial size of the Dialog.
	 * 
	 * @return Point containing the size of the new dialog
	 */
	@Override
	protected Point getInitialSize()
	{
		// Fixed size in pixels. The 450 width leaves room for the 430 pixel width hint of the
		// intro text.
		return new Point(450, 400);
	}

	/**
	 * Configures the shell for the ReportNotInSpecifiedLocationDialog.
	 * 
	 * @param newShell
	 *            the newShell for the dialog
	 */
	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
				CommonStrings.REPORT_LOCATION_DIALOG_TITLE));
	}

	/**
	 * Method declared on Dialog.
	 * 
	 * @param parent
	 *            the parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Creates the contents of the dialog.
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the control created
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		area.setLayout(layout);

		// Initial statement
		StyledText initialText = new StyledText(area, SWT.READ_ONLY | SWT.WRAP);
		initialText.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		initialText.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
				CommonStrings.REPORT_LOCATION_DIALOG_TEXT));
		GridData initTextData = new GridData(GridData.FILL_HORIZONTAL);
		// Without a width hint, wrapping text reports its full line length as its preferred width.
		// The hint makes it wrap at 430 pixels.
		initTextData.widthHint = 430;
		initialText.setLayoutData(initTextData);
		// Disabled so the text takes no focus or input. The widget background colour set above
		// makes it read as a label.
		initialText.setEnabled(false);

		// Tree viewer which will display a browsable tree
		TreeViewer treeViewer = new TreeViewer(area);
		treeViewer.setContentProvider(new BrowseTreeContentProvider(
				m_reportLocation, true));
		treeViewer.setLabelProvider(new BrowseTreeLabelProvider());
		treeViewer.setInput(m_reportLocation);
		treeViewer.expandToLevel(m_reportLocation, 1);
		Tree tree = treeViewer.getTree();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		tree.setLayoutData(gridData);

		// Show the location where the newly selected file will be
		m_locationBar = new Text(area, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		m_locationBar.setLayoutData(gridData);
		m_locationBar.setEditable(false);
		// The bar shows "/" only when there is a root to browse.
		if (m_reportLocation != null)
		{
			m_locationBar.setText(m_newLocation);
		}
		// Registered after the location bar exists, because selectionChanged writes to it.
		treeViewer.addSelectionChangedListener(this);

		// Create the Move check box
		Button move = new Button(area, SWT.CHECK);
		move.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
				CommonStrings.REPORT_LOCATION_DIALOG_MOVE));
		move.setEnabled(!m_isReadOnly);
		move.addSelectionListener(new SelectionAdapter() {
			/**
			 * {@inheritDoc}
			 */
			public void widgetSelected(SelectionEvent arg0)
			{
				// Flips on each selection event rather than reading the check box state. It stays
				// in step only while every click fires exactly one event.
				m_isMove = !m_isMove;
			}
		});

		return area;
	}

	/**
	 * {@inheritDoc}
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();
		// A null selection shows the root name but leaves m_newLocation unchanged.
		if (selection == null)
		{
			m_locationBar.setText(m_reportLocation.getName());
		}
		else
		{
			File location = (File) selection.getFirstElement();
			if (location != null)
			{
				// Selecting the root resets the location to "/".
				if (location.equals(m_reportLocation))
				{
					m_newLocation = "/"; //$NON-NLS-1$
				}
				else
				{
					try
					{
						String canonicalPath = location.getCanonicalPath();
						String reportCanonicalPath = m_reportLocation
								.getCanonicalPath();
						// The trailing separator stops a sibling such as "reports2" from matching
						// the root "reports". A selection outside the root keeps the previous
						// m_newLocation, and that value is shown again.
						if (canonicalPath
								.startsWith(reportCanonicalPath + File.separator))
						{
							m_newLocation = InsertViewerUtils.getRelativePath(canonicalPath,
									reportCanonicalPath);
						}
					}
					catch (IOException ioe)
					{
						// If a canonical path cannot be resolved, neither the location nor the bar
						// changes.
						return;
					}
				}
				m_locationBar.setText(m_newLocation);
			}
		}
	}
}
