/*
 * Adds to TempFile a copy of one time window of stored samples, read from the ring buffer file and
 * written unchanged into a SeisanOutputStream.
 */
package ca.syberia.storeDataToSeisan;

import ca.syberia.range.TimeRange;
import ca.syberia.storeDataToOtherFormats.Channel;
import ca.syberia.storeDataToOtherFormats.TempFile;
import ca.syberia.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class SeisanTempFile extends TempFile
{
	//
	// CONSTANTS
	//

	private static final long NS_PER_SEC = 1000000000;

	public SeisanTempFile (int sampleRate, long startTime, Channel channel, int numberOfSeconds)
			throws Exception
	{
		super (sampleRate, startTime, channel, numberOfSeconds);
	}

	public void copyInts (TimeRange timeRange, SeisanOutputStream out)
		throws Exception
	{
		// first change the start and end times into byte positions
		int startIndex = calculateFileByteOffset (((double) timeRange.getStart ()) /
			NS_PER_SEC);

		// The start and end times both map to byte offsets, and size is the number of bytes
		// between them.
		int endIndex = calculateFileByteOffset (((double) timeRange.getEnd ()) /
			NS_PER_SEC);

		File file = new File (getRingBufferFileName ());
		// The file is opened on each call and closed right after the read.
		RandomAccessFile stream = new RandomAccessFile (file, "rws");
		stream.seek (startIndex);

		int size = endIndex - startIndex;
		byte[] buffer = new byte [size];

		// This is a single read call. If it returns fewer than size bytes, or -1 at end of file,
		// the mismatch is logged and thrown instead of writing a short block that would disagree
		// with the length markers SeisanChannel writes around it.
		int read = stream.read (buffer);

		stream.close ();

		if (size != read)
		{
			String msg = "Can not read all the bytes from the temp files, "
				+ "expected: " + size
				+ " but read: " + read;
			Log.error (getLogName () , 5, msg);
			throw new Exception (msg);
		}

		// The bytes are written exactly as stored, so the temp file's byte layout is what ends up
		// in the Seisan data block.
		out.write (buffer);
	}
}
