/*
 * Keeps the split pane's divider at the same fraction of its height across resizes; the fraction
 * and the last seen height are stored on the panel.
 */
package hec.dssgui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PathnamePanel$ComponentAdapter
extends ComponentAdapter {
    final PathnamePanel panel;

    PathnamePanel$ComponentAdapter(PathnamePanel pathnamePanel) {
        this.panel = pathnamePanel;
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        int n = 0;
        for (int i = 0; i < this.panel._splitPane.getComponentCount(); ++i) {
            Component component = this.panel._splitPane.getComponent(i);
            n += component.getSize().height;
        }
        // An unchanged summed height keeps the divider's current position as the new fraction,
        // e.g. divider at 300 of 1000 stores 0.3; fractions of 0.05 or below or 0.95 or above are
        // not stored.
        if (n == this.panel._previousSplitPaneHeight) {
            double d = (double)this.panel._splitPane.getDividerLocation() / (double)n;
            if (d > 0.05 && d < 0.95) {
                this.panel._dividerLocation = d;
            }
        } else {
            // After a height change, the stored fraction is reapplied so the divider scales with
            // the pane.
            this.panel._previousSplitPaneHeight = n;
            this.panel._splitPane.setDividerLocation(this.panel._dividerLocation);
        }
    }
}
