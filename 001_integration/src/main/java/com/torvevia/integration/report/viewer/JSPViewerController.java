/*
 * Generates JSP markup for a report viewer and hands it to the adaptor. preparePageForViewer
 * inserts a taglib directive, plus a UTF-8 page directive unless isOwnPage is true, at the
 * beginning of the active file; insertPageViewer and insertPartViewer build a viewer tag with a
 * nested report tag and insert it at the cursor. Viewer properties arrive as a list of
 * PropertyCategory objects, and only values differing from their defaults become tag attributes.
 */
package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.LibraryConfigurationException;

import java.util.ArrayList;

public class JSPViewerController extends ViewerControllerBase{

  public void
    prepareWebAppForLibrary(IIDEAdaptor adaptor, String version)
      throws LibraryConfigurationException {
    super.prepareWebAppForLibrary(adaptor,
                                  "com.torvevia.integration.jsp.report.viewer",
                                  version);
  }

  /**
   *
   * @param adaptor IIDEAdaptor
   */
  public void preparePageForViewer(ArrayList viewerProperties,
                                   IIDEAdaptor adaptor) {
    TagInformation tagLibDirective = getTagLibDirective();
    adaptor.insertTagInActiveFile(CrFilePositionEnum.beginning, tagLibDirective);
    boolean isOwnPage = getIsOwnPageValue(viewerProperties);
    // An isOwnPage property left false or absent adds the page directive; a true value skips it.
    if (!isOwnPage) {
      TagInformation encodingDirective = getEncodingDirective();
      adaptor.insertTagInActiveFile(CrFilePositionEnum.beginning, encodingDirective);
    }
  }

  /**
   * Scans every category for a property named isOwnPage with a non-null value; the break leaves
   * only the current category, so a match in a later category overwrites an earlier one. A null
   * list, entries that are not PropertyCategory and null properties are ignored, giving false.
   */
  private boolean getIsOwnPageValue(ArrayList viewerProperties) {

    boolean isOwnPage = false;

    // Crawl through PropertyCategories
    if (viewerProperties != null) {


      for (int i = 0; i < viewerProperties.size(); i++) {
        Object oCategory = viewerProperties.get(i);

        // Crawl through the properties of each category
        if (oCategory instanceof PropertyCategory) {
	      PropertyCategory category = (PropertyCategory) oCategory;

	      for (int j = 0; j < category.getNumberOfProperties(); j++) {

            Property nextProperty = category.getPropertyAt(j);
            if (nextProperty != null) {
    	      if ("isOwnPage".equals(nextProperty.getName())) {
                if (nextProperty.getCurrentValue() != null) {
                  // The value must be a Boolean, otherwise the cast throws ClassCastException.
                  isOwnPage = ((Boolean)nextProperty.getCurrentValue()).
                      booleanValue();
                  break;
                }
              }
            }
          }
        }
      }
    }

    return isOwnPage;
  }

  /**
   *
   * @return TagInformation
   */
  private TagInformation getEncodingDirective() {
    TagInformation encodingDirective = new TagInformation("page", JspTagType.jspTagTypeDirective);
    encodingDirective.addAttribute("contentType", "text/html;charset=UTF-8");
    return encodingDirective;
  }

  /**
   *
   * @param viewerName String
   * @param reportName String
   * @param viewerProperties ArrayList
   * @param adaptor IIDEAdaptor
   */
  public void insertPageViewer( String viewerName,
                                String reportName,
                                ArrayList viewerProperties,
                                IIDEAdaptor adaptor)
  {
    TagInformation viewerTag = getCurrentPageViewerTag( viewerName,
                                              reportName,
                                              viewerProperties);
    adaptor.insertTagInActiveFile(CrFilePositionEnum.cursorPosition, viewerTag);
  }

