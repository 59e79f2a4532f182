/*
 * Gives the report page viewer tag resize handling in the page editor. getEditHint offers this
 * object as the tracker hint for viewer elements, and getCommand turns a resize request on such an
 * element into a ViewerResizeCommand. Both go through isViewerTag, which compares the element name
 * with the document's prefix plus the control's tag name.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.ViewerResizeCommand;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.extension.CommandProvider;
import com.ibm.etools.webedit.extension.EditHint;
import com.ibm.etools.webedit.extension.Request;
import com.ibm.etools.webedit.extension.ResizeRequest;
import com.ibm.etools.webedit.extension.TrackerHint;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Provide Viewer Command width & height only
 */
public class ViewerResizeCommandProvider
implements CommandProvider, TrackerHint
{
	private PageViewerControl m_control = new PageViewerControl();

	public Command getCommand(String editPartID, Request request)
	{
		int type = request.getType();

		// request type 1 is handled as a resize request
		if (type == 1)
		{
			ResizeRequest reqResize = (ResizeRequest)request;
			Element element = reqResize.getRealElement();
			// Requests on any other element yield null, so no command is offered for them.
			if (isViewerTag(element) )
				return new ViewerResizeCommand(element, reqResize );
			else
				return null;
		} else
			return null;
	}
	private boolean isViewerTag( Element element)
	{
		// Without an active edit domain no prefix can be looked up, so no element counts as a
		// viewer tag.
		if (ActionUtil.getActiveHTMLEditDomain()==null)
			return false;
		String prefix = TagLibraryUtils.getPrefixForUri( 
			ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), 
			m_control.getTaglibUri());

		// If the prefix is crv and the control name is reportPageViewer, the element must be named
		// exactly crv:reportPageViewer; String.equals makes the match case-sensitive.
		return element.getNodeName().equals( new StringBuffer().append(prefix).append(":").append( m_control.getName()).toString());		 //$NON-NLS-1$
	}
	public EditHint getEditHint(String editPartFactoryID, Node treeNode, Node graphNode)
	{
		// Non-element nodes and other tags get no hint.
		if( treeNode instanceof Element && isViewerTag( (Element)treeNode ))
			return this;
		else
			return null;
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.EditHint#getDragHint()
	 */
	public int getDragHint()
	{
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.EditHint#getHandleHint()
	 */
	public int getHandleHint()
	{
		return 1; 
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#isAbsolute()
	 */
	public boolean isAbsolute()
	{
		return true;
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#isKeepAspectRatio()
	 */
	public boolean isKeepAspectRatio()
	{
		// The aspect ratio is not kept, so width and height can be dragged independently.
		return false;
	}
	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#getType()
	 */
	public int getType()
	{
		return 1;
	}
}
