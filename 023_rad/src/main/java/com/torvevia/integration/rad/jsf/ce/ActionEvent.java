package com.torvevia.integration.rad.jsf.ce;

import com.ibm.etools.webtools.codebehind.java.qev.JavaBaseEvent;

import org.eclipse.jdt.core.Signature;

/**
 * The interactive help event for the actionListener attribute.
 */
public class ActionEvent extends JavaBaseEvent {
    //if this variable is true it means method name has been successfully updated
    //and the next removal of the binding only resets it
    public static boolean methodUpdatedFlag = false;

    /**
     * Returns the java class for the JSF libraries
     * The methods in this class will be matched against elements using
     * this library.
     */
    @Override
    public String getJsfComponent() {
        return "com.torvevia.jsf.appcontrols.components"; //$NON-NLS-1$
    }

    /**
     * Returns the DOM attribute which triggers this event.
     */
    @Override
    public String getDOMAttribute() {
        return "actionListener"; //$NON-NLS-1$
    }

    /**
     * Returns the unique identifier for this event.
     */
    @Override
    public String getEventId() {
        return "com.torvevia.integration.rad.jsf.ce.jsps.action"; //$NON-NLS-1$
    }

    /**
     * Returns a method hint describing the name of the method which
     * should be bound to this method.
     */
    @Override
    protected String getMethodHint(String s) {
        return "doAction"; //$NON-NLS-1$
    }

    /**
     * Returns the initial contents of the method body.
     */
    @Override
    public String getInitialContents() {
        return "// insert action handling code here\n"; //$NON-NLS-1$
    }

    /**
     * Returns the signature of the method parameters.
     */
    @Override
    protected String[] getParameterTypes() {
        return new String[] {Signature.createTypeSignature("javax.faces.event.ActionEvent", false)}; //$NON-NLS-1$
    }

    /**
     * Returns the names of the method parameters.
     */
    @Override
    protected String[] getParameterNames() {
        return new String[] {"event"}; //$NON-NLS-1$
    }

    /**
     * Returns the signature of the return type.
     */
    @Override
    protected String getReturnType() {
        return "void"; //$NON-NLS-1$
    }

    /**
     * This method is called when the event is removed.  If the method has
     * already been updated, the flag is only reset.  If not, then
     * we let the superclass remove the event binding.
     */
    @Override
    public void removeEventBinding() {
        if (!methodUpdatedFlag) {
            super.removeEventBinding();
        } else {
            methodUpdatedFlag = false;
        }
    }
}
