package ca.syberia.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Log
 * 
 * The Log class provides a split log facility, which allows services
 * to report errors back to the appropriate destination.
 */
public class Log {
    /** The Debug label */
    public final static int DEBUG = 0;

    /** The Verbose label */
    public final static int VERBOSE = 1;
    
    /** The Info label */
    public final static int INFO = 2;
    
    /** The Warning label */
    public final static int WARNING = 3;
    
    /** The Error label */
    public final static int ERROR = 4;
    
    /** The Fatal label */
    public final static int FATAL = 5;
    
    /** The Unknown label */
    public final static int UNKNOWN = 6;
    
	/** severityLabel array */
	public final static char severityLabel[] = {'D','V','I','W','E','F','X'};
	
	public final static String verbosityName[] = 
		{"DEBUG", "VERBOSE", "INFO", "WARNING", "ERROR", "FATAL"};
	
	private static ErrorLog m_log = null;
	
	private static Debugger m_debugger = null;

	/**
	 * isDebug
	 */
	public static boolean isDebug() {
		return isOn(DEBUG);
	}

	/**
	 * isVerbose
	 */
	public static boolean isVerbose() {
		return isOn(VERBOSE);
	}

	/**
	 * isInfo
	 */
	public static boolean isInfo() {
		return isOn(INFO);
	}
	
	/**
	 * isWarning
	 */
	public static boolean isWarning() {
		return isOn(WARNING);
	}

	/**
	 * isError
	 */
	public static boolean isError() {
		return isOn(ERROR);
	}

	/**
	 * isFatal
	 */
	public static boolean isFatal() {
		return isOn(FATAL);
	}
	
	/**
	 * isOn 
	 * @param level Logging level.
	 * @return <code>true</code> if the level is turned on.
	 */
	public static boolean isOn(int level) {
		return (m_log != null ? m_log.getVerbosity() <= level : false);
	}
	
    /**
     * Report an debug message to the log.
     * <p>
     * This method's primary purpose is to log debug information.
     * @param errNum an error code identifying the specific error
     * @param message an informative message string
     */
    public static void debug(String name, int errNum, String message) {
    	if (isOn(DEBUG))
    		m_log.report(name, errNum, DEBUG, message);
    }
    
    /**
     * Report an verbose message to the log.
     * <p>
     * This method's primary purpose is to log verbose information.
     * @param errNum
     * @param message
     */
    public static void verbose(String name, int errNum, String message) {
    	if (isOn(VERBOSE))
    		m_log.report(name, errNum, VERBOSE, message);
    }
    
    /**
     * Report an info message to the log.
     * <p>
     * This method's primary purpose is to log general informational
     * messages.
     * <p>
     * @param errNum
     * @param message
     */
    public static void info(String name, int errNum, String message) {
    	if (isOn(INFO))
    		m_log.report(name, errNum, INFO, message);
    }

    /**
     * Report an warning message to the log.
     * <p>
     * This method's primary purpose is to log warnings about
     * the correct functioning of a program.
     * <p>
     * @param errNum
     * @param message
     */
    public static void warning(String name, int errNum, String message) {
    	if (isOn(WARNING))
    		m_log.report(name, errNum, WARNING, message);
    }
    
    /**
     * Report an error message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is inappropriate or
     * wrong, and which must be corrected to restore normal
     * operation.
     * <p>
     * @param errNum
     * @param message
     */
    public static void error(String name, int errNum, String message) {
    	if (isOn(ERROR))
    		m_log.report(name, errNum, ERROR, message);
    }

    /**
     * Report an error message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is inappropriate or
     * wrong, and which must be corrected to restore normal
     * operation.
     * <p>
     * @param errNum
     * @param message
     */
    public static void error(String name, int errNum, String message, Throwable t) {
    		error(name, errNum, appendStackTrace(message, t));
    }
    
    /**
     * Report a fatal message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is fatal, and that prevents
     * the system from operating normally at all.
     * <p>
     * @param errNum
     * @param message
     */
    public static void fatal(String name, int errNum, String message) {
    	if (isOn(FATAL))
    		m_log.report(name, errNum, FATAL, message);
    }

    /**
     * Report an debug message to the log.
     * <p>
     * This method's primary purpose is to log debug information.
     * @param errNum an error code identifying the specific error
     * @param message an informative message string
     */
    public static void debug(Object obj, int errNum, String message) {
    	if (isOn(DEBUG))
    		m_log.report(obj, errNum, DEBUG, message);
    }
    
    /**
     * Report an verbose message to the log.
     * <p>
     * This method's primary purpose is to log verbose information.
     * @param errNum
     * @param message
     */
    public static void verbose(Object obj, int errNum, String message) {
    	if (isOn(VERBOSE))
    		m_log.report(obj, errNum, VERBOSE, message);
    }
    
    /**
     * Report an info message to the log.
     * <p>
     * This method's primary purpose is to log general informational
     * messages.
     * <p>
     * @param errNum
     * @param message
     */
    public static void info(Object obj, int errNum, String message) {
    	if (isOn(INFO))
    		m_log.report(obj, errNum, INFO, message);
    }

