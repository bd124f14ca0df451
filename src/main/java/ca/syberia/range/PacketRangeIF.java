package ca.syberia.range;

public interface PacketRangeIF extends Cloneable, TimeAndSequenceRange
{
   public PacketRangeIF create( long time, long endTime, int firstSeqNo, int lastSeqNo );
   public PacketRangeIF create( PacketRangeLoader loader );

   /** Returns true if this range is merged with the packet the range */
   public boolean merge( PacketRangeIF that );

   /** Merge the sequence number range. */
   public void mergeSeqNos( int firstSeqNo, int lastSeqNo );

   /** Merge the time ranges. */
   public void mergeTimes( PacketRangeIF that );

   public boolean isInstantaneous();

   /** Returns if the range is merged only if has same type of time representation and
    * data type.
    */
   public boolean isMergeAllowed( PacketRangeIF nextRange );

   /**
    * Returns true if the start of the that range is exactly back to back with the end of
    * this range.
    * @param that Range to check if directely after this one.
    * @return true: if the that starts at the same location where this ends with no gap in time
    *         or sequence. false: if does not all the values are the same.
    */
   public boolean isAdjoiningAfter( PacketRangeIF that );

   /**
    * Returns if this range is back to back with the next range in any direction.
    * @param that Range to compare against.
    * @return true: if the ranges are back to back. false: if not back to back.
    */
   public boolean isAdjoining( PacketRangeIF that );

   /**
    * Determines if this range sorts after that range, comparing the
    * start time, then the end time, then the first and last sequence numbers.
    * @param that: The that range to compare.
    * @return true: if this range sorts after that.
    *         false: if equal to or before that.
    */
   public boolean isAfter( PacketRangeIF that );

   /**
    * Returns if the range entirely contains that range in time and sequence.
    * @param that Range to compare if contained within this range.
    * @return true: if that range lies within this range in time and
    *         within this range in sequence no.
    */
   public boolean contains( PacketRangeIF that );

   /**
    * Determines if the time and sequence number is contained in this range.
    * @param time Time to check for in this range.
    * @param seqNo Sequence number to check for in the range.
    * @return true: if the time is contained in the time range and
    *            sequence number is contained in the range  or 
    *            the range has no last sequence number (negative).
    */
   public boolean contains( long time, int seqNo );

   /**
    * Determines if the time and sequence of this range overlaps
    * with the end of range in any way. <br>
    * So if the time ranges overlap (in inclusive of end time range) and
    * either this has no defined sequence or the other range has no
    * defined sequence or the sequence ranges are not overlapping.
    * @param that Range to check for overlap with this range.
    * @return true: If the that range starts between this range 
    *               in time or sequence or ends between this range. <br>
    *         false: if not overlapping in time and sequence.
    */
   public boolean doesOverlapEndOf( PacketRangeIF that );

   /**
    * Checks if that range overlaps this range in time and sequence.
    * @param that Range to check for overlap with this range.
    * @return true: if the ranges overlap.<br>
    *         false: if they do not overlap.  
    */
   public boolean doesOverlap( PacketRangeIF that );
}
