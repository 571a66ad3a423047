/*
 * Paints a checkbox as a table column header and makes clicks on it toggle the checkbox. Each
 * render copies the header's colours and font, registers the checkbox once as a header mouse
 * listener, and records the column being drawn. A press followed by a single click on that same
 * column calls doClick. The item listener then fills the column's rows, and the header is
 * repainted.
 */
package rma.swing.table.editableheader;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import rma.swing.table.AbstractRmaTableModel;

/**
 * This is a version of TableCellRenderer that depends on a checkbox.
 */
public class EditableHeaderCheckboxRenderer extends JCheckBox implements
		TableCellRenderer, MouseListener {

	/**
	 * Always refers to this same instance, so the component returned for painting is the one that
	 * listens and toggles.
	 */
	protected EditableHeaderCheckboxRenderer rendererComponent;

	protected int column;

	protected boolean mousePressed = false;

	private String _columnHeaderLabel = "Select All";

	/**
	 * The table whose rows the item listener rewrites, which may differ from the table passed in
	 * at render time.
	 */
	JTable _table;

	/**
	 * Create a new renderer with the default "Select All" text in the header
	 * column.
	 */
	public EditableHeaderCheckboxRenderer(JTable table) {
		rendererComponent = this;
		setHorizontalAlignment(SwingConstants.CENTER);
		_table = table;
		rendererComponent
				.addItemListener(new EditableHeaderCheckboxRenderer$CheckboxItemListener(this));
	}

	/**
	 * Create a new renderer with the text passed into the constructor printed
	 * in the header
	 */
	public EditableHeaderCheckboxRenderer(String label, JTable table) {
		rendererComponent = this;
		_columnHeaderLabel = label;
		setHorizontalAlignment(SwingConstants.CENTER);
		_table = table;
		rendererComponent.addItemListener(new EditableHeaderCheckboxRenderer$CheckboxItemListener(this));
	}

	/**
	 * Return the table cell renderer component - the checkbox.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				rendererComponent.setForeground(header.getForeground());
				rendererComponent.setBackground(header.getBackground());
				rendererComponent.setFont(header.getFont());
				// Swing calls the renderer on every header repaint, so without this check a new
				// duplicate listener would be added each time and one click would toggle more than
				// once.
				if (!Arrays.asList(header.getMouseListeners()).contains(rendererComponent)) {
					header.addMouseListener(rendererComponent);
				}
			}
		}
		// Stores the view column, which handleClickEvent compares against the clicked view column.
		setColumn(column);
		rendererComponent.setText(_columnHeaderLabel);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return rendererComponent;
	}

	/**
	 * Protected column setter.
	 */
	protected void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Public column getter.
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * Handle the click event.
	 */
	protected void handleClickEvent(MouseEvent e) {
		// The click counts only after a press has been seen, and the flag is cleared at once so
		// each press allows at most one toggle.
		if (mousePressed) {
			mousePressed = false;
			JTableHeader header = (JTableHeader) (e.getSource());

			JTable tableView = header.getTable();
			TableColumnModel columnModel = tableView.getColumnModel();
			// X positions past the last column give -1, and the model conversion then also yields
			// -1, which the check below rejects.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);

			if (viewColumn == this.column && e.getClickCount() == 1
					&& column != -1) {
				// doClick flips the checkbox and fires an ItemEvent, so CheckboxItemListener
				// rewrites the whole column before the model refresh below.
				doClick();
				if (_table.getModel() instanceof AbstractRmaTableModel) {
					((AbstractRmaTableModel) _table.getModel())
							.fireTableDataChanged();
				}
			}
		}
	}

	/**
	 * The mouse listener methods.
	 */
	public void mouseClicked(MouseEvent e) {
		handleClickEvent(e);
		((JTableHeader) e.getSource()).repaint();
	}

	public void mousePressed(MouseEvent e) {
		mousePressed = true;
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
