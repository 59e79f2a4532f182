package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.web.jsf.crviewer.Activator;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.graphics.ImageData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The visualizer for the Report Viewer Visual Component Tag
 * Creates a DOM representation of the tag in the page.
 * 
 */
public class PageViewerVisualizer extends PanelVisualizer
{

    /**
     * Builds the design-time placeholder for the viewer tag: an outer div sized from width and
     * height with the small icon as background, a dotted-border div inside it, and the placeholder
     * image centred within that.
     */
    public VisualizerReturnCode doStart(Context context)
    {
        try {
            if (!(context.getSelf() instanceof Element)) {
                return VisualizerReturnCode.ERROR;
            }
            Element tag = (Element) context.getSelf();
            // keep the default unless the attribute is a plain integer
            String w = integerOr(tag.getAttribute("width"), "800");
            String h = integerOr(tag.getAttribute("height"), "600");

            Document document = context.getDocument();

            //Find the location of the plugin's icons directory
            URL installationPath = Activator.getDefault().getBundle().getEntry("/icons/");
            File icons = new File(FileLocator.toFileURL(installationPath).getPath());
            String installLocation = "file:///" + icons.getAbsolutePath();
            if (!installLocation.endsWith(File.separator))
                installLocation += File.separator;

            String url = installLocation + "small/crviewer16x16.gif";

            Element crystalbackground = document.createElement("div");
            crystalbackground.setAttribute("STYLE", "width:" + w + "px;" +
                    "height:" + h + "px;" + "border: 0px solid none; margin: 0px; padding:0px;" + "background-image:" + "url(" + url + ");background-repeat:no-repeat;align:center");

            Element dottedBorderArea = document.createElement("div");
            dottedBorderArea.setAttribute("style", "border:1px dotted black;height:100%;align:center");
            crystalbackground.appendChild(dottedBorderArea);

            //Get the image width and height dynamically; both stay 0 if it can't be read.
            int bmpHeight = 0;
            int bmpWidth = 0;
            try (FileInputStream fis = new FileInputStream(new File(icons, "viewerVCTImage.gif"))) {
                ImageData data = new ImageData(fis);
                bmpHeight = data.height;
                bmpWidth = data.width;
            } catch (Exception e) {
            }

            int marginLeft = Math.max(Integer.parseInt(w) - bmpWidth, 0) / 2;
            int marginTop = Math.max(Integer.parseInt(h) - bmpHeight, 0) / 2;

            //Create the image
            Element img = document.createElement("img");
            img.setAttribute("src", installLocation + "viewerVCTImage.gif");
            img.setAttribute("style", "margin-left:" + marginLeft + "px;margin-top:" + marginTop + "px;align:center");
            dottedBorderArea.appendChild(img);

            context.putVisual(crystalbackground);
            return VisualizerReturnCode.OK;
        } catch (Exception e) {
            Tracer.trace(Activator.PLUGIN_ID, "Error displaying page viewer VCT:" + e.getMessage(), this.getClass());
            return VisualizerReturnCode.ERROR;
        }
    }

    /** The value when it is a plain integer, else the default. */
    private static String integerOr(String value, String dflt) {
        try {
            Integer.parseInt(value);
            return value;
        } catch (Exception e) {
            return dflt;
        }
    }
}
