/*
 * Keeps distinct strings in insertion order on a Vector, with set-style add, remove, intersection
 * and union, plus index access used for iteration.
 */
package ca.syberia.util;

import java.util.Vector;

//note: currently not thread safe
public class StringSet {

	private Vector list = new Vector();

	public StringSet() {
	}

	public StringSet(StringSet set) {
		add(set);
	}

	public boolean contains(String string) {
		return list.contains(string);
	}
	/**
	 * Duplicates are found with Vector.contains, which compares by equals, so adding a string
	 * already present changes nothing.
	 */
	public void add(String string) {
		if (!list.contains(string))
			list.add(string);
	}
	public void remove(String string) {
		list.remove(string);
	}
	public void add(StringSet set){
		for(int inx = 0; inx < set.size(); inx++)
			add(set.get(inx));
	}
	public void remove(StringSet set) {
		for(int inx = 0; inx < set.size(); inx++)
			remove(set.get(inx));
	}

	/**
	 * The result keeps this set's order.
	 */
	public StringSet intersect(StringSet set) {
		StringSet iset = new StringSet();
		String string;

		for(int inx = 0; inx < size(); inx++)
		{
			string = get(inx);
			if (set.contains(string))
				iset.add(string);
		}
		return iset;
	}

	/**
	 * Copies this set first, then appends only those strings from the other set that are not
	 * already present.
	 */
	public StringSet union(StringSet set) {
		StringSet uset = new StringSet(this);
		uset.add(set);
		return uset;
	}

	public String get(int inx) {
		return (String) list.get(inx);
	}

	public void clear() {
		list.clear();
	}

	public int size() {
		return list.size();
	}



}
