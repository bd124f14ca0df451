package ca.syberia.range;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Range of two integers, [start, end). Implemented to represent a range that
 * can be used to compare values. Serves as the basis of implementation for
 * other more general ranges as well.
 */
public interface IntRangeIF extends Comparable, Cloneable
{
    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /** First valid value of the range */
    public int getStart();

    /** The value immediately following the end of the range */
    public int getEnd();

    /**
     * Test if a point is within the range
     *
     * @param point
     * @return         true if the range contains the given point
     */
    public boolean contains(int point);

    /**
     * does this range contain the given range?
     *
     * @param that
     * @return         true if this range contains the specified range
     */
    public boolean contains(IntRangeIF that);

    /**
     * return the intersection of the two ranges- null if no intersection.
     * Ranges are equal, return the range
     *
     * @param r
     * @return         The intersection value
     */
    public IntRangeIF intersect(IntRangeIF r);

    /**
     * return the inverse of the two ranges- null if no inverse. The inverse is
     * the end points of the whole, after the intersection of the two is removed.
     * Ranges are equal, return null
     *
     * @param r
     * @return         The inverse value
     */
    public IntRangeIF inverse(IntRangeIF r);

    /**
     * Get list that remains of this range after the specified range has been
     * removed
     *
     * @param r
     */
    public IntRangeList remove(IntRangeIF r);

    /**
     * return the union of the two ranges
     *
     * @param r
     * @return         The union value
     */
    public IntRangeIF union(IntRangeIF r);

    /**
     * Save the object to the specified stream
     *
     * @exception IOException
     */
    public void write( DataOutput stream) throws IOException;
}
