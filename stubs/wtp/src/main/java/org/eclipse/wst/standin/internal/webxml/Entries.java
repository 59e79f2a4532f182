// Stand-in for Eclipse WTP: the web.xml model objects, each tied to the DOM element it was read from or goes to.
package org.eclipse.wst.standin.internal.webxml;

import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.webapplication.ContextParam;
import org.eclipse.jst.j2ee.webapplication.Servlet;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.j2ee.webapplication.ServletType;
import org.eclipse.jst.j2ee.webapplication.TagLibRef;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.w3c.dom.Element;

final class Entries {
    private Entries() {
    }

    private static final String[] SERVLET_23 = { "icon", "servlet-name", "display-name", "description", "servlet-class",
            "jsp-file", "init-param", "load-on-startup", "run-as", "security-role-ref" };
    private static final String[] SERVLET_24 = { "description", "display-name", "icon", "servlet-name", "servlet-class",
            "jsp-file", "init-param", "load-on-startup", "run-as", "security-role-ref", "multipart-config" };
    private static final String[] MAPPING = { "servlet-name", "url-pattern" };
    private static final String[] PARAM_23 = { "param-name", "param-value", "description" };
    private static final String[] PARAM_24 = { "description", "param-name", "param-value" };
    private static final String[] TAGLIB = { "taglib-uri", "taglib-location" };

    /** A model object backed by one DOM element. */
    abstract static class Entry {
        Element element;
        WebApp webApp;

        abstract String tag();

        /** Writes the object's values into its element; other children are left alone. */
        abstract void write(DomEditor ed, int versionId);

        /** The values, to tell whether anything changed. */
        abstract String values();

        public void setWebApp(WebApp webApp) {
            this.webApp = webApp;
        }
    }

    static final class ServletTypeImpl implements ServletType {
        String className;

        @Override
        public void setClassName(String className) {
            this.className = className;
        }
    }

    static final class ServletImpl extends Entry implements Servlet {
        String name;
        ServletTypeImpl type;
        String description;
        String loadOnStartup;

        static ServletImpl read(Element e) {
            ServletImpl s = new ServletImpl();
            s.element = e;
            s.name = DomEditor.text(e, "servlet-name");
            String cls = DomEditor.text(e, "servlet-class");
            if (cls != null) {
                s.type = new ServletTypeImpl();
                s.type.className = cls;
            }
            s.description = DomEditor.text(e, "description");
            s.loadOnStartup = DomEditor.text(e, "load-on-startup");
            return s;
        }

        @Override
        String tag() {
            return "servlet";
        }

        @Override
        void write(DomEditor ed, int versionId) {
            String[] order = versionId <= 23 ? SERVLET_23 : SERVLET_24;
            ed.setText(element, "servlet-name", name, order);
            if (type != null) {
                ed.setText(element, "servlet-class", type.className, order);
            }
            ed.setText(element, "description", description, order);
            ed.setText(element, "load-on-startup", loadOnStartup, order);
        }

        @Override
        String values() {
            return name + "|" + (type == null ? null : type.className) + "|" + description + "|" + loadOnStartup;
        }

        String getServletName() {
            return name;
        }

        @Override
        public void setServletName(String name) {
            this.name = name;
        }

        /**
         * Only this stub's ServletTypeImpl is accepted, and any other ServletType fails the cast
         * with ClassCastException; the WTP model takes any WebType, a JSPType included.
         */
        @Override
        public void setWebType(ServletType type) {
            this.type = (ServletTypeImpl) type;
        }

        @Override
        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public void setLoadOnStartup(Integer order) {
            this.loadOnStartup = order == null ? null : order.toString();
        }
    }

    static final class ServletMappingImpl extends Entry implements ServletMapping {
        ServletImpl servlet;
        String servletName;
        String urlPattern;

        static ServletMappingImpl read(Element e) {
            ServletMappingImpl m = new ServletMappingImpl();
            m.element = e;
            m.servletName = DomEditor.text(e, "servlet-name");
            m.urlPattern = DomEditor.text(e, "url-pattern");
            return m;
        }

        String servletName() {
            return servlet != null ? servlet.name : servletName;
        }

        @Override
        String tag() {
            return "servlet-mapping";
        }

        @Override
        void write(DomEditor ed, int versionId) {
            ed.setText(element, "servlet-name", servletName(), MAPPING);
            ed.setText(element, "url-pattern", urlPattern, MAPPING);
        }

        @Override
        String values() {
            return System.identityHashCode(servlet) + "|" + servletName() + "|" + urlPattern;
        }

        /**
         * Only a ServletImpl from this stub is accepted, and another Servlet implementation fails
         * the cast with ClassCastException, unlike the WTP model, which takes any Servlet.
         */
        @Override
        public void setServlet(Servlet servlet) {
            this.servlet = (ServletImpl) servlet;
        }

        @Override
        public void setUrlPattern(String pattern) {
            this.urlPattern = pattern;
        }
    }

    /** A context-param element; the same element kind for both the 2.3 and the 2.4 model objects. */
    abstract static class ParamEntry extends Entry {
        String name;
        String value;

        @Override
        String tag() {
            return "context-param";
        }

        @Override
        void write(DomEditor ed, int versionId) {
            String[] order = versionId <= 23 ? PARAM_23 : PARAM_24;
            ed.setText(element, "param-name", name, order);
            ed.setText(element, "param-value", value, order);
        }

        @Override
        String values() {
            return name + "|" + value;
        }

        <T extends ParamEntry> T readInto(T p, Element e) {
            p.element = e;
            p.name = DomEditor.text(e, "param-name");
            p.value = DomEditor.text(e, "param-value");
            return p;
        }
    }

    static final class ContextParamImpl extends ParamEntry implements ContextParam {
        static ContextParamImpl read(Element e) {
            ContextParamImpl p = new ContextParamImpl();
            return p.readInto(p, e);
        }

        @Override
        public void setParamName(String name) {
            this.name = name;
        }

        @Override
        public String getParamName() {
            return name;
        }

        @Override
        public void setParamValue(String value) {
            this.value = value;
        }
    }

    static final class ParamValueImpl extends ParamEntry implements ParamValue {
        static ParamValueImpl read(Element e) {
            ParamValueImpl p = new ParamValueImpl();
            return p.readInto(p, e);
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    static final class TagLibRefImpl extends Entry implements TagLibRef {
        String uri;
        String location;

        static TagLibRefImpl read(Element e) {
            TagLibRefImpl t = new TagLibRefImpl();
            t.element = e;
            t.uri = DomEditor.text(e, "taglib-uri");
            t.location = DomEditor.text(e, "taglib-location");
            return t;
        }

        @Override
        String tag() {
            return "taglib";
        }

        @Override
        void write(DomEditor ed, int versionId) {
            ed.setText(element, "taglib-uri", uri, TAGLIB);
            ed.setText(element, "taglib-location", location, TAGLIB);
        }

        @Override
        String values() {
            return uri + "|" + location;
        }

        @Override
        public void setTaglibURI(String uri) {
            this.uri = uri;
        }

        @Override
        public String getTaglibURI() {
            return uri;
        }

        @Override
        public void setTaglibLocation(String location) {
            this.location = location;
        }
    }
}
