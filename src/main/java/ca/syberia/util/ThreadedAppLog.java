/*
 * Extends AppLog with millisecond timestamps and a source label prefixed by a thread name, and
 * runs message output under this log's lock.
 */
package ca.syberia.util;

import java.io.IOException;

public class ThreadedAppLog extends AppLog
{
	private String								m_threadName;

	public ThreadedAppLog( String logpath, String logfile, int verbosity ) throws IOException
	{
		super( logpath, logfile, verbosity );
	}

	public ThreadedAppLog( String logpath, String logfile ) throws IOException
	{
		super( logpath, logfile );
	}
	
	public ThreadedAppLog( String logfile, int verbosity ) throws IOException
	{
		super( logfile, verbosity );
	}
	
	public ThreadedAppLog( String logfile ) throws IOException
	{
		super( logfile );
	}
	
	public ThreadedAppLog( LogConfig config) throws IOException
	{
		super( config );
	}
	
	
	/**
	 * Synchronized so that reopenOnNewDate and the write after it run together for each message
	 * when several threads share this log.
	 */
	protected synchronized void report( String formattedMessage )
	{
		reopenOnNewDate();

		super.report( formattedMessage );
	}

	protected String getDateFormat()
	{
		return "yyyy-MM-dd HH:mm:ss.SSS";
	}

	public String getThreadName()
	{
		return m_threadName;
	}

	public void setThreadName( String aThreadName )
	{
		m_threadName = aThreadName;
	}

	/**
	 * A name set through setThreadName wins; otherwise the name of whichever thread is logging is
	 * used, followed by a space and the base source.
	 */
	protected String getSource()
	{
		if ( m_threadName != null )
		{
			return m_threadName + " " + super.getSource();
		}
		else
		{
			return Thread.currentThread().getName() + " " + super.getSource();
		}
	}

}
