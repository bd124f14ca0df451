/*
 * Filters log messages by severity against a threshold and prints each one as a single line of
 * severity label, GMT timestamp, source and message. The name-based report methods pad the
 * caller's name to a fixed width and take the current time, while the time-based ones use the time
 * they are given. Every path ends in buildReport(int, long, String, String) and then
 * report(String), which a subclass can override to send lines elsewhere.
 */
package ca.syberia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Produces a reportable message to system.out. Messages to be displayed are
 * subject to a filter based or severity level. The criteria is that the message
 * severity value is greater than or equal to the logger severity value.
 * 
 */
public class PrintLog implements ErrorLog {

    static final String PAD_STRING = "................";

    /**
     * 16 characters; getPaddedName pads or truncates every name to this width.
     */
    static final int PAD_LENGTH = PAD_STRING.length();

    /**
     * Messages whose severity is below this are dropped.
     */
    private int verbosity = Log.INFO;

    // the responder of the log report

    private String localSource = "";

    private DateFormat dateFormatter;

    public PrintLog() {
        // getDateFormat is called during construction, so an overriding subclass must not depend
        // on its own fields being set yet.
        dateFormatter = new SimpleDateFormat(getDateFormat());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    protected String getDateFormat() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Final destination
     * 
     * @param msg
     *            message to be reported
     */
    protected void report(String msg) {
        System.out.println(msg);
    }

    /**
     * Append dots to name and cut the result to a fixed length.
     * 
     * @param name
     *            name to be padded
     * @return name padded with dots, or truncated, to PAD_LENGTH characters.
     */
    private String getPaddedName(String name) {
        StringBuffer buff = new StringBuffer();
        buff.append(name);
        buff.append(PAD_STRING);
        // Cuts name plus dots to 16 characters, e.g. Runner becomes Runner followed by 10 dots,
        // and a longer name is truncated.
        buff.setLength(PAD_LENGTH);
        return buff.toString();
    }

    private String getClassName(Object obj) {
        String name = obj.getClass().getName();
        // lastIndexOf returns -1 for a class with no package, so the whole name is kept.
        return name.substring(name.lastIndexOf('.') + 1, name.length());
    }

    synchronized public void report(Object obj, int errNum, int severity, String errMsg) {
        // These two methods throw on severities outside 0..5, unlike the time-based methods below.
        if (severity < 0 || severity > Log.FATAL) {
            throw new IndexOutOfBoundsException("illegal log severity: " + severity);
        }

        if (severity >= verbosity)
            buildReport(getClassName(obj), errNum, severity, errMsg);
    }

    synchronized public void report(String name, int errNum, int severity, String errMsg) {

        if (severity < 0 || severity > Log.FATAL) {
            throw new IndexOutOfBoundsException("illegal log severity: " + severity);
        }

        if (severity >= verbosity) {
            buildReport(name, errNum, severity, errMsg);
        }
    }

    /**
     * @see ErrorLog
     */
    synchronized public void report(int severity, long time, String device, String logMsg) {

        // out-of-range severities are mapped to 6
        if (severity < 0 || severity > Log.FATAL)
            severity = Log.UNKNOWN;

        // A mapped severity of 6 is above any allowed verbosity, so those messages are always
        // printed.
        if (severity >= verbosity) {
            buildReport(severity, time, device, logMsg);
        }
    }

    /**
     * @see ErrorLog
     */
    synchronized public void report(int severity, int errNum, long time, String device, String errMsg) {

        if (severity < 0 || severity > Log.FATAL)
            severity = Log.UNKNOWN;

        if (severity >= verbosity)
            buildReport(severity, errNum, time, device, errMsg);
    }

    private void buildReport(String name, int errNum, int severity, String errMsg) {
        buildReport(severity, System.currentTimeMillis(), getSource(), getPaddedName(name) + "(" + errNum + ") "
                + errMsg);
    }

    private void buildReport(int severity, int errNum, long time, String name, String errMsg) {
        // The name argument becomes the padded prefix of the message, while the source column
        // comes from getSource.
        buildReport(severity, time, getSource(), getPaddedName(name) + "(" + errNum + ") " + errMsg);
    }

    /**
     * Creates one string the that is passed to the final destination.
     */
    private void buildReport(int severity, long time, String device, String errMsg) {
        // Every line is label, date, source and message separated by single spaces.
        report(Log.severityLabel[severity] + " " + dateFormatter.format(new Date(time)) + " " + device + " " + errMsg);
    }

    public void setSource(String device) {
        this.localSource = device;
    }

    protected String getSource() {
        return localSource;
    }

    /**
     * Returns the severity threshold for the Logger.
     * 
     * @return the threshold; the Logger only logs messages with
     *         <code>severity &gt;= verbosity</code>
     * @see Log
     */
    public int getVerbosity() {
        return verbosity;
    }

    /**
     * @see ErrorLog#setVerbosity
     */
    public void setVerbosity(int newValue) {
        if (newValue < 0 || newValue > Log.FATAL)
            throw new IndexOutOfBoundsException("Invalid log verbosity setting");
        // Setting the same value again logs nothing; a change is announced at severity 2 through
        // Log.
        if (verbosity != newValue) {
            verbosity = newValue;
            Log.report(this, 1, Log.INFO, "Log verbosity set to " + Log.verbosityName[verbosity]);
        }
    }

    public void close() {
    }
}
