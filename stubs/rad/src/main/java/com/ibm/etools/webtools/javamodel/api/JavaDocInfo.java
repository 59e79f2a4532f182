// Stand-in for the RAD page designer (a host program, not rebuilt): the Javadoc comment of a generated member: a description
// and tags (JavaDocElement); it reads and writes the comment's source.
package com.ibm.etools.webtools.javamodel.api;

import java.util.ArrayList;
import java.util.List;

public class JavaDocInfo {
    private final List<JavaDocElement> elements = new ArrayList<>();
    private final String description;

    /** A comment of the tags (JavaDocElement) and the description ("" or null for none). */
    public JavaDocInfo(List elements, String description) {
        if (elements != null) {
            for (Object o : elements) {
                this.elements.add((JavaDocElement) o);
            }
        }
        this.description = description == null ? "" : description;
    }

    /** The tags, in order; the list can be added to. */
    public List<JavaDocElement> getElements() {
        return elements;
    }

    /** The comment's source: an opening line, a " * " line per description line and tag, a closing line. */
    public String getSource() {
        StringBuilder sb = new StringBuilder("/**\n");
        if (!description.isEmpty()) {
            for (String line : description.split("\\r?\\n", -1)) {
                sb.append(" * ").append(line).append('\n');
            }
        }
        for (JavaDocElement e : elements) {
            sb.append(" * ").append(e).append('\n');
        }
        return sb.append(" */\n").toString();
    }

    /** The comment read from its source (a Javadoc comment); null for null. */
    public static JavaDocInfo parse(String comment) {
        if (comment == null) {
            return null;
        }
        String body = comment.trim();
        if (body.startsWith("/**")) {
            body = body.substring(3);
        }
        if (body.endsWith("*/")) {
            body = body.substring(0, body.length() - 2);
        }
        List<JavaDocElement> tags = new ArrayList<>();
        StringBuilder description = new StringBuilder();
        for (String line : body.split("\\r?\\n")) {
            String l = line.trim();
            if (l.startsWith("*")) {
                l = l.substring(1).trim();
            }
            if (l.startsWith("@")) {
                int space = l.indexOf(' ');
                tags.add(space < 0 ? new JavaDocElement(l.substring(1), "")
                        : new JavaDocElement(l.substring(1, space), l.substring(space + 1).trim()));
            } else if (tags.isEmpty() && (!l.isEmpty() || description.length() > 0)) {
                description.append(description.length() > 0 ? "\n" : "").append(l);
            }
        }
        return new JavaDocInfo(tags, description.toString().trim());
    }
}
