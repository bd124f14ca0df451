package ca.syberia.util;

/**
 *  BufferedConsumer. A wrapper for thread to process incoming data asyncronously.
 *  Derived classes must implement process() to handle received objects.
 * <p>
 * 
 * When a bounded queue is full, appended objects are discarded.
 */

public abstract class BufferedConsumer extends Runner {

    private static final int TICK_INTERVAL    = 1000;               // millis
    private static final int MILLIS_PER_HOUR  = 3600000;            // for time calculations
    private static final int HOURS_PER_DAY    = 24;                 // for time calculations
    private static final int READ_TIMEOUT     = TICK_INTERVAL / 5;  // time to wait on Q read
    private static final int WDG_LOOP_TIMEOUT = 60;               	// seconds

    protected QueueImpl objQ = new QueueImpl();
 
    private int m_maxQueue = 0;
    private int m_minQueue = 0;
    private int m_discardCount = 0;
    private boolean m_queueFull = false;


    /** Construct BufferedConsumer with unbounded incoming queue.
     * 
     * @param name The name to associate with the underlying execution thread.
     */
    public BufferedConsumer(String name) {
        super(name);
    }

    /** Construct BufferedConsumer with limited incoming queue size.
     * 
     * @param name The name to associate with the underlying execution thread.
     * @param queueLength Maximum number of entries allocated in the queue. 
     */
    public BufferedConsumer(String name, int queueLength) {
        super(name);
        m_maxQueue = queueLength;
        m_minQueue = (8 * m_maxQueue) / 10;	// 80% full --> clear full flag, restart q
    }

    /**
     * append object to the queue. A flag is set to report when the queue is full in order to
     * minimize the loggging burden while the queue is full.
     * If the queue is full then the object is ignored.
     * @param obj object to queue for processing.
     */
    protected synchronized void append(Object obj) {
        if (m_maxQueue == 0 || objQ.size() < m_maxQueue) {
            objQ.put(obj);
        } else {
            if (m_queueFull == false) {
                Log.report(this, 2, Log.WARNING, "Queue full, data being discarded");
                m_queueFull = true;
                m_discardCount = 0;
            }
            ++m_discardCount;
        }
    }

    /**
     * @return The current queue size.
     */
    protected int getQsize(){
        return objQ.size();
    }

    /**
     * @param obj Search parameter to match current queue elements.
     * @return true if any element in the queue has equal to obj.
     */
    protected boolean doesQContain(Object obj) {
        if (this.getQsize()==0) {
            return false;
        } else {
            return objQ.contains(obj);
        }
    }

    /**
     * Primary handler for queued events.
     * @param obj next element in the incoming queue.
     */
    abstract protected void process(final Object obj);

    /**
     * Called before the incoming queue is processed.
     * Override default method to use.
     */
    protected void open() {}

    /**
     * Called after processing of the incoming queue stops.
     * Override default method to use.
     */
    protected void close() {}

    /**
     * Called every TICK_INTERVAL millis.
     * Override default method to use.
     */
    protected void tick() {}

    /**
     * Called at the top of the hour
     * Override default method to use.
     */
    protected void onNewHour() {}

    /**
     * Called at the top of the day.
     * Override default method to use.
     */
    protected void onNewDay() {}

    // Note : a 'final' qualified run() method means all customization must be effected
    // through parameters to super's construction method, or the overriding of the
    // process method.

    /**
     * Implement as FINAL since all customisation should take place in process(), and tick().
     */
    public final void run() {
        setWdgTimeout(WDG_LOOP_TIMEOUT);

        long millis;
        long thisTick;
        int thisHour;
        int thisDay;
        
        open();

        // need to initialise the ticks:
        millis = System.currentTimeMillis();
        long lastTick = millis / TICK_INTERVAL;
        int lastHour = (int) (millis / MILLIS_PER_HOUR);
        int lastDay = lastHour / HOURS_PER_DAY;

        while (stayAlive) {
            setWdgTimeout(WDG_LOOP_TIMEOUT);

            try {				// read incoming queue by 1/5 of the tick interval (200 msec)
                Object obj = objQ.get(READ_TIMEOUT);
                if (obj != null) {
                    process(obj);
                }
            } catch (InterruptedException expNo) {
                // caught by queue if outside a poll loop, ignore and continue
            } catch (Exception exp) {
                Log.report(this, 4, Log.ERROR, "Exception in process(): " + exp);
            }

            synchronized (this) { // with append
                if (m_queueFull && objQ.size() < m_minQueue) {
                    m_queueFull = false;
                    Log.report(this, 3, Log.WARNING, "Discarded " + m_discardCount + " packets since Queue full");
                }
            }

            millis = System.currentTimeMillis();
            thisTick = millis / TICK_INTERVAL;
            if (thisTick != lastTick) {
                lastTick = thisTick;
                try {
                    tick();
                } catch (Exception exp) {
                    Log.report(this, 4, Log.ERROR, "Exception in tick(): " + exp);
                }
                thisHour = (int) (millis / MILLIS_PER_HOUR);
                if (thisHour != lastHour) {
                    lastHour = thisHour;
                    try {
                        onNewHour();
                    } catch (Exception exp) {
                        Log.report(this, 4, Log.ERROR, "Exception in onNewHour(): " + exp);
                    }
                }
                thisDay = thisHour / HOURS_PER_DAY;
                if (thisDay != lastDay) {
                    lastDay = thisDay;
                    try {
                        onNewDay();
                    } catch (Exception exp) {
                        Log.report(this, 4, Log.ERROR, "Exception in onNewDay(): " + exp);
                    }
                }
            }
        }
        close();
    }
}
