package com.torvevia.integration.enterprise.search.internal;

import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class to build query string from the user options
 */
public class QueryBuilder
{
   /**
    * Builds query string using the options provides, the method create SQL query string
    * for creating query for CMS using SQL query.
    *  
    * @param searchString string to be searched with
    * @param wildCardOnly boolean specifying whether only wildcard should be used in search String          
    * @param searchOnTitle whether search should be on title
    * @param searchOnDescription whether search should be on description
    * @param searchOnKeyword whether search should be on keyword
    * @param filterByOwner filter result set to specific owner
    * @param owner if <code>filterByOwner</code> is set to <code>true</code>
    * @param limitTopN whether result set should be limited
    * @param topN number of records if specifying to limit the result set size
    * @param progIDs prog IDs of the object types to include, "OTHERS" for all non-filterable types
    * @return query string to use 
    */
   public static String buildQueryString(String searchString, boolean wildCardOnly, boolean searchOnTitle, boolean searchOnDescription, boolean searchOnKeyword, boolean filterByOwner, String owner, boolean limitTopN, int topN, Set progIDs)
   {
      // With wildCardOnly, LIKE is always used; otherwise LIKE is used only if the string holds
      // one of SPECIAL_CHARS, and an exact = comparison is used if not.
      boolean regExp = wildCardOnly;

      // if it was not user option to search for wildCard only and it contains any of the special 
      // like char, use regular expression in pattern
      if (regExp == false)
      {
         // searchString must not be null here or in the escaping loops below.
         for (int i = 0; i < SPECIAL_CHARS.length(); i++)
         {
            char c = SPECIAL_CHARS.charAt(i);
            if (searchString.indexOf(c) >= 0)
            {
               regExp = true;
               break;
            }
         }
      }

      StringBuffer searchText = new StringBuffer();

      // wildcard symbols
      if (wildCardOnly)
         for (int i = 0; i < searchString.length(); i++)
         {
            // Wildcard-only mode: * becomes %, ? becomes _, a quote is doubled, and every other
            // character is bracketed so it matches literally. Example: a*b gives [a]%[b].
            char c = searchString.charAt(i);
            switch (c)
            {
               case '\'' : //Append the char twice to escape it
                  searchText.append("''");
                  break;
               case '*' :
                  searchText.append('%');
                  break;
               case '?' :
                  searchText.append('_');
                  break;
               default :
                  searchText.append('[').append(c).append(']');
            }
         }
      else
         for (int i = 0; i < searchString.length(); i++)
         {
            // Otherwise % _ [ ] are bracketed to match literally, while * and ? still map to % and
            // _. Example: 50%x? gives 50[%]x_.
            char c = searchString.charAt(i);
            switch (c)
            {
               case '\'' : //Append the char twice to escape it
                  searchText.append("''");
                  break;
               case '%' :
                  searchText.append("[%]");
                  break;
               case '*' :
                  searchText.append("%");
                  break;
               case '_' :
                  searchText.append("[_]");
                  break;
               case '?' :
                  searchText.append("_");
                  break;
               case '[' :
                  searchText.append("[[]");
                  break;
               case ']' :
                  searchText.append("[]]");
                  break;
               default :
                  searchText.append(c);
            }
         }

      // In the = case no wildcard chars were present, so the text is the input with quotes
      // doubled.
      if (regExp)
      {
         searchText.insert(0, " LIKE '");
         searchText.append("'");
      }
      else
      {
         searchText.insert(0, " = '");
         searchText.append("'");
      }

      // Example: title only, "rep*", top 10, prog IDs {X} gives SELECT TOP 10 * FROM
      // CI_INFOOBJECTS WHERE (SI_NAME LIKE 'rep%')  AND (SI_PROGID IN ('X') )  AND SI_INSTANCE='0'
      // ORDER BY SI_NAME.
      StringBuffer query = new StringBuffer();
      query.append("SELECT ");
      if (limitTopN)
         query.append("TOP ").append(topN).append(" ");

      query.append("* FROM CI_INFOOBJECTS WHERE (");
      // Set after the first condition is written, so OR goes only between conditions.
      boolean searchOnMultipleOptions = false;
      if (searchOnTitle)
      {
         if (searchOnMultipleOptions)
            query.append(" OR ");
         query.append("SI_NAME ").append(searchText);
         searchOnMultipleOptions = true;
      }
      if (searchOnDescription)
      {
         if (searchOnMultipleOptions)
            query.append(" OR ");
         query.append("SI_DESCRIPTION ").append(searchText);
         searchOnMultipleOptions = true;
      }
      if (searchOnKeyword)
      {
         if (searchOnMultipleOptions)
            query.append(" OR ");
         query.append("SI_KEYWORD ").append(searchText);
         searchOnMultipleOptions = true;
      }
      query.append(") ");

      // append owner filter
      if (filterByOwner)
         query.append(" AND SI_OWNER ='").append(
            owner.replaceAll("'", "''")).append("'");

      // Opens the object type group; prog ID conditions below are ORed inside it.
      query.append(" AND (");

      // OTHERS is removed from the caller's set, so the Set passed in is changed by this call.
      boolean includeOthers = progIDs.contains("OTHERS");
      if (includeOthers)
         progIDs.remove("OTHERS");

      if (!progIDs.isEmpty())
      {
         //Build comma separated list of allowed progIDs.  
         query.append("SI_PROGID IN (");
         boolean added = false;
         for (Iterator it = progIDs.iterator(); it.hasNext();)
         {
            if (added)
               query.append(',');
            else
               added = true;

            query.append("'").append((String) it.next()).append("'");
         }
         query.append(") ");
      }
      if (includeOthers)
      {
         // OR joins the two type conditions only when specific prog IDs were listed.
         if (!progIDs.isEmpty())
            query.append(" OR ");
         // OTHERS matches every object whose prog ID is not one of ObjectTypeManager's filterable
         // ones.
         query.append("SI_PROGID NOT IN (");
         boolean added = false;
         List filterableProgIDs = ObjectTypeManager.getFilterableProgIds();
         for (Iterator it = filterableProgIDs.iterator(); it.hasNext();)
         {
            if (added)
               query.append(',');
            else
               added = true;
            query.append("'").append((String) it.next()).append("'");
         }
         query.append(")");

      }
      query.append(") ");
      // ignore instances for query
      query.append(" AND SI_INSTANCE='0' ORDER BY SI_NAME");

      return query.toString();
   }

   /**
    * Special chars for query
    */
   private static final String SPECIAL_CHARS = "*?%[]_";
}
