// Stand-in for the RAD page designer (a host program, not rebuilt): the adapter of a page's document that tells the page's
// code-behind language (doc.getAdapterFor(ICBLanguage.class)).
package com.ibm.etools.webtools.codebehind.api;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;

public interface ICBLanguage extends INodeAdapter {
    CBLanguageInfo getCBInfo();
}
