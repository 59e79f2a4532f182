// Stand-in for the RAD page designer (a host program, not rebuilt): what the web project wizard knows of the project it makes.
package com.ibm.iwt.webproject;

public interface IWebProjectWizardInfo {
    /** The name of the web project. */
    String getProjectName();
}
