package com.torvevia.integration.tests;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * What the job tests do as a user would in the workbench: open a registered preference page, find its controls,
 * press a dialog button.
 */
public final class Workbench
{
	private Workbench()
	{
	}

	/** Opens Window > Preferences on the page registered under the given id, without blocking. */
	public static PreferenceDialog openPreferencePage(String pageId)
	{
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), pageId, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Presses a dialog button (e.g. IDialogConstants.OK_ID) as the user would. */
	public static void press(Dialog dialog, int buttonId) throws Exception
	{
		Method buttonPressed = Dialog.class.getDeclaredMethod("buttonPressed", int.class);
		buttonPressed.setAccessible(true);
		buttonPressed.invoke(dialog, buttonId);
	}

	public static void pressOk(Dialog dialog) throws Exception
	{
		press(dialog, IDialogConstants.OK_ID);
	}

	/**
	 * Answers "No" to each question the code asks (presses the visible button labelled "No", as the user would)
	 * until the given shell is closed.
	 */
	public static void answerQuestionsNoUntilClosed(Shell owner)
	{
		Display display = owner.getDisplay();
		display.timerExec(300, new Runnable()
		{
			public void run()
			{
				if (owner.isDisposed())
				{
					return;
				}
				for (Shell shell : display.getShells())
				{
					for (Button button : find(shell, Button.class))
					{
						if (shell.isVisible() && shell != owner && "No".equals(button.getText().replace("&", "")))
						{
							button.notifyListeners(SWT.Selection, new Event());
							display.timerExec(300, this);
							return;
						}
					}
				}
				display.timerExec(300, this);
			}
		});
	}

	/**
	 * Runs the action on the shell of the next dialog of the given type that the code opens, once; after a minute
	 * without one it stops looking, so a test that failed before its dialog leaves nothing behind for the next.
	 */
	public static void onNextDialog(Class<?> dialogType, java.util.function.Consumer<Shell> action)
	{
		onNextShell(shell -> dialogType.isInstance(shell.getData()), action);
	}

	/** As onNextDialog, for the next wizard dialog that shows a wizard of the given type. */
	public static void onNextWizard(Class<?> wizardType, java.util.function.Consumer<Shell> action)
	{
		onNextShell(shell -> shell.getData() instanceof WizardDialog
				&& wizardType.isInstance(((WizardDialog) shell.getData()).getCurrentPage().getWizard()), action);
	}

	private static void onNextShell(java.util.function.Predicate<Shell> wanted, java.util.function.Consumer<Shell> action)
	{
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 60000;
		display.timerExec(300, new Runnable()
		{
			public void run()
			{
				if (System.currentTimeMillis() > end)
				{
					return;
				}
				for (Shell shell : display.getShells())
				{
					if (shell.isVisible() && wanted.test(shell))
					{
						// What the dialog queued while opening (a page filling in its fields) runs first.
						while (display.readAndDispatch())
						{
						}
						action.accept(shell);
						return;
					}
				}
				display.timerExec(300, this);
			}
		});
	}

	/**
	 * Presses the button every half second until the shell closes (for a wizard whose last page fills in after a
	 * background step, which ignores a press that comes too early); gives up after a minute. No press is made while
	 * the previous one still runs (an event loop inside it would otherwise finish the wizard twice).
	 */
	public static void pressUntilClosed(Shell shell, String label)
	{
		long end = System.currentTimeMillis() + 60000;
		shell.getDisplay().timerExec(500, new Runnable()
		{
			boolean pressing;

			public void run()
			{
				if (shell.isDisposed() || System.currentTimeMillis() > end)
				{
					return;
				}
				for (Button button : find(shell, Button.class))
				{
					if (!pressing && label.equals(button.getText().replace("&", "")) && button.isEnabled())
					{
						pressing = true;
						try
						{
							button.notifyListeners(SWT.Selection, new Event());
						}
						finally
						{
							pressing = false;
						}
						break;
					}
				}
				if (!shell.isDisposed())
				{
					shell.getDisplay().timerExec(500, this);
				}
			}
		});
	}

	/** Presses the button with the given label (mnemonics ignored) under the given control. */
	public static void pressButton(Control root, String label)
	{
		for (Button button : find(root, Button.class))
		{
			if (label.equals(button.getText().replace("&", "")))
			{
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new IllegalStateException("no button " + label);
	}

	/** The first control of the given type that follows the label with the given text (mnemonics ignored). */
	public static <T> T after(Control root, String label, Class<T> type)
	{
		boolean seen = false;
		for (Control control : find(root, Control.class))
		{
			if (control instanceof org.eclipse.swt.widgets.Label
					&& label.equals(((org.eclipse.swt.widgets.Label) control).getText().replace("&", "")))
			{
				seen = true;
			}
			else if (seen && type.isInstance(control))
			{
				return type.cast(control);
			}
		}
		throw new IllegalStateException("nothing after " + label);
	}

	/** Every control of the given type under the given control, in creation order. */
	public static <T> List<T> find(Control root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
		{
			found.add(type.cast(root));
		}
		if (root instanceof Composite)
		{
			for (Control child : ((Composite) root).getChildren())
			{
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
