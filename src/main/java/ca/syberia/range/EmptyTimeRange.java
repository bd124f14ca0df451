/*
 * A single shared time range that holds no points. Each query on it answers false, zero or null,
 * and writing it puts two zero longs on the stream. Because create, union, intersect, inverse and
 * remove all return null, any caller that derives new ranges from it must handle null.
 */
package ca.syberia.range;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * An empty time range
 */
public class EmptyTimeRange implements TimeRange
{
    /**
     * Built once when the class loads. The constructor is private, so instance() is the only way
     * to reach it.
     */
    private final static EmptyTimeRange  INSTANCE = new EmptyTimeRange();

    /** Provides access to a single instance of this class */
    public static final TimeRange instance()
    {
        return EmptyTimeRange.INSTANCE;
    }

    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    private EmptyTimeRange()
    {
        super();
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /**
     * Clone the object
     */
    public Object clone()
    {
        // Hands back the shared instance rather than a copy, so only one empty range ever exists.
        return this.instance();
    }

    public boolean contains(long value)
    {
        return false;
    }

    public boolean contains( long s, long e)
    {
        return false;
    }

    public boolean contains(LongRangeIF r)
    {
        return false;
    }

    public TimeRange create(long startNano, long endNano)
    {
        // No range of this kind can be built, so this returns null rather than a TimeRange.
        return null;
    }

    public boolean doesOverlap(LongRangeIF obj)
    {
        return false;
    }

    public boolean doesOverlapOnlyTheEndOf(LongRangeIF obj)
    {
        return false;
    }

    public long getEnd()
    {
        return 0;
    }

    public Date getEndDate()
    {
        return null;
    }

    public long getEndMillis()
    {
        return 0;
    }

    public long getSpan()
    {
        return 0;
    }

    public long getSpanMillis()
    {
        return 0;
    }

    public long getStart()
    {
        return 0;
    }

    public Date getStartDate()
    {
        return null;
    }

    public long getStartMillis()
    {
        return 0;
    }

    public LongRangeIF intersect(LongRangeIF obj)
    {
        return null;
    }

    public LongRangeIF inverse(LongRangeIF obj)
    {
        return null;
    }

    public boolean isAdjoiningAfter(LongRangeIF range)
    {
        return false;
    }

    public boolean isAdjoiningAfter(LongRangeIF range, int toleranceNano)
    {
        return false;
    }

    public boolean isAdjoiningAfter(long range)
    {
        return false;
    }

    public boolean isAdjoiningAfter( long rangeEndTime, int toleranceNanos)
    {
        return false;
    }

    public boolean isAdjoiningBefore(LongRangeIF range)
    {
        return false;
    }

    public boolean isAdjoiningBefore( long rangeStartTime)
    {
        return false;
    }

    /** Is the end inclusive */
    public boolean isEndInclusive()
    {
        // Reports an exclusive end. Code that branches on inclusiveness therefore takes the
        // exclusive path for the empty range.
        return false;
    }

    public LongRangeList remove(LongRangeIF r)
    {
        return null;
    }

    public LongRangeIF union(LongRangeIF obj)
    {
        return null;
    }

    public void write(DataOutput stream) throws IOException
    {
        // Uses the same layout as AbstractLongRange.write, start then end. A stream constructor
        // reading it back gets start and end both 0.
        stream.writeLong(0);
        stream.writeLong(0);
    }

    public int compareTo(Object o)
    {
        // Returns 0 for any argument, so sorting treats the empty range as equal to every range.
        return 0;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof TimeRange)
        {
            // Matches any TimeRange whose start and end are both 0, whatever its end
            // inclusiveness.
            return ((TimeRange)obj).getStart() == 0 && ((TimeRange)obj).getEnd() == 0;
        }
        return false;
    }

}
