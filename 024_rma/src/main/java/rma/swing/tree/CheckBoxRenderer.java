package rma.swing.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import rma.swing.RmaJCheckBox;

/**
 * The renderer that will indicate the checked/unchecked mode of the data and
 * allow the user to edit it.
 */
public class CheckBoxRenderer extends DefaultTreeCellRenderer {
	/**
	 * Initialize the rendering component.
	 */
	public CheckBoxRenderer() {
		_panel.setBackground(UIManager.getColor("Tree.textBackground"));
		// Applies to the plain label that is returned for nodes that are not CheckBoxNodes.
		// CheckBoxNodes get _panel instead.
		setOpaque(false);
		_label = new JLabel();
		_panel.add(_label, BorderLayout.CENTER);
		_checkBox = new RmaJCheckBox();
		// Starting colors only. Each render resets them through setForegroundColor and
		// setBackgroundColor.
		_checkBox.setForeground(UIManager.getColor("Tree.textForeground"));
		_checkBox.setBackground(UIManager.getColor("Tree.selectionBackground"));
		_label.setForeground(UIManager.getColor("Tree.textForeground"));
		_label.setBackground(UIManager.getColor("Tree.selectionBackground"));
		_panel.add(_checkBox, BorderLayout.WEST);
	}

	/**
	 * Return the renderer for the tree.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// If this isn't a CheckBox node, just render as usual.
		if (!(value instanceof CheckBoxNode)) {
			// This renderer's own label is used here, not _panel, so such nodes look like a normal
			// tree.
			return super.getTreeCellRendererComponent(tree, value, selected,
					expanded, leaf, row, hasFocus);
		}

		// Set up the text and checkbox for the panel.
		_label.setText("");
		String stringValue = tree.convertValueToText(value, selected, expanded,
				leaf, row, hasFocus);
		_checkBox.setSelected(((CheckBoxNode) value).isSelected());
		_label.setText(stringValue);
		// Opacity follows focus first. A selected cell then becomes opaque in setForegroundColor
		// regardless of focus, so this order matters.
		_checkBox.setOpaque(hasFocus);
		_label.setOpaque(hasFocus);
		// Set up the colors of the checkbox and label.
		setForegroundColor(selected);
		setBackgroundColor(selected, hasFocus);
		return _panel;
	}

	/**
	 * Set the appropriate background color for the panel.
	 */
	private void setBackgroundColor(boolean selected, boolean hasFocus) {
		Color color = null;

		// Focus has no effect on the color. It only decides opacity, and therefore whether this
		// background shows.
		if (selected) {
			color = UIManager.getColor("Tree.selectionBackground");
		} else {
			color = UIManager.getColor("Tree.textBackground");
		}
		_checkBox.setBackground(color);
		_label.setBackground(color);
	}

	/**
	 * Set the appropriate foreground color to selected or not.
	 */
	protected void setForegroundColor(boolean selected) {
		Color color;
		if (selected) {
			color = UIManager.getColor("Tree.selectionForeground");
			// Opacity is set only when selected. An unselected, unfocused cell stays transparent
			// from the hasFocus step.
			_checkBox.setOpaque(true);
			_label.setOpaque(true);
		} else {
			color = UIManager.getColor("Tree.textForeground");
		}
		_checkBox.setForeground(color);
		_label.setForeground(color);
	}

	/**
	 * Return the horizontal offset taken up by this renderer's preferred
	 * width.
	 */
	public Dimension getCheckBoxOffset() {
		// Only the width matters. It is this renderer's own preferred width, not _panel's.
		return new Dimension(getPreferredSize().width, 0);
	}

	/**
	 * Panel and checkbox for rendering the cell.
	 */
	protected JPanel _panel = new JPanel(new BorderLayout(0, 0));

	protected RmaJCheckBox _checkBox;

	protected JLabel _label;
}
