/*
 * Forwards every action event from the components it is registered on to the owning MoverPanel2's
 * handleAction, and keeps no state of its own.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * For handling events from the MoverPanel2
 *         
 */
class MoverPanel2ActionHandler implements ActionListener
{
	final MoverPanel2 moverPanel2;
	MoverPanel2ActionHandler(MoverPanel2 mp2) {
		moverPanel2 = mp2;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		moverPanel2.handleAction(e);
	}
}
