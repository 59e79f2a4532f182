package com.torvevia.integration.examples.pagedesigner;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.dnd.Transfer;

/**
 * What the plug-ins register on the page designer's extension points (declared by the RAD stand-in bundle
 * com.ibm.etools.standin): each point's elements, and their classes made on demand.
 */
final class Registrations
{
	static final String NAMESPACE = "com.ibm.etools.standin";
	static final String[] POINTS = { "paletteItems", "dropActions", "attributesViewContributors", "visualizers",
			"commandProviders", "dropRulesCustomizers", "eventModelBuilders", "webProjectFeatures" };

	private Registrations()
	{
	}

	static IConfigurationElement[] of(String point)
	{
		return Platform.getExtensionRegistry().getConfigurationElementsFor(NAMESPACE, point);
	}

	/** The registered elements of the point for the tag (uri and tag attributes), in registration order. */
	static List<IConfigurationElement> forTag(String point, String uri, String tag)
	{
		List<IConfigurationElement> found = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement e : of(point))
		{
			if (uri != null && uri.equals(e.getAttribute("uri")) && tag.equals(e.getAttribute("tag")))
			{
				found.add(e);
			}
		}
		return found;
	}

	/** The Transfer the registration names in the attribute (a class with a static getInstance()), through its bundle. */
	static Transfer transfer(IConfigurationElement e, String attribute)
	{
		try
		{
			Class<?> type = Platform.getBundle(e.getContributor().getName()).loadClass(e.getAttribute(attribute));
			return (Transfer) type.getMethod("getInstance").invoke(null);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	static Object create(IConfigurationElement e) throws CoreException
	{
		return e.createExecutableExtension("class");
	}

	/** A line per registration: point, contributing plug-in, label or tag, class. */
	static String describe()
	{
		StringBuilder text = new StringBuilder();
		for (String point : POINTS)
		{
			IConfigurationElement[] elements = of(point);
			text.append(point).append(": ").append(elements.length).append('\n');
			for (IConfigurationElement e : elements)
			{
				String name = e.getAttribute("label") != null ? e.getAttribute("label")
						: e.getAttribute("tag") != null ? e.getAttribute("uri") + " " + e.getAttribute("tag") : "";
				text.append("  ").append(e.getContributor().getName()).append(": ").append(name).append(" (")
						.append(e.getAttribute("class")).append(")\n");
			}
		}
		return text.toString();
	}
}
