// Stand-in for the RAD page designer (a host program, not rebuilt): the operation a web project feature contributes; the web
// project wizard runs it when the feature is chosen.
package com.ibm.etools.webtools.webproject;

import org.eclipse.jface.operation.IRunnableWithProgress;

public interface IWebProjectFeatureOperation extends IRunnableWithProgress {
}
