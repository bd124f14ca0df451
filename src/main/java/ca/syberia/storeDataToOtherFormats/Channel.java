package ca.syberia.storeDataToOtherFormats;

import ca.syberia.miniSeed.DataRecord;
import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.LongRangeList;
import ca.syberia.range.TimeRange;
import ca.syberia.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract public class Channel
{
	private static final long NS_PER_SEC = 1000000000L;
	private static final int SECONDS_IN_AN_HOUR = 3600;
	private static final int SECONDS_IN_A_DAY = 24 * SECONDS_IN_AN_HOUR;

	private LongRangeList m_timeRangeList = new LongRangeList();
	private Map m_tempFileMap = new HashMap();
	private ComponentId m_componentId;

	public static long calculateTempFileTime(double time, int maxTimeInFile)
	{
		double timeInDay = time % SECONDS_IN_A_DAY;
		int startOfDay = (int) (time - timeInDay);
		int fileInDay = (int) (timeInDay / maxTimeInFile);
		return fileInDay * maxTimeInFile + startOfDay;
	}

	public Channel(ComponentId componentId)
	{
		super();
		setComponentId(componentId);
	}

	public void convertDataRecord(DataRecord dataRecord)
	{
		List tempFiles = getTempFiles(dataRecord);
		Iterator i = tempFiles.iterator();

		while (i.hasNext())
		{
			TempFile tempFile = (TempFile) i.next();
			tempFile.convertDataRecord(dataRecord);
		}
	}

	abstract public String getDataFormatName();

	abstract public int getMaxTimeInFile();

	abstract public TempFile createTempFile(int sampleRate, long startTime, Channel channel, int fileLengthInSeconds) throws Exception;

	public List getTempFiles(DataRecord dataRecord)
	{
		TimeRange timeRange = getTimeRange(dataRecord);
		int sampleRate = (int) dataRecord.getSampleRatePerSecond();
		long startTime = calculateTempFileTime(timeRange.getStart(), sampleRate);
		long endTime = calculateTempFileTime(timeRange.getEnd(), sampleRate);
		List tempFiles = new ArrayList();

		try
		{
			tempFiles.add(getTempFile(startTime, dataRecord));

			if (startTime != endTime)
				tempFiles.add(getTempFile(endTime, dataRecord));

			updateTimeRange(timeRange);
		}
		catch (Exception e)
		{
			Log.error(this, 1, "Cannot add DataRecord ["
					+ dataRecord + "] to " + getDataFormatName() + " because: ", e);
		}

		return (tempFiles);
	}

	// As same time may have different time at different sampling rate(e.g. 0 at
	// 20 HZ and 0.05 at 40HZ), convert the sample time to a time that aligns on
	// the sample rate grid.
	protected long calculateTempFileTime(long time, int sampleRate)
	{
		// alignment is done in seconds rather than nanoseconds
		double alignedTime = calculateAlignedTimeOfSample(time, sampleRate);
		return calculateTempFileTime(alignedTime);
	}

	protected double calculateAlignedTimeOfSample(long sampleTime, int sampleRate)
	{
		return calculateAlignedTimeOfSample((double) sampleTime / NS_PER_SEC, sampleRate);
	}

	// double secs have limited resolution (~10e-15) possible error introduced
	// from interval multiply may affect the result (i.e. thought to be same time
	// differ only by 10e-15), but negligible as it's much small then the sample
	// length
	protected double calculateAlignedTimeOfSample(double sampleTime, int sampleRate)
	{
		// divide by 10000.0 because times are measured in steps of 1/10000th
		// of a second (nearest 0.1 milliseconds)
		double timeSteps = 10000.0 / sampleRate;
		// add a half (in 10000ths) to prevent truncation problems
		sampleTime += 0.00005;
		int fracSteps = (int) ((sampleTime * 10000.0 % 10000.0) / timeSteps);
		int startTimeSecs = (int) sampleTime;
		return startTimeSecs + 0.0001 * fracSteps * timeSteps;
	}

	// temp file is at days boundary plus the nearest N seconds boundary
	public long calculateTempFileTime(double time)
	{
		return calculateTempFileTime(time, getMaxTimeInFile());
	}

	protected String getBaseRingBufferDirectory()
	{
		String userDirectory = System.getProperty("user.dir");
		String fileSeparator = System.getProperty("file.separator");
		return userDirectory + fileSeparator
				+ getComponentId().getNetwork() + fileSeparator
				+ getStationName() + fileSeparator
				+ getChannelName() + fileSeparator;
	}

	protected void removeDirectories()
	{
		String userDirectory = System.getProperty("user.dir");
		String fileSeparator = System.getProperty("file.separator");
		String networkDir = userDirectory + fileSeparator
				+ getComponentId().getNetwork() + fileSeparator;
		String stationDir = networkDir + getStationName() + fileSeparator;
		String channelDir = stationDir + getChannelName();

		File channelFile = new File(channelDir);
		channelFile.delete();

		File stationFile = new File(stationDir);
		stationFile.delete();

		File networkFile = new File(networkDir);
		networkFile.delete();
	}

	public TempFile getTempFile(long startTimeInSecs, DataRecord dataRecord) throws Exception
	{
		// use the data rates from the incoming data record
		return getTempFile(startTimeInSecs, (int) dataRecord.getSampleRatePerSecond());
	}

	// the temp file starting at the given time, made at the given sample rate
	// and kept with the others when there is none yet
	public TempFile getTempFile(long startTimeInSecs, int sampleRate) throws Exception
	{
		TempFile tempFile = getTempFile(startTimeInSecs);

		if (tempFile == null)
		{
			tempFile = createTempFile(sampleRate, startTimeInSecs * NS_PER_SEC, this, getMaxTimeInFile());
			getTempFileMap().put(new Long(startTimeInSecs), tempFile);
		}

		return tempFile;
	}

	protected TempFile getTempFile(long startTimeInSecs) throws Exception
	{
		return (TempFile) getTempFileMap().get(new Long(startTimeInSecs));
	}

	protected TimeRange getTimeRange(DataRecord dataRecord)
	{
		// Need to convert the start and end times from doubles into longs in
		// nanoseconds (so can compare with records for other channels -- which
		// are times in nanoseconds), rounded to the microsecond so that a record's
		// end and the next record's start give the same time
		long startTimeInNS = Math.round(dataRecord.getRecordStartTime() * 1000000.0) * 1000L;
		long endTimeInNS = Math.round(dataRecord.getRecordEndTime() * 1000000.0) * 1000L;
		return new InclusiveExclusiveTimeRange(startTimeInNS, endTimeInNS);
	}

	public void updateTimeRange(TimeRange timeRange)
	{
		getTimeRangeList().merge(timeRange);
	}

	public void removeTempFiles()
	{
		Iterator i = getTempFileMap().values().iterator();

		while (i.hasNext())
		{
			TempFile tempFile = (TempFile) i.next();
			tempFile.removeTempFile();
		}

		removeDirectories();
	}

	public boolean equals(Object anObject)
	{
		if (this == anObject) return true;

		if (!(anObject instanceof Channel)) return false;

		Channel aChannel = (Channel) anObject;

		return aChannel.getComponentId().equals(getComponentId())
				&& aChannel.getTempFileMap().equals(getTempFileMap())
				&& aChannel.getTimeRangeList().equals(getTimeRangeList());
	}

	public String toString()
	{
		return getComponentId().getNetwork() + "."
				+ getStationName() + "."
				+ getChannelName();
	}

	public LongRangeList getTimeRangeList()
	{
		return m_timeRangeList;
	}

	protected Map getTempFileMap()
	{
		return m_tempFileMap;
	}

	public ComponentId getComponentId()
	{
		return m_componentId;
	}

	protected void setComponentId(ComponentId componentId)
	{
		m_componentId = componentId;
	}

	public String getStationName()
	{
		return getComponentId().getStation();
	}

	public String getChannelName()
	{
		return getComponentId().getChannel();
	}
}
