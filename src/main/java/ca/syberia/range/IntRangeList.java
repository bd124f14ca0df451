package ca.syberia.range;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

/** Class for manipulating collections of int ranges.
 * Provides methods for several different types.
 */
public class IntRangeList implements Collection
{
   private ArrayList m_rangeList;

   public IntRangeList()
   {
      m_rangeList = new ArrayList() ;
   }

   public IntRangeList( IntRangeList copy )
   {
      m_rangeList = new ArrayList( copy.m_rangeList );
   }

   public IntRangeList( DataInput stream, ObjectLoaderIF loader ) throws IOException
   {
      int size = stream.readInt();
      if( size < 0 )
      {
         throw new IOException( "Invalid size read!" );
      }
      m_rangeList = new ArrayList( size );

      while( size > 0 )
      {
         m_rangeList.add( loader.readObject( stream ) );
         size--;
      }
   }

   /** Adds the range to the list. If the range adjoins
    *  or overlaps with any existing ranges then it is
    *  merged with that range so the the total
    *  number of ranges is reduced.. If the range
    *  does not overlap or adjoin with any other
    *  then simply add the range into the list.
    */
   public boolean add( Object o )
   {
      if( o instanceof IntRangeIF )
      {
         return merge( (IntRangeIF)o );
      }
      else if( o instanceof IntRangeList )
      {
         return merge( (IntRangeList)o );
      }
      else
      {
         return false;
      }
   }

   /**
    * Merges all the ranges of the given collection into this range list.
    * Only an IntRangeList is accepted.
    * 
    * @param c Range list whose ranges are merged into this range list.
    * @return false if the collection is not an IntRangeList, otherwise
    *          true if any range was merged.
    */
   public boolean addAll(Collection c)
   {
      if( c instanceof IntRangeList )
      {
         return merge( (IntRangeList)c );
      }
      else
      {
         return false;
      }
   }

   /** Checks if the list contains the element.
    *  Accepts any of the following types:
    *  <ul><li>IntegerIF - check if the list contains
    *                     the single value.
    *      </li>
    *      <li>RangeIF - if any one range entirely contains
    *                    this range.
    *      </li>
    *      <li>RangeList - if all the values ranges of the list
    *                      are contained by this list.
    *   </ul>
    *      <br>A zero length range will always return false since
    *          it contains no values.
    */
   public boolean contains( Object o )
   {
      if( o instanceof Integer )
      {
         return contains( ((Integer)o).intValue() );
      }
      else if( o instanceof IntRangeIF )
      {
         IntRangeIF rangeToCheck = (IntRangeIF)o;
         int start = rangeToCheck.getStart();
         int end   = rangeToCheck.getEnd();

         Iterator it = iterator();
         while( it.hasNext() )
         {
            IntRangeIF range = (IntRangeIF)it.next();
            if( start < end && range.contains( start ) && range.contains( end - 1 ) )
            {
               return true; 
            }
         }
         return false;
      }
      else if( o instanceof IntRangeList )
      {
         return containsAll( (Collection)o );
      }
      else
      {
         return false;
      }
   }

   /**
    * Ensures that this collection contains all the values or ranges in 
    * the given collection.  If a IntervalList is present, 
    * it is wholly contained within this Interval list.  
    * If the IntervalIF is present it is wholly contained
    * within the other intervals. 
    * If a IntegerIF is present it is contained within this
    * interval list.
    * 
    * @param c Collection containing values, intervals or interval 
    *          collection values to be checked.
    * @return true when all the values or intervals 
    *          are contained within this interval list.
    */
   public boolean containsAll(Collection c)
   {
      Iterator it = c.iterator();
      while( it.hasNext() )
      {
         Object nextObj = it.next();
         if( !contains( nextObj ) )
         {
            return false;
         }
      }
      return true;
   }

   /** Removes the range or list of ranges from
    *  this RangeList. <br>
    * @param o Can be IntegerIF, IntervalIF or IntervalList.
    * @return true if the range was removed
    *         false : if the range or list
    *                 was not of valid type.
    */
   public boolean remove( Object o )
   {
      if( o instanceof Integer )
      {
         return removeValue( (Integer)o );
      }
      else if( o instanceof IntRangeIF )
      {
         return removeRange( (IntRangeIF)o );
      }
      else if( o instanceof IntRangeList )
      {
         return removeAll( (Collection)o );
      }
      else
      {
         return false;
      }
   }

   /**
    * Removes all of the elements in values or intervals 
    * that are contained within the specified collection.
    * 
    * @param c Collection containing elements to be removed from this 
    *          interval collection, can be positive values, intervals 
    *          or interval collections.
    *
    * @return true if any values or intervals are removed from 
    *         this interval collection.
    */
   public boolean removeAll(Collection c)
   {
      boolean changed = false;
      Iterator it = c.iterator();
      while( it.hasNext() )
      {
         changed |= remove( it.next() );
      }
      return changed;
   }

