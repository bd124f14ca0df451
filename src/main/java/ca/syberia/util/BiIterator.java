/*
 * Extends Iterator so that a caller can also step backward with hasPrevious and previous.
 */
package ca.syberia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public interface BiIterator extends Iterator
{
    public boolean hasPrevious();
    public Object previous() throws NoSuchElementException;
}
