// Stand-in for the RAD page designer (a host program, not rebuilt): the older generation's faces-config.xml model
// objects (plain string values) as adapters over the WTP stand-in's faces-config model (text-holding element objects),
// so what callers add is written by it into WEB-INF/faces-config.xml.
package com.ibm.etools.jsf.facesconfig.internal;

import com.ibm.etools.standin.internal.Wrappers.ListView;
import com.ibm.etools.standin.internal.Wrappers.W;

import com.ibm.etools.jsf.facesconfig.model.FacesConfigFactory;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigType;
import com.ibm.etools.jsf.facesconfig.model.ListEntriesType;
import com.ibm.etools.jsf.facesconfig.model.ManagedBeanType;
import com.ibm.etools.jsf.facesconfig.model.ManagedPropertyType;
import com.ibm.etools.jsf.facesconfig.model.ValueType;

import java.util.IdentityHashMap;

import org.eclipse.emf.common.util.EList;

/**
 * Wraps the WTP faces-config EMF objects in the older model's interfaces. Each wrapper keeps its
 * delegate, and its string setters make a new WTP text-holding element with that text and set it
 * on the delegate. Its getters return the text content of the delegate's element, or null when
 * that element is unset. List getters return a ListView over the delegate's list that maps each
 * element through a wrapper constructor. FACTORY makes wrappers over newly created WTP objects.
 */
public final class FacesConfigAdapters {
    private static final org.eclipse.jst.jsf.facesconfig.emf.FacesConfigFactory WTP =
            org.eclipse.jst.jsf.facesconfig.emf.FacesConfigPackage.eINSTANCE.getFacesConfigFactory();

    public static final FacesConfigFactory FACTORY = new FacesConfigFactory() {
        @Override
        public ManagedBeanType createManagedBeanType() {
            return new BeanW(WTP.createManagedBeanType());
        }

        @Override
        public ManagedPropertyType createManagedPropertyType() {
            return new PropertyW(WTP.createManagedPropertyType());
        }

        @Override
        public ListEntriesType createListEntriesType() {
            return new ListEntriesW(WTP.createListEntriesType());
        }

        @Override
        public ValueType createValueType() {
            return new ValueW(WTP.createValueType());
        }
    };

    private FacesConfigAdapters() {
    }

    /** The faces configuration over the WTP stand-in's one. */
    public static FacesConfigType adapt(org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType config) {
        return new ConfigW(config);
    }

    private static final class ConfigW extends W implements FacesConfigType {
        private final ListView beans;

        ConfigW(org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType delegate) {
            super(delegate);
            beans = new ListView(delegate.getManagedBean(),
                    d -> new BeanW((org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType) d), new IdentityHashMap<>());
        }

        @Override
        public EList getManagedBean() {
            return beans;
        }
    }

    private static final class BeanW extends W implements ManagedBeanType {
        private final ListView properties;

        BeanW(org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType delegate) {
            super(delegate);
            properties = new ListView(delegate.getManagedProperty(),
                    d -> new PropertyW((org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType) d), new IdentityHashMap<>());
        }

        private org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType d() {
            return (org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType) delegate;
        }

        @Override
        public String getManagedBeanName() {
            return d().getManagedBeanName() == null ? null : d().getManagedBeanName().getTextContent();
        }

        @Override
        public void setManagedBeanName(String name) {
            org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanNameType t = WTP.createManagedBeanNameType();
            t.setTextContent(name);
            d().setManagedBeanName(t);
        }

        @Override
        public String getManagedBeanClass() {
            return d().getManagedBeanClass() == null ? null : d().getManagedBeanClass().getTextContent();
        }

        @Override
        public void setManagedBeanClass(String className) {
            org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanClassType t = WTP.createManagedBeanClassType();
            t.setTextContent(className);
            d().setManagedBeanClass(t);
        }

        @Override
        public void setManagedBeanScope(String scope) {
            org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanScopeType t = WTP.createManagedBeanScopeType();
            t.setTextContent(scope);
            d().setManagedBeanScope(t);
        }

        @Override
        public EList getManagedProperty() {
            return properties;
        }
    }

    private static final class PropertyW extends W implements ManagedPropertyType {
        PropertyW(org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType delegate) {
            super(delegate);
        }

        private org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType d() {
            return (org.eclipse.jst.jsf.facesconfig.emf.ManagedPropertyType) delegate;
        }

        @Override
        public void setPropertyName(String name) {
            org.eclipse.jst.jsf.facesconfig.emf.PropertyNameType t = WTP.createPropertyNameType();
            t.setTextContent(name);
            d().setPropertyName(t);
        }

        @Override
        public void setValue(String value) {
            org.eclipse.jst.jsf.facesconfig.emf.ValueType t = WTP.createValueType();
            t.setTextContent(value);
            d().setValue(t);
        }

        @Override
        public void setListEntries(ListEntriesType entries) {
            d().setListEntries(entries == null ? null
                    : (org.eclipse.jst.jsf.facesconfig.emf.ListEntriesType) ((ListEntriesW) entries).delegate);
        }
    }

    private static final class ListEntriesW extends W implements ListEntriesType {
        private final ListView values;

        ListEntriesW(org.eclipse.jst.jsf.facesconfig.emf.ListEntriesType delegate) {
            super(delegate);
            values = new ListView(delegate.getValue(),
                    d -> new ValueW((org.eclipse.jst.jsf.facesconfig.emf.ValueType) d), new IdentityHashMap<>());
        }

        @Override
        public EList getValue() {
            return values;
        }
    }

    private static final class ValueW extends W implements ValueType {
        ValueW(org.eclipse.jst.jsf.facesconfig.emf.ValueType delegate) {
            super(delegate);
        }

        @Override
        public void setValue(String value) {
            ((org.eclipse.jst.jsf.facesconfig.emf.ValueType) delegate).setTextContent(value);
        }
    }
}
