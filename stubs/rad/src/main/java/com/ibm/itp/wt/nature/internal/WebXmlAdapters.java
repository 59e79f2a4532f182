// Stand-in for the RAD page designer (a host program, not rebuilt): the older generation's web.xml model objects as
// adapters over the WTP stand-in's web.xml model (WebArtifactEdit's WebApp), so what callers add or change is written
// by it into WEB-INF/web.xml. Values that model does not give back (servlet names, taglib locations, whether there is a
// jsp-config) are read from the file when it is opened.
package com.ibm.itp.wt.nature.internal;

import com.ibm.etools.standin.internal.Wrappers.ListView;
import com.ibm.etools.standin.internal.Wrappers.W;

import com.ibm.etools.j2ee.common.CommonFactory;
import com.ibm.etools.j2ee.common.ParamValue;
import com.ibm.etools.jsp.JSPConfig;
import com.ibm.etools.jsp.JspFactory;
import com.ibm.etools.jsp.TagLibRefType;
import com.ibm.etools.webapplication.ContextParam;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.TagLibRef;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebapplicationFactory;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Presents the older web.xml model interfaces as wrappers over the Eclipse web tools web.xml
 * model, passing each set call on to the wrapped object. WebAppW builds its lists as ListView
 * objects over the wrapped model's lists, and all of them share one identity map of wrappers. The
 * wrappers keep servlet names and taglib locations themselves. readFile reads those values from
 * web.xml when a WebApp is adapted, and the constructor pairs them with the model's servlets and
 * taglibs by position. A jsp-config made by the Factory keeps its taglibs in a pending list until
 * setJspConfig moves them into the web application's taglib list.
 */
public final class WebXmlAdapters {
    private WebXmlAdapters() {
    }

    /** Creates the model objects; they reach web.xml when added to a WebApp's list (or a jsp-config's). */
    public static final class Factory implements WebapplicationFactory, CommonFactory, JspFactory {
        private static final org.eclipse.jst.j2ee.webapplication.WebapplicationFactory WTP =
                org.eclipse.jst.j2ee.webapplication.WebapplicationFactory.eINSTANCE;

        @Override
        public Servlet createServlet() {
            return new ServletW(WTP.createServlet(), null);
        }

        @Override
        public ServletType createServletType() {
            return new ServletTypeW(WTP.createServletType());
        }

        @Override
        public ServletMapping createServletMapping() {
            return new ServletMappingW(WTP.createServletMapping());
        }

        @Override
        public ContextParam createContextParam() {
            return new ContextParamW(WTP.createContextParam());
        }

        @Override
        public TagLibRef createTagLibRef() {
            return new TagLibW(WTP.createTagLibRef(), null);
        }

        @Override
        public ParamValue createParamValue() {
            return new ParamValueW(org.eclipse.jst.j2ee.common.CommonFactory.eINSTANCE.createParamValue());
        }

        @Override
        public JSPConfig createJSPConfig() {
            return new JspConfigW();
        }

        @Override
        public TagLibRefType createTagLibRefType() {
            return new TagLibW(WTP.createTagLibRef(), null);
        }
    }

    /** The web application of an opened web.xml. */
    public static WebApp adapt(org.eclipse.jst.j2ee.webapplication.WebApp webApp, File webXml) {
        return new WebAppW(webApp, webXml);
    }

    private static final class ServletW extends W implements Servlet {
        private String name;

        ServletW(org.eclipse.jst.j2ee.webapplication.Servlet delegate, String name) {
            super(delegate);
            this.name = name;
        }

        private org.eclipse.jst.j2ee.webapplication.Servlet d() {
            return (org.eclipse.jst.j2ee.webapplication.Servlet) delegate;
        }

        @Override
        public String getServletName() {
            return name;
        }

        @Override
        public void setServletName(String name) {
            this.name = name;
            d().setServletName(name);
        }

        @Override
        public void setDescription(String description) {
            d().setDescription(description);
        }

        @Override
        public void setLoadOnStartup(Integer order) {
            d().setLoadOnStartup(order);
        }

        @Override
        public void setWebType(ServletType type) {
            d().setWebType(type == null ? null
                    : (org.eclipse.jst.j2ee.webapplication.ServletType) ((ServletTypeW) type).delegate);
        }
    }

