// Stand-in for the RAD page designer (a host program, not rebuilt): finds where a page states its encoding: the XML
// declaration, a JSP page directive, a meta Content-Type tag.
package com.ibm.etools.webedit.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

public class EncodingUtil {
    private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*([\"'])([^\"']*)\\1");

    /** Whether node is an XML declaration (&lt;?xml ...?&gt;) that names an encoding. */
    public static boolean hasXmlEncoding(Node node) {
        return getXmlEncoding(node) != null;
    }

    /** The encoding an XML declaration names, or null. */
    public static String getXmlEncoding(Node node) {
        if (node == null || node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE
                || !"xml".equals(((ProcessingInstruction) node).getTarget())) {
            return null;
        }
        String data = node.getNodeValue();
        Matcher matcher = ENCODING.matcher(data == null ? "" : data);
        return matcher.find() ? matcher.group(2) : null;
    }

    /** The declaration's text with its encoding replaced (added when it names none). */
    public static String replaceXMLEncoding(String declaration, String encoding) {
        if (declaration == null) {
            return null;
        }
        Matcher matcher = ENCODING.matcher(declaration);
        if (matcher.find()) {
            return declaration.substring(0, matcher.start(2)) + encoding + declaration.substring(matcher.end(2));
        }
        return declaration.trim() + " encoding=\"" + encoding + "\"";
    }

    /** Whether node is a JSP page directive (jsp:directive.page). */
    public static boolean isJSPPageDirective(Node node) {
        return node != null && node.getNodeType() == Node.ELEMENT_NODE
                && "jsp:directive.page".equals(node.getNodeName());
    }

    /** Whether node is a meta tag with http-equiv Content-Type (in any case). */
    public static boolean isMetaContentType(Node node) {
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE || !"meta".equalsIgnoreCase(node.getNodeName())) {
            return false;
        }
        String equiv = ((Element) node).getAttribute("http-equiv");
        return equiv != null && equiv.equalsIgnoreCase("Content-Type");
    }
}
