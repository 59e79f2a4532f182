// Stand-in for Eclipse WTP (JSF tools): an element of faces-config.xml that holds text.
package org.eclipse.jst.jsf.facesconfig.emf;

public interface PropertyNameType {
    String getTextContent();

    void setTextContent(String value);
}