    private static final class ServletTypeW extends W implements ServletType {
        ServletTypeW(org.eclipse.jst.j2ee.webapplication.ServletType delegate) {
            super(delegate);
        }

        @Override
        public void setClassName(String className) {
            ((org.eclipse.jst.j2ee.webapplication.ServletType) delegate).setClassName(className);
        }
    }

    private static final class ServletMappingW extends W implements ServletMapping {
        ServletMappingW(org.eclipse.jst.j2ee.webapplication.ServletMapping delegate) {
            super(delegate);
        }

        @Override
        public void setServlet(Servlet servlet) {
            ((org.eclipse.jst.j2ee.webapplication.ServletMapping) delegate).setServlet(servlet == null ? null
                    : (org.eclipse.jst.j2ee.webapplication.Servlet) ((ServletW) servlet).delegate);
        }

        @Override
        public void setUrlPattern(String pattern) {
            ((org.eclipse.jst.j2ee.webapplication.ServletMapping) delegate).setUrlPattern(pattern);
        }
    }

    private static final class ContextParamW extends W implements ContextParam {
        ContextParamW(org.eclipse.jst.j2ee.webapplication.ContextParam delegate) {
            super(delegate);
        }

        private org.eclipse.jst.j2ee.webapplication.ContextParam d() {
            return (org.eclipse.jst.j2ee.webapplication.ContextParam) delegate;
        }

        @Override
        public String getParamName() {
            return d().getParamName();
        }

        @Override
        public void setParamName(String name) {
            d().setParamName(name);
        }

        @Override
        public void setParamValue(String value) {
            d().setParamValue(value);
        }
    }

    private static final class ParamValueW extends W implements ParamValue {
        ParamValueW(org.eclipse.jst.j2ee.common.ParamValue delegate) {
            super(delegate);
        }

        private org.eclipse.jst.j2ee.common.ParamValue d() {
            return (org.eclipse.jst.j2ee.common.ParamValue) delegate;
        }

        @Override
        public String getName() {
            return d().getName();
        }

        @Override
        public void setName(String name) {
            d().setName(name);
        }

        @Override
        public void setValue(String value) {
            d().setValue(value);
        }
    }

    /** A taglib reference, top-level (1.2/1.3) or in jsp-config (1.4 on): the same element either way. */
    private static final class TagLibW extends W implements TagLibRef, TagLibRefType {
        private String location;

        TagLibW(org.eclipse.jst.j2ee.webapplication.TagLibRef delegate, String location) {
            super(delegate);
            this.location = location;
        }

        private org.eclipse.jst.j2ee.webapplication.TagLibRef d() {
            return (org.eclipse.jst.j2ee.webapplication.TagLibRef) delegate;
        }

        @Override
        public String getTaglibLocation() {
            return location;
        }

        @Override
        public void setTaglibLocation(String location) {
            this.location = location;
            d().setTaglibLocation(location);
        }

        @Override
        public void setTaglibURI(String uri) {
            d().setTaglibURI(uri);
        }
    }

    /** A jsp-config: its taglibs are the web application's; one made by the factory keeps them until it is set. */
    private static final class JspConfigW implements JSPConfig {
        private WebAppW app;
        private final List<Object> pending = new ArrayList<>();

        @Override
        public List getTagLibs() {
            return app == null ? pending : app.tagLibs;
        }
    }

    private static final class WebAppW implements WebApp {
        private final org.eclipse.jst.j2ee.webapplication.WebApp webApp;
        private final Map<Object, Object> wrappers = new IdentityHashMap<>();
        private final boolean fileHasJspConfig;
        private JspConfigW jspConfig;
        final List<Object> tagLibs;

