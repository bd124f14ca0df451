/*
 * Turns one station's buffered channel data into Seisan files under a base directory.
 * writeSeisanFiles walks the station's time ranges and splits each range into windows of at most
 * MAX_SEISAN_FILE_TIME_IN_SECS. For every window it writes a binary waveform file under WAV and a
 * text S-file under REA, both in station/year/month folders. The waveform file is a series of
 * length-framed records: two 80-byte event header records, then channel entries three per record
 * padded to at least 30, then each SeisanChannel's own header and sample block. File names,
 * folders and times are formatted in GMT by formatters built on first use.
 */
package ca.syberia.storeDataToSeisan;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.TimeRange;
import ca.syberia.storeDataToOtherFormats.Channel;
import ca.syberia.storeDataToOtherFormats.Station;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class SeisanStation extends Station
{
	//
	// CONSTANTS
	//
	public static final int MAX_SEISAN_FILE_TIME_IN_SECS = 1200;

	private static final String TIME_ZONE = "GMT";
	private static final String BASE_SFILE_DIR = "REA";
	private static final String BASE_WAVEFORM_DIR = "WAV";

	private static final long NS_PER_MS = 1000000;
	private static final long NS_PER_SEC = 1000000000;

	private static final String YEAR_FORMAT = "yyyy";
	private static final String MONTH_FORMAT = "MM";
	/**
	 * The quoted 'L' and 'S' are literal letters in the S-file name.
	 */
	private static final String SFILE_FORMAT = "dd-HHmm-ss'L'.'S'yyyyMM";
	private static final String WAVEFORM_FILE_FORMAT = "yyyy-MM-dd-HHmm-ss";

	/**
	 * This string has 79 characters. writeSFileLine7 adds a leading space, which makes an
	 * 80-column line whose last character, 7, is the line type.
	 */
	private static final String LINE_7 = "STAT SP IPHASW D HRMM SECON "
		+ "CODA AMPLIT PERI AZIMU VELO AIN AR TRES W  DIS CAZ7";

	/**
	 * The payload length of each event header record, written as an int before and after the
	 * record.
	 */
	private static final int SIZE_EVENT_HEADER = 80;
	/**
	 * Three 26-character channel entries plus two spaces fill this 80-byte record.
	 */
	private static final int SIZE_EVENT_CHANNEL_HEADER = 80;

	private static final int MIN_CHANNELS_PER_WAVEFORM_FILE = 30;

	//
	// MEMBERS
	//

	// Date Formatters
	private SimpleDateFormat m_yearFormat;
	private SimpleDateFormat m_monthFormat;
	private SimpleDateFormat m_sfileFormat;
	private SimpleDateFormat m_waveformFileFormat;


	public SeisanStation (ComponentId component)
	{
		super (component);
	}

	public Channel createChannel (ComponentId componentId)
	{
		// Every channel of this station uses the same window length.
		return new SeisanChannel (componentId, MAX_SEISAN_FILE_TIME_IN_SECS);
	}


	/**
	 * Each range from getTimeRangeList gets its own series of windows, and the ranges are handled
	 * in list order.
	 */
	public void writeSeisanFiles (String baseDirectory)
		throws Exception
	{
		// get the list of time ranges of data avail per channel
		Iterator i = getTimeRangeList ().iterator ();
		while (i.hasNext ())
		{
			TimeRange timeRange = (TimeRange) i.next ();

			writeSeisanFiles (timeRange, baseDirectory);
		}
	}


	protected void writeSeisanFiles (TimeRange timeRange, String baseDirectory)
		throws Exception
	{
		// convert the data time stamp into a long value representing when the
		// temp file of the first channel starts.
		double startTimeAsDouble = ((double) timeRange.getStart ()) /
			NS_PER_SEC;

		// normalize the time
		long startSeisanInfoTimeInSecs = Channel.calculateTempFileTime
			(startTimeAsDouble, MAX_SEISAN_FILE_TIME_IN_SECS);

		// Suppose the range runs from 1300 s to 3000 s and normalization gives 1200 s. The windows
		// are then 1300-2400 and 2400-3000; the next start, 3600 s, is not before the end, so the
		// loop stops.
		while (startSeisanInfoTimeInSecs * NS_PER_SEC < timeRange.getEnd ())
		{
			long endSeisanInfoTimeInSecs = startSeisanInfoTimeInSecs +
				MAX_SEISAN_FILE_TIME_IN_SECS;

			// Don't go past the end of the temp file
			TimeRange timeRangeToWrite = getTimeRangeToWrite (timeRange,
				startSeisanInfoTimeInSecs, endSeisanInfoTimeInSecs);

			writeWaveformFile (timeRangeToWrite, baseDirectory);

			writeSFile (timeRangeToWrite.getStart (), baseDirectory);

			// The next window starts at the unclipped boundary, so later windows stay aligned to
			// the normalized start.
			startSeisanInfoTimeInSecs = endSeisanInfoTimeInSecs;
		}
	}


	protected TimeRange getTimeRangeToWrite (TimeRange timeRange,
		long startSeisanInfoTimeInSecs, long endSeisanInfoTimeInSecs)
	{
		long endTime = endSeisanInfoTimeInSecs * NS_PER_SEC;
		long startTime = startSeisanInfoTimeInSecs * NS_PER_SEC;

		// Both ends are clipped to the range, so the first and last windows can be shorter than
		// MAX_SEISAN_FILE_TIME_IN_SECS.
		if (endTime > timeRange.getEnd ())
		{
			endTime = timeRange.getEnd ();
		}

		if (startTime < timeRange.getStart ())
		{
			startTime = timeRange.getStart ();
		}

		return new InclusiveExclusiveTimeRange (startTime,
			endTime);
	}


	protected void writeWaveformFile (TimeRange timeRange, String baseDir)
		throws Exception
	{
		// The folder and the file name both come from the window's start date.
		Date date = timeRange.getStartDate ();

		File waveFormDir = getWaveformDirectory (date, baseDir);

		File waveFormFile = new File (waveFormDir, getWaveformFileName (date));

		SeisanOutputStream seisanOutputStream = new SeisanOutputStream
			(waveFormFile);

		// The stream is closed even if a header or channel write fails; a partly written file
		// stays on disk.
		try
		{
			//write the event file header
			writeEventFileHeader (timeRange, seisanOutputStream);

			//write the data for each channel
			writeChannels (timeRange, seisanOutputStream);
		}
		finally
		{
			seisanOutputStream.close ();
		}
	}


	protected void writeChannels (TimeRange timeRange, SeisanOutputStream out)
		throws Exception
	{
		// Channel data blocks follow the getChannels().values() iteration order.
		// writeEventFileHeaderLine3To12 walks the same collection to write the header entries.
		Iterator i = getChannels ().values ().iterator ();
		while (i.hasNext ())
		{
			SeisanChannel channel = (SeisanChannel) i.next ();

			channel.writeChannel (timeRange, out);
		}
	}

	/**
	 *  Writes out the channel entries of the event file header, three per
	 *  record, padded up to the minimum number of channels.
	 *
	 *@param  timeRange   the time range of the data
	 *@param  out         the stream to write to
	 *@exception  IOException  if writing fails
	 */
	protected void writeEventFileHeaderLine3To12 (TimeRange timeRange, SeisanOutputStream out)
		throws IOException
	{
		// The index carries on from the real channels into the padding loop, so the record framing
		// continues across both loops.
		int channelNumber = 0;

		Iterator i = getChannels ().values ().iterator ();
		while (i.hasNext ())
		{
			// Opens a new record before entries 0, 3, 6 and so on.
			writeChannelLineSize (out, channelNumber, 0);

			SeisanChannel channel = (SeisanChannel) i.next ();

			channel.writeEventChannelHeader (timeRange, out);

			// Closes the record after entries 2, 5, 8 and so on.
			writeChannelLineSize (out, channelNumber++, 2);
		}

		// Each padding entry is 26 spaces, the size of a real channel entry; with 4 channels,
		// entries 4 to 29 are blank.
		for (int i2 = channelNumber; i2 < MIN_CHANNELS_PER_WAVEFORM_FILE; i2++)
		{
			writeChannelLineSize (out, i2, 0);

			// just padding
			out.writeSpaces (26);

			writeChannelLineSize (out, i2, 2);
		}
	}


	protected void writeChannelLineSize (SeisanOutputStream out, int channelNumber,
			int mod)
			throws IOException
	{
		// When mod is 0 this writes a record's leading length. When mod is 2 it writes two spaces,
		// which bring three 26-character entries to 80, and then the trailing length.
		if (channelNumber % 3 == mod)
		{
			if (mod == 2)
			{
				out.writeSpaces (2);
			}

			out.writeInt (SIZE_EVENT_CHANNEL_HEADER);
		}
	}


	protected void writeEventFileHeader (TimeRange timeRange, SeisanOutputStream out)
			throws IOException
	{
		writeEventFileHeaderLine1 (timeRange, out);

		writeEventFileHeaderLine2 (out);

		writeEventFileHeaderLine3To12 (timeRange, out);
	}

	protected void writeEventFileHeaderLine1 (TimeRange timeRange, SeisanOutputStream out)
			throws IOException
	{
		// For example, network "XX" and station "ABC" give "XX ABC__", which writeString pads to
		// 29 characters.
		String networkName = getComponentId ().getNetwork ()
				+ " " + getStationName ();

		// line 1
		out.writeInt (SIZE_EVENT_HEADER);

		out.writeSpace ();

		out.writeString (networkName, 29);

		// the number of channels
		out.writeString (getNumberOfChannelsWithSpaces ());

		// start time
		out.writeWaveformTime (timeRange.getStartDate ());

		// space
		out.writeSpace ();

		// duration
		double timeSpan = ((double) timeRange.getSpan ()) / NS_PER_SEC;

		// The 80 bytes of this record are a 1-character space, the 29-character name, the
		// 3-character channel count, the 26-character time, a 1-character space, the 9-character
		// duration and 11 characters of padding.
		out.writeDouble (timeSpan, 9, 3);

		//just padding
		out.writeSpaces (11);

		out.writeInt (SIZE_EVENT_HEADER);
	}

	/**
	 *  Writes out the blank second record of the event file header.
	 *
	 *@param  out         the stream to write to
	 *@exception  IOException  if writing fails
	 */
	protected void writeEventFileHeaderLine2 (SeisanOutputStream out)
			throws IOException
	{
		out.writeInt (SIZE_EVENT_HEADER);

		// A blank record still keeps the length framing on both sides.
		out.writeSpaces (SIZE_EVENT_HEADER);

		out.writeInt (SIZE_EVENT_HEADER);
	}

	/*
	 *  Writes the S-file for the given time in nanoseconds.
	 */
	protected void writeSFile (long time, String baseDir)
		throws IOException
	{
		// The time is in nanoseconds; dividing by NS_PER_MS gives the milliseconds that Date
		// takes.
		Date date = new Date (time / NS_PER_MS);

		File sfileDir = getSFileDirectory (date, baseDir);

		File sfile = new File (sfileDir, getSFileName (date));

		// The S-file is text. Each line is 80 characters followed by CR LF, with the line type in
		// the last column.
		SeisanOutputStream out = new SeisanOutputStream (sfile);

		try
		{
			// line 1
			writeSFileLine1 (date, out);

			// line I
			writeSFileLineI (date, out);

			// line 6
			writeSFileLine6 (date, out);

			// line 7
			writeSFileLine7 (out);
		}
		finally
		{
			out.close ();
		}
	}


	protected void writeSFileLine6 (Date date, SeisanOutputStream out)
		throws IOException
	{
		// line 6
		out.writeSpace ();
		// The waveform file name is padded or cut to 78 characters so that "6" lands in column 80.
		out.writeString (getWaveformFileName (date), 78);
		out.writeString ("6");
		out.writeEndOfLine ();
	}

	protected void writeSFileLineI (Date date, SeisanOutputStream out)
		throws IOException
	{
		// line I
		out.writeSpace ();
		// The field widths add up to 80 columns: 1, 10, 1, the 14-character action time, 1, 6, 2,
		// 7, 15, 3, the 14-character ID time, 5 and the "I".
		out.writeString ("ACTION:NEW");
		out.writeSpace ();

		// We always define this as the current time this file was created
		out.writeActionTime (new Date (System.currentTimeMillis ()));
		out.writeSpace ();

		out.writeString ("OP:nmx");
		out.writeSpaces (2);
		out.writeString ("STATUS:");
		out.writeSpaces (15);
		out.writeString ("ID:");

		// We always define this as the start time of the first channel file
		// created
		out.writeIDTime (date);
		out.writeSpaces (5);
		out.writeString ("I");
		out.writeEndOfLine ();
	}


	protected void writeSFileLine7 (SeisanOutputStream out)
			throws IOException
	{
		// line 7
		out.writeSpace ();
		out.writeString (LINE_7);
		out.writeEndOfLine ();
	}


	protected void writeSFileLine1 (Date date, SeisanOutputStream out)
			throws IOException
	{
		// event time
		out.writeSpace ();
		// The time takes 19 characters; a space, "L", 57 spaces and "1" complete the 80 columns.
		out.writeSFileTime (date);
		out.writeSpace ();
		out.writeString ("L");
		out.writeSpaces (57);
		out.writeString ("1");
		out.writeEndOfLine ();
	}



	/*
	 *  <time>S.<station><number of channels>
	 */
	protected String getWaveformFileName (Date date)
	{
		// For example, station "ABC" with 3 channels gives "2000-12-26-1748-00S.ABC_____3".
		return getWaveformFileFormat ().format (date) +
			"S." +
			getStationName () +
			getNumberOfChannelsWithUnderscores ();
	}


	// channel count left-padded with underscores to 4 characters
	protected String getNumberOfChannelsWithUnderscores ()
	{
		String s = String.valueOf (getChannels ().size ());
		// Counts of four or more digits are returned unchanged.
		while (s.length () < 4)
		{
			s = "_" + s;
		}

		return s;
	}


	// channel count left-padded with spaces to 3 characters
	protected String getNumberOfChannelsWithSpaces ()
	{
		String s = String.valueOf (getChannels ().size ());
		// Counts of three or more digits are returned unchanged.
		while (s.length () < 3)
		{
			s = " " + s;
		}

		return s;
	}



	/*
	 *  26-1748-00L.S200012
	 */
	protected String getSFileName (Date date)
	{
		return getSFileFormat ().format (date);
	}


	/*
	 *  <baseDir>\REA\ABC__\2000\12
	 */
	protected File getSFileDirectory (Date time, String baseDir)
	{
		// Builds baseDir/REA/<station>/<yyyy>/<MM> with the platform separator, taking year and
		// month from the GMT formatters.
		String fileSeparator = System.getProperty ("file.separator");
		String dirName = baseDir + fileSeparator +
			BASE_SFILE_DIR + fileSeparator +
			getStationName () + fileSeparator +
			getYear (time) + fileSeparator +
			getMonth (time);

		File dir = new File (dirName);

		// Creates any missing folders on the path before the S-file is opened.
		dir.mkdirs ();

		return dir;
	}

	/*
	 *  <baseDir>\WAV\ABC__\2000\12
	 */
	protected File getWaveformDirectory (Date time, String baseDir)
	{
		String fileSeparator = System.getProperty ("file.separator");
		String dirName = baseDir + fileSeparator +
			BASE_WAVEFORM_DIR + fileSeparator +
			getStationName () + fileSeparator +
			getYear (time) + fileSeparator +
			getMonth (time);

		File dir = new File (dirName);

		// Creates any missing WAV folders before the waveform file is opened.
		dir.mkdirs ();

		return dir;
	}

	private String getYear (Date time)
	{
		return getYearFormat ().format (time);
	}

	private SimpleDateFormat getSFileFormat ()
	{
		if (m_sfileFormat == null)
		{
			m_sfileFormat = new SimpleDateFormat (SFILE_FORMAT);
			m_sfileFormat.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_sfileFormat;
	}

	private SimpleDateFormat getWaveformFileFormat ()
	{
		if (m_waveformFileFormat == null)
		{
			m_waveformFileFormat = new SimpleDateFormat (WAVEFORM_FILE_FORMAT);
			m_waveformFileFormat.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_waveformFileFormat;
	}

	private SimpleDateFormat getYearFormat ()
	{
		if (m_yearFormat == null)
		{
			m_yearFormat = new SimpleDateFormat (YEAR_FORMAT);
			m_yearFormat.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_yearFormat;
	}

	private String getMonth (Date time)
	{
		return getMonthFormat ().format (time);
	}

	private SimpleDateFormat getMonthFormat ()
	{
		if (m_monthFormat == null)
		{
			m_monthFormat = new SimpleDateFormat (MONTH_FORMAT);
			m_monthFormat.setTimeZone (
				TimeZone.getTimeZone (TIME_ZONE));
		}

		return m_monthFormat;
	}

	protected String getStationName ()
	{
		// Upper-cases the code and pads it with underscores to 5 characters, so "abc" becomes
		// "ABC__"; longer codes are kept whole.
		String station = getComponentId ().getStation ().toUpperCase ();

		final int STATION_CODE_LENGTH = 5;

		while (station.length () < STATION_CODE_LENGTH)
		{
			station += "_";
		}

		return station;
	}


}
