// Stand-in for the RAD page designer (a host program, not rebuilt): a wizard page a web project feature adds to the web
// project wizard.
package com.ibm.wtp.common.ui.wizard.extensions;

import org.eclipse.jface.wizard.IWizardPage;

public interface IExtendedWizardPage extends IWizardPage {
}
