/*
 * Turns a library component model's property settings into source text that configures a viewer,
 * for embedding it in a page. Both methods walk the same model: each PropertyCategory in the
 * properties list, then each Property in it, and emit only properties whose current value differs
 * from the default. createTaglibViewerAttributes yields JSP tag attributes, while
 * createSDKCodeViewerAttributes yields one Java setter call per property on a named viewer
 * variable.
 */
package com.torvevia.integration.eclipse.codegen;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;

import java.util.List;

/**
 * Class for creating a JSP to embed the Viewer in a
 * HTML page.
 *
 */
public class JSPTagGenerator
{
    /**
     * Returns the attributes as one string with a leading space before each, ready to append after
     * a tag name; returns an empty string when the list is null or no value differs from its
     * default.
     */
    public static String createTaglibViewerAttributes(ILibraryComponentModel viewerModel)
    {
        StringBuilder attributes = new StringBuilder();
        
        // Only properties that differ from their default value are written out as attributes
        List viewerProperties = viewerModel.getPropertiesList();
        if (viewerProperties != null)
        {
            for (int i = 0; i < viewerProperties.size(); i++)
            {    
                // List entries that are not PropertyCategory instances are skipped without output.
                Object oCategory = viewerProperties.get(i);
                if (oCategory instanceof PropertyCategory)
                {
                    PropertyCategory nextCategory = (PropertyCategory)oCategory;

                    for (int j = 0; j < nextCategory.getNumberOfProperties(); j++)
                    {
                        Property nextProperty = nextCategory.getPropertyAt(j);

                        // equals is called on the current value, so each property's current value
                        // must be non-null.
                        if (!nextProperty.getCurrentValue().equals(nextProperty.getDefaultValue()))
                        {
                            // For a property named zoom with current value 100 and default 50,
                            // this appends ` zoom="100"`.
                            attributes.append( ' ' );
                            attributes.append( nextProperty.getName() );
                            attributes.append( "=\"" );
                            attributes.append( nextProperty.getCurrentValue().toString() );
                            attributes.append( '\"' );
                        }
                    }
                }
            }
        }

        return attributes.toString();
    }  
    
    /**
     * Returns Java statements, one per changed property, each calling the property's method name
     * on viewerVarName; returns an empty string when the list is null or nothing changed.
     */
    public static String createSDKCodeViewerAttributes(ILibraryComponentModel viewerModel, String viewerVarName)
    {
        StringBuilder attributes = new StringBuilder();
        
        List viewerProperties = viewerModel.getPropertiesList();
        if (viewerProperties != null)
        {
            for (int i = 0; i < viewerProperties.size(); i++)
            {    
                Object oCategory = viewerProperties.get(i);
                if (oCategory instanceof PropertyCategory)
                {
                    PropertyCategory nextCategory = (PropertyCategory)oCategory;

                    for (int j = 0; j < nextCategory.getNumberOfProperties(); j++)
                    {
                        Property nextProperty = nextCategory.getPropertyAt(j);

                        if (!nextProperty.getCurrentValue().equals(nextProperty.getDefaultValue()))
                        {
                            // The newline goes before every statement except the first, so the
                            // result has no leading or trailing newline.
                            if (attributes.length() > 0)
                            {
                                attributes.append("\n");
                            }
                            // The three tabs indent each statement for the generated code block.
                            attributes.append( "\t\t\t" );
                            attributes.append( viewerVarName );
                            attributes.append( '.' );
                            attributes.append( nextProperty.getMethodName() );
                            attributes.append( "( " );
                            
                            Object propertyValue = nextProperty.getCurrentValue();
                            // String values are written as Java expressions chosen by property
                            // name, while other values are written through toString as literals.
                            if (propertyValue instanceof String)
                            {
                                if (nextProperty.getName().equals("productLocale"))
                                {
                                    // For productLocale "en", the output is `new
                                    // java.util.Locale("en")`.
                                    attributes.append("new java.util.Locale(\"");
                                    attributes.append( nextProperty.getCurrentValue().toString() );
                                    attributes.append("\")");
                                } 
                                else if (nextProperty.getName().equals("toolPanelViewType"))
                                {
                                    // The three enum-typed properties are converted at runtime
                                    // through the enum type's fromString, so the stored string
                                    // must be a name that type accepts.
                                    attributes.append("com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum.fromString(\"");
                                    attributes.append( nextProperty.getCurrentValue().toString() );
                                    attributes.append("\")");
                                } 
                                else if (nextProperty.getName().equals("toolPanelWidthUnit"))
                                {
                                    attributes.append("com.dranetor.report.web.viewer.CrHtmlUnitEnum.fromString(\"");
                                    attributes.append( nextProperty.getCurrentValue().toString() );
                                    attributes.append("\")");
                                } 
                                else if (nextProperty.getName().equals("printMode"))
                                {
                                    attributes.append("com.dranetor.report.web.viewer.CrPrintMode.fromString(\"");
                                    attributes.append( nextProperty.getCurrentValue().toString() );
                                    attributes.append("\")");
                                }                                                                 
                                else
                                {
                                    attributes.append( '\"' );
                                    // Backslashes are escaped before quotes, so the backslashes
                                    // added in front of quotes are not doubled; the value a"b
                                    // becomes "a\"b".
                                    attributes.append( nextProperty.getCurrentValue().toString().replace("\\", "\\\\").replace("\"", "\\\"") );
                                    attributes.append( '\"' );
                                }
                            }
                            else                                            
                            {
                                // For example an Integer 100 with method setZoom and variable
                                // viewer gives `viewer.setZoom( 100 );`, and a Boolean gives true
                                // or false.
                                attributes.append( nextProperty.getCurrentValue().toString() );
                            }
                            attributes.append( " );" );
                        }
                    }
                }
            }
        }

        return attributes.toString();
    }   
}
