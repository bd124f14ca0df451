/*
 * Tests the ordered trees, the multimap and the int and string sets. The trees are filled through
 * insert and read back through their iterators, checking key order, removal during iteration,
 * refusal of duplicates and, for AVLTree, the shape left by a rebalancing delete. The map and sets
 * are checked to hold each member once, and the sets also for copying, intersection, union and
 * removal.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class CollectionsTest
{
    /**
     * Inserts each key as an Integer and returns the same tree so calls can nest; a duplicate key
     * throws InvalidInputException.
     */
    private static BinarySearchTree tree(BinarySearchTree tree, int[] keys) throws InvalidInputException
    {
        for (int i = 0; i < keys.length; i++)
            tree.insert(new Integer(keys[i]));
        return tree;
    }

    /**
     * Drains an iterator into a list so that its order can be compared as text.
     */
    private static List keys(Iterator i)
    {
        List keys = new ArrayList();
        while (i.hasNext())
            keys.add(i.next());
        return keys;
    }

    @Test
    public void treeIteratesBothWaysAndRemovesAsItGoes() throws Exception
    {
        BinarySearchTree tree = tree(new BinarySearchTree(), new int[] { 50, 30, 70, 10, 90 });

        // Started at 40, which isn't in the tree, the iterator's next gives 50, the next larger
        // key.
        BiIterator i = tree.iterator(new Integer(40));
        assertEquals(new Integer(50), i.next());
        // As with a ListIterator, previous right after next returns the same key, and the next
        // previous gives 30.
        assertEquals(new Integer(50), i.previous());
        assertEquals(new Integer(30), i.previous());
        // Removes 30, the key returned last; next then gives 50 again.
        i.remove();
        assertEquals(new Integer(50), i.next());

        i = tree.iterator();
        while (i.hasNext())
            i.next();
        // Removes 90, the last key, leaving the iterator past the end with 70 as its previous key.
        i.remove();
        assertFalse(i.hasNext());
        assertTrue(i.hasPrevious());
        assertEquals(new Integer(70), i.previous());
        assertEquals(new Integer(50), i.previous());
        assertEquals(new Integer(10), i.previous());
        assertFalse(i.hasPrevious());
        assertEquals("[10, 50, 70]", keys(tree.iterator()).toString());
        assertEquals(3, tree.size());

        try {
            tree.insert(new Integer(50));
            fail("duplicate key taken");
        } catch (InvalidInputException e) {
        }
    }

    @Test
    public void avlTreeStaysOrderedThroughInsertsAndDeletes() throws Exception
    {
        List values = new ArrayList();
        for (int i = 0; i < 500; i++)
            values.add(new Integer(i));
        // A seeded shuffle gives a fixed but unordered insert sequence.
        Collections.shuffle(values, new Random(5));
        AVLTree tree = new AVLTree();
        for (int i = 0; i < values.size(); i++)
            tree.insert((Integer) values.get(i));
        // Deletes every third key from 0 to 498, so deleting 0 a second time returns false.
        for (int i = 0; i < 500; i += 3)
            assertTrue(tree.delete(new Integer(i)));
        assertFalse(tree.delete(new Integer(0)));

        List expected = new ArrayList();
        for (int i = 0; i < 500; i++)
            if (i % 3 != 0)
                expected.add(new Integer(i));
        assertEquals(expected, keys(tree.iterator()));
        assertEquals(expected.size(), tree.size());
        assertEquals(new Integer(1), tree.getMin());
        assertEquals(new Integer(499), tree.getMax());
        assertTrue(tree.contains(new Integer(250)));
        assertFalse(tree.contains(new Integer(249)));
    }

    @Test
    public void avlTreeTakesTheSingleRotationForALevelChildAfterADelete() throws Exception
    {
        // Before the delete, the root 50 has 30 with 20 on its left and 70 with two children of
        // height 2 on its right. Deleting 20 leaves 50 right-heavy by two with 70 level, so a
        // single left rotation makes 70 the root, as the breadth-first order shows.
        AVLTree tree = (AVLTree) tree(new AVLTree(), new int[] { 50, 30, 70, 20, 60, 80, 55, 90 });

        tree.delete(new Integer(20));

        assertEquals("[70, 50, 80, 30, 60, 90, 55]", keys(tree.iteratorBreadthFirst()).toString());
    }

    @Test
    public void multiMapHoldsEachValueOncePerKey()
    {
        MultiMap map = new MultiMap();
        map.put("ABC", "HHZ");
        // A repeated value under one key is kept once, and values come back in the order they were
        // put.
        map.put("ABC", "HHZ");
        map.put("ABC", "HHN");
        map.put("DEF", "HHZ");

        assertEquals("[HHZ, HHN]", keys(map.get("ABC")).toString());
        // Once every value of ABC is removed, keys() no longer lists ABC.
        map.remove("ABC", "HHZ");
        map.remove("ABC", "HHN");
        assertFalse(map.get("ABC").hasNext());
        assertEquals("[DEF]", keys(map.keys()).toString());
    }

    @Test
    public void setsHoldEachMemberOnce()
    {
        IntSet ints = new IntSet();
        assertTrue(ints.add(3));
        assertFalse(ints.add(3));
        ints.add(-1);
        // The copy stands apart: removing 3 from ints leaves it in the copy, which iterates in
        // ascending order.
        IntSet copy = ints.copy();
        ints.remove(3);
        assertEquals("[-1, 3]", keys(copy.iterator()).toString());
        assertFalse(ints.contains(3));

        StringSet a = new StringSet();
        a.add("x");
        a.add("y");
        a.add("x");
        StringSet b = new StringSet();
        b.add("y");
        b.add("z");
        assertEquals(2, a.size());
        assertEquals(1, a.intersect(b).size());
        assertTrue(a.intersect(b).contains("y"));
        assertEquals(3, a.union(b).size());
        // remove(b) drops every member of b, leaving only x.
        a.remove(b);
        assertEquals("x", a.get(0));
        assertEquals(1, a.size());
    }
}
