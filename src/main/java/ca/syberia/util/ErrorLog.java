package ca.syberia.util;

/**
 Defines an error-logging public interface.
 */
public interface ErrorLog
{
	/** 
	 Report an error
	 @param source the error source object
	 @param code the code representing the error in this log context
	 @param severity the severity of the error
	 @param description a description of the error
	 */
	public void report(Object source, int code, int severity, String description);

	/** 
	 Report an error
	 @param source the error source object
	 @param code the code representing the error in this log context
	 @param severity the severity of the error
	 @param description a description of the error
	 */
	public void report(String source, int code, int severity, String description);

	/** 
	 Report an error
	 @param severity the severity of the error
	 @param time the time of the error, in milliseconds since the epoch.
	 @param source the identity of the source of this error.
	 @param description a description of the error
	 */
	public void report(int severity,long time,String source,String description);

	/** 
	 Report an error
	 @param severity the severity of the error
	 @param code the error-code for this log context.
	 @param time the time of the error, in milliseconds since the epoch.
	 @param source the identity of the source of this error.
	 @param description a description of the error
	 */
	public void report(int severity,int code,long time,String source,String description);

	public void setVerbosity(int minSeverity);

	public int getVerbosity();

	public void close();
}
