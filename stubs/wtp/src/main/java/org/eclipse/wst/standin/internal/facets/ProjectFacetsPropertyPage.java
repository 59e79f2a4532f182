// Stand-in for Eclipse WTP: a plain "Project Facets" property page of web projects (the web tools' own facet pages
// are not served). Each declared facet is a check box with a version list; OK installs, uninstalls or changes the
// version of the facets whose choice changed, through the facets' registered delegates.
package org.eclipse.wst.standin.internal.facets;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public final class ProjectFacetsPropertyPage extends PropertyPage {
    private final List<ProjectFacet> facets = new ArrayList<>();
    private final List<Button> checks = new ArrayList<>();
    private final List<Combo> versions = new ArrayList<>();

    private IFacetedProject facetedProject() throws CoreException {
        return FacetedProject.open(getElement().getAdapter(IProject.class));
    }

    @Override
    protected Control createContents(Composite parent) {
        noDefaultAndApplyButton();
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        IFacetedProject project;
        try {
            project = facetedProject();
        } catch (CoreException e) {
            setErrorMessage(e.getMessage());
            return composite;
        }
        for (ProjectFacet facet : FacetRegistry.get().facets()) {
            IProjectFacetVersion installed = project == null ? null : project.getInstalledVersion(facet);
            Button check = new Button(composite, SWT.CHECK);
            check.setText(facet.getLabel());
            check.setSelection(installed != null);
            Combo combo = new Combo(composite, SWT.READ_ONLY);
            boolean changeable = false;
            for (ProjectFacetVersion fv : facet.versions()) {
                combo.add(fv.getVersionString());
                changeable |= fv.supports(Action.Type.INSTALL);
            }
            if (installed != null) {
                combo.setText(installed.getVersionString());
            } else if (combo.getItemCount() > 0) {
                combo.select(0);
            }
            // Facets without actions (the web module, JavaServer Faces) follow the project's files.
            check.setEnabled(changeable);
            combo.setEnabled(changeable);
            facets.add(facet);
            checks.add(check);
            versions.add(combo);
        }
        return composite;
    }

    @Override
    public boolean performOk() {
        try {
            IFacetedProject project = facetedProject();
            if (project == null) {
                return true;
            }
            // The actions go to modify without first being checked against facet constraints;
            // WTP's Project Facets page validates the selection and shows conflicts before OK.
            Set<Action> actions = new LinkedHashSet<>();
            for (int i = 0; i < facets.size(); i++) {
                IProjectFacetVersion current = project.getInstalledVersion(facets.get(i));
                IProjectFacetVersion chosen = facets.get(i).getVersion(versions.get(i).getText());
                boolean wanted = checks.get(i).getSelection();
                if (wanted && chosen != null && current == null) {
                    actions.add(new Action(Action.Type.INSTALL, chosen, null));
                } else if (!wanted && current != null) {
                    actions.add(new Action(Action.Type.UNINSTALL, current, null));
                } else if (wanted && chosen != null && !chosen.equals(current)) {
                    actions.add(new Action(Action.Type.VERSION_CHANGE, chosen, null));
                }
            }
            if (!actions.isEmpty()) {
                new ProgressMonitorDialog(getShell()).run(false, false, monitor -> {
                    try {
                        project.modify(actions, monitor);
                    } catch (CoreException e) {
                        throw new InvocationTargetException(e);
                    }
                });
            }
            return true;
        } catch (CoreException | InvocationTargetException | InterruptedException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            MessageDialog.openError(getShell(), "Project Facets", String.valueOf(cause.getMessage()));
            return false;
        }
    }
}
