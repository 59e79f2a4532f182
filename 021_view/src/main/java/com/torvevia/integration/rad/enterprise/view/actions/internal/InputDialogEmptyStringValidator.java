/*
 * Validates dialog input: text that is blank after trimming is rejected with the empty-name
 * message, and anything else is accepted by returning null.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import org.eclipse.jface.dialogs.IInputValidator;

public class InputDialogEmptyStringValidator implements IInputValidator
{

    public String isValid(String s)
    {
        if (s.trim().length() > 0)
        {
            return null;
        }
        else
        {
            return NLSResourceManager.name_empty;
        }
    }

}
