/*
 * Checks how PacketRangeList combines packet ranges that carry a time span and a first and last
 * sequence number, where -1 marks an unknown or open end. Ranges that adjoin or overlap are
 * expected to merge, and the holes between the rest are reported as GapRangeImpl values. A gap
 * gets sequence numbers only when numbers are actually missing and both sides know theirs. A list
 * takes one kind of range only, and equal lists act as one hash key.
 */
package ca.syberia.range;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class PacketRangeListTest
{
    /**
     * Builds a ContiguousPacketRange spanning times start to end and sequence numbers first to
     * last.
     */
    private static PacketRangeIF packets(long start, long end, int first, int last)
    {
        return new ContiguousPacketRange(start, end, first, last);
    }

    @Test
    public void aMissingSequenceNumberIsReportedAsAGap()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(0, 100, 0, 9));
        list.add(packets(300, 400, 30, 39));
        // Added out of order, this range adjoins the first in both time and sequence, so the list
        // ends with three ranges and [0,200) first.
        list.add(packets(100, 200, 10, 19));
        list.add(packets(500, 600, 40, 49));

        assertEquals(3, list.size());
        assertEquals(packets(0, 200, 0, 19), list.getFirstRange());
        assertTrue(list.contains(150, 15));
        assertFalse(list.contains(250, 25));
        assertTrue(list.contains(packets(310, 390, 31, 38)));

        List gaps = list.getGaps();
        assertEquals(2, gaps.size());
        // The first gap covers times 200 to 300 and missing numbers 20 to 29; the second lies
        // between sequence 39 and 40, where no number is missing, so both of its numbers are -1.
        assertEquals(new GapRangeImpl(200, 300, 20, 29), gaps.get(0));
        assertEquals(new GapRangeImpl(400, 500, -1, -1), gaps.get(1));
        // For time 450, only the gap spanning 400 to 500 is returned.
        assertEquals(1, list.getGaps(450).size());
    }

    @Test
    public void rangesFillingAHoleJoinTheirNeighbours()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(0, 100, 0, 9));
        list.add(packets(200, 300, 20, 29));
        list.add(packets(400, 500, 40, 49));

        // This range fills the hole between 0-100 and 200-300 and joins all three, and the next
        // one extends the result to 350 with sequence 34, leaving the gap 35 to 39 before 400.
        list.add(packets(100, 200, 10, 19));
        list.add(packets(300, 350, 30, 34));

        assertEquals(2, list.size());
        assertEquals(packets(0, 350, 0, 34), list.getFirstRange());
        assertEquals(new GapRangeImpl(350, 400, 35, 39), list.getGaps().get(0));
        try {
            // A SeparatePacketRange added to a list of ContiguousPacketRange values is refused
            // with IllegalArgumentException.
            list.add(new SeparatePacketRange(600, 700, 60, 69));
            fail("ranges of two kinds were mixed");
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void separateRangesAdjoinBySequenceAndTimeOrder()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(new SeparatePacketRange(0, 5, 1, 1));
        // Sequence numbers 1 and 2 are consecutive, so these ranges join across the time hole from
        // 5 to 10; the range with 4 follows a missing 3 and stays apart.
        list.add(new SeparatePacketRange(10, 15, 2, 2));
        list.add(new SeparatePacketRange(30, 35, 4, 4));

        assertEquals(2, list.size());
        assertEquals(new SeparatePacketRange(0, 15, 1, 2), list.getFirstRange());
        assertEquals(new GapRangeImpl(15, 30, 3, 3), list.getGaps().get(0));
        // A gap whose end time comes before its start time is negative.
        GapRange negative = new GapRangeImpl(30, 10, -1, -1);
        assertTrue(negative.isNegativeTime());
        assertTrue(negative.toString(), negative.toString().startsWith("Negative Gap: Seq: None. Time: "));
    }

    @Test
    public void openEndedRangesStartingAtTheSameSequenceNumberOverlap()
    {
        // Both ranges start at sequence 5, so they are expected to overlap whether both ends are
        // open or only one is.
        assertTrue(packets(0, 100, 5, -1).doesOverlap(packets(50, 150, 5, -1)));
        assertTrue(packets(50, 150, 5, 9).doesOverlap(packets(0, 100, 5, -1)));
    }

    @Test
    public void anOverlappingRangeMergedIntoAnOpenEndedOneLeavesItOpen()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(0, 100, 1, -1));
        // The merged range keeps the open end -1 rather than taking the 10 of the range merged in.
        list.add(packets(50, 150, 3, 10));

        assertEquals(1, list.size());
        assertEquals(packets(0, 150, 1, -1), list.getFirstRange());
    }

    @Test
    public void aListEqualsOnlyAListOfEqualRanges()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(0, 100, 0, 9));
        PacketRangeList same = new PacketRangeList();
        same.add(packets(0, 100, 0, 9));

        assertFalse(list.equals(null));
        assertFalse(list.equals("0-100"));
        HashSet set = new HashSet();
        // The two lists must agree in equals and hashCode to collapse into one set entry.
        set.add(list);
        set.add(same);
        assertEquals(1, set.size());
    }

    @Test
    public void aGapBetweenRangesOfUnknownSequenceNumbersHasUnknownOnes()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(0, 100, -1, -1));
        list.add(packets(200, 300, -1, -1));

        assertEquals(new GapRangeImpl(100, 200, -1, -1), list.getGaps().get(0));
    }

    @Test
    public void addingARangeTheFirstRangeHoldsChangesNothing()
    {
        PacketRangeList list = new PacketRangeList();
        list.add(packets(1000, 4000, 1, 3));
        list.add(packets(6000, 8000, 6, 7));

        // 1500-2000 with sequence 2 lies within the first range, so add returns false and the
        // count stays at 2.
        assertFalse(list.add(packets(1500, 2000, 2, 2)));
        assertEquals(2, list.size());
    }

    @Test
    public void timeIndexNodeFollowsItsBounds()
    {
        TimeIndexNode node = new TimeIndexNode(new InclusiveInclusiveTimeRange(10, 20));
        assertTrue(node.getTime().isEndInclusive());
        // Merging 5..15 into the inclusive 10..20 moves the start to 5 and turns the node's time
        // into an inclusive-exclusive range ending at 20.
        node.mergeTimes(5, 15);
        assertEquals(new InclusiveExclusiveTimeRange(5, 20), node.getTime());
    }
}
