package ca.syberia.range;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Base class for long ranges. Depending on the implementation the range is
 * [start, end) or [start, end].
 */
public abstract class AbstractLongRange implements LongRangeIF
{
    //-----------------------------------------------------------------
    // Member variables
    //-----------------------------------------------------------------
    private final long m_start;
    private final long m_end;

    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the AbstractLongRange object
     *
     */
    public AbstractLongRange(final long start, final long end)
    {
        // swap values if necessary to make start less than or equal to end
        m_start = start > end ? end : start;
        m_end = start > end ? start : end;
    }

    /**
     * Constructor for the AbstractLongRange object. The values are read as
     * stored, without reordering.
     *
     * @exception IOException
     */
    public AbstractLongRange(final DataInput stream)
        throws IOException
    {
        m_start = stream.readLong();
        m_end = stream.readLong();
    }

    /** Constructor for the AbstractLongRange object */
    public AbstractLongRange(final LongRangeIF copy)
    {
        this(copy.getStart(), copy.getEnd());
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /** Test if the specified range is contained within this range */
    public final boolean contains(final LongRangeIF that)
    {
        if (this.getStart() <= that.getStart()
            && this.getEnd() >= that.getEnd())
        {
            if (!this.isEndInclusive() && that.isEndInclusive())
                return this.getEnd() > that.getEnd();
            else
                return true;
        }
        else
            return false;
    }

    /**
     * Compare this object to the specified one. sorts by start point
     *
     * @exception ClassCastException  if the object is not a LongRangeIF
     */
    public int compareTo(final Object o)
    {
        final LongRangeIF that = (LongRangeIF) o;
        if (that.getStart() == this.getStart())
            if (that.getEnd() == this.getEnd())
                return 0;
            else if (that.getEnd() > this.getEnd())
                return -1;
            else
                return 1;
        else if (that.getStart() > this.getStart())
            return -1;
        else
            return 1;
    }

    /**
     * Does this object have the same start and end points?
     */
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof LongRangeIF))
            return false;

        final LongRangeIF that = (LongRangeIF) obj;
        return that.getStart() == this.getStart()
            && that.getEnd() == this.getEnd();
    }

    /** Ranges with the same start and end points have the same hash. */
    public int hashCode()
    {
        return Long.hashCode(getStart()) * 31 + Long.hashCode(getEnd());
    }

    /**
     * The value included in the range
     *
     * @return   The start value
     */
    public final long getStart() { return m_start; }

    /**
     * The value excluded from the range
     *
     * @return   The end value
     */
    public final long getEnd() { return m_end; }

    /**
     * Get the median of the range. Always within the range ( not inclusive of
     * the end point )
     */
    public final long getMedian()
    {
        return ((this.m_end - this.m_start) / 2) + this.m_start;
    }

    /** Get the mean of the range. */
    public final long getMean() { return (this.m_start + this.m_end) / 2; }

    /** Is adjoining on either end */
    public final boolean isAdjoining(final LongRangeIF that)
    {
        return this.isAdjoiningBefore(that) || that.isAdjoiningBefore(this);
    }

    /** Does this range overlap the specified range */
    public final boolean doesOverlap(final LongRangeIF that)
    {
        return this.doesOverlapOnlyTheEndOf(that)
            || that.doesOverlapOnlyTheEndOf(this)
            || this.contains(that)
            || that.contains(this);
    }

    /** Serialize the range */
    public final void write(final DataOutput stream)
        throws IOException
    {
        stream.writeLong(this.getStart());
        stream.writeLong(this.getEnd());
    }

}
