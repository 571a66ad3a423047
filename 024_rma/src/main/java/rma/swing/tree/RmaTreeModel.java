/*
 * A DefaultTreeModel with no added behaviour; nodes, events and leaf tests all come from the
 * superclass.
 */
package rma.swing.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A DefaultTreeModel of the rma Swing components.
 */
public class RmaTreeModel extends DefaultTreeModel {
    public RmaTreeModel(TreeNode root) {
        super(root);
    }
}
