package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.ibm.etools.jsf.events.api.AbstractJsfEvent;
import com.ibm.etools.jsf.events.api.AbstractJsfModelBuilder;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.qev.model.adapters.EventsNodeAdapter;
import com.ibm.etools.qev.model.impl.CompositeEventUpdater;
import com.ibm.etools.webtools.codebehind.api.CBLanguageInfo;
import com.ibm.etools.webtools.codebehind.api.ICBLanguage;
import com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent;
import com.ibm.etools.webtools.codebehind.java.qev.JavaEventUpdater;
import com.ibm.sse.model.xml.document.XMLDocument;
import com.ibm.sse.model.xml.document.XMLElement;
import com.ibm.sse.model.xml.document.XMLNode;

/**
 * A custom JSF event model builder implementation for the Crystal Enterprise
 * actionlistener event.
 */
public class CEEventModelBuilder extends AbstractJsfModelBuilder {
    private ItemsGridControl m_itemsGrid = new ItemsGridControl();
    private PathControl m_path = new PathControl();
    private LogonControl m_logon = new LogonControl();

    /**
     * The identifier for the Java language used in the Event Browser
     * Extension Point.
     */
    private static final String JAVA = "java"; //$NON-NLS-1$

    /**
     * Construct empty.
     */
    public CEEventModelBuilder() {
        super();
    }

    /**
     * Contribute the component events to the EventsNodeAdapter.
     *
     * @param eventsnodeadapter
     */
    public void contributeEvents(EventsNodeAdapter eventsnodeadapter) {
        XMLNode xmlnode = eventsnodeadapter.getNode();
        XMLDocument xmldocument;
        // Node type 9 is the DOM document node, which is its own owner document.
        if (xmlnode.getNodeType() == 9)
            xmldocument = (XMLDocument) xmlnode;
        else
            xmldocument = (XMLDocument) xmlnode.getOwnerDocument();
        if (JsfComponentUtil.isJsfPage(xmldocument)) {
            // Get CB language
            ICBLanguage icblanguage = (ICBLanguage) xmldocument.getAdapterFor(iCBLanguageClass == null ? (iCBLanguageClass = classForName("com.ibm.etools.webtools.codebehind.api.ICBLanguage")) : iCBLanguageClass);

            CBLanguageInfo cblanguageinfo = icblanguage.getCBInfo();
            // Check if Java
            if (cblanguageinfo.language.equalsIgnoreCase("java")) //$NON-NLS-1$
            {
                // Create and contribute each component's event
                String prefix = TagLibraryUtils.getPrefixForUri(xmldocument, m_itemsGrid.getTaglibUri());

                // Events are contributed only for the ItemsGrid, Path and Logon tags. All three
                // names are built with the prefix bound to the ItemsGrid taglib URI, e.g. prefix
                // "ce" matches "ce:" plus each control name. If that URI has no prefix in the
                // page, nothing is contributed.
                if (prefix == null ||
                        !(((new StringBuffer().append(prefix).append(":").append(m_itemsGrid.getName()).toString()).equals(xmlnode.getNodeName())) || //$NON-NLS-1$
                        (new StringBuffer().append(prefix).append(":").append(m_path.getName()).toString()).equals(xmlnode.getNodeName()) || //$NON-NLS-1$
                        (new StringBuffer().append(prefix).append(":").append(m_logon.getName()).toString()).equals(xmlnode.getNodeName()))) //$NON-NLS-1$
                {
                    return;
                }

                // The tag-name match above does not ensure an element, and the cast below needs
                // one.
                if (xmlnode.getNodeType() != XMLNode.ELEMENT_NODE) {
                    return; // Illegal
                }

                XMLElement xmlelement = (XMLElement) xmlnode;

                // CE
                contributeJsfEvent(new ActionEvent(), eventsnodeadapter, xmlelement);
            }
        }
    }

    /**
     * Contribute a JSF event.
     *
     * @param abstractjsfevent      Event to be contributed.
     * @param eventsnodeadaptor     EventsNode (in the CMN) to contribute event to.
     * @param xmlelement    Element of the event.
     */
    protected void contributeJsfEvent(AbstractJsfEvent abstractjsfevent, EventsNodeAdapter eventsnodeadaptor, XMLElement xmlelement) {
        // The element must be set first; setScriptedStatus reads it back through getNode().
        abstractjsfevent.setElement(xmlelement);

        // Add model updater
        addLanguageAndUpdater(abstractjsfevent);

        // Set scripted status
        setScriptedStatus(abstractjsfevent);

        // Runs before addEvent, so the event is complete when it enters the model.
        addAdditionalEventInfo(abstractjsfevent);

        // Add to model
        eventsnodeadaptor.addEvent(abstractjsfevent);
    }

    /**
     * Add the Java language property and updater
     */
    protected void addLanguageAndUpdater(AbstractJsfEvent abstractjsfevent) {
        //Set Java language
        abstractjsfevent.setLanguage(JAVA);

        //Setup updater for JAVA language
        JavaEventUpdater javaeventupdater = new JavaEventUpdater(currentDomain);
        // The composite routes updates by language key, which must match the JAVA language set on
        // the event.
        CompositeEventUpdater compositeeventupdater = new CompositeEventUpdater();
        compositeeventupdater.addUpdater(JAVA, javaeventupdater);
        abstractjsfevent.setUpdater(compositeeventupdater);
    }

    /**
     * Check if the event is currently scripted
     */
    protected void setScriptedStatus(AbstractJsfEvent abstractjsfevent) {
        // Only Java code-behind events carry a scripted flag; other events are left as they are.
        if (!(abstractjsfevent instanceof com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent)) {
            return;
        } else {
            JavaBaseEvent javabaseevent = (JavaBaseEvent) abstractjsfevent;
            String listenerName = ((XMLElement) javabaseevent.getNode()).getAttribute("actionListener"); //$NON-NLS-1$
            // Scripted whenever getAttribute returns non-null for actionListener.
            javabaseevent.setScripted(listenerName != null);
            return;
        }
    }

    /**
     * Typical class loading helper method.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // ClassNotFoundException is rethrown as an unchecked error with the original as cause,
            // so callers declare nothing.
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }

    /**
     * The following variables are classes we store to speed up references to them.
     */
    static Class iCBLanguageClass;
}
