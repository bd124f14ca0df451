/*
 * A first-in, first-out queue over a LinkedList, where put wakes waiting readers and get blocks
 * until an object arrives, both using the queue's own monitor.
 */
package ca.syberia.util;

import java.util.LinkedList;
import java.util.List;

 public class QueueImpl {

	private final LinkedList list = new LinkedList();

	public QueueImpl() {
	}

	public int size() {
           return list.size();
        }

        synchronized public void clear() {
            list.clear();
        }
        
	// adds the object and wakes up waiting readers
	synchronized public void put(Object obj) {
		list.add(obj);
		// Wakes every waiting reader; each rechecks the list, so only one of them takes this
		// object.
		notifyAll();
	}

	/**
         * @param obj
	 * @return true if the object pointed to by obj is in the list
	 */
	synchronized public boolean contains(Object obj) {
		return list.contains(obj);
	}

	/**
	 * Waits until an object is available.
	 * @return the first object in the queue
	 */
	synchronized public Object get() throws InterruptedException {
		// Loops because a woken reader may find the list already emptied by another.
		while (list.isEmpty())
			wait();
		return list.removeFirst();
	}

	/**
	 * Waits at most tOut milliseconds (not at all if tOut &lt;= 0) for an object.
	 * @return the first object in the queue, or null if nothing is there
	 */
	synchronized public Object get(int tOut) throws InterruptedException {
		// Waits only once, so it can return null before tOut elapses if another reader took the
		// object first.
		if (list.isEmpty() && tOut > 0)
		    wait(tOut);
		if (list.isEmpty())
		    return null;
		return list.removeFirst();
	}

	/**
	 * Returns the underlying list.
	 */
	public List getList() {
	    // The live list, not a copy; adding through it does not wake waiting readers.
	    return list;
	}

  }
