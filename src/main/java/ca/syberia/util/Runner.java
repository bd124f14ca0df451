/*
 * Wraps a thread around a Runnable subclass. start builds a fresh thread named after the runner,
 * applies the stored priority and daemon flag and sets stayAlive. stop clears stayAlive,
 * interrupts and by default joins, so run() can poll stayAlive to know when to finish. isRunningOk
 * combines thread liveness with a watchdog counter that start resets.
 */
package ca.syberia.util;

/**
 * Base class for objects that do their work in their own thread.
 * Subclasses implement run().
 */
public abstract class Runner implements Runnable, Stoppable {

    /**
     * Watchdog value set at every start, before the new thread runs.
     */
    final int WDG_STARTUP_TIMEOUT = 10;

    private String name;

    private Thread t = null;

    private int priority = Thread.NORM_PRIORITY;

    protected boolean stayAlive = false;

    private boolean isDaemon = false;

    private WdgCounter wdgCounter = new WdgCounter();

    /**
     * @param name_ thread name; if null, the simple class name is used
     */
    public Runner(String name_) {
        // remember the name
        name = name_;
        if (name == null) {
            String temp = getClass().getName();
            name = temp.substring(1 + temp.lastIndexOf('.'), temp.length());
        }
    }

    public Runner() {
        this(null);
    }

    // set to run as service (daemon) thread

    public void setDaemon(boolean on) {
        isDaemon = on;
    }

    /**
     * Implement this run()
     */
    public abstract void run();

    public boolean isAlive() {
        return (t != null && t.isAlive());
    }

    public void setPriority(int newPriority) {
        // Clamps to the Thread priority range instead of letting Thread.setPriority throw.
        if (newPriority > Thread.MAX_PRIORITY)
            newPriority = Thread.MAX_PRIORITY;
        if (newPriority < Thread.MIN_PRIORITY)
            newPriority = Thread.MIN_PRIORITY;
        priority = newPriority;
        setThreadPriority();
    }

    private synchronized void setThreadPriority() {
        // Before start the priority is only stored; start applies it to the new thread.
        if (t != null) {
            try {
                t.setPriority(priority);
            } catch (Exception e) {
                Log.report(this, 1, Log.WARNING, "Cannot set thread priority");
            }
        }
    }

    public int getPriority() {
        if (t != null)
            return t.getPriority();
        // The stored priority, which start applies, when there is no thread.
        return priority;
    }

    /**
     * Start this thread explicitly.
     */
    public void start() {
        // A runner whose thread is still alive cannot be started again.
        if (isAlive())
            throw new IllegalThreadStateException("Runner");
        setWdgTimeout(WDG_STARTUP_TIMEOUT);
        stayAlive = true;
        // A new Thread is made on each start, since a Java thread cannot be started twice.
        t = new Thread(this, name);
        setThreadPriority();
        t.setDaemon(isDaemon);
        t.start();
    }

    /**
     * Stop this thread explicitly, join
     */
    public void stop() {
        stop(true);
    }

    /**
     * Stop this thread and set the worker flag to false
     */
    public void stop(boolean join) {
        if (isAlive()) { // implicit null test
            // Cleared before the interrupt so a woken loop sees it and exits.
            stayAlive = false;
            // often the main loop is in a wait state
            interrupt();
            if (join) {
                try {
                    t.join();
                } catch (InterruptedException ex) {
                    // the thread may still run: keep it, so start refuses, and keep the interrupt
                    Thread.currentThread().interrupt();
                    return;
                }
            }

        }
        // Cleared even when the thread was not alive, so afterwards isAlive is false and
        // getPriority returns the stored priority.
        t = null;
    }

    /**
     * Stop, then start again
     */
    public void restart() {
        // Joins first; otherwise start would throw while the old thread is still alive.
        stop(true);
        start();
    }

    public void interrupt() {
        if (t != null)
            t.interrupt();
    }

    public void join() throws InterruptedException {
        if (t != null)
            t.join();
    }

    /**
     * Get the name for this thread
     */
    public String getName() {
        return name;
    }

    // params: (int 0..n) -be sure to accomodate slowest processing time
    protected void setWdgTimeout(int val) {
        wdgCounter.set(val);
    }

    public boolean isRunningOk() {
        return isAlive() && wdgCounter.test();
    }

    protected void sleep(long millis) {
        try {
            // An InterruptedException ends the sleep early and clears the interrupt flag, so run
            // must check stayAlive after sleeping to notice a stop.
            Thread.sleep(millis);
        } catch (Exception any) { // trap during shutdown
        }
    }
}
