// Stand-in for the RAD page designer (a host program, not rebuilt): marks generated page-code methods as the page's data: the
// "@page-data true" Javadoc tag.
package com.ibm.etools.webtools.codebehind.java;

import com.ibm.etools.webtools.javamodel.api.JavaDocElement;
import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.commands.CreateMethodCommand;

import java.util.ArrayList;

public class PageCodeDocletSupport {
    private static final String DATA_TAG = "page-data";

    /** Adds the page-data tag to the command's Javadoc (making one when it has none) unless it is there. */
    public static void addDataDoclet(CreateMethodCommand command) {
        JavaDocInfo javadoc = command.getJavadoc();
        if (javadoc == null) {
            javadoc = new JavaDocInfo(new ArrayList<>(), "");
            command.setJavadoc(javadoc);
        }
        for (JavaDocElement e : javadoc.getElements()) {
            if (DATA_TAG.equals(e.getName())) {
                return;
            }
        }
        javadoc.getElements().add(new JavaDocElement(DATA_TAG, "true"));
    }
}
