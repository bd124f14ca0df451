/*
 * A search-tree node that stores its subtree height and rebalances after every insert or removal.
 * balance recomputes the height and rotates when the two sides differ by more than one. It then
 * calls balance on the parent, so each change walks up to the root. Rotations move child links and
 * swap keys with a child instead of relinking this node under its parent, so the node object at
 * each position stays in place.
 */
package ca.syberia.util;

/**
 * An AVL Node. These are used in AVL trees, data structures that have a nearly
 * balanced property. The balancing property increases the performance of the
 * tree because it is now a different worst case to reach elements inside the
 * tree. This class will maintain the balance of each node in a tree.
 * 
 * @see ca.syberia.util.BinarySearchTree
 * @see ca.syberia.util.BinarySearchTreeNode
 * @see ca.syberia.util.AVLTree
 */
public class AVLNode extends BinarySearchTreeNode {
  /**
   * Height of this subtree: 0 for a leaf, otherwise one more than the taller child.
   */
  private int m_height;

  /**
   * Create an AVL node with a given key and parent node.
   * 
   * @param key The key associated with this node.
   * @param parent The parent node.
   */
  public AVLNode(Comparable key, BinarySearchTreeNode parent) {
    super(key, parent);
    m_height = 0;
    balance();
  }
  /**
   * Balance this node with its parent.
   */
  public void balance() {
    adjustHeight();
    // A factor above 1 means the left side is at least two levels taller, and below -1 the right
    // side. A child leaning the same way or level needs one rotation; a child leaning the other
    // way needs the double rotation.
    if (Math.abs(getBalanceFactor()) > 1) {
      // then the children aren't balanced
      if (getBalanceFactor() > 0) {
        // left heavy
        if (getLeftAVL().getBalanceFactor() >= 0) {
          doLLRotation();
        } else {
          doLRRotation();
        }
      } else {
        // right heavy
        if (getRightAVL().getBalanceFactor() <= 0) {
          doRRRotation();
        } else {
          doRLRotation();
        }
      }
    } // else the children are balanced, so no need to rebalance
    if (getParentAVL() != null) {
      // then we have changed this node, so recheck the balance
      // with the parent
      getParentAVL().balance();
    }
  }
  /**
   * Dispose of this node in the tree.
   */
  public void dispose(){
    // The parent is fetched before super.dispose so that it is still at hand to rebalance
    // afterwards.
    AVLNode parent = getParentAVL();
    super.dispose();
    if (parent != null) {
      parent.balance();
    }
  }
  /**
   * Return the left child of this node.
   * 
   * @return The left AVLNode. Null if this node has no left sub node.
   */
  public AVLNode getLeftAVL() {
    return (AVLNode) getLeft();
  }
  /**
   * Get the parent of this node.
   * 
   * @return The parent AVL Node. Will be null if this is the root node.
   */
  public AVLNode getParentAVL() {
    return (AVLNode) getParent();
  }
  /**
   * Return the right child of this node.
   * 
   * @return The right AVLNode. Null if this node has no right sub node.
   */
  public AVLNode getRightAVL() {
    return (AVLNode) getRight();
  }
  private void adjustHeight() {
    // A missing child counts as height -1, so a leaf gets max(-1, -1) + 1 = 0.
    int height = Math.max(getLeft() != null ? getLeftAVL().getHeight() : -1, getRight() != null ? getRightAVL()
        .getHeight() : -1) + 1;
    if (height != getHeight()) {
      m_height = height;
    }
  }
  private void doLLRotation() {
    AVLNode temp = getRightAVL();
    setRight(getLeft());
    setLeft(getRight().getLeft());
    getRight().setLeft(getRight().getRight());
    getRight().setRight(temp);
    // After the links move, this node holds the old left child's key and the right node holds this
    // node's old key, which gives a right rotation with the parent link untouched.
    swapKeys(getRight());
    // The moved child's height is recomputed first because this node's height depends on it.
    getRightAVL().adjustHeight();
    adjustHeight();
  }
  private void doLRRotation() {
    if (getLeftAVL() != null) {
      getLeftAVL().doRRRotation();
    }
    doLLRotation();
  }
  private void doRLRotation() {
    if (getRightAVL() != null) {
      getRightAVL().doLLRotation();
    }
    doRRRotation();
  }
  private void doRRRotation() {
    AVLNode temp = getLeftAVL();

    setLeft(getRight());
    setRight(getLeft().getRight());
    getLeft().setRight(getLeft().getLeft());
    getLeft().setLeft(temp);
    swapKeys(getLeft());
    getLeftAVL().adjustHeight();
    adjustHeight();
  }
  /**
   * Example: a left child of height 1 and no right child give (1 + 1) - 0 = 2, which triggers a
   * rotation.
   */
  private int getBalanceFactor() {
    int factor = 0;
    if (getLeftAVL() != null) {
      factor += (getLeftAVL().getHeight() + 1);
    }
    if (getRightAVL() != null) {
      factor -= (getRightAVL().getHeight() + 1);
    }
    return factor;
  }
  private int getHeight() {
    return m_height;
  }

}
