package ca.syberia.range;

import java.io.DataInput;
import java.io.IOException;

/**
 * A time range that is inclusive start, exclusive end.
 */
public class InclusiveExclusiveTimeRange extends AbstractTimeRange
{
    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the InclusiveExclusiveTimeRange object
     *
     * @exception IOException
     */
    public InclusiveExclusiveTimeRange(final DataInput stream)
        throws IOException
    {
        super(stream);
    }

    /**
     * Constructor for the InclusiveExclusiveTimeRange object
     *
     * @param start
     * @param end
     */
    public InclusiveExclusiveTimeRange(final long start, final long end)
    {
        super(start, end);
        if (start == end)
        {
            throw new IllegalArgumentException(
                "Start and end cannot be equal: " + start);
        }
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------

    /** Creates a time range of similar type using the given end points */
    public TimeRange create(final long value1, final long value2)
    {
        return new InclusiveExclusiveTimeRange(value1, value2);
    }

    /** reads a time range from the stream */
    public static LongRangeIF read(DataInput stream)
        throws IOException
    {
        return new InclusiveExclusiveTimeRange(stream.readLong(), stream.readLong());
    }

    /** Is the end inclusive */
    public final boolean isEndInclusive()
    {
        return false;
    }

    /**
     * Is the specified range adjoining the end of this range?
     */
    public final boolean isAdjoiningBefore(final long rangeStartTime)
    {
        return getEnd() == rangeStartTime;
    }

    /**
     * Does this range start exactly where the preceding range ends?
     *
     * @param  rangeEndTime  The range end time for test
     * @return               true if this range starts at the given end time
     */
    public final boolean isAdjoiningAfter(final long rangeEndTime)
    {
        return getStart() == rangeEndTime;
    }

    /**
     * Does this range start within the given tolerance of where the
     * preceding range ends?
     *
     * @return               true if this is within the tolerance
     */
    public final boolean isAdjoiningAfter(long rangeEndTime,
            int toleranceNano)
    {
        return Math.abs(getStart() - rangeEndTime) < toleranceNano;
    }
}
