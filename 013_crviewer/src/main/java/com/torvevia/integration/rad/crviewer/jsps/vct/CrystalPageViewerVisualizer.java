/*
 * Builds a static design-time preview of a report page viewer tag as an HTML DOM fragment. doStart
 * loads the tag element into the model and reads sizes, zoom, the group tree width unit and a set
 * of display flags from its property map, falling back to coded defaults. It then builds one
 * fixed-size div holding a table with an optional top toolbar row, a group tree and page row, and
 * a bottom toolbar row, and passes that div to the context. generateNode creates and attaches
 * every element, and getResourceURL turns each image path into a file URL inside the plugin
 * bundle. Any exception escaping doStart is logged and reported as ERROR, and no visual is put.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * The only instance state is the model field. doStart refills it from the current tag element
 * before reading any property, so each preview comes from that element's attributes plus the
 * defaults coded in doStart.
 */
public class CrystalPageViewerVisualizer extends CustomTagVisualizer {

    // no break space
    private static final char NBSP = 0x00a0;
    
    /**
     * The model comes from a new DHTMLPageViewer. doStart looks up its properties by key: width,
     * height, zoomPercentage, groupTreeWidth, groupTreeWidthUnit and the display flags.
     */
    private ILibraryComponentModel model = new DHTMLPageViewer().getModel();
    
    /**
     * doStart reaches the model only through this accessor, so a subclass that overrides it
     * changes which model is both populated and read.
     */
    protected ILibraryComponentModel getModel() {
        return model;
    }
    
    /**
     * A constant false for every tag. Nothing in the context is inspected.
     */
    public boolean isReadOnlyVisual() {
        return false;
    }

