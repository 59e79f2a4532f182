/*
 * Serves as the base palette action for inserting viewer tags into the active HTML editor, with no
 * command of its own for exec or update. Its static helpers read the taglib directives of the
 * active editor's document to map URIs to prefixes and back. appendTaglibCommand reuses an
 * existing prefix for a URI or, when given a default prefix, picks an unused prefix, queues a
 * taglib directive insertion on the given CrystalCommand and turns on bit 2 of the visualize mode.
 */
package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.rad.crviewer.internal.CrystalCommand;
import com.ibm.etools.webedit.common.actions.CommandAction;
import com.ibm.etools.webedit.common.commands.InsertHeadObjectCommand;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.util.HTMLTaglibDirectiveUtil;
import com.ibm.etools.webedit.util.ITaglibDirective;

import org.eclipse.gef.commands.Command;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

/**
 * This is the base class for all crystal viewer action.
 * 
 */
public class InsertViewersBase extends CommandAction {

    /**
     * Default constructor 
     */
    public InsertViewersBase() {
        // Passes a null id and label to CommandAction.
        super(null, null);
    }

    /**
     * Constructor
     * @param id
     * @param label
     */
    public InsertViewersBase(String id, String label) {
        super(id, label);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.etools.webedit.common.actions.CommandAction#getCommandForExec()
     */
    protected Command getCommandForExec() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.webedit.common.actions.CommandAction#getCommandForUpdate()
     */
    protected Command getCommandForUpdate() {
        return null;
    }
    
    /**
     * Returns null when there is no active HTML edit domain.
     */
    public static IDOMDocument getDocument() {
        HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
        if (editDomain == null){
            return null;
        }
        IDOMDocument document = editDomain.getActiveModel().getDocument();
        return document;
    }

    /**
     * Scans the directives linearly; the first matching URI wins, and null means the URI is not
     * declared.
     */
    public static String getPrefixForURI(String uri) {
        Object[] dirs = HTMLTaglibDirectiveUtil.getTaglibDirectivesEx(getDocument().getModel());
        for (int i = 0; i < dirs.length; i++) {
            ITaglibDirective taglibDir = (ITaglibDirective) dirs[i];
            if (taglibDir.getURI().equals(uri)) {
                return taglibDir.getPrefix();
            }
        }
        return null;
    }

    protected static String getUriForPrefix(String prefix) {
        Object[] dirs = HTMLTaglibDirectiveUtil.getTaglibDirectivesEx(getDocument().getModel());
        for (int i = 0; i < dirs.length; i++) {
            ITaglibDirective taglibDir = (ITaglibDirective) dirs[i];
            if (taglibDir.getPrefix().equals(prefix)) {
                return taglibDir.getURI();
            }
        }
        return null;
    }
    
    /**
     * Returns an existing prefix, a new unique prefix, or null when the URI is undeclared and no
     * default prefix is given.
     */
    protected static String appendTaglibCommand(CrystalCommand cr, String uri, String defaultPrefix) 
    {
        // Try to find any existing prefix
        String prefix = getPrefixForURI(uri);
        
        /* Only create a taglib directive if they explicitly ask for it */
        if (prefix == null && defaultPrefix != null)
        {
            prefix = getUniquePrefix(defaultPrefix);
            InsertHeadObjectCommand c = new InsertHeadObjectCommand();
            c.setElementFilter(c.getDirectiveTaglibFilter(uri, prefix));
            cr.addHeadObject(c);
            // make sure we set the viewtype properly
            HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
            if (editDomain != null){
                int mode = editDomain.getVisualizeMode();
                // Tests and sets only bit 2 with OR, so other visualize mode bits keep their
                // values.
                if ((mode & 2) == 0){
                    editDomain.setVisualizeMode(mode | 2);
                }
            }
        }
        return prefix;
    }

    // Return a unique tag library prefix
    public static String getUniquePrefix(String st) {
        // Suffixes start at 2: if "cr" is taken, "cr2" is tried, then "cr3"; a prefix mapped to an
        // empty URI counts as free.
        int x = 2;
        String prefix = st;
        while (getUriForPrefix(prefix) != null && !getUriForPrefix(prefix).equals(""))  {
            prefix = st + x;
            x++;
        }
        return prefix;
    }
}
