// Stand-in for GEF (not served): an editing action on a model, run by execute().
package org.eclipse.gef.commands;

public class Command {
    private String label;

    public Command() {
    }

    public Command(String label) {
        this.label = label;
    }

    /** The command's name, as given when it was made. */
    public String getLabel() {
        return label;
    }

    /** Carries out the command; the base does nothing. */
    public void execute() {
    }
}