    /**
     * Runs in a fixed order: check the tag, populate the model, parse every setting into a local,
     * then build the DOM top to bottom. Every setting is read before any node is built, so a later
     * flag (displayPage) can still change an earlier one (displayToolbar). The one outer try means
     * a failure at any step returns ERROR without a visual. The inner tries only protect single
     * property reads.
     */
    public VisualizerReturnCode doStart(Context cxt) {
        try{
            // The tag must arrive as a DOM Element, because the model is filled from its
            // attributes. Null or any other node type fails the instanceof test and returns ERROR
            // before the document is touched.
            Object self = cxt.getSelf();
            if( !( self instanceof Element) ) 
                return VisualizerReturnCode.ERROR;
            
            // This must come before getPropertiesMap below. Otherwise the values read would not
            // reflect this tag's attributes.
            this.getModel().populateFromXMLElement((Element)self);
            
            // Each value is cast to Property inside its own inner try. A missing key skips the
            // block, and a value of another type, or one that cannot be parsed, leaves that
            // setting at its default.
            Map modelProps = this.getModel().getPropertiesMap();
            // The width is used only for the outer container's CSS width. It defaults to 800
            // pixels.
            int nWidth = 800 ;
            if ( modelProps.get("width") != null ) {
                try {
                	Property p = (Property) modelProps.get("width");
                	Object val = p.getCurrentValue();
                    // String.valueOf turns the current value into text before parsing. "640" gives
                    // 640, but "640px", " 640" or a null value (which becomes "null") throw
                    // NumberFormatException, and 800 is kept.
                    nWidth = Integer.parseInt(String.valueOf(val));
                } catch (Exception e) {
                	// ignore
                }            
            }
            
            // The height defaults to 600 and drives three sizes: the container height, the group
            // tree div height (nHeight - 44) and the watermark cell height.
            int nHeight = 600;
            if ( modelProps.get("height") != null ) {
                try {
                    // Same parse and fallback as the width. A non-numeric value leaves 600.
                    nHeight = Integer.parseInt(String.valueOf(((Property)modelProps.get("height")).getCurrentValue()));
                } catch (Exception e) {
                	// ignore
                }
            }
            
            // The zoom percentage feeds only the label of the single zoom list option. Nothing is
            // scaled by it.
            int nZoomPercentage = 100;
            if ( modelProps.get("zoomPercentage") != null ) {
                try {
                    nZoomPercentage = Integer.parseInt(String.valueOf(((Property)modelProps.get("zoomPercentage")).getCurrentValue()));
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarExportButton = true;
            // Every display flag below follows this pattern: default true, overwritten only when
            // the key is present. new Boolean(String) yields true only for "true" in any letter
            // case. So a present property whose value is null becomes "null" and turns the flag
            // off, while an absent key leaves it on.
            if ( modelProps.get("displayToolbarExportButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarExportButton")).getCurrentValue());
                    // "true" and "TRUE" give true. "yes", "1" and " true" (with a leading space,
                    // since nothing is trimmed) all give false.
                    displayToolbarExportButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarPrintButton = true;
            if ( modelProps.get("displayToolbarPrintButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarPrintButton")).getCurrentValue());
                    // Besides the print button, this flag feeds printButtonDisplayed, one of the
                    // three inputs that decide whether the first toolbar separator image is drawn.
                    displayToolbarPrintButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarRefreshButton = true;
            if ( modelProps.get("displayToolbarRefreshButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarRefreshButton")).getCurrentValue());
                    // When true, a 2px spacer and the refresh image are added, and
                    // displayToolbarViewListAndFindButton is set. That flag in turn enables the
                    // second separator image.
                    displayToolbarRefreshButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarFindButton = true;
            if ( modelProps.get("displayToolbarFindButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarFindButton")).getCurrentValue());
                    // Controls both the search text box and the search image cell. The empty cell
                    // tbCellFind is created either way.
                    displayToolbarFindButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarCrystalLogo = true;
            if ( modelProps.get("displayToolbarCrystalLogo") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarCrystalLogo")).getCurrentValue());
                    // Controls the logo cells at the right end of the top toolbar, which come
                    // after the 100% padding cell.
                    displayToolbarCrystalLogo = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarToggleTreeButton = true;
            if ( modelProps.get("displayToolbarToggleTreeButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarToggleTreeButton")).getCurrentValue());
                    // Controls only the toolbar icon and its share of the first separator
                    // decision. The group tree panel itself depends on displayGroupTree.
                    displayToolbarToggleTreeButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarZoomList = true;
            if ( modelProps.get("displayToolbarZoomList") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarZoomList")).getCurrentValue());
                    // Only the select element depends on this flag. Its 55px cell is always
                    // emitted, so turning it off leaves a blank gap of that width.
                    displayToolbarZoomList = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarViewList = true;
            if ( modelProps.get("displayToolbarViewList") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarViewList")).getCurrentValue());
                    // Controls the view select list and also sets
                    // displayToolbarViewListAndFindButton for the second separator.
                    displayToolbarViewList = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarPageNavigationButtons = true;
            if ( modelProps.get("displayToolbarPageNavigationButtons") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarPageNavigationButtons")).getCurrentValue());
                    // This one flag governs the navigation group in both the top and the bottom
                    // toolbar, so the two stay consistent.
                    displayToolbarPageNavigationButtons = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbarFindPageButton = true;
            if ( modelProps.get("displayToolbarFindPageButton") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbarFindPageButton")).getCurrentValue());
                    // Matters only inside the top toolbar's navigation branch: the page number
                    // input is drawn only when navigation buttons are on as well.
                    displayToolbarFindPageButton = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayToolbar = true;
            if ( modelProps.get("displayToolbar") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayToolbar")).getCurrentValue());
                    // Gates the whole top toolbar row. It also adds 22 pixels to nTookenHeight,
                    // which shrinks the watermark cell. displayPage below can force it off.
                    displayToolbar = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayGroupTree = true;
            if ( modelProps.get("displayGroupTree") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayGroupTree")).getCurrentValue());
                    // When false, the group tree container, its node and the resize bar are all
                    // skipped, but the row and its other cells remain.
                    displayGroupTree = new Boolean(value).booleanValue();
                } catch (Exception e) {
                	// ignore
                }
            }
            
            boolean displayPage = true;
            if ( modelProps.get("displayPage") != null ) {
                try {
                    String value = String.valueOf(((Property)modelProps.get("displayPage")).getCurrentValue());
                    // displayPage also gates the resize bar and the watermark cell further down.
                    displayPage = new Boolean(value).booleanValue();
                    // This runs after displayToolbar has been parsed, so it overrides even an
                    // explicit true: hiding the page always hides the top toolbar. An absent
                    // displayPage key leaves displayToolbar as it was parsed.
                    if ( !displayPage ) {
                    	displayToolbar = false;
                    }
                } catch (Exception e) {
                	// ignore
                }
            }
            
            // Combined with sGroupTreeWidthUnit to form the CSS width of the group tree div. The
            // default gives "200px".
            int nGroupTreeWidth = 200;
            if ( modelProps.get("groupTreeWidth") != null ) {
                try {
                    // Same integer parse and fallback as the other numeric settings. Negative
                    // numbers parse and are passed through.
                    nGroupTreeWidth = Integer.parseInt(String.valueOf(((Property)modelProps.get("groupTreeWidth")).getCurrentValue()));
                } catch (Exception e) {
                	// ignore
                }
            }
            
            // px or %
            String sGroupTreeWidthUnit = "px"; 
            // Only the exact word "percent", after trimming, selects "%". " percent " matches, but
            // "PERCENT" or "%" keep "px". With a width of 30 and "percent", the div style reads
            // "WIDTH: 30%".
            if ( modelProps.get("groupTreeWidthUnit") != null ) {
                try {
                	String value = String.valueOf(((Property)modelProps.get("groupTreeWidthUnit")).getCurrentValue());
                    if ( "percent".equals(value.trim()) ) {
                        sGroupTreeWidthUnit = "%";
                    }
                } catch (Exception e) {
                	// ignore
                }
            }
            
            // Every element is created from the context's document so it can be appended into the
            // tree handed to putVisual.
            Document doc = cxt.getDocument();
        
            // visual begins...
            // the div covers the entire visual rectangle
            Element container = doc.createElement("div");
            // With the defaults this yields "width:800px;height:600px;". The container is the only
            // node given the parsed width.
            String docStyle = "width:" + nWidth + "px;"  
            					+ "height:" + nHeight + "px;"
            					+ "border: 0px solid none; margin: 0px; padding:0px;";
            container.setAttribute("STYLE", docStyle);
            
            // selectedRow and selectedCell are reused for each of the three main table rows and
            // hold whichever row or cell was built last.
            Element mainTable=null;
            Element selectedCell;
            Element selectedRow;
            // body portion blue box with dotted line
            {
                 // The dotted-border div fills the container's height, and the main table fills
                 // this div.
                 Element body = doc.createElement("div");
                 
                 String bodyStyle = "border:1px dotted black;"
                                      + "height:100%;"
                                      + "align:center";
                 body.setAttribute("style", bodyStyle);
                 container.appendChild(body);   
                 
                 // main table
                 String tblStyle = "width:100%;height:100%";
                 // The main table's rows are appended straight to the table element, with no
                 // tbody. The toolbar tables add an explicit tbody.
                 mainTable = generateNode(doc, "table",
                    new String[][] { {"id", "doccridcontainer"}, 
                            {"cellpadding", "0"},
                            {"cellspacing", "0"},
                            {"style", tblStyle}
                        }, body);
                 {
                     // top toolbar tr
                     if ( displayToolbar ) {
                         // The first main table row, present only when the top toolbar is shown.
                         selectedRow = generateNode(doc, "tr", new String[][] {}, mainTable);
                         // init cell to place top toolbar
                         selectedCell = generateNode(doc, "td", new String[][] { { "valign", "top" } }, selectedRow);
                         // The toolbar div is placed relative at the cell's origin and spans the
                         // full width.
                         String toolbarStyle = "top:0.0px;" +
                                                "left:0.0px;" +
                                                "width:100%;" +
                                                "position:relative";
                         
                         // The toolbar wrapper div gets the same value for id and name.
                         Element div1 = generateNode(doc, "div", new String[][] {
                             { "id", "cridfulltoolbar" },
                             { "name", "cridfulltoolbar" },
                             { "style", toolbarStyle } }, selectedCell);
                         
                         // border section
                         String borderStyle = "background-color:#E4E4EC;" +
                                     "color:#000000;" +
                                     "font-size:8pt;" +
                                     "font-family:verdana,Arial;" +
                                     "border-bottom:1px solid #BEBED1;" +
                                     "border-top:1px solid #FFFFFF;";
                         // The border table sets no width, so it sizes to its cells. The 100%
                         // padding cell inside it then takes up any remaining width.
                         Element tbl1 = generateNode(doc, "table", new String[][] {
                             { "cellspacing", "0" },
                             { "border", "0" },
                             { "cellpadding", "0" },
                             { "style", borderStyle } }, div1);

                         // All top toolbar cells go into this single row, left to right in
                         // creation order, so the order of the blocks below is the visual order.
                         Element tbody1 = generateNode(doc, "tbody", new String[][] {}, tbl1);
                         
                         // toolbar first tr
                         Element table1Tr1 = generateNode(doc, "tr", new String[][] {
                             { "nowrap", "nowrap" } }, tbody1);
                         {
                             // spacer
                             Element spacerTable = generateNode(doc, "td", new String[][] {
                                                                    { "nowrap", "nowrap" }
                                                                  , { "width", "4.0px" } }, table1Tr1);

                             // export button
                             boolean exportButtonDisplayed = false;
                             {
                                 if ( displayToolbarExportButton ) {
                                     // Each toolbar button is a cell holding a 22x22 image,
                                     // followed by a 2px spacer cell. The spacer is built only
                                     // when the button is, so a hidden button leaves no gap.
                                     Element exportBtnCell = generateNode(doc, "td", new String[][] {
                                                                          { "nowrap", "nowrap" },
                                                                          { "valign", "center"} }, table1Tr1);                                         
                                     Element exportBtnImage = generateNode(doc, "img", new String[][] { 
                                                                              { "border", "0" }
                                                                            , { "name", "exportdlgImage" }
                                                                            , { "id", "exportdlgImage" }
                                                                            , { "width", "22.0px" }
                                                                            , { "height", "22.0px" }
                                                                            , { "src", getResourceURL("images/toolbar/export.gif") }
                                                                            }, exportBtnCell);
                                     Element exportBtnSpacer = generateNode(doc, "td", new String[][] {
                                             { "nowrap", "nowrap" },
                                             { "width", "2.0px"  } }, table1Tr1);
                                     // Records that the export button was drawn, for the separator
                                     // test below.
                                     exportButtonDisplayed = true;                                         
                                 }
                             }                             
                                 
                             // print button
                             boolean printButtonDisplayed = false;
                             {
                                 if (displayToolbarPrintButton)
                                 {
                                     // Same cell, image and spacer layout as the export button,
                                     // using the print icon.
                                     Element printBtnCell = generateNode(doc, "td", new String[][] {
                                                                            { "nowrap", "nowrap" },
                                                                            { "valign", "center" } }, table1Tr1);
                                     Element printBtnImage = generateNode(doc, "img", new String[][] {
                                                                              { "border", "0" },
                                                                              { "name", "crprintImage" },
                                                                              { "id", "crprintImage" },
                                                                              { "width", "22.0px" },
                                                                              { "height", "22.0px" },
                                                                              { "src", getResourceURL("images/toolbar/print.gif") }
                                                                          }, printBtnCell);
                                     Element printBtnSpacer = generateNode(doc, "td", new String[][] {
                                             { "nowrap", "nowrap" },
                                             { "width", "2.0px"  } }, table1Tr1);
                                     // Records that the print button was drawn, for the separator
                                     // test below.
                                     printButtonDisplayed = true;
                                 }
                             }                             
                                 
                             // toggle tree button
                             boolean toggleTreeButtonDisplayed = false;
                             
                             // Unlike export and print, this button has no trailing 2px spacer.
                             // The 4px spacer that follows is emitted regardless of flags.
                             if (displayToolbarToggleTreeButton) {
                                 Element toggleTreeCell = generateNode(doc, "td", new String[][] {
                                                                           { "nowrap", "nowrap" },
                                                                           { "valign", "center" } }, table1Tr1);
                                 Element toggleTreeImage = generateNode(doc, "img", new String[][] {
                                                                            { "border", "0" },
                                                                            { "name", "tglgrptreeImage" },
                                                                            { "id", "tglgrptreeImage" },
                                                                            { "width", "22.0px" },
                                                                            { "height", "22.0px" },
                                                                            { "src", getResourceURL("images/toolbar/grouptree.gif") }
                                                                        }, toggleTreeCell);
                                 // Records that the toggle tree button was drawn, for the
                                 // separator test below.
                                 toggleTreeButtonDisplayed = true;
                             }
                                 
                             // spacer
                             Element tbCellToggleSpacer = generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "4.0px" } }, table1Tr1);

                             // separator
                             Element separatorCell = generateNode(doc, "td", new String[][] {
                                    { "valign", "center" } }, table1Tr1);
                             // The separator cell is always created, but its image appears only if
                             // at least one of the three buttons was drawn. With export off and
                             // print on it is drawn. With all three off the cell stays empty.
                             if ( exportButtonDisplayed || printButtonDisplayed || toggleTreeButtonDisplayed ) {
                                 Element separatorImg = generateNode(doc, "img", new String[][] { 
                                	    { "border", "0" },
                                        { "src", getResourceURL("images/toolbar/separator.gif") } 
                                        }, separatorCell);
                             }                             
                             
                             // This 4px spacer is also emitted regardless of flags.
                             Element tbCellSeparatorSpacer = generateNode(doc, "td", new String[][] {
                                                                             { "nowrap", "nowrap" },
                                                                             { "width", "4.0px" } }, table1Tr1);

                             // page navigation buttons - including page numbers display group
                             boolean pageNavigationButtonsDisplayed = false;                                 
                             // Builds first, previous, next and last as four image cells, each
                             // followed by a 2px spacer, then the current page cell and the total
                             // page cell.
                             if (displayToolbarPageNavigationButtons) {
                                 Element tbCellMovePageFirst = generateNode(doc, "td", new String[][] {
                                                                               { "nowrap", "nowrap" },
                                                                               { "valign", "center" } }, table1Tr1);
                                 Element imgFirst = generateNode(doc, "img", new String[][] {
                                                                    { "border", "0" },
                                                                    { "name", "firstImage" },
                                                                    { "id", "firstImage" },
                                                                    { "width", "22.0px"},
                                                                    { "height", "22.0px" },
                                                                    { "src", getResourceURL("images/toolbar/firstd.gif") }
                                                                 }, tbCellMovePageFirst);
                                 Element tbCellFirstSpacer = generateNode(doc, "td", new String[][] {
                                                                             { "nowrap", "nowrap" },
                                                                             { "width", "2.0px" } }, table1Tr1);
                                  
                                 Element tbCellMovePagePrev = generateNode(doc, "td", new String[][] {
                                                                              { "nowrap", "nowrap" },
                                                                              { "valign", "center" } }, table1Tr1);
                                 Element imgPrev = generateNode(doc, "img", new String[][] {
                                                                   { "border", "0" },
                                                                   { "name", "prevImage" },
                                                                   { "id", "prevImage" },
                                                                   { "width", "22.0px" },
                                                                   { "height", "22.0px" },
                                                                   { "src", getResourceURL("images/toolbar/prevd.gif") }
                                                                }, tbCellMovePagePrev);
                                  
                                 Element tbCellPrevSpacer = generateNode(doc, "td", new String[][] {
                                                                       { "nowrap", "nowrap" },
                                                                       { "width", "2.0px" } }, table1Tr1);
                                  
                                 Element tbCellMovePageNext = generateNode(doc, "td", new String[][] {
                                                                              { "nowrap", "nowrap" },
                                                                              { "valign", "center" } }, table1Tr1);
                                 Element imgNext = generateNode(doc, "img", new String[][] {
                                                                   { "border", "0" },
                                                                   { "name", "nextImage" },
                                                                   { "id", "nextImage" },
                                                                   { "width", "22.0px"},
                                                                   { "height", "22.0px" },
                                                                   { "src", getResourceURL("images/toolbar/next.gif") }
                                                                }, tbCellMovePageNext);
                                  
                                 Element tbCellNextSpacer = generateNode(doc, "td", new String[][] {
                                                                       { "nowrap", "nowrap" },
                                                                       { "width", "2.0px" } }, table1Tr1);
                                  
                                 Element tbCellMovePageLast = generateNode(doc, "td", new String[][] {
                                                                              { "nowrap", "nowrap" },
                                                                              { "valign", "center" } }, table1Tr1);
                                 Element imgLast = generateNode(doc, "img", new String[][] {
                                                                   { "border", "0" },
                                                                   { "name", "lastImage" },
                                                                   { "id", "lastImage" },
                                                                   { "width", "22.0px" },
                                                                   { "height", "22.0px" },
                                                                   { "src", getResourceURL("images/toolbar/last.gif") }
                                                                }, tbCellMovePageLast);
                                  
                                 Element tbCellLastSpacer = generateNode(doc, "td", new String[][] {
                                                                       { "nowrap", "nowrap" },
                                                                       { "width", "2.0px" } }, table1Tr1);
                                  
                                 // if find page button displayed, use input for current page no.
                                 Element tbCellCurrentPageNo = generateNode(doc, "td", new String[][] {
                                                                               { "valign", "center" } }, table1Tr1);
                                 // Stays null when the find page button is off. The current page
                                 // cell is then left empty but still occupies its column.
                                 Element inputFieldPageNo = null;
                                  
                                 if (displayToolbarFindPageButton) {
                                     // A 40px text input preset to "1", since the preview always
                                     // shows the first page.
                                     inputFieldPageNo = generateNode(doc, "input", new String[][] {
                                                                        { "type", "text" },
                                                                        { "title", "Go to Page" },
                                                                        { "name", "gototext" },
                                                                        { "id", "gototext" },
                                                                        { "class", "crtoolbartextbox" },
                                                                        { "style", "width:40.0px;height:22.0px;font-size:8pt;font-family:verdana,Arial;" },
                                                                        { "value", "1" }
                                                                        }, tbCellCurrentPageNo);
                                 }
                                  
                                 //  display total page no.
                                 {
                                     // A fixed 30px cell for the total page count. Nowrap keeps
                                     // its text on one line.
                                     Element tbCellTotalPageNo = generateNode(doc, "td", new String[][] {
                                                                                   { "valign", "center" },
                                                                                   { "align" , "center" },
                                                                                   { "nowrap", "nowrap" },
                                                                                   { "width", "30.0px" },
                                                                                   { "height", "22.0px" }
                                                                                   }, table1Tr1);
                                     // Builds " / 1 " with non-breaking spaces, so the text reads
                                     // as "1 / 1" next to the input and the spaces cannot collapse
                                     // or wrap.
                                     Text space = doc.createTextNode( "" + NBSP + "/"+ NBSP + "1" + NBSP);
                                     tbCellTotalPageNo.appendChild(space);
                                    
                                 }
                                 // Set only here, at the end of the navigation branch. It is one
                                 // input to the second separator test.
                                 pageNavigationButtonsDisplayed = true;
                                  
                             }                            

                             // spacer
                             generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "2.0px" } }, table1Tr1);
                                  
                             // Becomes true when either the view list or the refresh button is
                             // drawn. It is the other input to the second separator test.
                             boolean displayToolbarViewListAndFindButton = false;

                             // view list and refresh button group
                             if ( displayToolbarViewList)
                             {
                                 // A fixed 95x22 cell that holds the view select list.
                                 Element tbCellViewList = generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "95.0px" },
                                 { "height", "22.0px" } }, table1Tr1);

