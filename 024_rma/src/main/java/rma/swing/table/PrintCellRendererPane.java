/*
 * Paints table cells for printing: in black-and-white mode the cell's colors are forced to black
 * on white, the background is filled, check boxes and combo boxes are replaced by plain labels,
 * and the border is swapped for a one-pixel empty border. After the superclass paints, the saved
 * colors and border are set again on the component that was painted.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PrintCellRendererPane extends CellRendererPane
{
	TablePrintProperties m_printProperties = new TablePrintProperties();

	public void setPrintProperties(TablePrintProperties pp)
	{
		m_printProperties = pp;
	}

	@Override
	public void paintComponent(Graphics g, Component comp, Container p, int x, int y,
		int w, int h, boolean shouldValidate) {
		Color bgColor = null;
		Color fgColor = null;
		Border b = null;
		
		if(m_printProperties.blackAndWhite)
		{
			bgColor = comp.getBackground();
			fgColor = comp.getForeground();
			comp.setForeground(Color.black);
			comp.setBackground(Color.white);
		}
		
		Color c = g.getColor();
		g.setColor(comp.getBackground());
		// Fills w+1 by h+1 pixels, one past the cell's right and bottom edges.
		g.fillRect(x, y, w+1, h+1);
		g.setColor(c);

		if (comp instanceof JCheckBox) {
			JCheckBox cb = (JCheckBox)comp;
			// The label takes the check box's foreground, black when black-and-white is on, and
			// shows the checked state through CheckBoxIcon.
			comp = new JLabel(new CheckBoxIcon(comp.getForeground(), cb.isSelected()));
		}
		else if(comp instanceof JComboBox)
		{
			JComboBox cb = (JComboBox)comp;
			Object o = cb.getSelectedItem();
			Color clr = cb.getForeground();
			// A null selection prints as empty text.
			comp = new JLabel(o == null ? "" : o.toString());
			comp.setForeground(clr);
		}

		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent)comp;
			b = jcomp.getBorder();
			jcomp.setBorder(PrintCellRendererPane.EMPTY_BORDER);
		}
		super.paintComponent(g, comp, p, x, y, w, h, shouldValidate);
		if(bgColor != null)
		{
			comp.setBackground(bgColor);
		}
		if(fgColor != null)
		{
			comp.setForeground(fgColor);
		}
		if(b != null)
		{
			((JComponent)comp).setBorder(b);
		}
	}
	private static final Border EMPTY_BORDER = new EmptyBorder(1,1,1,1);
	private class CheckBoxIcon implements Icon {
		private Color color;
		private boolean isSelected;
		public CheckBoxIcon(Color color, boolean isSelected) {
			this.color = color;
			this.isSelected = isSelected;
		}
		@Override
		public int getIconHeight() {
			return 12;
		}
		@Override
		public int getIconWidth() {
			return 12;
		}
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws a 10-pixel and an 8-pixel square, nested and inset 2 pixels from the origin,
			// plus an X across the inner square when selected.
			Color oldColor = g.getColor();
			g.setColor(color);
			x += 2;
			y += 2;
			g.drawRect(x, y, 10, 10);
			g.drawRect(x + 1, y + 1, 8, 8);
			if (isSelected) {
				g.drawLine(x + 1, y + 1, x + 9, y + 9);
				g.drawLine(x + 1, y + 9, x + 9, y + 1);
			}
			g.setColor(oldColor);
		}
	}
}
