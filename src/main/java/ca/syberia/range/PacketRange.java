package ca.syberia.range;

public abstract class PacketRange extends TimeAndSequenceRangeImpl implements PacketRangeIF
{
   public PacketRange()
   {
   }

   public PacketRange( long startTime, long endTime, int firstSeqNo, int lastSeqNo )
   {
      super( startTime, endTime, firstSeqNo, lastSeqNo );
   }

   public PacketRange( PacketRangeIF range )
   {
      super( range );
   }

   public PacketRange( TimeRange time, int firstSeqNo, int lastSeqNo )
   {
      super( time, firstSeqNo, lastSeqNo );
   }

   public abstract boolean isInstantaneous();

   public boolean isMergeAllowed( PacketRangeIF nextRange )
   {
      return nextRange != null;
   }

   public void mergeSeqNos( int firstSeqNo, int lastSeqNo )
   {
      setFirstSeqNo( Math.min( getFirstSeqNo(), firstSeqNo ) );
      // a negative last sequence number is open ended, so it stays when either range has one
      setLastSeqNo( getLastSeqNo() < 0 || lastSeqNo < 0 ? Math.min( getLastSeqNo(), lastSeqNo )
                                                         : Math.max( getLastSeqNo(), lastSeqNo ) );
   }

   public void mergeTimes( PacketRangeIF that )
   {
      getTimeNode().mergeTimes( that.getStartTime(), that.getEndTime() );
   }

   public void mergeTimes( long startTime, long endTime )
   {
      getTimeNode().mergeTimes( startTime, endTime );
   }

   public boolean merge( PacketRangeIF that )
   {
      check( that );
      if( !isMergeAllowed( that ) )
      {
         return false;
      }
      else
      {
         if( that.isAdjoiningAfter( this ) )
         {
            setEndTime( that.getEndTime() );
            setLastSeqNo( that.getLastSeqNo() );
            return true;
         }
         else if( this.isAdjoiningAfter( that ) )
         {
            setStartTime( that.getStartTime() );
            setFirstSeqNo( that.getFirstSeqNo() );
            return true;
         }
         else if( this.doesOverlap( that ) )
         {
            mergeSeqNos( that.getFirstSeqNo(), that.getLastSeqNo() );
            mergeTimes( that );
            return true;
         }
         else
         {
            return false;
         }
      }
   }

   public boolean isAdjoining( PacketRangeIF that )
   {
      check( that );
      return this.isAdjoiningAfter( that ) || that.isAdjoiningAfter( this );
   }

   public boolean isAfter( PacketRangeIF that )
   {
      check( that );
      return this.getStartTime() > that.getStartTime() ||
           ( this.getStartTime() == that.getStartTime() &&
             ( this.getEndTime() > that.getEndTime() ||
               this.getEndTime() == that.getEndTime() &&
                 ( this.getFirstSeqNo() > that.getFirstSeqNo() ||
                   this.getFirstSeqNo() == that.getFirstSeqNo() &&
                      this.getLastSeqNo() > that.getLastSeqNo() ) ) );
   }

   /**
    * Returns if that range overlaps this range in time and in sequence numbers.
    * <br>Negative sequence numbers mean the sequence is unspecified
    *     (both negative) or open ended (only the last one negative).
    * @param that Range to check if overlaps with this one.
    * @return true if the ranges overlap in time and either a range has no
    *         sequence numbers or the sequence number ranges overlap.
    */
   public boolean doesOverlap( PacketRangeIF that )
   {
      if( !getTime().doesOverlap( that.getTime() ) )
      {
         // No overlap in time.
         return false;
      }
      else if( that.getFirstSeqNo() < 0 && that.getLastSeqNo() < 0 )
      {
         // No sequence numbers specified so say an overlap.
         return true;
      }
      else if( getFirstSeqNo() < 0 && getLastSeqNo() < 0 )
      {
         // No sequence numbers specified so say an overlap.
         return true;
      }
      else if( getLastSeqNo() < 0 && that.getFirstSeqNo() >= getFirstSeqNo() )
      {
         // This range has no end sequence no so any that range
         // start sequence no starting at or after this start will overlap.
         return true;
      }
      else if( that.getLastSeqNo() < 0 && getFirstSeqNo() >= that.getFirstSeqNo() )
      {
         // That range has no end no so any this range start sequence no
         // starting at or after that start will overlap.
         return true;
      }
      else if( getFirstSeqNo() >= that.getFirstSeqNo() && getFirstSeqNo() <= that.getLastSeqNo() )
      {
         // This start is within the that range.
         return true;
      }
      else if( getLastSeqNo() >= that.getFirstSeqNo() && getLastSeqNo() <= that.getLastSeqNo() )
      {
         // This end is within the that range.
         return true;
      }
      else if( that.getFirstSeqNo() >= getFirstSeqNo() && that.getFirstSeqNo() <= getLastSeqNo() )
      {
         // That start is within this range.
         return true;
      }
      else if( that.getLastSeqNo() >= getFirstSeqNo() && that.getLastSeqNo() <= getLastSeqNo() )
      {
         // That end is within this range.
         return true;
      }
      return false;
   }

   public boolean contains( PacketRangeIF that )
   {
      return getTime().contains( that.getTime() ) && containsSequenceRange( that.getFirstSeqNo(), that.getLastSeqNo() );
   }

   public boolean contains( long time, int seqNo )
   {
      return getTime().contains( time ) && containsSequence( seqNo );
   }

   private boolean containsSequence( int seqNo )
   {
      return seqNo >= getFirstSeqNo() && ( seqNo <= getLastSeqNo() || getLastSeqNo() < 0 );
   }

   private boolean containsSequenceRange( int firstSeqNo, int lastSeqNo )
   {
      return firstSeqNo >= getFirstSeqNo() && ( lastSeqNo <= getLastSeqNo() || getLastSeqNo() < 0 );
   }

   protected void check( PacketRangeIF that )
   {
      if( that.isInstantaneous() != this.isInstantaneous() )
      {
         throw new IllegalArgumentException( "Range comparisons must be of same type" );
      }
   }

   public abstract Object clone();
    
   public boolean equals( Object obj )
   {
      if( obj instanceof PacketRange )
      {
         PacketRange that = (PacketRange)obj;
         return that.isInstantaneous() == this.isInstantaneous() && super.equals( obj );
      }
      else
      {
         return false;
      }
   }
}
