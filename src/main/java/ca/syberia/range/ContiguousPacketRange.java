package ca.syberia.range;

/**
 * A packet range with contiguous time and sequence numbers.
 */
public class ContiguousPacketRange extends PacketRange
{
    private static final int TIME_ADJOINING_TOLERANCE = 10; // nanos

    /** Constructor for the ContiguousPacketRange object */
    public ContiguousPacketRange() { super(); }

    /**
     * Constructor for the ContiguousPacketRange object
     */
    public ContiguousPacketRange(final PacketRangeIF range)
    {
        super(range);
    }

    /**
     * Constructor for the ContiguousPacketRange object
     */
    public ContiguousPacketRange(final long startTime,
                                 final long endTime,
                                 final int firstSeqNo,
                                 final int lastSeqNo)
    {
        super(startTime, endTime, firstSeqNo, lastSeqNo);
    }

    /**
     * Constructor for the ContiguousPacketRange object
     */
    public ContiguousPacketRange(final TimeRange time,
                                 final int firstSeqNo,
                                 final int lastSeqNo)
    {
        super(time, firstSeqNo, lastSeqNo);
    }

    //-----------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------
    /**
     * creates a contiguous packet range
     */
    public PacketRangeIF create(final long start,
                                final long end,
                                final int firstSeq,
                                final int lastSeq)
    {
        return new ContiguousPacketRange(start, end, firstSeq, lastSeq);
    }

    public boolean isInstantaneous() { return false; }

    /**
     * Does this range immediately follow the specified one? The sequence
     * numbers must be consecutive and the times adjoining within the
     * tolerance.
     */
    public boolean isAdjoiningAfter(final PacketRangeIF that)
    {
        return ( that.getLastSeqNo() + 1 ) == this.getFirstSeqNo()
            && this.getTime().isAdjoiningAfter(that.getTime(), TIME_ADJOINING_TOLERANCE);
    }

    /**
     * Does the end point of one range over lap the start point of another
     */
    public boolean doesOverlapEndOf(PacketRangeIF that)
    {
        check(that);

        if (!this.getTime().doesOverlapOnlyTheEndOf(that.getTime()))
        {
            return false;
        }
        else
        {
            return this.getFirstSeqNo() >= that.getFirstSeqNo()
                && this.getFirstSeqNo() <= that.getLastSeqNo()
                && this.getLastSeqNo() >= that.getLastSeqNo();
        }
    }

    /**
     * Clone the object
     */
    public Object clone()
    {
        return new ContiguousPacketRange(
            this.getStartTime(), this.getEndTime(), this.getFirstSeqNo(), this.getLastSeqNo());
    }

    public PacketRangeIF create(final PacketRangeLoader loader)
    {
        return loader.createContiguous(this);
    }
}
