package com.torvevia.integration.examples.pagedesigner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.events.EventTarget;

import com.ibm.etools.attrview.AVContributor;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.databind.commands.SetValueCommand;
import com.ibm.etools.jsf.databind.commands.builder.BindingContext;
import com.ibm.etools.jsf.databind.commands.builder.BindingCustomizerBase;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.jsf.events.api.AbstractJsfEvent;
import com.ibm.etools.jsf.events.api.AbstractJsfModelBuilder;
import com.ibm.etools.qev.model.adapters.EventsNodeAdapter;
import com.ibm.sse.model.xml.document.XMLNode;
import com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.jsf.registry.ExtensionRegistry;
import com.ibm.etools.jsf.palette.commands.builder.IDropRulesCustomizer;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.common.editdomain.internal.PageModel;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.editor.HTMLEditor;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;
import com.ibm.etools.webedit.extension.CommandProvider;
import com.ibm.etools.webedit.range.SelectionContainer;
import com.ibm.etools.webedit.transfers.LocalTransfer;
import com.ibm.etools.webedit.extension.ResizeRequest;
import com.ibm.etools.webedit.palette.ActionContributor;
import com.ibm.etools.webedit.standin.PageSource;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;

/**
 * Does the page designer's part and no more: opens a JSP or JSF page into the RAD stand-in's edit domain and shows its
 * tags as a tree (the selected tag is the caret), the palette tools the plug-ins register (Insert runs the selected
 * tool at the caret), a drop on a tag of the tree (a file, another tag of the page dragged there, or Drop File... at
 * the caret), the attribute-view pages and the visualizer output of the selected tag, a resize of the selected tag
 * through its command provider, and what is registered on each extension point. Save writes the page back.
 */
public class PageDesignerEditor extends HTMLEditor
{
	private PageModel model;
	private HTMLEditDomain domain;
	private TreeViewer tree;
	private ListViewer palette;
	private AttributesView attributes;
	private Text visual;
	private boolean changeShown = true;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		if (!(input instanceof IFileEditorInput))
		{
			throw new PartInitException("The page designer opens workspace files only");
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		IFile file = ((IFileEditorInput) input).getFile();
		try
		{
			model = PageSource.open(file);
		}
		catch (Exception e)
		{
			throw new PartInitException("Cannot read " + file.getFullPath() + ": " + e.getMessage(), e);
		}
		domain = new HTMLEditDomain(model, site, site.getShell());
		setEditDomain(domain);
		for (IConfigurationElement e : Registrations.of("dropRulesCustomizers"))
		{
			try
			{
				Object customizer = Registrations.create(e);
				if (customizer instanceof IDropRulesCustomizer)
				{
					ExtensionRegistry.getRegistry().addDropCustomizer(e.getAttribute("uri"), (IDropRulesCustomizer) customizer);
				}
			}
			catch (CoreException ex)
			{
				throw new PartInitException(ex.getStatus());
			}
		}
		activate();
	}

	/** Makes this page the one the plug-ins' code works on. */
	public HTMLEditDomain activate()
	{
		ActionUtil.setActiveHTMLEditDomain(domain);
		return domain;
	}

	@Override
	public void createPartControl(Composite parent)
	{
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);