  /**
   *
   * @param viewerName String
   * @param reportName String
   * @param viewerProperties ArrayList
   * @param adaptor IIDEAdaptor
   */
    public void insertPartViewer( String viewerName,
                                  String reportName,
                                  ArrayList viewerProperties,
                                  IIDEAdaptor adaptor)
    {
      // Not part of IViewerController; builds a parts viewer tag and inserts it at the cursor.
      TagInformation viewerTag = getCurrentPartViewerTag(viewerName,
                                                    reportName,
                                                    viewerProperties);
      adaptor.insertTagInActiveFile(CrFilePositionEnum.cursorPosition, viewerTag);
    }
  /**
   *
   * @param adaptor IIDEAdaptor
   */
  public void finished(IIDEAdaptor adaptor) {
    adaptor.finished();
  }

  /**
   *
   * @return TagInformation
   */
  private TagInformation getTagLibDirective() {
    // The crviewer prefix declared here is the one used in the viewer and report tag names built
    // below, so the two must change together.
    TagInformation tagLibDirective =
                           new TagInformation("taglib", JspTagType.jspTagTypeDirective);
    tagLibDirective.addAttribute("uri", "/crystal-tags-reportviewer.tld");
    tagLibDirective.addAttribute("prefix", "crviewer");
    return tagLibDirective;
  }

  private TagInformation
    getCurrentPageViewerTag(String viewerName,
                            String reportName,
                            ArrayList viewerProperties)
  {
    TagInformation viewerTag = new TagInformation("crviewer:viewer", JspTagType.jspTagTypeUserDefTag);

    viewerTag.addAttribute("viewerName", viewerName);
    // The report source variable is the viewer name with a leading underscore: viewer "main" uses
    // "_main".
    viewerTag.addAttribute("reportSourceVar", "_" + viewerName);
    viewerTag.addAttribute("reportSourceType","reportingComponent");

    if (viewerProperties != null) {
      for (int i = 0; i < viewerProperties.size(); i++) {
        Object oCategory = viewerProperties.get(i);
        if ( oCategory instanceof PropertyCategory) {
          PropertyCategory nextCategory =
                           (PropertyCategory)oCategory;
          for (int j = 0; j < nextCategory.getNumberOfProperties(); j++) {
            Property nextProperty = nextCategory.getPropertyAt(j);
            // Each property and its current value must be non-null here, unlike in
            // getIsOwnPageValue; a current value of 800 against a default of 600 is written as an
            // attribute named after the property with "800".
            if ( !nextProperty.getCurrentValue().equals(nextProperty.getDefaultValue()) ){
              viewerTag.addAttribute( nextProperty.getName(),
                                      nextProperty.getCurrentValue().toString());
            }
          }
        }
      }
    }

    // The report name goes on a nested child tag, not on the viewer tag itself.
    TagInformation reportTag = new TagInformation("crviewer:report", JspTagType.jspTagTypeUserDefTag);
    reportTag.addAttribute("reportName", reportName);
    viewerTag.addChild(reportTag);

    return viewerTag;
  }

  /**
   * Same as getCurrentPageViewerTag except for the outer tag name crviewer:partsViewer.
   */
  private TagInformation
    getCurrentPartViewerTag( String viewerName,
                             String reportName,
                             ArrayList viewerProperties)
  {
    TagInformation viewerTag = new TagInformation("crviewer:partsViewer", JspTagType.jspTagTypeUserDefTag);

    viewerTag.addAttribute("viewerName", viewerName);
    viewerTag.addAttribute("reportSourceVar", "_" + viewerName);
    viewerTag.addAttribute("reportSourceType","reportingComponent");

    if (viewerProperties != null) {
      for (int i = 0; i < viewerProperties.size(); i++) {
        Object oCategory = viewerProperties.get(i);
        if ( oCategory instanceof PropertyCategory) {
          PropertyCategory nextCategory =
                           (PropertyCategory)oCategory;
          for (int j = 0; j < nextCategory.getNumberOfProperties(); j++) {
            Property nextProperty = nextCategory.getPropertyAt(j);
            if ( !nextProperty.getCurrentValue().equals(nextProperty.getDefaultValue()) ){
              viewerTag.addAttribute( nextProperty.getName(),
                                      nextProperty.getCurrentValue().toString());
            }
          }
        }
      }
    }

    TagInformation reportTag = new TagInformation("crviewer:report", JspTagType.jspTagTypeUserDefTag);
    reportTag.addAttribute("reportName", reportName);
    viewerTag.addChild(reportTag);

    return viewerTag;
  }

}
