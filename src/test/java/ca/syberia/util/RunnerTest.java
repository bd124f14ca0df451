/*
 * Checks the thread helpers: LoopRunner calls body repeatedly until stopped, then close, and can
 * be restarted; the Runner watchdog fails when run never refreshes it; BufferedConsumer drops
 * items once its queue is full; StringQueue and ConsoleMonitor hand out lines in order. Polling
 * through waitUntil gives the threads time to act without fixed sleeps.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class RunnerTest
{
    static class Counter extends LoopRunner
    {
        /**
         * Written on the runner's thread and read by the test thread, so both fields are volatile.
         */
        volatile int bodies = 0;
        volatile boolean closed = false;

        protected void body() {
            bodies++;
            // The short sleep keeps the loop from spinning flat out.
            sleep(1);
        }

        protected void close() {
            closed = true;
        }
    }

    static class Collector extends BufferedConsumer
    {
        List received = Collections.synchronizedList(new ArrayList());

        Collector() {
            // The queue holds at most two items.
            super("collector", 2);
        }

        protected void process(Object obj) {
            received.add(obj);
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Polls for up to 500 × 10 ms (about five seconds) and returns quietly on timeout, so the
        // assertions that follow report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
    }

    @Test
    public void loopRunnerRunsItsBodyUntilStoppedAndRestarts() throws Exception
    {
        final Counter counter = new Counter();
        counter.start();
        waitUntil(() -> counter.bodies > 3);

        assertTrue(counter.isRunningOk());
        try {
            counter.start();
            fail("started twice");
        } catch (IllegalThreadStateException e) {
        }
        counter.stop();
        // stop waits for the thread to end and calls close, so both hold as soon as it returns.
        assertFalse(counter.isAlive());
        assertTrue(counter.closed);

        int bodies = counter.bodies;
        counter.restart();
        waitUntil(() -> counter.bodies > bodies);
        assertTrue(counter.isAlive());
        counter.stop();
        assertTrue(counter.bodies > bodies);
    }

    @Test
    public void watchdogRunsOutWhenRunDoesNotRefreshIt()
    {
        Runner stuck = new Runner("stuck") {
            public void run() {
                while (stayAlive)
                    sleep(10);
            }
        };
        stuck.start();
        // The test expects ten successful checks and then a failure, because run never refreshes
        // the watchdog; once stopped, the runner never reports ok.
        for (int i = 0; i < 10; i++)
            assertTrue(stuck.isRunningOk());
        assertFalse(stuck.isRunningOk());
        stuck.stop();
        assertFalse(stuck.isRunningOk());
    }

    @Test
    public void bufferedConsumerDropsWhatItsFullQueueCannotHoldAndProcessesTheRest() throws Exception
    {
        final Collector collector = new Collector();
        // Before start, the third item finds the two-item queue full and is dropped.
        collector.append("a");
        collector.append("b");
        collector.append("c");
        assertEquals(2, collector.getQsize());
        assertTrue(collector.doesQContain("b"));
        assertFalse(collector.doesQContain("c"));

        collector.start();
        waitUntil(() -> collector.received.size() == 2);
        // Once the first two items are processed, there is room again and "d" is taken.
        collector.append("d");
        waitUntil(() -> collector.received.size() == 3);
        collector.stop();

        assertEquals(Arrays.asList(new Object[] { "a", "b", "d" }), collector.received);
    }

    @Test
    public void queuesHandOutInOrderAndTimeOutWhenEmpty() throws Exception
    {
        StringQueue queue = new StringQueue();
        // A timed get on an empty queue returns null, and items come out in the order they were
        // put in.
        assertNull(queue.get(20));
        queue.put("x");
        queue.put("y");
        assertEquals("x", queue.get());
        assertEquals("y", queue.get(20));

        InputStream in = System.in;
        try {
            // Lines read from standard input are trimmed and blank lines are skipped; the finally
            // block puts the real System.in back.
            System.setIn(new ByteArrayInputStream("  hello \n\nworld\n".getBytes()));
            StringQueue console = ConsoleMonitor.getInputQueue();
            assertEquals("hello", console.get(5000));
            assertEquals("world", console.get(5000));
        } finally {
            System.setIn(in);
        }
    }
}
