package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.EnterpriseViewActionContribution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Collects the contributions declared on the extension point once, when this class is first
 * loaded, and hands them to the view's toolbar and context menu. Entries from the view's own
 * plug-in and from other plug-ins are kept in separate lists, so the getters can always put the
 * view's own entries first.
 */
public class ActionsManager
{
  // Constants for all extension point child/attribute ids
  private static final String POINT_ID = 
    "com.torvevia.integration.rad.enterprise.view.actions";
  private static final String TOOLBAR = "toolbar";
  private static final String CONTEXT = "context";
  
  /**
   * These four lists are filled only by the static initializer. Each one keeps the order in which
   * the registry returns extensions and elements.
   */
  private static List<EnterpriseViewActionContribution> toolbarActions = 
    new ArrayList<EnterpriseViewActionContribution>();
  private static List<EnterpriseViewActionContribution> otherToolbarMenuActions = 
    new ArrayList<EnterpriseViewActionContribution>();
  private static List<EnterpriseViewActionContribution> contextMenuActions = 
    new ArrayList<EnterpriseViewActionContribution>();
  private static List<EnterpriseViewActionContribution> otherContextMenuActions = 
    new ArrayList<EnterpriseViewActionContribution>();

  // Load the actions defined in the extension point upon startup.
  static
  {
    // Use the configuration elements of the extension point to populate
    // the actions lists
    IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
    IExtensionPoint extensionPoint =
      extensionRegistry.getExtensionPoint(POINT_ID);
    IExtension[] extensions = extensionPoint.getExtensions();
    for (int i = 0; i < extensions.length; ++i)
    {
      // Extensions whose contributor is no longer valid are skipped as a whole.
      if (extensions[i].isValid())
      {
        IConfigurationElement[] actionElements =
          extensions[i].getConfigurationElements();
        for (int j = 0; j < actionElements.length; ++j)
        {
          Object processor = null;
          
          String path = 
            actionElements[j].getAttribute("path");
          String type = 
            actionElements[j].getAttribute("type");
          String name = 
            actionElements[j].getAttribute("name");
          // The contributor name is the contributing plug-in's id. It decides where icon paths are
          // resolved and which of the paired lists an entry joins.
          String contributingPluginName = 
            extensions[i].getContributor().getName();
          
          EnterpriseViewActionContribution action = null;
          // A "separator" element carries no action class. Its "menu" attribute goes through
          // Boolean.valueOf, so a missing value or anything other than "true" (ignoring case)
          // gives false.
          if (actionElements[j].getName().equals("separator"))
          {
          	String menu = 
          		actionElements[j].getAttribute("menu");
          	action = new EnterpriseViewActionContribution(
          	  name, 
        	    path, 
        	    Boolean.valueOf(menu).booleanValue());
          }
          else
          {
         	  String description = 
         	  	actionElements[j].getAttribute("description");
            // Check if an interface reference is used to create the action.
            if (actionElements[j].getAttribute("actionClass") != null)
            {
              try
              {
                // A failure to create the class is logged rather than thrown, so one contribution
                // cannot abort the static initializer.
                processor = 
                  (IEnterpriseViewAction)actionElements[j].
                    createExecutableExtension("actionClass");
              }
              catch (CoreException e)
              {
                LogManager.getInstance().message(
                  LogManager.TRACE_LEVEL,
                  "com.torvevia.integration.rad.enterprise.view",
                  e);
              }
            }
            if (processor == null)
            {
              continue;
            }
            // Set the image used for the menu item
            // and tool bar button if one is defined.
            String iconPath = actionElements[j].getAttribute("icon");
            // The icon path is resolved inside the contributing plug-in, not inside this one.
            if (iconPath != null)
            {
              ((IEnterpriseViewAction)processor).setImageDescriptor(
                AbstractUIPlugin.imageDescriptorFromPlugin(
                  contributingPluginName, 
                  iconPath));
            }           
            // The text and tooltips should be consistent between
            // the menu action and the tool bar action.
            ((IEnterpriseViewAction)processor).setText(name);
            ((IEnterpriseViewAction)processor).setDescription(description);
            ((IEnterpriseViewAction)processor).setToolTipText(description);
            action = new EnterpriseViewActionContribution(path, 
        				(IEnterpriseViewAction)processor);
          }
          // Based on the extension point declaration, add the new actions
          // to the appropriate actions lists.
          if (TOOLBAR.equals(type))
          {
            if ("com.torvevia.integration.rad.enterprise.view".equals(contributingPluginName))
            {
            	toolbarActions.add(action); 
            }
            else
            {
              otherToolbarMenuActions.add(action);
            }
          }
          else if (CONTEXT.equals(type))
          {
            if ("com.torvevia.integration.rad.enterprise.view".equals(contributingPluginName))
            {
            	contextMenuActions.add(action);
            }
            else
            {
              otherContextMenuActions.add(action);
            }
          }
        }
      }
    }
  }

