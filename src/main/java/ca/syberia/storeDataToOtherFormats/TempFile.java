/*
 * Holds one fixed-length time window of a channel's samples in a file of 4-byte big-endian ints,
 * one slot per sample, zero-filled when the object is built. convertDataRecord clips a record to
 * the window, turns the clipped samples into bytes and writes them at an offset taken from the
 * record's time. Times are kept in nanoseconds but converted to seconds and snapped to the
 * sample-rate grid through the owning Channel before being turned into sample indices. The file is
 * named after the start time inside the channel's directory, and removeTempFile closes and deletes
 * it.
 */
package ca.syberia.storeDataToOtherFormats;

import ca.syberia.miniSeed.DataRecord;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.TimeRange;
import ca.syberia.util.BigEndian;
import ca.syberia.util.DateFormats;
import ca.syberia.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class TempFile
{
	private static final String TIME_ZONE = "GMT";
	protected static final int BYTES_PER_INT = 4;
	private static final long NS_PER_SEC = 1000000000L;
	private static final long NS_PER_MS = 1000000L;

	private int m_sampleRate;
	private long m_startTime;
	private Channel m_channel;
	private int m_fileLengthInSeconds;
	private RandomAccessFile m_file;

	public TempFile(int sampleRate, long startTime, Channel channel, int fileLengthInSeconds)
			throws Exception
	{
		super();
		setSampleRate(sampleRate);
		setStartTime(startTime);
		setChannel(channel);
		setFileLengthInSeconds(fileLengthInSeconds);
		// The setters must run first: the file name needs the channel and start time, and the zero
		// fill is sized from the length and sample rate.
		createFile();
		try
		{
			createRingBuffer();
		}
		catch (Exception e)
		{
			// If zero-filling fails, the already opened file is closed before the exception is
			// passed on.
			closeFile();
			throw e;
		}
	}

	public void convertDataRecord(DataRecord dataRecord)
	{
		// Writes the samples of the data record that fall into this file at
		// their offset in the file.
		int numberOfSamplesToWrite = getNumberOfSamplesToWrite(dataRecord);
		int startIndex = getStartIndex(dataRecord);
		double startTimeOfDataRecord = getStartTimeOfDataRecord(dataRecord);
		byte[] buffer = createByteArrayOfSamples(dataRecord.getIntSamples(),
				startIndex, numberOfSamplesToWrite);
		// The offset is measured from the later of the record start and the file start, so samples
		// that are clipped off are never written before this file's first slot.
		int fileByteOffset = calculateFileByteOffset(startTimeOfDataRecord);
		if (Log.isDebug())
			Log.debug(getLogName(), 2, "Writing "
					+ numberOfSamplesToWrite
					+ " from index: "
					+ startIndex
					+ " to disk at offset: "
					+ fileByteOffset);
		writeSamples(fileByteOffset, buffer);
	}

	public int getNumberOfSamples(TimeRange timeRange)
	{
		// Both ends are counted from the file start, so the difference is the sample count; at 20
		// Hz, a range from 10 s to 12 s after the start gives 240 - 200 = 40.
		int startIndex = calculateSampleIndexFromTime(timeRange.getStart(), getStartTime());
		int endIndex = calculateSampleIndexFromTime(timeRange.getEnd(), getStartTime());
		return endIndex - startIndex;
	}

	public void writeSamples(int fileByteOffset, byte[] buffer)
	{
		try
		{
			// The write overwrites the zero-filled slots in place; an IO failure is only logged,
			// so those samples stay unwritten.
			getFile().seek(fileByteOffset);
			getFile().write(buffer);
		}
		catch (IOException e)
		{
			Log.error(getLogName(), 3, "Cannot write " + buffer.length
					/ BYTES_PER_INT + " samples to file starting at offset: "
					+ fileByteOffset, e);
		}
	}

	public void closeFile()
	{
		try
		{
			getFile().close();
		}
		catch (IOException e)
		{
			Log.error(getLogName(), 4, "Cannot close file: "
					+ getFile()
					+ " got error: ", e);
		}
	}

	// index of the first sample of the record that lies within this file
	protected int getStartIndex(DataRecord dataRecord)
	{
		TimeRange timeRange = getTimeRange(dataRecord);
		if (timeRange.getStart() >= getStartTime())
			return 0;
		// The arguments are swapped to count the samples from the record start up to the file
		// start; a record beginning 1 s before the file at 40 Hz skips 40 samples.
		return calculateSampleIndexFromTime(getStartTime(), timeRange.getStart());
	}

	protected double getStartTimeOfDataRecord(DataRecord dataRecord)
	{
		// the record's start time, unless the record begins before this
		// temp file, in which case the start of the temp file is used
		double startTime = getStartTimeInSeconds();
		if (dataRecord.getRecordStartTime() >= startTime)
			startTime = dataRecord.getRecordStartTime();
		return startTime;
	}

	public byte[] createByteArrayOfSamples(int[] samples, int startIndex, int length)
	{
		byte[] buffer = new byte[length * BYTES_PER_INT];

		// Sample i goes to byte (i - startIndex) * 4, so the buffer starts with the first sample
		// that is kept.
		for (int i = startIndex; i < length + startIndex; ++i)
			BigEndian.writeInt(buffer, (i - startIndex) * BYTES_PER_INT, samples[i]);

		return (buffer);
	}

	protected int getNumberOfSamplesToWrite(DataRecord dataRecord)
	{
		// These times come from a truncating cast to nanoseconds, unlike the microsecond rounding
		// in Channel.
		TimeRange timeRange = getTimeRange(dataRecord);
		// record is before temp file
		if (timeRange.getStart() < getStartTime())
			return dataRecord.getNumberSamples()
					- calculateSampleIndexFromTime(getStartTime(),
							timeRange.getStart());

		// record is entirely within temp file
		else if (timeRange.getEnd() < getEndTime())
			return dataRecord.getNumberSamples();
		// record is after temp file (needs to be the end
		// and the samples to write are up to the end of the
		// temp file)
		return calculateSampleIndexFromTime(getEndTime(), timeRange.getStart());
	}

	protected double calculateAlignedTimeOfSample(long sampleTime)
	{
		return calculateAlignedTimeOfSample((double) sampleTime / NS_PER_SEC);
	}

	// double secs have limited resolution (~10e-15) possible error introduced
	// from interval multiply may affect the result (i.e. thought to be same time
	// differ only by 10e-15), but negligible as it's much small then the sample
	// length
	protected double calculateAlignedTimeOfSample(double sampleTime)
	{
		return getChannel().calculateAlignedTimeOfSample(sampleTime, getSampleRate());
	}

	protected int calculateSampleIndexIntoFile(double time)
	{
		// sample index relative to the start of this file
		return calculateSampleIndexFromTime(time, getStartTimeInSeconds());
	}

	private double getStartTimeInSeconds()
	{
		return (double) getStartTime() / NS_PER_SEC;
	}

	protected int calculateFileByteOffset(double time)
	{
		int sampleIndex = calculateSampleIndexIntoFile(time);
		return sampleIndex * BYTES_PER_INT;
	}

	protected int calculateSampleIndexFromTime(long time, long startTime)
	{
		double startTimeAsDouble = (double) startTime / NS_PER_SEC;
		double timeAsDouble = (double) time / NS_PER_SEC;
		// Only the start is aligned here; the other time is aligned in the double overload, so
		// both sit on the same grid before they are subtracted.
		double alignedStartTime = calculateAlignedTimeOfSample(startTimeAsDouble);
		return calculateSampleIndexFromTime(timeAsDouble, alignedStartTime);
	}

	protected int calculateSampleIndexFromTime(double time, double startTime)
	{
		double alignedTime = calculateAlignedTimeOfSample(time);
		double timeFromStartTime = alignedTime - startTime;
		// For example, at 20 Hz a time of 12.3456 s aligns to 12.3 s, and with a start of 12.0 s
		// the result is round(0.3 * 20) = 6.
		return (int) Math.round(timeFromStartTime * getSampleRate());
	}

	public TimeRange getTimeRange(DataRecord dataRecord)
	{
		// record start and end times converted from seconds to nanoseconds
		long startTimeInNS = (long) (dataRecord.getRecordStartTime() * NS_PER_SEC);
		long endTimeInNS = (long) (dataRecord.getRecordEndTime() * NS_PER_SEC);
		return new InclusiveExclusiveTimeRange(startTimeInNS, endTimeInNS);
	}

	public void removeTempFile()
	{
		// Closing first releases the handle before the delete; the file name lookup recreates the
		// directory if it is missing.
		closeFile();

		File file = new File(getRingBufferFileName());
		file.delete();
	}

	protected void createFile() throws Exception
	{
		File file = new File(getRingBufferFileName());
		// Mode "rws" opens for reading and writing, creates the file if absent, and makes each
		// write synchronous with the storage device.
		setFile(new RandomAccessFile(file, "rws"));
	}

	protected void createRingBuffer() throws Exception
	{
		// The size is length times rate samples at 4 bytes each, so 3600 s at 20 Hz gives 72000
		// slots and 288000 bytes.
		byte[] buffer = new byte[getSizeOfRingBuffer() * BYTES_PER_INT];
		Arrays.fill(buffer, (byte) 0);
		getFile().write(buffer);
	}

	protected int getSizeOfRingBuffer()
	{
		return getFileLengthInSeconds() * getSampleRate();
	}

	public String getRingBufferFileName()
	{
		String directoryName = getChannel().getBaseRingBufferDirectory();
		File directory = new File(directoryName);

		if (!directory.exists())
			if (!directory.mkdirs())
				Log.error(getLogName(), 1, "Couldn't make the ringbuffer for: "
						+ directoryName);

		// The directory path ends with a separator, and the start time in nanoseconds is appended
		// as decimal digits to form the file name.
		return (directoryName + getStartTime());
	}

	protected long getEndTime()
	{
		// This is the exclusive end bound that getNumberOfSamplesToWrite compares record ends
		// against.
		return (getStartTime() + getFileLengthInNanoSeconds());
	}

	protected long getFileLengthInNanoSeconds()
	{
		// NS_PER_SEC is a long, so the multiplication is done in long arithmetic.
		return (getFileLengthInSeconds() * NS_PER_SEC);
	}

	protected String getLogName()
	{
		return (toString());
	}

	protected Date getStartTimeAsDate()
	{
		return (new Date(getStartTime() / NS_PER_MS)); // convert to
		// milliseconds
	}

	protected String getStartTimeAsString()
	{
		return (DateFormats.getISO8601().format(getStartTimeAsDate()));
	}

	protected String getStartTimeHourMinAsString()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
		// Formatted in GMT for toString and so for every log line this object writes.
		return dateFormat.format(getStartTimeAsDate());
	}

	public String toString()
	{
		return (getChannel().getDataFormatName()
				+ ":"
				+ getChannel().getChannelName()
				+ " "
				+ getStartTimeHourMinAsString());
	}

	public int hashCode()
	{
		// The component id and the low 32 bits of the start time are combined; Channel.equals
		// compares component ids, so objects equal under equals give the same hash.
		return (getChannel().getComponentId().hashCode())
				+ (int)getStartTime();
	}

	public boolean equals(Object anObject)
	{
		if (this == anObject)
			return (true);

		if (!(anObject instanceof TempFile))
			return (false);

		TempFile aTempFile = (TempFile) anObject;

		// Two objects are equal by channel, rate, start and length alone; the open file handle is
		// not compared.
		return (aTempFile.getChannel().equals(getChannel())
				&& aTempFile.getSampleRate() == getSampleRate()
				&& aTempFile.getStartTime() == getStartTime()
				&& aTempFile.getFileLengthInSeconds() == getFileLengthInSeconds());
	}

	public int getSampleRate()
	{
		return m_sampleRate;
	}

	protected void setSampleRate(int sampleRate)
	{
		m_sampleRate = sampleRate;
	}

	protected long getStartTime()
	{
		return m_startTime;
	}

	protected void setStartTime(long startTime)
	{
		m_startTime = startTime;
	}

	protected Channel getChannel()
	{
		return m_channel;
	}

	protected void setChannel(Channel channelInfo)
	{
		m_channel = channelInfo;
	}

	protected int getFileLengthInSeconds()
	{
		return m_fileLengthInSeconds;
	}

	protected void setFileLengthInSeconds(int fileSizeInSeconds)
	{
		m_fileLengthInSeconds = fileSizeInSeconds;
	}

	protected RandomAccessFile getFile()
	{
		return m_file;
	}

	protected void setFile(RandomAccessFile file)
	{
		m_file = file;
	}
}
