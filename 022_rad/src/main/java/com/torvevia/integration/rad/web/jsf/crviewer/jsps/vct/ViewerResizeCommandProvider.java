package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.web.jsf.crviewer.internal.ViewerResizeCommand;
import com.ibm.etools.webedit.extension.CommandProvider;
import com.ibm.etools.webedit.extension.EditHint;
import com.ibm.etools.webedit.extension.Request;
import com.ibm.etools.webedit.extension.ResizeRequest;
import com.ibm.etools.webedit.extension.TrackerHint;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Used to determine which command to execute when resize is detected.
 */
public class ViewerResizeCommandProvider implements CommandProvider, TrackerHint {

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.CommandProvider#getCommand(java.lang.String, com.ibm.etools.webedit.extension.Request)
	 */
	public Command getCommand(String tagName, Request request) {
		// request type 1 is a resize request
		if(request.getType() == 1) {
			// The cast holds only because the type check above admits nothing but resize requests.
			ResizeRequest resizeRequest = (ResizeRequest) request;
			Element element = (Element) resizeRequest.getRealElement();
			// The command acts on the real DOM element behind the request, not on the request's
			// own node.
			return new ViewerResizeCommand(element, resizeRequest);
		}
		// Every request type other than resize gets null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.CommandProvider#getEditHint(java.lang.String, org.w3c.dom.Node, org.w3c.dom.Node)
	 */
	public EditHint getEditHint(String tagName, Node node, Node node1) {
		// Only Element nodes get this provider as their edit hint. Text and other node kinds get
		// null.
		if (node instanceof Element) {
			return this;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#getDragHint()
	 */
	public int getDragHint() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#getHandleHint()
	 */
	public int getHandleHint() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.TrackerHint#isKeepAspectRatio()
	 */
	public boolean isKeepAspectRatio() {
		// Width and height may change independently while resizing.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.EditHint#getType()
	 */
	public int getType() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webedit.extension.EditHint#isAbsolute()
	 */
	public boolean isAbsolute() {
		return true;
	}

}
