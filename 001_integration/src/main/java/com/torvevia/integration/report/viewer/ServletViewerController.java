package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.LibraryConfigurationException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

/** Controls creation of viewer code for servlets
 * 
 */
public class ServletViewerController extends ViewerControllerBase
{

	/** Prepare page to insert the code of the viewer.
	 */
	public void preparePageForViewer( ArrayList viewerProperties,
			  						  IIDEAdaptor adaptor )
	{
		// These imports cover what the generated methods use: the encoding exception for
		// getHTMLContent, the viewer class, its print-mode and unit enums, and ServletContext.
		adaptor.addImportToJavaFile( "java.io.UnsupportedEncodingException" );
		adaptor.addImportToJavaFile( "com.dranetor.report.web.viewer.CrystalReportViewer" );
		adaptor.addImportToJavaFile( "com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase" );
		adaptor.addImportToJavaFile( "com.dranetor.report.web.viewer.CrPrintMode" );
		adaptor.addImportToJavaFile( "com.dranetor.report.web.viewer.CrHtmlUnitEnum" );
		adaptor.addImportToJavaFile( "javax.servlet.ServletContext" );
	}


	/** Inserts viewer code into file
	 */
	public void insertPageViewer( String viewerName, String reportName, ArrayList viewerProperties,
								  IIDEAdaptor adaptor )
	{
		// Each generated method builds and sets up its own viewer. showReport is added before
		// getHTMLContent.
		MethodInformation viewerMethod = getShowReportMethod(viewerName, reportName, viewerProperties );
		adaptor.addMethodToJavaFile( viewerMethod );
		MethodInformation htmlMethod = getViewerHtmlMethod(viewerName, reportName, viewerProperties );
		adaptor.addMethodToJavaFile( htmlMethod );
	}


	/** Finishes adding code to file.
	 */
	public void finished( IIDEAdaptor adaptor )
	{
		adaptor.finished();
	}

	/** Gets the code for the method creating method that returns the html code 
	 * for the viewer with the selected report upon request
	 * @param viewerName The name to set for a viewer on a page.
	 * @param reportName Physical report file name.
	 * @param viewerProperties Properties for the viewer.
	 * @return Viewer method.
	*/
	private MethodInformation getViewerHtmlMethod(String viewerName, String reportName, ArrayList viewerProperties )
	{
		MethodInformation viewerMethod = new MethodInformation();
		viewerMethod.setName( "getHTMLContent" );
		viewerMethod.setReturnType( "String" );
		setBasicViewerMethodAttributes(viewerMethod);
		viewerMethod.addThrowsType( "UnsupportedEncodingException" );
		// The generated code sets the request encoding before anything reads the request. That
		// call is why UnsupportedEncodingException is declared.
		viewerMethod.addBodyStatement( "request.setCharacterEncoding(\"UTF-8\");" );

		// The setup must come after the encoding statement and before getHtmlContent, which uses
		// the viewer and context declared by it.
		setBasicViewerMethodStatements(viewerMethod, viewerName, reportName, viewerProperties);
		viewerMethod.addBodyStatement( "String viewerHTML = viewer.getHtmlContent( request, response, context );" );
		viewerMethod.addBodyStatement( "return( viewerHTML );" );

		return viewerMethod;
	}

	/** Gets the code for the method that creates code for the viewer with
	 * the selected report upon request
	 * @param viewerName The name to set for a viewer on a page.
	 * @param reportName Physical report file name.
	 * @param viewerProperties Properties for the viewer.
	 * @return Viewer method.
 	*/	
	private MethodInformation getShowReportMethod( String viewerName, String reportName,
												   ArrayList viewerProperties )
	{
		MethodInformation viewerMethod = new MethodInformation();
		viewerMethod.setName( "showReport" );
		viewerMethod.setReturnType( "void" );
		setBasicViewerMethodAttributes( viewerMethod );

		setBasicViewerMethodStatements( viewerMethod, viewerName, reportName, viewerProperties );
		// context here is the local declared last by setBasicViewerMethodStatements.
		viewerMethod.addBodyStatement( "viewer.processHttpRequest( request, response, context, null );" );

		return viewerMethod;
	}

	/** Constructs and returns the statement which sets the selected report name.
	 * @param reportName The name for the report to use inside a viewer.
	 * @return Generated statement.
	 */
	private String getSetReportSourceStatement(String reportName )
	{
		StringBuffer sb = new StringBuffer(150);
		
		sb.append("viewer.setReportSource(\"");
		// Escaped because the name is placed inside a Java string literal in the generated code.
		sb.append(StaticValues.escapeForInString(reportName));
		sb.append("\");");
		return sb.toString();
	}

	/** Constructs and returns the statement which sets the name of the report viewer.
	 * @param viewerName Name of the viewer.
	 * @return Generated statement.
	 */
	private String getSetNameStatement(String viewerName)
	{
		StringBuffer sb = new StringBuffer(100);
		
		sb.append("viewer.setName(\"");
		sb.append(StaticValues.escapeForInString(viewerName));
		sb.append("\");");
		return sb.toString();
	}

