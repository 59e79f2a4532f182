// Stand-in for the RAD page designer (a host program, not rebuilt): a command that leaves the page as it is.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.HTMLCommand;

public class NoOpCommand extends HTMLCommand {
    public NoOpCommand() {
        super(NoOpCommand.class.getName());
    }
}
