// Stand-in for the RAD page designer (a host program, not rebuilt): steps the JSF insert actions share: the taglib
// directive a tag needs and the container tags (a form) a tag must sit in.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;
import com.ibm.etools.webedit.common.commands.InsertHeadObjectCommand;
import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class JsfInsertSupport {
    /** The URI of the JSF html taglib (h:form and the like). */
    public static final String JSF_HTML_URI = "http://java.sun.com/jsf/html";

    private JsfInsertSupport() {
    }

    /**
     * The page's prefix for the taglib URI (null when uri is null). When the page has none, appends the insert of a
     * directive with the preferred prefix (numbered when the page binds it to another URI) and returns that.
     */
    public static String addTaglib(JsfCompoundCommand command, Document document, String uri, String preferred) {
        if (uri == null) {
            return null;
        }
        TaglibPrefixUtil mapper = TaglibPrefixUtil.getMapperUtil(document);
        String prefix = mapper.getPrefixForUri(uri);
        if (prefix != null) {
            return prefix;
        }
        String base = preferred == null || preferred.length() == 0 ? "p" : preferred;
        prefix = base;
        for (int n = 2; mapper.getUriForPrefix(prefix) != null; n++) {
            prefix = base + n;
        }
        InsertHeadObjectCommand directive = new InsertHeadObjectCommand();
        directive.setElementFilter(directive.getDirectiveTaglibFilter(uri, prefix));
        command.append(directive);
        return prefix;
    }

    /** Whether node or an element above it has the name (without prefix, ignoring case). */
    public static boolean isInside(Node node, String localName) {
        for (Node current = node; current != null; current = current.getParentNode()) {
            if (current.getNodeType() == Node.ELEMENT_NODE && localName.equalsIgnoreCase(PageEdits.localName(current))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the insert, at the insertion point, of a new h:form with a new id (and the html taglib directive when
     * the page lacks it); what command inserts next goes inside the form.
     */
    public static void appendForm(JsfCompoundCommand command, Document document) {
        String prefix = addTaglib(command, document, JSF_HTML_URI, "h");
        appendContainer(command, document, prefix + ":form", "form");
    }

    /** Appends the insert, at the insertion point, of a new tag with a new id; the next insert goes inside it. */
    public static void appendContainer(JsfCompoundCommand command, Document document, String qualifiedName,
            String idPrefix) {
        CustomTagFactory container = new CustomTagFactory(qualifiedName);
        String id = JsfComponentUtil.generateUniqueId(document, idPrefix, command.getIds());
        command.addId(id);
        container.pushAttribute("id", id);
        command.append(new InsertAsChildCommand(container));
    }
}
