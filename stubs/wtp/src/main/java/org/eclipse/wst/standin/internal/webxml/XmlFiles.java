// Stand-in for Eclipse WTP: DOM helpers for web.xml and the facet record (no DTDs fetched, whitespace kept).
package org.eclipse.wst.standin.internal.webxml;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class XmlFiles {
    private XmlFiles() {
    }

    public static DocumentBuilder builder() throws ParserConfigurationException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setValidating(false);
        f.setExpandEntityReferences(false);
        try {
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // not supported by this parser: the entity resolver below still keeps DTDs from being fetched
        }
        DocumentBuilder b = f.newDocumentBuilder();
        b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        b.setErrorHandler(null);
        return b;
    }

    public static Document parse(File file) throws Exception {
        return builder().parse(file);
    }

    /** The element's local name (its node name when parsed without namespaces). */
    public static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** The web.xml's version: its version attribute, else 2.2/2.3 from its DOCTYPE, else 2.4. */
    public static String webAppVersion(Document doc) {
        Element root = doc.getDocumentElement();
        String v = root == null ? "" : root.getAttribute("version").trim();
        if (!v.isEmpty()) {
            return v;
        }
        DocumentType dt = doc.getDoctype();
        if (dt != null) {
            String ids = dt.getPublicId() + " " + dt.getSystemId();
            if (ids.contains("2.2") || ids.contains("2_2")) {
                return "2.2";
            }
            if (ids.contains("2.3") || ids.contains("2_3")) {
                return "2.3";
            }
        }
        return "2.4";
    }

    public static String webAppVersion(File webXml) {
        try {
            return webAppVersion(parse(webXml));
        } catch (Exception e) {
            return "2.4";
        }
    }

    /** The root element's version attribute, or the default when missing or unreadable. */
    public static String rootVersion(File file, String dflt) {
        try {
            String v = parse(file).getDocumentElement().getAttribute("version").trim();
            return v.isEmpty() ? dflt : v;
        } catch (Exception e) {
            return dflt;
        }
    }

    /** "2.4" gives 24, "3.0" gives 30; 24 when it cannot be read. */
    public static int versionId(String version) {
        String[] parts = version.trim().split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major * 10 + minor;
        } catch (NumberFormatException e) {
            return 24;
        }
    }
}
