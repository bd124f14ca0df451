/*
 * Tests LongRangeList with time ranges, mostly InclusiveExclusiveTimeRange. It covers merging into
 * sorted ranges that don't touch, removal that trims or splits ranges, inversion, a write and read
 * round trip through data streams, and hashing of equal ranges and lists. It also checks how end
 * inclusion changes contains, union, inverse and intersect, that EmptyTimeRange overlaps nothing,
 * and how nanosecond times convert to dates and milliseconds.
 */
package ca.syberia.range;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashSet;

import org.junit.Test;

public class TimeRangeListTest
{
    private static TimeRange ie(long start, long end)
    {
        return new InclusiveExclusiveTimeRange(start, end);
    }

    /**
     * Passes each range to merge in array order, so the result shows how merge sorts and joins
     * whatever the input order.
     */
    private static LongRangeList list(LongRangeIF[] ranges)
    {
        LongRangeList list = new LongRangeList();
        for (int i = 0; i < ranges.length; i++)
            list.merge(ranges[i]);
        return list;
    }

    /**
     * Prints each range as start-end, separated by single spaces.
     */
    private static String text(LongRangeList list)
    {
        String text = "";
        for (int i = 0; i < list.size(); i++)
            text += list.get(i).getStart() + "-" + list.get(i).getEnd() + " ";
        return text.trim();
    }

    @Test
    public void mergedRangesAreSortedAndNoneTouch() throws Exception
    {
        LongRangeList list = list(new LongRangeIF[] { ie(50, 60), ie(10, 20), ie(20, 30), ie(25, 40), ie(12, 15),
                                                      ie(70, 80) });

        assertEquals("10-40 50-60 70-80", text(list));
        assertTrue(list.contains(39L));
        assertFalse(list.contains(40L));
        assertTrue(list.contains(ie(52, 58)));
        assertFalse(list.contains(ie(35, 55)));
        assertEquals("40-50 60-70", text(list.inverse()));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        list.write(new DataOutputStream(bytes));
        // The reader lambda decides which class each range is rebuilt as, so the copy holds
        // InclusiveExclusiveTimeRange values like the written list.
        LongRangeList read = new LongRangeList(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())),
                                               stream -> InclusiveExclusiveTimeRange.read(stream));
        assertEquals(list, read);
        assertTrue(read.get(0) instanceof InclusiveExclusiveTimeRange);
    }

    @Test
    public void removingCutsThroughAndAroundRanges()
    {
        LongRangeList list = list(new LongRangeIF[] { ie(10, 40), ie(50, 60), ie(70, 80) });

        list.remove(ie(15, 55));
        assertEquals("10-15 55-60 70-80", text(list));
        list.remove(ie(72, 75));
        assertEquals("10-15 55-60 70-72 75-80", text(list));
        // Removing the single value 10 from 10-15 leaves 11-15.
        list.remove(new Long(10));
        assertEquals("11-15 55-60 70-72 75-80", text(list));
        // A removal that covers every range leaves the list empty.
        list.remove(ie(0, 100));
        assertTrue(list.isEmpty());
    }

    @Test
    public void endInclusionDecidesContainsAndAdjoining()
    {
        TimeRange inclusive = new InclusiveInclusiveTimeRange(10, 20);
        assertTrue(inclusive.contains(20));
        assertFalse(ie(10, 20).contains(20));
        // Inclusive ends adjoin when the next start is one higher: 10..20 and 21..30 unite, while
        // 22..30 leaves 21 uncovered, so union returns null; half-open ranges adjoin where one's
        // end equals the other's start.
        assertEquals(new InclusiveInclusiveTimeRange(10, 30), inclusive.union(new InclusiveInclusiveTimeRange(21, 30)));
        assertNull(inclusive.union(new InclusiveInclusiveTimeRange(22, 30)));
        assertEquals(ie(10, 30), ie(10, 20).union(ie(20, 30)));
        assertEquals(ie(20, 25), ie(10, 20).inverse(ie(25, 30)));
        // Half-open 10-20 and 20-30 share no point, so their intersection is null.
        assertNull(ie(10, 20).intersect(ie(20, 30)));
        assertEquals(ie(15, 20), ie(10, 20).intersect(ie(15, 30)));
        // The same bounds with a different end inclusion are not equal.
        assertFalse(ie(10, 20).equals(new InclusiveInclusiveTimeRange(10, 20)));
        assertTrue(ie(10, 30).contains(inclusive));
        // The inclusive 10..20 holds 20, which the half-open 10-20 lacks.
        assertFalse(ie(10, 20).contains(inclusive));

        TimeRange empty = EmptyTimeRange.instance();
        assertFalse(empty.contains(0));
        assertFalse(empty.doesOverlap(ie(0, 10)));
        assertNull(empty.union(ie(0, 10)));
        try {
            // A half-open range whose start equals its end would be empty, and the constructor
            // rejects it.
            ie(5, 5);
            fail("an empty range was made");
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void equalRangesAndListsAreOneKeyInAHashSet()
    {
        HashSet set = new HashSet();
        set.add(ie(10, 20));
        set.add(ie(10, 20));
        set.add(list(new LongRangeIF[] { ie(10, 20), ie(30, 40) }));
        // The same two ranges merged in the other order give an equal list, so the set ends with
        // one range and one list.
        set.add(list(new LongRangeIF[] { ie(30, 40), ie(10, 20) }));

        assertEquals(2, set.size());
    }

    @Test
    public void timeRangesReadAsDatesInNanoseconds()
    {
        // Times are nanoseconds: the start divided by a million gives the Date's milliseconds, and
        // the span of 1.5e9 ns reads as 1500 ms.
        TimeRange range = ie(1700000000000000000L, 1700000001500000000L);
        assertEquals(1700000000000L, range.getStartDate().getTime());
        assertEquals(1500, range.getSpanMillis());
        assertEquals("[2023-11-14 22:13:20.000, 2023-11-14 22:13:21.500)", range.toString());
    }
}
