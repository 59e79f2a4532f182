/*
 * Renders a design-time preview of a part viewer tag in the page editor. doStart loads the tag's
 * attributes into a component model, reads its width and height, and builds a replacement DOM tree
 * of nested divs and tables that ends in a watermark image. generateNode creates and attaches each
 * element, so the tree is built top-down with each parent before its children. getResourceURL
 * turns a bundled image into a file URL the preview can load. Any exception while building is
 * logged and reported as ERROR instead of reaching the editor.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CrystalPartViewerVisualizer extends CustomTagVisualizer {
  
  /**
   * There is one model per visualizer instance, and doStart repopulates it from each tag it
   * renders, so values read from getPropertiesMap reflect only the most recently rendered element.
   */
  private ILibraryComponentModel model = new DHTMLPartViewer().getModel();

  protected ILibraryComponentModel getModel() {
    return model;
  }
  
  public boolean isReadOnlyVisual() {
    return false;
  }

  /**
   * Returns ERROR without rendering when the context's node is not an Element, since
   * populateFromXMLElement needs one; otherwise it returns OK after handing the built container to
   * ctx.putVisual.
   */
  public VisualizerReturnCode doStart(Context ctx) {
    try {
      if (!(ctx.getSelf() instanceof Element)) {
        return VisualizerReturnCode.ERROR;
      }
        
      Element root = (Element)ctx.getSelf();
      getModel().populateFromXMLElement(root);
      Map map = getModel().getPropertiesMap();
        
      // Width defaults to 800 and height to 600. A property's current value goes through
      // String.valueOf and parseInt, and any failure keeps the default: "640" gives 640, while
      // "640px" or a null value (which becomes "null") leaves 800.
      int width = 800;
      if (map.get("width") != null){
        try {
          width = Integer.parseInt(String.valueOf(((Property)map.get("width")).getCurrentValue()));
        }
        catch (Exception ex) {}
      }  
        
      int height = 600;
      if (map.get("height") != null){
        try {
          height = Integer.parseInt(String.valueOf(((Property)map.get("height")).getCurrentValue()));
        }
        catch (Exception ex) {}
      }
  
      Document rootElementDoc = ctx.getDocument();
      // create the main container with the specific width and height
      Element baseContainer = rootElementDoc.createElement("div");
      // The outer div fixes the preview size to the parsed pixels, e.g. width:800px;height:600px;
      // for the defaults, and the nested tables then size themselves as percentages of it.
      baseContainer.setAttribute("STYLE", "width:"+width+"px;"+
          "height:"+height+"px;"+
          "border: 0px solid none; margin: 0px; padding:0px;");
      
      // This will be the div that will house the table and its contents and will be responsible
      // for drawing the dotted black border and centering the data within the table
      Element mainTableContainer = rootElementDoc.createElement("div");
      mainTableContainer.setAttribute("style", "border:1px dotted black;height:100%;align:center");
      baseContainer.appendChild(mainTableContainer);
      
      //  <TABLE id="doccridcontainer" cellPadding=0 cellSpacing=0 style="width:100%;height:100%">
      Element tableElement = generateNode(rootElementDoc, "table", new String[][]{
              { "id", "doccridcontainer" },
              {"cellpadding", "0"},
              {"cellspacing", "0"},
              {"style","width:100%;height:100%" }
          }, mainTableContainer);
      
      // <tr>
      Element trElement = generateNode(rootElementDoc, "tr", new String[][]{ }, tableElement);
      
      // <td>
      Element tdElement = generateNode(rootElementDoc, "td", new String[][]{ }, trElement);

      // <table cellpadding="0" cellspacing="0">
      Element wmTableElement = generateNode(rootElementDoc, "table",new String[][]{
              {"cellpadding", "0"},{"cellspacing", "0"}
          }, tdElement);
      
      // <tr>
      Element wmTrElement = generateNode(rootElementDoc,"tr",new String[][]{ }, wmTableElement);
      
      //<TD vAlign="top">
      generateNode(rootElementDoc, "td", new String[][]{ {"valign", "top" }}, wmTrElement);
      
      
      // right side cell holding the watermark
      // <TD vAlign="bottom" align="right" style="width:100.0%;height:(height - 22)px">
      int num =0;
      double percentage = 100.0;
      // The watermark cell's height is the container height minus 22 minus num, which is 0, so the
      // default 600 gives height:578px; percentage 100.0 renders as width:100.0%.
      Element wmTdElementRight = generateNode(rootElementDoc, "td", new String[][]{ 
            {"valign", "bottom" },
            {"align", "right" },
            {"style", "width:"+percentage+"%;height:"+(height-22-num)+"px" }},
            wmTrElement);
  
      // <IMG border="0" width="500.0px" height="500.0px" src="file:///.../images/watermark.png">
      generateNode(rootElementDoc, "img", new String[][]{
              { "border", "0" },
              {"width", "500.0px"},
              {"height", "500.0px"},
              {"src", getResourceURL("images/watermark.png")}
            }, wmTdElementRight);    
      
      // last cell will just be an empty one
      // <td width="100%"></td>
      generateNode(rootElementDoc, "td", new String[][]{
              { "width", "100%" }
          }, wmTrElement);
  
      // The visual is attached only after the whole tree is built, so a failure partway through
      // attaches nothing and falls through to the ERROR return.
      ctx.putVisual(baseContainer);
      return VisualizerReturnCode.OK;
    }
    catch (Exception ex){
      LogManager.getInstance().message(
          LogManager.LOG_LEVEL,
          CrystalReportsViewerPlugin.PLUGIN_ID,
          ex);
    }
    
    return VisualizerReturnCode.ERROR;
  }
  
  
  /**
   * Creates an element of the given name, sets each {name, value} pair in order, appends the
   * element to parent and returns it so callers can nest further children. A null or empty
   * attributes array, as used for tr and td, sets no attributes.
   */
  private Element generateNode(Document doc, String elementName, String[][] attributes, Node parent) {
    Element element = doc.createElement(elementName);
    
    if (attributes != null){
      for (int i = 0; i < attributes.length; i++) {
        element.setAttribute(attributes[i][0], attributes[i][1]);
      }
    }
    
    parent.appendChild(element);
    return element;
  }
  
  private static final String getResourceURL(String fileName) {
    Bundle bundle = Platform.getBundle(CrystalReportsViewerPlugin.PLUGIN_ID);
    URL url = bundle.getEntry("/icons/crystalreportviewers/" + fileName);

    try {
      File f = new File(FileLocator.toFileURL(url).getPath());
      return "file:///" + f.getAbsolutePath();
    } catch (IOException ioex) {
      LogManager.getInstance().message(LogManager.TRACE_LEVEL,
          CrystalReportsViewerPlugin.PLUGIN_ID, ioex);
    }

    // On IOException the failure is logged at trace level and the bare relative name is returned,
    // so the img src still gets a value.
    return fileName;
  }
}
