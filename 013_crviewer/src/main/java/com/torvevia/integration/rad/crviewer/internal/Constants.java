/*
 * Holds string constants shared across the viewer plug-in. The tag names are joined to the prefix,
 * so the page viewer tag becomes crviewer:viewer, the parts viewer tag crviewer:partsViewer and
 * the report tag crviewer:report. The remaining constants name preference keys, command ids, tag
 * library descriptor settings and a page content type.
 */
package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.core.runtime.QualifiedName;

public class Constants {

    //file type
    public static final String RPTEXT = ".rpt";
    /**
     * Same extension without the dot; RPTEXT above is the one used for name-suffix checks.
     */
    public static final String RPT = "rpt";

    //TaglibName
    public static final String TAG_LIB_PREFIX = "crviewer";

    //page directive
    public final static String PAGE_DIRECTIVE_NAME = "page";

    /**
     * Display text for boolean values, with a leading capital.
     */
    public final static String BOOLEAN_TRUE_DISPLAY_STRING = "True";
    public final static String BOOLEAN_FALSE_DISPLAY_STRING = "False";

    //preferences for default attributes
    public final static String PREFERENCE_PAGE_VIEWER_DEFAULT_ATTRIBUTES_PREFIX = "PROPERTIES.PAGEVIEWER.";
    public final static String PREFERENCE_PART_VIEWER_DEFAULT_ATTRIBUTES_PREFIX = "PROPERTIES.PARTVIEWER.";

    // Commands
    public final static String VIEWER_RESIZE_COMMAND_ID = "com.torvevia.integration.rad.crviewer.internal.ViewerResizeCommand";
    public final static String INSERT_TAGLIB_COMMAND_ID = "com.torvevia.integration.rad.crviewer.WebSphereIDEAdaptor.insertTaglibDirective";

    public final static String ATTRIBUTE_ID_SEPARATOR = ".";

    // Tag Names
    public final static String PAGE_VIEWER_TAG_NAME = ":viewer";
    public final static String PART_VIEWER_TAG_NAME = ":partsViewer";
    public final static String REPORT_TAG_NAME = ":report";

    // Taglib Descriptor
    public final static String TAG_LIB_DESCRIPTOR = "crystal-tags-reportviewer.tld";
    public final static String TAG_LIB_URI_ATTR_NAME = "uri"; 
    /**
     * The descriptor name appears both as a URI with a leading slash and as a path under WEB-INF.
     */
    public final static String TAG_LIB_URI = "/crystal-tags-reportviewer.tld";
    public final static String TAG_LIB_LOCATION = "/WEB-INF/crystal-tags-reportviewer.tld";
    public final static String TAG_LIB_PREFIX_ATTR_NAME = "prefix";
    public final static String TAG_LIB_DIRECTIVE_NAME = "taglib";

    // The project key under which the older viewer classes store the viewer library's version
    public final static QualifiedName WEB_FEATURE_QN = new QualifiedName("com.torvevia.integration.rad." + "com.torvevia.integration.jsp.report.viewer", "version");

    // Other text attrs.
    public final static String CONTENT_TYPE_ATTRIBUTE_NAME = "contentType";
    /**
     * Content type whose charset matches the UTF-8 encoding set on pages that host the viewer.
     */
    public final static String CONTENT_TYPE_ATTRIBUTE_VALUE = "text/html;charset=UTF-8";

}
