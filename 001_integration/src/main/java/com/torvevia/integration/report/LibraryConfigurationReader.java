/*
 * Finds a library's files and web.xml entries for one version, using two XML files in the
 * adaptor's integration home. The constructor parses both files once. It keeps the root of the
 * library document and fixes the source folder. Each public query then walks that parsed tree
 * again, with no caching. A query goes through library() to find the library element, entries() to
 * merge its shared and version entries, and source() to resolve and check each src file. A missing
 * home, library, version, file or source location fails with LibraryConfigurationException.
 */
package com.torvevia.integration.report;

import com.torvevia.integration.CrystalStaticValues;
import com.torvevia.integration.report.viewer.IIDEAdaptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the library configuration under the adaptor's integration home: CRLibConfig.xml describes each library
 * (&lt;library id default&gt; with its &lt;version id&gt; elements; javaLibrary, externalLibrary, resource,
 * contextParam, servlet and taglib entries directly in the library belong to every version, those in a version to
 * that version alone), and the files it names lie in the folder that Crystal-config.xml gives for the source location
 * the &lt;libraries sourcelocation&gt; attribute names.
 */
public class LibraryConfigurationReader {

    /**
     * Apart from being parsed in the constructor, this is used only to name the file in error
     * messages.
     */
    private final File m_configFile;
    /**
     * Canonical folder that every src attribute is resolved against.
     */
    private final File m_sourceFolder;
    /**
     * Root of the parsed library configuration; each query starts from its direct library
     * children.
     */
    private final Element m_libraries;

    public LibraryConfigurationReader(IIDEAdaptor adaptor) throws LibraryConfigurationException {
        String home = adaptor.getIntegrationHome();
        // Checked first, because new File(null, name) would silently resolve against the working
        // directory.
        if (home == null) {
            throw new LibraryConfigurationException("No integration home");
        }
        m_configFile = new File(home, CrystalStaticValues.LIBRARY_CONFIGURATION_FILE_NAME);
        File integrationConfig = new File(home, CrystalStaticValues.INTEGRATION_CONFIG_FILE_NAME);
        m_libraries = parse(m_configFile).getDocumentElement();
        Map locations = new HashMap();
        // Folder attributes are relative to the integration config's own folder. Making them
        // canonical makes later paths absolute. If an id is repeated, the last folder listed for
        // it is kept.
        for (Element location : elements(parse(integrationConfig).getDocumentElement(), "sourcelocation")) {
            File folder = new File(integrationConfig.getParentFile(), location.getAttribute("folder"));
            try {
                locations.put(location.getAttribute("id"), folder.getCanonicalFile());
            } catch (IOException e) {
                throw new LibraryConfigurationException("Cannot resolve " + folder, e);
            }
        }
        // Only the location named on the libraries root is kept; the rest of the map is dropped
        // when the constructor returns.
        m_sourceFolder = (File) locations.get(m_libraries.getAttribute("sourcelocation"));
        if (m_sourceFolder == null) {
            throw new LibraryConfigurationException(integrationConfig + " names no source location "
                + m_libraries.getAttribute("sourcelocation"));
        }
    }

    /** The versions of the library, as listed. */
    public String[] getVersions(String libraryID) throws LibraryConfigurationException {
        List versions = new ArrayList();
        // Ids come back in document order; a duplicated id appears twice.
        for (Element version : elements(library(libraryID), "version")) {
            versions.add(version.getAttribute("id"));
        }
        return (String[]) versions.toArray(new String[0]);
    }

    public String getDefaultVersion(String libraryID) throws LibraryConfigurationException {
        return library(libraryID).getAttribute("default");
    }

    /** The absolute paths of the jars the library ships. */
    public String[] getLibraryJARFiles(String libraryID, String version) throws LibraryConfigurationException {
        return files(libraryID, version, "javaLibrary");
    }

    /** The absolute paths of the jars the library needs from elsewhere. */
    public String[] getExternalLibraryJARFiles(String libraryID, String version) throws LibraryConfigurationException {
        return files(libraryID, version, "externalLibrary");
    }

    /** The files and folders copied into the web content (dest relative to its root). */
    public ResourceFileInfo[] getResourceFiles(String libraryID, String version) throws LibraryConfigurationException {
        List resources = new ArrayList();
        for (Element resource : entries(libraryID, version, "resource")) {
            String filters = resource.getAttribute("filters");
            // Because m_sourceFolder is canonical, getPath already gives an absolute path.
            // directory and recursive are true only for the exact text "true".
            resources.add(new ResourceFileInfo(source(resource).getPath(), resource.getAttribute("dest"),
                "true".equals(resource.getAttribute("directory")), "true".equals(resource.getAttribute("recursive")),
                filters.length() == 0 ? new String[0] : filters.split(",")));
        }
        return (ResourceFileInfo[]) resources.toArray(new ResourceFileInfo[0]);
    }

