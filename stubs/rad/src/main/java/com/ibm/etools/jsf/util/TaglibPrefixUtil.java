// Stand-in for the RAD page designer (a host program, not rebuilt): maps tag prefixes to taglib URIs and back as a
// page's taglib directives (jsp:directive.taglib elements with uri and prefix) declare them; the first directive that
// matches wins, and the page is read at each question.
package com.ibm.etools.jsf.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaglibPrefixUtil {
    private final Document document;

    private TaglibPrefixUtil(Document document) {
        this.document = document;
    }

    /** The mapper of the page. */
    public static TaglibPrefixUtil getMapperUtil(Document document) {
        return new TaglibPrefixUtil(document);
    }

    /** The prefix the page uses for the taglib URI, or null. */
    public String getPrefixForUri(String uri) {
        return find("uri", uri, "prefix");
    }

    /** The taglib URI the page binds to the prefix, or null. */
    public String getUriForPrefix(String prefix) {
        return find("prefix", prefix, "uri");
    }

    private String find(String keyAttribute, String key, String valueAttribute) {
        if (document == null || key == null) {
            return null;
        }
        NodeList directives = document.getElementsByTagName("jsp:directive.taglib");
        for (int i = 0; i < directives.getLength(); i++) {
            Element directive = (Element) directives.item(i);
            if (directive.hasAttribute(keyAttribute) && key.equals(directive.getAttribute(keyAttribute))
                    && directive.hasAttribute(valueAttribute)) {
                return directive.getAttribute(valueAttribute);
            }
        }
        return null;
    }
}
