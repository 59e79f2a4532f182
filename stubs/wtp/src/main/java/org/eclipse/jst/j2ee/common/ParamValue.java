// Stand-in for Eclipse WTP: a name/value pair (a context-param of a 2.4 and later web.xml).
package org.eclipse.jst.j2ee.common;

public interface ParamValue {
    void setName(String name);

    String getName();

    void setValue(String value);

    String getValue();
}
