/*
 * Contract for a time interval in nanoseconds. It covers set operations, adjacency and overlap
 * tests, conversion to milliseconds and Date, and binary output. create builds a new range from a
 * pair of bounds.
 */
package ca.syberia.range;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public interface TimeRange extends Cloneable, LongRangeIF {

    /**
     * Nanoseconds per millisecond, matching the nanosecond units of getStart and getEnd.
     */
    static final long NS_PER_MS = 1000000;

    public TimeRange create(long start, long end);

    /* Time start nanoseconds. */
    public long getStart();

    /* Time end in nanoseconds. */
    public long getEnd();

    /* Is the end of the range inclusive */
    public boolean isEndInclusive();

    public void write(DataOutput out) throws IOException;

    /**
     * Merges two time ranges returning the result as a new time range. If the
     * results don't overlap or aren't at least contiguous, <code>null</code>
     * is returned.
     *
     * @param obj Range to union with this one.
     */
    public LongRangeIF union(LongRangeIF obj);

    /**
     * Find intersection between two range objects.
     *
     * @param obj Range to intersect with.
     */
    public LongRangeIF intersect(LongRangeIF obj);

    public LongRangeIF inverse(LongRangeIF obj);

    /**
     * Returns a list because cutting out an inner part can leave pieces on both sides.
     */
    public LongRangeList remove(LongRangeIF r);

    public boolean isAdjoiningBefore(LongRangeIF other);

    public boolean isAdjoiningBefore(long time);

    public boolean isAdjoiningAfter(LongRangeIF other);

    public boolean isAdjoiningAfter(LongRangeIF other, int margin);

    public boolean isAdjoiningAfter(long time);

    public boolean isAdjoiningAfter(long time, int margin);

    /**
     * Determine if two time ranges overlap.
     *
     * @param obj Time range to compare to.
     * @return <code>true</code> if they overlap.
     */
    public boolean doesOverlap(LongRangeIF obj);

    /**
     * SeparatePacketRange uses this to test that one time range overlaps only the tail of another.
     */
    public boolean doesOverlapOnlyTheEndOf(LongRangeIF other);

    /**
     * Does this time range contain a specific time?
     *
     * @param time Time to check.
     * @return <code>true</code> if contained.
     */
    public boolean contains(long time);

    /**
     * Does this time range contain the argument completely?
     *
     * @param obj Range to compare.
     * @return <code>true</code> if it does.
     */
    public boolean contains(LongRangeIF obj);

    public Object clone();

    public long getSpan();

    public long getSpanMillis();

    public Date getStartDate();

    public Date getEndDate();

    public long getStartMillis();

    public long getEndMillis();

    public String toString();

}
