package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * MoverPanelRightSelectionHandler is for handling changes to the right panel selection of the mover panel.
 */
class MoverPanelRightSelectionHandler implements ListSelectionListener
{
	final MoverPanel moverPanel;
	/**
	 * Every selection event goes to the panel, including those where getValueIsAdjusting() is
	 * true.
	 */
	MoverPanelRightSelectionHandler(MoverPanel mp)
	{
		moverPanel = mp;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		moverPanel.handleRightSelection(e);
	}

}
