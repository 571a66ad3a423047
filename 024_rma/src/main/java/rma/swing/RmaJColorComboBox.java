/*
 * Lists thirteen fixed colours, each drawn as a swatch with its red, green and blue values. Every
 * selection change runs pickCustom, which remembers a selected colour as the last colour. Choosing
 * "Custom..." opens a colour chooser and selects its result, or the last colour if the chooser is
 * cancelled, through setSelectedColor; that method adds a new colour just before "Custom...".
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A combo box of colours, each shown as a swatch. When custom colours are allowed, the last
 * item "Custom..." opens a colour chooser and adds the chosen colour.
 */
public class RmaJColorComboBox extends RmaJComboBox<Object> {
    /**
     * pickCustom compares by reference, so only this exact string counts as the custom item.
     */
    static final String CUSTOM = "Custom...";
    private static final Color[] COLORS = {Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
        Color.red, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink};
    private boolean _allowsCustom;
    private Color _lastColor = Color.black;

    public RmaJColorComboBox() {
        super((Object[]) COLORS);
        setRenderer(new ColorCellRenderer());
        addActionListener(e -> pickCustom());
    }

    /**
     * Adds or removes the "Custom..." item.
     */
    public void setAllowsCustomColor(boolean allow) {
        // The flag guards both branches, so repeating a call with the same value adds or removes
        // nothing.
        if (allow && !_allowsCustom) {
            addItem(CUSTOM);
        } else if (!allow && _allowsCustom) {
            removeItem(CUSTOM);
        }
        _allowsCustom = allow;
    }

    private void pickCustom() {
        // Any other item returns here; only colours update _lastColor, which a cancelled chooser
        // falls back to.
        if (getSelectedItem() != CUSTOM) {
            if (getSelectedItem() instanceof Color) {
                _lastColor = (Color) getSelectedItem();
            }
            return;
        }
        Color c = JColorChooser.showDialog(this, "Select Color", _lastColor);
        // Selecting through setSelectedColor fires this listener again with a colour, which then
        // becomes _lastColor.
        setSelectedColor(c != null ? c : _lastColor);
    }

    /**
     * @return the selected colour, or null when none is selected
     */
    public Color getSelectedColor() {
        Object o = getSelectedItem();
        return o instanceof Color ? (Color) o : null;
    }

    /**
     * Selects the colour, adding it before "Custom..." if it is not in the list.
     */
    public void setSelectedColor(Color color) {
        if (color == null) {
            setSelectedIndex(-1);
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (color.equals(getItemAt(i))) {
                setSelectedIndex(i);
                return;
            }
        }
        // With 13 colours plus "Custom..." there are 14 items, so the new colour goes in at index
        // 13 and "Custom..." stays last.
        insertItemAt(color, _allowsCustom ? getItemCount() - 1 : getItemCount());
        setSelectedItem(color);
    }

    /**
     * Draws a colour item as a swatch and its red, green and blue values.
     */
    private static class ColorCellRenderer extends DefaultListCellRenderer {
        /**
         * One icon serves every cell; each call sets the icon's colour before the label is
         * returned to be painted.
         */
        private final ColorIcon _icon = new ColorIcon();

        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Color) {
                Color c = (Color) value;
                _icon.setColor(c);
                l.setIcon(_icon);
                l.setText(c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
            } else {
                // Clears any icon left from a colour cell, because the renderer's label is reused
                // for "Custom...".
                l.setIcon(null);
            }
            return l;
        }
    }
}
