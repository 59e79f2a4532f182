package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.spi.ReportLocationUtil;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;
import com.torvevia.integration.capabilities.librarycomponents.model.TagInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.TagType;
import com.torvevia.integration.rad.crviewer.internal.Constants;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.crviewer.preferences.ViewerPreferenceCore;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Builds the crviewer JSP tags and prepares the page for them. Each instance keeps one part-viewer
 * model and one page-viewer model.
 */
public class JSPViewerController {

    /**
     * The name of the Boolean property that decides whether the viewer has its own page.
     */
    protected final static String IS_OWN_PAGE_NAME = "isOwnPage";

    /**
     * Each model is created once per controller. Every call to a get...Properties method applies
     * the preference defaults to the same model again.
     */
    private ILibraryComponentModel partViewerModel = (new DHTMLPartViewer()).getModel();
    private ILibraryComponentModel pageViewerModel = (new DHTMLPageViewer()).getModel();

    private static final String UTF8 = "UTF-8";

    /**
     * <p>
     * This method returns the properties of the part viewer, and any defaults
     * setup in the Preferences Page.
     * </p>
     * 
     */
    public List getPartViewerProperties() {
        ViewerPreferenceCore.populatePartViewerModelFromPreference(partViewerModel);
        return partViewerModel.getPropertiesList();
    }

    /**
     * <p>
     * This method returns the page viewer properties, and any default settings
     * from the preferences page.
     * </p>
     * 
     */
    public List getPageViewerProperties() {
        ViewerPreferenceCore.populatePageViewerModelFromPreference(pageViewerModel);
        return pageViewerModel.getPropertiesList();
    }

    /**
     * <p>
     * This method returns the fully qualified path of the report directory in
     * the current webapp, based on what IDE is calling this method.
     * </p>
     * 
     * @throws ReportLocationException
     */
    public String getReportDirectoryCanonicalPath(WebSphereViewerLibraryIDEAdaptor idea)
            throws ReportLocationException {
        String pathOfReportDirectory = null;

        try {
            // The catch only rethrows, so the caller sees the ReportLocationException unchanged.
            pathOfReportDirectory = ReportLocationUtil.getReportDirectoryCanonicalPath(idea);
        } catch (ReportLocationException e) {
            // Unexpected error.
            throw e;
        }

        return pathOfReportDirectory;
    }

    /**
     * <p>
     * This method prepares the JspIDA to import the viewer.
     * </p>
     * 
     */
    public void preparePageForViewer(List pageViewerProperties) {
        // UTF-8 is set only when the viewer is not on its own page. The doc type is set in both
        // cases.
        boolean isOwnPage = getIsOwnPageValue(pageViewerProperties);

        if (isOwnPage == false) {
            //The encoding of this jsp is html/ascii, but we need to change
            // it to utf8 to be compatible with the viewer.
            //JSP specification states that ISO-8859-1 is the default encoding
            // for JSP pages
            InsertViewerUtils.setEncoding(UTF8);
        }

        InsertViewerUtils.setDocType();
    }

    /**
     * Returns false for a null list or when no category holds isOwnPage. The break leaves only the
     * inner loop, so a later category with the same property wins. The current value must be a
     * Boolean, or the cast fails.
     */
    private boolean getIsOwnPageValue(List pageViewerProperties) {
        boolean isOwnPage = false;

        if (pageViewerProperties != null) {
            for (int i = 0; i < pageViewerProperties.size(); i++) {
                Object prop = pageViewerProperties.get(i);
                if (prop instanceof PropertyCategory) {
                    PropertyCategory cat = (PropertyCategory) prop;

                    for (int j = 0; j < cat.getNumberOfProperties(); j++) {
                        Property property = cat.getPropertyAt(j);

                        if (property != null
                                && IS_OWN_PAGE_NAME.equals(property.getName())
                                && property.getCurrentValue() != null) {
                            isOwnPage = ((java.lang.Boolean) property.getCurrentValue()).booleanValue();
                            break;
                        }
                    }
                }
            }
        }
        return isOwnPage;
    }

