package ca.syberia.util;

import java.io.IOException;

/**
 * DatedFile log file which is written into the current directory by default.
 * 
 *
 */
public class DatedFileLog extends AppLog {
    public DatedFileLog(final String logPath, final String logFileName, final int level)
    throws IOException {
        super(logPath, logFileName, level);
    }

    public DatedFileLog(final String logPath, final String logFileName)
    throws IOException {
        super(logPath, logFileName, Log.INFO);
    }

    /**
     * Construct a log file using the current directory as the path.
     * 
     */
    public DatedFileLog(final String logFileName) throws IOException {
        super(".", logFileName, Log.INFO);
    }

    /**
     * Construct a log file using the current directory as the path.
     * 
     */
    public DatedFileLog(final String logFileName, final int level)
    throws IOException {
        super(".", logFileName, level);
    }
}
