// Stand-in for the RAD page designer (a host program, not rebuilt): makes a custom tag element with the attributes
// pushed and the children of the child factories. The name is "prefix:name"; when the part before the last colon is
// a taglib URI the page declares, the page's prefix for it is used instead.
package com.ibm.etools.webedit.common.commands.factories;

import com.ibm.etools.jsf.util.TaglibPrefixUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class CustomTagFactory extends NodeFactory {
    private final String tagName;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<CustomTagFactory> children = new ArrayList<>();

    public CustomTagFactory(String tagName) {
        this.tagName = tagName;
    }

    /** Sets an attribute of the tag to make; a null value leaves the attribute out. */
    public void pushAttribute(String name, String value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    /** Adds a child tag, made by child, after the children added before. */
    public void appendChildFactory(CustomTagFactory child) {
        children.add(child);
    }

    @Override
    public Node createNode(Document document, Range range) {
        Element element = document.createElement(qualifiedName(document));
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            element.setAttribute(attribute.getKey(), attribute.getValue());
        }
        for (CustomTagFactory child : children) {
            Node childNode = child.createNode(document, range);
            if (childNode != null) {
                element.appendChild(childNode);
            }
        }
        return element;
    }

    private String qualifiedName(Document document) {
        int colon = tagName.lastIndexOf(':');
        if (colon <= 0) {
            return tagName;
        }
        String prefix = TaglibPrefixUtil.getMapperUtil(document).getPrefixForUri(tagName.substring(0, colon));
        return prefix == null ? tagName : prefix + tagName.substring(colon);
    }
}
