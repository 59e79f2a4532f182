package com.torvevia.integration.eclipse.crdesigner;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * @see AbstractUIPlugin
 */
public class CrystalReportsDesignerPlugin extends BusinessObjectsPluginBase
{
	/**
	 * Files added here count as newly created. ExternalReportEditor.init reads the flag and then
	 * removes the entry, so only the first open of a file sees it as new.
	 */
	private Set<IFile> newFilesSet = new HashSet<IFile>();;
	public void addNewFile(IFile file)
	{
		newFilesSet.add(file);
	}
	public boolean isFileNewlyCreated(IFile file)
	{
		return newFilesSet.contains(file);
	}
	public void removeNewFile(IFile file)
	{
		newFilesSet.remove(file);
	}

	// The shared instance.
	private static CrystalReportsDesignerPlugin m_instance;

	// The plugin id
	private static final String PLUGIN_ID = "com.torvevia.integration.eclipse.crdesigner";

	/**
	 * Gets the instance of the activator
	 */
	public static CrystalReportsDesignerPlugin getInstance()
	{
		// The constructor also sets m_instance, so this branch builds an instance only when none
		// has been constructed yet.
		if (m_instance == null)
		{
			m_instance = new CrystalReportsDesignerPlugin();
		}
		return m_instance;
	}

	/**
	 * Constructor for CrystalReportsDesignerPlugin.
	 */
	public CrystalReportsDesignerPlugin()
	{
		super();
		// Must be set before getInstance() below, so that call returns this object instead of
		// constructing a second plugin.
		m_instance = this;

		// Initialize the logging. Default to a logger that
		// supports reporting messages to the platform error logfile.
		EclipseLogger logger = new EclipseLogger();
		logger.setPlugin(getInstance());
		com.torvevia.integration.capabilities.logging.LogManager
				.addLogger(logger);

	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public ImageDescriptor getImageDescriptor(String path)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Returns an Image for the image file at the given plug-in relative path.
	 */
	public Image getImage(String imagePath)
	{
		ImageDescriptor id = getImageDescriptor(imagePath);

		// Each call creates a new Image that the caller owns. If the path has no descriptor, the
		// error is logged and null is returned.
		if (id != null)
		{
			return id.createImage();
		}
		else
		{
			com.torvevia.integration.capabilities.logging.LogManager
					.getInstance().message(
							com.torvevia.integration.capabilities.logging.LogManager.LOG_LEVEL,
							getClass().getName(),
							NLSResourceManager.bind(
									NLSResourceManager.ERRORS_ICONS_NOT_EXIST_MESSAGE, imagePath));
			return null;
		}
	}

}
