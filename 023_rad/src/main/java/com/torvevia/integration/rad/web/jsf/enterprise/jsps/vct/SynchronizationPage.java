/*
 * Lets the user link enterprise path and items-grid controls on a JSF page to the selected control
 * by writing setter calls into an action listener method of the page's code-behind bean.
 * updateData stores the selected DOM node in m_node, and refreshList reads that method's source
 * and matches the generated lines with regular expressions to rebuild the list of linked controls.
 * The Add button picks a control, rewrites the method through read, delete and update commands,
 * then binds the node's actionListener attribute to it. The Remove button strips one control's
 * line from the method. The radio listeners switch between modes and share m_node and the widgets.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.ActionEvent;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.api.CodeBehindUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.CBJavaBeanUtil;
import com.ibm.etools.webtools.javamodel.commands.DeleteMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.ReadMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.UpdateMethodCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GUI widget to control the synchronization sections
 */
public class SynchronizationPage extends JsfPage {

	/**
	 * Outer page composite built in create(); its layout is set to two columns after the area
	 * composite is made.
	 */
	private Composite container;
	/**
	 * Simple parameter type used when reading, deleting and rewriting the listener method on
	 * removal.
	 */
	static private final String PARAMETER_TYPE = "ActionEvent";
	/**
	 * Fully qualified parameter type, used only when the Add button recreates the method with
	 * setAddImports(true).
	 */
	static private final String PARAMETER_FULL_TYPE = "javax.faces.event.ActionEvent";

	/*
	 * Radio listeners
	 */
	private SyncButtonListener m_syncListener = new SyncButtonListener();
	/**
	 * Listener instances are kept in fields so the same objects can be detached and reattached
	 * around programmatic radio changes.
	 */
	private NoSyncButtonListener m_noSyncListener = new NoSyncButtonListener();

	/*
	 *  Synchronized section
	 */
	private List m_list;
	private Button m_addButton, m_removeButton;
	/**
	 * Supplies the project whose managed beans isBeanEnterpriseItem searches.
	 */
	private WebSphereCEControlIDEAdaptor m_adaptor = new WebSphereCEControlIDEAdaptor();

	/*
	 *  section radios
	 */
	private Button m_syncButton, m_noSyncButton;

	/*
	 *  Currently selected node
	 */
	private Node m_node;

	/**
	 * Basic Constructor. The superclass will utilize the passed name parameter
	 * as a label for the tab.
	 */
	public SynchronizationPage() {
		super(NLSResourceManager.sync_title);
	}

	/**
	 * Builds the radio buttons, the list of synchronized controls and the
	 * add/remove buttons.
	 */
	protected void create() {
		// The help context and the radios, group, list and buttons all go into the area composite
		// created next.
		container = createPageContainer(1);

		Composite child = createAreaComposite(container, 7);

		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem.setHelp(child, "com.torvevia.integration.rad.jsf.ce.docroot");
		}

		GridLayout containerLayout = new GridLayout();
		containerLayout.numColumns = 2;
		container.setLayout(containerLayout);

		// create the sections

		m_noSyncButton = new Button(child, SWT.RADIO);
		GridData noSyncLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		noSyncLayoutData.horizontalSpan = 2;
		m_noSyncButton.setLayoutData(noSyncLayoutData);
		m_noSyncButton.setText(NLSResourceManager.sync_none);
		m_noSyncButton.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		m_syncButton = new Button(child, SWT.RADIO);
		GridData syncLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		syncLayoutData.horizontalSpan = 2;
		m_syncButton.setLayoutData(syncLayoutData);
		m_syncButton.setText(NLSResourceManager.sync_specified);
		m_syncButton.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		Group controlGroup = new Group(child, SWT.NONE);
		controlGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout controlGroupLayout = new GridLayout();
		controlGroupLayout.numColumns = 2;
		controlGroup.setLayout(controlGroupLayout);
		controlGroup.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		// The list spans two rows so the Add and Remove buttons stack beside it in the group's
		// second column.
		m_list = new List(controlGroup, SWT.BORDER);
		GridData listLayoutData = new GridData(GridData.FILL_BOTH);
		listLayoutData.verticalSpan = 2;
		m_list.setLayoutData(listLayoutData);

