package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.web.jsf.crviewer.internal.AttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

/**
 * Folder Contents implementation customized to include
 * custom tag property pages.
 */
public class AttributesViewFolder extends JsfFolder 
{
    /** 
     *  Implements the JsfFolder version. Creates either a JsfPage or 
     *  HTMLPage depending on the HTMLPageDescriptor. 
     */
    protected HTMLPage createPage(HTMLPageDescriptor pageDescriptor) 
    {
        // Pages from the factory take priority. A null result hands the descriptor to the
        // inherited JsfFolder page creation.
        JsfPage page = AttributesViewFactory.createPage(pageDescriptor);
        if (page == null) 
        {
            return super.createPage(pageDescriptor);
        }
        return page;
    }
}