  /**
   * Retrieves a <code>List</code> of <code>EnterpriseViewActionContribution</code>
   * objects contributed to the context menu through the 
   * <code>com.torvevia.integration.rad.enterprise.view.actions</code>
   * extension point.  Contributions from the
   * <code>com.torvevia.integration.rad.enterprise.view</code> plug-in
   * come first, followed by third-party contributions.
   * <p>
   * @return a <code>List</code> of <code>EnterpriseViewActionContribution</code>
   * 				objects contributed through the extension point based 
   * 				<code>com.torvevia.integration.rad.enterprise.view.actions</code>.
   */
  public static List<EnterpriseViewActionContribution> getContextMenuActions()
  {
  	// Each call returns a new list, so callers may change it without affecting the static lists.
  	// For example, 2 own entries and 3 from other plug-ins give 5 entries, with the own ones at
  	// indexes 0 and 1.
  	List<EnterpriseViewActionContribution> contextActions = 
  		new ArrayList<EnterpriseViewActionContribution>(contextMenuActions);
  	contextActions.addAll(otherContextMenuActions);  	
    return contextActions;
  }
  
  /**
   * Retrieves a <code>List</code> of extension point contributions entries
   * represented by <code>EnterpriseViewActionContribution</code> objects which
   * are used to populate the tool bar in the 
   * <code>com.torvevia.integration.rad.enterprise.view</code> plug-in's 
   * view part.  Contributions from that plug-in come first, followed by
   * third-party contributions.
   * <p>
   * @return a <code>List</code> of <code>EnterpriseViewActionContribution</code>
   * 				objects contributed through the extension point based 
   * 				<code>com.torvevia.integration.rad.enterprise.view.actions</code>.
   */
  public static List<EnterpriseViewActionContribution> getToolbarActions()
  {
  	// This is a fresh copy with the same ordering rule as the context menu list.
  	List<EnterpriseViewActionContribution> toolActions =
  		new ArrayList<EnterpriseViewActionContribution>(toolbarActions);
  	toolActions.addAll(otherToolbarMenuActions);
    return toolActions;
  }
  
  /**
   * Updates all selections for all internal and third-party extended actions.
   * @param selection an <code>IStructuredSelection</code> containing one or
   * 				more selected <code>TreeObject</code> objects.
   */
  public static void setSelection(IStructuredSelection selection)
  {
    // The selection goes to every list, whether or not that list is currently shown.
    setSelectionList(toolbarActions.iterator(), selection);
    setSelectionList(otherToolbarMenuActions.iterator(), selection);
    setSelectionList(contextMenuActions.iterator(), selection);
    setSelectionList(otherContextMenuActions.iterator(), selection);
  }
  
  /**
   * Updates the selections for a specific list of toolbar or context 
   * <code>EnterpriseViewActionContribution</code> objects.
   * @param actions an <code>Iterator</code> containing zero or more 
   * 				<code>EnterpriseViewActionContribution</code> objects.  These 
   * 				objects encapsulate access to actions and action groups which
   * 				can be added to either the context menu or toolbar in the 
   * 				<code>com.torvevia.integration.rad.enterprise.view</code>
   * 				plug-in's view part.
   * @param selection an <code>IStructuredSelection</code> containing one or
   * 				more selected <code>TreeObject</code> objects.
   */
  private static void setSelectionList(Iterator actions, 
  																		 IStructuredSelection selection)
  {
  	while (actions.hasNext())
  	{
  		// Entries that hold no action are skipped.
  		IEnterpriseViewAction action = ((EnterpriseViewActionContribution)actions.next()).getAction();
  		if (action != null)
  		{
  	    action.setSelection(selection);
  	  }
  	}
  }
}
