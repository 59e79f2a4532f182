// Stand-in for the RAD page designer (a host program, not rebuilt): the base of a web project feature's operation: a
// WTPOperation (run calls execute) that the web project wizard runs as the feature's operation.
package com.ibm.etools.webtools.webproject.features.operation;

import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.wtp.common.operation.WTPOperation;

public abstract class AbstractWebProjectFeatureOperation extends WTPOperation implements IWebProjectFeatureOperation {
}
