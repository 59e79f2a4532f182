// Stand-in for the RAD page designer (a host program, not rebuilt): the commands of one JSF insert, run in order as
// one change, and the component ids they give out (so later steps make different ones).
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.CompoundHTMLCommand;

import java.util.ArrayList;
import java.util.List;

public class JsfCompoundCommand extends CompoundHTMLCommand {
    private final List<String> ids = new ArrayList<>();

    public JsfCompoundCommand(String label) {
        super(label);
    }

    /** Records an id the command's inserts use. */
    public void addId(String id) {
        ids.add(id);
    }

    /** The ids recorded, in order. */
    public List<String> getIds() {
        return ids;
    }
}
