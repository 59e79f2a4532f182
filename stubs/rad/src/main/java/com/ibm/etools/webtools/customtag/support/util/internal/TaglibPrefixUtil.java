// Stand-in for the RAD page designer (a host program, not rebuilt): maps the tag library URIs a page declares to the
// prefixes it declares for them, read from the page's taglib directives (elements jsp:directive.taglib with uri and
// prefix attributes, as the stand-in reads a JSP).
package com.ibm.etools.webtools.customtag.support.util.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaglibPrefixUtil {
    /** The page's declarations, URI to prefix, in page order (the first declaration of a URI wins). */
    private final Map<String, String> prefixes = new LinkedHashMap<>();

    private TaglibPrefixUtil(Document document) {
        if (document == null) {
            return;
        }
        NodeList directives = document.getElementsByTagName("jsp:directive.taglib");
        for (int i = 0; i < directives.getLength(); i++) {
            Element directive = (Element) directives.item(i);
            String uri = directive.getAttribute("uri");
            String prefix = directive.getAttribute("prefix");
            if (uri != null && !uri.isEmpty() && prefix != null && !prefix.isEmpty() && !prefixes.containsKey(uri)) {
                prefixes.put(uri, prefix);
            }
        }
    }

    /** The declarations of the page as they are now (read again on each call). */
    public static TaglibPrefixUtil getMapperUtil(Document document) {
        return new TaglibPrefixUtil(document);
    }

    /** The prefix the page declares for the URI; null when it declares none. */
    public String getPrefixForUri(String uri) {
        return uri == null ? null : prefixes.get(uri);
    }

    /** The URI the page declares for the prefix; null when it declares none. */
    public String getUriForPrefix(String prefix) {
        if (prefix == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : prefixes.entrySet()) {
            if (prefix.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
