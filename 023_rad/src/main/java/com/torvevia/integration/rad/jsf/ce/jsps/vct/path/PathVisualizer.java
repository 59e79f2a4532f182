/*
 * Builds a design-time preview of a path (breadcrumb) control. It reads the control element from
 * the visualizer context, parses its properties through PathControl, and builds a span around a
 * table with a fixed sample trail: a root link, a separator, one folder level and an optional
 * selected item. Style classes, texts and flags from the element override built-in defaults, and
 * the icons come from the plugin bundle's icons directory. The repeatDirection attribute decides
 * whether the cells share one row or stack into rows, and any exception during the build returns
 * ERROR.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.path;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Visualizer for the Path control
 */
public class PathVisualizer extends PanelVisualizer
{
  /**
   * Start the visualizer
   */
  public VisualizerReturnCode doStart(Context context) throws IOException
  {
    // parameter check
    if (context == null) 
    {
      throw new NullPointerException();
    }

    try 
    {
      // initialize data model
      PathControl model = new PathControl();
    
      // Only element nodes carry the attributes that PathControl parses, so any other node returns
      // ERROR before anything is built.
      if (!(context.getSelf() instanceof Element))
      {
        return VisualizerReturnCode.ERROR;
      }
  	
      // Each optional property below keeps its default when its key maps to null, so a missing key
      // and an explicit null behave the same; a present value is converted with String.valueOf.
      Map properties = model.parseElement((Element)context.getSelf());
	
      String itemStyle = null;
		
      if(properties.get("itemStyle") != null)
      {
        itemStyle = String.valueOf(properties.get("itemStyle"));
      }	
			
      String selectedItemStyle = null; 
			
      if(properties.get("selectedItemStyle") != null)
      {
        selectedItemStyle = String.valueOf(properties.get("selectedItemStyle"));
      }
	
      // The root label defaults to a resource-bundle string and the separator defaults to ">";
      // each is replaced whenever its property is present.
      String rootText = ResourceManager.getString("vct.ce.jsf.path.roottext");
		
      if(properties.get("rootText") != null)	
      {
        rootText = String.valueOf(properties.get("rootText"));
      }
		
      String separatorText = ">";
		
      if(properties.get("separatorText") != null)	
      {
        separatorText = String.valueOf(properties.get("separatorText"));
      }
			
      String separatorStyle = null; 	
		
      if(properties.get("separatorStyle") != null)	
      {
        separatorStyle = String.valueOf(properties.get("separatorStyle"));
      }
			
      boolean showImages = true;
	
      if(properties.get("showImages") != null)	
      {
        // Boolean.valueOf gives true only for "true" in any letter case, so a present value such
        // as "yes" turns images off even though the default is on.
        showImages = Boolean.valueOf(String.valueOf(properties.get("showImages"))).booleanValue();
      }
			
      boolean showSelectedItem = true;
	
      if(properties.get("showSelectedItem") != null)	
      {
        showSelectedItem = Boolean.valueOf(String.valueOf(properties.get("showSelectedItem"))).booleanValue();
      }
			
      boolean isVertical = false;
		
      // Vertical is detected by substring, so any value containing "RepeatDirection.Vertical"
      // stacks the rows; anything else keeps the single-row layout.
      if(((Element)context.getSelf()).getAttribute("repeatDirection") != null)
      {
        isVertical = (((Element)context.getSelf()).getAttribute("repeatDirection").indexOf("RepeatDirection.Vertical") > -1);
      }
		
      // create the HTML elements container
      Document doc = context.getDocument();
    
      // create root element...	
      Element span = doc.createElement("span");
	
      // create table...
      Element table = doc.createElement("table");			
      table.setAttribute("cellspacing", "2");
      table.setAttribute("cellpadding", "0");
      table.setAttribute("border", "0");		
		
      // get the different home, folder open and folder path images to be used by the control
      URL pathToHome = BusinessObjectsCEJSFPlugin.getInstance().getBundle().getEntry("/icons/");    

      // Set the full URL to the icon directory
      String installLocation = "file:///" +  new File(Platform.resolve(pathToHome).getPath()).getAbsolutePath();
			
      if (!installLocation.endsWith(File.separator)) 
      {
        installLocation = installLocation + File.separator;
      }
						
      String homeIconLocation = installLocation + "home.gif";
			
      String folderOpenIconLocation = installLocation + "folder_open.gif";			
		
      String folderCloseIconLocation = installLocation + "cefolder.gif";
			
      // create the repeated items...				
		
      // start with root element...
      Element tr2 = doc.createElement("tr");
				
      // add home icon...
      Element td21 = doc.createElement("td");
		
      // tr2 is the first row in both layouts, and it always begins with the home cell and the
      // first separator.
      if(itemStyle != null)
      {
        td21.setAttribute("class", itemStyle);
      }
								
      if(showImages)
      {
        Element img21 = doc.createElement("img");
        img21.setAttribute("align", "absmiddle");	
        img21.setAttribute("src", homeIconLocation);			 	
        td21.appendChild(img21); 
      }
		
      // The space separates the icon, if one was added, from the bold placeholder link, whose "#"
      // href goes nowhere in the preview.
      td21.appendChild(doc.createTextNode(" "));
		
      Element link21 = doc.createElement("a");
		
      link21.setAttribute("href", "#");		
		
      Element b21 = doc.createElement("b");
		
      b21.appendChild(doc.createTextNode(rootText));
		
      link21.appendChild(b21);	
				
      td21.appendChild(link21);
						
      tr2.appendChild(td21);
			
      // add path separator...
      Element td22 = doc.createElement("td");
		
      if(separatorStyle != null)
      {
        td22.setAttribute("class", separatorStyle);
      }
		
      td22.appendChild(doc.createTextNode(separatorText));	
				
      tr2.appendChild(td22);		
		
      // add first sub-level...
      Element td23 = doc.createElement("td");
		
      if(itemStyle != null)
      {
        td23.setAttribute("class", itemStyle);
      }			
      
      if(showImages)
      {		
        Element img23 = doc.createElement("img");
        img23.setAttribute("align", "absmiddle");
        img23.setAttribute("src", folderOpenIconLocation);			 	
        td23.appendChild(img23); 
      }
		
      td23.appendChild(doc.createTextNode(" "));
		
      Element link23 = doc.createElement("a");
		
      link23.setAttribute("href", "#");		
		
      Element b23 = doc.createElement("b");
		
      b23.appendChild(doc.createTextNode(ResourceManager.getString("vct.ce.jsf.path.folderlevel1")));
		
      link23.appendChild(b23);
				
      td23.appendChild(link23);
			
     // In the vertical layout tr2 goes in first, then a second row holds the level-1 cell and,
     // only when the selected item is shown, a trailing separator.
     if(isVertical)
     {
       table.appendChild(tr2);	
       Element tr = doc.createElement("tr");				
       tr.appendChild(td23);
			
     if(showSelectedItem)
     {
				
       // add path separator...
       Element td24 = doc.createElement("td");
		
       if(separatorStyle != null)
       {
         td24.setAttribute("class", separatorStyle);
		 }		
		
       td24.appendChild(doc.createTextNode(separatorText));	
						
       tr.appendChild(td24);		
    }	
						
    table.appendChild(tr);	
  } else
  {
    // In the horizontal layout every cell goes into tr2. The separator is added only if a selected
    // item will follow it, so the trail does not end on a separator.
    tr2.appendChild(td23);	
    // add path separator...
		
    if(showSelectedItem)
    {
      Element td24 = doc.createElement("td");
		
      if(separatorStyle != null)
      {
        td24.setAttribute("class", separatorStyle);
      }			
		
      td24.appendChild(doc.createTextNode(separatorText));	
						
      tr2.appendChild(td24);
    }	
  }

      // The selected item has its own style, the closed-folder icon and plain text instead of a
      // link.
      if(showSelectedItem)
      {
        // add selected item...
        Element td25 = doc.createElement("td");
		
        if(selectedItemStyle != null)
        {
          td25.setAttribute("class", selectedItemStyle);
        }			
				
        if(showImages)
        {	  	
          Element img25 = doc.createElement("img");
          img25.setAttribute("align", "absmiddle");
          img25.setAttribute("src", folderCloseIconLocation);			 	
          td25.appendChild(img25); 
        }
				
        td25.appendChild(doc.createTextNode(" "));
		
        td25.appendChild(doc.createTextNode(ResourceManager.getString("vct.ce.jsf.path.selectedfolder")));
				
        // Example: vertical with all flags on gives three rows (home and separator, level 1 and
        // separator, selected); horizontal gives one row of five cells.
        if(isVertical)
        {	
          Element tr = doc.createElement("tr");				
          tr.appendChild(td25);
          table.appendChild(tr);	      
        } else
        {
          tr2.appendChild(td25);			
        }
      }
				
      // In the horizontal layout tr2 is appended only now, after all of its cells exist; the
      // vertical branch appended it earlier.
      if(!isVertical)
      {  				
        table.appendChild(tr2);	
      }						
				
      // Append the visual representation of the control	 
      span.appendChild(table);      
			
      // The span is handed to the context as the control's rendering, and this is reached only if
      // every step above succeeded.
      context.putVisual(span);	
    } catch(Exception e)
    {
      // An exception from property parsing, resource lookup or icon resolution returns ERROR, and
      // no visual is put.
      return VisualizerReturnCode.ERROR;
    }
	
    return VisualizerReturnCode.OK;
  }
}
