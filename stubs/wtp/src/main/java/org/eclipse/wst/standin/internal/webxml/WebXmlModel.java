// Stand-in for Eclipse WTP: a web.xml read with the DOM into a WebApp; saving writes the model back into the same
// DOM, so elements the model does not cover are kept.
package org.eclipse.wst.standin.internal.webxml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.webapplication.Servlet;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.j2ee.webapplication.TagLibRef;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public final class WebXmlModel {
    private static final String J2EE_NS = "http://java.sun.com/xml/ns/j2ee";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String[] TOP = { "icon", "display-name", "description", "distributable", "context-param",
            "filter", "filter-mapping", "listener", "servlet", "servlet-mapping", "session-config", "mime-mapping",
            "welcome-file-list", "error-page", "jsp-config", "taglib", "resource-env-ref", "resource-ref",
            "security-constraint", "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref" };
    private static final String[] JSP_CONFIG = { "taglib", "jsp-property-group" };

    private final Document doc;
    private final WebAppImpl webApp;
    private List<Entries.Entry> saved = new ArrayList<>();
    private String savedValues;

    private WebXmlModel(Document doc) {
        this.doc = doc;
        this.webApp = new WebAppImpl(XmlFiles.versionId(XmlFiles.webAppVersion(doc)));
        read();
        savedValues = webApp.values();
    }

    /** Reads the web.xml; a file that does not exist gives an empty 2.4 web application. */
    public static WebXmlModel load(File file) throws Exception {
        if (file != null && file.isFile()) {
            return new WebXmlModel(XmlFiles.parse(file));
        }
        Document doc = XmlFiles.builder().newDocument();
        Element root = doc.createElementNS(J2EE_NS, "web-app");
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", XSI_NS);
        root.setAttributeNS(XSI_NS, "xsi:schemaLocation", J2EE_NS + " " + J2EE_NS + "/web-app_2_4.xsd");
        root.setAttribute("version", "2.4");
        root.appendChild(doc.createTextNode("\n"));
        doc.appendChild(root);
        return new WebXmlModel(doc);
    }

    public WebApp getWebApp() {
        return webApp;
    }

    public boolean isDirty() {
        return !webApp.values().equals(savedValues);
    }

    private void read() {
        Element root = doc.getDocumentElement();
        // Only servlet, servlet-mapping, context-param and taglib (top-level or inside jsp-config)
        // become model objects; filters, listeners, welcome files and the other elements stay only
        // in the DOM, while the real WebApp also exposes these through getters of its own.
        for (Element e : DomEditor.children(root, null)) {
            switch (XmlFiles.name(e)) {
            case "servlet":
                webApp.servlets.add(Entries.ServletImpl.read(e));
                break;
            case "servlet-mapping":
                webApp.mappings.add(Entries.ServletMappingImpl.read(e));
                break;
            case "context-param":
                if (webApp.versionId <= 23) {
                    webApp.contexts.add(Entries.ContextParamImpl.read(e));
                } else {
                    webApp.contextParams.add(Entries.ParamValueImpl.read(e));
                }
                break;
            case "taglib":
                webApp.tagLibs.add(Entries.TagLibRefImpl.read(e));
                break;
            case "jsp-config":
                for (Element t : DomEditor.children(e, "taglib")) {
                    webApp.tagLibs.add(Entries.TagLibRefImpl.read(t));
                }
                break;
            default:
                break;
            }
        }
        for (ServletMapping m : webApp.mappings) {
            Entries.ServletMappingImpl mi = (Entries.ServletMappingImpl) m;
            mi.servlet = (Entries.ServletImpl) webApp.getServletNamed(mi.servletName);
        }
        saved = webApp.entries();
    }

    /** Writes the model into the DOM and returns the document's bytes (UTF-8). */
    public byte[] serialize() throws Exception {
        DomEditor ed = new DomEditor(doc);
        Element root = doc.getDocumentElement();
        List<Entries.Entry> current = webApp.entries();
        Set<Entries.Entry> kept = Collections.newSetFromMap(new IdentityHashMap<>());
        kept.addAll(current);
        for (Entries.Entry e : saved) {
            if (!kept.contains(e) && e.element != null) {
                DomEditor.remove(e.element);
                e.element = null;
            }
        }
        for (Entries.Entry e : current) {
            if (e.element == null || e.element.getOwnerDocument() != doc || e.element.getParentNode() == null) {
                e.element = ed.create(e.tag());
                if (e instanceof Entries.TagLibRefImpl && webApp.versionId >= 24) {
                    Element jspConfig = DomEditor.child(root, "jsp-config");
                    if (jspConfig == null) {
                        jspConfig = ed.create("jsp-config");
                        ed.insert(root, jspConfig, TOP);
                    }
                    ed.insert(jspConfig, e.element, JSP_CONFIG);
                } else {
                    ed.insert(root, e.element, TOP);
                }
            }
            e.write(ed, webApp.versionId);
        }
        saved = current;
        savedValues = webApp.values();

        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        DocumentType dt = doc.getDoctype();
        if (dt != null) {
            if (dt.getPublicId() != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
            }
            if (dt.getSystemId() != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes(StandardCharsets.UTF_8));
        t.transform(new DOMSource(doc), new StreamResult(out));
        out.write('\n');
        return out.toByteArray();
    }

    static final class WebAppImpl implements WebApp {
        final int versionId;
        final List<Servlet> servlets = new ArrayList<>();
        final List<ServletMapping> mappings = new ArrayList<>();
        final List<Object> contexts = new ArrayList<>();
        final List<ParamValue> contextParams = new ArrayList<>();
        final List<TagLibRef> tagLibs = new ArrayList<>();

        WebAppImpl(int versionId) {
            this.versionId = versionId;
        }

        @Override
        public List<Servlet> getServlets() {
            return servlets;
        }

        @Override
        public List<ServletMapping> getServletMappings() {
            return mappings;
        }

        @Override
        public List getContexts() {
            return contexts;
        }

        @Override
        public List<ParamValue> getContextParams() {
            return contextParams;
        }

        @Override
        public List<TagLibRef> getTagLibs() {
            return tagLibs;
        }

        @Override
        public Servlet getServletNamed(String name) {
            if (name == null) {
                return null;
            }
            for (Servlet s : servlets) {
                if (s instanceof Entries.ServletImpl && name.equals(((Entries.ServletImpl) s).getServletName())) {
                    return s;
                }
            }
            return null;
        }

        @Override
        public ServletMapping getServletMapping(Servlet servlet) {
            if (!(servlet instanceof Entries.ServletImpl)) {
                return null;
            }
            String name = ((Entries.ServletImpl) servlet).getServletName();
            for (ServletMapping m : mappings) {
                Entries.ServletMappingImpl mi = (Entries.ServletMappingImpl) m;
                if (mi.servlet == servlet || (mi.servlet == null && name != null && name.equals(mi.servletName))) {
                    return m;
                }
            }
            return null;
        }

        @Override
        public int getVersionID() {
            return versionId;
        }

        /** The model objects in the order their elements are written. */
        List<Entries.Entry> entries() {
            List<Entries.Entry> all = new ArrayList<>();
            for (List<?> list : List.of(contexts, contextParams, servlets, mappings, tagLibs)) {
                for (Object o : list) {
                    if (o instanceof Entries.Entry) {
                        all.add((Entries.Entry) o);
                    }
                }
            }
            return all;
        }

        String values() {
            StringBuilder sb = new StringBuilder();
            for (List<?> list : List.of(contexts, contextParams, servlets, mappings, tagLibs)) {
                sb.append('[');
                for (Object o : list) {
                    sb.append(System.identityHashCode(o));
                    if (o instanceof Entries.Entry) {
                        sb.append('=').append(((Entries.Entry) o).values());
                    }
                    sb.append(';');
                }
                sb.append(']');
            }
            return sb.toString();
        }
    }
}
