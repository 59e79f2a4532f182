package com.torvevia.integration.jsf.enterprise;

import com.torvevia.integration.jsf.IJSFIDEAdaptor;
import com.torvevia.integration.jsf.JSFControllerBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.IIDEAdaptor;
import com.torvevia.integration.report.viewer.JspTagType;
import com.torvevia.integration.report.viewer.TagInformation;

import java.util.Locale;

/**
 * The JSFEnterprise Controller makes the appropriate calls to the libraries.
 * This really isn't used as a full API, it should be seen as a helper file
 * to the adaptor (e.g. Eclipse Adaptor). This class
 * knows what steps are involved, so it makes the actual calls. It does use 
 * the BasicController, but it is protected. The Adaptor should NOT be accessing anything
 * other than the API Controller (e.g. JSFEnterpriseController).
 * 
 */
public class JSFEnterpriseController extends JSFControllerBase
{
	/* private fields*/
	private Locale m_locale;
	
	/*public methods */
	/**
	 * Public constructor. The language is set to the default locale.
	 */
	public JSFEnterpriseController()
	{
		// The default is read once here, so later changes to the JVM default locale do not affect
		// this controller.
		m_locale = Locale.getDefault();
	}
	
	/**
	 * This method sets the locale for the pages.
	 * @param value The locale value to be used.
	 */
	public void setLocale(Locale value)
	{
	    // The value is stored without a null check.
	    m_locale = value;
	}
	
	/**
	 * This method returns the locale for the pages.
	 * @return The locale.
	 */
	protected Locale getLocale()
	{
	    return m_locale;
	}
	
	/**
	 * This method prepares the webapp (and possibly the project) for the Enterprise library.
	 * @param adaptor The IDE adaptor
	 * @param version The library version.
	 * @throws LibraryConfigurationException If something is incorrectly configured with the library.
	 */
	public void prepareWebAppForLibrary(IIDEAdaptor adaptor, String version) throws LibraryConfigurationException
	{
		// This literal equals CrystalStaticValues.ENTERPRISE_LIBRARY_ID and must stay in step with
		// it.
		super.prepareWebAppForLibrary(adaptor, "com.torvevia.integration.jsf.enterprise", version);
	}
	
	/**
	 * This method makes the appropriate calls to the adaptor to prepare the 
	 * page for inserting the controls. This implementation inserts the taglib
	 * directive at the beginning of the active file. 
	 */
	public void preparePageForCEControls(IJSFIDEAdaptor adaptor)
	{
		TagInformation tagLibDirective = getTagLibDirective();
		
		// Putting the directive at the beginning of the file places it before any tag that uses
		// the "boe" prefix.
		adaptor.insertTagInActiveFile(CrFilePositionEnum.beginning, tagLibDirective);
	}
	
	/** 
	 * This returns the ti that represents "<%@taglib 
	 *   uri="http://www.torvevia.com/jsf/enterprise"  
	 *   prefix="boe" %>
	 * @return the taglib directive
	 */
	private TagInformation getTagLibDirective()
	{
		// This builds <%@taglib uri="..." prefix="boe" %>. The prefix must match the one used by
		// the inserted enterprise tags.
		TagInformation tagLibDirective = new TagInformation("taglib", JspTagType.jspTagTypeDirective);
		tagLibDirective.addAttribute("uri", EnterpriseStaticValues.TAG_LIB_URI);
		tagLibDirective.addAttribute("prefix", EnterpriseStaticValues.TAG_LIB_PREFIX);
		return tagLibDirective;
	}
	
	/**
	 * The Adaptor should call this method when it has finished all of its modification on the IDE.
	 * This typically occurs after all managed beans and controls have been added.
	 * @param adaptor The adaptor to be finished.
	 */
	public void finished(IJSFIDEAdaptor adaptor)
	{
	    // insertManagedBean leaves the adaptor open so several beans and controls can be added.
	    // Call this once, after the last of them.
	    adaptor.finished();
	}
}
