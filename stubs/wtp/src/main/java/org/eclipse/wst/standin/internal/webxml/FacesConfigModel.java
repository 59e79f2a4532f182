// Stand-in for Eclipse WTP (JSF tools): a faces-config.xml read with the DOM into a FacesConfigType; saving writes the
// managed beans added since into the same DOM and removes those taken out, so everything else is kept.
package org.eclipse.wst.standin.internal.webxml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigFactory;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ListEntriesType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanClassType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanScopeType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType;
import org.eclipse.jst.jsf.facesconfig.emf.PropertyNameType;
import org.eclipse.jst.jsf.facesconfig.emf.ValueType;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public final class FacesConfigModel {
    public static final FacesConfigFactory FACTORY = new Factory();
    private static final String[] TOP = { "application", "factory", "component", "converter", "managed-bean",
            "navigation-rule", "referenced-bean", "render-kit", "lifecycle", "validator" };
    private static final String[] BEAN = { "description", "display-name", "icon", "managed-bean-name",
            "managed-bean-class", "managed-bean-scope", "managed-property", "map-entries", "list-entries" };
    private static final String[] PROPERTY = { "description", "display-name", "icon", "property-name", "property-class",
            "map-entries", "null-value", "value", "list-entries" };

    private final Document doc;
    private final Config config = new Config();
    private List<Object> saved;

    private FacesConfigModel(Document doc) {
        this.doc = doc;
        for (Element e : DomEditor.children(doc.getDocumentElement(), "managed-bean")) {
            config.beans.add(readBean(e));
        }
        saved = new ArrayList<>(config.beans);
    }

    public static FacesConfigModel load(File file) throws Exception {
        return new FacesConfigModel(XmlFiles.parse(file));
    }

    public FacesConfigType getFacesConfig() {
        return config;
    }

    /** Whether beans were added or removed since the file was read or saved. */
    public boolean isDirty() {
        return !saved.equals(new ArrayList<Object>(config.beans));
    }

    /**
     * Only the bean's name, class and scope and each property's name, value and list values are
     * read; description, display-name, icon, map-entries, property-class and null-value stay only
     * in the DOM, while the real ManagedBeanType and ManagedPropertyType expose these as features
     * of their own.
     */
    private static Bean readBean(Element e) {
        Bean bean = new Bean();
        bean.element = e;
        bean.name = text(e, "managed-bean-name");
        bean.className = text(e, "managed-bean-class");
        bean.scope = text(e, "managed-bean-scope");
        for (Element p : DomEditor.children(e, "managed-property")) {
            Property property = new Property();
            property.name = text(p, "property-name");
            property.value = text(p, "value");
            Element list = DomEditor.child(p, "list-entries");
            if (list != null) {
                property.list = new ListEntries();
                for (Element v : DomEditor.children(list, "value")) {
                    property.list.values.add(new Text(v.getTextContent().trim()));
                }
            }
            bean.properties.add(property);
        }
        return bean;
    }

    private static Text text(Element parent, String name) {
        String value = DomEditor.text(parent, name);
        return value == null ? null : new Text(value);
    }

    /** Writes the model into the DOM and returns the document's bytes (UTF-8). */
    public byte[] serialize() throws Exception {
        DomEditor ed = new DomEditor(doc);
        for (Object o : saved) {
            if (!config.beans.contains(o) && ((Bean) o).element != null) {
                DomEditor.remove(((Bean) o).element);
                ((Bean) o).element = null;
            }
        }
        for (Object o : config.beans) {
            Bean bean = (Bean) o;
            // Only beans with no DOM element yet are written, so a change to the name, class,
            // scope or properties of a bean that was read from the file or already saved never
            // reaches the DOM, whereas the real JSF tools model saves the current values of every
            // bean it holds.
            if (bean.element == null) {
                bean.element = ed.create("managed-bean");
                ed.insert(doc.getDocumentElement(), bean.element, TOP);
                ed.setText(bean.element, "managed-bean-name", value(bean.name), BEAN);
                ed.setText(bean.element, "managed-bean-class", value(bean.className), BEAN);
                ed.setText(bean.element, "managed-bean-scope", value(bean.scope), BEAN);
                for (Object p : bean.properties) {
                    Property property = (Property) p;
                    Element pe = ed.create("managed-property");
                    ed.insert(bean.element, pe, BEAN);
                    ed.setText(pe, "property-name", value(property.name), PROPERTY);
                    if (property.list != null) {
                        Element le = ed.create("list-entries");
                        ed.insert(pe, le, PROPERTY);
                        for (Object v : property.list.values) {
                            Element ve = ed.create("value");
                            ed.insert(le, ve, new String[] { "value" });
                            ve.setTextContent(value((Text) v));
                        }
                    } else {
                        ed.setText(pe, "value", value(property.value), PROPERTY);
                    }
                }
            }
        }
        saved = new ArrayList<>(config.beans);

        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        DocumentType dt = doc.getDoctype();
        if (dt != null && dt.getPublicId() != null) {
            t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
        }
        if (dt != null && dt.getSystemId() != null) {
            t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes(StandardCharsets.UTF_8));
        t.transform(new DOMSource(doc), new StreamResult(out));
        out.write('\n');
        return out.toByteArray();
    }

    private static String value(Text text) {
        return text == null ? null : text.value;
    }

    /**
     * Only managed beans are modelled; the real FacesConfigType also gives lists for the other
     * top-level elements such as converters and navigation rules, which here exist only as
     * untouched DOM nodes.
     */
    private static final class Config implements FacesConfigType {
        final EList beans = new BasicEList();

        @Override
        public EList getManagedBean() {
            return beans;
        }
    }

    private static final class Text implements ManagedBeanNameType, ManagedBeanScopeType, ManagedBeanClassType,
            PropertyNameType, ValueType {
        String value;

        Text(String value) {
            this.value = value;
        }

        @Override
        public String getTextContent() {
            return value;
        }

        @Override
        public void setTextContent(String value) {
            this.value = value;
        }
    }

    private static final class Bean implements ManagedBeanType {
        Element element;
        Text name;
        Text className;
        Text scope;
        final EList properties = new BasicEList();

        @Override
        public ManagedBeanNameType getManagedBeanName() {
            return name;
        }

        @Override
        public void setManagedBeanName(ManagedBeanNameType value) {
            name = (Text) value;
        }

        @Override
        public ManagedBeanClassType getManagedBeanClass() {
            return className;
        }

        @Override
        public void setManagedBeanClass(ManagedBeanClassType value) {
            className = (Text) value;
        }

        @Override
        public ManagedBeanScopeType getManagedBeanScope() {
            return scope;
        }

        @Override
        public void setManagedBeanScope(ManagedBeanScopeType value) {
            scope = (Text) value;
        }

        @Override
        public EList getManagedProperty() {
            return properties;
        }
    }

    private static final class Property implements ManagedPropertyType {
        Text name;
        Text value;
        ListEntries list;

        @Override
        public PropertyNameType getPropertyName() {
            return name;
        }

        @Override
        public void setPropertyName(PropertyNameType value) {
            name = (Text) value;
        }

        @Override
        public ValueType getValue() {
            return value;
        }

        @Override
        public void setValue(ValueType value) {
            this.value = (Text) value;
        }

        @Override
        public ListEntriesType getListEntries() {
            return list;
        }

        @Override
        public void setListEntries(ListEntriesType value) {
            list = (ListEntries) value;
        }
    }

    private static final class ListEntries implements ListEntriesType {
        final EList values = new BasicEList();

        @Override
        public EList getValue() {
            return values;
        }
    }

    private static final class Factory implements FacesConfigFactory {
        public ManagedBeanType createManagedBeanType() {
            return new Bean();
        }

        public ManagedBeanNameType createManagedBeanNameType() {
            return new Text(null);
        }

        public ManagedBeanScopeType createManagedBeanScopeType() {
            return new Text(null);
        }

        public ManagedBeanClassType createManagedBeanClassType() {
            return new Text(null);
        }

        public ManagedPropertyType createManagedPropertyType() {
            return new Property();
        }

        public PropertyNameType createPropertyNameType() {
            return new Text(null);
        }

        public ListEntriesType createListEntriesType() {
            return new ListEntries();
        }

        public ValueType createValueType() {
            return new Text(null);
        }
    }
}
