package ca.syberia.util;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class implements the functionality of a set containing 32-bit integers using
 * java.util.TreeSet and java.lang.Integer.  The implementation is pretty straightforward
 * and thin.
 * 
 */
public class IntSet
{



    /** This holds the TreeSet of Integer's */
    private TreeSet set;
    
    

    /**
     * Constructs a IntSet.
     */
    public IntSet ()
    {
        set = new TreeSet();
        
    }
    
    
    /**
     * keyOF
     * This private method builds an Integer from an int.
     * This basically just automates the Integer construction process.
     * 
     * @param value int value to convert into an Integer.
     * @return Integer containing the given value.
     */
    private Integer keyOf (int value)
    {
    	return new Integer (value);
    	
    }
    
    
    /**
     * add (Integer)
     * This adds the given Integer to this set.
     * 
     * @param value Integer value to add to this set.
     * @return True if the given value was successfully added to this set.
     */
    public boolean add (Integer value)
    {
    	if (value != null)
    		return set.add (value);
    	else
    		return false;
    }

    
    /**
     * add (int)
     * This adds the given int to this set.
     * 
     * @param value int value to add to this set.
     * @return True if the given value was successfully added to this set.
     */
    public boolean add (int value)
    {
    	return add (keyOf(value));
    }


    
    /**
     * remove (Integer)
     * This removes the given Integer value from this set.
     * 
     * @param value Integer value to remove from this set.
     * @return True if the given value was successfully removed from this set.
     */
    public boolean remove (Integer value)
    {
    	return set.remove (value);
    	
    }

    
    /**
     * remove (int)
     * This removes the given int value from this set.
     * 
     * @param value int value to remove from this set.
     * @return True if the given value was successfully removed from this set.
     */
    public boolean remove (int value)
    {
    	return remove (keyOf(value));
    }
    
    

    /**
     * contains (Integer)
     * This returns true if the given Integer value is in this set.
     * 
     * @param value Integer value to check for in this set.
     * @return True if the given value is in this set.
     */
    public boolean contains (Integer value)
    {
    	return set.contains (value);
    }
    
    

    /**
     * contains (int)
     * This returns true if the given int value is in this set.
     * 
     * @param value int value to check for in this set.
     * @return True if the given value is in this set.
     */
    public boolean contains (int value)
    {
    	return contains (keyOf(value));
    	
    }
    
    
    /**
     * size
     * The number of items in this set.
     * @return Number of items in the set.
     */
    public int size()
    {
    	return set.size();
    	
    }

	
	/**
	 * iterator
	 * This gets an iterator for each of the Integer elements in this set.
	 * 
	 * @return iterator
	 */
	public Iterator iterator ()
	{
		return set.iterator();
	
	}
	
	
	/**
	 * clear
	 * This removes everything in this set.
	 */
	public void clear ()
	{
		set.clear();
		
	}


	/**
	 * copy
	 * This creates and returns a separate copy of this set.
	 * @return Copy of this set.
	 */
	public IntSet copy()
	{
		IntSet newset = new IntSet();
		
		Iterator iter = iterator ();
		while (iter.hasNext())
		{
			newset.add ((Integer) iter.next());
			
		}
		
		return newset;
	}


}
