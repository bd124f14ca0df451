package ca.syberia.range;

import ca.syberia.util.DateFormats;

import java.io.DataInput;
import java.io.IOException;
import java.util.Date;

/**
 * Base class for time ranges in nanoseconds.
 */
public abstract class AbstractTimeRange
    extends AbstractLongRange
    implements TimeRange
{

    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the AbstractTimeRange object
     *
     * @param start
     * @param end
     */
    public AbstractTimeRange(final long start, final long end)
    {
        super(start, end);
    }

    /**
     * Constructor for the AbstractTimeRange object
     *
     * @param stream
     * @exception IOException
     */
    public AbstractTimeRange(final DataInput stream)
        throws IOException
    {
        super(stream);
    }

    /** Let subclasses determine the type of instance created */
    public abstract TimeRange create(long startNanos, long endNanos);

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /**
     * Clone the object
     */
    public final Object clone()
    {
        return create(this.getStart(), this.getEnd());
    }

    /**
     * Test if a point is within the range
     */
    public final boolean contains(long value)
    {
        return getStart() <= value
            && (isEndInclusive() ? value <= getEnd() : value < getEnd());
    }

    /**
     * Does the end point of one range over lap the start point of another
     */
    public final boolean doesOverlapOnlyTheEndOf(LongRangeIF obj)
    {

        if (this.getStart() < obj.getStart())
            return false;

        else if (!this.isEndInclusive() && !obj.isEndInclusive())
            return this.getStart() < obj.getEnd()
                && this.getEnd() > obj.getEnd();

        else if (this.isEndInclusive() && obj.isEndInclusive())
            return this.getStart() <= obj.getEnd()
                && this.getEnd() > obj.getEnd();

        else if (this.isEndInclusive())
            return this.getStart() < obj.getEnd()
                && this.getEnd() >= obj.getEnd();

        else // obj.isEndInclusive()
            return this.getStart() <= obj.getEnd()
                && this.getEnd() > obj.getEnd() + 1;
    }

    /**
     * Get the union of this range and the given range.
     *
     * @return     The union value
     */
    public final LongRangeIF union(final LongRangeIF obj)
    {

        if (!this.doesOverlap(obj) && !this.isAdjoining(obj))
            return null;

        long newStart = this.getStart();
        if (this.getStart() >= obj.getStart())
            newStart = obj.getStart();

        long newEnd = this.getEnd();
        if (this.getEnd() < obj.getEnd())
            newEnd = obj.getEnd();

        return create(newStart, newEnd);
    }

    /**
     * Intersection of this instance and the one specified
     *
     * @param that
     * @return the intersection, or null if the ranges do not overlap
     */
    public final LongRangeIF intersect(final LongRangeIF that)
    {
        if (!this.doesOverlap(that))
            return null;

        return create(
            Math.max(this.getStart(),that.getStart()),
            Math.min(this.getEnd(),that.getEnd()));
    }

    /**
     * Get the inverse of this range and the given range, that is the gap
     * between them.
     *
     * @return     The inverse value
     */
    public final LongRangeIF inverse(final LongRangeIF obj)
    {
        // Overlapping or adjoining ranges have no gap between them
        if (this.doesOverlap(obj) || this.isAdjoining(obj))
            return null;

        long newStartTime = Math.min(this.getEnd(), obj.getEnd());
        long newEndTime = Math.max(this.getStart(), obj.getStart());
        return create(newStartTime, newEndTime);
    }

    /**
     * Get a list of ranges that are what is left after this range is cut
     * through by the specified range
     */
    public LongRangeList remove(final LongRangeIF r)
    {
        LongRangeList result = new LongRangeList();
        if (!this.doesOverlap(r))
        {
            result.merge(this);
            return result;
        }

        // an inclusive end takes its point too: the piece before the cut ends one before its
        // start, and the piece after starts one past its end
        if (this.getStart() < r.getStart())
        {
            result.merge(this.create(this.getStart(), isEndInclusive() ? r.getStart() - 1 : r.getStart()));
        }
        long afterCut = r.isEndInclusive() ? r.getEnd() + 1 : r.getEnd();
        if (this.contains(afterCut))
        {
            result.merge(this.create(afterCut, this.getEnd()));
        }
        return result;
    }

    /** Is the beginning of the specified time range contiguous */
    public final boolean isAdjoiningBefore(LongRangeIF obj)
    {
        return isAdjoiningBefore(obj.getStart());
    }

    /**
     * Does this range immediately follow the specified range?
     */
    public final boolean isAdjoiningAfter(LongRangeIF obj)
    {
        return isAdjoiningAfter(obj.getEnd());
    }

    /**
     * Does this range follow the specified range within the given tolerance?
     */
    public final boolean isAdjoiningAfter(LongRangeIF obj, int tolerance)
    {
        return this.isAdjoiningAfter(obj.getEnd(), tolerance);
    }
    //-----------------------------------------------------------------
    // Time Specific methods
    //-----------------------------------------------------------------
    /** Get the span of this time range */
    public final long getSpan() { return Math.abs(this.getEnd() - this.getStart()); }

    /**
     * Get the span in milliseconds of this time range
     *
     * @return The spanMillis value
     */
    public final long getSpanMillis()
    {
        return Math.abs(this.getEnd() - this.getStart()) / NS_PER_MS;
    }

    public final Date getStartDate() { return new Date(this.getStartMillis()); }

    public final Date getEndDate() { return new Date(this.getEndMillis()); }

    public final long getStartMillis() { return this.getStart() / NS_PER_MS; }

    public final long getEndMillis() { return this.getEnd() / NS_PER_MS; }

    private static final char INCLUSIVE_START = '[';
    private static final char INCLUSIVE_END = ']';
    private static final char EXCLUSIVE_END = ')';
    /** Print this time range */
    public final String toString() {
        if (this.getStart() == this.getEnd()) {
            return INCLUSIVE_START
                + DateFormats.getISO8601WithMillis().format(this.getStartMillis())
                + INCLUSIVE_END;
        }
        return INCLUSIVE_START
            + DateFormats.getISO8601WithMillis()
                .format(this.getStartMillis())
            + ", "
            + DateFormats.getISO8601WithMillis().format(this.getEndMillis())
            + (isEndInclusive() ? INCLUSIVE_END : EXCLUSIVE_END);
    }

    /**
     * Only time ranges with the same end inclusiveness can be equal.
     */
    public final boolean equals(final Object obj)
    {
        if (obj instanceof TimeRange
                && ((TimeRange)obj).isEndInclusive() == isEndInclusive())
            return super.equals(obj);
        return false;
    }
}
