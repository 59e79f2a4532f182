package com.torvevia.integration.eclipse.web.properties;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/** The version order that the library versions pages rest on: the last version is the newest (the default). */
public class VersionComparatorTest
{
	@Test
	public void numericComponentsAndLongerVersionsSortLater()
	{
		TreeSet<Object> versions = new TreeSet<Object>(new VersionComparator());
		versions.addAll(Arrays.asList("1.2.1", "1.10", "1.2", "11.0.0"));
		assertEquals(Arrays.asList("1.2", "1.2.1", "1.10", "11.0.0"), Arrays.asList(versions.toArray()));
	}
}
