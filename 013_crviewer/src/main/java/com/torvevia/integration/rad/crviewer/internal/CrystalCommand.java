/*
 * Collects HTML editing commands into one compound command and runs them together as a single
 * range command. Callers append body commands and may set one head-object command before
 * execution. doExecute appends that head command last, shows a wait cursor, and wraps the run in
 * the active model's change notifications.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.ibm.etools.webedit.common.commands.CompoundHTMLCommand;
import com.ibm.etools.webedit.common.commands.HTMLCommand;
import com.ibm.etools.webedit.common.commands.InsertHeadObjectCommand;
import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.eclipse.draw2d.Cursors;

public class CrystalCommand	extends RangeCommand
{
	private CompoundHTMLCommand command;
	private InsertHeadObjectCommand headCommand;
	
	public CrystalCommand(String label)
	{
		super(label);
		command = new CompoundHTMLCommand(label);
	}

	protected void doExecute()
	{
		HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
		try
		{
			domain.getDialogParent().setCursor(Cursors.WAIT);
			domain.getActiveModel().aboutToChangeModel();
			
			// The head command is added only at execution time, so it runs after every command
			// appended earlier.
			if(headCommand != null)
				command.append(headCommand);
			
			command.execute();
		}
		finally
		{
			// Runs even if a command throws, so the cursor is restored and the model change is
			// closed.
			domain.getDialogParent().setCursor(null);
			domain.getActiveModel().changedModel();
		}


	}
	public void append(HTMLCommand c)
	{
		command.append(c);
	}
	public void addHeadObject(InsertHeadObjectCommand command)
	{
		// Only one head command is kept; a later call replaces the earlier one.
		headCommand = command;
	}
	

}
