// Stand-in for Eclipse WTP: a taglib element of web.xml.
package org.eclipse.jst.j2ee.webapplication;

public interface TagLibRef {
    void setTaglibURI(String uri);

    String getTaglibURI();

    void setTaglibLocation(String location);

    void setWebApp(WebApp webApp);
}
