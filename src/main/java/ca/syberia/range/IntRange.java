package ca.syberia.range;

import java.io.DataInput;
import java.io.IOException;

/**
 * A simple integer range implementation
 */
public class IntRange
    extends AbstractIntRange
{
    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Constructor for the IntRange object
     */
    public IntRange(int start, int end)
    {
        super(start, end);
    }

    public IntRange(DataInput stream)
        throws IOException
    {
        super(stream);
    }

    /**
     * Constructor for the IntRange object
     */
    public IntRange(IntRangeIF copy)
    {
        super(copy);
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /**
     * create a clone of this range
     */
    public Object clone()
    {
        return new IntRange(this);
    }

    /**
     * Test if the given point is within this range
     */
    public boolean contains(int point)
    {
        return getStart() <= point && point < getEnd();
    }

    /**
     * Is this range overlapping the given range?
     *
     * @return     whether the ranges overlap
     */
    public boolean doesOverlap(IntRangeIF obj)
    {
        if (obj.getStart() != obj.getEnd() && // no overlap if the given range is empty
                (this.contains(obj.getStart()) || this.contains(obj.getEnd() - 1) ||
                obj.contains(this.getStart()) ||
                obj.getStart() == this.getStart()))
                return true;

        return false;
    }

    /** Tests for equivalency to the specified object */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof IntRange))
        {
            return false;
        }
        return super.equals(obj);
    }

    /**
     * Intersection of this instance and the one specified
     *
     * @return               the intersection, or null if the ranges do not overlap
     */
    public IntRangeIF intersect(IntRangeIF obj)
    {
        if (!this.doesOverlap(obj))
        {
            return null;
        }
        return new IntRange( this.getStart() < obj.getStart() ? obj.getStart() : this.getStart(),
                             this.getEnd()   < obj.getEnd()   ? this.getEnd()  : obj.getEnd());
    }

    /**
     * Get the range between this range and the specified one, or null if they
     * overlap or are contiguous
     */
    public IntRangeIF inverse(IntRangeIF obj)
    {
        if (!this.doesOverlap(obj) && !this.isContiguous(obj) )
        {
            return new IntRange( Math.min( getEnd(), obj.getEnd()), Math.max(getStart(), obj.getStart()));
        }
        else
            return null;
    }

    /** Is this range contiguous with the specified range */
    public boolean isContiguous(IntRangeIF obj)
    {
        return obj.getStart() == this.getEnd() ||
            obj.getEnd() == this.getStart();
    }

    /** Return what remains of this range after the specified range has been removed */
    public IntRangeList remove(IntRangeIF r)
    {
        IntRangeList result = new IntRangeList();
        if (!this.doesOverlap(r))
        {
            result.merge(this);
            return result;
        }

        if (this.getStart() < r.getStart())
            result.merge(new IntRange(this.getStart(), r.getStart()));

        if (this.getEnd() > r.getEnd())
            result.merge(new IntRange(r.getEnd(), this.getEnd()));
        return result;
    }

    /**
     * Get the union of this range and the given range
     *
     * @return     The union value
     */
    public IntRangeIF union(IntRangeIF obj)
    {
        if (!this.doesOverlap(obj) && !this.isContiguous(obj))
        {
            return null;
        }

        return new IntRange(
            this.getStart() < obj.getStart() ? this.getStart() : obj.getStart(),
            this.getEnd() < obj.getEnd() ? obj.getEnd() : this.getEnd());
    }

    /** print the range */
    public String toString()
    {
        return "[" + getStart() + "," + getEnd() + ")";
    }

    /** create a new range from the stream */
    public static IntRange read( DataInput stream) throws IOException
    {
        return new IntRange( stream.readInt(), stream.readInt());
    }
}
