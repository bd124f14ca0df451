/*
 * Checks that a ProgressMonitor made as a subtask maps its 0 to 100 percent onto a slice of its
 * parent, nested at any depth. It also checks that success and results stay with the monitor that
 * set them.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProgressMonitorTest
{
    @Test
    public void subtaskProgressDrivesItsSliceOfTheOuterTask()
    {
        ProgressMonitor outer = new ProgressMonitor("convert");
        ProgressMonitor middle = new ProgressMonitor(outer, 20, 60);
        ProgressMonitor inner = new ProgressMonitor(middle, 50, 100);

        inner.setPercentDone(50);
        // The middle monitor covers 50 to 100 of itself, so 50% of the inner gives 50 + 0.5 * 50 =
        // 75; the outer covers 20 to 60, so 75% gives 20 + 0.75 * 40 = 50.
        assertEquals(75, middle.getPercentDone());
        assertEquals(50, outer.getPercentDone());
        assertEquals("convert", inner.getName());

        inner.setPercentDone(100);
        assertTrue(inner.isSuccessful());
        assertEquals(60, outer.getPercentDone());
        // A finished subtask moves the outer monitor to the end of its slice but does not mark the
        // outer monitor as successful.
        assertFalse(outer.isSuccessful());
    }

    @Test
    public void anExceptionEndsTheTaskUnsuccessfully()
    {
        ProgressMonitor outer = new ProgressMonitor("convert");
        ProgressMonitor task = new ProgressMonitor("write");
        task.setSubMonitor(outer, 0, 100);
        task.addResult("files", new Integer(3));

        task.setException(new Exception("disk full"));

        // An exception completes the task at 100% but unsuccessfully, and since its slice of the
        // outer is 0 to 100, the outer completes successfully.
        assertEquals(100, task.getPercentDone());
        assertFalse(task.isSuccessful());
        assertTrue(outer.isSuccessful());
        assertEquals(new Integer(3), task.getResult("files"));
        // Results are kept by the monitor they were added to and are not copied to the parent.
        assertNull(outer.getResult("files"));
    }
}
