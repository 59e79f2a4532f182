/*
 * Reuses the page viewer wizard page, setting its own title and instruction text after the
 * superclass constructor.
 */
package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;

public class InsertPartViewerWizardPage1 extends InsertViewerWizardPage1
{
    public InsertPartViewerWizardPage1(String wizardName)
    {
        super(wizardName);
  
        setTitle(NLSResourceManager.page1_title);
        setDescription(NLSResourceManager.page1_instructions);
    }
}
