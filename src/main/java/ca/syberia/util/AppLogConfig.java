/*
 * Holds a log file name, directory and verbosity level to pass to a log, turning a verbosity name
 * into its level when constructed.
 */
package ca.syberia.util;

/**
 * This class allows an Applicatin to hold the log file parametes for easy loading and
 * passing around.
 */
public class AppLogConfig implements LogConfig
{
    private String logFilename;
    private String logDirectory;
    private int verbosity;

    /**
     * Loads the log configuration using the given filename, directory and verbosity name.
     * The verbosity name is matched against the verbosity names of the Log class.
     *
     * @param fileName      The log file name
     * @param directoryName The log directory
     * @param verbosityName The log verbosity name
     */
    public AppLogConfig(String fileName, String directoryName, String verbosityName)
    {
        logFilename = fileName;
        logDirectory = directoryName;
        // Level 2 stays when no name matches, including a null name, because equalsIgnoreCase
        // returns false for null.
        verbosity = Log.INFO;
        String[] names = Log.verbosityName;
        // Every name is compared, ignoring case, and gives its own level, as Log.parseVerbosity
        // does; a name equal to Log.verbosityName[1] in any case gives 1.
        for(int ix = 0; ix < names.length; ix++)
            if( names[ix].equalsIgnoreCase(verbosityName)) verbosity = ix;
    }

    /**
     * Returns the log file name.
     *
     * @return  The log file name
     */
    public String getLogFilename()
    {
        return logFilename;
    }

    /**
     * Returns the directory path.
     *
     * @return  The  directory path.
     */
    public String getLogDirectory()
    {
        return logDirectory;
    }

    /**
     * Returns the verbosity of the log file. This is used to control
     * how many messages are logged vs sent to other output streams.
     *
     * @return  The verbosity of the log file
     */
    public int getVerbosity()
    {
        return verbosity;
    }
}
