// Stand-in for Eclipse WTP: the servlet-class of a servlet element.
package org.eclipse.jst.j2ee.webapplication;

public interface ServletType {
    void setClassName(String className);
}
