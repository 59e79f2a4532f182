// Stand-in for the RAD page designer (a host program, not rebuilt): reads the text of a JSP or JSF page into a page DOM
// and writes it back. JSP directives become elements jsp:directive.NAME with their attributes, scriptlets, expressions,
// declarations and JSP comments the elements jsp:scriptlet, jsp:expression, jsp:declaration and jsp:comment holding
// their text; tags keep their names (with prefixes) as written. Text and attribute values are kept as written (not
// decoded), so a page that is not changed is written back as it was, up to quoting, attribute order (by name) and
// empty-tag form.
package com.ibm.etools.webedit.standin;

import com.ibm.etools.webedit.common.editdomain.internal.PageDocument;
import com.ibm.etools.webedit.common.editdomain.internal.PageModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocumentType;

public final class PageSource {
    /** HTML elements that have no end tag. */
    private static final Set<String> VOID = new HashSet<>(Arrays.asList("area", "base", "br", "col", "embed", "hr", "img",
            "input", "link", "meta", "param", "source", "track", "wbr"));
    /** HTML elements whose content is text up to their end tag. */
    private static final Set<String> RAW = new HashSet<>(Arrays.asList("script", "style"));
    private static final Pattern ATTRIBUTE = Pattern
            .compile("\\s*([^\\s=/>\"']+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>\"']+)))?");
    private static final Pattern DOCTYPE = Pattern
            .compile("(?is)<!DOCTYPE\\s+(\\S+)(?:\\s+(?:PUBLIC\\s+\"([^\"]*)\"(?:\\s+\"([^\"]*)\")?|SYSTEM\\s+\"([^\"]*)\"))?[^>]*>");

    private PageSource() {
    }

    /** Opens the page file as a page model (its DOM read from the file's text, in the file's charset). */
    public static PageModel open(IFile file) throws CoreException, IOException {
        PageDocument doc = new PageDocument();
        try (InputStream in = file.getContents(true)) {
            read(new String(in.readAllBytes(), file.getCharset()), doc);
        }
        return new PageModel(doc, file);
    }

    /** Writes the page model's DOM to its file; the model is then no longer dirty. */
    public static void save(PageModel model, IProgressMonitor monitor) throws CoreException, IOException {
        IFile file = model.getFile();
        byte[] bytes = write(model.getDocument()).getBytes(file.getCharset());
        file.setContents(new ByteArrayInputStream(bytes), true, true, monitor);
        model.setDirtyState(false);
    }

    /** Reads the page text into the empty document. */
    public static void read(String text, IDOMDocument doc) {
        Deque<Node> open = new ArrayDeque<>();
        open.push(doc);
        int i = 0;
        int n = text.length();
        while (i < n) {
            int lt = text.indexOf('<', i);
            if (lt < 0) {
                lt = n;
            }
            if (lt > i) {
                open.peek().appendChild(doc.createTextNode(text.substring(i, lt)));
            }
            if (lt >= n) {
                break;
            }
            i = readMarkup(text, lt, doc, open);
        }
    }

    /** Reads the markup at lt; returns where the text goes on. */
    private static int readMarkup(String text, int lt, IDOMDocument doc, Deque<Node> open) {
        Node parent = open.peek();
        if (text.startsWith("<%--", lt)) {
            int end = endOf(text, "--%>", lt + 4);
            parent.appendChild(jspElement(doc, "jsp:comment", text.substring(lt + 4, end)));
            return Math.min(text.length(), end + 4);
        }
        if (text.startsWith("<%", lt)) {
            int end = endOf(text, "%>", lt + 2);
            String body = text.substring(lt + 2, end);
            int next = Math.min(text.length(), end + 2);
            if (body.startsWith("@")) {
                Matcher name = Pattern.compile("@\\s*([\\w.]+)").matcher(body);
                Element directive = doc.createElement("jsp:directive." + (name.lookingAt() ? name.group(1) : ""));
                readAttributes(body.substring(name.lookingAt() ? name.end() : 1), directive);
                parent.appendChild(directive);
            } else if (body.startsWith("=")) {
                parent.appendChild(jspElement(doc, "jsp:expression", body.substring(1)));
            } else if (body.startsWith("!")) {
                parent.appendChild(jspElement(doc, "jsp:declaration", body.substring(1)));
            } else {
                parent.appendChild(jspElement(doc, "jsp:scriptlet", body));
            }
            return next;
        }
        if (text.startsWith("<!--", lt)) {
            int end = endOf(text, "-->", lt + 4);
            Comment comment = doc.createComment(text.substring(lt + 4, end));
            parent.appendChild(comment);
            return Math.min(text.length(), end + 3);
        }
        if (text.regionMatches(true, lt, "<!DOCTYPE", 0, 9)) {
            Matcher m = DOCTYPE.matcher(text);
            if (m.find(lt) && m.start() == lt) {
                String system = m.group(3) != null ? m.group(3) : m.group(4);
                IDOMDocumentType type = (IDOMDocumentType) doc.createDoctype(m.group(1));
                type.setPublicId(m.group(2));
                type.setSystemId(system);
                doc.appendChild(type);
                return m.end();
            }
        }
        if (text.startsWith("</", lt)) {
            int end = tagEnd(text, lt + 2);
            String name = text.substring(lt + 2, end).trim();
            close(open, name);
            return Math.min(text.length(), end + 1);
        }
        if (lt + 1 < text.length() && (Character.isLetter(text.charAt(lt + 1)) || text.charAt(lt + 1) == '_')) {
            int end = tagEnd(text, lt + 1);
            String inside = text.substring(lt + 1, end);
            boolean empty = inside.endsWith("/");
            if (empty) {
                inside = inside.substring(0, inside.length() - 1);
            }
            Matcher name = Pattern.compile("[^\\s/>]+").matcher(inside);
            name.lookingAt();
            Element element = doc.createElement(name.group());
            readAttributes(inside.substring(name.end()), element);
            parent.appendChild(element);
            int next = Math.min(text.length(), end + 1);
            String lower = name.group().toLowerCase();
            if (RAW.contains(lower) && !empty) {
                int close = indexOfIgnoreCase(text, "</" + lower, next);
                if (close > next) {
                    element.appendChild(doc.createTextNode(text.substring(next, close)));
                }
                int closeEnd = close < 0 ? text.length() : tagEnd(text, close + 2) + 1;
                return Math.min(text.length(), closeEnd);
            }
            if (!empty && !VOID.contains(lower)) {
                open.push(element);
            }
            return next;
        }
        parent.appendChild(doc.createTextNode("<"));
        return lt + 1;
    }

