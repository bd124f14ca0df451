/*
 * Exercises IntRangeList and its integer ranges through adds, removes, containment and inversion,
 * checking each list as text built by the text helper. Lists are expected to keep half-open ranges
 * sorted and merged so that no two touch. SequenceRange values are expected to read back from
 * bytes at any offset and to keep their type when a list splits them.
 */
package ca.syberia.range;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class IntRangeListTest
{
    /**
     * Joins each range's own string form with single spaces, so a list prints as e.g. "[10,40)
     * [50,60)"; trim drops the trailing space, and an empty list gives "".
     */
    private static String text(IntRangeList list)
    {
        String text = "";
        for (int i = 0; i < list.size(); i++)
            text += list.get(i) + " ";
        return text.trim();
    }

    @Test
    public void mergedRangesAreSortedAndNoneTouch()
    {
        IntRangeList list = new IntRangeList();
        // [10,20) and [20,30) touch, [25,40) overlaps them and [12,15) lies inside, so these four
        // fold into [10,40).
        int[][] ranges = { { 50, 60 }, { 10, 20 }, { 20, 30 }, { 25, 40 }, { 12, 15 }, { 70, 80 } };
        for (int i = 0; i < ranges.length; i++)
            list.add(new IntRange(ranges[i][0], ranges[i][1]));

        assertEquals("[10,40) [50,60) [70,80)", text(list));
        assertTrue(list.contains(new Integer(39)));
        assertFalse(list.contains(new Integer(40)));
        assertTrue(list.contains(new IntRange(52, 58)));
        assertFalse(list.contains(new IntRange(35, 55)));
        assertEquals("[40,50) [60,70)", text(list.inverse()));

        // Removing [15,55) trims the end of [10,40) and the start of [50,60), and the removal of
        // [72,75) then splits [70,80) in two.
        list.remove(new IntRange(15, 55));
        assertEquals("[10,15) [55,60) [70,80)", text(list));
        list.remove(new IntRange(72, 75));
        assertEquals("[10,15) [55,60) [70,72) [75,80)", text(list));
    }

    @Test
    public void anEmptyRangeIsNeitherContainedNorOverlapped()
    {
        IntRangeList list = new IntRangeList();
        list.add(new IntRange(0, 25));
        assertFalse(list.contains(new IntRange(5, 5)));

        assertFalse(new SequenceRange(0, 10).doesOverlap(new SequenceRange(10, 10)));
        assertNull(new SequenceRange(0, 10).intersect(new SequenceRange(5, 5)));
    }

    @Test
    public void sequenceRangesReadBackWhatTheyWrite() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A -1 word on each side of the range checks that reading starts at the given offset and
        // uses exactly the 8 bytes between them.
        out.writeInt(-1);
        new SequenceRange(7, 3).write(out);
        out.writeInt(-1);
        byte[] buffer = bytes.toByteArray();

        assertEquals(new SequenceRange(3, 7), new SequenceRange(buffer, 4));
        assertEquals(new SequenceRange(3, 7), new SequenceRange(Arrays.copyOfRange(buffer, 4, 12), 0));
    }

    @Test
    public void removingOneValueKeepsTheRangeType()
    {
        IntRangeList list = new IntRangeList();
        list.add(new SequenceRange(0, 10));

        list.remove(new Integer(5));

        assertEquals("[0,5) [6,10)", text(list));
        assertTrue(list.get(1) instanceof SequenceRange);
        // A one-value hole keeps these ranges from uniting, and the inverse between them is
        // exactly that hole.
        assertNull(new SequenceRange(0, 5).union(new SequenceRange(6, 10)));
        assertEquals(new SequenceRange(5, 6), new SequenceRange(0, 5).inverse(new SequenceRange(6, 10)));
        assertEquals(new SequenceRange(3, 5), new SequenceRange(0, 5).intersect(new IntRange(3, 8)));
    }
}
