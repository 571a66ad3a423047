/*
 * Renders table cells left-aligned; for values that can render themselves per unit system, the
 * text is replaced with that rendering in the chosen display system, and other values keep the
 * superclass text.
 */
package rma.swing.table;

import hec.data.UnitSystemRenderable;
import hec.data.Units;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ParameterStringCellRenderer extends RmaCellRenderer implements UnitsCellRenderer
{
	/**
	 * Stays Integer.MIN_VALUE, and is passed to renderString as it is, until setDisplayUnitsSystem
	 * stores a system that Units accepts; invalid ones throw IllegalArgumentException.
	 */
	int m_displayUnitSystem = Integer.MIN_VALUE;
	public ParameterStringCellRenderer()
	{
		((JLabel)getComponent()).setHorizontalAlignment(SwingConstants.LEFT);
	}
	@Override
	public void setDisplayUnitsSystem(int displayUnitSystem)
	{
		if(!Units.isValidUnitsSystem(displayUnitSystem))
		{
			throw new IllegalArgumentException("Invalid Unit System");
		}
		m_displayUnitSystem = displayUnitSystem;
	}
	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		JLabel c = (JLabel)super.getTableCellRendererComponent(
			table,
			value,
			isSelected,
			hasFocus,
			row,
			column);

		if(value instanceof UnitSystemRenderable)
		{
			UnitSystemRenderable e = (UnitSystemRenderable)value;
			c.setText(e.renderString(m_displayUnitSystem));
		}

		return c;
	}
}
