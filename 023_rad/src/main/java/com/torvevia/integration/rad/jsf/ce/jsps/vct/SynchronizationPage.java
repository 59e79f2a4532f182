/*
 * Links the selected JSF viewer control to other path and grid controls on the page by generating
 * Java statements in the page's code-behind action-listener method. updateData stores the selected
 * node in m_node and calls refreshList, which reads that method's source back with regular
 * expressions to rebuild the list of linked control ids and set the radio buttons. The Add button
 * appends a statement such as getOtherBean().setParentItemID(getThisBean().getParentItemID()); and
 * binds the control's actionListener attribute. Remove deletes one such statement, and the No-sync
 * radio deletes the whole method. Every step reads the active HTML editor's document.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemManagedBean;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.ActionEvent;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.api.CodeBehindUtil;
import com.ibm.etools.webtools.codebehind.jsf.support.CBJavaBeanUtil;
import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.commands.DeleteMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.ReadMethodCommand;
import com.ibm.etools.webtools.javamodel.commands.UpdateMethodCommand;
import com.ibm.sse.model.xml.document.XMLDocument;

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
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tab page in the property sheet for setting the synchronization information on
 * the way the viewer is populated.
 * 
 */
public class SynchronizationPage extends JsfPage
{
    /** container widget of the tab page */
    private Composite container;

    /** node backing the data of the page. */
    private Node currentNode;

    /** name of the method parameter */
    private static final String PARAMETER_TYPE = "ActionEvent";

    /** fully qualified name of the method parameter */
    private static final String PARAMETER_FULL_TYPE = "javax.faces.event.ActionEvent";

    /**
     * Ids of the controls currently linked to this control; refreshList rebuilds it from the
     * listener method's source, and the Remove button reads its first selected entry.
     */
    private List m_list;

    /**
     * Radio that switches the page into sync mode; SyncButtonListener handles it, and refreshList
     * selects it when the node has both an actionListener and an itemSource attribute.
     */
    private Button m_syncButton;

    /**
     * Radio that turns synchronization off; selecting it through NoSyncButtonListener deletes the
     * generated listener method and the actionListener attribute.
     */
    private Button m_noSyncButton;

    /**
     * Opens the dialog for choosing a control to link; it is enabled only in sync mode.
     */
    private Button m_addButton;

    /**
     * Enabled by a selection in m_list and disabled again after each removal or when sync is
     * turned off.
     */
    private Button m_removeButton;

    /**
     * The listeners are kept in fields so refreshList and both listeners can detach them while
     * they set the radio selections in code and attach them again afterwards.
     */
    private SyncButtonListener m_syncListener = new SyncButtonListener();

    private NoSyncButtonListener m_noSyncListener = new NoSyncButtonListener();

    /**
     * The element edited by this page, taken from getSelectedNode in updateData. Its
     * actionListener and itemSource attributes drive every decision, and the Add and No-sync
     * actions write to it directly.
     */
    private Node m_node;

    /**
     * Block that adapts this class to the IDE specific communication layer with
     * the jsp editor.
     */
    private WebSphereCEControlIDEAdaptor m_adaptor;

    /**
     * Creates a new SynchronizationPage.
     */
    public SynchronizationPage()
    {
        // The page title comes from the resource bundle key "sync.title", which is also used as
        // the title of the error dialog shown when no control can be linked.
        super(ResourceManager.getString("sync.title"));
        m_adaptor = new WebSphereCEControlIDEAdaptor();
    }

