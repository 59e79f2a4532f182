package com.torvevia.integration.rad.enterprise.view.actions;

import org.eclipse.swt.dnd.DND;

/**
 * This class represents a cut action contributed by 
 * the <code>com.torvevia.integration.rad.enterprise.view</code> plug-in.
 */
public class CutToClipboardAction extends CopyToClipboardAction
{	
	/**
	 * Behaves like copy, except that the paste action is told to move the objects.
	 */
	public CutToClipboardAction(PasteFromClipboardAction pasteAction)
  {
		super(pasteAction);
  }
	
	/**
	 * DROP_MOVE makes the paired paste action move the objects instead of copying them.
	 */
	protected int getOperation()
  {
		return DND.DROP_MOVE;
  }
	
  /**
   * Processes this menu action.
   */
  public void run()
  {
    super.run();
  }
	
	/**
	 * Is this action enabled?
	 * <p>Only if at least one object is selected.</p>
	 * @return <code>true</code> if the action is enabled; <code>false</code> otherwise.
	 */
	public boolean isEnabled()
	{
		return super.isEnabled();
	}
}
