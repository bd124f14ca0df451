package ca.syberia.util;

import java.util.HashSet;
import java.util.Set;

/**
 * HierarchalObservableChangedEmptyEntry
 * 
 * Purpose:  this is a terminal notification that has no change
 */

public class HierarchalObservableChangedEmptyEntry extends HierarchalObservableChanged {
	public HierarchalObservableChangedEmptyEntry(HierarchalObservable aHierarchalObservable) {
			setHierarchalObservable(aHierarchalObservable);
	} // ctor HierarchalObservableChangedEmptyEntry
	public boolean hasChanged(HierarchalObservable aHierarchalObservable) {
		return false;
		} // hasChanged
	public boolean hasClassChanged(Class aClass) {
		return false;
		} // hasClassChanged
	public boolean contains(HierarchalObservable aHierarchalObservable) {
		if (aHierarchalObservable == getHierarchalObservable())
				return true;
		return false;
		} // contains
	public boolean containsClass(Class aClass) {
		if (aClass.isAssignableFrom(getHierarchalObservable().getClass()))
			return true;
		return false;		
		} // containsClass
	public Set getChangedClasses() {
		// we don't have anything to return, but we do implement the defined 
		// signature
		return new HashSet(1);
		} // getChangedClasses
	}  // class HierarchalObservableChangedEmptyEntry
