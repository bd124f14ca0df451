package ca.syberia.util;

/**
 * LogConfig - The configuration interface required.
 * <p>
 * The absolute minimum configuration required to drive
 * a log is defined by this interface.
 */
public interface LogConfig {

    /** 
     * Get the log filename.
     * @return the log filename.
     */
    public String getLogFilename();
    
    /**
     * Get the log directory
     * @return The log directory.
     */
    public String getLogDirectory();
    
    /**
     * Get the log verbosity
     * @return The log verbosity
     */
    public int getVerbosity();
      
}
