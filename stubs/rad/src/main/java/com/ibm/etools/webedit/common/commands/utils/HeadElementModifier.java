// Stand-in for the RAD page designer (a host program, not rebuilt): adds elements to a page's head area unless an
// equal one is there: JSP page directives (whose imports are merged), taglib directives and meta http-equiv tags.
package com.ibm.etools.webedit.common.commands.utils;

import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;

import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HeadElementModifier {
    static final String PAGE_DIRECTIVE = "jsp:directive.page";
    static final String TAGLIB_DIRECTIVE = "jsp:directive.taglib";

    /** Finds whether the page has the element a filter stands for and adds it when not. */
    public abstract class ElementFilter {
        private Document document;

        ElementFilter(Document document) {
            this.document = document;
        }

        /** The page the filter works on (null until one is given). */
        public Document getDocument() {
            return document;
        }

        /** Gives the page to a filter made without one. */
        public void setDocument(Document document) {
            this.document = document;
        }

        /** The page's element equal to the one to add, or null. */
        protected abstract Element findElement();

        /** A new element to add. */
        protected abstract Element createElement();

        /** Where a new element goes; the base puts it in the head area (after the JSP directives). */
        protected void insert(Element element) {
            PageEdits.insertInHeadArea(document, element);
        }

        /** Adds the element unless an equal one is there; the page's element, or null without a page. */
        public Element addElement() {
            if (document == null) {
                return null;
            }
            Element element = findElement();
            if (element == null) {
                element = createElement();
                insert(element);
            }
            return element;
        }
    }

    /**
     * A JSP page directive with the attributes given: with mode 1 they go into the page's first page directive when
     * it has one (an import is added to its list of imports; others replace the value), else into a new directive.
     * The attributes in replaceAttributes (may be null) are set as they are.
     */
    public class DirectivePageFilter extends ElementFilter {
        private final AttributeList attributes;
        private final AttributeList replaceAttributes;
        private final short mode;

        public DirectivePageFilter(IDOMDocument document, AttributeList attributes, short mode) {
            this(document, attributes, null, mode);
        }

        public DirectivePageFilter(IDOMDocument document, AttributeList attributes, AttributeList replaceAttributes,
                short mode) {
            super(document);
            this.attributes = attributes;
            this.replaceAttributes = replaceAttributes;
            this.mode = mode;
        }

        @Override
        protected Element findElement() {
            if (mode != 1) {
                return null;
            }
            NodeList directives = getDocument().getElementsByTagName(PAGE_DIRECTIVE);
            return directives.getLength() == 0 ? null : (Element) directives.item(0);
        }

        @Override
        protected Element createElement() {
            return getDocument().createElement(PAGE_DIRECTIVE);
        }

        @Override
        public Element addElement() {
            Element directive = super.addElement();
            if (directive == null) {
                return null;
            }
            if (attributes != null) {
                for (Map.Entry<String, String> attribute : attributes.entries().entrySet()) {
                    String name = attribute.getKey();
                    String value = attribute.getValue();
                    if ("import".equals(name) && directive.hasAttribute(name)) {
                        directive.setAttribute(name, addImport(directive.getAttribute(name), value));
                    } else {
                        directive.setAttribute(name, value);
                    }
                }
            }
            if (replaceAttributes != null) {
                for (Map.Entry<String, String> attribute : replaceAttributes.entries().entrySet()) {
                    directive.setAttribute(attribute.getKey(), attribute.getValue());
                }
            }
            return directive;
        }

        private String addImport(String imports, String added) {
            StringTokenizer tokens = new StringTokenizer(imports, ",");
            while (tokens.hasMoreTokens()) {
                if (tokens.nextToken().trim().equals(added.trim())) {
                    return imports;
                }
            }
            return imports.trim().length() == 0 ? added : imports + ", " + added;
        }
    }

    /** A JSP taglib directive with the URI and prefix; the page has it already when a directive has the URI. */
    public class DirectiveTaglibFilter extends ElementFilter {
        private final String uri;
        private final String prefix;

        public DirectiveTaglibFilter(Document document, String uri, String prefix) {
            super(document);
            this.uri = uri;
            this.prefix = prefix;
        }

        @Override
        protected Element findElement() {
            NodeList directives = getDocument().getElementsByTagName(TAGLIB_DIRECTIVE);
            for (int i = 0; i < directives.getLength(); i++) {
                Element directive = (Element) directives.item(i);
                if (uri.equals(directive.getAttribute("uri"))) {
                    return directive;
                }
            }
            return null;
        }

        @Override
        protected Element createElement() {
            Element directive = getDocument().createElement(TAGLIB_DIRECTIVE);
            directive.setAttribute("uri", uri);
            directive.setAttribute("prefix", prefix);
            return directive;
        }
    }

    /**
     * A meta tag with the http-equiv and content in the page's head element; one with the http-equiv (in any case)
     * gets the content. A Content-Type content that only names the charset ("charset=UTF-8") keeps the page's media
     * type (text/html when there is none).
     */
    public class MetaEquivFilter extends ElementFilter {
        private final String httpEquiv;
        private final String content;

        public MetaEquivFilter(Document document, String httpEquiv, String content) {
            super(document);
            this.httpEquiv = httpEquiv;
            this.content = content;
        }

        @Override
        protected Element findElement() {
            NodeList elements = getDocument().getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                String equiv = element.getAttribute("http-equiv");
                if ("meta".equalsIgnoreCase(element.getNodeName()) && equiv != null
                        && equiv.equalsIgnoreCase(httpEquiv)) {
                    return element;
                }
            }
            return null;
        }

        @Override
        protected Element createElement() {
            Element meta = getDocument().createElement("meta");
            meta.setAttribute("http-equiv", httpEquiv);
            return meta;
        }

        @Override
        protected void insert(Element element) {
            Element head = PageEdits.findElement(getDocument(), "head");
            if (head == null) {
                Element html = PageEdits.findElement(getDocument(), "html");
                if (html != null) {
                    head = getDocument().createElement("head");
                    html.insertBefore(head, html.getFirstChild());
                }
            }
            if (head == null) {
                super.insert(element);
            } else {
                head.appendChild(element);
            }
        }

        @Override
        public Element addElement() {
            Element meta = super.addElement();
            if (meta != null) {
                meta.setAttribute("content", contentFor(meta.getAttribute("content")));
            }
            return meta;
        }

        private String contentFor(String oldContent) {
            if (!"Content-Type".equalsIgnoreCase(httpEquiv) || !content.trim().toLowerCase().startsWith("charset=")) {
                return content;
            }
            String mediaType = "text/html";
            if (oldContent != null && oldContent.trim().length() > 0) {
                int semicolon = oldContent.indexOf(';');
                mediaType = (semicolon < 0 ? oldContent : oldContent.substring(0, semicolon)).trim();
            }
            return mediaType + "; " + content.trim();
        }
    }

    /** A filter for a meta tag with the http-equiv and content in the document. */
    public MetaEquivFilter getMetaEquivFilter(IDOMDocument document, String httpEquiv, String content) {
        return new MetaEquivFilter(document, httpEquiv, content);
    }
}
