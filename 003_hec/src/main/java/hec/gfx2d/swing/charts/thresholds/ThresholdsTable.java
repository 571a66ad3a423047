/*
 * Shows a thresholds table model with single-row selection. The renderer is set for Object, so
 * every column without a more specific class default draws Color values as swatches and everything
 * else as text.
 */
package hec.gfx2d.swing.charts.thresholds;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/** The table of a chart's thresholds, one selected at a time, colours shown as swatches. */
class ThresholdsTable extends JTable
{
	ThresholdsTable(TableModel model)
	{
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setDefaultRenderer(Object.class, new Renderer());
	}

	/** Shows a colour as a swatch and anything else as text. */
	private static final class Renderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
		{
			boolean color = value instanceof Color;
			super.getTableCellRendererComponent(table, color ? "" : value, selected, focus, row, column);
			// The renderer instance is reused for every cell, so a non-colour cell must reset any
			// background a colour cell left behind. Selected text cells keep the selection colour
			// the superclass set.
			if (color) {
				setBackground((Color) value);
			}
			else if (!selected) {
				setBackground(table.getBackground());
			}
			return this;
		}
	}
}
