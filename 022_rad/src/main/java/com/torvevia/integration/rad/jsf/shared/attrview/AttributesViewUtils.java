package com.torvevia.integration.rad.jsf.shared.attrview;

import com.ibm.etools.attrview.sdk.ValueItem;

import java.util.Arrays;
import java.util.List;

/**
 * Provides utility methods for Attribute Views.
 */
public class AttributesViewUtils
{
  /**
   * Converts a List of Strings into a sorted array of 
   * ValueItems holding value expressions.
   *
   * @see com.ibm.etools.attrview.sdk.ValueItem
   * @param existingBeans null, empty or list of existing beans.
   * @return array of ManagedBean ValueItems, or null if existingBeans is null
   */
  public static ValueItem[] getValueItems(List existingBeans)
  {
    // A null list yields null, while an empty list yields an empty array.
    if (existingBeans == null)return null;
    // Sorts the managed beans alphabetically
    String[] values = (String[]) existingBeans.toArray(new String[existingBeans.size()]);
    // Sorting the bare names before wrapping keeps "a" ahead of "ab"; once wrapped, "#{a}" would
    // sort after "#{ab}" because '}' follows the letters.
    Arrays.sort(values);
    // Converts from a managed bean String to a value expression String
    for (int i=0; i<values.length; i++)
    {
      values[i] = "#{" + values[i] + "}";
    }
    ValueItem[] vi = new ValueItem[values.length];
    for (int i=0; i<values.length; i++)
    {
      vi[i] = new ValueItem(values[i], values[i], true);
    }
    return vi;
  }
}
