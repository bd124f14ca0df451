package ca.syberia.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Implementation of a standard binary search tree with bi-directional iteration. Duplicate keys
 * are not allowed.
 *
 */
public class BinarySearchTree{

    private BinarySearchTreeNode m_root = null;
    private int m_size = 0;
    
    /**
     * Constructs a new, empty tree.
     */
    public BinarySearchTree() {
        super();
    }
    
    /**
     * Creates a new node.
     */
    protected BinarySearchTreeNode createNode(Comparable key, BinarySearchTreeNode parent) {
        
        return new BinarySearchTreeNode(key, parent);
    }
    
    /**
     * Finds the node whose key either equals or would logically follow the
     * key specified (i.e., the next node to the right of a corresponding
     * search path.
     * 
     * @returns null, if the tree is empty; otherwise, the node whose key
     *  either matches or follows the key specified 
     */
    protected BinarySearchTreeNode find(Comparable key) {
        BinarySearchTreeNode curNode = null;
        int compareValue = 0;
        
        // Handle empty trees
        if(m_root == null) {
            return null;
        }
        
        curNode = m_root;
        
        while(true) {
            compareValue = curNode.compareKey(key);
            if(compareValue == 0) {
                // Hey, we found it!
                return curNode;
            }else if(compareValue < 0) {
                // New key is greater than current, check out the right sub-tree
                if(curNode.getRight() == null) {
                    return curNode.getNext();
                }
                
                curNode = curNode.getRight();
            } else {
                // New key is less than current, check out the left sub-tree
                if(curNode.getLeft() == null) {
                    return curNode;
                }
                
                curNode = curNode.getLeft();
            }
        }
    }
    
    
    /**
     * Checks whether the tree holds the given key.
     */  
    public boolean contains(Comparable key) {
        return get(key) != null;
    }
    
    /**
     * Deletes the node with the given key.
     */
    public boolean delete(Comparable key) {
        BinarySearchTreeNode node = find(key);
        
        // If the node isn't found, or if it isn't an exact match, then there is no
        // item with the given key in the tree.
        if((node == null) || (node.compareKey(key) != 0)) {
            return false;
        }
        
        // If the node to delete has two children, then in-order traversal will
        // necessarily either hit its next or previous key immediately after
        // processing the current node. This is because the next node is either
        // on the right side of that sub-tree, or at the top of the parent tree.
        // The same is true for the previous node. Therefore, we simply need to
        // swap keys with the previous or next node in order, then delete it.
        // We do this until we get to a leaf node.
        while(!node.isLeaf()) {
            BinarySearchTreeNode swapNode;
            if(node.getLeft() == null) {
                swapNode = node.getRight().getMin();
            } else {
                swapNode = node.getLeft().getMax();
            }
            swapNode.swapKeys(node);
            node = swapNode;
        }

        node.dispose();
        if(m_root == node) {
            m_root = null;
        }
        m_size--;
        return true;
    }
    
    /**
     * Determines if this binary tree is equal to another object.
     *
     * Only two trees can be equal if they are other BST's, and have the same size.
     * If this is the case, then an iterator is created for both trees. Each iteration
     * is then compared between both trees. If every comparison matches, the two
     * trees will be considered equal. If any comparison fails, and false is returned.
     * 
     * @param obj the object to compare to
     * @return true if these two trees are equal, false if not.
     * @see Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof BinarySearchTree)){
            return false;
        }
        
        BinarySearchTree tree = (BinarySearchTree) obj;
        if(tree.size() != size()) {
            return false;
        }

        Iterator iter1 = iterator();        
        Iterator iter2 = tree.iterator();
        while(iter1.hasNext()) {
            if(!iter1.next().equals(iter2.next())) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * @return the stored key equal to the one given, or null if there is none.
     */  
    public Comparable get(Comparable key) {
        BinarySearchTreeNode node = find(key);
        if((node == null) || (node.compareKey(key) != 0)) {
            return null;
        }else {
            return node.getKey();
        }
    }

    /**
     * @return the largest key, or null if the tree is empty.
     */
    public Comparable getMax() {
        if(m_root == null) {
            return null;
        }
        return m_root.getMax().getKey();
    }

    /**
     * @return the smallest key, or null if the tree is empty.
     */
    public Comparable getMin() {
        if(m_root == null) {
            return null;
        }
        return m_root.getMin().getKey();
    }
    
    /**
     * Inserts a key; duplicate keys are rejected.
     */
    public void insert(Comparable key) throws InvalidInputException {
        BinarySearchTreeNode curNode = m_root;
        BinarySearchTreeNode parentNode = null;

        while(curNode != null) {
            int compareValue = curNode.compareKey(key);
            if(compareValue == 0) {
                throw new InvalidInputException("Duplicate key found!");
            }else if(compareValue < 0) {
                parentNode = curNode;
                curNode = curNode.getRight();
            } else {
                parentNode = curNode;
                curNode = curNode.getLeft();
            }
        }

        BinarySearchTreeNode newNode = createNode(key, parentNode);

        if(m_root == null) {
            m_root = newNode;
        }
        m_size++;
    }
    
