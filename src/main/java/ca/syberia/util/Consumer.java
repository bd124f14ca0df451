package ca.syberia.util;

/**
 * An interface for components which can accept objects.
 *
 */
public interface Consumer
{
    /**
     * Put an object passed in onto the component's input queue.  
     * 
     * @param o the object to accept
     */
    public void put(Object o);
}