   /**
    * Retains only the ranges of this list that are contained
    * in the specified collection.
    * 
    * @param c Collection containing elements to be retained within this 
    *          interval collection.
    *
    * @return true if this list changed.
    */
   public boolean retainAll(Collection c)
   {
      return m_rangeList.retainAll(c);
   }

   /**
    * Returns an array containing all of the elements in this list 
    * as position values or  intervals.
    */
   public Object[] toArray()
   {
      return m_rangeList.toArray();
   }

   /**
    * Returns an array containing all of the elements in this 
    * interval collection, the runtime type of which is that of the
    * specified array.
    * If the list fits in the specified array, it is returned therein.
    * Otherwise, a new array is allocated with the runtime type of the
    * specified array and the size of this list.
    */
   public Object[] toArray(Object[] a)
   {
      return m_rangeList.toArray(a);
   }

   /**
    * Removes all the elements from this interval collection.
    */
   public void clear()
   {
      m_rangeList.clear();
   }

   /** Return a shallow copy of this interval collection. */
   public Object clone()
   {
      return new IntRangeList(this);
   }

   public boolean equals(Object obj)
   {
      if( !(obj instanceof IntRangeList) )
      {
         return false;
      }
      IntRangeList list = (IntRangeList)obj;
      if( list.size() != this.size() )
      {
         return false;
      }

      // Otherwise have a list of the same size.
      Iterator iter1 = iterator();
      Iterator iter2 = list.iterator();
      while( iter1.hasNext() )
      {
         IntRangeIF range1 = (IntRangeIF)iter1.next();
         IntRangeIF range2 = (IntRangeIF)iter2.next();

         // If one range is not the same as the other, then
         // it is not the same list. So return false here.
         if( !range1.equals( range2 ) )
         {
            return false;
         }
      }

      // Everything matched up so it must be the same so return true.
      return true;
   }

   /** Equal lists hold equal ranges in the same order, so they have the same hash. */
   public int hashCode()
   {
      return m_rangeList.hashCode();
   }

   /** Returns the range at the specified index.
    *  Throws IndexOutOfBoundsException if
    *  the index is less than zero or greater
    *  than or equal to the size.
    */
   public IntRangeIF get( int index )
   {
      return (IntRangeIF)m_rangeList.get( index );
   }

   /** Returns the minimum start of all the ranges in this
    *  list.
    *  <br>Returns zero if this list is empty.
    */
   public int getMinStart()
   {
      if( isEmpty() )
      {
         return 0;
      }
      else
      {
         return get( 0 ).getStart();
      }
   }

   /** Returns the maximum end of all the ranges in this
    * list.
    * <br> Returns zero if this list is empty.
    */
   public int getMaxEnd()
   {
      if( isEmpty() )
      {
         return 0;
      }
      else
      {
         return get( size()-1 ).getEnd();
      }
   }

   /** Return the inverse of this range list.
    * The inverse of the range list is the range(s) NOT in the
    * range. Assumes that this range is somewhat continuously
    * increasing.  So that the start of each range is larger than
    * the end of the last and so on.
    * <br>Returns an empty IntRangeList if passed this empty zero range.
    */
   public IntRangeList inverse()
   {
      IntRangeList newList = new IntRangeList();

      Iterator iter = iterator();
      if( !iter.hasNext() )
      {
         return newList;  // Return the empty range list.
      }

      IntRangeIF lastObj = (IntRangeIF)iter.next();
      while( iter.hasNext() )
      {
         // Get the next object and calculate the inverse range.
         IntRangeIF newObj = (IntRangeIF)iter.next();
         newList.merge( lastObj.inverse( newObj ) );  // Returns possibly 0 object

         // Update the last value and get the next object.
         lastObj = newObj;
      }
      return newList;
   }

   /** Check if list is empty. */
   public boolean isEmpty()
   {
      return size() <= 0;
   }

   /** Gets an iterator over this IntRangeList. */
   public Iterator iterator()
   {
      return m_rangeList.iterator();
   }

   /** Return the iterator for this range list. */
   public Iterator getIterator()
   {
      return m_rangeList.iterator();
   }

