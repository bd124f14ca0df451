/*
 * Appends log messages to a file and, by default, also passes each one to PrintLog's own output.
 * open creates any missing directories and opens the file for appending. init and reopen swap in a
 * new writer, and move renames the current file with a numeric suffix before opening a fresh one.
 * The methods that touch the writer are synchronized, so report never sees a writer that is being
 * replaced.
 */
package ca.syberia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** FileLog is a log instance that writes to a file. */
public class FileLog extends PrintLog
{
	private PrintWriter log;
	private String logPath;
	private String logFile;
	private boolean mirrorToScreen = true;

	/**
	 * Leaves the writer null, so report only mirrors until init has run.
	 */
	protected FileLog()
	{
		super();

		this.logPath = null;
		this.logFile = null;
		this.log = null;
	}

	public FileLog(String pathname, String filename) throws IOException
	{
		this();

		init(pathname, filename);
	}

	public FileLog(String filename) throws IOException
	{
		this();

		init(".", filename);
	}

	/**
	 * Closes any earlier writer first so that a second init does not leave a file handle open.
	 */
	protected void init(String pathname, String filename) throws IOException
	{
		close();

		this.logPath = pathname;
		this.logFile = filename;
		this.log = open(logPath, logFile);
	}

	public synchronized void close()
	{
		if (log != null)
			log.close();

		log = null;
	}

	public void finalize()
	{
		close();
	}

	/**
	 * Appending means an existing file keeps its contents; the result of mkdirs is ignored, so a
	 * failure shows up as an IOException from FileWriter.
	 */
	private PrintWriter open(String pathname, String filename) throws IOException
	{
		File path = new File(pathname);
		path.mkdirs();

		File file = new File(pathname, filename);

		return new PrintWriter(new FileWriter(file.getPath(), true));
	}

	public void setMirrorToScreen(boolean mirror)
	{
		mirrorToScreen = mirror;
	}

	/***
	 Reopens the log
	 */
	public synchronized void reopen(String pathname, String filename, boolean isTest) throws IOException
	{
		// The new file is opened before the old one is closed, so a failing open leaves the
		// current log in place; with isTest the writer is closed again, which only checks that the
		// path can be opened.
		PrintWriter writer = open(pathname, filename);

		if (isTest)
			writer.close();
		else
		{
			close();

			this.logPath = pathname;
			this.logFile = filename;
			this.log = writer;
		}
	}

	/***
	 Closes the log-file, moves it, if possible, and reopens it in the same location.
	 */
	public synchronized void move() throws IOException
	{
		close();

		File file = new File(logPath, logFile);

		Format fmt = new Format("_%03d");

		final int maxExtension = 1000;
		int extension = maxExtension;

		// The loop tries suffixes _001 to _999 and ends after the first rename that succeeds; for
		// example, if _001 and _002 exist the file becomes _003, and if no rename succeeds
		// extension stays 1000 and a warning is logged.
		for (int ext = 1; ext < extension; ext++)
		{
			File dest = new File(logPath, logFile + fmt.form(ext));

			// renameTo replaces an existing file on some systems, so used extensions are skipped
			boolean success = !dest.exists() && file.renameTo(dest);

			if (success)
				extension = ext;
		}

		log = open(logPath, logFile);

		if (extension < maxExtension)
			report(this, 0, Log.INFO, "Moved log to " + logFile + fmt.form(extension));
		else
			report(this, 0, Log.WARNING, "Could not move log");
	}

	/**
	 * Each line is flushed right away, so it is written out even if the program stops before
	 * close.
	 */
	protected synchronized void report(String formattedMessage)
	{
		if (mirrorToScreen)
		{
			super.report(formattedMessage);
		}

		if (log != null)
		{
			log.println(formattedMessage);
			log.flush();
		}
	}
}
