/*
 * Checks the static Log front end, its verbosity filter and line layout, the thread safety of
 * PrintLog timestamps, the debug console hook, FileLog rolling and the day-named files of
 * ThreadedAppLog built from an AppLogConfig. Tests install their own log or console, capture the
 * lines in a list and detach them in tearDown.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List lines = new ArrayList();

    @After
    public void tearDown()
    {
        // Installing null detaches the log and console, so later tests do not report into this
        // test's list.
        Log.installLog(null);
        Log.installDebugConsole(null);
    }

    private String read(File dir, String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void logReportsWhatIsAtOrAboveItsVerbosity()
    {
        Log.installLog(new PrintLog() {
            protected void report(String msg) {
                lines.add(msg);
            }
        });
        // At warning level the info call is dropped, and only the warning and the error come
        // through.
        Log.setVerbosity(Log.parseVerbosity("warning"));
        lines.clear();

        Log.info("Station", 1, "dropped");
        Log.warning("Station", 2, "kept");
        Log.error(this, 3, "failed", new IllegalStateException("boom"));

        assertFalse(Log.isInfo());
        assertEquals(2, lines.size());
        assertTrue((String) lines.get(0),
                   ((String) lines.get(0)).matches("W \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  Station\\.{9}\\(2\\) kept"));
        String error = (String) lines.get(1);
        // An object used as the source is shown by its class name, and an exception adds a marked
        // text with its class and message.
        assertTrue(error, error.startsWith("E ") && error.contains("LogTest.........(3)")
                   && error.contains("***EXCEPTION***-->    failed: java.lang.IllegalStateException: boom &"));
        // An unknown name falls back to INFO, and names are matched regardless of case.
        assertEquals(Log.INFO, Log.parseVerbosity("loud"));
        assertEquals(Log.FATAL, Log.parseVerbosity("Fatal"));
    }

    @Test
    public void reportsFromTwoThreadsKeepTheirOwnTimes() throws Exception
    {
        final List wrong = Collections.synchronizedList(new ArrayList());
        final PrintLog log = new PrintLog() {
            protected void report(String msg) {
                // Only the messages from the other thread, stamped 1000000000000 ms, may carry
                // 2001-09-09 01:46:40; a timestamp that crosses to the other thread's message is
                // recorded.
                if (msg.contains("2001-09-09 01:46:40") != msg.endsWith("then"))
                    wrong.add(msg);
            }
        };
        Thread then = new Thread() {
            public void run() {
                for (int i = 0; i < 20000; i++)
                    log.report(Log.INFO, 1000000000000L, "dev", "then");
            }
        };
        then.start();
        for (int i = 0; i < 20000; i++)
            log.report("Now", 1, Log.INFO, "now");
        then.join();

        assertEquals(0, wrong.size());
    }

    @Test
    public void debugStringsGoToTheInstalledDebugConsole()
    {
        Log.installDebugConsole(new Debugger() {
            public void report(Object source, String message) {
                lines.add(source + ":" + message);
            }
            public void report(String message) {
                lines.add(message);
            }
        });

        // The call with a source reaches the two-argument report, and the call without one reaches
        // the single-argument report.
        Log.debug("source", "first");
        Log.debug("second");

        assertEquals("source:first", lines.get(0));
        assertEquals("second", lines.get(1));
    }

    @Test
    public void fileLogMovesKeepEveryRolledFile() throws Exception
    {
        File dir = folder.getRoot();
        FileLog log = new FileLog(dir.getPath(), "app.log");
        log.setMirrorToScreen(false);

        log.report("A", 1, Log.INFO, "first");
        // Each move renames the current file with the next number, _001 and then _002, so the
        // second rolled file holds only what was written after the first move.
        log.move();
        log.report("A", 1, Log.INFO, "second");
        log.move();
        log.close();

        assertTrue(read(dir, "app.log_001").contains("first"));
        assertTrue(read(dir, "app.log_002").contains("second"));
        assertFalse(read(dir, "app.log_002").contains("first"));
        // The freshly opened app.log records where the last move put the old text.
        assertTrue(read(dir, "app.log").contains("Moved log to app.log_002"));
    }

    @Test
    public void appLogConfigGivesEachVerbosityNameItsLevel()
    {
        // Each verbosity name, lowercased, must parse to its own index in verbosityName.
        for (int i = 0; i < Log.verbosityName.length; i++)
            assertEquals(i, new AppLogConfig("app", ".", Log.verbosityName[i].toLowerCase()).getVerbosity());
        assertEquals(Log.INFO, new AppLogConfig("app", ".", "loud").getVerbosity());
    }

    @Test
    public void appLogWritesToAFileNamedForTheDay() throws Exception
    {
        File dir = folder.getRoot();
        // The date is inserted before the extension, so "server.txt" is written as
        // server_yyyyMMdd.txt using the GMT date.
        ThreadedAppLog log = new ThreadedAppLog(new AppLogConfig("server.txt", dir.getPath(), "verbose"));
        log.setMirrorToScreen(false);

        log.report("A", 1, Log.VERBOSE, "hello");
        // The date has not changed since opening, so nothing is reopened.
        assertFalse(log.reopenOnNewDate());
        log.close();

        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String text = read(dir, "server_" + day.format(new Date()) + ".txt");
        assertEquals(Log.VERBOSE, log.getVerbosity());
        // This layout also carries milliseconds and the name of the reporting thread before the
        // dot-padded source.
        assertTrue(text, text.matches("V [-0-9]+ [:0-9]+\\.\\d{3} " + Thread.currentThread().getName()
                                      + "  A\\.{15}\\(1\\) hello\\s*"));
    }
}
