/*
 * Writes Seisan file content as raw bytes on top of FileOutputStream. Text fields are cut or
 * padded to fixed widths, numbers go through printf-style Format patterns, and 4-byte ints go
 * through BigEndian.writeInt. Times are rendered by four lazily built SimpleDateFormat patterns
 * set to GMT. Every text path ends in the private write(String), which passes aString.getBytes()
 * to the underlying stream. The double overloads of the time writers take seconds and convert them
 * to a Date by multiplying by 1000.
 */
package ca.syberia.storeDataToSeisan;

import ca.syberia.util.BigEndian;
import ca.syberia.util.Format;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SeisanOutputStream extends FileOutputStream
{
	//
	// CONSTANTS
	//

	// date formats
	private static final String TIME_ZONE = "GMT";
	/**
	 * This pattern has 21 characters; writeSFileTime keeps only the first 19.
	 */
	private static final String SFILE_DATE_FORMAT = "yyyy MMdd HHmm ss.SSS";
	/**
	 * The pattern has 25 characters, and writeWaveformTime puts a one-digit flag in front, so a
	 * waveform time takes 26 characters in all.
	 */
	private static final String WAVEFORM_DATE_FORMAT = "yy DDD MM dd HH mm ss.SSS";
	private static final String ACTION_DATE_FORMAT = "yy-MM-dd HH:mm";
	private static final String ID_DATE_FORMAT = "yyyyMMddHHmmss";

	/**
	 * In writeWaveformTime, Date.getTime() values below this constant get the flag "0" and all
	 * others get "1".
	 */
	private static final long YEAR_2000 = 946684800000L;

	//
	// MEMBERS
	//

	// Date formatters
	private SimpleDateFormat m_waveformFormatter;
	private SimpleDateFormat m_sfileFormatter;
	private SimpleDateFormat m_actionFormatter;
	private SimpleDateFormat m_idFormatter;


	public SeisanOutputStream (String name)
			throws FileNotFoundException
	{
        super (name);
	}

	public SeisanOutputStream (File f)
			throws FileNotFoundException
	{
        super (f);
	}


	public void writeString (String aString)
			throws IOException
	{
		// A null string writes no bytes instead of throwing.
		if (aString == null)
		{
			aString = "";
		}

		write (aString);
	}

	public void writeSpace ()
			throws IOException
	{
		write (" ");
	}

	public void writeSpaces (int numberOfSpaces)
			throws IOException
	{
		// A count of zero writes no bytes; a negative count makes the StringBuffer constructor
		// throw.
		StringBuffer buffer = new StringBuffer (numberOfSpaces);
		for (int i = 0; i < numberOfSpaces; i++)
		{
			buffer.append (' ');
		}

		write (new String (buffer));
	}

	public void writeEndOfLine ()
			throws IOException
	{
		// Lines end with CR LF whatever the platform separator is.
		write ("\r\n");
	}

	public void writeString (String aString, int length)
			throws IOException
	{
		if (aString == null)
		{
			aString = "";
		}

		// Longer strings are cut to exactly length characters. Shorter ones go through Format with
		// a left-justified pattern; for example, length 4 builds "%-4s".
		if (aString.length () > length)
		{
			write (aString.substring (0,length));
		}
		else
		{
			Format format = new Format ("%-" + length +"s");
			write (format.form (aString));
		}
	}

	public void writeDouble (double aDouble, int length,
		int lengthAfterDecimal)
		throws IOException
	{
		// Builds a pattern such as "%8.2f" for length 8 with two decimals.
		Format format = new Format ("%" + length +"." + lengthAfterDecimal +
			"f");

		write (format.form (aDouble));
	}

	public void writeInt (int anInt)
		throws IOException
	{
		// Each int takes four bytes. This is the form of the record length markers that callers
		// write before and after each record.
		byte[] buffer = new byte[4];

		BigEndian.writeInt (buffer, 0, anInt);

		write (buffer);
	}

	public void writeWaveformTime (double time)
		throws IOException
	{
		writeWaveformTime (getDateFromTime (time));
	}

	public void writeWaveformTime (Date time)
		throws IOException
	{
		// The flag goes first because the two-digit yy field alone cannot tell the centuries
		// apart.
		if (time.getTime () < YEAR_2000)
		{
			writeString ("0");
		}
		else
		{
			writeString ("1");
		}

		// Cutting the result to the pattern length keeps the field at a fixed width.
		writeString (getWaveformFormatter ().format (time),
			WAVEFORM_DATE_FORMAT.length ());
	}

	public void writeSFileTime (double time)
		throws IOException
	{
		writeSFileTime (getDateFromTime (time));
	}

	public void writeSFileTime (Date time)
		throws IOException
	{
		// seconds with one decimal: the milliseconds cut to their tenths
		writeString (getSfileFormatter ().format (time),
			SFILE_DATE_FORMAT.length () - 2);
	}

	public void writeActionTime (double time)
		throws IOException
	{
		writeActionTime (getDateFromTime (time));
	}

	public void writeActionTime (Date time)
		throws IOException
	{
		writeString (getActionFormatter ().format (time),
			ACTION_DATE_FORMAT.length ());
	}

	public void writeIDTime (double time)
		throws IOException
	{
		writeIDTime (getDateFromTime (time));
	}

	public void writeIDTime (Date time)
		throws IOException
	{
		writeString (getIDFormatter ().format (time),
			ID_DATE_FORMAT.length ());
	}


	/**
	 * Each formatter is built once on first use and set to GMT, so the output does not depend on
	 * the JVM default time zone.
	 */
	protected SimpleDateFormat getSfileFormatter ()
	{
		if (m_sfileFormatter == null)
		{
			m_sfileFormatter = new SimpleDateFormat (SFILE_DATE_FORMAT);
			m_sfileFormatter.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_sfileFormatter;
	}

	protected SimpleDateFormat getActionFormatter ()
	{
		if (m_actionFormatter == null)
		{
			m_actionFormatter = new SimpleDateFormat (ACTION_DATE_FORMAT);
			m_actionFormatter.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_actionFormatter;
	}

	protected SimpleDateFormat getIDFormatter ()
	{
		if (m_idFormatter == null)
		{
			m_idFormatter = new SimpleDateFormat (ID_DATE_FORMAT);
			m_idFormatter.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_idFormatter;
	}

	protected SimpleDateFormat getWaveformFormatter ()
	{
		if (m_waveformFormatter == null)
		{
			m_waveformFormatter = new SimpleDateFormat (WAVEFORM_DATE_FORMAT);
			m_waveformFormatter.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_waveformFormatter;
	}

	private Date getDateFromTime (double time)
	{
		// Converts seconds to milliseconds, and the cast drops any part below a millisecond:
		// 1.2345678 s becomes 1234 ms.
		return new Date ((long) (1000 * time));
	}

	private void write (String aString)
			throws IOException
	{
		// The string is turned into bytes with the platform default charset.
		write (aString.getBytes ());
	}
}
