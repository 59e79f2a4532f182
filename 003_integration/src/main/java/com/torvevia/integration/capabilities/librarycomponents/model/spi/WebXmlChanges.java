/*
 * Groups the context parameters, servlets and tag libraries for a web.xml update. Each list is
 * copied on construction and on every get, so callers can never add to or remove from the stored
 * lists.
 */
package com.torvevia.integration.capabilities.librarycomponents.model.spi;

import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;

import java.util.ArrayList;
import java.util.List;

public class WebXmlChanges {
	
	private List<ContextParam> contextParams;
	private List<Servlet> servlets;
	private List<Taglib> taglibs;

	/**
	 * The parameter order is context params, then taglibs, then servlets, which differs from the
	 * field order. A null list becomes an empty one.
	 */
	public WebXmlChanges(List<ContextParam> contextParams, List<Taglib> taglibs, List<Servlet> servlets) {
		this.contextParams = (contextParams == null)
				? new ArrayList<ContextParam>() : new ArrayList<ContextParam>(contextParams);
		this.servlets = (servlets == null) ? new ArrayList<Servlet>() : new ArrayList<Servlet>(
				servlets);
		this.taglibs = (taglibs == null) 
				? new ArrayList<Taglib>()
				: new ArrayList<Taglib>(taglibs);
	}

	public List<ContextParam> getContextParams() {
		return new ArrayList<ContextParam>(contextParams);
	}

	public List<Servlet> getServlets() {
		return new ArrayList<Servlet>(servlets);
	}

	public List<Taglib> getTaglibs() {
		return new ArrayList<Taglib>(taglibs);
	}

}