        WebAppW(org.eclipse.jst.j2ee.webapplication.WebApp webApp, File webXml) {
            this.webApp = webApp;
            List<String> servletNames = new ArrayList<>();
            List<String> taglibLocations = new ArrayList<>();
            fileHasJspConfig = readFile(webXml, servletNames, taglibLocations);
            List<org.eclipse.jst.j2ee.webapplication.Servlet> servlets = webApp.getServlets();
            for (int i = 0; i < servlets.size() && i < servletNames.size(); i++) {
                wrappers.put(servlets.get(i), new ServletW(servlets.get(i), servletNames.get(i)));
            }
            List<org.eclipse.jst.j2ee.webapplication.TagLibRef> refs = webApp.getTagLibs();
            for (int i = 0; i < refs.size() && i < taglibLocations.size(); i++) {
                wrappers.put(refs.get(i), new TagLibW(refs.get(i), taglibLocations.get(i)));
            }
            tagLibs = new ListView(webApp.getTagLibs(),
                    d -> new TagLibW((org.eclipse.jst.j2ee.webapplication.TagLibRef) d, null), wrappers);
        }

        /** Reads servlet names and taglib locations in the order the WTP model lists them; true when there is a jsp-config. */
        private static boolean readFile(File file, List<String> servletNames, List<String> taglibLocations) {
            if (file == null || !file.isFile()) {
                return false;
            }
            Document doc;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                f.setExpandEntityReferences(false);
                DocumentBuilder b = f.newDocumentBuilder();
                b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                b.setErrorHandler(null);
                doc = b.parse(file);
            } catch (Exception e) {
                return false;
            }
            boolean jspConfig = false;
            for (Element e : children(doc.getDocumentElement(), null)) {
                switch (name(e)) {
                case "servlet":
                    servletNames.add(text(e, "servlet-name"));
                    break;
                case "taglib":
                    taglibLocations.add(text(e, "taglib-location"));
                    break;
                case "jsp-config":
                    jspConfig = true;
                    for (Element t : children(e, "taglib")) {
                        taglibLocations.add(text(t, "taglib-location"));
                    }
                    break;
                default:
                    break;
                }
            }
            return jspConfig;
        }

        private static String name(Node n) {
            return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        }

        private static List<Element> children(Element parent, String name) {
            List<Element> result = new ArrayList<>();
            for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && (name == null || name.equals(name(n)))) {
                    result.add((Element) n);
                }
            }
            return result;
        }

        private static String text(Element parent, String name) {
            List<Element> c = children(parent, name);
            return c.isEmpty() ? null : c.get(0).getTextContent().trim();
        }

        @Override
        public List getServlets() {
            return new ListView(webApp.getServlets(),
                    d -> new ServletW((org.eclipse.jst.j2ee.webapplication.Servlet) d, null), wrappers);
        }

        @Override
        public List getServletMappings() {
            return new ListView(webApp.getServletMappings(),
                    d -> new ServletMappingW((org.eclipse.jst.j2ee.webapplication.ServletMapping) d), wrappers);
        }

        @Override
        public List getContexts() {
            return new ListView(webApp.getContexts(),
                    d -> new ContextParamW((org.eclipse.jst.j2ee.webapplication.ContextParam) d), wrappers);
        }

        @Override
        public List getContextParams() {
            return new ListView(webApp.getContextParams(),
                    d -> new ParamValueW((org.eclipse.jst.j2ee.common.ParamValue) d), wrappers);
        }

        @Override
        public List getTagLibs() {
            return tagLibs;
        }

        @Override
        public int getJ2EEVersionID() {
            int v = webApp.getVersionID();
            if (v <= 22) {
                return 12;
            }
            switch (v) {
            case 23:
                return 13;
            case 24:
                return 14;
            case 25:
                return 50;
            default:
                return v >= 30 ? 60 : 14;
            }
        }

        @Override
        public JSPConfig getJspConfig() {
            if (jspConfig == null && webApp.getVersionID() >= 24
                    && (fileHasJspConfig || !webApp.getTagLibs().isEmpty())) {
                jspConfig = new JspConfigW();
                jspConfig.app = this;
            }
            return jspConfig;
        }

        /** Takes the jsp-config's taglibs into this web application (the WTP model writes them into jsp-config). */
        @Override
        public void setJspConfig(JSPConfig config) {
            JspConfigW c = (JspConfigW) config;
            if (c != null && c.app != this) {
                List<Object> pending = new ArrayList<>(c.getTagLibs());
                c.pending.clear();
                c.app = this;
                tagLibs.addAll(pending);
            }
            jspConfig = c;
        }
    }
}
