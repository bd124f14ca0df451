/*
 * Writes log output to a file in a fixed directory whose name carries the day it was opened, and
 * switches to a new file when the day changes. The constructor splits the given name into a base
 * and an extension, records the current day number and opens the first file. reopenOnNewDate
 * compares the stored day with the current one and, on a change, reopens under a freshly built
 * name. buildLogName supplies the name in both places.
 */
package ca.syberia.util;

import java.io.IOException;
import java.util.Date;

/**
 * Log class that writes data to a local disk using a rotating log file. 
 * All logging information is appeneded onto the end of a file. A new file
 * is used each day.
 * <p>The files contain the date that they are started as part of their
 * filename.</p>
 */

public class AppLog extends FileLog
{
    public static final String DEFAULT_EXTENSION = "log";

    private String directory;
    private String baseName;
    private String extension;

    private NmxDateFormat dateFormatter;

    /**
     * Day count since the epoch, taken from UTC milliseconds; compared with the current day count
     * to detect a new day.
     */
    private long logDate = 0;

    /**
     * Initialize the log file object with the given path, name and verbosity level.
     * 
     * @param logpath   The full path for the log file, ex.: "\logs\"
     * @param logfile   The log file base name
     * @param verbosity The verbosity level of the application
     * @throws IOException if log file cannot be opened
     */
    public AppLog(String logpath, String logfile, int verbosity) throws IOException
    {
        String filename;

        dateFormatter = new NmxDateFormat("_yyyyMMdd");

        directory = logpath;

        // get the rest of the filename info
        baseName = logfile;
        extension = "";
        // The split uses the last dot, so "server.txt" gives base "server" and extension "txt",
        // while "server" keeps the whole name as its base.
        int lastDot = logfile.lastIndexOf('.');
        if (lastDot >= 0)
        {
            baseName = logfile.substring(0, lastDot);
            extension = logfile.substring(lastDot + 1);
        }
        // This also covers a trailing dot, so "server." becomes base "server" with extension
        // "log".
        if (extension.length() < 1) extension = DEFAULT_EXTENSION;

        // get today and create name of the log file
        long now = System.currentTimeMillis();
        // Integer division drops the time of day: 172800000 ms is 172800 s, which is day 2.
        logDate = now/1000/86400; // only the day matters
        filename = buildLogName(now);

        // initialize the logging
        init(directory, filename);
        setVerbosity(verbosity);
    }

    /**
     * Initialize the log file object with the given path, name and default verbosity level.
     * 
     * @param logpath   The full path for the log file, ex.: "\logs\"
     * @param logfile   The log file base name
     * @throws IOException if log file cannot be opened
     */
    public AppLog(String logpath, String logfile) throws IOException
    {
        // Verbosity 2 is the default that the shorter constructors use.
        this(logpath, logfile, Log.INFO);
    }

    /**
     * Initialize the log file object with the given file name and verbosity level with
     * default path (".").
     * 
     * @param logfile   The log file base name
     * @param verbosity The verbosity level of the application
     * @throws IOException if log file cannot be opened
     */
    public AppLog(String logfile, int verbosity) throws IOException
    {
        this(".", logfile, verbosity);
    }

    /**
     * Initialize the log file object with the given file name with
     * default path (".") and default verbosity level.
     * 
     * @param logfile   The log file base name
     * @throws IOException if log file cannot be opened
     */
    public AppLog(String logfile) throws IOException
    {
        this(".", logfile, Log.INFO);
    }

    /**
     * Initialize the log file object with the given configuration.
     * 
     * @param config    The log configuration to initialize
     * @throws IOException if log file cannot be opened
     */
    public AppLog(LogConfig config) throws IOException
    {
        this(config.getLogDirectory(), config.getLogFilename(), config.getVerbosity());
    }

    /**
     * Builds a log filename that includes the current date so that 
     * each date files will have a different name.
     *
     * @param timeMillis Time in milliseconds used to build the filename.
     */
    public String buildLogName(long timeMillis)
    {
        // Example: base "app" and extension "log" give "app_", then eight date digits, then
        // ".log".
        return baseName + dateFormatter.format(new Date(timeMillis)) + "." + extension;
    }

    /**
     * Checks for date change and, if the date has changed, creates and opens a new log file.
     * All log messages from that date on will go into the new file.
     *
     * @return true if the log file was opened, false if the date hasn't changed or the file cannot be opened.
     */
    public boolean reopenOnNewDate()
    {
        long now = System.currentTimeMillis();
        long currentDate = now/1000/86400; // make sure it only changes by the day and not the time
        if( currentDate != logDate)
        {
            // The new day is stored before the reopen, so if opening fails, later calls on the
            // same day return false without trying again.
            logDate = currentDate;
            String filename = buildLogName(now);
            try
            {
                reopen(directory, filename, false);
                report(this, 1, Log.WARNING, "New log file: " + filename );
                return true;
            }
            catch(IOException ioe)
            {
                report(this, 2, Log.WARNING, "Cannot open log file: " + filename );
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
