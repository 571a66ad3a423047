package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Sets cell enabled to the value of the check box */
class LeveeTableEnableCellListener implements ActionListener
{
	final LeveeTablePanel panel;
	final JCheckBox checkBox;
	LeveeTableEnableCellListener(LeveeTablePanel p, JCheckBox cb)
	{
		panel = p;
		checkBox = cb;
	}
	public void actionPerformed(ActionEvent e)
	{
		// get the current row that is being edited
		int row = panel.m_projectTable.getEditingRow();
		// -1 means no row is being edited, so there is no cell to change.
		if(row < 0) return;
		// enable the cell in column 9 of that row to match the check box
		panel.m_projectTable.setCellEnabled(checkBox.isSelected(),row,9);
		// Repaints so the new enabled state shows at once.
		panel.m_projectTable.repaint();
	}
}
