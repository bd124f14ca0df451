package ca.syberia.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * MultiMap
 * 
 * This class implements a hashtable.
 * It maps given keys to possibly multiple mapped objects.
 */
public class MultiMap
{
    private Hashtable table;
    
    public MultiMap()
    {
        table = new Hashtable();
    }

    
    /**
     * Adds a new key-value mapping.
     * If the given key does not yet exist, then a List is created as its mapped object.
     * The given value is then added to the List unless it is already there,
     * so a value is held at most once per key.
     * 
     * @param key Key where the given value is to be associated with.
     * @param value Value to be associated with the given key.
     */
    public void put(Object key, Object value)
    {
        if ((key != null) && (value != null))
        {
            List list = (List)table.get(key);
            if (list == null)
            {
                list = new LinkedList();
                list.add(value);
                table.put(key, list);
            }
            if (!list.contains(value))
                list.add(value);
            // else - list already contains value
        }
        
        // if either the key or value are null, then don't do anything to the map
    }


    /**
     * Remove a value from the mapped object that falls under the given key.
     * If the value is the only one mapped to the given key, then the key is
     * also removed.
     * 
     * @param key Key associated with the given value to remove.
     * @param value Value to be removed from the given entry.
     */
    public void remove(Object key, Object value)
    {
        if ((key != null) && (value != null))
        {
            List list = (List)table.get(key);
            if (list != null)
            {
                list.remove(value);
                if (list.isEmpty())
                {
                    // remove the key as well if the accompanying list is empty
                    remove(key);
                }
            }
        }
    }

    /**
     * Removes the entire mapping associated with the given key in the table.
     * 
     * @param key Key to the map to be removed.
     */
    public void remove(Object key)
    {
        if (key != null)
            table.remove(key);
    }

    
    /**
     * Removes all entries on the whole table.
     */
    public void clear()
    {
        table.clear();
    }
    
    
    /**
     * Gets an Iterator for the keys held in this MultiMap.
     * This returns a new Iterator (Iterator object and reference) each time it is called.
     * @return Iterator that contains each key in the objects.
     */
    public Iterator keys()
    {
        List keys = new LinkedList();
        for (Enumeration e = table.keys(); e.hasMoreElements();)
            keys.add(e.nextElement());
        
        return keys.iterator(); 
    }
    
    
    /**
     * Gets an entry in the table.
     * Note: Remember to cast the objects in the returned iterator to the correct type before using them.
     * 
     * @param key Key at which the multiple objects are mapped in the table.
     * @return Iterator to the objects mapped with the given key.
     */
    public Iterator get(Object key)
    {
        List list = null;
        if (key != null)
            list = (List)table.get(key);
        
        // create a new, empty list iterator for the key if no list was found
        if (list == null)
            list = new LinkedList();
        
        return list.iterator();
    }
}
