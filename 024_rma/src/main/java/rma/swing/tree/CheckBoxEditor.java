package rma.swing.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

import rma.swing.RmaJCheckBox;

/**
 * The editor for CheckBoxNodes.
 */
public class CheckBoxEditor extends AbstractCellEditor implements
		TreeCellEditor {

	public CheckBoxEditor() {
		// Check for a mouse click.
		_checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Update the underlying node based on user action.
				_node.setSelected(_checkBox.isSelected());
				stopCellEditing();
			}
		});
	}

	/**
	 * Return the value of the current CheckBoxNode being edited.
	 */
	public Object getCellEditorValue() {
		if (_node == null) {
			return null;
		}
		return _node.getUserObject();
	}

	/**
	 * Return the renderer's component, configured for editing.
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row) {
		if (value instanceof CheckBoxNode) {
			_node = (CheckBoxNode) value;
		}
		_tree = tree;
		// Editing reuses the renderer's panel, always passing hasFocus as true, so the box the
		// user clicks is this editor's _checkBox.
		return _renderer.getTreeCellRendererComponent(tree, value, selected,
				expanded, leaf, row, true);
	}

	/**
	 * The renderer whose component is used for editing.
	 */
	protected CheckBoxEditorRenderer _renderer = new CheckBoxEditorRenderer();

	/**
	 * Must stay declared after _renderer. Field initializers run in source order, and this one
	 * reads _renderer.
	 */
	protected RmaJCheckBox _checkBox = _renderer.getCheckBox();

	protected CheckBoxNode _node;

	protected JTree _tree;
}