		Composite left = column(sash, "Page");
		tree = new TreeViewer(left, SWT.BORDER | SWT.SINGLE);
		tree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		tree.setContentProvider(new ElementsProvider());
		tree.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				return describe((Element) element);
			}
		});
		tree.setInput(model.getDocument());
		tree.expandAll();
		tree.addSelectionChangedListener(event -> select(selectedElement()));
		// Any change of the page's DOM (a command, an attribute page, a plug-in's own DOM calls) is shown once it is
		// over: the tags, the visualizer's output and the dirty state.
		((EventTarget) model.getDocument()).addEventListener("DOMSubtreeModified", event -> showChange(), true);
		// A tag dragged within the page goes as the design view hands it on: the selected edit parts, each one's
		// model a node of the page.
		DragSource source = new DragSource(tree.getTree(), DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(new Transfer[] { LocalTransfer.getInstance() });
		source.addDragListener(new DragSourceAdapter()
		{
			@Override
			public void dragStart(DragSourceEvent event)
			{
				event.doit = selectedElement() != null;
			}

			@Override
			public void dragSetData(DragSourceEvent event)
			{
				Element dragged = selectedElement();
				EditPart part = () -> dragged;
				event.data = Collections.singletonList(new SelectionContainer(Collections.singletonList(part)));
			}
		});
		DropTarget target = new DropTarget(tree.getTree(), DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
		// Tags of the page, files, and what the drop actions say they take from elsewhere (e.g. objects dragged
		// from a view).
		List<Transfer> transfers = new ArrayList<Transfer>();
		transfers.add(LocalTransfer.getInstance());
		transfers.add(FileTransfer.getInstance());
		for (IConfigurationElement e : Registrations.of("dropActions"))
		{
			if (e.getAttribute("transfer") != null)
			{
				transfers.add(Registrations.transfer(e, "transfer"));
			}
		}
		target.setTransfer(transfers.toArray(new Transfer[0]));
		target.addDropListener(new DropTargetAdapter()
		{
			@Override
			public void dragEnter(DropTargetEvent event)
			{
				operation(event);
			}

			@Override
			public void dragOperationChanged(DropTargetEvent event)
			{
				operation(event);
			}

			@Override
			public void dragOver(DropTargetEvent event)
			{
				operation(event);
			}

			@Override
			public void drop(DropTargetEvent event)
			{
				// the drop lands in the tag dropped on
				if (event.item != null && event.item.getData() instanceof Element)
				{
					select((Element) event.item.getData());
				}
				if (event.data instanceof String[] && ((String[]) event.data).length > 0)
				{
					dropData(((String[]) event.data)[0], event);
				}
				else if (event.data != null && !(event.data instanceof String[]))
				{
					dropData(event.data, event);
				}
			}
		});

		Composite middle = column(sash, "Palette");
		palette = new ListViewer(middle, SWT.BORDER | SWT.SINGLE);
		GridData paletteData = new GridData(GridData.FILL_HORIZONTAL);
		paletteData.heightHint = 120;
		palette.getList().setLayoutData(paletteData);
		palette.setContentProvider(ArrayContentProvider.getInstance());
		palette.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				return ((IConfigurationElement) element).getAttribute("label");
			}
		});
		palette.setInput(Registrations.of("paletteItems"));
		button(middle, "Insert", () -> {
			Object item = ((IStructuredSelection) palette.getSelection()).getFirstElement();
			if (item != null)
			{
				insert((IConfigurationElement) item);
			}
		});
		button(middle, "Drop File...", this::chooseFileToDrop);
		button(middle, "Resize Selected Tag...", this::askResize);
		button(middle, "Add Event Handler...", this::askEventHandler);
		button(middle, "Bind Attribute...", this::askBinding);
		Text registered = new Text(middle, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		registered.setLayoutData(new GridData(GridData.FILL_BOTH));
		registered.setText(Registrations.describe());

		Composite right = column(sash, "Attributes");
		attributes = new AttributesView(right);
		attributes.getContainer().setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(right, SWT.NONE).setText("Visual");
		visual = new Text(right, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		visual.setLayoutData(new GridData(GridData.FILL_BOTH));
		sash.setWeights(new int[] { 3, 2, 4 });
		// The caret starts where the page designer puts it: in the element the page renders in, not in a directive.
		select(PageEdits.renderRoot(model.getDocument(), false));
	}

	private static Composite column(Composite parent, String title)
	{
		Composite column = new Composite(parent, SWT.NONE);
		column.setLayout(new GridLayout());
		new Label(column, SWT.NONE).setText(title);
		return column;
	}

	private void button(Composite parent, String label, Runnable action)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addListener(SWT.Selection, e -> run(action));
	}

	/** Runs a step of the page designer on this page, then shows the page as it now is. */
	private void run(Runnable step)
	{
		activate();
		try
		{
			step.run();
		}
		catch (RuntimeException e)
		{
			MessageDialog.openError(getSite().getShell(), "Page Designer", String.valueOf(e));
		}
		refresh();
	}

	/** Shows the page's tags again after a change, and tells the workbench whether it needs saving. */
	public void refresh()
	{
		if (tree != null && !tree.getTree().isDisposed())
		{
			Element selected = selectedElement();
			tree.refresh();
			tree.expandAll();
			select(selected);
		}
		firePropertyChange(PROP_DIRTY);
	}

	private void showChange()
	{
		if (changeShown)
		{
			changeShown = false;
			tree.getControl().getDisplay().asyncExec(() -> {
				changeShown = true;
				if (!tree.getControl().isDisposed())
				{
					tree.refresh();
					tree.expandAll();
					visual.setText(selectedElement() == null ? "" : visualize(selectedElement()));
					firePropertyChange(PROP_DIRTY);
				}
			});
		}
	}

	private Element selectedElement()
	{
		return (Element) ((IStructuredSelection) tree.getSelection()).getFirstElement();
	}

	/**
	 * The tag the caret is in (at the end of its content, where an insert goes): its attribute pages and its
	 * visualizer's output are shown.
	 */
	public void select(Element element)
	{
		if (element == null)
		{
			return;
		}
		domain.getSelectionMediator().setCaret(element, element.getChildNodes().getLength());
		if (selectedElement() != element)
		{
			tree.setSelection(new StructuredSelection(element), true);
		}
		AVContributor shown = null;
		for (IConfigurationElement e : Registrations.of("attributesViewContributors"))
		{
			try
			{
				AVContributor contributor = (AVContributor) Registrations.create(e);
				if (attributes.show(contributor, element) != null)
				{
					shown = contributor;
					break;
				}
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		if (shown == null)
		{
			attributes.show(null, element);
		}
		visual.setText(visualize(element));
	}

	/** What the tag's registered visualizer draws for it, as page text. */
	public String visualize(Element element)
	{
		CustomTagVisualizer visualizer = visualizer(element);
		if (visualizer == null)
		{
			return "";
		}
		DocumentImpl document = new DocumentImpl();
		Context context = new Context(element, document, parentVisualizer(element.getParentNode(), document));
		visualizer.doStart(context);
		Node drawn = context.getVisual();
		if (drawn == null)
		{
			return "";
		}
		DocumentImpl out = new DocumentImpl();
		out.appendChild(out.importNode(drawn, true));
		return PageSource.write(out);
	}

	/**
	 * The visualizer of the nearest enclosing tag that has one, started on that tag (the design view draws tags from
	 * the outside in); null when there is none.
	 */
	private CustomTagVisualizer parentVisualizer(Node node, DocumentImpl document)
	{
		for (; node instanceof Element; node = node.getParentNode())
		{
			CustomTagVisualizer visualizer = visualizer((Element) node);
			if (visualizer != null)
			{
				visualizer.doStart(new Context(node, document, parentVisualizer(node.getParentNode(), document)));
				return visualizer;
			}
		}
		return null;
	}

	/** A new instance of the visualizer registered for the tag, or null. */
	private CustomTagVisualizer visualizer(Element element)
	{
		for (IConfigurationElement e : Registrations.forTag("visualizers", uriOf(element), localName(element)))
		{
			try
			{
				return (CustomTagVisualizer) Registrations.create(e);
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		return null;
	}

	/** Runs a palette tool at the caret, as the palette does when the tool is dropped. */
	public void insert(IConfigurationElement item)
	{
		try
		{
			Object tool = Registrations.create(item);
			IAction action = null;
			if (tool instanceof ActionContributor)
			{
				((ActionContributor) tool).setEditor(this);
				action = ((ActionContributor) tool).getAction(item.getAttribute("id"));
			}
			else if (tool instanceof IAction)
			{
				action = (IAction) tool;
			}
			// A palette item that names a tag hands it to its drop action, as the palette does.
			if (tool instanceof DropActionBase && item.getAttribute("tag") != null)
			{
				((DropActionBase) tool).setTaglibUri(item.getAttribute("uri"));
				((DropActionBase) tool).setTagName(item.getAttribute("tag"));
				((DropActionBase) tool).setPreferredPrefix(item.getAttribute("prefix"));
			}
			if (action != null)
			{
				action.run();
			}
		}
		catch (CoreException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Offers the dropped data (e.g. a file's path) to the registered drop actions at the caret; true when one took it. */
	public boolean dropData(Object data, DropTargetEvent event)
	{
		activate();
		List<AbstractEventDropAction> supporting = new ArrayList<AbstractEventDropAction>();
		List<String> labels = new ArrayList<String>();
		for (IConfigurationElement e : Registrations.of("dropActions"))
		{
			try
			{
				AbstractEventDropAction action = (AbstractEventDropAction) Registrations.create(e);
				if (action.isSupportedData(data))
				{
					supporting.add(action);
					labels.add(e.getAttribute("label"));
				}
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		// More than one registered drop action takes the data: the user chooses.
		AbstractEventDropAction chosen = supporting.size() == 1 ? supporting.get(0) : null;
		if (supporting.size() > 1)
		{
			ListDialog dialog = new ListDialog(getSite().getShell());
			dialog.setTitle("Drop");
			dialog.setMessage("Drop with:");
			dialog.setContentProvider(ArrayContentProvider.getInstance());
			dialog.setLabelProvider(new LabelProvider());
			dialog.setInput(labels.toArray());
			if (dialog.open() == Window.OK && dialog.getResult().length == 1)
			{
				chosen = supporting.get(labels.indexOf(dialog.getResult()[0]));
			}
		}
		boolean dropped = chosen != null && chosen.drop(event, this);
		refresh();
		return dropped;
	}

	/** A tag of the page moves, or is copied with the modifier key; what comes from elsewhere is only copied in. */
	private static void operation(DropTargetEvent event)
	{
		if (!LocalTransfer.getInstance().isSupportedType(event.currentDataType))
		{
			event.detail = (event.operations & DND.DROP_COPY) != 0 ? DND.DROP_COPY : DND.DROP_NONE;
		}
		else if (event.detail == DND.DROP_DEFAULT)
		{
			event.detail = DND.DROP_MOVE;
		}
	}

	private void chooseFileToDrop()
	{
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getSite().getShell(),
				new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
		dialog.setTitle("Drop File");
		dialog.setMessage("The file to drop at the caret:");
		dialog.setInput(model.getFile().getWorkspace().getRoot());
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IFile)
		{
			dropData(((IFile) dialog.getFirstResult()).getLocation().toOSString(), null);
		}
	}

	private void askResize()
	{
		Element element = selectedElement();
		InputDialog dialog = new InputDialog(getSite().getShell(), "Resize", "Width and height of the selected tag:",
				"400,300", text -> text.matches("\\s*\\d+\\s*,\\s*\\d+\\s*") ? null : "Two whole numbers: width,height");
		if (element != null && dialog.open() == Window.OK)
		{
			String[] size = dialog.getValue().split(",");
			resize(element, Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
		}
	}

	private void askEventHandler()
	{
		Element element = selectedElement();
		List<AbstractJsfEvent> events = element == null ? new ArrayList<AbstractJsfEvent>() : events(element);
		ListDialog dialog = new ListDialog(getSite().getShell());
		dialog.setTitle("Add Event Handler");
		dialog.setMessage(events.isEmpty() ? "The selected tag has no events." : "The event to handle in the page code:");
		dialog.setContentProvider(ArrayContentProvider.getInstance());
		dialog.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object event)
			{
				return ((AbstractJsfEvent) event).getEventId();
			}
		});
		dialog.setInput(events.toArray());
		if (dialog.open() == Window.OK && dialog.getResult().length == 1)
		{
			addEventHandler((AbstractJsfEvent) dialog.getResult()[0]);
		}
	}

	private void askBinding()
	{
		Element element = selectedElement();
		InputDialog dialog = new InputDialog(getSite().getShell(), "Bind Attribute",
				"The selected tag's attribute and the value it is bound to (attribute=bean.property):", "", null);
		if (element != null && dialog.open() == Window.OK && dialog.getValue().contains("="))
		{
			String[] binding = dialog.getValue().split("=", 2);
			bind(element, binding[0].trim(), binding[1].trim());
		}
	}

	/**
	 * Binds the tag's attribute to the value reference, as a data binding dropped on it: with the command of the binding
	 * customizer registered for the tag's taglib, else with a plain value binding.
	 */
	public void bind(Element element, String attribute, String reference)
	{
		activate();
		BindingContext context = new BindingContext(attribute, reference);
		HTMLCommand command = null;
		for (IConfigurationElement e : Registrations.of("dropRulesCustomizers"))
		{
			try
			{
				Object customizer = e.getAttribute("uri").equals(uriOf(element)) ? Registrations.create(e) : null;
				if (command == null && customizer instanceof BindingCustomizerBase)
				{
					command = ((BindingCustomizerBase) customizer).getCommandForTargetNode(element, context);
				}
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		if (command == null)
		{
			SetValueCommand plain = new SetValueCommand();
			plain.setBindingContext(context);
			plain.setTargetNode(element);
			command = plain;
		}
		domain.execCommand(command);
		refresh();
	}

	/** The events of the tag, as the registered event model builders give them. */
	public List<AbstractJsfEvent> events(Element element)
	{
		EventsNodeAdapter adapter = new EventsNodeAdapter((XMLNode) element);
		for (IConfigurationElement e : Registrations.of("eventModelBuilders"))
		{
			try
			{
				AbstractJsfModelBuilder builder = (AbstractJsfModelBuilder) Registrations.create(e);
				builder.setCurrentDomain(domain);
				builder.contributeEvents(adapter);
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		return adapter.getEvents();
	}

	/** Adds the event's handler to the page code through the event's updater of its language; the method's name. */
	public String addEventHandler(AbstractJsfEvent event)
	{
		activate();
		try
		{
			return event.getUpdater().getUpdater(event.getLanguage()).addHandler((JavaBaseEvent) event);
		}
		catch (JavaModelException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			refresh();
		}
	}

	/** Resizes the tag through its registered command provider, as the design view does when its handles are dragged. */
	public void resize(Element element, int width, int height)
	{
		for (IConfigurationElement e : Registrations.forTag("commandProviders", uriOf(element), localName(element)))
		{
			try
			{
				Command command = ((CommandProvider) Registrations.create(e)).getCommand(element.getTagName(),
						new ResizeRequest(element, new Rectangle(0, 0, width, height)));
				if (command != null)
				{
					domain.execCommand(command);
					return;
				}
			}
			catch (CoreException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}

	private String uriOf(Element element)
	{
		String name = element.getTagName();
		int colon = name.indexOf(':');
		return colon < 0 ? null : TaglibPrefixUtil.getMapperUtil(model.getDocument()).getUriForPrefix(name.substring(0, colon));
	}

	private static String localName(Element element)
	{
		String name = element.getTagName();
		return name.substring(name.indexOf(':') + 1);
	}

	private static String describe(Element element)
	{
		StringBuilder text = new StringBuilder(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength() && i < 3; i++)
		{
			text.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(attributes.item(i).getNodeValue())
					.append('"');
		}
		return text.toString();
	}

	/** The page's elements, as a tree. */
	private static final class ElementsProvider implements ITreeContentProvider
	{
		@Override
		public Object[] getElements(Object input)
		{
			return getChildren(input);
		}

		@Override
		public Object[] getChildren(Object parent)
		{
			List<Element> children = new ArrayList<Element>();
			for (Node child = ((Node) parent).getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (child instanceof Element)
				{
					children.add((Element) child);
				}
			}
			return children.toArray();
		}

		@Override
		public Object getParent(Object element)
		{
			return ((Node) element).getParentNode();
		}

		@Override
		public boolean hasChildren(Object element)
		{
			return getChildren(element).length > 0;
		}
	}

	/** The attribute view, which shows the selected tag's pages. */
	public AttributesView getAttributesView()
	{
		return attributes;
	}

	/** The model of the open page. */
	public PageModel getModel()
	{
		return model;
	}

	@Override
	public void doSave(IProgressMonitor monitor)
	{
		try
		{
			PageSource.save(model, monitor);
		}
		catch (Exception e)
		{
			MessageDialog.openError(getSite().getShell(), "Page Designer", "Cannot save the page: " + e.getMessage());
		}
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public void doSaveAs()
	{
	}

	@Override
	public boolean isDirty()
	{
		return model.isDirty();
	}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	@Override
	public void setFocus()
	{
		activate();
		tree.getTree().setFocus();
	}

	@Override
	public void dispose()
	{
		if (ActionUtil.getActiveHTMLEditDomain() == domain)
		{
			ActionUtil.setActiveHTMLEditDomain(null);
		}
		if (attributes != null)
		{
			attributes.dispose();
		}
		super.dispose();
	}
}