    /**
     * <p>
     * This method returns what should be inserted into the page, based on what
     * tag the properties are set to.
     * </p>
     * 
     * @return the tag to insert.
     */
    public TagInformation getCurrentPageViewerTag(String vName, String cName, List pageViewerProperties) {
        // The tag name is the prefix plus the tag name, e.g. "crviewer" + ":viewer" gives
        // "crviewer:viewer".
        TagInformation viewerTag = new TagInformation(Constants.TAG_LIB_PREFIX
                + Constants.PAGE_VIEWER_TAG_NAME, TagType.jspTagTypeUserDefTag);

        // add viewer name attribute as has to be in workbook
        viewerTag.addAttribute("viewerName", vName);
        // The report source variable is the viewer name with a leading underscore, e.g. "sales"
        // gives "_sales".
        viewerTag.addAttribute("reportSourceVar", "_" + vName);
        viewerTag.addAttribute("reportSourceType", "reportingComponent");

        // add the properties to the tag instance
        if (pageViewerProperties != null) {
            for (int i = 0; i < pageViewerProperties.size(); i++) {
                Object prop = pageViewerProperties.get(i);
                if (prop instanceof PropertyCategory) {
                    PropertyCategory cat = (PropertyCategory) prop;
                    for (int j = 0; j < cat.getNumberOfProperties(); j++) {
                        Property property = cat.getPropertyAt(j);

                        // Only values that differ from their default become attributes. Every
                        // property and its current value must be non-null here; there are no null
                        // checks as in getIsOwnPageValue.
                        if (!property.getCurrentValue().equals(property.getDefaultValue())) {
                            viewerTag.addAttribute(property.getName(),
                                    property.getCurrentValue().toString());
                        }

                    }
                }
            }
        }

        // One nested crviewer:report child carries the report name.
        TagInformation reportTag = new TagInformation(Constants.TAG_LIB_PREFIX
                + Constants.REPORT_TAG_NAME, TagType.jspTagTypeUserDefTag);

        reportTag.addAttribute("reportName", cName);
        viewerTag.addChild(reportTag);

        return viewerTag;

    }

    /**
     * <p>
     * This method returns what should be inserted into the page, based on what
     * tag the properties are set to.
     * </p>
     * 
     * @return the tag to insert.
     */
    public TagInformation getCurrentPartViewerTag(String vName, String cName, List pageViewerProperties) {
        // The list comes in as pageViewerProperties but is applied the same way to the
        // crviewer:partsViewer tag. Only the tag name differs from getCurrentPageViewerTag.
        TagInformation partViewerTag = new TagInformation(Constants.TAG_LIB_PREFIX
                + Constants.PART_VIEWER_TAG_NAME, TagType.jspTagTypeUserDefTag);

        // add viewer name attribute as has to be in workbook
        partViewerTag.addAttribute("viewerName", vName);
        partViewerTag.addAttribute("reportSourceVar", "_" + vName);
        partViewerTag.addAttribute("reportSourceType", "reportingComponent");

        // add the properties to the tag instance
        if (pageViewerProperties != null) {
            for (int i = 0; i < pageViewerProperties.size(); i++) {
                Object prop = pageViewerProperties.get(i);
                if (prop instanceof PropertyCategory) {
                    PropertyCategory cat = (PropertyCategory) prop;
                    for (int j = 0; j < cat.getNumberOfProperties(); j++) {
                        Property property = cat.getPropertyAt(j);

                        if (!property.getCurrentValue().equals(property.getDefaultValue())) {
                            partViewerTag.addAttribute(property.getName(),
                                    property.getCurrentValue().toString());
                        }

                    }
                }
            }
        }

        TagInformation reportTag = new TagInformation(Constants.TAG_LIB_PREFIX
                + Constants.REPORT_TAG_NAME, TagType.jspTagTypeUserDefTag);

        reportTag.addAttribute("reportName", cName);
        partViewerTag.addChild(reportTag);

        return partViewerTag;

    }

    /*
     * <p> This method copies the report at the local location specified into the
     * default report directory in the current web application project. </p>
     * 
     * @return A String containing the new fully qualified location of the
     * report.
     */
    public String copyReportFile(String fileName, String folder, boolean overwriteOK,
            WebSphereViewerLibraryIDEAdaptor idea, boolean viewerImportWizard) throws IOException {

        // All arguments pass through to ReportLocationUtil. The result is the report's new fully
        // qualified location.
        return ReportLocationUtil.copyReportFile(fileName, folder, overwriteOK, idea,
                viewerImportWizard);

    }

    /**
     * The same as the overload above, with a display name also passed through.
     */
    public String copyReportFile(String fileName, String displayName, String folder, boolean overwriteOK,
            WebSphereViewerLibraryIDEAdaptor idea, boolean viewerImportWizard) throws IOException {

        return ReportLocationUtil.copyReportFile(fileName, displayName, folder, overwriteOK, idea,
                viewerImportWizard);
    }

    /**
     * <p>
     * This method determines if the report is located within the local config
     * file.
     * </p>
     * 
     * @throws ReportLocationException
     */
    public boolean isReportInConfigLocation(File report, WebSphereViewerLibraryIDEAdaptor idea)
            throws ReportLocationException {
        // This starting value is never returned: the call either assigns the result or throws.
        boolean yes = true;

        try {
            yes = ReportLocationUtil.isReportInConfigLocation(report, idea);
        } catch (ReportLocationException e) {
            // Unexpected error.
            throw e;
        }

        return yes;
    }
}
