/*
 * Builds a static HTML preview of a logon element for the visual editor. The preview is a
 * dotted-border DIV holding a two-column table: the left half is a form table of labelled system,
 * user and password inputs, an authentication drop-down and a submit button, and the right half is
 * blank. The user and password labels come from the element's parsed properties and fall back to
 * resource-bundle strings. An optional labelStyle becomes the class of each of the four label
 * cells. A non-element node, or any exception while building, yields ERROR instead of a visual.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.logon;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.File;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides an HTML representation of a <Logon/> tag's visualized output.
 *
 * 
 */

public class LogonVisualizer extends PanelVisualizer
{
    /**
     * Returns OK only after the finished DIV has been handed to the context; every other path
     * returns ERROR without putting a visual.
     */
    public VisualizerReturnCode doStart(Context context)
    {

        try
        {
            LogonControl control = new LogonControl();
            // parseElement needs an Element, so any other node kind stops here rather than failing
            // on the cast below.
            if (!(context.getSelf() instanceof Element))
            {
                return VisualizerReturnCode.ERROR;
            }

            // The parsed map supplies optional overrides; a missing key or a null value keeps the
            // default text.
            Map properties = control.parseElement((Element)context.getSelf());

            String userNameText = ResourceManager.getString("vct.ce.jsf.logon.prompt.username");
            if (properties.get("userNameText") != null) 
			{
				// String.valueOf turns any non-null value, not only a String, into the label text.
				userNameText = String.valueOf(properties.get("userNameText"));
			}
            String passwordText = ResourceManager.getString("vct.ce.jsf.logon.prompt.password");
			if (properties.get("passwordText") != null) 
			{
				passwordText = String.valueOf(properties.get("passwordText"));
			}
            
            // When labelStyle stays null, the class attribute is left off entirely rather than set
            // to an empty value.
            String labelStyle = null;
			if (properties.get("labelStyle") != null) 
			{
				labelStyle = String.valueOf(properties.get("labelStyle"));
			}

            Document doc = context.getDocument();
            
			Element div = doc.createElement("DIV");
			// The dotted border outlines the control's extent in the editor.
			div.setAttribute("style", "border-style: dotted; border-width: 1px");
			
			Element table = doc.createElement("TABLE");
			// The outer table spans the full width, and its single row is split into two 50%
			// cells.
			table.setAttribute("width","100%");
			
			Element tr1 = doc.createElement("TR");
			Element td1 = doc.createElement("TD");
			td1.setAttribute("width", "50%");

			Element table2 = doc.createElement("TABLE");

			Element tr21 = doc.createElement("TR");
			
			Element td211 = doc.createElement("TD");
			if (labelStyle != null) td211.setAttribute("class", labelStyle);
			// The system label always comes from the resource bundle; unlike the user and password
			// labels, it has no property override.
			td211.appendChild(doc.createTextNode(ResourceManager.getString("vct.ce.jsf.logon.prompt.aps")));  
			tr21.appendChild(td211);

			URL pathToHome = BusinessObjectsCEJSFPlugin.getInstance().getBundle().getEntry("/icons/"); 
			String installLocation = "file:///" + new File(Platform.resolve(pathToHome).getPath()).getAbsolutePath(); 

			if (! installLocation.endsWith(File.separator))
				installLocation += File.separator;
				
			// The inputs carry only a type and a name; no values are read from the element.
			Element systemTextBox = doc.createElement("input");
			systemTextBox.setAttribute("type", "text");
			systemTextBox.setAttribute("name", "system");

			Element td212 = doc.createElement("TD");
			td212.appendChild(systemTextBox);
			tr21.appendChild(td212);
			
			table2.appendChild(tr21);

			Element tr22 = doc.createElement("TR");

			Element td221 = doc.createElement("TD");
			if (labelStyle != null) td221.setAttribute("class", labelStyle);
			td221.appendChild(doc.createTextNode(userNameText));

			Element td222 = doc.createElement("TD");
			Element userTextBox = doc.createElement("input");
			userTextBox.setAttribute("type", "text");
			userTextBox.setAttribute("name", "user");
			td222.appendChild(userTextBox);

			tr22.appendChild(td221);
			tr22.appendChild(td222);
			table2.appendChild(tr22);

			Element tr23 = doc.createElement("TR");

			Element td231 = doc.createElement("TD");
			if (labelStyle != null) td231.setAttribute("class", labelStyle);
			td231.appendChild(doc.createTextNode(passwordText));

			Element td232 = doc.createElement("TD");
			Element pwdTextBox = doc.createElement("input");
			// The password type makes this field render as a masked input in the preview.
			pwdTextBox.setAttribute("type", "password");
			pwdTextBox.setAttribute("name", "pswd");
			td232.appendChild(pwdTextBox);

			tr23.appendChild(td231);
			tr23.appendChild(td232);
			table2.appendChild(tr23);

			Element tr24 = doc.createElement("TR");

			Element td241 = doc.createElement("TD");
			if (labelStyle != null) td241.setAttribute("class", labelStyle);
			td241.appendChild(doc.createTextNode(ResourceManager.getString("vct.ce.jsf.logon.prompt.authentication")));

			Element td242 = doc.createElement("TD");
			// The drop-down holds one pre-selected option with fixed text; no choices are taken
			// from the element.
			Element authMethodDropDown = doc.createElement("select");
			Element authMethodDropDownOption = doc.createElement("option");
			authMethodDropDownOption.setAttribute("selected", "true");
			authMethodDropDownOption.appendChild(doc.createTextNode("secEnterprise"));
			authMethodDropDown.appendChild(authMethodDropDownOption);
			td242.appendChild(authMethodDropDown);

			tr24.appendChild(td241);   
			tr24.appendChild(td242);
			table2.appendChild(tr24);

			Element tr25 = doc.createElement("TR");

			//space
			Element td251 = doc.createElement("TD");
			// The spacer cell sits under the label column, so the submit button lines up with the
			// inputs.
			td251.appendChild(doc.createTextNode(" ")); 
				  
			Element td252 = doc.createElement("TD");
			Element submitButton = doc.createElement("INPUT");
			submitButton.setAttribute("type", "submit");
			submitButton.setAttribute("value", ResourceManager.getString("vct.ce.jsf.logon.prompt.logon"));
			td252.appendChild(submitButton);

			tr25.appendChild(td251);
			tr25.appendChild(td252);
			table2.appendChild(tr25);
			
			// add login table to TD (left side)
			td1.appendChild(table2);		
			
			tr1.appendChild(td1);

			
			// The right half is top-aligned and holds only a space.
			Element td2 = doc.createElement("TD");
			td2.setAttribute("width", "50%");		
			td2.setAttribute("valign", "top");
			td2.appendChild(doc.createTextNode(" ")); 
			tr1.appendChild(td2);

			table.appendChild(tr1);
			
			div.appendChild(table);
            // Only the fully assembled tree is put, so a failure partway through leaves no partial
            // visual.
            context.putVisual(div);

            return VisualizerReturnCode.OK;
        }
        catch (Exception ex)
        {
            // Any exception, from a resource lookup to DOM building, is discarded and reported
            // only as ERROR.
            return VisualizerReturnCode.ERROR;
        }
    }
}