    /** The context parameters, servlets and tag libraries web.xml gets, in the order listed. */
    public WebXmlConfigurationInfo[] getWebXmlConfiguration(String libraryID, String version) throws LibraryConfigurationException {
        List infos = new ArrayList();
        // A null kind takes every child element; tags other than the three below are skipped
        // without error.
        for (Element entry : entries(libraryID, version, null)) {
            String name = entry.getTagName();
            if (name.equals("contextParam")) {
                infos.add(new ContextParamConfigurationInfo(entry.getAttribute("name"), entry.getAttribute("value")));
            } else if (name.equals("servlet")) {
                // An empty or absent attribute gives null. Text that is not an integer makes
                // Integer.valueOf throw NumberFormatException, and that exception is not wrapped.
                String load = entry.getAttribute("loadOnStartup");
                infos.add(new ServletConfigurationInfo(entry.getAttribute("name"), entry.getAttribute("description"),
                    entry.getAttribute("class"), load.length() == 0 ? null : Integer.valueOf(load), entry.getAttribute("mapping")));
            } else if (name.equals("taglib")) {
                infos.add(new TaglibConfigurationInfo(entry.getAttribute("uri"), entry.getAttribute("location")));
            }
        }
        return (WebXmlConfigurationInfo[]) infos.toArray(new WebXmlConfigurationInfo[0]);
    }

    private String[] files(String libraryID, String version, String kind) throws LibraryConfigurationException {
        List files = new ArrayList();
        for (Element entry : entries(libraryID, version, kind)) {
            // Each src must exist, or the whole query fails on the first missing one.
            files.add(source(entry).getAbsolutePath());
        }
        return (String[]) files.toArray(new String[0]);
    }

    /** The file an entry's src names; it must exist. */
    private File source(Element entry) throws LibraryConfigurationException {
        File file = new File(m_sourceFolder, entry.getAttribute("src"));
        if (!file.exists()) {
            throw new LibraryConfigurationException(m_configFile + ": " + file + " does not exist");
        }
        return file;
    }

    /** The entries of the library for every version, then those of the version (kind null: all). */
    private List<Element> entries(String libraryID, String version, String kind) throws LibraryConfigurationException {
        Element library = library(libraryID);
        Element versionElement = null;
        // The loop has no break, so if two versions share an id the last one wins.
        for (Element candidate : elements(library, "version")) {
            if (candidate.getAttribute("id").equals(version)) {
                versionElement = candidate;
            }
        }
        if (versionElement == null) {
            throw new LibraryConfigurationException(m_configFile + ": library " + libraryID + " has no version " + version);
        }
        // Library-level entries come first and the version's come after, so shared entries precede
        // version-specific ones in every result. elements returns a fresh list, so adding and
        // removing here leaves the DOM unchanged.
        List<Element> entries = elements(library, kind);
        entries.addAll(elements(versionElement, kind));
        // Needed only when kind is null; otherwise the library's own version children would be
        // returned as entries.
        for (Iterator<Element> iter = entries.iterator(); iter.hasNext();) {
            if (iter.next().getTagName().equals("version")) {
                iter.remove();
            }
        }
        return entries;
    }

    private Element library(String libraryID) throws LibraryConfigurationException {
        // If two libraries share an id, the first one in document order wins.
        for (Element library : elements(m_libraries, "library")) {
            if (library.getAttribute("id").equals(libraryID)) {
                return library;
            }
        }
        throw new LibraryConfigurationException(m_configFile + " has no library " + libraryID);
    }

    /** The child elements of parent with the name (null: all). */
    private static List<Element> elements(Element parent, String name) {
        List<Element> elements = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (name == null || name.equals(((Element) child).getTagName()))) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    private static Document parse(File file) throws LibraryConfigurationException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Stops the parser from fetching a DTD named in a DOCTYPE. This is a Xerces feature; a
            // parser that rejects it fails here, and that failure is reported as Cannot parse.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(file);
        } catch (IOException e) {
            throw new LibraryConfigurationException("Cannot read " + file, e);
        } catch (Exception e) {
            throw new LibraryConfigurationException("Cannot parse " + file, e);
        }
    }
}
