package ca.syberia.util;

/**
 * Convenience abstract class for cleanly running in "run loops".
 */
public abstract class LoopRunner extends Runner {

    /** default constructor. */
    public LoopRunner() {
        
    }
    
    /**
     * Construct an instance of LoopRunner.
     * @param name The name.
     */
    public LoopRunner(String name) {
        super(name);
    }

    /**
     * Open (called before entering the body loop).
     */
    protected void open() {
    }

    /**
     * Close (called after exiting the body loop).
     */
    protected void close() {
    }

    /**
     * Timely tick (called once per second, NOT each time thru the body loop).
     */
    protected void tick() {
    }
    
    /**
     * Body (called repeatedly - once per iteration of the run loop).
     */
    protected abstract void body();
            
    /**
     * Interval between ticks in milliseconds.
     */
    private final static int TICK_INTERVAL = 1000;

    /**
     * Watchdog timeout set on each iteration of the run loop.
     */
    
    private final static int WDG_LOOP_TIMEOUT = 60; 
    
    /**
     * Run loop.
     * 
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        setWdgTimeout(WDG_LOOP_TIMEOUT);
        open();
        long lastTick = System.currentTimeMillis();
        long nextTick = lastTick + TICK_INTERVAL;
        while (stayAlive) { // keep running
            setWdgTimeout(WDG_LOOP_TIMEOUT);
            body();
            long millis = System.currentTimeMillis();
			if (millis < lastTick || millis >= nextTick) {
                lastTick = millis;
                nextTick = lastTick + TICK_INTERVAL;
                tick();
            }
        }
        close();
    }
    
}
