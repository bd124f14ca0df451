package ca.syberia.range;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Base class for integer ranges.
 */
public abstract class AbstractIntRange implements IntRangeIF
{
    //-----------------------------------------------------------------
    // Member variables
    //-----------------------------------------------------------------
    private final int m_start;
    private final int m_end;

    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the AbstractIntRange object
     */
    public AbstractIntRange(final int start, final int end)
    {
        // swap values if necessary to make start less than or equal to end
        m_start = start > end ? end : start;
        m_end = start > end ? start : end;
    }

    /**
     * Constructor for the AbstractIntRange object. The values are read as
     * stored, without reordering.
     *
     * @exception IOException
     */
    public AbstractIntRange(final DataInput stream)
        throws IOException
    {
        m_start = stream.readInt();
        m_end = stream.readInt();
    }

    /**
     * Constructor for the AbstractIntRange object
     */
    public AbstractIntRange(final IntRangeIF copy)
    {
        this(copy.getStart(), copy.getEnd());
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /**
     * Compare this object to the specified one. smaller starts precede larger
     * starts, and smaller ends precede larger ends
     */
    public int compareTo(final Object o)
    {
        final IntRangeIF other = (IntRangeIF) o;
        if (other.getStart() == getStart())
            if (other.getEnd() == getEnd())
                return 0;
            else if (other.getEnd() > getEnd())
                return -1;
            else
                return 1;
        else if (other.getStart() > getStart())
            return -1;
        else
            return 1;
    }

    /** Does this range contain the specified range */
    public boolean contains(final IntRangeIF r)
    {
        return getStart() <= r.getStart() && getEnd() >= r.getEnd();
    }

    /**
     * Does this range overlap the specified one?
     */
    public abstract boolean doesOverlap(IntRangeIF obj);

    /**
     * Does this object have the same start and end points?
     */
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof AbstractIntRange))
        {
            return false;
        }

        final AbstractIntRange rObj = (AbstractIntRange) obj;
        return rObj.getStart() == getStart() && rObj.getEnd() == getEnd();
    }

    /** This is as good a hash function as the next. */
    public int hashCode()
    {
        return getStart() * getEnd();
    }

    /**
     * The value included in the range
     *
     * @return   The start value
     */
    public int getStart()
    {
        return m_start;
    }

    /**
     * The value excluded from the range
     *
     * @return   The end value
     */
    public int getEnd()
    {
        return m_end;
    }

    /**
     * Get the median of the range. Result is always within the range exclusive
     * of the end.
     *
     * @return   The median value
     */
    public int getMedian()
    {
        return (((m_end - m_start) / 2) + m_start);
    }

    /**
     * Get the mean of the range. Not constrained to be in the range (depending
     * on implementations)
     *
     * @return   The mean value
     */
    public int getMean()
    {
        return (m_start + m_end) / 2;
    }

    /** Is this range contiguous with the specified range */
    public abstract boolean isContiguous(IntRangeIF obj);

    /**
     * Write this range to a stream
     *
     * @exception IOException
     */
    public void write(final DataOutput stream)
        throws IOException
    {
        stream.writeInt(getStart());
        stream.writeInt(getEnd());
    }

}
