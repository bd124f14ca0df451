package ca.syberia.util;

/**
 * Class that represents a single node in a Binary Search Tree.
 *
 * Not to be used outside the BinarySearchTree class.
 */
public class BinarySearchTreeNode {
    
    private BinarySearchTreeNode m_left = null;
    private BinarySearchTreeNode m_right = null;
    private BinarySearchTreeNode m_parent = null;
    private Comparable m_key = null;

    /**
     * Constructs a new node used to store the key and references the parent.
     * 
     * @param key the key associated with this node.
     * @param node the parent node to this node.
     */
    public BinarySearchTreeNode(Comparable key, BinarySearchTreeNode node) {
        super();
        setKey(key);
        setParent(node);
    }
    
    /**
     * Compares this node's key to that of the key specified.
     *
     * @param key the key to compare against
     * @return positive if key is less than this node's key; 0 if they
     *  match; negative if key is greater than this node's key
     */
    public int compareKey(Comparable key) {
        return -key.compareTo(getKey());
    }
    
    /**
     * Compares this node's key to that of the given node's key in a standard
     * integral sense.
     * @param node the tree node to compare to this node.
     * @return like String.compareTo(), -1 if node is less than this
     *  node's key; 0 if they match; 1 if node is greater than this node's key
     * @see BinarySearchTreeNode#compareKey(Comparable) 
     */
    public int compareKey(BinarySearchTreeNode node) {
        return -(getKey().compareTo(node.getKey()));
    }
    
    /**
     * Empties the pointers for a node, and if a reference exists from its
     * parent, then it is removed.
     */
    public void dispose() {
        setParent(null);
        setKey(null);
        
        if(getLeft() != null) {
            getLeft().dispose();
        }
        if(getRight() != null) {
            getRight().dispose();
        }
    }
    
    /**
     * @return the key associated with this node.
     */
    public Comparable getKey() {
        return m_key;
    }

    /**
     * @return the left child of this node.
     */
    public BinarySearchTreeNode getLeft() {
        return m_left;
    }

    /**
     * Determines the node which has the minimum key, by crawling to the
     * left most subtree region from the current key.
     * 
     * @return the node with the minimum key.
     */
    public BinarySearchTreeNode getMin() {
        BinarySearchTreeNode curNode = this;
        while(true) {
            if(curNode.getLeft() == null) {
                break;
            }
            curNode = curNode.getLeft();
        }
        return curNode;
    }
    
    /**
     * Determines the node which has the maximum key, by crawling to the
     * right most subtree region from the current key.
     * 
     * @return the node with the maximum key.
     */
    public BinarySearchTreeNode getMax() {
        BinarySearchTreeNode curNode = this;
        while(true) {
            if(curNode.getRight() == null) {
                break;
            }
            curNode = curNode.getRight();
        }
        return curNode;
    }
    
    /**
     * @return the node that has the next key in the entire tree.
     */
    public BinarySearchTreeNode getNext() {
        // At the head of a sub-tree with a right entry, go to right then
        // all the way left to get the next entry
        if(getRight() != null) {
            return getRight().getMin();
        }
        
        // If right is null, then check to see how far up the tree we
        // need to go to find the next node in the list.
        BinarySearchTreeNode curNode = getParent();
        while(true) {
            if((curNode == null) || (curNode.compareKey(m_key) >= 0)) {
                break;
            }
            curNode = curNode.getParent();
        }
        return curNode;
    }
    
    /**
     * @return the parent to this node.
     */
    public BinarySearchTreeNode getParent() {
        return m_parent;
    }
    
    /**
     * @return the node whose key precedes this node's key
     */
    public BinarySearchTreeNode getPrevious() {
        // At the head of a sub-tree with a left entry, go to left then
        // all the way right to get the previous entry
        if(getLeft() != null) {
            return getLeft().getMax();
        }
        
        // If left is null, then check to see how far up the tree we
        // need to go to find the previous node in the list.
        BinarySearchTreeNode curNode = getParent();
        while(true) {
            if((curNode == null) || (curNode.compareKey(m_key) <= 0)) {
                break;
            }
            curNode = curNode.getParent();
        }
        return curNode;
    }
    
    /**
     * @return the right child of this node.
     */
    public BinarySearchTreeNode getRight() {
        return m_right;
    }
        
    /**
     * Checks if this node is a leaf node, and has no children.
     * 
     * @return true if this node has no children; false if it has at least
     *  one.
     */
    public boolean isLeaf() {
        return (getLeft() == null) && (getRight() == null);
    }
    
    /**
     * Defines the key for this node.
     * 
     * @param key the new key for this node.
     */
    public void setKey(Comparable key) {
        m_key = key;
    }
    
    /**
     * Sets the left child of this node, and ensures that child's
     * parent reference properly points back to this node.
     * 
     * @param left the new left child of this node.
     */
    public void setLeft(BinarySearchTreeNode left) {
        m_left = left;
        if((m_left != null) && (m_left.getParent() != this)) {
            m_left.setParent(this);
        }
    }
    
    /**
     * Links a node into the parent's left or right pointers, removing
     * any existing entries for this node in other parents, and adding
     * this node to the new parent. It first locates the node as being
     * greater than or less than the new parent's key, then places it
     * in its left or right node slot, if one is available; or else
     * it is left unreferenced.
     *
     * @param parent the parent node whose correct left or right node
     *  slot that we will manipulate to point to this node.
     */
    public void setParent(BinarySearchTreeNode parent) {
        // Remove the node from its original parent, if any
        if(m_parent != null) {
            if(m_parent.getLeft() == this) {
                m_parent.setLeft(null);
            } else if(m_parent.getRight() == this) {
                m_parent.setRight(null);
            }
        }
        
        // Set the new parent
        m_parent = parent;
        if(m_parent != null) {
            // Ensure this node is properly set as the left or right
            // reference for the new parent.
            if(m_parent.compareKey(m_key) > 0) {
                if(m_parent.getLeft() == null) {
                    m_parent.setLeft(this);
                }
            }else {
                if(m_parent.getRight() == null) {
                    m_parent.setRight(this);
                }
            }
        }
    }
        
    /**
     * Sets the right child of this node, and ensures that child's
     * parent reference properly points back to this node.
     * 
     * @param right the new right child of this node.
     */
    public void setRight(BinarySearchTreeNode right) {
        m_right = right;
        if((m_right != null) && (m_right.getParent() != this)) {
            m_right.setParent(this);
        }
    }
    
    /**
     * Swaps keys with the node given.
     * 
     * @param node the node with which to swap keys.
     */
    public void swapKeys(BinarySearchTreeNode node) {
        Comparable temp = getKey();
        setKey(node.getKey());
        node.setKey(temp);            
    }

    /**
     * Stub method used when an alternate version of this class is needed
     * for extension classes.
     * 
     * @return the left AVL element of this node.
     */    
    public AVLNode getLeftAVL() {
        return null;
    }
}
