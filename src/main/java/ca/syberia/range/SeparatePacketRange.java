/*
 * A PacketRange that reports itself as instantaneous. It judges adjoining and end overlap by both
 * consecutive sequence numbers and time order, which decides when PacketRangeList merges it with a
 * neighbour.
 */
package ca.syberia.range;

public class SeparatePacketRange extends PacketRange {

    public SeparatePacketRange() {}

    public SeparatePacketRange(PacketRangeIF copy) {
        super(copy);
    }

    public SeparatePacketRange(long startTime, long endTime, int firstSeqNo, int lastSeqNo) {
        super(startTime, endTime, firstSeqNo, lastSeqNo);
    }

    public SeparatePacketRange(TimeRange time, int firstSeqNo, int lastSeqNo) {
        super(time, firstSeqNo, lastSeqNo);
    }

    public boolean isInstantaneous() {
        return true;
    }

    public boolean isAdjoiningAfter(PacketRangeIF that) {
        // E.g. that has seq 1-5 and ends at 100, and this has seq 6-9 and starts at 100 or later:
        // adjoining.
        return ((that.getLastSeqNo() + 1) == this.getFirstSeqNo() && getStartTime() >= that.getEndTime());
    }

    public boolean doesOverlapEndOf(PacketRangeIF that) {
        check(that);
        // Overlaps only that's end in time, with this first seq inside that's seq span and this
        // last seq reaching at least that's last. Failing that, it still counts when the seq
        // numbers continue and this starts exactly one unit before that ends.
        if ((this.getTime().doesOverlapOnlyTheEndOf(that.getTime()) && this.getFirstSeqNo() >= that.getFirstSeqNo()
                && this.getFirstSeqNo() <= that.getLastSeqNo() && this.getLastSeqNo() >= that.getLastSeqNo())) {
            return true;
        } else {
            return ((that.getLastSeqNo() + 1) == this.getFirstSeqNo() && (this.getStartTime() + 1) == that.getEndTime()
                    && this.getStartTime() >= that.getStartTime());
        }
    }

    public Object clone() {
        return new SeparatePacketRange(getStartTime(), getEndTime(), getFirstSeqNo(), getLastSeqNo());
    }

    public PacketRangeIF create(long start, long end, int firstSeqNo, int lastSeqNo) {
        return new SeparatePacketRange(start, end, firstSeqNo, lastSeqNo);
    }

    public PacketRangeIF create(PacketRangeLoader loader) {
        // Dispatches back to the loader's separate-range factory with this range as the template.
        return loader.createSeparate(this);
    }

}
