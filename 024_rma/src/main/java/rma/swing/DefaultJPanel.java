/*
 * Base for form panels, with two hooks to override: fillPanel loads the controls from the data,
 * and savePanel writes them back, returning false to refuse. If they are not overridden, filling
 * does nothing and saving succeeds.
 */
package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of a form that fills itself from and saves itself to its data.
 */
public class DefaultJPanel extends JPanel {
    public DefaultJPanel() {
        super();
    }

    public DefaultJPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Fill the panel from its data; does nothing unless overridden.
     */
    public void fillPanel() {
    }

    /**
     * Save the panel to its data.
     *
     * @return false if the panel refuses to save; true unless overridden
     */
    public boolean savePanel() {
        return true;
    }
}