	/** Adds statements with basic settings to the viewer method
	 * @param viewerMethod The method to add the basic settings to.
	 * @param viewerName The name of a viewer.
	 * @param reportName The path to the report.
	 * @param viewerProperties Properties for the viewer method.
	 */
	private void setBasicViewerMethodStatements( MethodInformation viewerMethod,
			 									 String viewerName,
			 									 String reportName,
			 									 ArrayList viewerProperties )
	{
		viewerMethod.addBodyStatement( "CrystalReportViewer viewer = new CrystalReportViewer();" );
		viewerMethod.addBodyStatement( getSetNameStatement(viewerName) );
		viewerMethod.addBodyStatement( getSetReportSourceStatement(reportName) );
		viewerMethod.addBodyStatement( "viewer.setReportSourceClassFactoryName(\"com.dranetor.reports.reportengineinterface.JPEReportSourceFactory\");");

		// A null list emits no property calls, and the generated viewer keeps its own defaults.
		if ( viewerProperties != null )
		{
			addPropertyStatements( viewerMethod, viewerProperties );
      	}
		// Emitted last, after all property calls, so the statements each caller appends after this
		// can use context.
		viewerMethod.addBodyStatement( "ServletContext context = getServletConfig().getServletContext();" );
	}  


	/** Adds statements with viewer property settings to the viewer method.
	 * @param viewerMethod The method to add the settings to.
	 * @param viewerProperties Properties of the added viewer.
	 */
	private void addPropertyStatements( MethodInformation viewerMethod,
			 							ArrayList viewerProperties )
	{
		// One buffer is reused for every statement and emptied after each one.
		StringBuffer sb = new StringBuffer(200);
		
		for ( int i = 0; i < viewerProperties.size(); i++ )
		{
			Object oCategory = viewerProperties.get(i);
			
			// Entries that are not PropertyCategory objects are skipped.
			if ( oCategory instanceof PropertyCategory )
			{
				PropertyCategory nextCategory = (PropertyCategory)oCategory;

				for ( int j = 0; j < nextCategory.getNumberOfProperties(); j++ )
				{
					Property nextProperty = nextCategory.getPropertyAt( j );
					
					// If the property value has changed from its default, then we need 
					// to add a statement to set up that property.
					if ( !( nextProperty.getCurrentValue().equals( nextProperty.getDefaultValue() ) ) )
					{
						sb.append( "viewer." );
						sb.append( nextProperty.getViewerMethodName() );
						sb.append( "(" );
						sb.append( getSetValueForProperty(nextProperty) );
						sb.append( ");" );
						viewerMethod.addBodyStatement( sb.toString() );
						// Emptied so the next statement does not carry this one's text.
						sb.delete( 0, sb.length() );
					}
				}
			}
		}
	}


	/** Gets the value to set to the property to be edited.
	 * @param property The property which to set the value to.
	 * @return The string value with the value of the property.
	 */
	private String getSetValueForProperty(Property property)
	{
		// Printing property type requires getting a CRPrintMode value 
		// corresponding to the current name value
		if ( property.getType() == PropertyType.printModeType )
		{
			// Locale.ENGLISH keeps upper-casing independent of the default locale. For example,
			// "abc" becomes CrPrintMode.ABC.
			return new StringBuffer().append("CrPrintMode.").append( property.getCurrentValue().toString().toUpperCase(Locale.ENGLISH)).toString();
		}
		if ( property.getType() == PropertyType.htmlUnitType )
		{
			String propertyValue = null;
			
			// Matching is exact and case-sensitive. Any other unit value yields null.
			if ( property.getCurrentValue().toString().equals( "pixel" ) )
			{
				propertyValue = "CrHtmlUnitEnum.crHtmlUnitPixel";
			}
			else if ( property.getCurrentValue().toString().equals( "percent" ) )
			{
				propertyValue = "CrHtmlUnitEnum.crHtmlUnitPercentage";
			}
			return propertyValue;
		}

		
		if (  property.getType() == PropertyType.stringType )
		{
			// Quoted and escaped to form a Java string literal. For example, ab becomes "ab".
			return new StringBuffer().append("\"").append(StaticValues.escapeForInString(property.getCurrentValue().toString())).append("\"").toString();
		}
		
		
		// Boolean and integer values are already valid Java literals, for example true or 42.
		return property.getCurrentValue().toString();
	}

	
	/** Sets basic attributes for a viewer method.
	 * @param viewerMethod The viewer method to work with.
	 */
	private void setBasicViewerMethodAttributes( MethodInformation viewerMethod )
	{
		// Generated methods are protected, throw ReportSDKExceptionBase and take request then
		// response, in that order.
		viewerMethod.setModifiers( Modifier.PROTECTED );
		viewerMethod.addThrowsType( "ReportSDKExceptionBase" );
		viewerMethod.addParameter( new ParameterInformation( "request", "HttpServletRequest" ) );
		viewerMethod.addParameter( new ParameterInformation( "response", "HttpServletResponse" ) );
	}


	/** Prepares WEB application to work with report
	 * @see com.torvevia.integration.report.viewer.ViewerControllerBase#prepareWebAppForLibrary(IIDEAdaptor, String)
	 */
	public void prepareWebAppForLibrary(IIDEAdaptor adaptor, String version) throws LibraryConfigurationException 
	{
      	// Passes this controller's viewer package name and forwards version unchanged.
      	super.prepareWebAppForLibrary(adaptor, "com.torvevia.integration.jsp.report.viewer", version);
	}
}
