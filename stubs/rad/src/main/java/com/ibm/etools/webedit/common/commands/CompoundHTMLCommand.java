// Stand-in for the RAD page designer (a host program, not rebuilt): commands run one after the other, in the order
// appended, as one change of the page.
package com.ibm.etools.webedit.common.commands;

import java.util.ArrayList;
import java.util.List;

public class CompoundHTMLCommand extends HTMLCommand {
    private final List<HTMLCommand> commands = new ArrayList<>();

    public CompoundHTMLCommand(String label) {
        super(label);
    }

    public void append(HTMLCommand command) {
        if (command != null) {
            commands.add(command);
        }
    }

    @Override
    protected void doExecute() {
        for (HTMLCommand command : new ArrayList<>(commands)) {
            command.execute();
        }
    }
}