    /**
     * Checks for an empty tree.
     */
    public boolean isEmpty() {
        return (m_root == null);
    }
    
    /**
     * Bi-directional iterator starting at the minimum.
     */
    public BiIterator iterator() {
        BinarySearchTreeNode node = m_root;
        if(m_root != null) {
            node = m_root.getMin();
        }
        return new NaturalTreeIterator(node);
    }
    
    /**
     * Bi-directional iterator starting at the node specified by the key.
     */
    public BiIterator iterator(Comparable key) {
        return new NaturalTreeIterator(find(key));
    }
    
    /**
     * Starts the iteration at the root node.
     * @returns a BreadthFirstTreeIterator for this tree.
     */
    public Iterator iteratorBreadthFirst() {
        return new BreadthFirstTreeIterator(m_root);
    }

    /**
     * Starts a node as specified by the key.
     * @return a BreadthFirstTreeIterator for the subtree defined by the node
     *  whose key is specified; or, an empty iterator if that node doesn't 
     *  exist in this tree.
     */
    public Iterator iteratorBreadthFirst(Comparable key) {
        BinarySearchTreeNode node = find(key);
        if((node == null) || (node.compareKey(key) != 0)) {
            return new BreadthFirstTreeIterator(null);
        }        
        return new BreadthFirstTreeIterator(node);
    }
    
    /**
     * @return the number of items in this tree.
     */
    public int size() {
        return m_size;
    }
    
    /**
     * An iterator over a Binary Search Tree which traverses nodes
     * in the same order as their keys, meaning from minimum key to maximum key.
     */
    protected class NaturalTreeIterator implements BiIterator {
        
        private BinarySearchTreeNode m_node;
        private boolean m_atEnd = false;
        private Object m_lastKey = null;

        public NaturalTreeIterator(BinarySearchTreeNode node) {
            m_node = node;
            if((m_node == null) && !isEmpty()) {
                // We may have iterated to the end of the tree and
                // lost our reference. Search for the max key.
                m_node = find(getMax());
                m_atEnd = true;
            }
        }
        
        public boolean hasNext() {
            return !m_atEnd && (m_node != null);
        }
        
        public boolean hasPrevious() {
            return (m_node != null) &&
                (m_atEnd || m_node.getPrevious() != null);
        }
        
        public Object next() throws NoSuchElementException {
            if(!hasNext()) {
                throw new NoSuchElementException();
            }
            Object value = m_node.getKey();
            BinarySearchTreeNode nextNode = m_node.getNext();
            if(nextNode == null) {
                m_atEnd = true;
            }else {
                m_node = nextNode;
            }
            m_lastKey = value;
            return value;
        }
        
        public Object previous() throws NoSuchElementException {
            if(!hasPrevious()) {
                throw new NoSuchElementException();
            }

            Object value = null;
            if(m_atEnd) {
                value = m_node.getKey();
                m_atEnd = false;
            } else {
                m_node = m_node.getPrevious();
                value = m_node.getKey();
            }
            m_lastKey = value;            
            return value;
        }
        
        public void remove() throws IllegalStateException {
            if(m_lastKey == null) {
                throw new IllegalStateException();
            }
            delete((Comparable)m_lastKey);
            m_node = find((Comparable)m_lastKey);
            if((m_node == null) && !isEmpty()) {
                // The largest key was removed: stand at the new largest key, at the end.
                m_node = find(getMax());
                m_atEnd = true;
            }
            m_lastKey = null;
        }

    }
    
    
    /**
     * An iterator over a Binary Search Tree which traverses nodes level by
     * level, returning a node's key before addressing its descendents.
     */
    protected class BreadthFirstTreeIterator implements Iterator {
        
        private LinkedList m_nodeQueue = new LinkedList();
        
        public BreadthFirstTreeIterator(BinarySearchTreeNode node) {
            if(node != null) {
                m_nodeQueue.addLast(node);
            }
        }
        
        public boolean hasNext() {
            return (m_nodeQueue.size() > 0);
        }
        
        public Object next() throws NoSuchElementException {
            if(!hasNext()) {
                throw new NoSuchElementException();
            }
            BinarySearchTreeNode node = (BinarySearchTreeNode)m_nodeQueue.removeFirst();
            if(node.getLeft() != null) {
                m_nodeQueue.addLast(node.getLeft());
            }
            if(node.getRight() != null) {
                m_nodeQueue.addLast(node.getRight());
            }
            return node.getKey();
        }

        public void remove() throws UnsupportedOperationException {
            throw new UnsupportedOperationException();
        }
    }
}
