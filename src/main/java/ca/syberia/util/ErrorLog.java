package ca.syberia.util;

/**
 Defines an error-logging public interface.
 */
public interface ErrorLog
{
	/** 
	 Report an error
	 @param source the error source object
	 @param severity the severity of the error
	 @param code the code representing the error in this log context
	 @param description a description of the error
	 */
	public void report(Object source, int severity, int code, String description);

	/** 
	 Report an error
	 @param source the error source object
	 @param severity the severity of the error
	 @param code the code representing the error in this log context
	 @param description a description of the error
	 */
	public void report(String source, int severity, int code, String description);

	/** 
	 Report an error
	 @param severity the severity of the error
	 @param code the error-code for this log context.
	 @param source the identity of the source of this error.
	 @param description a description of the error
	 */
	public void report(int severity,long code,String source,String description);

	/** 
	 Report an error
	 @param severity the severity of the error
	 @param category the category of this error.
	 @param code the error-code for this log context.
	 @param source the identity of the source of this error.
	 @param description a description of the error
	 */
	public void report(int severity,int category,long code,String source,String description);

	public void setVerbosity(int minSeverity);

	public int getVerbosity();

	public void close();
}
