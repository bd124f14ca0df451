/*
 * Checks that a change flagged on an observed HierarchalObservable reaches observers of the node
 * above it. The observer receives a HierarchalObservableChanged that it can query by object or by
 * class, and unobserving cuts the link.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Before;
import org.junit.Test;

public class HierarchalObservableTest
{
    /**
     * Gives the tests access to the protected setChanged.
     */
    static class Node extends HierarchalObservable
    {
        void change() {
            setChanged();
        }
    }

    /**
     * Its own class lets hasClassChanged be checked against a single changed node.
     */
    static class Child extends Node
    {
    }

    /** What an observer of the top node saw, read while it is notified. */
    private List seen = new ArrayList();

    private Node top = new Node();
    private Child changed = new Child();
    private Node unchanged = new Node();

    @Before
    public void setUp()
    {
        top.observeHierarchalObservable(changed);
        top.observeHierarchalObservable(unchanged);
        // Each notification is logged as five values: whether changed and unchanged are flagged,
        // whether unchanged is present, whether a Child changed, and how many classes changed.
        top.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                HierarchalObservableChanged change = (HierarchalObservableChanged) arg;
                seen.add(change.hasChanged(changed) + " " + change.hasChanged(unchanged) + " "
                         + change.contains(unchanged) + " " + change.hasClassChanged(Child.class)
                         + " " + change.getChangedClasses().size());
            }
        });
    }

    @Test
    public void aChangeBelowReachesTheObserversAbove()
    {
        changed.change();
        changed.notifyThisObjectsObservers();
        // When the child notifies alone, the sibling is not present in the change at all.
        assertEquals("[true false false true 1]", seen.toString());
    }

    @Test
    public void notifyingTheHierarchyReportsItOnceWithEveryChange()
    {
        changed.change();
        top.notifyHierarchy();
        // Notifying from the top brings in the unchanged sibling as present but not changed, and
        // it comes as a single notification.
        assertEquals("[true false true true 1]", seen.toString());

        top.unobserveHierarchalObservable(changed);
        changed.change();
        changed.notifyThisObjectsObservers();
        // After unobserving, the child's notification no longer reaches the top, so nothing new is
        // seen.
        assertEquals(1, seen.size());
    }
}
