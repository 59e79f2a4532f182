package com.torvevia.integration.rad.web.jsf.shared.attrview;

import com.ibm.etools.attrview.sdk.ValueItem;

import java.util.Arrays;
import java.util.List;

/**
 * Utility for creating ValueItems
 */
public class AttributesViewUtils
{

	/**
	 * Create ValueItem[] out of a List<String>
	 * @param beanNames bean names, wrapped as "#{...}" expressions
	 * @return the sorted value items, or null if beanNames is null
	 */
	public static ValueItem[] getValueItems(List<String> beanNames)
	{
		if (beanNames == null)
		{
			return null;
		}
		String[] beans = beanNames.toArray(new String[beanNames
				.size()]);
		// Sorted before wrapping, so the order follows the bare bean names. An empty list gives an
		// empty array.
		Arrays.sort(beans);
		for (int i = 0; i < beans.length; ++i)
		{
			beans[i] = "#{" + beans[i] + "}";
		}
		ValueItem[] valueItems = new ValueItem[beans.length];
		for (int i = 0; i < beans.length; ++i)
		{
			// Each item uses the wrapped expression as both label and value.
			valueItems[i] = new ValueItem(beans[i], beans[i], true);
		}
		return valueItems;
	}
}
