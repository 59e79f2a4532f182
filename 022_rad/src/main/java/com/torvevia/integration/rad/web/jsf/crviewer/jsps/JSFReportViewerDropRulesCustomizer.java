/*
 * When a data binding is dropped onto a viewer tag, this customizer returns a multi-valued
 * SetValueCommand only if the target attribute is parameterFields or databaseLogonInfos. For every
 * other node or attribute it returns null, so the drop falls back to the base binding behaviour.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.ibm.etools.jsf.databind.commands.SetValueCommand;
import com.ibm.etools.jsf.databind.commands.builder.BindingContext;
import com.ibm.etools.jsf.databind.commands.builder.BindingCustomizerBase;
import com.ibm.etools.webedit.common.commands.HTMLCommand;

import org.w3c.dom.Node;

public class JSFReportViewerDropRulesCustomizer extends BindingCustomizerBase
{
	private static final String DATABASE_LOGON_INFOS = "databaseLogonInfos";
	private static final String PARAMETER_FIELDS = "parameterFields";

	/**
	 * The tag name is read from a fresh JSFPageViewer, so the match follows the component's own
	 * name.
	 */
	private static final String VIEWER_NAME = new JSFPageViewer().getComponentName();
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.jsf.databind.commands.builder.BindingCustomizerBase#getCommandForTargetNode(org.w3c.dom.Node, com.ibm.etools.jsf.databind.commands.builder.BindingContext)
	 */
	public HTMLCommand getCommandForTargetNode(Node targetNode, final BindingContext context)
	{
		if(targetNode.getLocalName().equals(VIEWER_NAME) && (context.getTargetAttribute().equals(PARAMETER_FIELDS)
				|| context.getTargetAttribute().equals(DATABASE_LOGON_INFOS)) )
		{
			SetValueCommand setValueCommand = new SetValueCommand();
			setValueCommand.setBindingContext(context);
			setValueCommand.setTargetNode(targetNode);
			// Only these two attributes get the multi-valued flag; the context and node tell the
			// command which tag and attribute to write.
			setValueCommand.setMultiValuedReference(true);
			
			return setValueCommand;
		}
		
		// default behavior
		return null;
	}

}
