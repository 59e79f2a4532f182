/*
 * Contributes action events for three enterprise tag library components on JSF pages whose
 * code-behind language is java. contributeEvents resolves the page document, checks the page type
 * and language, finds the tag prefix, and matches the node's name against prefix:componentName for
 * the items grid, path and logon components. A matching element gets a new ActionEvent.
 * contributeJsfEvent then configures it through addLanguageAndUpdater and setScriptedStatus before
 * adding it to the events node.
 */
package com.torvevia.integration.rad.web.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseLogonControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.ibm.etools.jsf.events.api.AbstractJsfEvent;
import com.ibm.etools.jsf.events.api.AbstractJsfModelBuilder;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.qev.model.adapters.EventsNodeAdapter;
import com.ibm.etools.qev.model.impl.CompositeEventUpdater;
import com.ibm.etools.webtools.codebehind.api.ICBLanguage;
import com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent;
import com.ibm.etools.webtools.codebehind.java.qev.JavaEventUpdater;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;
import org.w3c.dom.Node;

public class CEEventModelBuilder extends AbstractJsfModelBuilder {
    
    // all tag library components for EnterpriseItems
    private ILibraryComponent m_itemsGrid = new JSFEnterpriseItemsGridControl();
    private ILibraryComponent m_path = new JSFEnterprisePathControl();  
    private ILibraryComponent m_logon = new JSFEnterpriseLogonControl();
    
    /**
     * Used both as the code-behind language, compared case-insensitively with the page's info, and
     * as the language and updater key set on each event.
     */
    private static final String JAVA = "java"; //$NON-NLS-1$
       
    public void contributeEvents(EventsNodeAdapter eventsNode) {        
        IDOMNode node = (IDOMNode)eventsNode.getNode();
        IDOMDocument doc;
                
            // A document node is its own document, and DOM gives a document no owner document, so
            // this case is handled apart from every other node.
            if (node.getNodeType() == Node.DOCUMENT_NODE)
                doc = (IDOMDocument)node;
            else 
                doc = (IDOMDocument)node.getOwnerDocument();
            
            // Only contribute for JSF pages
            if (JsfComponentUtil.isJsfPage(doc) && 
                    //verify that the codebehind file is "java" code
                    ((ICBLanguage)doc.getAdapterFor(ICBLanguage.class)).getCBInfo().language.equalsIgnoreCase(JAVA)) {          
            
                // Check to see if the namespace is included before being concerned with the component
                String prefix = TagLibraryUtils.getPrefixForUri(doc, m_itemsGrid.getURI());
                // Only the items grid URI is looked up, and its prefix is then used for all three
                // tag names; if the page does not declare that library, nothing is contributed.
                if (prefix != null) {
                    
                    // create ActionEvents for tag library components
                    if (( (prefix+":"+m_itemsGrid.getComponentName()).equals(node.getNodeName())) || 
                            ((prefix+":"+m_path.getComponentName()).equals(node.getNodeName())) ||
                            ((prefix+":"+m_logon.getComponentName()).equals(node.getNodeName()))) {
                        // Guards the cast below, since the name match alone does not prove the
                        // node is an element.
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            IDOMElement element = (IDOMElement)node;
                            contributeJsfEvent(new ActionEvent(),eventsNode,element);
                        }
                    }
                }
            }
    }
    
    protected void addLanguageAndUpdater(AbstractJsfEvent jsfEvent) {
        jsfEvent.setLanguage(JAVA);
        // currentDomain is not declared in this class and comes from the inherited builder state.
        JavaEventUpdater java = new JavaEventUpdater(currentDomain);

        // The composite holds just the one Java updater, registered under the key java.
        CompositeEventUpdater compositeUpdater = new CompositeEventUpdater();
        compositeUpdater.addUpdater(JAVA, java);       
        jsfEvent.setUpdater(compositeUpdater);
    }
    
    protected void setScriptedStatus(AbstractJsfEvent jsfEvent) {
        if (jsfEvent instanceof JavaBaseEvent) {
            JavaBaseEvent jbe = (JavaBaseEvent)jsfEvent;
            IDOMElement element = (IDOMElement)jbe.getNode();
            // The event counts as scripted whenever getAttribute returns non-null for
            // actionListener, the attribute ActionEvent reports as its DOM attribute.
            jbe.setScripted(element.getAttribute("actionListener") != null);
        }
    }
    
    /**
     * Binds the event to the element, sets up its language, updater and
     * scripted status, and adds it to the events node.
     */
    protected void contributeJsfEvent(AbstractJsfEvent jsfEvent,EventsNodeAdapter eventsNode,IDOMElement element) {
        jsfEvent.setElement(element);
        addLanguageAndUpdater(jsfEvent);
        setScriptedStatus(jsfEvent);
        addAdditionalEventInfo(jsfEvent);
        // Added last, so the events node receives the event only after every setup step above has
        // run.
        eventsNode.addEvent(jsfEvent,this);
    }
}
