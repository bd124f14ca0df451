/*
 * A binary search tree whose nodes are AVLNode instances, so inserts and removals rebalance at the
 * node level.
 */
package ca.syberia.util;

/**
 * A binary search tree that maintains its balance. This means that all leaves
 * are as close to the root nodes as possible.
 * 
 * @see ca.syberia.util.AVLNode
 */
public class AVLTree extends BinarySearchTree {

  /**
   * Create an empty tree
   */
  public AVLTree() {
    super();
  }

  /**
   * Overrides the node factory so that every node built for this tree is an AVLNode.
   */
  protected BinarySearchTreeNode createNode(Comparable key, BinarySearchTreeNode parent) {
    return new AVLNode(key, parent);
  }

}
