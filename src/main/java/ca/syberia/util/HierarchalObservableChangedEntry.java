package ca.syberia.util;

import java.util.HashSet;
import java.util.Set;

public class HierarchalObservableChangedEntry extends HierarchalObservableChanged
{


	/**
	 * Construct a HierarchalObservableChangedEntry with the given 'changed' HierarchalObservable.
	 * 
	 * @param aHierarchalObservable 'changed' HierarchalObservable to be represented by this entry.
	 */
	public HierarchalObservableChangedEntry (HierarchalObservable aHierarchalObservable)
	{
		setHierarchalObservable (aHierarchalObservable);
	}


	/**
	 * Checks whether this HierarchalObservableChanged object represents the given
	 * HierarchalObservable.  Only returns true if this object is an entry that represents
	 * the given HierarchalObservable.  Any other object type always returns false.<p>
	 * @param aHierarchalObservable Object to check for within this class.
	 * @return True if this object is an entry that represents the given HierarchalObservable.
	 */
	public boolean hasChanged(HierarchalObservable aHierarchalObservable)
	{
		if (aHierarchalObservable == getHierarchalObservable())
			return true;
		else
			return false;
	}


	/**
	 * Checks whether this HierarchalObservableChanged object represents a HierarchalObservable
	 * of the given class.  Only returns true if this object is an Entry that represents
	 * a HierarchalObservable of the given class.  Any other object type always returns false.
	 * @param aClass Class to check for within this class.
	 * @return True if this object is an Entry that represents a HierarchalObservable of the given class.
	 */
	public boolean hasClassChanged(Class aClass)
	{
		if (getHierarchalObservable() != null && aClass.isAssignableFrom(getHierarchalObservable().getClass()))
			return true;
		else
			return false;
	}


	/**
	 * Checks if this HierarchalObservableChanged contains a change to the given HierarchalObservable.
	 * This method checks to see whether the changed HierarchalObservable of this HierarchalObservableChanged
	 * is equal to the given HierarchalObservable.
	 *
	 * @param aHierarchalObservable HierarchalObservable to be checked for a change in this object.
	 * @return True if this HierarchalObservableChanged contains a change for the given HierarchalObservable.
	 */
	public boolean contains(HierarchalObservable aHierarchalObservable)
	{
		return hasChanged(aHierarchalObservable);
	}


	/**
	 * Checks if a HierarchalObservable of the given class is present within this object.
	 * For example, to check if a HierarchalObservable of class ca.syberia.audio.AudioProcessor
	 * is present within this object, first obtain the Class object for that class:
	 * <code>
	 * Class classToCheck = ca.syberia.audio.AudioProcessor.class;
	 * </code>
	 * Then pass this Class object to this method to check if the HierarchalObservableChanged object
	 * contains the HierarchalObservableChanged object in it anywhere.
	 *
	 * @param aClass The class of HierarchalObservables to check for.
	 * @return True if a HierarchalObservable of the given class is present within this object.
	 */
	public boolean containsClass(Class aClass)
	{
		return hasClassChanged(aClass);
	}

	
	/**
	 * Gets a set of the classes that have changed.
	 * This simply returns this HierarchalObservable's class in a Set.
	 * @return Set of Class objects that have changed.
	 */
	public Set getChangedClasses()
	{
		Set classes = new HashSet(1);
		classes.add (getHierarchalObservable().getClass());
		return classes;
	}

}
