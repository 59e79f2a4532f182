// Stand-in for the RAD page designer (a host program, not rebuilt): the web project wizard a web project feature is shown in.
package com.ibm.etools.webtools.webproject;

public interface IWebProjectWizard {
}
