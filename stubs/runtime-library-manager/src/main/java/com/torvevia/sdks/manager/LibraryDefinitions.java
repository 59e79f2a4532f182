// Part of the stand-in for the runtime library manager: reads the library definitions from the one
// data file shipped in this bundle, com/torvevia/sdks/manager/libraries.xml, with the JDK's DOM
// parser.
package com.torvevia.sdks.manager;

import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;
import com.torvevia.sdks.manager.model.ClassResource;
import com.torvevia.sdks.manager.model.JavaLibrary;
import com.torvevia.sdks.manager.model.Library;
import com.torvevia.sdks.manager.model.Resource;
import com.torvevia.sdks.manager.model.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The data file's format:
 *
 * <pre>
 * &lt;libraries&gt;
 *   &lt;library id="..." name="..." [web="true"] [default="11.5.0"]&gt;
 *     ENTRY*                      entries for every version, before each version's own
 *     &lt;version id="11.5.0"&gt; ENTRY* &lt;/version&gt;   one per version, in any order
 *   &lt;/library&gt;
 * &lt;/libraries&gt;
 *
 * ENTRY is one of
 *   &lt;javaLibrary src="lib/x.jar" [dest="y.jar"] [removeable="false"]/&gt;
 *   &lt;resource src="files/..." dest="path under the web content root" [removeable="false"]/&gt;
 *   &lt;classResource src="files/..." dest="path under the Java source folder" [removeable="false"]/&gt;
 *   &lt;contextParam name="..." value="..."/&gt;
 *   &lt;servlet name="..." class="..." mapping="/x/*" [description="..."] [loadOnStartup="1"]/&gt;
 *   &lt;taglib uri="..." location="/WEB-INF/x.tld"/&gt;
 * </pre>
 *
 * src paths are relative to this bundle's root. web="true" marks the libraries that are installed
 * into web projects as project facets of the same id. Without default, the default version is the
 * highest.
 */
final class LibraryDefinitions {
    static final String DATA_FILE = "libraries.xml";

    /** One library, with what its model type does not carry. */
    static final class Entry {
        final Library library;
        final boolean web;
        /** null when the library has no version */
        final String defaultVersion;
        /** by version id */
        final Map<String, WebXml> webXml;

        Entry(Library library, boolean web, String defaultVersion, Map<String, WebXml> webXml) {
            this.library = library;
            this.web = web;
            this.defaultVersion = defaultVersion;
            this.webXml = webXml;
        }
    }

    /** The deployment descriptor entries of one library version. */
    static final class WebXml {
        final List<ContextParam> contextParams;
        final List<Servlet> servlets;
        final List<Taglib> taglibs;

        WebXml(List<ContextParam> contextParams, List<Servlet> servlets, List<Taglib> taglibs) {
            this.contextParams = Collections.unmodifiableList(contextParams);
            this.servlets = Collections.unmodifiableList(servlets);
            this.taglibs = Collections.unmodifiableList(taglibs);
        }
    }

    private static LibraryDefinitions loaded;
    private static RuntimeException loadFailure;

    /** by library id, in the order of the data file */
    private final Map<String, Entry> entries;

    private LibraryDefinitions(Map<String, Entry> entries) {
        this.entries = entries;
    }

    /**
     * @return the definitions of the shipped data file, read on first use
     * @throws IllegalStateException when the data file is missing or not valid; every call
     *         throws it again
     */
    static synchronized LibraryDefinitions get() {
        if (loaded == null && loadFailure == null) {
            try (InputStream in = LibraryDefinitions.class.getResourceAsStream(DATA_FILE)) {
                if (in == null) {
                    throw new IllegalStateException("Runtime library definitions: " + DATA_FILE + " is missing");
                }
                loaded = read(in);
            } catch (IOException e) {
                loadFailure = new IllegalStateException("Runtime library definitions: can't read " + DATA_FILE, e);
            } catch (RuntimeException e) {
                loadFailure = e;
            }
        }
        if (loadFailure != null) {
            throw new IllegalStateException(loadFailure.getMessage(), loadFailure);
        }
        return loaded;
    }

    Collection<Entry> entries() {
        return Collections.unmodifiableCollection(entries.values());
    }

    /** @return the library's entry, or null for an unknown id */
    Entry entry(String libId) {
        return libId == null ? null : entries.get(libId);
    }

    /** @return the version, or null for an unknown library or version */
    Version version(String libId, String versionId) {
        Entry entry = entry(libId);
        return entry == null ? null : entry.library.getVersion(versionId);
    }

    /** @return the version's deployment descriptor entries, or null for an unknown library or version */
    WebXml webXml(String libId, String versionId) {
        Version version = version(libId, versionId);
        return version == null ? null : entry(libId).webXml.get(version.getId());
    }

    static LibraryDefinitions read(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors become the exception below instead of also being printed.
            builder.setErrorHandler(new DefaultHandler() {
                @Override
                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }

                @Override
                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            document = builder.parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IllegalStateException("Runtime library definitions: " + DATA_FILE + " is not valid XML: " + e.getMessage(), e);
        }
        Element root = document.getDocumentElement();
        if (!"libraries".equals(root.getTagName())) {
            throw invalid("the root element must be <libraries>, not <" + root.getTagName() + ">");
        }
        Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
        for (Element libraryElement : children(root, "libraries")) {
            if (!"library".equals(libraryElement.getTagName())) {
                throw invalid("<libraries> holds only <library>, not <" + libraryElement.getTagName() + ">");
            }
            Entry entry = readLibrary(libraryElement);
            if (entries.put(entry.library.getId(), entry) != null) {
                throw invalid("library " + entry.library.getId() + " is defined twice");
            }
        }
        return new LibraryDefinitions(entries);
    }

