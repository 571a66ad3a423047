/*
 * Keeps a sibling component's visibility tied to this MyPanel: each setVisible call is applied to
 * the sibling first and then to the panel itself.
 */
package hec.dssgui;

import java.awt.Component;

import javax.swing.JScrollPane;

class SelectionAndFilterPanel$1 extends SelectionAndFilterPanel$MyPanel {
	final Component sibling;
	final SelectionAndFilterPanel panel;

	SelectionAndFilterPanel$1(final SelectionAndFilterPanel rhs, final String title, final int titled,
			final boolean draggable, final JScrollPane scrollPane, final Component show, final Component sibling) {
		super(rhs, title, titled, draggable, scrollPane, show);
		panel = rhs;
		this.sibling = sibling;
	}

	@Override
	public void setVisible(final boolean aFlag) {
		// The sibling is switched before the panel, so both are hidden or shown by one call and
		// never end up in different states.
		sibling.setVisible(aFlag);
		super.setVisible(aFlag);
	}
}
