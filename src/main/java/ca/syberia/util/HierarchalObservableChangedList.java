package ca.syberia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class HierarchalObservableChangedList extends HierarchalObservableChanged
{

	private List components;


	public HierarchalObservableChangedList ()
	{
		leaf = false;
		components = new ArrayList();

	}


	/**
	 * Checks if any of the Leaf components represent the given HierarchalObservable.<p>
	 * The results of this method are consistent with the contains() method.
	 * @param aHierarchalObservable Object to check for within this class.
	 * @return True if any of the Leaf components represents the given HierarchalObservable.
	 */
	public boolean hasChanged(HierarchalObservable aHierarchalObservable)
	{
		Iterator i = getComponents();
		while (i.hasNext())
		{
			HierarchalObservableChanged hoc = (HierarchalObservableChanged) i.next();
			if (hoc.hasChanged(aHierarchalObservable))
				return true;
		}

		return false;
	}
	
	
	/**
	 * Gets a set of all the classes that have changed.
	 * @return Set of Class objects that have changed.
	 */
	public Set getChangedClasses()
	{
		Set classes = new HashSet();
		
		Iterator i = getComponents();
		while (i.hasNext())
		{
			HierarchalObservableChanged hoc = (HierarchalObservableChanged) i.next();
			Set changedClasses = hoc.getChangedClasses();
			classes.addAll (changedClasses);
		}
		
		return classes;
	}


	/**
	 * Checks if the Leaf components of this list have changed other than
	 * for the given classes.  It can be used to determine if this list contains other changes than
	 * those in a select change list.
	 * @param ignoreClasses Array of Class objects that should not be used to check if the class has changed.
	 * @return True if any changed class within this list is not one of the given classes.
	 */
	public boolean hasClassChangedOtherThan(Class[] ignoreClasses)
	{
		List ignoreList = Arrays.asList(ignoreClasses);
		
		Iterator curClass = getChangedClasses().iterator();
		boolean foundClass = false;
		while (curClass.hasNext())
		{
			Class changedClass = (Class) curClass.next();
			if (!ignoreList.contains(changedClass))
			{
				foundClass = true;
				break;
			}
		}
		
		return foundClass;
	}
	

	/**
	 * Checks if any of the Leaf components represent a HierarchalObservable of the given class.
	 * The results of this method are consistent with the containsClass() method.
	 * @param aClass Class to check for within this class.
	 * @return True if any of the Leaf components represents a HierarchalObservable of the given class.
	 */
	public boolean hasClassChanged(Class aClass)
	{
		Iterator i = getComponents();
		while (i.hasNext())
		{
			HierarchalObservableChanged hoc = (HierarchalObservableChanged) i.next();
			if (hoc.hasClassChanged(aClass))
				return true;
		}

		return false;
	}


	/**
	 * Checks if this HierarchalObservableChanged contains a change to the given HierarchalObservable.
	 * This method in this class checks to see whether any of the Leaf components represent the given HierarchalObservable.
	 *
	 * @param aHierarchalObservable HierarchalObservable to be checked for a change in this object.
	 * @return True if this HierarchalObservableChanged contains a change for the given HierarchalObservable.
	 */
	public boolean contains(HierarchalObservable aHierarchalObservable)
	{
		Iterator i = getComponents();
		while (i.hasNext())
		{
			HierarchalObservableChanged hoc = (HierarchalObservableChanged) i.next();
			if (hoc.contains(aHierarchalObservable))
				return true;
		}

		return false;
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
		Iterator i = getComponents();
		while (i.hasNext())
		{
			HierarchalObservableChanged hoc = (HierarchalObservableChanged) i.next();
			if (hoc.containsClass(aClass))
				return true;
		}

		return false;
	}


	public Iterator getComponents ()
	{
		return components.iterator();

	}


	public void addComponent (HierarchalObservableChanged component)
	throws NoSuchElementException
	{
		components.add (component);

	}


	public void removeComponent (HierarchalObservableChanged component)
	throws NoSuchElementException
	{
		components.remove (component);

	}

}
