package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * MoverPanelLeftSelectionHandler is for handling changes to the left panel selection of the mover panel.
 */
class MoverPanelLeftSelectionHandler implements ListSelectionListener
{
	final MoverPanel moverPanel;
	/**
	 * Every selection event goes to the panel, including those where getValueIsAdjusting() is
	 * true.
	 */
	MoverPanelLeftSelectionHandler(MoverPanel mp)
	{
		moverPanel = mp;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		moverPanel.handleLeftSelection(e);
	}
}
