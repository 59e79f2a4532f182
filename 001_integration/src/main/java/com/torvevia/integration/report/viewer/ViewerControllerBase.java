package com.torvevia.integration.report.viewer;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.spi.ReportLocationUtil;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The base of the viewer controllers: the page and part viewer property lists (their categories and defaults, as
 * the viewer component models describe them) and the report directory that WEB-INF/classes/CRConfig.xml names, with
 * the copy of a report into it. ReportLocationUtil holds the same logic for the newer adaptors.
 */
public abstract class ViewerControllerBase extends BasicController implements IViewerController {

    private static final String ENGINE_CONFIG_FILE = "classes/CRConfig.xml";

    public ArrayList getPageViewerProperties() {
        return toProperties(new DHTMLPageViewer().getModel());
    }

    public ArrayList getPartViewerProperties() {
        return toProperties(new DHTMLPartViewer().getModel());
    }

    /** The model's categories as PropertyCategory lists, each property at its default value. */
    private static ArrayList toProperties(ILibraryComponentModel model) {
        ArrayList categories = new ArrayList();
        for (Object modelCategory : model.getPropertiesList()) {
            com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory from =
                (com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory) modelCategory;
            PropertyCategory category = new PropertyCategory();
            category.setDisplayName(from.getDisplayName());
            for (int i = 0; i < from.getNumberOfProperties(); i++) {
                com.torvevia.integration.capabilities.librarycomponents.model.Property property = from.getPropertyAt(i);
                PropertyType type = toType(property.getType());
                if (property instanceof com.torvevia.integration.capabilities.librarycomponents.model.ListProperty) {
                    Object[] values = ((com.torvevia.integration.capabilities.librarycomponents.model.ListProperty) property).getValueList();
                    int selected = java.util.Arrays.asList(values).indexOf(property.getDefaultValue());
                    category.addProperty(new ListProperty(property.getName(), values, Math.max(selected, 0), type, property.getMethodName()));
                } else {
                    category.addProperty(new Property(property.getName(), property.getDefaultValue(), type, property.getMethodName()));
                }
            }
            categories.add(category);
        }
        return categories;
    }

    private static PropertyType toType(com.torvevia.integration.capabilities.librarycomponents.model.PropertyType type) {
        if (type == com.torvevia.integration.capabilities.librarycomponents.model.PropertyType.booleanType) {
            return PropertyType.booleanType;
        }
        if (type == com.torvevia.integration.capabilities.librarycomponents.model.PropertyType.integerType) {
            return PropertyType.integerType;
        }
        if (type == com.torvevia.integration.capabilities.librarycomponents.model.PropertyType.multiValueType) {
            return PropertyType.multiValueType;
        }
        return PropertyType.stringType;
    }

    /** The report directory: the reportlocation of WEB-INF/classes/CRConfig.xml, relative to the web app's root. */
    public String getReportDirectoryCanonicalPath(IIDEAdaptor adaptor) throws ReportLocationException {
        File webInf = new File(adaptor.getWebInfDirectoryAbsolutePath());
        try {
            return ReportLocationUtil.getReportDirectoryCanonicalPath(new File(webInf, ENGINE_CONFIG_FILE), webInf.getParentFile());
        } catch (Exception e) {
            throw new ReportLocationException(e.getMessage(), e);
        }
    }

    /** Whether the report lies inside the report directory. */
    public boolean isReportInConfigLocation(File reportFile, IIDEAdaptor adaptor) throws ReportLocationException {
        String directory = getReportDirectoryCanonicalPath(adaptor);
        try {
            return reportFile.getCanonicalPath().startsWith(directory + File.separator);
        } catch (IOException e) {
            throw new ReportLocationException(e.getMessage(), e);
        }
    }

    /** Copies the report to destFileName: a full path, or one relative to the report directory; gives that path. */
    public String copyReportFile(String sourcePath, String destFileName, boolean isFullPath, IIDEAdaptor adaptor)
            throws ReportLocationException {
        File target = isFullPath ? new File(destFileName) : new File(getReportDirectoryCanonicalPath(adaptor), destFileName);
        copy(new File(sourcePath), target, false, true);
        return destFileName;
    }

    /** Copies (or moves) the report into newLocation under the report directory, keeping its name. */
    public String copyReportFile(String sourcePath, String newLocation, boolean isMove, IIDEAdaptor adaptor,
            boolean overwrite) throws ReportLocationException {
        return copyReportFile(sourcePath, newLocation, new File(sourcePath).getName(), isMove, adaptor, overwrite);
    }

    /**
     * Copies (or moves) the report into newLocation under the report directory as newName; gives its path relative
     * to the report directory.
     */
    public String copyReportFile(String sourcePath, String newLocation, String newName, boolean isMove,
            IIDEAdaptor adaptor, boolean overwrite) throws ReportLocationException {
        String relative = newLocation.endsWith("/") || newLocation.endsWith(File.separator) ? newLocation + newName
            : newLocation + "/" + newName;
        copy(new File(sourcePath), new File(getReportDirectoryCanonicalPath(adaptor), relative), isMove, overwrite);
        return relative;
    }

    private static void copy(File source, File target, boolean isMove, boolean overwrite) throws ReportLocationException {
        try {
            FileSystemManager.copy(source, target, overwrite);
            if (isMove) {
                FileSystemManager.delete(source);
            }
        } catch (IOException e) {
            throw new ReportLocationException(e.getMessage(), e);
        }
    }
}
