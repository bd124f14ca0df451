package ca.syberia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * HierarchalObservableChanged
 * 
 * Purpose:  defines interface for change notification
 * 	Implemented as a composite
 			- Notification objects that change are answered with these
 			- leaf notifications return non-empty HierarchalObservableChanged
 			- non leaf notifications must gather them up so they can be answered
 				- and they return the composite
 	The HierarchalObservable responds with this object
 		so that those that register with it can query the change
 		
 * Logging
 * -None
 */

public abstract class HierarchalObservableChanged {
	protected boolean leaf = true;
	protected HierarchalObservable hierarchalObservable;
	
	public abstract boolean hasChanged(HierarchalObservable aHierarchalObservable);
	public abstract boolean hasClassChanged(Class aClass);
	public abstract boolean contains(HierarchalObservable aHierarchalObservable);
	public abstract Set getChangedClasses();
	public abstract boolean containsClass(Class aClass);

	protected void setHierarchalObservable(HierarchalObservable aHierarchalObservable) {
		hierarchalObservable = aHierarchalObservable;
		} // setHierarchalObservable
		
	public HierarchalObservable getHierarchalObservable() {
		return hierarchalObservable;
		} // getHierarchalObservable
	
	public Iterator getComponents() {
			// this is the default behavior for a leaf
			// composites override this
			return new ArrayList().iterator();
			} // getComponents
	
	public void addComponent(HierarchalObservableChanged child) 
													throws java.util.NoSuchElementException {
		throw new NoSuchElementException("No Components. This is a leaf");
		}  // addComponent

	public void removeComponent(HierarchalObservableChanged child) 
	throws java.util.NoSuchElementException {
		throw new NoSuchElementException("No Components. This is a leaf");
	}  // removeComponent
	public boolean isLeaf() {
		return leaf;
		} // isLeaf
	public void dispose() {
		setHierarchalObservable(null);
		} // dispose
	}  // class HierarchalObservableChanged