		// Remove becomes usable only after a list entry is picked; it is disabled again after a
		// removal.
		m_list.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_removeButton.setEnabled(true);
			}
		});

		m_addButton = new Button(controlGroup, SWT.NONE);
		GridData addLayoutData = new GridData();
		addLayoutData.widthHint = 200;
		m_addButton.setLayoutData(addLayoutData);
		m_addButton.setText(NLSResourceManager.sync_add);
		// Offers every path or grid control not yet linked, lets the user choose one, and appends
		// a line to the listener method that copies the selected control's item ID to the chosen
		// control's source bean. For a chosen source "orders" and a plain page source "customer"
		// the line is getOrders().setParentItemID(getCustomer().getParentItemID());.
		m_addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// Get list of all synchronizable controls
				java.util.List list = getAllSynchronizableControls();

				// get the current source
				String currentSource = getItemSource();

				// if there is one, then exclude the controls that use it
				if (currentSource != null) {
					// A control bound to the same source as the selected control is left out of
					// the candidates.
					list.removeAll(getAllControlsUsingItemSource(currentSource));
				}

				// exclude the already linked controls
				list.removeAll(Arrays.asList(m_list.getItems()));

				// There aren't any controls to select
				if (list.size() == 0) {
					// With no candidates left, an error dialog is shown and no code is touched.
					MessageDialog.openError(UIUtilities.getShell(),
							NLSResourceManager.sync_title,
							NLSResourceManager.sync_no_control_to_sync);
				} else {
					try {

						ListDialog dialog = new ListDialog(UIUtilities
								.getShell()) {
							// Replaces the dialog's message label with a wrapping, read-only,
							// disabled StyledText; no Label is returned.
							protected Label createMessageArea(Composite parent) {
								StyledText text = new StyledText(parent,
										SWT.WRAP | SWT.READ_ONLY);
								text
										.setBackground(Display.getCurrent()
												.getSystemColor(
														SWT.COLOR_WIDGET_BACKGROUND));
								text.setText(NLSResourceManager.sync_message);
								GridData gridData = new GridData(
										GridData.FILL_HORIZONTAL);
								gridData.widthHint = 430;
								text.setLayoutData(gridData);
								text.setEnabled(false);
								return null;
							}

							protected Point getInitialSize() {
								return new Point(770, 400);
							}

						};
						dialog
								.setInput((String[]) list
										.toArray(new String[list.size()]));
						dialog
								.setMessage(NLSResourceManager.sync_message);
						dialog.setTitle(NLSResourceManager.sync_select_title);
						dialog.setContentProvider(new ArrayContentProvider());
						dialog.setLabelProvider(new LabelProvider());

						SelectionDialogWrapper sdw = new SelectionDialogWrapper(
								dialog);
						// syncExec opens the dialog on the UI thread and blocks until it closes,
						// so the status and result are ready on the next line.
						Display.getDefault().syncExec(sdw);
						// Status 0 is the JFace OK return code; only the first selected id is
						// used.
						if ((sdw.getStatus() == 0)
								&& (dialog.getResult() != null)
								&& (dialog.getResult().length > 0)) {
							// add the sync call to the action listener method

							IDOMDocument doc = ActionUtil
									.getActiveHTMLEditDomain().getActiveModel()
									.getDocument();

							// The chosen entry is a control id, so the element is looked up by id
							// in the active page document.
							Element element = doc.getElementById((dialog
									.getResult()[0] + ""));
							if ((element != null)
									&& (element.getAttribute("itemSource") != null)) {

								String itemSource = element
										.getAttribute("itemSource");

								// extract the source name
								Pattern EL_PATTERN = Pattern
										.compile("#\\{\\s*([^>]*?)\\s*\\}");
								// Unwraps an EL expression so "#{ orders }" becomes "orders"; only
								// the first match is taken here, and a value with no braces is
								// used as written.
								Matcher matcher = EL_PATTERN.matcher(itemSource
										.trim());

								if (matcher.find()) {
									itemSource = matcher.group(1);
								}

								// If more than one control shares this source, the user confirms,
								// since the single line links all of them.
								java.util.List lst = getAllControlsUsingItemSource(itemSource);
								if ((lst.size() <= 1)
										|| MessageDialog
												.openConfirm(
														UIUtilities.getShell(),
														NLSResourceManager.sync_confirm_title,
														NLS
																.bind(
																		NLSResourceManager.sync_add_multiple_confirm,
																		itemSource))) {

									// Reads the current listener method so the new line can be
									// appended to its existing body.
									ReadMethodCommand cmd = new ReadMethodCommand();
									String methodName = getMethodName();
									cmd.setIdentifier(methodName);
									cmd.setParameterNames(new String[] { "event" });
									cmd.setParameters(new String[] { Signature
											.createTypeSignature(PARAMETER_TYPE,
													false) });
									cmd.execute(CBJavaBeanUtil
											.getCBModel(doc), null);

									String contents = cmd.getContents();

									// The flag is true when an existing listener method was found
									// and false when the body starts empty.
									ActionEvent.methodUpdatedFlag = true;

									if (contents == null) {
										ActionEvent.methodUpdatedFlag = false;
										contents = "";
									}

									String setterName = "setParentItemID";

									// if it points to an enterprise call, then
									// use that version of the setter
									boolean ee = isBeanEnterpriseItem(itemSource);
									if (ee) {
										setterName = "setItemID";
									}

									// if the page's itemSource points to an
									// enterprise item, point to the correct
									// itemID
									String pageItemSource = getItemSource();
									String getterName = "getParentItemID";

									// if it points to an enterprise call, then
									// use that version of the getter
									ee = isBeanEnterpriseItem(pageItemSource);
									if (ee) {
										getterName = "getItemID";
									}

									// Add the new sync code
									contents += "\n"
											+ getGetterName(itemSource) + "()."
											+ setterName + "("
											+ getGetterName(pageItemSource) + "()."
											+ getterName + "());\n";

									// The old method is deleted before the update rewrites it; any
									// failure here, such as the method not existing yet, is
									// ignored so creation still happens.
									try {
										DeleteMethodCommand cbCmd = new DeleteMethodCommand();
										cbCmd
												.setParameterNames(new String[] { "event" });
										cbCmd
												.setParameters(new String[] { Signature
														.createTypeSignature(
																PARAMETER_TYPE,
																false) });
										cbCmd.setIdentifier(methodName);
										cbCmd
												.execute(
														CBJavaBeanUtil
																.getCBModel(ActionUtil
																		.getActiveHTMLEditDomain()
																		.getActiveModel()
																		.getDocument()),
														null);
									} catch (Exception ee3) {
									}

									// create the new method
									UpdateMethodCommand upCmd = new UpdateMethodCommand();
									upCmd.setIdentifier(methodName);
									upCmd.setAddImports(true);
									upCmd
											.setParameterNames(new String[] { "event" });
									upCmd
											.setParameters(new String[] { Signature
													.createTypeSignature(
															PARAMETER_FULL_TYPE,
															false) });
									upCmd.setContents(contents);
									upCmd.setForce(true);
									upCmd.setJavadoc(cmd.getJavadoc());
									upCmd.setModifier("public");
									upCmd.setReturnType("void");
									upCmd.execute(CBJavaBeanUtil
											.getCBModel(doc), null);

									// Binds the selected element to the method, e.g.
									// "#{pc_Page.doAction2}", so later getMethodName calls find
									// the same name.
									if (m_node != null
											&& m_node instanceof Element) {
										String beanName = CodeBehindUtil
												.getManagedBeanName(CodeBehindUtil
														.getFileForPage(doc));
										((Element) m_node)
												.setAttribute("actionListener",
														"#{" + beanName + "."
																+ methodName
																+ "}");

									}
									// Rebuilds the list from the updated method source.
									refreshList();
								}
							}
						}

					} catch (JavaModelException e2) {
						LogManager
								.getInstance()
								.message(
										LogManager.DISPLAY_LEVEL,
										"com.torvevia.integration.rad.jsf.ce",
										e2);

					}

				}
			}
		});

		m_removeButton = new Button(controlGroup, SWT.NONE);
		GridData removeLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		removeLayoutData.widthHint = 200;
		m_removeButton.setLayoutData(removeLayoutData);
		m_removeButton.setText(NLSResourceManager.sync_remove);
		m_removeButton.addSelectionListener(new SelectionAdapter() {

			// For the element in list whose id equals elementName, removes its sync line from the
			// listener method after confirming when other controls share its source; elements
			// without a match are skipped.
			private void removeElement(NodeList list, String elementName) {

				// iterate over the list of nodes
				for (int i = 0; i < list.getLength(); i++) {
					if (list.item(i) instanceof Element) {
						Element element = (Element) list.item(i);
						String itemSource = element.getAttribute("itemSource");

						// if the node is the selected one
						if ((elementName.equals(element.getAttribute("id")))
								&& (itemSource != null)) {

							try {

								// Get the name of the item source
								Pattern EL_PATTERN = Pattern
										.compile("#\\{\\s*([^>]*?)\\s*\\}");
								Matcher matcher = EL_PATTERN.matcher(itemSource
										.trim());

								// Unlike the Add path, the last EL match wins here.
								while (matcher.find()) {
									itemSource = matcher.group(1);
								}

								java.util.List lst = getAllControlsUsingItemSource(itemSource);
								// The control itself is taken out so that only other controls
								// sharing the source count toward the confirmation.
								lst.remove(elementName);
								if ((lst.size() <= 0)
										|| MessageDialog
												.openConfirm(
														UIUtilities.getShell(),
														NLSResourceManager.sync_confirm_title,
														NLS
																.bind(
																		NLSResourceManager.sync_remove_multiple_confirm,
																		itemSource))) {

									// read the current action listener method

									ReadMethodCommand cmd = new ReadMethodCommand();
									cmd
											.setParameterNames(new String[] { "event" });
									cmd
											.setParameters(new String[] { Signature
													.createTypeSignature(
															PARAMETER_TYPE,
															false) });

									String methodName = getMethodName();

									cmd.setIdentifier(methodName);
									cmd
											.execute(
													CBJavaBeanUtil
															.getCBModel(ActionUtil
																	.getActiveHTMLEditDomain()
																	.getActiveModel()
																	.getDocument()),
													null);

									String contents = cmd
											.getContents();

									String setterName = "setParentItemID";

									// if it points to an enterprise call, then
									// use that version of the setter
									boolean ee = isBeanEnterpriseItem(itemSource);
									if (ee) {
										setterName = "setItemID";
									}

									// if the page's itemSource points to an
									// enterprise item, point to the correct
									// itemID
									String pageItemSource = getItemSource();
									String getterName = "getParentItemID";

									// if it points to an enterprise call, then
									// use that version of the getter
									ee = isBeanEnterpriseItem(pageItemSource);
									if (ee) {
										getterName = "getItemID";
									}

									// remove the correct line
									Pattern p = Pattern
											.compile("("
													+ getGetterName(itemSource)
													+ "\\s*\\(\\s*\\)\\s*.\\s*"
													+ setterName
													+ "\\s*\\(\\s*"
													+ getGetterName(pageItemSource)
													+ "\\s*\\(\\s*\\)\\s*.\\s*"
													+ getterName
													+ "\\s*\\(\\s*\\)\\s*\\);+?)");
									matcher = p.matcher(contents);
									if (matcher.find()) {
										contents = contents.substring(0,
												matcher.start())
												+ contents.substring(matcher
														.end());
									}

									UpdateMethodCommand upCmd = new UpdateMethodCommand();
									upCmd.setIdentifier(methodName);

									// do not add imports for removals
									upCmd.setAddImports(false);
									upCmd.setContents(contents);
									upCmd.setForce(true);
									upCmd.setParameterNames(new String[] { "event" });
									upCmd.setParameters(new String[] { Signature
											.createTypeSignature(
													PARAMETER_TYPE, false) });
									upCmd.setJavadoc(cmd.getJavadoc());
									upCmd.setModifier("public");
									upCmd.setReturnType("void");
									upCmd.execute(CBJavaBeanUtil
											.getCBModel(ActionUtil
													.getActiveHTMLEditDomain()
													.getActiveModel()
													.getDocument()), null);

									m_list.removeAll();
									refreshList();
								} else {
									return;
								}

							} catch (JavaModelException e) {
								LogManager
										.getInstance()
										.message(
												LogManager.DISPLAY_LEVEL,
												"com.torvevia.integration.rad.jsf.ce",
												e);
							}

						}

					}
				}

			}

			// Searches both path controls and items grid controls for the selected id, since
			// either kind can appear in the list.
			public void widgetSelected(SelectionEvent e) {
				if ((m_list.getSelection() != null)
						&& (m_list.getSelection().length != 0)) {

					// the id
					String selection = m_list.getSelection()[0];

					IDOMDocument doc = ActionUtil.getActiveHTMLEditDomain()
							.getActiveModel().getDocument();

					JSFEnterprisePathControl pcc = new JSFEnterprisePathControl();
					String prefix = TagLibraryUtils.getPrefixForUri(doc, pcc
							.getURI());
					NodeList list = doc.getElementsByTagName(prefix + ":"
							+ pcc.getComponentName());
					removeElement(list, selection);

					JSFEnterpriseItemsGridControl gridControl = new JSFEnterpriseItemsGridControl();
					prefix = TagLibraryUtils.getPrefixForUri(doc, gridControl
							.getURI());
					list = doc.getElementsByTagName(prefix + ":"
							+ gridControl.getComponentName());
					removeElement(list, selection);

					m_removeButton.setEnabled(false);

				}

			}

		});

		m_noSyncButton.addSelectionListener(m_noSyncListener);
		m_syncButton.addSelectionListener(m_syncListener);
	}

	/**
	 * Forwards the value change as a command for the current tag.
	 */

	public void fireValueChange(AVData value) {

		launchCommand(tagName, value);
	}

	/**
	 * Returns the ids of every path control and items grid control on the active page, each found
	 * by the tag name built from the prefix bound to the control's tag library URI plus ':' and
	 * the component name.
	 */
	private java.util.List<String> getAllSynchronizableControls() {

		ArrayList list = new ArrayList();
		NodeList nodeList;

		IDOMDocument doc = ActionUtil.getActiveHTMLEditDomain()
				.getActiveModel().getDocument();

		JSFEnterprisePathControl pcc = new JSFEnterprisePathControl();
		String prefix = TagLibraryUtils.getPrefixForUri(doc, pcc.getURI());
		nodeList = doc.getElementsByTagName(prefix + ":"
				+ pcc.getComponentName());
		addControlIdsToList(nodeList, list);

		JSFEnterpriseItemsGridControl gridControl = new JSFEnterpriseItemsGridControl();
		prefix = TagLibraryUtils.getPrefixForUri(doc, gridControl.getURI());
		nodeList = doc.getElementsByTagName(prefix + ":"
				+ gridControl.getComponentName());
		addControlIdsToList(nodeList, list);

		return list;
	}

	/**
	 * Adds each element's id attribute to list; text and other non-element nodes are skipped.
	 */
	private void addControlIdsToList(NodeList nodeList, java.util.List<String> list) {
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element) {
				Element element = (Element) nodeList.item(i);
				if (element.getAttribute("id") != null) {
					list.add(element.getAttribute("id"));
				}
			}
		}

	}

	/**
	 * Returns the ids of path and grid controls whose unwrapped itemSource equals itemSource
	 * exactly; an empty list means no control uses it.
	 */
	private java.util.List getAllControlsUsingItemSource(String itemSource) {
		ArrayList list = new ArrayList();
		NodeList nodeList;

		IDOMDocument doc = ActionUtil.getActiveHTMLEditDomain()
				.getActiveModel().getDocument();

		JSFEnterprisePathControl pcc = new JSFEnterprisePathControl();
		String prefix = TagLibraryUtils.getPrefixForUri(doc, pcc.getURI());

		nodeList = doc.getElementsByTagName(prefix + ":"
				+ pcc.getComponentName());
		addElementsWithItemSourceToList(nodeList, itemSource, list);

		JSFEnterpriseItemsGridControl gridControl = new JSFEnterpriseItemsGridControl();
		prefix = TagLibraryUtils.getPrefixForUri(doc, gridControl.getURI());
		nodeList = doc.getElementsByTagName(prefix + ":"
				+ gridControl.getComponentName());

		addElementsWithItemSourceToList(nodeList, itemSource, list);

		return list;
	}

	/*
	 * Add all the elements that have "itemSource" set to the given value to the
	 * list
	 */
	private void addElementsWithItemSourceToList(NodeList nodeList,
			String itemSource, java.util.List<String> list) {
		// extract the source name
		Pattern EL_PATTERN = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");

		// Each control's itemSource is trimmed and unwrapped (last EL match wins) before
		// comparison, so "#{orders}" matches the name "orders".
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element) {
				Element element = (Element) nodeList.item(i);
				if (element.getAttribute("itemSource") != null) {
					String itemSrc = element.getAttribute("itemSource").trim();

					// get rid of the "#{...}" part
					Matcher matcher = EL_PATTERN.matcher(itemSrc);

					while (matcher.find()) {
						itemSrc = matcher.group(1);
					}

					if (itemSrc.equals(itemSource)) {
						if (element.getAttribute("id") != null) {
							list.add(element.getAttribute("id"));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the listener method name for the selected element, or null when no element is
	 * selected or the probe fails.
	 */
	private String getMethodName() {
		String name = "doAction";
		if ((m_node != null) && m_node instanceof Element) {
			Element domNode = (Element) m_node;

			if (domNode.getAttribute("actionListener") != null) {
				// Strips a bean prefix and closing brace: "#{pc_Page.doAction2}" becomes
				// "doAction2"; text before the first dot is dropped only if something follows the
				// dot.
				name = domNode.getAttribute("actionListener").trim();

				// get rid of the bean part
				if ((name.indexOf(".") > -1) && !(name.endsWith("."))) {
					name = name.substring(name.indexOf(".") + 1);
				}
				// get rid of }
				if (name.endsWith("}")) {
					name = name.substring(0, name.length() - 1);
				}

			} else {

				// find the first free doAction method name

				try {
					// Probes the code-behind for doAction, then doAction2, doAction3 and so on
					// until a read returns no contents, and uses that first free name.
					ReadMethodCommand cmd = new ReadMethodCommand();

					// the method name
					name = "doAction";

					cmd.setIdentifier(name);
					cmd.setParameterNames(new String[] { "event" });
					cmd.setParameters(new String[] { Signature
							.createTypeSignature(PARAMETER_TYPE, false) });
					cmd.execute(
							CBJavaBeanUtil.getCBModel(ActionUtil
									.getActiveHTMLEditDomain().getActiveModel()
									.getDocument()), null);

					IDOMDocument doc = ActionUtil.getActiveHTMLEditDomain()
							.getActiveModel().getDocument();

					if (cmd.getContents() != null) {
						// find the first doActionN that is free
						int i = 2;
						while (cmd.getContents() != null) {
							cmd = new ReadMethodCommand();

							name = "doAction" + i;
							cmd.setIdentifier(name);
							cmd.setParameterNames(new String[] { "event" });
							cmd.setParameters(new String[] { Signature
									.createTypeSignature(PARAMETER_TYPE, false) });
							cmd.execute(CBJavaBeanUtil.getCBModel(doc), null);
							i++;
						}
					}

				} catch (Exception e2) {
					LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
							"com.torvevia.integration.rad.jsf.ce", e2);
					name = null;
				}

			}
		} else {
			name = null;
		}
		return name;
	}

	/**
	 * Returns the selected element's itemSource with any "#{...}" wrapper removed, the raw value
	 * when there is no wrapper, or null when no element is selected.
	 */
	private String getItemSource() {
		String itemSource = null;

		if ((m_node != null) && m_node instanceof Element) {
			itemSource = ((Element) m_node).getAttribute("itemSource");

			// extract the source name
			Pattern EL_PATTERN = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");
			Matcher matcher = EL_PATTERN.matcher(itemSource == null ? "" : itemSource.trim());

			while (matcher.find()) {
				itemSource = matcher.group(1);
			}

		}
		return itemSource;
	}

	/**
	 * Sets the radio and widget state from the selected element and, in sync mode, fills the list
	 * with controls linked in the listener method source; the list is cleared first in every case.
	 */
	private void refreshList() {
		m_list.removeAll();
		if ((m_node != null) && m_node instanceof Element) {
			Element element = (Element) m_node;
			String completionClass = element.getAttribute("actionListener");
			String itemSource = element.getAttribute("itemSource");
			// Sync mode applies only when the element has both an actionListener and an itemSource
			// value.
			if ((completionClass != null) && (itemSource != null)) {
				// Each radio's listener is detached while its selection is set, so the handlers do
				// not run during this state change.
				m_syncButton.removeSelectionListener(m_syncListener);
				m_syncButton.setSelection(true);
				m_syncButton.addSelectionListener(m_syncListener);

				m_noSyncButton.removeSelectionListener(m_noSyncListener);
				m_noSyncButton.setSelection(false);
				m_noSyncButton.addSelectionListener(m_noSyncListener);

				m_list.setEnabled(true);
				m_addButton.setEnabled(true);

				// extract the source name
				Pattern EL_PATTERN = Pattern
						.compile("#\\{\\s*([^>]*?)\\s*\\}");

				String methodName = getMethodName();

				// load the code for that node
				ICompilationUnit cu = JavaCore.createCompilationUnitFrom(CBJavaBeanUtil
						.getCBModel(ActionUtil.getActiveHTMLEditDomain()
								.getActiveModel().getDocument()).getJavaFile());
				try {
					// Only the first type in the code-behind unit is searched, and every method
					// whose name matches is scanned.
					if ((cu != null) && (cu.getAllTypes().length > 0)) {
						IMethod[] methods = cu.getAllTypes()[0].getMethods();
						for (int i = 0; i < methods.length; i++) {
							if (methodName.equals(methods[i].getElementName())) {
								String source = methods[i].getSource();

								// for each enterprise control type, find the ones
								// that have sync calls
								itemSource = getItemSource();

								String getterName = "getParentItemID";

								// if it points to an enterprise call, then use
								// that version of the getter
								boolean ee = isBeanEnterpriseItem(itemSource);
								if (ee) {
									getterName = "getItemID";
								}

								// Group 1 captures the name after "get" in a generated line whose
								// argument is the page source's getter; one pattern covers
								// setParentItemID, the next covers setItemID.
								Pattern p = Pattern
										.compile("get([a-zA-Z_]+[a-zA-Z_0-9]*?)\\s*\\(\\s*"
												+ "\\)\\s*.\\s*setParentItemID\\s*\\"
												+ "(\\s*"
												+ getGetterName(itemSource)
												+ "\\s*\\(\\s*\\)" + "\\s*."
												+ "\\s*" + getterName
												+ "\\s*\\(\\s*\\)" + "\\s*\\)"
												+ "\\s*;");

								addSynchronizedControlToList(p, source);

								p = Pattern.compile("get([a-zA-Z_]+[a-zA-Z_0-9]*?)"
										+ "\\s*\\(\\s*"
										+ "\\)\\s*.\\s*setItemID\\s*\\"
										+ "(\\s*"
										+ getGetterName(itemSource)
										+ "\\s*\\(\\s*\\)" + "\\s*."
										+ "\\s*" + getterName
										+ "\\s*\\(\\s*\\)" + "\\s*\\)"
										+ "\\s*;");
								addSynchronizedControlToList(p, source);

								// remove duplicates
								String[] itemArray = m_list.getItems();
								Set t = new HashSet();
								for (int j = 0; j < itemArray.length; j++) {
									t.add(itemArray[j]);
								}
								itemArray = (String[]) t
										.toArray(new String[t.size()]);
								Arrays.sort(itemArray);
								m_list.setItems(itemArray);
							}
						}
					}
				} catch (JavaModelException ee3) {
					LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
							"com.torvevia.integration.rad.jsf.ce", ee3);
				}
			} else {

				m_syncButton.removeSelectionListener(m_syncListener);
				m_syncButton.setSelection(false);
				m_syncButton.addSelectionListener(m_syncListener);

				m_noSyncButton.removeSelectionListener(m_noSyncListener);
				m_noSyncButton.setSelection(true);
				m_noSyncButton.addSelectionListener(m_noSyncListener);

				m_list.setEnabled(false);
				m_addButton.setEnabled(false);
				m_removeButton.setEnabled(false);

			}
		}
	}

	/**
	 * For each match, lowercases the first letter of the captured name ("Orders" becomes "orders")
	 * and adds every control using that source to the list.
	 */
	private void addSynchronizedControlToList(Pattern p, String source) {
		Matcher m1 = p.matcher(source);
		while (m1.find()) {
			String fieldName = m1.group(1);
			if (fieldName != null && fieldName.length() > 0) {
				// Change the first letter to lowercase
				fieldName = Character.toLowerCase(fieldName.charAt(0))
						+ fieldName.substring(1, fieldName.length());

				// Add all the controls using this field
				java.util.List list = getAllControlsUsingItemSource(fieldName);
				for (int i = 0; i < list.size(); i++) {

					m_list.add(String.valueOf(list.get(i)));
				}
			}
		}
	}

	/**
	 * Entry point on selection change: stores the new selected node, then rebuilds the page state
	 * from it.
	 */
	public void updateData(AVEditorContextProvider selectionChangedEvent) {
		super.updateData(selectionChangedEvent);
		m_node = getSelectedNode();
		refreshList();
	}

	/**
	 * Switching to no synchronization deletes the listener method and the actionListener attribute
	 * when one is set, then clears and disables the list and buttons.
	 */
	class NoSyncButtonListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			if ((m_node != null) && (m_node instanceof Element)) {

				if (((Element) m_node).getAttribute("actionListener") != null) {
					DeleteMethodCommand cbCmd = new DeleteMethodCommand();
					cbCmd.setParameterNames(new String[] { "event" });
					cbCmd
							.setParameters(new String[] { Signature
									.createTypeSignature(PARAMETER_TYPE, false) });
					// The method name must be resolved before the attribute is removed, because
					// getMethodName reads the attribute.
					cbCmd.setIdentifier(getMethodName());
					try {
						cbCmd.execute(CBJavaBeanUtil.getCBModel(ActionUtil
								.getActiveHTMLEditDomain().getActiveModel()
								.getDocument()), null);
						if ((m_node != null) && m_node instanceof Element) {
							((Element) m_node).removeAttribute("actionListener");
						}
						refreshList();
					} catch (JavaModelException ee) {
						LogManager
								.getInstance()
								.message(
										LogManager.DISPLAY_LEVEL,
										"com.torvevia.integration.rad.jsf.ce",
										ee);
					}
				}

				m_list.removeAll();
				m_list.setEnabled(false);
				m_addButton.setEnabled(false);
				m_removeButton.setEnabled(false);

				m_syncButton.removeSelectionListener(m_syncListener);
				m_syncButton.setSelection(false);
				m_syncButton.addSelectionListener(m_syncListener);

				m_noSyncButton.removeSelectionListener(m_noSyncListener);
				m_noSyncButton.setSelection(true);
				m_noSyncButton.addSelectionListener(m_noSyncListener);

			}
		}
	}

	/**
	 * For an element without an actionListener, enters sync mode by enabling the list and Add
	 * without touching code; otherwise enables them and rebuilds the list from the existing
	 * method.
	 */
	class SyncButtonListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			if ((m_node != null) && (m_node instanceof Element) && (((Element) m_node)
					.getAttribute("actionListener") == null)) {

				try {
					if ((m_node != null) && (m_node instanceof Element)) {
						// With no item source, refreshList is run first; the radios are then
						// forced to sync mode regardless.
						if (getItemSource() == null) {
							refreshList();
						}

						m_syncButton.removeSelectionListener(m_syncListener);
						m_noSyncButton.removeSelectionListener(m_noSyncListener);

						m_syncButton.setSelection(true);
						m_noSyncButton.setSelection(false);

						m_syncButton.addSelectionListener(m_syncListener);
						m_noSyncButton.addSelectionListener(m_noSyncListener);

						m_list.setEnabled(true);
						m_addButton.setEnabled(true);
						return;

					}
				} catch (Exception ee) {
					LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
							"com.torvevia.integration.rad.jsf.ce", ee);
				}
			}
			m_list.setEnabled(true);
			refreshList();
			m_addButton.setEnabled(true);
		}
	}

	/* Wrapper to open the SelectDialog in the UI thread */

	class SelectionDialogWrapper implements Runnable {
		private SelectionDialog m_dialog;
		/**
		 * Holds the dialog's return code; it reads 0 until run() has completed.
		 */
		private int m_status;

		public SelectionDialogWrapper(SelectionDialog dialog) {
			m_dialog = dialog;
		}

		public void run() {
			m_status = m_dialog.open();
		}

		public int getStatus() {
			return m_status;
		}
	}

	/**
	 * True when itemSource names a managed bean in the adaptor's project whose class is either
	 * enterprise item wrapper class; the match is exact, so the name must already be unwrapped
	 * from "#{...}".
	 */
	private boolean isBeanEnterpriseItem(String itemSource) {

		EnterpriseItemBeanWrapper b = new EnterpriseItemBeanWrapper();
		EnterpriseItemWrapperBean ewb = new EnterpriseItemWrapperBean();

		java.util.List wrapperList = InsertBeanUtil.getManagedBeansOfClass(m_adaptor
				.getProject(), b.getClassName());

		java.util.List itemList = InsertBeanUtil.getManagedBeansOfClass(m_adaptor
				.getProject(), ewb.getClassName());

		return (wrapperList.contains(itemSource))
				|| (itemList.contains(itemSource));
	}

	/**
	 * Builds a getter name by capitalising the first letter, so "orders" and "Orders" both give
	 * "getOrders"; null or empty input is returned unchanged, which makes the generated line or
	 * pattern incomplete.
	 */
	private String getGetterName(String name) {
		if ((name == null) || (name.length() == 0))
			return name;
		String getterName = "get";

		if (Character.isLowerCase(name.charAt(0)))
			getterName += (Character.toUpperCase(name.charAt(0)) + name
					.substring(1, name.length()));
		else
			getterName += (name.charAt(0) + name.substring(1, name.length()));

		return getterName;
	}

}