                                 Element selectList = generateNode(doc, "select", new String[][] {
                                 { "title", "Report View List" },
                                 { "class", "crtoolbarlist" },
                                 { "name", "views" },
                                 { "id", "views" },
                                 { "style", "font-size:8pt;font-family:verdana,Arial;" } }, tbCellViewList);
                                 // The option value comes from NLSResourceManager.main_report,
                                 // while the visible text is the literal "Main Report".
                                 Element option1 = generateNode(doc, "option", new String[][] {
                                 { "selected", "selected" },
                                 { "value", NLSResourceManager.main_report } }, selectList);
                                 Text option1Text = doc.createTextNode("Main Report");
                                 option1.appendChild(option1Text);
                                 
                                 // Marks that the view list was drawn, for the second separator
                                 // test.
                                 displayToolbarViewListAndFindButton = true;
                             }

                             // refresh button
                             if ( displayToolbarRefreshButton ) {
                                 // The spacer before refresh is added only with the button, so a
                                 // hidden refresh button leaves no gap.
                                 generateNode(doc, "td", new String[][] {
                                     { "nowrap", "nowrap" },
                                     { "width", "2.0px" } }, table1Tr1);                                    
                                 Element tbCellRefresh = generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "valign", "center" } }, table1Tr1);
                                 Element imgFirst = generateNode(doc, "img", new String[][] {
                                                                     { "border", "0" },
                                                                     { "name", "refreshImage" },
                                                                     { "id", "refreshImage" },
                                                                     { "width", "22.0px" },
                                                                     { "height", "22.0px" },
                                                                     { "src", getResourceURL("images/toolbar/refresh.gif") }
                                                                }, tbCellRefresh);
                                 // Refresh alone is enough to enable the second separator, even
                                 // with the view list hidden.
                                 displayToolbarViewListAndFindButton = true;
                             }

                             // spacer
                             generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "4.0px" } }, table1Tr1);
                             
                             // separator
                             Element separatorCellViewListRefreshButton = generateNode(doc, "td", new String[][] {
                                    { "valign", "center" } }, table1Tr1);
                             // The image is drawn if the navigation group, the view list or
                             // refresh was drawn. For example, with navigation off, view list off
                             // and refresh on, it still appears. The surrounding cell is always
                             // present.
                             if ( pageNavigationButtonsDisplayed || displayToolbarViewListAndFindButton ) {
                                 Element separatorImg = generateNode(doc, "img", new String[][] { 
                                	       { "border", "0" },
                                           { "src", getResourceURL("images/toolbar/separator.gif") } 
                                           }, separatorCellViewListRefreshButton);
                             }                              
                                 
                             // spacer
                             generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "4.0px" } }, table1Tr1);

                             // find button                                 
                             Element tbCellFind = generateNode(doc, "td", new String[][] {
                                        { "valign", "center" } }, table1Tr1);
                             // The search input and the search image cell are built only when the
                             // flag is on. tbCellFind above exists either way and stays empty when
                             // it is off.
                             if ( displayToolbarFindButton ) {
                                // A 95px text box with no preset value. Its id and name are both
                                // "searchtext".
                                Element searchtext = generateNode(doc, "input", new String[][] {
                                        { "type", "text" },
                                        { "name", "searchtext" },
                                        { "id", "searchtext" },
                                        { "class", "crtoolbartextbox" },
                                        { "style", "width:95.0px;height:22.0px;font-size:8pt;font-family:verdana,Arial;" }
                                        }, tbCellFind);
                                // A 2px spacer between the search box and its image, added only
                                // with the find controls.
                                generateNode(doc, "td", new String[][] {
                                	    { "nowrap", "nowrap" },
                                	    { "width", "2.0px" } }, table1Tr1);
                                // The search image cell. It is built only when the find controls
                                // are on.
                                Element tbCellFindButton = generateNode(doc, "td", new String[][] {
                                		{ "valign", "center" },
                                		{ "nowrap", "nowrap" } }, table1Tr1);

                                // Unlike the other toolbar images, this one has no name or id
                                // attribute.
                                Element imgFirst = generateNode(doc, "img", new String[][] {
                                {"border", "0"},
                                {"width", "22.0px"},
                                {"height" , "22.0px"},
                                {"src", getResourceURL("images/toolbar/search.gif")}
                                }, tbCellFindButton);
                             }

                             // spacer
                             generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "2.0px" } }, table1Tr1);
                             
                             // zoom create list
                             Element zoomCell = generateNode(doc, "td", new String[][] {
                                 { "nowrap", "nowrap" },
                                 { "width", "55.0px" },
                                 { "height", "22.0px" } }, table1Tr1);
                             // Only the select is conditional. zoomCell has already been appended,
                             // so layout width is kept when the list is hidden.
                             if ( displayToolbarZoomList ) {
                                Element selectList = generateNode(doc, "select", new String[][] {
                                    { "class", "crtoolbarlist" },
                                    { "name", "zoom" },
                                    { "id", "zoom" },
                                    { "style", "font-size:8pt;font-family:verdana,Arial;" }
                                }, zoomCell);
                                // A single preselected option with the fixed value "100".
                                Element option1 = generateNode(doc, "option", new String[][] {
                                    { "selected", "selected" },
                                    { "value", "100" }
                                }, selectList);
                                // The label shows the parsed percentage. A zoomPercentage of 150
                                // reads "150%", and a missing or unparsable value shows "100%".
                                Text option1Text = doc.createTextNode(nZoomPercentage + "%");
                                option1.appendChild(option1Text);                                    
                             }

                             // padding cell
                             Element padTd = generateNode(doc, "td", new String[][] {
                                { "nowrap","nowrap" },
                                { "width", "100%" }
                             }, table1Tr1);

                             // Crystal Logo Image
                             if ( displayToolbarCrystalLogo ) {
                                 // The logo is the last thing in the row, after the 100% padding
                                 // cell, so it sits at the right-hand edge of the toolbar.
                                 Element tbCellLogoPad = generateNode(doc, "td", new String[][] {
                                                                         { "nowrap", "nowrap" },
                                                                         { "width", "2.0px" } }, table1Tr1);
                                 Element tbCellLogo = generateNode(doc, "td", new String[][] {
                                                                      { "valign", "center" },
                                                                      { "nowrap", "nowrap" } }, table1Tr1);
                                 // A fixed 100x25 image, three pixels taller than the 22px button
                                 // icons.
                                 Element imgCrystalLogo = generateNode(doc, "img", new String[][] {
                                 { "border", "0" },
                                 { "width", "100.0px" },
                                 { "height", "25.0px" },
                                 { "src", getResourceURL("images/toolbar/bologo.gif") } }, tbCellLogo);
                             }                                
                         }
                     }

                     // group tree tr
                     selectedRow = generateNode(doc, "tr", new String[][] {}, mainTable);
                     {
                         // group tree td
                         selectedCell = generateNode(doc, "td", new String[][]{}, selectedRow);
                         // group tree table
                         Element groupTreeTable = generateNode(doc, "table", new String[][] {
                             { "cellpadding", "0" },
                             { "cellspacing", "0" } }, selectedCell);

                         // One row holds, in order: an empty top-aligned cell, the optional group
                         // tree cells, the optional watermark cell and a final padding cell.
                         Element groupTreeTableTr1 = generateNode(doc, "tr" , new String[][] {}, groupTreeTable);
                         {
                             // Created for every tag, whatever the flags, and never given content.
                             Element groupTreeTableCell = generateNode(doc, "td", new String[][] {
                                 { "valign", "top" } }, groupTreeTableTr1);

                             // group tree div
                             if ( displayGroupTree ) {
                                // The group tree gets its own cell so the tree div can scroll
                                // inside it.
                                Element groupTreeContainer = generateNode(doc, "td", new String[][] {} , groupTreeTableTr1); 
                                // With the defaults (200, "px", 600) the style reads "WIDTH:
                                // 200px; POSITION: relative; HEIGHT: 556px". The height is nHeight
                                // minus a fixed 44 pixels, whether or not the toolbars are shown.
                                Element grpTreeDiv = generateNode(doc, "div", new String[][] {
                                    { "id", "CrystalViewercridfullgrptree" },
                                    { "style", "OVERFLOW: auto; WIDTH: " + nGroupTreeWidth + sGroupTreeWidthUnit + "; POSITION: relative; HEIGHT: " + (nHeight - 44) + "px" },                                        
                                    { "name", "CrystalViewercridfullgrptree" },
                                }, groupTreeContainer);

                                // A single sample tree node: a plus icon floated left, then the
                                // label text.
                                Element grpTreeNode = generateNode(doc, "div", new String[][] {
                                    { "style", "color: #000000;font-family: Arial;font-size: 10pt;" }
                                 }, grpTreeDiv);
                                 
                                 // Aligned left so the node's label text flows beside the 17x20
                                 // icon.
                                 generateNode(doc, "img", new String[][] { 
                                                 { "border" , "0" },
                                                 { "width", "17.0px" },
                                                 { "height", "20.0px" },
                                                 { "src", getResourceURL("images/tree/singleplus.gif") },
                                                 { "align", "left" }  
                                                } , grpTreeNode);
                                
                                // The label comes from NLSResourceManager.group1, so the sample
                                // node follows that resource value and not a literal.
                                Text grpTreeDivText = doc.createTextNode(NLSResourceManager.group1);
                                grpTreeNode.appendChild(grpTreeDivText);

                                // resize bar
                                if ( displayPage) {
                                    // The resize bar is shown only when both the tree and the page
                                    // are visible. The "" + NBSP turns the char into a String for
                                    // createTextNode, and the non-breaking space keeps the cell
                                    // from being empty.
                                    generateNode(doc, "td", new String[][] {
                                        { "id", "CrystalViewercridresizebar" },
                                        { "style", "height:100%;width:4px;background-repeat:repeat-y;BACKGROUND-IMAGE: url(" + getResourceURL("images/tree/resizebar.gif") + ")"} }, groupTreeTableTr1)
                                        .appendChild(doc.createTextNode( "" + NBSP)); // use as a filler
                                }

                                // display group cell
                                generateNode(doc, "td", new String[][] {}, groupTreeTableTr1);
                             }

                             // Counts the vertical space already taken by the top toolbar. It
                             // stays 0 when displayPage is false, since it is used only in that
                             // branch.
                             int nTookenHeight = 0;
                             
                             // watermark
                             if ( displayPage ) {
                                 
                            	 if (displayToolbar) {
                                     // 22 pixels for the top toolbar. It is applied only when the
                                     // page is shown and the toolbar was not hidden.
                                     nTookenHeight = 22; 
                                 }                                    
                                 // The height is nHeight - 22 - nTookenHeight. At 600 that is
                                 // 556px with the top toolbar and 578px without it. Valign bottom
                                 // and align right anchor the watermark in the corner.
                                 Element imageCell = generateNode(doc, "td", new String[][] {
                                         {"valign", "bottom"},
                                         {"align", "right"},
                                         {"style", "width:100.0%;height:"+(nHeight - 22 - nTookenHeight)+"px"}
                                         },
                                 groupTreeTableTr1);
                                 // The watermark is a fixed 500x500 image, whatever the configured
                                 // width and height.
                                 Element boImage = generateNode(doc, "img", new String[][] {
                                         {"border", "0"},
                                         {"width", "500.0px"},
                                         {"height", "500.0px"},
                                         {"src", getResourceURL("images/watermark.png")}
                                         },
                                    imageCell);                                    
                              }
                             
                             // footer padding
                             Element padTd1 = generateNode(doc, "td", new String[][] {
                                 {"width", "100%"}
                                }, groupTreeTableTr1);                                                 
                         }
                     }

                     // bottom toolbar tr
                     selectedRow = generateNode(doc, "tr", new String[][] {}, mainTable);
                     {
                         // init cell to place bottom toolbar
                         selectedCell = generateNode(doc, "td", new String[][] { {"valign", "top"} }, selectedRow);
                         // The bottom toolbar div has no width of its own. Its table sets
                         // width:100% to span the cell.
                         String toolbarStyle = "top:0.0px;" +
                                                    "left:0.0px;" +
                                                    "position:relative";

                         // Like the top toolbar, the bottom one uses the same value for id and
                         // name.
                         Element divBottomToolbar = generateNode(doc, "div", new String[][] {
                                 {"id", "cridbottomtoolbar"},
                                 {"name", "cridbottomtoolbar"},
                                 {"style", toolbarStyle} }, selectedCell);

                         // border section
                         String borderStyle = "width:100.0%;" +
                                                "height:26.0px;" +
                                                "background-color:#E4E4EC;" +
                                                "color:#000000;" +
                                                "font-size:8pt;" +
                                                "font-family:verdana,Arial;" +
                                                "border-bottom:1px solid #BEBED1;" +
                                                "border-top:1px solid #FFFFFF;";
                         // A fixed 26px-tall toolbar strip, styled with the same colours and font
                         // as the top toolbar's border table.
                         Element noWidthTable = generateNode(doc, "table", new String[][] {
                                 { "style", borderStyle },
                                 { "class", "crtoolbar" },
                                 { "cellspacing", "0" },
                                 { "cellpadding", "0" }
                             }, divBottomToolbar);

                         // An empty attribute array, so generateNode adds the tbody with no
                         // attributes.
                         Element tbody2 = generateNode(doc, "tbody", new String[][] {

                         }, noWidthTable);

                         // the only tr
                         Element table2Tr1 = generateNode(doc, "tr", new String[][] {
                                 { "nowrap", "nowrap" } }, tbody2);
                         {
                             // spacer
                             Element bottomSpacerTd = generateNode(doc, "td", new String[][] {
                                     { "nowrap", "nowrap" },
                                     { "width", "84.0px" } }, table2Tr1);
                                
                             // same as top toolbar, move page section
                             if (displayToolbarPageNavigationButtons)
                             {
                                 // Repeats the top toolbar's first, previous, next and last images
                                 // with 2px spacers, but without name or id attributes and without
                                 // a page number input.
                                 Element bottomTbCellMovePageFirst = generateNode(doc, "td", new String[][] { 
                                                                             { "nowrap", "nowrap" },
                                                                             { "valign", "center" } }, table2Tr1);
                                 Element bottomFirstImage = generateNode(doc, "img", new String[][] {
                                                                             { "border", "0" },                                                                           
                                                                             { "width", "22.0px" },
                                                                             { "height", "22.0px"},
                                                                             { "src", getResourceURL("images/toolbar/firstd.gif") }
                                                                            }, bottomTbCellMovePageFirst);
                                  
                                 Element bottomTbCellFirstSpacer = generateNode(doc, "td", new String[][] {
                                                                                    { "nowrap", "nowrap" },
                                                                                    { "width", "2.0px" } }, table2Tr1);
                            
                                  Element bottomTbCellMovePagePrev = generateNode(doc, "td", new String[][] {
                                                                                       { "nowrap", "nowrap" },
                                                                                       { "valign", "center" } }, table2Tr1);
                                  Element bottomPrevImage = generateNode(doc, "img", new String[][] {
                                                                             { "border", "0" },
                                                                             { "width", "22.0px" },
                                                                             { "height", "22.0px" },
                                                                             { "src", getResourceURL("images/toolbar/prevd.gif") }
                                                                             }, bottomTbCellMovePagePrev);
                                  
                                  Element bottomTbCellPrevSpacer = generateNode(doc, "td", new String[][] {
                                                             { "nowrap", "nowrap" },
                                                             { "width", "2.0px" } }, table2Tr1);
                            
                                  Element bottomTbCellMovePageNext = generateNode(doc, "td", new String[][] {
                                                                                          { "nowrap", "nowrap" },
                                                                                          { "valign", "center" } }, table2Tr1);
                                  Element bottomNestImage = generateNode(doc, "img", new String[][] {
                                                                             { "border", "0"},
                                                                             { "width", "22.0px"},
                                                                             { "height", "22.0px"},
                                                                             { "src", getResourceURL("images/toolbar/next.gif") }
                                                                             }, bottomTbCellMovePageNext);
                                  
                                  Element bottomTbCellNextSpacer = generateNode(doc, "td", new String[][] {
                                                                             { "nowrap", "nowrap" },
                                                                             { "width" , "2.0px" } } , table2Tr1);
                            
                                  Element bottomTbCellMovePageLast = generateNode(doc, "td", new String[][] {
                                                                                                { "nowrap", "nowrap" },
                                                                                           { "valign", "center" } }, table2Tr1);
                                  Element bottomLastImage = generateNode(doc, "img", new String[][] {
                                                                             { "border", "0" },
                                                                             { "width", "22.0px" },
                                                                             { "height", "22.0px" },
                                                                             { "src", getResourceURL("images/toolbar/last.gif") }
                                                                             }, bottomTbCellMovePageLast);
                                  
                                  Element bottomTbCellLastSpacer = generateNode(doc, "td", new String[][] {
                                                                             { "nowrap", "nowrap" }, 
                                                                             { "width", "2.0px" } }, table2Tr1);
                                  
                                  // A fixed 30px cell showing the page count as plain text.
                                  Element bottomTbCellCurrentPageNo = generateNode(doc, "td", new String[][] { 
                                                                             { "nowrap", "nowrap" },
                                                                             { "valign", "center" }, 
                                                                             { "align", "center" },
                                                                             { "width", "30.0px" },
                                                                             { "height", "22.0px" }
                                                                            }, table2Tr1);
                                  // "1 / 1 " with non-breaking spaces, so the count never wraps.
                                  Text space = doc.createTextNode("1" + NBSP + "/" + NBSP + "1" + NBSP);
                                  bottomTbCellCurrentPageNo.appendChild(space);                              
                            }                            
                            //padding cell
                            Element padTd3 = generateNode(doc, "td", new String[][] {
                                    { "nowrap","nowrap" },
                                    { "width", "100%" } }, table2Tr1);                            
                         }
                     }
                 }
                 
            	}
            
            // Reached only if every step above succeeded. An exception anywhere skips it, and the
            // context receives no partial visual.
            cxt.putVisual(container);
            // OK is returned only once the visual has been put.
            return VisualizerReturnCode.OK;
        }
        catch(Exception e)
        {
            // Catches anything from model population, DOM building or resource lookup. It logs at
            // LOG_LEVEL under the plugin id before returning ERROR.
            LogManager.getInstance().message(
                    LogManager.LOG_LEVEL,
                    CrystalReportsViewerPlugin.PLUGIN_ID,
                    e);            
            return VisualizerReturnCode.ERROR;
        }
    }

    /**
     * Creates an element, applies the attribute pairs in array order, appends the element to the
     * parent and returns it, so callers can nest further nodes under it. Each inner array must
     * have at least two entries. A shorter one throws ArrayIndexOutOfBoundsException, which the
     * catch in doStart turns into ERROR.
     */
    private Element generateNode(Document doc, String name, String[][] attr_value_pairs, Node parentNode) {
        Element ele = doc.createElement(name);
        // A null array and an empty array both produce an element with no attributes.
        if (attr_value_pairs != null) {
            for (int i=0; i<attr_value_pairs.length; i++) {
                // setAttribute replaces any earlier value for the same name, so if a pair repeats
                // a name, the later value wins.
                ele.setAttribute(attr_value_pairs[i][0], attr_value_pairs[i][1]);
            }
        }
        // Appending last means attributes are already set by the time the element enters the tree.
        parentNode.appendChild(ele);
        return ele;
    }
    
    private static final String getResourceURL(String res) {
        // The lookup relies on the plugin id to find the bundle, and every resource path passed in
        // is relative, such as "images/toolbar/print.gif".
        URL url = Platform.getBundle(CrystalReportsViewerPlugin.PLUGIN_ID).getEntry("/icons/crystalreportviewers/" + res);
        try {
            return "file:///" + new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath();
        } catch (IOException ioe) {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, CrystalReportsViewerPlugin.PLUGIN_ID, ioe);
            // If conversion fails, the event is logged at trace level and the relative path is
            // returned unchanged. The image src then points at that bare path, and rendering goes
            // on.
            return res;
        }
    }

}
