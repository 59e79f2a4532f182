package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.webedit.editor.HTMLEditor;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;
import com.ibm.etools.webedit.extension.DropTargetObject;

import java.io.File;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IEditorPart;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/***************************************************************************
 * This class provides implmentation of dropping .rpt files into 
 * JSP pages for Crystal Reports.
 * 
 * The class implments a custom drop action to deal with the particulars
 * of dropping RPT file into the Page Viewer.
 ***************************************************************************/

public class RPTDropAction extends AbstractEventDropAction
{
    /**
     * Set by isSupportedData and read by doDrop, so a drop relies on isSupportedData having just
     * accepted the dropped path.
     */
    private String m_fileName = null;
    private ILibraryComponent viewerControl = new JSFPageViewer();

    //constructor
    public RPTDropAction()
    {
        super();
    }

    public DropTargetObject getDropTargetObject(DropTargetEvent event,
            IEditorPart editorPart, EditPartViewer viewer)
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.webedit.extension.AbstractEventDropAction#isSupportedData(java.lang.Object)
     */
    public boolean isSupportedData(Object data)
    {
        if(data instanceof String)
        {
        m_fileName = (String)data;
        if(m_fileName != null)
        {
            // Accepts only names ending in ".rpt", case-sensitively, and only while the active
            // document is a JSF page.
            return m_fileName.endsWith(".rpt") &&
                         JsfComponentUtil.isJsfPage(this.getActiveHTMLEditDomain().getActiveModel().getDocument());
        }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.webedit.extension.AbstractEventDropAction#doDrop(org.eclipse.swt.dnd.DropTargetEvent, org.eclipse.ui.IEditorPart)
     */
    protected boolean doDrop(DropTargetEvent event, IEditorPart editorPart)
    {
        FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
        adaptor.setHTMLEditDomain(getActiveHTMLEditDomain());
        
        // Declining the library install ends the drop with nothing inserted; every path through
        // doDrop returns true.
        if(!TagLibraryUtils.checkAndPromptJRCLibraryInstall(adaptor))
        {
            return true; //get out of here
        }
        
        //perform the following steps
        //check to see if the viewer bean is prsent
        //if not create it
        //if bean is create add viewer tag report params
        Node dropTargetNode = ((HTMLEditor)editorPart).getCaretNode();
        // A null prefix, meaning the page binds no prefix to the viewer URI, makes
        // getEnclosingViewerTag return null, so a new viewer is inserted.
        String prefix = TagLibraryUtils.getPrefixForUri(this.getActiveHTMLEditDomain().getActiveModel().getDocument(), viewerControl.getURI());
        File file = new File(m_fileName);
        try {
            String reportLocation;
            reportLocation = InsertViewerUtils.getNewReportLocation(file,adaptor);
	        // A null location ends the drop before any bean or viewer is added.
	        if (reportLocation == null)
	        	return true;
            
            PaletteDropLocalBeanAction beanAction = new PaletteDropLocalBeanAction(reportLocation);
            beanAction.run();
            String beanId = beanAction.getBeanId();
            if(beanId != null) // null when cancelled
            {
            // When the caret sits in a viewer tag, bind that viewer's reportSource to the new
            // bean as a value expression; bean id "report1" gives "#{report1}".
            Node viewerNode = getEnclosingViewerTag(prefix,dropTargetNode);
            if(viewerNode != null)
            {
                ((Element)viewerNode).setAttribute("reportSource","#{" + beanId + "}");
            }
            else
            {
                // The viewer name is the file name without its ".rpt" suffix, so "Sales.rpt"
                // becomes "Sales".
                String viewerName = file.getName();
                if(viewerName.endsWith(".rpt"))
                    viewerName = viewerName.substring(0,viewerName.lastIndexOf(".rpt"));
                InsertViewerUtils.getUniqueViewerName(viewerName,this.getActiveHTMLEditDomain().getActiveModel().getDocument(),adaptor);
                PaletteDropViewerAction viewerAction = new PaletteDropViewerAction(beanId);
                viewerAction.run();
            }
            }
        } catch (ReportLocationException e) {
        	// A location failure is logged and the drop still reports true.
        	LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e);
        }

        return true;
    }

    /**
     * Walks from the node up through its ancestors. Returns the first node whose local name equals
     * the viewer component name and the part of its qualified name before ":" equals prefix, or
     * null. Nodes with a null local name are passed over.
     */
    private Node getEnclosingViewerTag(String prefix, Node node)
    {
        if(prefix == null)
            return null;
        while(node != null)
        {
            if(node.getLocalName()!=null)
            {
                // For node name "x:tag" with local name "tag", the match starts at 1, so the node
                // prefix is "x".
                int prefixIndex = node.getNodeName().lastIndexOf(":" + node.getLocalName());
                if (prefixIndex != -1)
                {
                    String nodePrefix = node.getNodeName().substring(0,prefixIndex);
                    if (viewerControl.getComponentName().equals(node.getLocalName()))
                    {
                    if (prefix.equals(nodePrefix))
                    {
                        return node;
                    }
                    }
                }
            }
        
            node = node.getParentNode();
        }
        
        return null;
    }
    
}