    private static Entry readLibrary(Element element) {
        String id = required(element, "id", "a <library>");
        String where = "library " + id;
        String name = required(element, "name", where);
        boolean web = flag(element, "web", false, where);

        Files shared = new Files();
        List<Element> versionElements = new ArrayList<Element>();
        for (Element child : children(element, where)) {
            if ("version".equals(child.getTagName())) {
                versionElements.add(child);
            } else {
                shared.add(child, where);
            }
        }

        List<Version> versions = new ArrayList<Version>();
        Map<String, WebXml> webXml = new LinkedHashMap<String, WebXml>();
        for (Element versionElement : versionElements) {
            String versionId = required(versionElement, "id", "a <version> of " + where);
            String versionWhere = where + " version " + versionId;
            Files files = shared.copy();
            for (Element child : children(versionElement, versionWhere)) {
                files.add(child, versionWhere);
            }
            if (webXml.containsKey(versionId)) {
                throw invalid(versionWhere + " is defined twice");
            }
            versions.add(new Version(versionId, files.javaLibraries, files.resources, files.classResources));
            webXml.put(versionId, new WebXml(files.contextParams, files.servlets, files.taglibs));
        }
        Library library = new Library(id, name, versions);

        String defaultVersion;
        if (element.hasAttribute("default")) {
            Version version = library.getVersion(element.getAttribute("default"));
            if (version == null) {
                throw invalid(where + ": default version " + element.getAttribute("default") + " is not one of its versions");
            }
            defaultVersion = version.getId();
        } else {
            defaultVersion = library.getVersions().isEmpty() ? null : library.getVersions().get(0).getId();
        }
        return new Entry(library, web, defaultVersion, Collections.unmodifiableMap(webXml));
    }

    /** The entries of one version as they are read. */
    private static final class Files {
        final List<JavaLibrary> javaLibraries = new ArrayList<JavaLibrary>();
        final List<Resource> resources = new ArrayList<Resource>();
        final List<ClassResource> classResources = new ArrayList<ClassResource>();
        final List<ContextParam> contextParams = new ArrayList<ContextParam>();
        final List<Servlet> servlets = new ArrayList<Servlet>();
        final List<Taglib> taglibs = new ArrayList<Taglib>();

        Files copy() {
            Files copy = new Files();
            copy.javaLibraries.addAll(javaLibraries);
            copy.resources.addAll(resources);
            copy.classResources.addAll(classResources);
            copy.contextParams.addAll(contextParams);
            copy.servlets.addAll(servlets);
            copy.taglibs.addAll(taglibs);
            return copy;
        }

        void add(Element e, String where) {
            String tag = e.getTagName();
            String what = "<" + tag + "> of " + where;
            switch (tag) {
            case "javaLibrary":
                javaLibraries.add(new JavaLibrary(required(e, "src", what), optional(e, "dest"),
                        flag(e, "removeable", true, what)));
                break;
            case "resource":
                resources.add(new Resource(required(e, "src", what), required(e, "dest", what),
                        flag(e, "removeable", true, what)));
                break;
            case "classResource":
                classResources.add(new ClassResource(required(e, "src", what), required(e, "dest", what),
                        flag(e, "removeable", true, what)));
                break;
            case "contextParam":
                contextParams.add(new ContextParam(required(e, "name", what), required(e, "value", what)));
                break;
            case "servlet":
                servlets.add(new Servlet(required(e, "name", what), required(e, "class", what),
                        optional(e, "description"), loadOnStartup(e, what), required(e, "mapping", what)));
                break;
            case "taglib":
                taglibs.add(new Taglib(required(e, "uri", what), required(e, "location", what)));
                break;
            default:
                throw invalid("unknown element <" + tag + "> in " + where);
            }
        }
    }

    private static Integer loadOnStartup(Element e, String what) {
        String value = optional(e, "loadOnStartup");
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException ex) {
            throw invalid(what + ": loadOnStartup must be a whole number, not \"" + value + "\"");
        }
    }

    /** The child elements; text other than white space is an error. */
    private static List<Element> children(Element parent, String where) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) node);
            } else if ((node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                    && !node.getNodeValue().trim().isEmpty()) {
                throw invalid("unexpected text \"" + node.getNodeValue().trim() + "\" in " + where);
            }
        }
        return children;
    }

    private static String required(Element e, String attribute, String what) {
        String value = optional(e, attribute);
        if (value == null || value.trim().isEmpty()) {
            throw invalid(what + " needs the attribute " + attribute);
        }
        return value.trim();
    }

    private static String optional(Element e, String attribute) {
        return e.hasAttribute(attribute) ? e.getAttribute(attribute) : null;
    }

    private static boolean flag(Element e, String attribute, boolean fallback, String what) {
        String value = optional(e, attribute);
        if (value == null) {
            return fallback;
        }
        if ("true".equals(value.trim())) {
            return true;
        }
        if ("false".equals(value.trim())) {
            return false;
        }
        throw invalid(what + ": " + attribute + " must be true or false, not \"" + value + "\"");
    }

    private static IllegalStateException invalid(String message) {
        return new IllegalStateException("Runtime library definitions (" + DATA_FILE + "): " + message);
    }
}
