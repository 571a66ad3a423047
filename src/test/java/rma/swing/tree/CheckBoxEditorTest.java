/*
 * Checks that the tree check-box editor hands back a panel for a CheckBoxNode under a root in a
 * JTree built on an RmaTreeModel, and that one click on its box marks the node selected, stops
 * editing exactly once and leaves the node's text as the editor value. The matching renderer must
 * also give a panel.
 */
package rma.swing.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** A click on a node's check box in the tree editor sets the node. */
class CheckBoxEditorTest {

    @Test
    void clickingTheEditorsBoxSelectsTheNode() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        CheckBoxNode node = new CheckBoxNode("layer", false);
        root.add(node);
        JTree tree = new JTree(new RmaTreeModel(root));
        CheckBoxEditor ed = new CheckBoxEditor();
        // A one-element array lets the anonymous listener count the stops, since a local it
        // captures must be effectively final.
        int[] stopped = new int[1];
        ed.addCellEditorListener(new javax.swing.event.CellEditorListener() {
            public void editingStopped(javax.swing.event.ChangeEvent e) {
                stopped[0]++;
            }

            public void editingCanceled(javax.swing.event.ChangeEvent e) {
            }
        });
        Component c = ed.getTreeCellEditorComponent(tree, node, true, false, true, 1);
        assertTrue(c instanceof JPanel);
        // doClick fires the box's listeners as a real click would; the asserts below expect this
        // single click both to select the node and to end the edit.
        ed._checkBox.doClick();
        assertTrue(node.isSelected());
        assertEquals(1, stopped[0]);
        assertEquals("layer", ed.getCellEditorValue());

        Component r = new CheckBoxRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
        assertTrue(r instanceof JPanel);
    }
}
