// Stand-in for the RAD page designer (a host program, not rebuilt): lists a page's taglib directives
// (jsp:directive.taglib elements with uri and prefix), in document order.
package com.ibm.etools.webedit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HTMLTaglibDirectiveUtil {
    /** The taglib directives (ITaglibDirective) of the model's page; a missing uri or prefix reads as "". */
    public static Object[] getTaglibDirectivesEx(IDOMModel model) {
        List<ITaglibDirective> directives = new ArrayList<>();
        if (model != null && model.getDocument() != null) {
            NodeList elements = model.getDocument().getElementsByTagName("jsp:directive.taglib");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                directives.add(new Directive(valueOf(element, "uri"), valueOf(element, "prefix")));
            }
        }
        return directives.toArray();
    }

    private static String valueOf(Element element, String name) {
        String value = element.getAttribute(name);
        return value == null ? "" : value;
    }

    private static final class Directive implements ITaglibDirective {
        private final String uri;
        private final String prefix;

        Directive(String uri, String prefix) {
            this.uri = uri;
            this.prefix = prefix;
        }

        @Override
        public String getURI() {
            return uri;
        }

        @Override
        public String getPrefix() {
            return prefix;
        }
    }
}
