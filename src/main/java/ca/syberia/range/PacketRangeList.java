/*
 * Keeps packet ranges in time order and merges each new range into a neighbour when the ranges
 * allow it, so the list holds as few ranges as possible. Every insertion goes through addRange.
 * addRange first checks that all ranges share the same instantaneous flag, then chooses a path by
 * list size. An empty list simply takes the range, and a single-element list uses
 * addToSingleRangeList. A longer list tries the tail, then the head, then a binary search in
 * addRangeIntoBulkOfList. Merges change stored range objects in place, and appended arguments are
 * stored as given. getGaps later walks the ordered list to report holes in time and sequence
 * number between consecutive ranges.
 */
package ca.syberia.range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class PacketRangeList implements Collection {

    /**
     * Backing list that every Collection method delegates to; ranges are inserted at the head, the
     * tail and the middle.
     */
    private final List m_list = new LinkedList();

    /**
     * Returns a new ArrayList of the same range objects, so the copy's order and size can change
     * without affecting this list, but the ranges themselves are shared.
     */
    public List getListClone() {
        List result = new ArrayList(size());
        result.addAll(m_list);
        return result;
    }

    private List getList() {
        return m_list;
    }

    /**
     * Returns null rather than throwing when the list is empty.
     */
    public PacketRangeIF getFirstRange() {
        if (this.size() == 0) return null;
        return (PacketRangeIF) getList().get(0);
    }

    public PacketRangeIF getLastRange() {
        if (this.size() == 0) return null;
        return (PacketRangeIF) getList().get(size() - 1);
    }


    public int size() {
        return getList().size();
    }

    public void clear() {
        getList().clear();
    }

    public boolean isEmpty() {
        return getList().isEmpty();
    }

    public Object[] toArray() {
        return toArray(new PacketRange[size()]);
    }

    /**
     * Goes through the merging logic, so the element may be absorbed into an existing range
     * instead of stored; false comes back only when the single or last range already contains it.
     */
    public boolean add(Object o) {
        return addRange((PacketRangeIF) o);
    }

    /**
     * Tests coverage, not equality: true when any stored range's contains accepts the argument,
     * found by a linear scan.
     */
    public boolean contains(Object o) {
        PacketRangeIF rangeToFind = (PacketRangeIF) o;
        Iterator it = getList().iterator();
        while (it.hasNext()) {
            PacketRangeIF range = (PacketRangeIF) it.next();
            if (range.contains(rangeToFind)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(long time, int seqNo) {
        Iterator it = getList().iterator();
        while (it.hasNext()) {
            PacketRangeIF range = (PacketRangeIF) it.next();
            if (range.contains(time, seqNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike contains, removal uses the backing list's equality, so only an equal range is removed
     * and covering ranges are left alone.
     */
    public boolean remove(Object o) {
        return getList().remove(o);
    }

    /**
     * Adds each element through the merging logic one by one; always returns true, even when every
     * element was already covered.
     */
    public boolean addAll(Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            addRange((PacketRangeIF) it.next());
        }
        return true;
    }

    /**
     * Uses list equality, not the coverage test of contains(Object).
     */
    public boolean containsAll(Collection c) {
        return getList().containsAll(c);
    }

    public boolean removeAll(Collection c) {
        return getList().removeAll(c);
    }

    public boolean retainAll(Collection c) {
        return getList().retainAll(c);
    }

    public Iterator iterator() {
        return getList().iterator();
    }

    public ListIterator listIterator() {
        return getList().listIterator();
    }

    public Object[] toArray(Object[] a) {
        return getList().toArray(a);
    }

    private boolean addRange(PacketRangeIF rangeToAdd) {

        // Throws IllegalArgumentException before any change if the new range's instantaneous flag
        // differs from the stored ranges.
        check(rangeToAdd);

        List ranges = getList();

        if (ranges.size() < 1) {
            ranges.add(rangeToAdd);
            return true;
        } else if (ranges.size() == 1) {
            return addToSingleRangeList(rangeToAdd);
        } else {
            return addRangeIntoList(rangeToAdd);
        }

    }

    /**
     * Needs at least two stored ranges. Tries the tail and head cases before the binary search,
     * and returns false only when the last or the first range already contains the new one.
     */
    private boolean addRangeIntoList(PacketRangeIF rangeToAdd) {

        List ranges = getList();

        PacketRangeIF lastRange = (PacketRangeIF) ranges.get(ranges.size() - 1);

        if (rangeToAdd.isMergeAllowed(lastRange)) {

            // Extends the last range in place; e.g. for SeparatePacketRange, last 0-10 seq 1-5
            // plus new 10-20 seq 6-9 becomes 0-20 seq 1-9.
            if (isAdjoiningOrOverlappingAtEnd(lastRange, rangeToAdd)) {
                lastRange.setEndTime(rangeToAdd.getEndTime());
                lastRange.setLastSeqNo(rangeToAdd.getLastSeqNo());
                return true;
            } else if (lastRange.contains(rangeToAdd)) {
                return false;
            }
        }

        // A range after the last one is appended, which keeps the order.
        if (rangeToAdd.isAfter(lastRange)) {
            ranges.add(rangeToAdd);
            return true;
        } else {

            // The new range adjoins just before the last range: the last range is widened
            // backward, taken off the tail and re-added recursively so it can also merge with its
            // new predecessor.
            if (lastRange.isAdjoiningAfter(rangeToAdd) && lastRange.isMergeAllowed(rangeToAdd)) {
                lastRange.setStartTime(rangeToAdd.getStartTime());
                lastRange.setFirstSeqNo(rangeToAdd.getFirstSeqNo());
                ranges.remove(ranges.size() - 1);
                return addRange(lastRange);
            }

            PacketRangeIF firstRange = (PacketRangeIF) ranges.get(0);

            // Already covered by the last or first range: nothing changes, so false is returned, as
            // in the covered case at the tail.
            if (lastRange.isMergeAllowed(rangeToAdd) && (lastRange.contains(rangeToAdd) || firstRange.contains(rangeToAdd))) {
                return false;
            } else if (firstRange.isAdjoiningAfter(rangeToAdd) && firstRange.isMergeAllowed(rangeToAdd)) {
                firstRange.merge(rangeToAdd);
                return true;
            } else if (rangeToAdd.getStartTime() < firstRange.getStartTime()) {
                ranges.add(0, rangeToAdd);
                return true;
            } else {
                addRangeIntoBulkOfList(rangeToAdd);
                return true;
            }
        }
    }

    /**
     * Precondition: at least two ranges, and the new range is neither after the last nor before
     * the first. Narrows the pair of indices until they are neighbours, then bridges, merges or
     * inserts. E.g. with five ranges and the new one between ranges 2 and 3: 0/4 gives index 2,
     * which moves start to 2; 2/4 gives index 3, which moves end to 3; the loop stops at the pair
     * 2/3.
     */
    private void addRangeIntoBulkOfList(PacketRangeIF rangeToAdd) {

        int startIndex = 0;
        int endIndex = getList().size() - 1;

        // binary search for the pair of neighbouring ranges around the new range
        while ((endIndex - startIndex) > 1) {
            // The midpoint always lies strictly between the two indices, so index + 1 never passes
            // endIndex.
            int index = (startIndex + endIndex) / 2;
            PacketRangeIF currentRange = (PacketRangeIF) getList().get(index);

            if (rangeToAdd.isAfter(currentRange)) {
                startIndex = index;
            } else if (currentRange.isAfter(rangeToAdd)) {
                endIndex = index;
            } else {
                // Neither range is after the other, so they overlap; the search stops on the
                // midpoint and its successor.
                startIndex = index;
                endIndex = index + 1;
            }
        }

        PacketRangeIF range1 = (PacketRangeIF) getList().get(startIndex);
        PacketRangeIF range2 = (PacketRangeIF) getList().get(endIndex);

        // The new range fills the hole between both neighbours: range1 takes over range2's end
        // time and last sequence number, range2 is dropped, and the new range itself is never
        // stored.
        if (canMergeInBetweenRanges(rangeToAdd, range1, range2)) {
            range1.setEndTime(range2.getEndTime());
            range1.setLastSeqNo(range2.getLastSeqNo());
            getList().remove(endIndex);
        } else if (mergeTogetherIfPossible(rangeToAdd, range1)) {
        } else if (mergeTogetherIfPossible(rangeToAdd, range2)) {
        } else if (rangeToAdd.isAfter(range1)) {
            addBeforeOrAfter(rangeToAdd, range2, endIndex);
        } else if (rangeToAdd.getEndTime() == range1.getEndTime() && rangeToAdd.getFirstSeqNo() == range1.getFirstSeqNo()
                && rangeToAdd.getLastSeqNo() == range1.getLastSeqNo()) {
            getList().add(endIndex, rangeToAdd);
        } else {
            addBeforeOrAfter(rangeToAdd, range1, startIndex);
        }


    }

    /**
     * Returns false only when the single range already contains the new one; every other case
     * merges or inserts and returns true.
     */
    private boolean addToSingleRangeList(PacketRangeIF rangeToAdd) {

        PacketRangeIF range = getFirstRange();

        //If the range we are trying to add may not be merged, then simply insert it in order.
        if (!rangeToAdd.isMergeAllowed(range)) {
            addBeforeOrAfter(rangeToAdd, range, 0);
            return true;
        } else if (isAdjoiningOrOverlappingAtEnd(range, rangeToAdd)) {
            range.setEndTime(rangeToAdd.getEndTime());
            range.setLastSeqNo(rangeToAdd.getLastSeqNo());
            return true;
        } else if (range.contains(rangeToAdd)) {
            return false;
        } else {
            if (mergeTogetherIfPossible(rangeToAdd, range)) {
                return true;
            } else {
                addBeforeOrAfter(rangeToAdd, range, 0);
                return true;
            }
        }
    }


    /**
     * True only when both merges are allowed, the new range joins or overlaps range1's end, and
     * range2 joins or overlaps the new range's end.
     */
    private boolean canMergeInBetweenRanges(PacketRangeIF rangeToAdd, PacketRangeIF range1, PacketRangeIF range2) {
        return rangeToAdd.isMergeAllowed(range1) && rangeToAdd.isMergeAllowed(range2) && isAdjoiningOrOverlappingAtEnd(range1, rangeToAdd) && isAdjoiningOrOverlappingAtEnd(rangeToAdd, range2);
    }

    /**
     * Argument order matters: range1 is the earlier range and range2 the one tested against its
     * end.
     */
    private boolean isAdjoiningOrOverlappingAtEnd(PacketRangeIF range1, PacketRangeIF range2) {
        return range2.isAdjoiningAfter(range1) || range2.doesOverlapEndOf(range1);
    }


    /**
     * Relies on merge reporting whether rangeToMergeInto absorbed rangeToAdd; callers store
     * nothing further when it returns true.
     */
    private boolean mergeTogetherIfPossible(PacketRangeIF rangeToAdd, PacketRangeIF rangeToMergeInto) {
        return rangeToMergeInto.merge(rangeToAdd);
    }

    /**
     * rangeIndex must be the position of range; the new range goes just after it when it is after
     * range, otherwise at rangeIndex, which pushes range back by one.
     */
    private void addBeforeOrAfter(PacketRangeIF rangeToAdd, PacketRangeIF range, int rangeIndex) {

        List ranges = getList();
        if (rangeToAdd.isAfter(range)) {
            ranges.add(rangeIndex + 1, rangeToAdd);
        } else {
            ranges.add(rangeIndex, rangeToAdd);
        }
    }


    /**
     * Equal when both backing lists hold equal ranges in the same order.
     */
    public boolean equals(Object obj) {
        return obj instanceof PacketRangeList && getList().equals(((PacketRangeList) obj).getList());
    }

    public int hashCode() {
        return getList().hashCode();
    }

    public List getGaps() {
        // -1 disables the start limit, so every gap is returned.
        return getGaps(-1);
    }

    /**
     * Walks the ranges in order, remembering the previous range's end time and last sequence
     * number; each consecutive pair yields at most one gap, with -1 for an unknown sequence
     * number.
     */
    public List getGaps(long startTime) {

        List gaps = new ArrayList(size());

        long prevEndTime = -1;
        int prevLastSeqNo = -1;

        Iterator it = iterator();

        while (it.hasNext()) {

            PacketRange range = (PacketRange) it.next();


            // Ranges ending before startTime produce no gap but still seed the previous values, so
            // the first gap is measured from them.
            if (startTime != -1 && range.getEndTime() < startTime) {
                prevEndTime = range.getEndTime();
                prevLastSeqNo = range.getLastSeqNo();
                continue;

            } else {


                long rangeStart = range.getStartTime();
                long rangeEnd = range.getEndTime();

                // -1 means no earlier range has been seen yet, so there is nothing to measure a
                // gap from.
                if (prevEndTime > -1) {

                    long gapStartTime = -1;
                    long gapEndTime = -1;
                    int gapFirstSeqNo = -1;
                    int gapLastSeqNo = -1;
                    GapRange gap = null;

                    // Sequence numbers continue unbroken, so only a time gap counts, and none when
                    // the times touch; e.g. previous ends at 100 with last seq 41 and the next
                    // starts at 150 with seq 42, giving gap 100-150 with seq -1/-1.
                    if (prevLastSeqNo + 1 == range.getFirstSeqNo()) {

                        gapStartTime = prevEndTime;
                        gapEndTime = rangeStart;

                        if (gapStartTime != gapEndTime) {
                            gap = new GapRangeImpl(gapStartTime, gapEndTime, -1, -1);
                        }

                    } else if (prevLastSeqNo < range.getFirstSeqNo()) {

                        gapStartTime = prevEndTime;
                        gapEndTime = rangeStart;
                        gapFirstSeqNo = prevLastSeqNo + 1; // add 1 to get the first sequence number that is not included in the range

                        gapLastSeqNo = range.getFirstSeqNo() - 1; // subtract 1 to get the last gap sequence number

                        gap = new GapRangeImpl(gapStartTime, gapEndTime, gapFirstSeqNo, gapLastSeqNo);

                    } else if (rangeStart != prevEndTime) {

                        gapStartTime = prevEndTime;
                        gapEndTime = rangeStart;
                        gapFirstSeqNo = -1;

                        if (range.getFirstSeqNo() <= 0) {
                            gapLastSeqNo = -1;
                        } else {
                            gapLastSeqNo = range.getFirstSeqNo() - 1;
                        }
                        gap = new GapRangeImpl(gapStartTime, gapEndTime, gapFirstSeqNo, gapLastSeqNo);
                    }

                    // The gap must end after startTime; with startTime -1, any gap ending above -1
                    // passes.
                    if (gap != null && gap.getEndTime() > startTime) {
                        gaps.add(gap);
                    }

                }

                prevEndTime = rangeEnd;
                prevLastSeqNo = range.getLastSeqNo();

            }
        }

        return gaps;
    }

    private void check(PacketRangeIF rangeToAdd) throws IllegalArgumentException {
        // Only the first range is compared; an empty list accepts either kind, and the first add
        // fixes the kind for later ones.
        if (size() > 0 && getFirstRange().isInstantaneous() != rangeToAdd.isInstantaneous()) {
            throw new IllegalArgumentException("All Packet Ranges must be same type");
        }
    }

}
