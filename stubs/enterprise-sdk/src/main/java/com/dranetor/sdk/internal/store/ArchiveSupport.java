// Stand-in for the enterprise SDK: the archive (BIAR) format, export and import.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Archive layout: a zip with {@code objects.xml}
 * ({@code <biar format="1"><object table=".." parentCuid=".." targetCuid=".."><p n="SI_NAME" t="s">..</p>
 * <file name=".." entry="files/N/name"/></object></biar>}, value types s string, i int, l long, b
 * boolean, d double, x decimal, t date in ms, m bag, n null) and the files under {@code files/}.
 */
public final class ArchiveSupport {
    private static final String INDEX = "objects.xml";

    private ArchiveSupport() {
    }

    public static void export(IInfoStore store, IInfoObjects objects, boolean includeReferences, String biarFile)
            throws SDKException, IOException {
        InfoStoreImpl is = (InfoStoreImpl) store;
        List<InfoObjectImpl> list = new ArrayList<>();
        Set<Integer> ids = new LinkedHashSet<>();
        for (IInfoObject o : objects) {
            if (o instanceof InfoObjectImpl && ids.add(o.getID())) {
                list.add((InfoObjectImpl) o);
            }
        }
        if (includeReferences) {
            StringBuilder targets = new StringBuilder();
            for (InfoObjectImpl o : list) {
                Object t = o.full.get("SI_ALIAS_TARGETID");
                if (t instanceof Number && !ids.contains(((Number) t).intValue())) {
                    targets.append(targets.length() == 0 ? "" : ",").append(t);
                }
            }
            if (targets.length() > 0) {
                for (IInfoObject o : is.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID IN (" + targets + ")")) {
                    if (ids.add(o.getID())) {
                        list.add((InfoObjectImpl) o);
                    }
                }
            }
        }
        RepoData data = is.repository().read();
        Document doc = newBuilder().newDocument();
        Element root = doc.createElement("biar");
        root.setAttribute("format", "1");
        root.setAttribute("exported", String.valueOf(System.currentTimeMillis()));
        root.setAttribute("by", is.getSession().getUserName());
        doc.appendChild(root);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        int n = 0;
        for (InfoObjectImpl o : list) {
            n++;
            Element e = doc.createElement("object");
            e.setAttribute("table", o.table);
            Rec parent = data.objects.get(o.getParentID());
            e.setAttribute("parentCuid", parent == null ? "" : String.valueOf(parent.str("SI_CUID")));
            Object t = o.full.get("SI_ALIAS_TARGETID");
            Rec target = t instanceof Number ? data.objects.get(((Number) t).intValue()) : null;
            if (target != null) {
                e.setAttribute("targetCuid", target.str("SI_CUID"));
            }
            writeProps(doc, e, o.storedProps());
            for (StoredFile f : o.currentFiles()) {
                String entry = "files/" + n + "/" + f.name;
                Element fe = doc.createElement("file");
                fe.setAttribute("name", f.name);
                fe.setAttribute("entry", entry);
                e.appendChild(fe);
                entries.put(entry, f.data);
            }
            root.appendChild(e);
        }
        File out = new File(biarFile);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            zip.putNextEntry(new ZipEntry(INDEX));
            zip.write(toBytes(doc));
            zip.closeEntry();
            for (Map.Entry<String, byte[]> en : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(en.getKey()));
                zip.write(en.getValue());
                zip.closeEntry();
            }
        }
    }

    public static IInfoObjects importArchive(IInfoStore store, String biarFile) throws SDKException, IOException {
        InfoStoreImpl is = (InfoStoreImpl) store;
        is.getSession().checkAlive();
        RepoData data = is.repository().read();
        List<Element> elements = new ArrayList<>();
        Map<String, byte[]> contents = new HashMap<>();
        try (ZipFile zip = new ZipFile(biarFile)) {
            ZipEntry index = zip.getEntry(INDEX);
            if (index == null) {
                throw new IllegalArgumentException("it has no " + INDEX);
            }
            Document doc;
            try (InputStream in = zip.getInputStream(index)) {
                doc = newBuilder().parse(in);
            } catch (org.xml.sax.SAXException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            NodeList nodes = doc.getDocumentElement().getElementsByTagName("object");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                elements.add(e);
                for (Element fe : children(e, "file")) {
                    ZipEntry ze = zip.getEntry(fe.getAttribute("entry"));
                    if (ze == null) {
                        throw new IllegalArgumentException("the file " + fe.getAttribute("entry") + " is missing");
                    }
                    try (InputStream in = zip.getInputStream(ze)) {
                        contents.put(fe.getAttribute("entry"), in.readAllBytes());
                    }
                }
            }
        } catch (java.util.zip.ZipException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        Map<String, Integer> cuidToId = new HashMap<>();
        List<LinkedHashMap<String, Object>> propsList = new ArrayList<>();
        List<Boolean> fresh = new ArrayList<>();
        for (Element e : elements) {
            LinkedHashMap<String, Object> props = readProps(e);
            String cuid = props.get("SI_CUID") == null ? Util.newCuid() : props.get("SI_CUID").toString();
            props.put("SI_CUID", cuid);
            Rec existing = data.byCuid(cuid);
            int id = existing != null ? existing.id : is.repository().reserveId();
            props.put("SI_ID", id);
            cuidToId.put(cuid, id);
            propsList.add(props);
            fresh.add(existing == null);
        }
        InfoObjectsImpl result = new InfoObjectsImpl(is, -1);
        for (int i = 0; i < elements.size(); i++) {
            Element e = elements.get(i);
            LinkedHashMap<String, Object> props = propsList.get(i);
            String table = e.getAttribute("table");
            if (!Kinds.INFO.equals(table) && !Kinds.APP.equals(table) && !Kinds.SYSTEM.equals(table)) {
                table = Kinds.INFO;
            }
            props.put("SI_PARENTID", resolveParent(data, cuidToId, e.getAttribute("parentCuid"), props));
            if (e.hasAttribute("targetCuid")) {
                Integer target = cuidToId.get(e.getAttribute("targetCuid"));
                Rec t = data.byCuid(e.getAttribute("targetCuid"));
                props.put("SI_ALIAS_TARGETID", target != null ? target : t != null ? t.id : 0);
            }
            Object owner = props.get("SI_OWNER_ID");
            if (!(owner instanceof Number) || !data.objects.containsKey(((Number) owner).intValue())) {
                props.put("SI_OWNER_ID", is.getSession().getUserId());
            }
            List<StoredFile> files = new ArrayList<>();
            for (Element fe : children(e, "file")) {
                files.add(new StoredFile(fe.getAttribute("name"), contents.get(fe.getAttribute("entry"))));
            }
            int id = (Integer) props.get("SI_ID");
            InfoObjectImpl o = is.fresh(id, table, props, files, fresh.get(i));
            if (!fresh.get(i)) {
                Rec existing = data.objects.get(id);
                o.system = existing.system;
            }
            result.add(o);
        }
        return result;
    }

    private static int resolveParent(RepoData data, Map<String, Integer> cuidToId, String parentCuid,
            Map<String, Object> props) {
        if (parentCuid != null && !parentCuid.isEmpty()) {
            Integer id = cuidToId.get(parentCuid);
            if (id != null) {
                return id;
            }
            Rec p = data.byCuid(parentCuid);
            if (p != null) {
                return p.id;
            }
        }
        String kind = String.valueOf(props.get("SI_KIND"));
        String home = "Universe".equals(kind) ? Seed.UNIVERSES_CUID : "User".equals(kind) ? Seed.USERS_CUID
                : "UserGroup".equals(kind) ? Seed.GROUPS_CUID : null;
        Rec h = home == null ? null : data.byCuid(home);
        return h == null ? 0 : h.id;
    }

    private static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && tag.equals(((Element) c).getTagName())) {
                out.add((Element) c);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void writeProps(Document doc, Element parent, Map<String, Object> props) {
        for (Map.Entry<String, Object> en : props.entrySet()) {
            Element p = doc.createElement("p");
            p.setAttribute("n", en.getKey());
            Object v = en.getValue();
            if (v instanceof Map) {
                p.setAttribute("t", "m");
                writeProps(doc, p, (Map<String, Object>) v);
            } else {
                String t;
                String text;
                if (v == null) {
                    t = "n";
                    text = "";
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    t = "i";
                    text = v.toString();
                } else if (v instanceof Long) {
                    t = "l";
                    text = v.toString();
                } else if (v instanceof Boolean) {
                    t = "b";
                    text = v.toString();
                } else if (v instanceof Double || v instanceof Float) {
                    t = "d";
                    text = v.toString();
                } else if (v instanceof BigDecimal) {
                    t = "x";
                    text = v.toString();
                } else if (v instanceof Date) {
                    t = "t";
                    text = String.valueOf(((Date) v).getTime());
                } else {
                    t = "s";
                    text = v.toString();
                }
                p.setAttribute("t", t);
                p.setTextContent(text);
            }
            parent.appendChild(p);
        }
    }

    private static LinkedHashMap<String, Object> readProps(Element parent) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Element p : children(parent, "p")) {
            String t = p.getAttribute("t");
            String text = p.getTextContent();
            Object v;
            try {
                switch (t) {
                case "m":
                    v = readProps(p);
                    break;
                case "n":
                    v = null;
                    break;
                case "i":
                    v = Integer.valueOf(text.trim());
                    break;
                case "l":
                    v = Long.valueOf(text.trim());
                    break;
                case "b":
                    v = Boolean.valueOf(text.trim());
                    break;
                case "d":
                    v = Double.valueOf(text.trim());
                    break;
                case "x":
                    v = new BigDecimal(text.trim());
                    break;
                case "t":
                    v = new Date(Long.parseLong(text.trim()));
                    break;
                default:
                    v = text;
                    break;
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad value of " + p.getAttribute("n") + ": " + text, e);
            }
            out.put(p.getAttribute("n"), v);
        }
        return out;
    }

    private static DocumentBuilder newBuilder() throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setExpandEntityReferences(false);
            return f.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
    }

    private static byte[] toBytes(Document doc) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
