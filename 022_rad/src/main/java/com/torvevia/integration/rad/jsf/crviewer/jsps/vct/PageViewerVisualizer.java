/*
 * Renders a design-time placeholder for the Report Viewer tag. The outer div is sized from the
 * tag's width and height attributes and uses a small icon as its background. Inside it, a
 * dotted-border div holds a centred placeholder image. Attributes come from
 * PageViewerControl.parseElement. The image's own size is read from the plugin's icons directory
 * so the image can be centred, and the finished element is handed to the context through
 * putVisual. Any exception is traced and reported as ERROR.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.ImageData;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The visualizer for the Report Viewer Visual Component Tag
 * Creates a DOM representation of the tag in the page.
 * 
 */
public class PageViewerVisualizer extends PanelVisualizer
{
	
    public VisualizerReturnCode doStart(Context context)
    {
  			try {
  				PageViewerControl control = new PageViewerControl();
  				
  				if (context.getSelf() instanceof Element) {
  					Map attributes = control.parseElement((Element) context.getSelf());
  					// keep the default unless the attribute is a plain integer
  					Object width = null;
  					// The 800 by 600 pixel defaults stand unless the attribute's string form
  					// parses as an int. For example, "50%" fails parseInt and keeps 800, while
  					// "640" is used as given.
  					String w = "800";
  					if((width = attributes.get("width")) != null) {
  						try {
  							String temp = String.valueOf(width);
  							Integer.parseInt(temp);
  							w = temp;
  	  					}catch (Exception e){
  	  					}  					
  					}
  					
  					Object height = null;
  					String h = "600";
  					if((height = attributes.get("height")) != null) {
  						try {
  							String temp = String.valueOf(height);
  							Integer.parseInt(temp);
  							h = temp;
  						}catch (Exception e){
  						}  					
  					}
  					
  					Document document = context.getDocument();
  					
  					//Find the location of the plugin's icons directory
  					URL installationPath =FrameworkUtil.getBundle(getClass()).getEntry("/icons/");
  					String installLocation = "file:///"+new File(Platform.resolve(installationPath).getPath()).getAbsolutePath();
  					if (!installLocation.endsWith(File.separator))
  						installLocation +=File.separator;
  											
	  				String url = installLocation + "small/crviewer16x16.gif";

  					Element crystalbackground = document.createElement("div");
  					crystalbackground.setAttribute("STYLE", "width:" + w + "px;" + 
  							"height:" + h  + "px;" + "border: 0px solid none; margin: 0px; padding:0px;" + "background-image:"+"url("+url+");background-repeat:no-repeat;align:center");
  					
  		  			
  					Element dottedBorderArea = document.createElement("div");
  					dottedBorderArea.setAttribute("style", "border:1px dotted black;height:100%;align:center");
  					crystalbackground.appendChild(dottedBorderArea);
  		  			
  		  			//Get the image width and height dynamically.
  		  			int bmpHeight = 0;
  		  			int bmpWidth = 0;
  		  			FileInputStream fis = null;
  		  			try
          			{
		  				// If the image can't be read, the failure is swallowed and both sizes stay
		  				// 0, so each margin below becomes half the box size.
		  				fis = new FileInputStream(new File(Platform.resolve(installationPath).getPath()).getAbsolutePath()+"/viewerVCTImage.gif");
		  				ImageData data = new ImageData(fis);
		  	  			bmpHeight = data.height;
		  	  			bmpWidth = data.width;
		  			
          			}
          			catch(Exception e)
          			{
          			}
          			finally
          			{
          				// A failure in close escapes to the outer catch and makes the whole call
          				// return ERROR.
          				if(fis!=null)
          					fis.close();
          			}
          			
  		  			// These parses can't fail, since w and h hold only the defaults or values that
  		  			// already passed parseInt.
  		  			int heightAsInt = Integer.parseInt(h);
  		  			int widthAsInt = Integer.parseInt(w);
  		  			
  		  			// The margins centre the image. A 640-pixel-wide box and a 200-pixel-wide
  		  			// image give (640-200)/2 = 220px, and an image larger than the box clamps the
  		  			// margin to 0.
  		  			int marginLeft = Math.max(widthAsInt - bmpWidth,0)/2;
  		  			int marginTop = Math.max(heightAsInt - bmpHeight,0)/2;
  		  			
  		  			//Create the image
  		  			Element img = document.createElement("img");
	  				String placeHolderImage = installLocation + "viewerVCTImage.gif";	  	  			
	  				img.setAttribute("src", placeHolderImage);
	  				
	  				img.setAttribute("style", "margin-left:"+marginLeft+"px;margin-top:"+marginTop+"px;align:center");
  					dottedBorderArea.appendChild(img);
  					
	  				context.putVisual(crystalbackground);
	  				return VisualizerReturnCode.OK;
  				}
  				else {
  					// A self node that isn't an Element produces no visual.
  					return VisualizerReturnCode.ERROR;
  				}
  			}
  			catch (Exception e) {
  				// Failures are only traced, so the editor gets ERROR instead of an exception.
  				Tracer.trace("com.torvevia.integration.rad.jsf.crviewer", "Error displaying page viewer VCT:" + e.getMessage(), this.getClass());
  				return VisualizerReturnCode.ERROR;
  			}	
    }

    
  }