    /**
     * Create the tab page content.
     * 
     */
    protected void create()
    {
        // Builds the widgets once: two full-width radios, then a group with the list spanning two
        // rows in the left column and the Add and Remove buttons stacked in the right. The radio
        // listeners are attached last, after every widget they touch exists.
        container = createPageContainer(1);
        Composite area = createAreaComposite(container, 7);

        WorkbenchHelp.setHelp(area,
                "com.torvevia.integration.rad.jsf.ce.docroot");

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        // Each radio spans both grid columns so it sits on its own row above the group.
        m_noSyncButton = new Button(area, SWT.RADIO);
        GridData noSyncButtonData = new GridData(GridData.FILL_HORIZONTAL);
        noSyncButtonData.horizontalSpan = 2;
        m_noSyncButton.setLayoutData(noSyncButtonData);
        m_noSyncButton.setText(ResourceManager.getString("sync.none"));
        m_noSyncButton.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        m_syncButton = new Button(area, SWT.RADIO);
        GridData syncButtonData = new GridData(GridData.FILL_HORIZONTAL);
        syncButtonData.horizontalSpan = 2;
        m_syncButton.setLayoutData(syncButtonData);
        m_syncButton.setText(ResourceManager.getString("sync.specified"));
        m_syncButton.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        
        // The group grabs both spare width and spare height, so the list inside it grows with the
        // page.
        Group group = new Group(area, SWT.NONE);
        group.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.VERTICAL_ALIGN_FILL));
        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 2;
        group.setLayout(groupLayout);
        group.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        // verticalSpan 2 lets the list sit beside both buttons in the two-column group layout.
        m_list = new List(group, SWT.BORDER);
        GridData listLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.VERTICAL_ALIGN_FILL);
        listLayoutData.verticalSpan = 2;
        m_list.setLayoutData(listLayoutData);
        // Any selection in the list makes Remove usable. The Remove handler still checks for an
        // empty selection before it acts.
        m_list.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                m_removeButton.setEnabled(true);
            }
        });

        // A fixed 200-pixel width hint keeps the Add and Remove buttons the same width.
        m_addButton = new Button(group, SWT.NONE);
        GridData addGridData = new GridData();
        addGridData.widthHint = 200;
        m_addButton.setLayoutData(addGridData);
        m_addButton.setText(ResourceManager.getString("sync.add"));
        m_addButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Candidates are the ids of every path and grid control in the document. The two
                // filters below drop the controls that already share this control's item source
                // and those already shown as linked.
                java.util.List controls = getAllSynchronizableControls();

                // get the item source of this object
                String itemSource = getItemSource();

                // remove the controls that use that item source already since
                // this is going to be a set up synchro larger than 2 objects
                if (itemSource != null)
                    controls.removeAll(getAllControlsUsingItemSource(itemSource));

                // remove the controls that are already using the target item
                // source
                controls.removeAll(Arrays.asList(m_list.getItems()));

                // Shows an error and stops when filtering leaves no control to offer, for example
                // on a page whose only other grid is already linked.
                if (controls.size() == 0)
                {
                    MessageDialog.openError(
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            ResourceManager.getString("sync.title"),
                            ResourceManager.getString("sync.no.control.to.sync"));
                    return;
                }

                try
                {
                    // ListDialog subclass that replaces the standard message label with a wrapped,
                    // read-only StyledText and opens at a fixed size.
                    ListDialog dialog = new ListDialog(
                            WebSphereCEControlIDEAdaptor.getDialogParent())
                    {
                        // Draws the message as a disabled, wrapping StyledText 430 pixels wide
                        // with the widget background colour. The method returns null instead of a
                        // Label.
                        protected Label createMessageArea(Composite composite)
                        {
                            StyledText scLabel = new StyledText(composite,
                                    SWT.READ_ONLY | SWT.WRAP);
                            scLabel.setBackground(Display.getCurrent()
                                    .getSystemColor(
                                            SWT.COLOR_WIDGET_BACKGROUND));

                            scLabel.setText(ResourceManager.getString("sync.message"));
                            GridData scLabelGdata = new GridData(
                                    GridData.FILL_HORIZONTAL);
                            scLabelGdata.widthHint = 430;
                            scLabel.setLayoutData(scLabelGdata);
                            scLabel.setEnabled(false);
                            return null;
                        }

                        // Initial dialog size of 770 by 400 pixels.
                        protected Point getInitialSize()
                        {
                            int INITIAL_WIDTH = 770;
                            int INITIAL_HEIGHT = 400;
                            return new Point(INITIAL_WIDTH, INITIAL_HEIGHT);
                        }
                    };
                    // The dialog takes the candidate ids as a String array; ArrayContentProvider
                    // and a plain LabelProvider then show each id as its own text.
                    String[] syncControls = (String[]) controls.toArray(new String[controls.size()]);

                    dialog.setInput(syncControls);
                    dialog.setMessage(ResourceManager.getString("sync.message"));
                    dialog.setTitle(ResourceManager.getString("sync.select.title"));
                    dialog.setContentProvider(new ArrayContentProvider());
                    dialog.setLabelProvider(new LabelProvider());

                    // The dialog is opened inside SelectionDialogWrapper and run with syncExec, so
                    // open() executes on the display thread and its return code is kept for the
                    // check below.
                    SelectionDialogWrapper dialogWrapper = new SelectionDialogWrapper(
                            dialog);
                    Display.getDefault().syncExec(dialogWrapper);

                    // Nothing changes unless the user pressed OK and selected at least one
                    // control. Only the first selected id is used.
                    if (dialogWrapper.getStatus() == Window.OK)
                    {
                        // The first result is turned into a string by concatenating "" and looked
                        // up as an element id in the active document.
                        if (dialog.getResult() != null && dialog.getResult().length > 0)
                        {
                            XMLDocument doc = ActionUtil.getActiveHTMLEditDomain()
                                    .getActiveModel()
                                    .getDocument();
                            // get the id of the first control selected
                            // in the dialog
                            Element element = doc.getElementById(dialog.getResult()[0]
                                    + "");

                            // The chosen control's itemSource becomes the target of the generated
                            // statement. A value binding such as "#{ folderBean }" is reduced to
                            // "folderBean"; a plain value is only trimmed.
                            if (element != null)
                            {
                                String source = null;
                                Pattern pattern = null;
                                Matcher matcher = null;

                                // get the item source of the control
                                if (element.getAttribute("itemSource") != null)
                                {
                                    source = element
                                            .getAttribute("itemSource");

                                    // if it is using some binding
                                    pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");
                                    // find() is called once, so only the first binding in the
                                    // attribute is used. Elsewhere in this class, while loops keep
                                    // the last one instead.
                                    matcher = pattern.matcher(source.trim());

                                    if (matcher.find())
                                    {
                                        source = matcher.group(1);
                                    }

                                    // When more than one control already uses the chosen item
                                    // source, the new link affects all of them, so the user must
                                    // confirm and Cancel ends the action.
                                    java.util.List elementsSynced = getAllControlsUsingItemSource(source);

                                    if (elementsSynced.size() > 1)
                                    {
                                        if (!MessageDialog.openConfirm(
                                                WebSphereCEControlIDEAdaptor.getDialogParent(),
                                                ResourceManager.getString("sync.confirm.title"),
                                                ResourceManager.getString(
                                                        "sync.add.multiple.confirm",
                                                        new String[] { source }))) return;
                                    }

                                    // get the method content
                                    ReadMethodCommand readMethod = new ReadMethodCommand();

                                    // Without an actionListener attribute, getMethodName picks a
                                    // free name such as doAction or doAction2. Otherwise it
                                    // returns the method already bound, and the new statement is
                                    // appended to that method's body.
                                    String methodName = getMethodName();
                                    readMethod.setIdentifier(methodName);
                                    readMethod.setParameterNames(new String[] { "event" });
                                    readMethod.setParameters(new String[] { Signature.createTypeSignature(
                                            PARAMETER_TYPE, false) });
                                    // Reads the current body of the listener method that takes a
                                    // single ActionEvent parameter named event. getContents is
                                    // null when no such method exists.
                                    readMethod.execute(CBJavaBeanUtil.getCBModel(doc),
                                            null);

                                    // add the commands to the method body
                                    String contents = readMethod.getContents();

                                    // The static flag on ActionEvent is true when the listener
                                    // method already had a body and false when the read found
                                    // none, in which case the body starts empty.
                                    ActionEvent.methodUpdatedFlag = true;

                                    if (contents == null)
                                    {
                                        ActionEvent.methodUpdatedFlag = false;
                                        contents = "";
                                    }

                                    // determine which name of the getter and
                                    // setter to use
                                    String setterName = "setParentItemID";

                                    // Chooses the call for the chosen control. Enterprise item
                                    // beans take setItemID and any other bean takes
                                    // setParentItemID; the getter for this control's source is
                                    // picked the same way below.
                                    if (isBeanEnterpriseItem(source))
                                        setterName = "setItemID";

                                    // item source of the control edited in this page
                                    String phantomSource = getItemSource();

                                    String getterName = "getParentItemID";

                                    if (isBeanEnterpriseItem(phantomSource))
                                        getterName = "getItemID";

                                    // Example: chosen source "folderBean" (not an enterprise item)
                                    // and this page's source "itemBean" (an enterprise item)
                                    // append
                                    // "getFolderBean().setParentItemID(getItemBean().getItemID());"
                                    // on a new line.
                                    contents += "\n"
                                            + getGetterName(source) + "()."
                                            + setterName + "("
                                            + getGetterName(phantomSource)
                                            + "()." + getterName + "());\n";

                                    // The old method is deleted before it is rewritten. Any
                                    // exception from the delete is ignored, so the update below
                                    // still runs whatever the delete does.
                                    try
                                    {
                                        DeleteMethodCommand deleteCommand = new DeleteMethodCommand();
                                        deleteCommand.setParameterNames(new String[] { "event" });
                                        deleteCommand.setParameters(new String[] { Signature.createTypeSignature(
                                                PARAMETER_TYPE, false) });
                                        deleteCommand.setIdentifier(methodName);
                                        deleteCommand.execute(
                                                CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                                                        .getActiveModel()
                                                        .getDocument()), null);
                                    }
                                    catch (Exception exc)
                                    {

                                    }

                                    // replace the method to add the sync info
                                    UpdateMethodCommand command = new UpdateMethodCommand();
                                    // The rewrite uses the fully qualified
                                    // javax.faces.event.ActionEvent parameter type, with imports
                                    // added, as a public void method that keeps the Javadoc read
                                    // earlier.
                                    command.setIdentifier(methodName);
                                    command.setAddImports(true);

                                    command.setParameterNames(new String[] { "event" });
                                    command.setParameters(new String[] { Signature.createTypeSignature(
                                            PARAMETER_FULL_TYPE, false) });
                                    command.setContents(contents);
                                    // Forced update, as in the Remove handler, so the combined
                                    // body is written even when a method of that name is present.
                                    command.setForce(true);
                                    JavaDocInfo javadoc = readMethod.getJavadoc();
                                    command.setJavadoc(javadoc);
                                    command.setModifier("public");
                                    command.setReturnType("void");

                                    command.execute(
                                            CBJavaBeanUtil.getCBModel(doc), null);

                                    // Binds this control's actionListener to the method as
                                    // "#{bean.method}", where bean is the page's code-behind
                                    // managed bean. Example: "#{pc_Search.doAction2}".
                                    if (m_node != null)
                                    {
                                        if (m_node instanceof Element)
                                        {
                                            // set the action listener
                                            String beanName = CodeBehindUtil.getManagedBeanName(CodeBehindUtil.getFileForPage(doc));

                                            Element pageElement = (Element) m_node;
                                            pageElement.setAttribute("actionListener",
                                                    "#{" + beanName + "."
                                                            + methodName + "}");
                                        }
                                    }

                                    // Rereads the method source so the new link shows in m_list.
                                    refreshList();
                                }
                            }
                        }
                    }
                }
                catch (JavaModelException exc)
                {
                    // Failures of the code-behind commands are logged and shown in a dialog; the
                    // page is then left as the commands left it.
                    Tracer.logAndDisplayError(
                            BusinessObjectsCEJSFPlugin.getInstance(),
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            this.getClass().getName(), exc);
                }

            }
        });
        // Starts disabled in effect: only a list selection enables it, and refreshList or a
        // completed removal disables it.
        m_removeButton = new Button(group, SWT.NONE);
        GridData removeGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        removeGridData.widthHint = 200;
        m_removeButton.setLayoutData(removeGridData);
        m_removeButton.setText(ResourceManager.getString("sync.remove"));
        m_removeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Returns at once when nothing in the list is selected.
                if (m_list.getSelection() == null
                        || m_list.getSelection().length == 0)
                    return;

                // get the selected id to remove
                String id = m_list.getSelection()[0];

                // The selected id is searched among path controls and then among grid controls, so
                // both element types are handled the same way.
                XMLDocument doc = ActionUtil.getActiveHTMLEditDomain()
                        .getActiveModel()
                        .getDocument();
                NodeList list;

                PathControl pathControl = new PathControl();
                list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(
                        doc, pathControl.getTaglibUri())
                        + ":" + pathControl.getName());
                // Each call goes through every matching element whose id equals the selected one;
                // the second call runs even if the first already made a change.
                removeElement(list, id);

                ItemsGridControl gridControl = new ItemsGridControl();
                list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(
                        doc, gridControl.getTaglibUri())
                        + ":" + gridControl.getName());
                removeElement(list, id);

                m_removeButton.setEnabled(false);
            }

            // Removes the generated statement that links the control with the given id to this
            // page's control, then rebuilds the list. The search needs that control to have an
            // itemSource attribute.
            private void removeElement(NodeList list, String id)
            {
                for (int i = 0; i < list.getLength(); i++)
                {
                    if (list.item(i) instanceof Element)
                    {
                        Element element = (Element) list.item(i);
                        String itemSource = element.getAttribute("itemSource");
                        // remove the synchronization with this element
                        if (id.equals(element.getAttribute("id"))
                                && itemSource != null)
                        {
                            try
                            {
                                // The while loop keeps the last "#{...}" binding found; for
                                // example "#{folderBean}" gives "folderBean".
                                Pattern pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");
                                Matcher matcher = pattern.matcher(itemSource.trim());

                                while (matcher.find())
                                {
                                    itemSource = matcher.group(1);
                                }

                                // The selected id is taken out of the controls sharing its item
                                // source. If others remain, they lose the link too, so the user
                                // must confirm and Cancel ends the action.
                                java.util.List elementsSynced = getAllControlsUsingItemSource(itemSource);
                                elementsSynced.remove(id);
                                
                                if(elementsSynced.size() > 0)
                                {
	                                if (!MessageDialog.openConfirm(
	                                        WebSphereCEControlIDEAdaptor.getDialogParent(),
	                                        ResourceManager.getString("sync.confirm.title"),
	                                        ResourceManager.getString(
	                                                "sync.remove.multiple.confirm",
	                                                new String[] { itemSource }))) return;
                                }

                                // remove the code from the method

                                // get the method content
                                ReadMethodCommand readMethod = new ReadMethodCommand();
                                // Reads the bound method's current body, the text from which the
                                // statement is cut.
                                readMethod.setParameterNames(new String[] { "event" });
                                readMethod.setParameters(new String[] { Signature.createTypeSignature(
                                        PARAMETER_TYPE, false) });

                                String methodName = getMethodName();

                                readMethod.setIdentifier(methodName);
                                readMethod.execute(
                                        CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                                                .getActiveModel()
                                                .getDocument()), null);

                                // The setter and getter names are chosen by the same
                                // enterprise-item test that the Add handler used, so the pattern
                                // matches the statement it generated.
                                String text = readMethod.getContents();

                                String removeSyncMethod = "setParentItemID";

                                if (isBeanEnterpriseItem(itemSource))
                                    removeSyncMethod = "setItemID";

                                String phantomSource = getItemSource();

                                String targetItemMethod = "getParentItemID";

                                // The pattern allows whitespace around names and parentheses. Each
                                // unescaped "." between calls is a regex wildcard, so it matches
                                // the literal dot, and the pattern ends at the first semicolon.
                                if (isBeanEnterpriseItem(phantomSource))
                                    targetItemMethod = "getItemID";

                                // regexp to find the synchronization
                                pattern = Pattern.compile("("
                                        + getGetterName(itemSource)
                                        + "\\s*\\(\\s*\\)\\s*" + "."
                                        + "\\s*" + removeSyncMethod + "\\s*\\("
                                        + "\\s*"
                                        + getGetterName(phantomSource)
                                        + "\\s*" + "\\(\\s*\\)\\s*" + "."
                                        + "\\s*" + targetItemMethod + "\\s*"
                                        + "\\(\\s*\\)\\s*\\);+?)");
                                // Example: source "folderBean" and this page's source "itemBean"
                                // match "getFolderBean() . setParentItemID(
                                // getItemBean().getItemID() );".
                                matcher = pattern.matcher(text);

                                // Only the first match is cut out, so a statement that appears
                                // twice leaves one copy behind.
                                if (matcher.find())
                                {
                                    text = text.substring(0, matcher.start())
                                            + text.substring(matcher.end());
                                }

                                // The body is written back even if no match was found, using the
                                // simple ActionEvent type in the parameter signature.
                                UpdateMethodCommand updateCommand = new UpdateMethodCommand();
                                updateCommand.setIdentifier(methodName);

                                // No imports are needed because only a statement was removed.
                                updateCommand.setAddImports(false);

                                updateCommand.setContents(text);
                                updateCommand.setForce(true);
                                updateCommand.setParameterNames(new String[] { "event" });
                                updateCommand.setParameters(new String[] { Signature.createTypeSignature(
                                        PARAMETER_TYPE, false) });
                                JavaDocInfo javadoc = readMethod.getJavadoc();
                                updateCommand.setJavadoc(javadoc);
                                updateCommand.setModifier("public");
                                updateCommand.setReturnType("void");
                                updateCommand.execute(
                                        CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                                                .getActiveModel()
                                                .getDocument()), null);

                                // The list is cleared and then rebuilt from the rewritten method,
                                // so the removed control disappears only if no other matching
                                // statement remains.
                                m_list.removeAll();
                                refreshList();
                            }
                            catch (JavaModelException exc)
                            {
                                Tracer.logAndDisplayError(
                                        BusinessObjectsCEJSFPlugin.getInstance(),
                                        WebSphereCEControlIDEAdaptor.getDialogParent(),
                                        this.getClass().getName(), exc);
                            }
                        }
                    }
                }
            }
        });

        // The radio listeners are attached only now, after every widget they read or toggle has
        // been created.
        m_noSyncButton.addSelectionListener(m_noSyncListener);
        m_syncButton.addSelectionListener(m_syncListener);
    }

    /**
     * {@inheritDoc}
     */
    public void fireValueChange(AVData value)
    {
        // Property edits from this page are passed to launchCommand with the page's tagName.
        launchCommand(tagName, value);
    }

    /**
     * Gets a list of all the controls that can be synchronized in the
     * document.
     * 
     * @return list with all the controls that can be synchronized in the
     *         document.
     */
    private java.util.List getAllSynchronizableControls()
    {
        // Collects the ids of every path control and then every grid control in the active
        // document, in document order, for the Add dialog.
        ArrayList ArrayList = new ArrayList();
        XMLDocument doc = ActionUtil.getActiveHTMLEditDomain()
                .getActiveModel()
                .getDocument();

        // add pathControls
        PathControl pathControl = new PathControl();
        // The tag name is built from the prefix the document binds to each control's taglib URI
        // plus the control name, for example "xyz:path" when the prefix is "xyz".
        NodeList list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(
                doc, pathControl.getTaglibUri())
                + ":" + pathControl.getName());
        addControlIdsToList(list, ArrayList);

        // add grids
        ItemsGridControl gridControl = new ItemsGridControl();
        list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(doc,
                gridControl.getTaglibUri())
                + ":" + gridControl.getName());
        addControlIdsToList(list, ArrayList);

        return ArrayList;
    }

    /**
     * Finds the id of all the controls in a given NodeList and adds them to an
     * ArrayList.
     * 
     * @param list
     *            the NodeList with the nodes to be added to the list.
     * @param ArrayList
     *            the ArrayList which will receive the controls Ids.
     */
    private void addControlIdsToList(NodeList list, ArrayList ArrayList)
    {
        // Adds the id of each element node in the list. Non-element nodes are skipped.
        for (int i = 0; i < list.getLength(); i++)
        {
            if (list.item(i) instanceof Element)
            {
                Element element = (Element) list.item(i);
                // add the id of the control
                if (element.getAttribute("id") != null)
                {
                    // The id is added without a duplicate check.
                    ArrayList.add(element.getAttribute("id"));
                }
            }
        }
    }

    /**
     * Gets a list of all the controls that use a given item source in the
     * document.
     * 
     * @param itemSource
     *            the item source that the controls should use.
     * @return List with all the ids of the controls in the document using the
     *         item source.
     */
    private java.util.List getAllControlsUsingItemSource(String itemSource)
    {
        // Same tag search as getAllSynchronizableControls, but each element is kept only when its
        // item source equals the given name.
        ArrayList ArrayList = new ArrayList();
        XMLDocument doc = ActionUtil.getActiveHTMLEditDomain()
                .getActiveModel()
                .getDocument();

        // add pathControls
        PathControl pathControl = new PathControl();
        NodeList list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(
                doc, pathControl.getTaglibUri())
                + ":" + pathControl.getName());
        addElementsWithItemSourceToArrayList(list, itemSource, ArrayList);

        // add grids
        ItemsGridControl gridControl = new ItemsGridControl();
        list = doc.getElementsByTagName(TagLibraryUtils.getPrefixForUri(doc,
                gridControl.getTaglibUri())
                + ":" + gridControl.getName());
        addElementsWithItemSourceToArrayList(list, itemSource, ArrayList);

        return ArrayList;
    }

    /**
     * Finds all the controls in a given NodeList using a given item source and
     * adds the ids of the controls to an ArrayList.
     * 
     * @param list
     *            NodeList with the elements that will be tested.
     * @param itemSource
     *            the item source the elements should use.
     * @param ArrayList
     *            the ArrayList that will receive the ids of the controls with
     *            the given item source.
     */
    private void addElementsWithItemSourceToArrayList(NodeList list,
            String itemSource, ArrayList ArrayList)
    {
        // The pattern is compiled once for the whole list instead of once per element.
        Pattern pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");
        for (int i = 0; i < list.getLength(); i++)
        {
            if (list.item(i) instanceof Element)
            {
                Element element = (Element) list.item(i);
                // add the id of the control
                if (element.getAttribute("itemSource") != null)
                {
                    String source = element.getAttribute("itemSource").trim();
                    Matcher matcher = pattern.matcher(source);

                    // The while loop keeps the last binding found. An attribute with no "#{...}"
                    // is compared trimmed but otherwise as written.
                    while (matcher.find())
                    {
                        source = matcher.group(1);
                    }

                    // A null itemSource argument never equals a source, so the result is then
                    // empty.
                    if (source.equals(itemSource))
                    {
                        if (element.getAttribute("id") != null)
                        {
                            ArrayList.add(element.getAttribute("id"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the name of the method used in the page to bind the
     * actionListener.
     * 
     * @return String the name of the method used in the page to bind the
     *         actionListener.
     */
    private String getMethodName()
    {
        // Returns null when m_node is missing or is not an element. The callers pass the result
        // straight to the code-behind commands.
        if (m_node != null)
        {
            if (m_node instanceof Element)
            {
                // get the method
                Element node = (Element) m_node;

                if (node.getAttribute("actionListener") != null)
                {
                    String actionListener = ((Element) node).getAttribute("actionListener");
                    actionListener = actionListener.trim();

                    // Keeps the text after the first dot and then drops a trailing brace. Example:
                    // "#{pc_Search.doAction}" becomes "doAction". With no dot, only the closing
                    // brace is stripped.
                    if (actionListener.indexOf(".") > -1
                            && !actionListener.endsWith("."))
                    {
                        actionListener = actionListener.substring(actionListener.indexOf(".") + 1,
                                actionListener.length());
                    }
                    // Only one trailing "}" is removed, so whitespace inside the braces stays in
                    // the name.
                    if (actionListener.endsWith("}"))
                    {
                        actionListener = actionListener.substring(0,
                                actionListener.length() - 1);
                    }

                    // The bound name is returned without checking that the method exists.
                    return actionListener;
                }
                else
                {
                    try
                    {
                        // With no actionListener attribute, the method probes the code-behind for
                        // a free name: first doAction, then doAction2, doAction3 and so on.
                        ReadMethodCommand readMethod = new ReadMethodCommand();

                        String methodName = "doAction";
                        readMethod.setIdentifier(methodName);
                        readMethod.setParameterNames(new String[] { "event" });
                        readMethod.setParameters(new String[] { Signature.createTypeSignature(
                                PARAMETER_TYPE, false) });
                        readMethod.execute(
                                CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                                        .getActiveModel()
                                        .getDocument()), null);

                        XMLDocument doc = ActionUtil.getActiveHTMLEditDomain()
                                .getActiveModel()
                                .getDocument();

                        // Example: when doAction and doAction2 both have bodies, the loop reads
                        // doAction2, then doAction3, finds no body, and returns "doAction3".
                        if (readMethod.getContents() != null)
                        {
                            int counter = 2;

                            String text = null;
                            // methodName is assigned before counter is incremented, so when the
                            // loop ends it holds the name whose read came back empty.
                            do
                            {
                                readMethod = new ReadMethodCommand();

                                methodName = "doAction" + counter;
                                readMethod.setIdentifier(methodName);
                                readMethod.setParameterNames(new String[] { "event" });
                                readMethod.setParameters(new String[] { Signature.createTypeSignature(
                                        PARAMETER_TYPE, false) });
                                readMethod.execute(CBJavaBeanUtil.getCBModel(doc),
                                        null);

                                counter++;
                                text = readMethod.getContents();

                            }
                            while (text != null);
                        }

                        // Errors from the probing are logged and shown, and null is returned.
                        return methodName;
                    }
                    catch (Exception exc)
                    {
                        Tracer.logAndDisplayError(
                                BusinessObjectsCEJSFPlugin.getInstance(),
                                WebSphereCEControlIDEAdaptor.getDialogParent(),
                                this.getClass().getName(), exc);
                        return null;
                    }
                }
            }
        }
        // Returns null when m_node is missing or is not an element.
        return null;
    }

    /**
     * Returns the item source used by the viewer.
     * 
     * @return the item source used by the viewer.
     */
    private String getItemSource()
    {
        // Returns the bare bean name behind this control's itemSource, or null without an element
        // or an itemSource attribute.
        if (m_node != null)
        {
            if (m_node instanceof Element)
            {
                Element element = (Element) m_node;
                String itemSource = element.getAttribute("itemSource");
                // As in the other parsers, the last "#{...}" match wins; for example "#{ itemBean
                // }" gives "itemBean".
                if (itemSource == null) return null;

                Pattern pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");
                Matcher matcher = pattern.matcher(itemSource.trim());

                // A value with no binding is returned trimmed only to the matcher, not in the
                // returned string.
                while (matcher.find())
                {
                    itemSource = matcher.group(1);
                }

                return itemSource;
            }
        }
        return null;
    }

    /**
     * Refreshes the list of synchronized controls and the state of the page.
     * 
     */
    private void refreshList()
    {

        // Rebuilds m_list and the sync controls from m_node and the code-behind source. It runs
        // after updateData, after each Add or Remove, and from both radio listeners.
        m_list.removeAll();

        if (m_node != null)
        {

            if (m_node instanceof Element)
            {
                Element node = (Element) m_node;

                String actionListener = node.getAttribute("actionListener");
                String itemSource = node.getAttribute("itemSource");

                // Sync mode is shown only when the node has both an actionListener and an
                // itemSource attribute; any other case shows the no-sync state.
                if (actionListener != null && itemSource != null)
                {
                    // Each listener is detached while its radio's selection is set in code and
                    // attached again afterwards, so the change cannot reach the handlers.
                    m_syncButton.removeSelectionListener(m_syncListener);
                    m_syncButton.setSelection(true);
                    m_syncButton.addSelectionListener(m_syncListener);
                    m_noSyncButton.removeSelectionListener(m_noSyncListener);
                    m_noSyncButton.setSelection(false);
                    m_noSyncButton.addSelectionListener(m_noSyncListener);
                    m_list.setEnabled(true);
                    m_addButton.setEnabled(true);

                    Pattern pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");

                    // The bound method's name and this control's bare item source become parts of
                    // the search patterns below.
                    String methodBoundName = getMethodName();

                    itemSource = getItemSource();

                    JavaModel model = CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                            .getActiveModel()
                            .getDocument());

                    // Only the first type in the code-behind compilation unit is searched, and
                    // every method whose name equals the bound name is scanned.
                    ICompilationUnit cu = JavaCore.createCompilationUnitFrom(model.getJavaFile());

                    try
                    {
                        // With no compilation unit or no types, the list stays empty while the
                        // radios still show sync mode.
                        if (cu != null && cu.getAllTypes().length > 0)
                        {
                            IMethod[] methods = cu.getAllTypes()[0].getMethods();

                            for (int j = 0; j < methods.length; j++)
                            {
                                IMethod method = methods[j];

                                // The comparison is by name only, so an overload with the same
                                // name is scanned as well.
                                if (methodBoundName.equals(method.getElementName()))
                                {
                                    // look into the source of the method
                                    String text = method.getSource();

                                    // This control's getter is getItemID for an enterprise item
                                    // bean and getParentItemID otherwise, the same choice the Add
                                    // handler makes.
                                    String setPhantomMethodName = "getParentItemID";

                                    if (isBeanEnterpriseItem(itemSource))
                                        setPhantomMethodName = "getItemID";

                                    // Matches statements of the form
                                    // getX().setParentItemID(getThis().getter()); and captures X.
                                    // Example:
                                    // "getFolderBean().setParentItemID(getItemBean().getItemID());"
                                    // captures "FolderBean".
                                    pattern = Pattern.compile("get([a-zA-Z_]+[a-zA-Z_0-9]*?)\\s*\\(\\s*\\)\\s*"
                                                    + "."
                                                    + "\\s*setParentItemID\\s*\\(\\s*"
                                                    + getGetterName(itemSource)
                                                    + "\\s*\\(\\s*\\)\\s*" + "."
                                                    + "\\s*"
                                                    + setPhantomMethodName
                                                    + "\\s*\\(\\s*\\)\\s*\\)\\s*;");
                                    addSynchronizedControlToList(pattern, text);

                                    // The same pattern with setItemID, for linked controls that
                                    // are enterprise item beans.
                                    pattern = Pattern.compile("get([a-zA-Z_]+[a-zA-Z_0-9]*?)\\s*\\(\\s*\\)\\s*"
                                            + "."
                                            + "\\s*setItemID\\s*\\(\\s*"
                                            + getGetterName(itemSource)
                                            + "\\s*\\(\\s*\\)\\s*" + "."
                                            + "\\s*"
                                            + setPhantomMethodName
                                            + "\\s*\\(\\s*\\)\\s*\\)\\s*;");
                                    addSynchronizedControlToList(pattern, text);

                                    // remove duplicates in the list
                                    String[] controlListItems = m_list.getItems();
                                    // Ids can be added twice, for example when several controls
                                    // share one item source or a statement appears twice, so they
                                    // go through a HashSet and are sorted to give a stable order.
                                    Set set = new HashSet();

                                    for (int k = 0; k < controlListItems.length; k++)
                                    {
                                        set.add(controlListItems[k]);
                                    }

                                    controlListItems = (String[]) set.toArray(new String[set.size()]);
                                    // Sorted in natural String order, so uppercase letters come
                                    // before lowercase.
                                    Arrays.sort(controlListItems);

                                    m_list.setItems(controlListItems);
                                }
                            }
                        }

                    }
                    catch (JavaModelException exc)
                    {
                        Tracer.logAndDisplayError(
                                BusinessObjectsCEJSFPlugin.getInstance(),
                                WebSphereCEControlIDEAdaptor.getDialogParent(),
                                this.getClass().getName(), exc);
                    }
                }
                else
                {
                    // No-sync state: the list, Add and Remove are disabled, but the list was
                    // already cleared above.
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
    }

    /**
     * For each statement the pattern matches, lowercases the first letter of the captured getter
     * suffix to get the bean name, then adds the ids of every control using that bean as item
     * source.
     */
    private void addSynchronizedControlToList(Pattern pattern, String text)
    {
        Matcher matcher = pattern.matcher(text);

        while (matcher.find())
        {
            String name = matcher.group(1);

            if (name != null && name.length() > 0)
            {
                // Example: "FolderBean" becomes "folderBean", the item source the linked controls
                // use.
                name = Character.toLowerCase(name.charAt(0))
                        + name.substring(1, name.length());

                // Every control sharing that item source is listed, not only the one chosen in the
                // Add dialog.
                java.util.List elementsSynced = getAllControlsUsingItemSource(name);
                for(int k = 0; k < elementsSynced.size(); k++)
                {                    	
                    m_list.add(String.valueOf(elementsSynced.get(k)));
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateData(AVEditorContextProvider provider)
    {
        // m_node must be refreshed before refreshList, which reads it for every decision.
        super.updateData(provider);
        m_node = getSelectedNode();

        refreshList();
    }

    /**
     * Determines if a bean is a EnterpriseItem type of bean.
     * 
     * @param id
     *            the id of the bean to test.
     * @return whether a bean is a EnterpriseItem type of bean.
     */
    private boolean isBeanEnterpriseItem(String id)
    {
        // Looks up the managed beans in the project whose class is the enterprise item bean class,
        // and reports whether the given name is one of them.
        boolean isBeanEnterpriseItem = false;

        EnterpriseItemManagedBean entItem = new EnterpriseItemManagedBean();

        // The lookup runs again on every call. A null id is passed to contains unchanged.
        java.util.List entItems = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),
                entItem.getClassName(), this);

        if (entItems.contains(id)) isBeanEnterpriseItem = true;

        return isBeanEnterpriseItem;
    }

    /**
     * Gets the getter name for a given field based on Java bean naming patterns
     * 
     * @param name
     *            the name of the field for which to generate the getter name.
     * @return String the getter name for a given field based on Java bean
     *         naming patterns
     */
    private String getGetterName(String name)
    {
        // Builds a bean getter name. Example: "folderBean" gives "getFolderBean" and "URL" gives
        // "getURL"; null or empty input is returned as it is.
        if (name == null || name.length() == 0) return name;
        String getterName = "get";

        // Only the first character changes case; the rest is copied unchanged.
        if (Character.isLowerCase(name.charAt(0)))
            getterName += Character.toUpperCase(name.charAt(0));
        else
            getterName += name.charAt(0);

        getterName += name.substring(1, name.length());

        return getterName;
    }

    /**
     * Listener class for the Sync button. Sets the correct initial state for
     * this page.
     */
    class SyncButtonListener extends SelectionAdapter
    {
        /**
         * Selection listener to define bahavior of the Sync button.
         */
        public void widgetSelected(SelectionEvent e)
        {
            // Without an actionListener yet, only the widgets switch to sync mode. No code is
            // generated until a control is added.
            if (m_node != null && m_node instanceof Element)
            {
                if (((Element) m_node).getAttribute("actionListener") == null)
                {
                    try
                    {
                        Pattern pattern = Pattern.compile("#\\{\\s*([^>]*?)\\s*\\}");

                        if (m_node != null && m_node instanceof Element)
                        {
                            Element element = (Element) m_node;
                            String itemSource = getItemSource();

                            // check if the item is using an
                            // item source or not
                            if (itemSource == null) refreshList();

                            // If there was no item source, refreshList has just shown the no-sync
                            // state; these lines switch to sync mode anyway.
                            m_syncButton.removeSelectionListener(m_syncListener);
                            m_noSyncButton.removeSelectionListener(m_noSyncListener);
                            m_syncButton.setSelection(true);
                            m_noSyncButton.setSelection(false);
                            m_syncButton.addSelectionListener(m_syncListener);
                            m_noSyncButton.addSelectionListener(m_noSyncListener);
                            m_list.setEnabled(true);
                            m_addButton.setEnabled(true);
                            // The return skips the refresh below, so the fall-through only runs
                            // when an actionListener already exists or an exception was caught.
                            return;
                        }
                    }
                    catch (Exception exc)
                    {
                        Tracer.logAndDisplayError(
                                BusinessObjectsCEJSFPlugin.getInstance(),
                                WebSphereCEControlIDEAdaptor.getDialogParent(),
                                this.getClass().getName(), exc);
                    }
                }
            }

            // refresh the list of controls
            m_list.setEnabled(true);
            // With a bound listener, refreshList reads the method and reselects the sync radio
            // itself.
            refreshList();
            m_addButton.setEnabled(true);
        }
    }

    /**
     * Listener class for the No Sync button. Sets the correct initial state for
     * this page.
     */
    class NoSyncButtonListener extends SelectionAdapter
    {
        /**
         * Selection listener to define bahavior of the No Sync button.
         */
        public void widgetSelected(SelectionEvent e)
        {
            // Nothing happens unless m_node is an element.
            if (m_node != null && m_node instanceof Element)
            {
                // if the action listener has already been added
                // remove it since the No Sync option is now
                // set
                if (((Element) m_node).getAttribute("actionListener") != null)
                {
                    // When a listener is bound, the whole bound method is deleted, not only the
                    // sync statements, and then the actionListener attribute is removed.
                    DeleteMethodCommand deleteCommand = new DeleteMethodCommand();
                    deleteCommand.setParameterNames(new String[] { "event" });
                    deleteCommand.setParameters(new String[] { Signature.createTypeSignature(
                            PARAMETER_TYPE, false) });

                    // The name comes from the attribute, for example "doAction" from
                    // "#{pc_Search.doAction}".
                    String methodBoundName = getMethodName();

                    deleteCommand.setIdentifier(methodBoundName);

                    try
                    {
                        deleteCommand.execute(
                                CBJavaBeanUtil.getCBModel(ActionUtil.getActiveHTMLEditDomain()
                                        .getActiveModel()
                                        .getDocument()), null);

                        if (m_node != null)
                        {
                            if (m_node instanceof Element)
                            {
                                Element pageElement = (Element) m_node;
                                // Without this attribute, refreshList below shows the no-sync
                                // state.
                                pageElement.removeAttribute("actionListener");
                            }
                        }

                        refreshList();

                    }
                    catch (JavaModelException exc)
                    {
                        Tracer.logAndDisplayError(
                                BusinessObjectsCEJSFPlugin.getInstance(),
                                WebSphereCEControlIDEAdaptor.getDialogParent(),
                                this.getClass().getName(), exc);
                    }
                }

                // The widgets are reset whether or not a method was deleted, and even when the
                // delete failed.
                m_list.removeAll();
                m_list.setEnabled(false);
                m_addButton.setEnabled(false);
                m_removeButton.setEnabled(false);
                // The listeners are detached while the selections are set, as in refreshList.
                m_syncButton.removeSelectionListener(m_syncListener);
                m_syncButton.setSelection(false);
                m_syncButton.addSelectionListener(m_syncListener);
                m_noSyncButton.removeSelectionListener(m_noSyncListener);
                m_noSyncButton.setSelection(true); // activate the button
                m_noSyncButton.addSelectionListener(m_noSyncListener);
            }
        }
    }

    /**
     * Runnable handed to Display.syncExec so the dialog's blocking open() runs on the display
     * thread. The return code is kept for the caller to read afterwards.
     */
    class SelectionDialogWrapper implements Runnable
    {
        private SelectionDialog m_dialog;

        private int m_status;

        public SelectionDialogWrapper(SelectionDialog dialog)
        {
            m_dialog = dialog;
        }

        public void run()
        {
            // Window.OK or Window.CANCEL from the dialog; the value is zero until run has
            // executed.
            m_status = m_dialog.open();
        }

        public int getStatus()
        {
            return m_status;
        }
    }
}
