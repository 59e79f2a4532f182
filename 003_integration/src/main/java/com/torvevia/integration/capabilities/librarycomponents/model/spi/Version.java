/*
 * Describes one version of a library: the jar URLs it needs, its resources, its web.xml changes,
 * its references to other libraries, and a default flag. Each list is copied when it comes in and
 * again when it goes out, so adding to or removing from the caller's lists or from a returned list
 * never changes what is stored. Null arguments become empty lists.
 */
package com.torvevia.integration.capabilities.librarycomponents.model.spi;

import com.torvevia.integration.capabilities.librarycomponents.model.Resource;

import java.util.ArrayList;
import java.util.List;

public class Version {

	private List<String> businessObjectJarFileUrls;
	private List<String> externalJarFileUrls;
	private List<Resource> resources;
	private List<WebXmlChanges> webXmlChanges;
	private boolean isDefault;
	private List<Ref> refs;

	public Version(List<String> businessObjectJarFileUrls, List<String> externalJarFileUrls, List<Resource> resources,
			List<WebXmlChanges> webXmlChanges, List<Ref> refs, boolean isDefault) {
		
		// A null argument yields an empty list, so no getter ever returns null.
		this.businessObjectJarFileUrls = (businessObjectJarFileUrls == null) 
				? new ArrayList<String>()
				: new ArrayList<String>(businessObjectJarFileUrls);
		this.externalJarFileUrls = (externalJarFileUrls == null) 
				? new ArrayList<String>()
				: new ArrayList<String>(externalJarFileUrls);
		this.resources = (resources == null) 
				? new ArrayList<Resource>()
				: new ArrayList<Resource>(resources);
		this.webXmlChanges = (webXmlChanges == null) 
				? new ArrayList<WebXmlChanges>()
				: new ArrayList<WebXmlChanges>(webXmlChanges);
		this.refs = (refs == null) 
				? new ArrayList<Ref>()
				: new ArrayList<Ref>(refs);
		this.isDefault = isDefault;
	}
	
	/**
	 * Returns a fresh copy on every call, so changing it has no effect on this Version.
	 */
	public List<String> getBusinessObjectJarFileUrls() {
		return new ArrayList<String>(businessObjectJarFileUrls);
	}
	public List<String> getExternalJarFileUrls() {
		return new ArrayList<String>(externalJarFileUrls);
	}
	public List<Resource> getResources() {
		return new ArrayList<Resource>(resources);
	}
	public List<Ref> getRefs()
	{
		return new ArrayList<Ref>(refs);
	}
	public List<WebXmlChanges> getWebXmlChanges() {
		return new ArrayList<WebXmlChanges>(webXmlChanges);
	}
	
	public boolean isDefault() {
		return isDefault;
	}
}
