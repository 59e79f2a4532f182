/*
 * Draws a design-time preview of the path control into the editor's document. On each doStart call
 * the shared model is filled from the current element, and its properties set the item styles, the
 * root and separator texts, and whether the selected item appears. The element's repeatDirection
 * attribute chooses between a single-row and a stacked layout. Icons come from getIconLocation,
 * which turns entries in the plugin bundle into file URLs. The built span wraps one table and is
 * handed back to the editor through the context.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.path;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PathVisualizer extends PanelVisualizer
{
   /**
    * One model serves every doStart call on this instance, and doStart fills it from the current
    * element before reading any property.
    */
   private ILibraryComponentModel model = new JSFEnterprisePathControl().getModel();

   public PathVisualizer()
   { super(); }


   /** Builds the design-time preview of the path control: a table with the root item, a folder item
    * and, optionally, the selected item, laid out horizontally or vertically.
    *
    * @return VisualizerReturnCode.OK on success, VisualizerReturnCode.ERROR if the node is not an element
    *         or the preview could not be built
    * @param context - Context object for relaying information to the IDE/Visual Editor.
    */
   public VisualizerReturnCode doStart(Context context) throws IOException
   {
      // A null context is rejected before the try block, so it surfaces as a NullPointerException
      // rather than as an ERROR return code.
      if( context==null )
         throw new NullPointerException();

      try
      {
         // Only element nodes can be previewed, and any other node returns ERROR before the model
         // is touched.
         if (!( context.getSelf() instanceof Element ))
            return VisualizerReturnCode.ERROR;

         model.populateFromXMLElement((Element)context.getSelf());
         Map propertiesMap = model.getPropertiesMap();

         // Each text property follows the same rule: a missing property, a null value or a
         // whitespace-only value keeps the default, while any other value is used untrimmed. The
         // cast means a non-String value throws ClassCastException, which the catch turns into
         // ERROR.
         String itemStyle = null;
         if(propertiesMap.get("itemStyle") != null)
         {
            Object sValue = ((Property) propertiesMap.get("itemStyle")).getCurrentValue();
            if(sValue != null && ((String) sValue).trim().length() > 0)
               itemStyle = (String) sValue;
         }

         String selectedItemStyle = null;
         if(propertiesMap.get("selectedItemStyle") != null)
         {
            Object sValue = ((Property) propertiesMap.get("selectedItemStyle")).getCurrentValue();
            if(sValue != null && ((String) sValue).trim().length() > 0)
               selectedItemStyle = String.valueOf(sValue);
         }

         // The root label defaults to a localized string. A rootText of "  " keeps that default,
         // while " Home " is used with its spaces.
         String rootText = NLSResourceManager.vct_ce_jsf_path_roottext;
         if(propertiesMap.get("rootText") != null)
         {
            Object sValue = ((Property) propertiesMap.get("rootText")).getCurrentValue();
            if(sValue != null && ((String) sValue).trim().length() > 0)
               rootText = String.valueOf(sValue);
         }

         // The separator defaults to ">", and a blank separatorText such as " " falls back to it
         // as well.
         String separatorText = ">";
         if(propertiesMap.get("separatorText") != null)
         {
            Object sValue = ((Property) propertiesMap.get("separatorText")).getCurrentValue();
            if(sValue != null && ((String) sValue).trim().length() > 0)
               separatorText = String.valueOf(sValue);
         }

         String separatorStyle = null;
         if(propertiesMap.get("separatorStyle") != null)
         {
            Object sValue = ((Property) propertiesMap.get("separatorStyle")).getCurrentValue();
            if(sValue != null && ((String) sValue).trim().length() > 0)
               separatorStyle = String.valueOf(sValue);
         }

         // The selected item is shown by default, but any non-null value goes through
         // Boolean.valueOf. Only a case-insensitive "true" keeps it on, so "yes" or "1" turns it
         // off.
         boolean showSelectedItem = true;
         if(propertiesMap.get("showSelectedItem") != null)
         {
            Object sValue = ((Property) propertiesMap.get("showSelectedItem")).getCurrentValue();
            if(sValue != null)
               showSelectedItem = Boolean.valueOf(String.valueOf(sValue)).booleanValue();
         }

         boolean bVertical = false;
         // Read from the element rather than the model. Any value containing
         // "RepeatDirection.Vertical" selects the vertical layout, and an absent attribute leaves
         // it horizontal.
         if( ((Element)context.getSelf()).getAttribute("repeatDirection")!=null )
            bVertical = ((Element)context.getSelf()).getAttribute("repeatDirection").indexOf("RepeatDirection.Vertical")>-1;

         // Nodes are created in the context's design document so they can belong to the visual
         // passed to putVisual.
         Document designDoc = context.getDocument();
         Element spanTag = designDoc.createElement("span");
         Element tableTag = designDoc.createElement("table");
         tableTag.setAttribute("cellspacing", "2");
         tableTag.setAttribute("cellpadding", "0");
         tableTag.setAttribute("border", "0");

         // Icons are resolved on every call, and one that cannot be located is referenced by its
         // bare file name.
         String homeImage = getIconLocation("home.gif");
         String folderImage = getIconLocation("folder_open.gif");
         String selectedImage = getIconLocation("cefolder.gif");

         // The first row always begins with the root cell and a separator cell. In the horizontal
         // layout every cell ends up in this one row.
         Element trTag = designDoc.createElement("tr");
         Element tdTag = designDoc.createElement("td");
         if(itemStyle != null)
            tdTag.setAttribute("class", itemStyle);

         Element imgTag = designDoc.createElement("img");
         imgTag.setAttribute("align", "absmiddle");
         imgTag.setAttribute("src", homeImage);
         tdTag.appendChild(imgTag);
         tdTag.appendChild(designDoc.createTextNode(" "));
         Element aTag = designDoc.createElement("a");
         aTag.setAttribute("href", "#");
         Element bTag = designDoc.createElement("b");
         bTag.appendChild(designDoc.createTextNode(rootText));
         aTag.appendChild(bTag);
         tdTag.appendChild(aTag);
         trTag.appendChild(tdTag);

         Element tmpTag = designDoc.createElement("td");
         if(separatorStyle != null)
            tmpTag.setAttribute("class", separatorStyle);
         tmpTag.appendChild(designDoc.createTextNode(separatorText));
         trTag.appendChild(tmpTag);

         Element folderTag = designDoc.createElement("td");
         if(itemStyle != null)
            folderTag.setAttribute("class", itemStyle);
         Element imgTag2 = designDoc.createElement("img");
         imgTag2.setAttribute("align", "absmiddle");
         imgTag2.setAttribute("src", folderImage);
         folderTag.appendChild(imgTag2);
         folderTag.appendChild(designDoc.createTextNode(" "));
         Element aTag2 = designDoc.createElement("a");
         aTag2.setAttribute("href", "#");
         Element bTag2 = designDoc.createElement("b");
         bTag2.appendChild(designDoc.createTextNode(NLSResourceManager.vct_ce_jsf_path_folderlevel1));
         aTag2.appendChild(bTag2);
         folderTag.appendChild(aTag2);
         // In the vertical layout the root and its separator stay in row one. The folder, plus a
         // trailing separator when the selected item shows, form row two, and the selected item
         // takes row three. In the horizontal layout with showSelectedItem false, the single row
         // is root, ">" and folder.
         if(bVertical)
         {
            tableTag.appendChild(trTag);
            trTag = designDoc.createElement("tr");
            trTag.appendChild(folderTag);
            if(showSelectedItem)
            {
               tmpTag = designDoc.createElement("td");
               if(separatorStyle != null)
                  tmpTag.setAttribute("class", separatorStyle);
               tmpTag.appendChild(designDoc.createTextNode(separatorText));
               trTag.appendChild(tmpTag);
            }
            tableTag.appendChild(trTag);
         }
         else
         {
            trTag.appendChild(folderTag);
            if(showSelectedItem)
            {
               tmpTag = designDoc.createElement("td");
               if(separatorStyle != null)
                  tmpTag.setAttribute("class", separatorStyle);
               tmpTag.appendChild(designDoc.createTextNode(separatorText));
               trTag.appendChild(tmpTag);
            }
         }

         // The selected item is plain text rather than a link, and it uses selectedItemStyle
         // instead of itemStyle.
         if(showSelectedItem)
         {
            Element selectedTag = designDoc.createElement("td");
            if(selectedItemStyle != null)
               selectedTag.setAttribute("class", selectedItemStyle);
            Element imgTag3 = designDoc.createElement("img");
            imgTag3.setAttribute("align", "absmiddle");
            imgTag3.setAttribute("src", selectedImage);
            selectedTag.appendChild(imgTag3);
            selectedTag.appendChild(designDoc.createTextNode(" "));
            selectedTag.appendChild(designDoc.createTextNode(NLSResourceManager.vct_ce_jsf_path_selectedfolder));
            if(bVertical)
            {
               Element trTag2 = designDoc.createElement("tr");
               trTag2.appendChild(selectedTag);
               tableTag.appendChild(trTag2);
            }
            else
               trTag.appendChild(selectedTag);
         }

         // In vertical mode every row is already in the table. Appending trTag again would move
         // row two after row three.
         if(!bVertical)
            tableTag.appendChild(trTag);

         spanTag.appendChild(tableTag);
         context.putVisual(spanTag);
         return VisualizerReturnCode.OK;
      }
      catch(Exception e)
      {	return VisualizerReturnCode.ERROR; }
   }  // doStart

   private static String getIconLocation(String image)
   {
      String returnValue = null;
      String ceImagesPath = "/icons/" + image;
      URL url = Platform.getBundle("com.torvevia.integration.rad.jsf.ce").getEntry(ceImagesPath);
      try
      {  returnValue = "file:///" + new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath().replace(File.separatorChar, '/'); }
      catch (IOException e)
      {  LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.ce",e); }
      // When no URL could be built, the bare image name is returned, so the img src still names
      // the icon.
      if (returnValue==null)
         returnValue = image;
      return returnValue;
   }
}  // class PathVisualizer
