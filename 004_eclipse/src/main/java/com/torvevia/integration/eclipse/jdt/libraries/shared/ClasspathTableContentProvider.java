package com.torvevia.integration.eclipse.jdt.libraries.shared;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The content provider of the table of a container's libraries: the input is the array of the
 * libraries' paths, one row each.
 */
public class ClasspathTableContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		return (Object[]) inputElement;
	}
}
