package ca.syberia.range;

import java.io.DataInput;
import java.io.IOException;

/**
 * A time range that is inclusive start, inclusive end.
 */
public class InclusiveInclusiveTimeRange extends AbstractTimeRange
{
    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the InclusiveInclusiveTimeRange object
     *
     * @exception IOException
     */
    public InclusiveInclusiveTimeRange(final DataInput stream)
        throws IOException
    {
        super(stream);
    }

    public InclusiveInclusiveTimeRange(final long start, final long end)
    {
        super(start, end);
    }
    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------

    /** Creates a time range of similar type using the given end points */
    public final TimeRange create(final long value1, final long value2)
    {
        return new InclusiveInclusiveTimeRange(value1, value2);
    }

    /** reads a time range from the stream */
    public static LongRangeIF read(final DataInput stream)
        throws IOException
    {
        return new InclusiveInclusiveTimeRange(stream.readLong(), stream.readLong());
    }

    /** Is the end inclusive */
    public final boolean isEndInclusive()
    {
        return true;
    }

    /**
     * Is the specified range adjoining the end of this range?
     */
    public final boolean isAdjoiningBefore(final long rangeStartTime)
    {
        return this.getEnd() == rangeStartTime - 1;
    }

    /**
     * Is this range the immediate neighbor following the given end time? That
     * is, is the start time of this range one nanosecond after that end time?
     *
     * @param  rangeEndTime  The range end time for test
     * @return               true if the specified time is adjoining
     */
    public final boolean isAdjoiningAfter(final long rangeEndTime)
    {
        return this.getStart() == rangeEndTime + 1;
    }

    public boolean isAdjoiningAfter(final long rangeEndTime,
            final int toleranceNano)
    {
        return Math.abs(this.getStart() - (rangeEndTime + 1))
            < toleranceNano;
    }
}
