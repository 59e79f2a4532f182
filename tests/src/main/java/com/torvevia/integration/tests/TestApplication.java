package com.torvevia.integration.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the workbench, runs every *Test class of this bundle on the UI thread once the workbench is up,
 * prints each failure and the line "N passed, N failed", then closes the workbench.
 */
public class TestApplication implements IApplication
{
	private Result result;

	public Object start(IApplicationContext context) throws Exception
	{
		Display display = PlatformUI.createDisplay();
		try
		{
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor()
			{
				public String getInitialWindowPerspectiveId()
				{
					return "org.eclipse.ui.resourcePerspective";
				}

				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
				{
					return new WorkbenchWindowAdvisor(configurer) {};
				}

				public void preStartup()
				{
					// The tests start once the workbench has announced that its start-up is complete.
					IEventBroker broker = PlatformUI.getWorkbench().getService(IEventBroker.class);
					// The workbench closes only after the other handlers of that event have run.
					broker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> display.asyncExec(() -> {
						try
						{
							result = runTests();
						}
						finally
						{
							// An editor a failed test left changed would ask to be saved and keep the workbench open.
							display.asyncExec(() -> {
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
								PlatformUI.getWorkbench().close();
							});
						}
					}));
				}

				public void postShutdown()
				{
					try
					{
						ResourcesPlugin.getWorkspace().save(true, null);
					}
					catch (CoreException e)
					{
						throw new IllegalStateException(e);
					}
				}
			});
		}
		finally
		{
			display.dispose();
		}
		return result != null && result.wasSuccessful() ? EXIT_OK : Integer.valueOf(1);
	}

	private Result runTests()
	{
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		List<Class<?>> classes = new ArrayList<Class<?>>();
		Enumeration<URL> entries = bundle.findEntries("com/torvevia/integration/tests", "*Test.class", true);
		List<String> names = new ArrayList<String>();
		while (entries != null && entries.hasMoreElements())
		{
			String path = entries.nextElement().getPath();
			names.add(path.substring(1, path.length() - ".class".length()).replace('/', '.'));
		}
		Collections.sort(names);
		// -Dtests.only=PART[,PART...] runs only the test classes whose name holds a PART (when a developer runs one area).
		String only = System.getProperty("tests.only");
		for (String name : names)
		{
			if (only != null && java.util.Arrays.stream(only.split(",")).noneMatch(name::contains))
			{
				continue;
			}
			try
			{
				classes.add(bundle.loadClass(name));
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalStateException(e);
			}
		}
		JUnitCore junit = new JUnitCore();
		Result run = junit.run(classes.toArray(new Class<?>[0]));
		for (Failure failure : run.getFailures())
		{
			System.out.println("FAILED " + failure.getTestHeader());
			System.out.println(failure.getTrace());
		}
		System.out.println("Tests: " + (run.getRunCount() - run.getFailureCount()) + " passed, " + run.getFailureCount() + " failed");
		System.out.flush();
		return run;
	}

	public void stop()
	{
	}
}
