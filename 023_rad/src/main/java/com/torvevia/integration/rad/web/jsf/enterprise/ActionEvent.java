/*
 * Describes an action event on a JSF component for the Java code-behind event base. It names the
 * actionListener attribute and an event id, and defines the handler stub: a void method hinted
 * doAction, taking one javax.faces.event.ActionEvent named event, with a placeholder comment as
 * its body.
 */
package com.torvevia.integration.rad.web.jsf.enterprise;

import com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent;

import org.eclipse.jdt.core.Signature;

public class ActionEvent extends JavaBaseEvent {

    /**
     * Static, so one raised flag is shared by every ActionEvent; whichever instance next calls
     * removeEventBinding consumes it.
     */
    public static boolean methodUpdatedFlag = false;
    
    public String getJsfComponent() { 
        return "com.torvevia.jsf.appcontrols.components"; 
    }

    public String getDOMAttribute() { 
        return "actionListener"; 
    }

    public String getEventId() { 
        return "com.torvevia.integration.rad.jsf.ce.jsps.action"; 
    }    

    protected String getMethodHint(String siteSelection) {
        return "doAction";
    }
    
    public String getInitialContents() {
        return "// insert action handling code here\n";
    }

    protected String[] getParameterTypes() {
        return new String[]{Signature.createTypeSignature("javax.faces.event.ActionEvent", false)};
    }

    protected String[] getParameterNames() {
        return new String[]{"event"};
    }

    protected String getReturnType() {
        return "void";
    }
    
    /**
     * Skips removing the binding once after the method was updated,
     * and resets the flag.
     */
    public void removeEventBinding() {
        if (methodUpdatedFlag == false) {
            super.removeEventBinding();
        } else {
            methodUpdatedFlag = false;
        }
    }
}
