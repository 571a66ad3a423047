/*
 * Keeps MyPanel's split-pane divider at a stored fraction of the height across resizes. When the
 * split pane's height changes it reapplies _dividerLocation; otherwise it records the current
 * divider position as the new fraction.
 */
package hec.dssgui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SelectionAndFilterPanel$MyPanel$ComponentAdapter extends ComponentAdapter {
	final SelectionAndFilterPanel$MyPanel myPanel;

	SelectionAndFilterPanel$MyPanel$ComponentAdapter(final SelectionAndFilterPanel$MyPanel _myPanel) {
		myPanel = _myPanel;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		int heightTotal = 0;
		for (int i = 0; i < myPanel._splitPane.getComponentCount(); ++i) {
			heightTotal += myPanel._splitPane.getComponent(i).getSize().height;
		}
		final int height = myPanel._splitPane.getHeight();
		if (height != myPanel._previousSplitPaneHeight) {
			myPanel._previousSplitPaneHeight = height;
			myPanel._splitPane.setDividerLocation(myPanel._dividerLocation);
		} else {
			// For example, a divider at 400 of 500 pixels gives 0.8, which is stored. Positions
			// within 5% of either edge are not stored, and a zero height gives NaN or Infinity,
			// which fails the range check.
			final double dividerLocation = ((double) myPanel._splitPane.getDividerLocation()) / height;
			if (dividerLocation > 0.05 && dividerLocation < 0.95) {
				myPanel._dividerLocation = dividerLocation;
			}
		}
	}
}
