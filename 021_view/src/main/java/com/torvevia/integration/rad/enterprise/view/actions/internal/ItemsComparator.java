package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Comparator for item list
 *
 */
public class ItemsComparator
{
    /**
     * Comparator for String items
     */
    public static final Comparator<String> StringItemsComparator =
        new Comparator<String>()
        {
            public int compare(String a, String b)
            {
                return compareHandlesOther(a, b);
            }
        };
        
    /**
     * Comparator for Map.Entry items
     */
    public static final Comparator<Map.Entry<String, String>> MapEntryItemsComparator =
        new Comparator<Map.Entry<String, String>>()
        {

            public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2)
            {
                return compareHandlesOther(e1.getKey(), e2.getKey());
            }
        };

    /**
     * Handle all comparisons. print "Others" always at the last
     * 
     * @param ob1 the first string
     * @param ob2 the second string
     * @return the comparison result
     */
    private static int compareHandlesOther(String ob1, String ob2)
    {
        // instanceof is false for null, so a null on either side compares as equal (0).
        if (ob1 instanceof String && ob2 instanceof String)
        {
            String s1 = ob1;
            String s2 = ob2;

            // handle categories label
            if (NLSResourceManager.others.equals(s1) && !NLSResourceManager.others.equals(s2))
                return 1;

            if (NLSResourceManager.others.equals(s2) && !NLSResourceManager.others.equals(s1))
                return -1;

            if (NLSResourceManager.others.equals(s2) && NLSResourceManager.others.equals(s1))
                return 0;

            // default string comparisons
            Collator collator = Collator.getInstance();
            // PRIMARY strength ignores case and accent differences, so "abc" and "ABC" compare as
            // 0. A new collator for the default locale is made per call.
            collator.setStrength(Collator.PRIMARY);
            return collator.compare(ob1, ob2);
        }
        return 0;
    }

}
