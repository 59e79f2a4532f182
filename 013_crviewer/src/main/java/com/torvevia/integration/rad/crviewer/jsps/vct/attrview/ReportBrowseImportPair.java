package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.data.StringData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

/*
 * 
 * This is a pair that contains ReportBrowseImportPart which
 * supports report file selection and import. Replaces FileBrowseImportPair.
 * 
 */
public class ReportBrowseImportPair extends HTMLPair
{
	/* Constructor. */
    public ReportBrowseImportPair(AVPage page, String[] tagNames, Composite column, 
    		String label, String attributePath, int type)
	{
		// The attribute at attributePath is held as string data for the given tags. The part is
		// built on that same data object, so edits made in it reach the attribute.
		data = new StringData(page, tagNames, attributePath);
		part = new ReportBrowseImportPart(data, column, label, type, attributePath);
	}
}
