/*
 * Paints a text field as usual and then, for an enabled TimeZoneField whose tool is enabled, draws
 * a gray downward triangle over its right end. createUI is the static factory the Swing
 * look-and-feel lookup calls.
 */
package hec.gui.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

import hec.gui.TimeZoneField;

/**
 * The look of a TimeZoneField: a text field that marks, with a small triangle at its right end, that a double
 * click chooses the zone (while the field's chooser is enabled).
 */
public class BasicTimeZoneFieldUI extends BasicTextFieldUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicTimeZoneFieldUI();
    }

    @Override
    protected String getPropertyPrefix() {
        // Takes colours, fonts and borders from the UIManager's TextField keys, so the field
        // matches plain text fields.
        return "TextField";
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        JComponent c = getComponent();
        if (c instanceof TimeZoneField && ((TimeZoneField) c).isToolEnabled() && c.isEnabled()) {
            // The triangle is 6 wide and 4 high, from 10 to 4 pixels before the right edge and
            // centred vertically: a 20-pixel-high field gets rows 8 to 12.
            int x = c.getWidth() - 10;
            int y = c.getHeight() / 2 - 2;
            g.setColor(Color.GRAY);
            g.fillPolygon(new int[] {x, x + 6, x + 3}, new int[] {y, y, y + 4}, 3);
        }
    }
}
