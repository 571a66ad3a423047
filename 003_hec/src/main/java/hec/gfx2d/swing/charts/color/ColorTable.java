/*
 * Shows the Color cells of a table model as solid swatches and edits them with a button that opens
 * a colour chooser. The renderer and editor are set as defaults for the Color class, so they apply
 * to columns whose model class is Color. commitEdit lets a dialog end any open edit before it
 * reads the model.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/** The table of the colour configuration dialog: colours shown as swatches and picked from a chooser. */
class ColorTable extends JTable
{
	ColorTable(TableModel model)
	{
		super(model);
		setDefaultRenderer(Color.class, new Swatch());
		setDefaultEditor(Color.class, new ChooserEditor());
		setRowHeight(getRowHeight() + 4);
	}

	/** Ends an edit in progress (its value kept); true when none failed. With reselect the row stays selected. */
	boolean commitEdit(boolean reselect)
	{
		int row = getSelectedRow();
		// Skips the stop when nothing is being edited; otherwise stopCellEditing stores the
		// editor's value, and it returns false if the editor refuses to stop.
		boolean ok = !isEditing() || getCellEditor().stopCellEditing();
		// The row is checked against the current row count before it is selected again.
		if (reselect && row >= 0 && row < getRowCount()) {
			setRowSelectionInterval(row, row);
		}
		return ok;
	}

	/** Paints the cell in its colour. */
	private static final class Swatch extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
		{
			// Passing empty text leaves only the background showing, and a value that is not a
			// Color falls back to the table's background.
			super.getTableCellRendererComponent(table, "", selected, focus, row, column);
			setBackground(value instanceof Color ? (Color) value : table.getBackground());
			return this;
		}
	}

	/** Opens a colour chooser on the cell's colour. */
	private static final class ChooserEditor extends AbstractCellEditor implements TableCellEditor
	{
		private final JButton _button = new JButton();
		private Color _color;

		ChooserEditor()
		{
			_button.setBorderPainted(false);
			_button.addActionListener(e -> {
				// showDialog returns null on Cancel, which keeps the old colour. Editing is
				// stopped either way, so the table always receives _color.
				Color c = JColorChooser.showDialog(_button, "Color", _color);
				if (c != null) {
					_color = c;
				}
				fireEditingStopped();
			});
		}

		@Override
		public Object getCellEditorValue()
		{
			return _color;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column)
		{
			// Remembers the cell's colour as the chooser's starting colour and as the value
			// returned if the dialog is canceled.
			_color = (Color) value;
			_button.setBackground(_color);
			return _button;
		}
	}
}