    /**
     * Report an warning message to the log.
     * <p>
     * This method's primary purpose is to log warnings about
     * the correct functioning of a program.
     * <p>
     * @param errNum
     * @param message
     */
    public static void warning(Object obj, int errNum, String message) {
    	if (isOn(WARNING))
    		m_log.report(obj, errNum, WARNING, message);
    }
    
    public static void warning(String name, int errNum, String message, Throwable t) {
        warning(name, errNum, appendStackTrace(message, t));
    }

    
    /**
     * Report an warning message to the log.
     * <p>
     * This method's primary purpose is to log warnings about
     * the correct functioning of a program.
     * <p>
     * @param errNum
     * @param message
     * @param t
     */
    public static void warning(Object obj, int errNum, String message, Throwable t) {
    	    	
    	warning(obj, errNum, appendStackTrace(message, t));
    	
    }
    
    /**
     * Report an error message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is inappropriate or
     * wrong, and which must be corrected to restore normal
     * operation.
     * <p>
     * @param errNum
     * @param message
     */
    public static void error(Object obj, int errNum, String message) {
    	if (isOn(ERROR))
    		m_log.report(obj, errNum, ERROR, message);
    }

    /**
     * Report an error message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is inappropriate or
     * wrong, and which must be corrected to restore normal
     * operation.
     * <p>
     * @param errNum
     * @param message
     */
    public static void error(Object obj, int errNum, String message, Throwable t) {
    	
    	error(obj, errNum, appendStackTrace(message, t));
    	
    }

    public static String appendStackTrace(String message, Throwable t)
    {
    	try {
        	StringWriter strings = new StringWriter();
			strings.write("           ***EXCEPTION***-->    ");
			strings.write(message);
			strings.write(": ");
        	PrintWriter writer = new PrintWriter(strings);
        	
        	t.printStackTrace(writer);
        	StringTokenizer tokens = new StringTokenizer(strings.toString(), "\n"); 
        	StringBuffer answer = new StringBuffer();
			while(tokens.hasMoreTokens()) {				
				answer.append(tokens.nextToken().trim());
				answer.append(" & ");				
			}                  	
        	return answer.toString();
    	}
    	catch (Exception e)
    	{
    		try
    		{
    			return "[Problem reporting error: " + e.toString() + "] " + message + " " + t;
    		}
    		catch (Exception nested) { // give up!
    			return message;
    		}
    	}
    }
    
    /**
     * Report an fatal message to the log.
     * <p>
     * This method's primary purpose is to log error messages
     * describing an event or situation that is fatal, and that prevents
     * the system from operating normally at all.
     * <p>
     * @param errNum
     * @param message
     */
    public static void fatal(Object obj, int errNum, String message) {
    	if (isOn(FATAL))
    		m_log.report(obj, errNum, FATAL, message);
    }

    /**
     * Basic report method.
     * 
     * @param obj Reporting object
     * @param errNum Error number
     * @param severity Severity (one of the levels defined above).
     * @param message The message.
     */
    public static void report(Object obj, int errNum, int severity, String message) {
    	if (m_log != null)
    		m_log.report(obj, errNum, severity, message);
    }
    
    public static void report(String name, int errNum, int severity, String message)
    {
    	if (m_log != null)
    		m_log.report(name, errNum, severity, message);
    }
    
    /**
     * Report an already formatted error message.
     * @param severity
     * @param time
     * @param source
     * @param message
     */
    public static void report(int severity, long time, String source, String message) {
    	if (m_log != null)
    		m_log.report(severity, time, source, message);
    }

    /**
     * Logs a debug string using the debug console.
     * <p>
     * This should really only be used when things are going badly wrong and
     * the normal log isn't anymore to be trusted.
     * @param message The string.
     */
    public static void debug(Object obj, String message) {
    	if (m_debugger != null)
    		m_debugger.report(obj, message);
    }

    /**
     * Logs a debug string using the debug console.
     * <p>
     * This should really only be used when things are going badly wrong and
     * the normal log isn't anymore to be trusted.
     * @param message The string.
     */
    public static void debug(String message) {
    	if (m_debugger != null)
    		m_debugger.report(message);
    }

    /**
     * getVerbosity
     * @return The verbosity of the current error log
     * (the system cannot be more verbose).
     */
    public static int getVerbosity() {
    	if (m_log != null) return m_log.getVerbosity();
    	else return UNKNOWN;
    }
    
    /**
     * setVerbosity
     * @param severity the verbosity
     */
    public static void setVerbosity(int severity) {
    	if (m_log != null)
    		m_log.setVerbosity(severity);
    }

    
    
    
    /**
     * parseVerbosity
     * @param verbosityString The verbosity name (cannot be null).
     * @return The verbosity value, or INFO (the default)
     * if the string couldn't be parsed
     */
    public static int parseVerbosity(String verbosityString) {
    	int value;
    	for (value = 0; value < verbosityName.length; value++)
    		if (verbosityString.toUpperCase().equals(verbosityName[value]))
    			return value;
    	return INFO;
    }
    
    /**
     * Install an error log.
     */
    public static void installLog(ErrorLog errorLog) {
    	if (m_log != null) {
    		m_log.close();
    	}
    	m_log = errorLog;
    }
    

    /**
     * Install the debugging console.
     */
    public static void installDebugConsole(Debugger aDebugger) {
    	m_debugger = aDebugger;
    }
}
