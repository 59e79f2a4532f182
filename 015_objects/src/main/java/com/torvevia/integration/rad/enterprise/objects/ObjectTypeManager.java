package com.torvevia.integration.rad.enterprise.objects;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Provides access to the various object handlers.
 */
public class ObjectTypeManager
{
	/**
	 * The identifier of the object types extension point.
	 */
	private static final String POINT_ID = "com.torvevia.integration.rad.enterprise.objects.types";

	private static final String SHORTCUT_PREFIX = "shortcut";
	private static final String ICON_PREFIX = "icon";

	/**
	 * Maps a progId to an IObjectTypeHandler
	 */
	private static Map<String, IObjectTypeHandler> idToHandlerMap = new TreeMap<String, IObjectTypeHandler>();
	/**
	 * Maps a file extension to a progId
	 */
	private static Map<String, String> extensionToIdMap = new TreeMap<String, String>();

	private static List<String> filterableProgIds = new ArrayList<String>();
	/**
	 * Maps a progId to an object name
	 */
	private static Map<String, String> progIdToNameMap = new TreeMap<String, String>();

	public static List<String> getFilterableProgIds()
	{
		// Returns a copy in registration order. A progId declared twice appears twice.
		return new ArrayList<String>(filterableProgIds);
	}

	/**
	 * ProgIds that always pass the filter
	 */
	private static List<String> alwaysPassProgIds = new ArrayList<String>();

	public static List<String> getAlwaysPassProgIds()
	{
		// Returns a copy, so callers cannot change the stored list.
		return new ArrayList<String>(alwaysPassProgIds);
	}

	/**
	 * Runs once, on first use of the class, and fills every map from the extension registry; no
	 * other code here adds entries. The shared ObjectTypesPlugin instance must already exist,
	 * since its image registry is used below.
	 */
	static
	{
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint ep = extensionRegistry.getExtensionPoint(POINT_ID);
		IExtension[] extensions = ep.getExtensions();

		// --- Generate the cache map
		Image shortcut = ObjectTypesPlugin.getImage("icons/shortcut.gif");

		for (int i = 0;i < extensions.length;i++)
		{
			if (extensions[i].isValid())
			{
				IConfigurationElement[] configs = extensions[i].getConfigurationElements();

				for (int j = 0;j < configs.length;j++)
				{
					String progId = configs[j].getAttribute("progId");
					if (progId != null)
					{
						String name = configs[j].getAttribute("name");
						if (name != null)
						{
							progIdToNameMap.put(progId, name);
						}
						String filterable = configs[j].getAttribute("isFilterable");
						// Boolean.valueOf is true only for "true", ignoring case. A missing
						// attribute or any other text counts as false.
						boolean flag = Boolean.valueOf(filterable);
						if (flag == true)
						{
							filterableProgIds.add(progId);
						}

						String alwaysPass = configs[j].getAttribute("isAlwaysPassFilter");
						boolean alwaysPassFlag = Boolean.valueOf(alwaysPass);
						if (alwaysPassFlag == true)
						{
							alwaysPassProgIds.add(progId);
						}

						// --- Add the extension info
						String exts = configs[j].getAttribute("extensions");
						String[] extensionsArray = null;
						if (exts != null)
						{
							// Splits on commas only, so spaces stay in the keys: "a, b" yields "a"
							// and " b". A later declaration of the same extension replaces the
							// earlier progId.
							extensionsArray = exts.split(",");
						}
						if (extensionsArray != null)
						{
							for (int k = 0;k < extensionsArray.length;k++)
							{
								extensionToIdMap.put(extensionsArray[k], progId);
							}
						}

						/*
						 * Collect the handlers
						 */

						IObjectTypeHandler handler = null;
						if (configs[j].getAttribute("actionHandler") != null)
						{
							try
							{
								// A handler that fails to load is logged and skipped. getHandler
								// then returns null for this progId, while its name, extensions
								// and icons are still registered.
								handler = (IObjectTypeHandler) configs[j].createExecutableExtension("actionHandler");
							}
							catch (CoreException e)
							{
								LogManager.getInstance().message(LogManager.TRACE_LEVEL, ObjectTypesPlugin.PLUGIN_ID, e);
							}
						}
						if (handler != null)
						{
							idToHandlerMap.put(progId, handler);
						}

						String iconName = configs[j].getAttribute("icon");

						if (iconName != null)
						{
							ImageDescriptor img = AbstractUIPlugin.imageDescriptorFromPlugin(extensions[i].getContributor()
									.getName(), iconName);

							Image icon = null;

							if (img != null)
							{
								icon = img.createImage();

								// Built from a copy of the image data, so the overlay goes on a
								// separate image and the plain icon stays unmarked.
								Image shortcutIcon = new Image(UIUtilities.getDisplay(), img.getImageData());

								// draw the shortcut overlay in the bottom right corner
								GC gc = new GC(shortcutIcon);
								Rectangle boundingBox = shortcutIcon.getBounds();

								ImageData shortcutData = shortcut.getImageData();

								// Aligns the overlay's bottom right corner with the icon's. For
								// example, a 16x16 icon with an 8x8 overlay draws at (8, 8).
								gc.drawImage(shortcut, boundingBox.width - shortcutData.width, boundingBox.height
										- shortcutData.height);

								// add the icons to the plug-in image registry

								ObjectTypesPlugin.getDefault().getImageRegistry().put(ICON_PREFIX + progId, icon);
								// The two prefixes keep the plain and shortcut keys for one progId
								// distinct in the shared registry.
								ObjectTypesPlugin.getDefault().getImageRegistry().put(SHORTCUT_PREFIX + progId,
										shortcutIcon);

								gc.dispose();
							}
						}
					}
				}
			}
		}

		// The overlay source is needed only while drawing, so it is released after every icon is
		// built.
		shortcut.dispose();
	}

