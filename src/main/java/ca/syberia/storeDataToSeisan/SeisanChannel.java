package ca.syberia.storeDataToSeisan;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.range.TimeRange;
import ca.syberia.storeDataToOtherFormats.Channel;
import ca.syberia.storeDataToOtherFormats.TempFile;

import java.io.IOException;

public class SeisanChannel extends Channel
{

	//
	// CONSTANTS
	//

	private static final int DATA_BYTE_SIZE = 4;
	private static final long NS_PER_SEC = 1000000000;
	private static final int SIZE_OF_CHANNEL_HEADER = 1040;
	protected static final int SIZE_CHANNEL_HEADER = SIZE_OF_CHANNEL_HEADER + 8;


	//
	// MEMBERS
	//
	private int m_secondsPerFile;


	//
	// Methods
	//

	public SeisanChannel (ComponentId componentId, int secondsPerFile)
	{
		super (componentId);

		setSecondsPerFile (secondsPerFile);
	}




	public String getDataFormatName ()
	{
		return "Seisan";
	}




	public int getMaxTimeInFile ()
	{
		return getSecondsPerFile ();
	}




	public TempFile createTempFile (int sampleRate, long startTimeInNS, Channel channel, int numberOfSeconds)
			throws Exception
	{
		return new SeisanTempFile (sampleRate, startTimeInNS, channel,
				numberOfSeconds);
	}



	/**
	 *  Writes this channel's entry of the event file header.
	 *
	 *@param  timeRange         the time range of the data
	 *@param  out               the stream to write to
	 *@exception  IOException   if writing fails
	 */
	public void writeEventChannelHeader (TimeRange timeRange, SeisanOutputStream out)
			throws IOException
	{
	  String station = getStationName ();

		// Station
		// 0123456789AB
		// STAT SP IPHASW D HRMM SECON CODA AMPLIT PERI AZIMU VELO AIN AR TRES W  DIS CAZ7
		out.writeSpace ();
		out.writeString (station, 4);

		// Component
		out.writeString (getChannelName (), 4);

		// network
		if (station.length () > 4)
		{
			out.writeString (station.substring (4, 5));
		}
		else
		{
			out.writeSpace ();
		}

		// phase
		out.writeSpaces (3);

		// residual
		out.writeString ("0.00");

		// weight
		out.writeSpace();

		// calculate duration
		double timeSpan = ((double) timeRange.getSpan ()) / NS_PER_SEC;

		out.writeDouble (timeSpan, 8, 2);
	}



	/**
	 *  Writes this channel's header followed by its data for the given time
	 *  range to the output stream.
	 *
	 *@param  timeRange                the time range of the data
	 *@param  dataOutputStream         the stream to write to
	 *@exception  Exception            if writing fails
	 */
	public void writeChannel (TimeRange timeRange, SeisanOutputStream dataOutputStream)
			throws Exception
	{
		//write out the channel header block
		long startTime = calculateTempFileTime (((double) timeRange.getStart ()) / NS_PER_SEC);
		// a time frame without data of this channel gets a zero filled temp file
		// at the rate of the channel's other temp files
		TempFile tempFile = (TempFile) getTempFileMap ().values ().iterator ().next ();
		SeisanTempFile seisanTempFile = (SeisanTempFile) getTempFile (startTime,
				tempFile.getSampleRate ());

		writeChannelHeader (timeRange, dataOutputStream,
				seisanTempFile);

		writeChannelData (timeRange, dataOutputStream,
				seisanTempFile);
	}




	protected void writeChannelData (TimeRange timeRange, SeisanOutputStream dataOutputStream,
			SeisanTempFile tempFile)
			throws Exception
	{
		int numberOfBytes = tempFile.getNumberOfSamples (timeRange) *
				DATA_BYTE_SIZE;

		// write the block header
		dataOutputStream.writeInt (numberOfBytes);

		tempFile.copyInts (timeRange, dataOutputStream);

		// write the block trailer
		dataOutputStream.writeInt (numberOfBytes);
	}




	protected void writeChannelHeader (TimeRange timeRange, SeisanOutputStream dataOutputStream,
			SeisanTempFile tempFile)
			throws IOException
	{
		dataOutputStream.writeInt (SIZE_OF_CHANNEL_HEADER);

		dataOutputStream.writeString (getStationName (), 5); // offset: 4
		dataOutputStream.writeString (getChannelName (), 4); // offset: 9

		// time
		dataOutputStream.writeWaveformTime (timeRange.getStartDate ()); // offset 13
		dataOutputStream.writeSpace ();

		// sample rate
		dataOutputStream.writeDouble (tempFile.getSampleRate (), 7, 2);
		dataOutputStream.writeSpace ();

		// number of samples
		dataOutputStream.writeDouble (tempFile.getNumberOfSamples (timeRange), 6, 0);
		dataOutputStream.writeSpaces (26);

		// number of byes per sample
		dataOutputStream.writeString (String.valueOf (
				DATA_BYTE_SIZE));

		dataOutputStream.writeSpaces (963);

		dataOutputStream.writeInt (SIZE_OF_CHANNEL_HEADER);
	}


	protected int getSecondsPerFile ()
	{
		return m_secondsPerFile;
	}


	protected void setSecondsPerFile (int secondsPerFile)
	{
		m_secondsPerFile = secondsPerFile;
	}
}
