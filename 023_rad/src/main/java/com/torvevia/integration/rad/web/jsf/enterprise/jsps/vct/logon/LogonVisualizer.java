/*
 * Renders the logon component as a dotted-border box with a two-cell table. The left half holds a
 * sub-table of labelled inputs for system, user name, password and authentication, followed by a
 * submit button; the right half is blank. User name and password labels come from the model's
 * properties when they are non-blank and otherwise from NLSResourceManager defaults. A non-blank
 * labelStyle becomes the class of each label cell. Any exception while building, including bundle
 * icon resolution, returns ERROR and sets no visual.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.logon;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseLogonControl;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LogonVisualizer extends PanelVisualizer {

	/**
	 * Shared across calls and refilled from the current element by each doStart.
	 */
	private ILibraryComponentModel model = new JSFEnterpriseLogonControl().getModel();
	
	public VisualizerReturnCode doStart(Context ctx) {
		
		try {
			
			// Only an Element can be passed to populateFromXMLElement, so any other node type
			// stops here with ERROR.
			if (!(ctx.getSelf() instanceof Element))
			return VisualizerReturnCode.ERROR;
		
			model.populateFromXMLElement((Element)ctx.getSelf());
			
			Map modelMap = model.getPropertiesMap();
			
			String userNameText = NLSResourceManager.vct_ce_jsf_logon_prompt_username;
			if (modelMap.get("userNameText") != null) {
				
				Object userName = ((Property)modelMap.get("userNameText")).getCurrentValue();
				// A blank value such as "  " keeps the default prompt; a non-String value throws
				// ClassCastException, which the catch below turns into ERROR.
				userNameText = userName != null && ((String)userName).trim().length() > 0 ? (String)userName : userNameText;					
	
			}
			
			String passwordText = NLSResourceManager.vct_ce_jsf_logon_prompt_password;
			if (modelMap.get("passwordText") != null) {
				
				Object password = ((Property)modelMap.get("passwordText")).getCurrentValue();
				passwordText = password != null && ((String)password).trim().length() > 0 ? (String)password : passwordText;					
	
			}
			
			String labelStyle = null;
			if (modelMap.get("labelStyle") != null) {
				
				Object value = ((Property)modelMap.get("labelStyle")).getCurrentValue();
				// Unlike the prompts, a blank style becomes null, so no class attribute is
				// written.
				labelStyle = value != null && ((String)value).trim().length() > 0 ? (String)value : null;					
			}
	
			
			Document doc = ctx.getDocument();
	   		
			Element outer	= doc.createElement("div");
			outer.setAttribute("style", "border-style: dotted; border-width: 1px");
			
			Element table	= doc.createElement("table");
			table.setAttribute("width", "100%");
		
			Element row		= doc.createElement("tr");
			
			Element cell	= doc.createElement("td");
			cell.setAttribute("width", "50%");
		
			Element subTable = doc.createElement("table");
			
			Element subRow	= doc.createElement("tr");
			Element subCell	= doc.createElement("td");
			
			// The fixed system prompt row takes the label style as well.
			if (labelStyle != null)
				subCell.setAttribute("class", labelStyle);
			
			subCell.appendChild(doc.createTextNode(NLSResourceManager.vct_ce_jsf_logon_prompt_aps));
			
			subRow.appendChild(subCell);
			
			// If the bundle is absent, getBundle returns null and the next call throws;
			// FileLocator.resolve can throw IOException. Either way the result is ERROR.
			URL iconURL = Platform.getBundle("com.torvevia.integration.rad.jsf.ce").getEntry("/icons/");
			File iconFolder = new File(FileLocator.resolve(iconURL).getPath());
			String url = "file:///" + iconFolder.getAbsolutePath();
			// Appends a trailing separator so the string always ends in one, for example a path
			// ending in "icons" gains a final separator.
			if(!url.endsWith(File.separator))
	            url += File.separator;

			Element systemInput = doc.createElement("input");
			systemInput.setAttribute("type", "text");
			systemInput.setAttribute("name", "system");
			
			subCell = doc.createElement("td");
			subCell.appendChild(systemInput);
			
			subRow.appendChild(subCell);
			
			subTable.appendChild(subRow);
			
			subRow = doc.createElement("tr");
			
			subCell = doc.createElement("td");
			
			if (labelStyle != null)
				subCell.setAttribute("class", labelStyle);
		
			subCell.appendChild(doc.createTextNode(userNameText));

			Element rowSubCell = doc.createElement("td");
			Element systemUser = doc.createElement("input");
			systemUser.setAttribute("type", "text");
			systemUser.setAttribute("name", "user");
			rowSubCell.appendChild(systemUser);

			subRow.appendChild(subCell);
			subRow.appendChild(rowSubCell);

			subTable.appendChild(subRow);
			
			subRow = doc.createElement("tr");
			
			subCell = doc.createElement("td");
			if (labelStyle != null)
				subCell.setAttribute("class", labelStyle);
			
			subCell.appendChild(doc.createTextNode(passwordText));
			
			rowSubCell = doc.createElement("td");
			Element systemPassword = doc.createElement("input");
			systemPassword.setAttribute("type", "password");
			// A password-type input, so the designer shows masked input for this field.
			systemPassword.setAttribute("name", "pswd");
			rowSubCell.appendChild(systemPassword);
			
			subRow.appendChild(subCell);
			subRow.appendChild(rowSubCell);
				
			subTable.appendChild(subRow);
			
			
			subRow = doc.createElement("tr");
			subCell = doc.createElement("td");
			
			if (labelStyle != null)
				subCell.setAttribute("class", labelStyle);
			
			subCell.appendChild(doc.createTextNode(NLSResourceManager.vct_ce_jsf_logon_prompt_authentication));
			rowSubCell = doc.createElement("td");
			
			Element authSelect = doc.createElement("select");
			Element optionSel = doc.createElement("option");
			// The authentication selector offers a single preselected option.
			optionSel.setAttribute("selected", "true");
			optionSel.appendChild(doc.createTextNode("secEnterprise"));
			authSelect.appendChild(optionSel);
			
			rowSubCell.appendChild(authSelect);
			
			subRow.appendChild(subCell);
			subRow.appendChild(rowSubCell);
			
			subTable.appendChild(subRow);
			
			subRow = doc.createElement("tr");
			subCell = doc.createElement("td");
			
			// A space keeps the label cell of the submit row from being empty.
			subCell.appendChild(doc.createTextNode(" "));
			
			rowSubCell = doc.createElement("td");
			Element subInput = doc.createElement("input");
			subInput.setAttribute("type", "submit");
			subInput.setAttribute("value", NLSResourceManager.vct_ce_jsf_logon_prompt_logon);
			rowSubCell.appendChild(subInput);
			
			subRow.appendChild(subCell);
			subRow.appendChild(rowSubCell);
			
			subTable.appendChild(subRow);
			
			
			cell.appendChild(subTable);
			
			row.appendChild(cell);
			
			// The right half mirrors the left's 50% width and is top-aligned, holding only a
			// space.
			cell = doc.createElement("td");
			cell.setAttribute("width", "50%");
			cell.setAttribute("valign", "top");
		
			cell.appendChild(doc.createTextNode(" "));
					
			row.appendChild(cell);
			
			table.appendChild(row);
		
			outer.appendChild(table);
			
			ctx.putVisual(outer);
		
			return VisualizerReturnCode.OK;
			
		} catch (Exception e) {
			// The partly built DOM is discarded; putVisual is reached only when every step
			// succeeds.
			return VisualizerReturnCode.ERROR;
		}
		
	}
	
}
