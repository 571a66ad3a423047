/*
 * Paints the palette's levels as equal slices across the width and maps mouse presses back to a
 * level index. setPalette and setSelectedLevel store their value and repaint, and the selection is
 * also published as a bound property so a host component can follow it.
 */
package hec.metvue.gui.dialogs.palettes;

import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A palette drawn as a row of its levels' colours (the selected level framed); a click selects a
 * level and fires the property "selectedLevel" with its index.
 */
public class PaletteBar extends JComponent {

    private IPaletteDefinition _palette;
    /**
     * -1 means no level is selected, so no slice is framed.
     */
    private int _selectedLevel = -1;

    public PaletteBar() {
        setPreferredSize(new Dimension(360, 28));
        addHierarchyListener(new PaletteBarHierarchyListener(this));
        addMouseListener(new LevelClick());
    }

    /** A click on a level selects it. */
    private final class LevelClick extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            int count = levelCount();
            if (count > 0) {
                // The press's x picks a slice: at 360 pixels wide with 4 levels, x = 200 gives 200
                // * 4 / 360 = 2, the third level. min keeps a press at the far edge on the last
                // level, and max(1, width) avoids dividing by zero.
                setSelectedLevel(Math.min(count - 1, e.getX() * count / Math.max(1, getWidth())));
            }
        }
    }

    /** Redraws the bar when it comes on screen (its palette may have changed meanwhile). */
    void onHierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
            repaint();
        }
    }

    public void setPalette(IPaletteDefinition palette) {
        _palette = palette;
        repaint();
    }

    public int getSelectedLevel() {
        return _selectedLevel;
    }

    public void setSelectedLevel(int level) {
        int old = _selectedLevel;
        _selectedLevel = level;
        repaint();
        // Component.firePropertyChange sends nothing when the old and new values are equal, so
        // reselecting the same level notifies no one.
        firePropertyChange("selectedLevel", old, level);
    }

    private int levelCount() {
        return _palette == null ? 0 : _palette.getPaletteLevels().size();
    }

    @Override
    protected void paintComponent(Graphics g) {
        int count = levelCount();
        for (int i = 0; i < count; i++) {
            IPaletteLevel level = _palette.getPaletteLevel(i);
            // Slice edges come from i * width / count, so rounding never leaves a gap: 100 pixels
            // and 3 levels give slices starting at 0, 33 and 66, with the last ending at 100.
            int x0 = i * getWidth() / count;
            int x1 = (i + 1) * getWidth() / count;
            g.setColor(level.getPrimaryColor(true));
            g.fillRect(x0, 0, x1 - x0, getHeight());
            if (i == _selectedLevel) {
                g.setColor(Color.BLACK);
                // Two nested rectangles draw a frame two pixels thick inside the slice.
                g.drawRect(x0, 0, x1 - x0 - 1, getHeight() - 1);
                g.drawRect(x0 + 1, 1, x1 - x0 - 3, getHeight() - 3);
            }
        }
    }
}
