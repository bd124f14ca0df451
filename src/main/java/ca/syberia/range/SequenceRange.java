/*
 * Integer range of sequence numbers whose set operations (intersect, union, inverse, remove)
 * return new SequenceRange objects and leave this one unchanged.
 */
package ca.syberia.range;

import ca.syberia.util.BigEndian;

import java.io.DataInput;
import java.io.IOException;

public class SequenceRange extends IntRange {

    public SequenceRange(int start, int end) {
        super(start, end);
    }

    public SequenceRange(DataInput stream) throws IOException {
        super(stream);
    }

    public SequenceRange(IntRangeIF copy) {
        super(copy);
    }

    public SequenceRange(byte [] b, int index) {
        super(BigEndian.readInt(b, index), BigEndian.readInt(b, index + 4));
    }

    public static SequenceRange readSequence(DataInput stream) throws IOException {
        // Reads the start int first, then the end int.
        return new SequenceRange(stream.readInt(), stream.readInt());
    }

    public Object clone() {
        return new SequenceRange(this);
    }

    /**
     * Intersection of two ranges.
     *
     * @param obj Range to intersect.
     * @return the intersection, or null if none.
     */
    public IntRangeIF intersect(IntRangeIF obj) {
        if (!doesOverlap(obj))
            return null;
        else
            return new SequenceRange((getStart() < obj.getStart() ? obj.getStart() : getStart()), (getEnd() < obj.getEnd() ? getEnd() : obj.getEnd()));
    }

    /**
     * Returns the gap between two separate ranges, from the lower end to the higher start; e.g.
     * 1-4 and 8-12 give 4-8. Returns null when the ranges overlap or are contiguous.
     */
    public IntRangeIF inverse(IntRangeIF obj) {
        if (this.doesOverlap(obj) || this.isContiguous(obj))
            return null;
        else
            return new SequenceRange(Math.min(this.getEnd(), obj.getEnd()), Math.max(this.getStart(), obj.getStart()));
    }

    /**
     * Returns the parts of this range outside r: a piece before r's start, a piece after r's end,
     * both or neither; e.g. 0-10 minus 3-5 gives 0-3 and 5-10. Without overlap the list holds this
     * range itself.
     */
    public IntRangeList remove(IntRangeIF r) {
        IntRangeList result = new IntRangeList();
        if (!doesOverlap(r))
            result.merge(this);
        else {
            if (this.getStart() < r.getStart())
                result.merge(new SequenceRange(this.getStart(), r.getStart()));

            if (this.getEnd() > r.getEnd())
                result.merge(new SequenceRange(r.getEnd(), this.getEnd()));
        }
        return result;
    }

    public IntRangeIF union(IntRangeIF obj) {
        if (!doesOverlap(obj) && !isContiguous(obj))
            return null;
        else
            return new SequenceRange(getStart() < obj.getStart() ? getStart() : obj.getStart(), getEnd()
                    < obj.getEnd() ? obj.getEnd() : getEnd());
    }

    /**
     * Check to see if two ranges overlap.
     *
     * @param obj Range to compare to.
     * @return <code>true</code> if overlap.
     */
    public boolean doesOverlap(IntRangeIF obj) {
        // No overlap if obj is empty (its end not above its start); else it needs any of these: this
        // contains obj's start, this contains obj's end minus one, obj contains this start, or both
        // starts are equal.
        return (obj.getEnd() > obj.getStart()) && (contains(obj.getStart()) || contains(obj.getEnd() - 1) || obj.contains(getStart()) || obj.getStart() == getStart());
    }

    public static IntRange read(DataInput stream) throws IOException {
        return new SequenceRange(stream.readInt(), stream.readInt());
    }

}
