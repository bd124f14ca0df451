package ca.syberia.range;

/**
 * A gap between time and sequence ranges.
 */
public interface GapRange extends TimeAndSequenceRange
{
    /** Does this range have a gap with negative time? */
    public boolean isNegativeTime();
}
