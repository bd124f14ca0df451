package ca.syberia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * HierarchalObservable
 * 
 * Purpose: Allows a hierarchal type of observable objects.
 * 
 * Logging
 * -None
 */

public class HierarchalObservable extends Observable implements Observer{
		private boolean activeObserver = true;
		private boolean receivedChangeNotify = false;

		private List observedObjects = new ArrayList();

		private HierarchalObservableChanged hierarchalObservableChanged;

	public HierarchalObservable() {
	}  // ctor HierarchalObservable

	// this is not thread-safe.
	// use only at setup time
	public void setActiveObserver(boolean active) {
		activeObserver = active;
		}  // setActiveObserver

	// use only at setup time
	public void observeHierarchalObservable(HierarchalObservable object) {
		if (object != null) {
			observedObjects.add(object);
			object.addObserver(this);
			} // if there was an object
		} // observeHierarchalObservable

	// use only at tear-down time
	public void unobserveHierarchalObservable(HierarchalObservable object) {
		if (object != null) {
			observedObjects.remove(object);
			object.deleteObserver(this);
			} // if there was an object
		}  // unobserveHierarchalObservable

	public void notifyThisObjectsObservers() {
			setActiveObserver(false);
			createAndSetHierarchalObservableChanged();
			notifyObservers();
			setActiveObserver(true);
			removeHierarchalObservableChanged();
		} // notifyThisObjectsObservers

	public void notifyHierarchy() {
			setActiveHierarchy(false);
			createHierarchalObservableChangedHierarchy();
			notifyObserversHierarchy();
			setActiveHierarchy(true);
			removeHierarchalObservableChangedHierarchy();
		} // notifyHierarchy

	///////////// manage the Hierarchy /////////////////
	private HierarchalObservableChanged createHierarchalObservableChangedHierarchy() {
		if (observedObjects.size() == 0) {
			createAndSetHierarchalObservableChanged();
			return getHierarchalObservableChanged();
			} // if we are at the leaf of a tree
		// non leaf
		setHierarchalObservableChanged(new HierarchalObservableChangedList());
		getHierarchalObservableChanged().addComponent(createHierarchalObservableChanged());
		Iterator iter = getObserveredObjectsIterator();
		while (iter.hasNext()) {
			HierarchalObservable obj = (HierarchalObservable)iter.next();
			getHierarchalObservableChanged().addComponent(obj.createHierarchalObservableChangedHierarchy());
			} // while we have children
		return getHierarchalObservableChanged();
		} // createHierarchalObservableChangedHierarchy

	private void createAndSetHierarchalObservableChanged() {
		setHierarchalObservableChanged(createHierarchalObservableChanged());
		} // createAndSetHierarchalObservableChanged

	private HierarchalObservableChanged createHierarchalObservableChanged() {
		if (hasChanged())
			return new HierarchalObservableChangedEntry(this);
		return new HierarchalObservableChangedEmptyEntry(this);
		}

	private void createHierarchalObservableChangedAdding(HierarchalObservableChanged aChanged) {
		HierarchalObservableChangedList aList = new HierarchalObservableChangedList();
		aList.addComponent(aChanged);
		aList.addComponent(createHierarchalObservableChanged());
		setHierarchalObservableChanged(aList);
		} // createHierarchalObservableChangedAdding
		
	private void removeHierarchalObservableChangedHierarchy() {
		// remove the intermediate composites
		Iterator iter = getObserveredObjectsIterator();
		while (iter.hasNext()) {
			HierarchalObservable obj = (HierarchalObservable)iter.next();
			obj.removeHierarchalObservableChangedHierarchy();
			} // while there are observed objects
		removeHierarchalObservableChanged();
		} // removeHierarchalObservableChangedHierarchy

	private void removeHierarchalObservableChanged() {
			if (getHierarchalObservableChanged() != null) {
				getHierarchalObservableChanged().dispose();
				setHierarchalObservableChanged(null);
				} // if they existed
		} // removeHierarchalObservableChanged

	private void removeHierarchalObservableChangedExcept(HierarchalObservableChanged exemptChanged) {
		HierarchalObservableChanged aChanged = getHierarchalObservableChanged();
		if (aChanged != null) {
			Iterator i = aChanged.getComponents();
			while (i.hasNext()) {
				HierarchalObservableChanged nextChanged = 
										(HierarchalObservableChanged) i.next();
				if (nextChanged != exemptChanged) {
					nextChanged.dispose();
					} // if it is not the exempt one
				} // while we have components
			aChanged.dispose();
			setHierarchalObservableChanged(null);
			} // if there is a change
		}  // removeHierarchalObservableChangedExcept

	private void setActiveHierarchy(boolean active) {
		Iterator iter = getObserveredObjectsIterator();
		while (iter.hasNext()) {
			HierarchalObservable obj = (HierarchalObservable)iter.next();
			obj.setActiveHierarchy(active);
			} // while we have objects
		setActiveObserver(active);
		} // setActiveHierarchy

	private void notifyObserversHierarchy() {
		List clonedList = new ArrayList(observedObjects);
		Iterator iter = clonedList.iterator();
		while (iter.hasNext()) {
			HierarchalObservable obj = (HierarchalObservable)iter.next();
			obj.notifyObserversHierarchy();
			}
		notifyObservers();
		} // notifyObserversHierarchy

	///////////// end manage the Hierarchy  tree ////////

	public void notifyObservers() {
		if (receivedChangeNotify) {
			receivedChangeNotify = false;
			setChanged();
			} // if we need to set the change
		super.notifyObservers(getHierarchalObservableChanged());
		} //// notifyObservers


	public boolean isActiveObserver() {
		return activeObserver;
		}  // isActiveObserver

	public void update(Observable o, Object arg) {
		localUpdate(o, arg);
		if (!(o instanceof HierarchalObservable)) 
			return;
		if (isActiveObserver()) { 
			createHierarchalObservableChangedAdding((HierarchalObservableChanged)arg);
			setChanged();
			super.notifyObservers(getHierarchalObservableChanged());
			// if you get here, then you were notified on the 
			// way up the observable heirarchy
			removeHierarchalObservableChangedExcept((HierarchalObservableChanged)arg);
		} else { 
			receivedChangeNotify = true; 
			} // if not the updater
		} // update

	protected void localUpdate(Observable o, Object arg) {
			// over-ride if you need special handling
		} // localUpdate

	private void setHierarchalObservableChanged(
					HierarchalObservableChanged aHierarchalObservableChanged) {
		hierarchalObservableChanged = aHierarchalObservableChanged;
		} // setHierarchalObservableChanged

	private HierarchalObservableChanged getHierarchalObservableChanged() {
		return hierarchalObservableChanged;
		} // getHierarchalObservableChanged

	private Iterator getObserveredObjectsIterator() {
		return observedObjects.iterator();
		} // getObserveredObjectsIterator

	}  // class HierarchalObservable
