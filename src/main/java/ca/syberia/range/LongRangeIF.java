/*
 * Declares a range of long values that LongRangeList keeps sorted through compareTo and combines
 * through union, remove and inverse.
 */
package ca.syberia.range;

import java.io.DataOutput;
import java.io.IOException;

public interface LongRangeIF extends Comparable, Cloneable
{
   public long getStart();
   public long getEnd();
   public boolean isEndInclusive();
   public boolean contains( long value );
   public boolean contains( LongRangeIF range );
   public LongRangeIF intersect( LongRangeIF range );
   public LongRangeIF inverse( LongRangeIF range );
   /**
    * Returns what is left of this range after cutting out the given one; LongRangeList checks
    * whether it is empty.
    */
   public LongRangeList remove( LongRangeIF range );
   /**
    * LongRangeList treats a null result as two ranges that cannot be merged.
    */
   public LongRangeIF union( LongRangeIF range );
   public void write( DataOutput stream ) throws IOException;
   public boolean doesOverlap( LongRangeIF that );
   public boolean doesOverlapOnlyTheEndOf( LongRangeIF that );
   public boolean isAdjoiningBefore( LongRangeIF that );
   public boolean isAdjoiningAfter( LongRangeIF that );
}
