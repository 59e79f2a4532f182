package com.torvevia.integration.capabilities.librarycomponents;

import com.torvevia.integration.capabilities.librarycomponents.model.TagInformation;

import java.io.File;

/**
 * The bridge through which a library component changes a project. It supplies the folders that
 * resources and jars are copied into, writes taglib, context-param and servlet entries into the
 * deployment descriptor, and inserts tags into the file open in the editor.
 */
public interface ILibraryComponentIDEAdaptor {
	
	/**
	 * @return <code>File</code> that represents the resource location of the IDE (for example resource WebContent folder)
	 */
	public File getResourceLocation(); 
	
	/**
	 * @return <code>File</code> that represents the location of the library location of the IDE (for example web/WEB-INF/lib)
	 */
	public File getLibraryLocation();
	
	/**
	 * @return <code>File</code>  that represents the WEB-INF location of the IDE
	 */
	public File getWebInfLocation();
	
	/**
	 * @return <code>File</code> that represents the WEB-INF classes location of the IDE
	 */
	public File getWebInfClassesLocation();
	
	/**
	 * Adds a tag library to the deployment descriptor.
	 * @param prefix  <code>String</code>
	 * @param uri  <code>String</code>
	 */
	public void addTagLibraryToDeploymentDescriptor( String prefix, String uri );
	

	/**
	 * Adds a context parameter to the deployment descriptor.
	 * @param paramName  <code>String</code>
	 * @param paramValue  <code>String</code>
	 */
	public void addContextParamToDeploymentDescriptor( String paramName, String paramValue );
	
	/**
	 * Adds a servlet entry to the deployment descriptor.
	 * @param servletName <code>String</code> - name of the servlet
	 * @param servletClass <code>String</code> - full class name of the servlet 
	 * @param urlPattern <code>String</code> - url mapping for the servlet
	 * @param loadOnStartup <code>Integer</code> - value of any for load on startup
	 * @param description <code>String</code>  - description of the servlet (may be empty)
	 */
	public void addServletToDeploymentDescriptor( String servletName, String servletClass, String urlPattern, Integer loadOnStartup, String description );
	
	/**
	 * @param taginfo <code>TagInformation</code> consisting of information about the taginfo node
	 */
	public void insertTagInActiveFile(TagInformation taginfo);
}
