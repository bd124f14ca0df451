package ca.syberia.range;

/**
 * Default implementation of a gap range.
 */
public class GapRangeImpl extends TimeAndSequenceRangeImpl implements GapRange
{
    //-----------------------------------------------------------------
    // Member variables
    //-----------------------------------------------------------------
    private final boolean m_negativeTime;

    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    /**
     * Creates a positive or negative gap depending on the relative value of
     * startTime and endTime.
     */
    public GapRangeImpl(final long startTime,
                        final long endTime,
                        final int firstSeqNo,
                        final int lastSeqNo)
    {
        this(startTime, endTime, firstSeqNo, lastSeqNo, startTime > endTime);
    }

    /** Creates a gap with the requested time characteristics */
    public GapRangeImpl(final long startTime,
                        final long endTime,
                        final int firstSeqNo,
                        final int lastSeqNo,
                        final boolean isNegativeTime)
    {
        super(startTime, endTime, firstSeqNo, lastSeqNo);
        m_negativeTime = isNegativeTime;
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    public boolean isNegativeTime()
    {
        return m_negativeTime;
    }

    /** Tests for equality including comparison of superclass. */
    public boolean equals(final Object obj)
    {
        return super.equals(obj)
            && this.isNegativeTime() == ((GapRange) obj).isNegativeTime();
    }

    public String toString()
    {
        return (isNegativeTime() ? "Negative Gap: " : "Gap: ") + super.toString();
    }
}
