package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * This class adds a Job to the queue that attaches listeners to a Browser
 * to detect when it completes launching the web site.
 *
 */
public class LaunchWebSiteJob extends Job
{

    /**
     * Notified both by the progress listener when the page finishes loading and by the dispose
     * listener if the browser closes first; run() waits on it.
     */
    private Browser browser;
    private String name;
    private Object lock = new Object();

    public LaunchWebSiteJob(String name, Browser browser)
    {
        super(name);
        this.name = name;
        this.browser = browser;
    }

    /**
     * Called on a worker thread. It blocks until the browser either finishes loading or is
     * disposed, so the job stays active for the whole page load.
     */
    protected IStatus run(IProgressMonitor monitor)
    {
        final WebSiteProgressListener listener = new WebSiteProgressListener(name, lock, monitor);
        // Listeners must be added on the UI thread, so this is queued to the display rather than
        // run here.
        UIUtilities.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                // A browser closed before this runs takes no listeners; the wait below sees it disposed.
                if (browser.isDisposed())
                    return;
                browser.addDisposeListener(new DisposeListener()
                {
                    // Wakes the waiting job so it does not wait forever on a browser that will
                    // never report completion.
                    public void widgetDisposed(DisposeEvent e)
                    {
                        synchronized (lock)
                        {
                            listener.done = true;
                            lock.notify();
                        }
                    }
                });
                browser.addProgressListener(listener);
            }
        });
        synchronized (lock)
        {
            try
            {
                // Either listener sets done before it notifies, so a notify that comes before the wait
                // is not lost. A load that ended before the listeners were added never notifies: the
                // job then ends when the browser is closed or the job is cancelled.
                while (!listener.done && !browser.isDisposed() && !monitor.isCanceled())
                    lock.wait(1000);
            }
            catch (InterruptedException e)
            {
                LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                        "com.torvevia.integration.rad.enterprise.view", e);
            }
        }
        return Status.OK_STATUS;
    }

    private static class WebSiteProgressListener implements ProgressListener
    {
        IProgressMonitor monitor;
        Object lock;
        int reported;
        boolean done;

        public WebSiteProgressListener(String name, Object lock, IProgressMonitor monitor)
        {
            this.monitor = monitor;
            // The task is sized at 100 units, and completed() reports whatever remains.
            monitor.beginTask(name, 100);
            this.lock = lock;
        }

        public void changed(ProgressEvent event)
        {
            if (event.total != 0)
            {
                // Percentage of current over total; worked() takes the increment since last report.
                int percentage = (int) ((long) event.current * 100 / event.total);
                if (percentage > reported)
                {
                    monitor.worked(percentage - reported);
                    reported = percentage;
                }
            }
        }

        public void completed(ProgressEvent event)
        {
            // Marks the task fully worked before waking the job.
            monitor.worked(100 - reported);
            reported = 100;
            synchronized (lock)
            {
                done = true;
                lock.notify();
            }
        }
    }

}