   /** Merge the single range into the sorted range list.
    * Some ranges may be combined into one. <br>
    * Returns true if the range was merged. */
   public boolean merge( IntRangeIF r )
   {
      if( r == null )
      {
         return false;
      }

      // Works by moving up and down the list
      // from the location where the range would be
      // inserted merging the next and previous ranges with
      // the range r until cannot merge any more.
      int startLoc = Collections.binarySearch( m_rangeList, r );
      if( startLoc < 0 )
      {
         // Invert to get a possitive location.
         startLoc = -(startLoc+1);
      }

      ListIterator iter = m_rangeList.listIterator( startLoc );
      while( iter.hasNext() )
      {
         IntRangeIF nextRangeUnion = ((IntRangeIF)iter.next()).union( r );
         if( nextRangeUnion != null )
         {
            // Previous iteration was a successful merge, so remove and continue.
            r = nextRangeUnion;
            iter.remove();
         }
         else
         {
            // Failed the last merge, so back up and break from the loop.
            iter.previous();
            break;
         }
      }

      while( iter.hasPrevious() )
      {
         IntRangeIF prevRangeUnion = ((IntRangeIF)iter.previous()).union( r );
         if( prevRangeUnion != null )
         {
            // Previous iteration was a successful merge, so remove and continue.
            r = prevRangeUnion;
            iter.remove();
         }
         else
         {
            // Failed the last merge, so back up and break from the loop.
            iter.next();
            break;
         }
      }

      // Have merged in all possible ranges around this point.
      // So add this range in the list.
      iter.add( r );
      return true;
   }

   /** Adds all the ranges in the list to the existing range list. */
   public boolean merge( IntRangeList list )
   {
      boolean changed = false;
      Iterator iter = list.iterator();
      while( iter.hasNext() )
      {
         changed |= merge( (IntRangeIF)iter.next() );
      }
      return changed;
   }

   private boolean removeValue( int val )
   {
      if( size() < 1 )
      {
         return false;
      }
      IntRangeIF range;
      try
      {
         Class rangeClass = get( 0 ).getClass();
         Constructor rangeConstructor = rangeClass.getConstructor( new Class[]{  int.class,  int.class } );
         range = (IntRangeIF)rangeConstructor.newInstance( new Object[]{ new Integer( val ), new Integer( val+1 ) } );
      }
      catch( Exception e )
      {
         range = new IntRange( val, val+1 );
      }
      return removeRange( range );
   }

   /* Perform the function of remove() for a range.
    * <br>Returns true if any range of this list was cut.
    */
   private boolean removeRange( IntRangeIF r )
   {
      ArrayList before = new ArrayList( m_rangeList );

      // Use a binary search to find the location closest to the range.
      int startLoc = Collections.binarySearch( m_rangeList, r );
      if( startLoc < 0 )
      {
         // Invert to get a possitive location.
         startLoc = -(startLoc+1);
      }

      // Remove all the next ranges that intersect this range.
      ListIterator iter = m_rangeList.listIterator( startLoc );
      while( iter.hasNext() )
      {
         IntRangeList remains = ((IntRangeIF)iter.next()).remove( r );
         iter.remove();
         if( remains.isEmpty() )
         {
            // Nothing left so continue on the next values should
            // not interesct.
            continue;
         }
         else
         {
            // Have one range left so replace the remove and
            // break out since we have hit the end.
            Iterator remainsIter = remains.iterator();
            while( remainsIter.hasNext() )
            {
               iter.add( remainsIter.next() );
            }
            // Back up one so the next() remove cannot happen.
            iter.previous();
            break;
         }
      }

      // Do the same for the previous ranges.
      while( iter.hasPrevious() )
      {
         IntRangeList remains = ((IntRangeIF)iter.previous()).remove( r );
         iter.remove();
         if( remains.isEmpty() )
         {
            // Nothing left so continue on the previous values should
            // not interesct.
            continue;
         }
         else
         {
            // Have one range left so replace the remove and
            // break out since we have hit the end.
            // .... is OK not to back up iterator
            // since moving backwards just like next().
            Iterator remainsIter = remains.iterator();
            while( remainsIter.hasNext() )
            {
               iter.add( remainsIter.next() );
            }
            break;
         }
      }

      return !m_rangeList.equals( before );
   }

   /** Remove all values contained in the sorted range list. */
   public void remove( IntRangeList list )
   {
      Iterator iter = list.iterator();
      while( iter.hasNext() )
      {
         remove( iter.next() );
      }
   }


   /** Checks if the range contains this value. */
   public boolean contains( int value )
   {
      // Search all ranges for the value if find
      // then return true.
      Iterator it = m_rangeList.iterator();
      while( it.hasNext() )
      {
         if( ((IntRangeIF)it.next()).contains( value ) )
         {
            return true;
         }
      }

      // Didn't find the value so return that not
      // contained in this range.
      return false;
   }

   /** Returns the size of the of the number of ranges. */
   public int size()
   {
      return m_rangeList.size();
   }

   public void write( DataOutput stream ) throws IOException
   {
      stream.writeInt( size() );
      Iterator iter = iterator();
      while( iter.hasNext() )
      {
         ((IntRangeIF)iter.next()).write( stream );
      }
   }
}