	/**
	 * @param progId
	 * @return the handler for the progId
	 */
	public static IObjectTypeHandler getHandler(String progId)
	{
		return idToHandlerMap.get(progId);
	}

	/**
	 * @param extension
	 * @return the progId for the file extension
	 */
	public static String getProgramId(String extension)
	{
		return extensionToIdMap.get(extension);
	}

	/**
	 * Given a program ID, return all extensions associated with it.
	 * 
	 * @param progId
	 * @return sorted array of extensions
	 */
	public static String[] getExtensions(String progId)
	{
		List<String> extensions = new ArrayList<String>();
		// An unknown progId gives an empty array.
		if (extensionToIdMap.containsValue(progId))
		{
			for (Map.Entry<String, String> entry : extensionToIdMap.entrySet())
			{
				if (entry.getValue().equals(progId))
				{
					extensions.add(entry.getKey());
				}
			}
		}
		Collections.sort(extensions);

		return extensions.toArray(new String[extensions.size()]);
	}

	/**
	 * @param progId
	 * @return the icon for the progId
	 */
	public static Image getIcon(String progId)
	{
		return ObjectTypesPlugin.getDefault().getImageRegistry().get(ICON_PREFIX + progId);
	}

	/**
	 * @param progId
	 * @return the shortcut icon for the progId
	 */
	public static Image getShortcutIcon(String progId)
	{
		return ObjectTypesPlugin.getDefault().getImageRegistry().get(SHORTCUT_PREFIX + progId);
	}

	/**
	 * @return the full list of handlers
	 */
	public static Set<IObjectTypeHandler> getAllHandlers()
	{
		// A set, so the same handler instance registered under several progIds appears once.
		return new HashSet<IObjectTypeHandler>(ObjectTypeManager.idToHandlerMap.values());
	}

	/**
	 * Provides the name for a given progId.
	 * 
	 * @param progId
	 * @return string
	 */
	public static String getNameForProgId(String progId)
	{
		return progIdToNameMap.get(progId);
	}
}