    private static Element jspElement(IDOMDocument doc, String name, String body) {
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(body));
        return element;
    }

    private static int endOf(String text, String marker, int from) {
        int end = text.indexOf(marker, from);
        return end < 0 ? text.length() : end;
    }

    /** The index of the '>' that ends the tag begun before from, skipping quoted values and JSP expressions. */
    private static int tagEnd(String text, int from) {
        char quote = 0;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '<' && text.startsWith("<%", i)) {
                i = endOf(text, "%>", i + 2) + 1;
            } else if (c == '>') {
                return i;
            }
        }
        return text.length();
    }

    private static int indexOfIgnoreCase(String text, String part, int from) {
        return text.toLowerCase().indexOf(part, from);
    }

    private static void readAttributes(String text, Element element) {
        Matcher m = ATTRIBUTE.matcher(text);
        int at = 0;
        while (at < text.length() && m.find(at) && m.start() == at) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            element.setAttribute(m.group(1), value == null ? "" : value);
            at = m.end();
        }
    }

    /** Closes the innermost open element of the name (and those inside it); an end tag that matches none is dropped. */
    private static void close(Deque<Node> open, String name) {
        for (Node node : open) {
            if (node instanceof Element && ((Element) node).getTagName().equalsIgnoreCase(name)) {
                while (open.peek() != node) {
                    open.pop();
                }
                open.pop();
                return;
            }
        }
    }

    /** The page text of the document. */
    public static String write(Document doc) {
        StringBuilder out = new StringBuilder();
        for (Node child = doc.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, out);
        }
        return out.toString();
    }

    private static void write(Node node, StringBuilder out) {
        switch (node.getNodeType()) {
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            out.append(node.getNodeValue());
            break;
        case Node.COMMENT_NODE:
            out.append("<!--").append(node.getNodeValue()).append("-->");
            break;
        case Node.DOCUMENT_TYPE_NODE:
            DocumentType type = (DocumentType) node;
            out.append("<!DOCTYPE ").append(type.getName());
            if (type.getPublicId() != null) {
                out.append(" PUBLIC \"").append(type.getPublicId()).append('"');
                if (type.getSystemId() != null) {
                    out.append(" \"").append(type.getSystemId()).append('"');
                }
            } else if (type.getSystemId() != null) {
                out.append(" SYSTEM \"").append(type.getSystemId()).append('"');
            }
            out.append('>');
            break;
        case Node.ELEMENT_NODE:
            writeElement((Element) node, out);
            break;
        default:
            break;
        }
    }

    private static void writeElement(Element element, StringBuilder out) {
        String name = element.getTagName();
        if (name.startsWith("jsp:directive.")) {
            out.append("<%@ ").append(name.substring("jsp:directive.".length()));
            writeAttributes(element, out);
            out.append(" %>");
            return;
        }
        String open = name.equals("jsp:scriptlet") ? "<%" : name.equals("jsp:expression") ? "<%="
                : name.equals("jsp:declaration") ? "<%!" : name.equals("jsp:comment") ? "<%--" : null;
        if (open != null) {
            out.append(open).append(element.getTextContent()).append(name.equals("jsp:comment") ? "--%>" : "%>");
            return;
        }
        out.append('<').append(name);
        writeAttributes(element, out);
        if (!element.hasChildNodes()) {
            String lower = name.toLowerCase();
            if (VOID.contains(lower)) {
                out.append('>');
            } else if (name.indexOf(':') > 0) {
                out.append("/>");
            } else {
                out.append("></").append(name).append('>');
            }
            return;
        }
        out.append('>');
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, out);
        }
        out.append("</").append(name).append('>');
    }

    private static void writeAttributes(Element element, StringBuilder out) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String value = attr.getValue();
            char quote = value.indexOf('"') >= 0 ? '\'' : '"';
            out.append(' ').append(attr.getName()).append('=').append(quote).append(value).append(quote);
        }
    }
}
