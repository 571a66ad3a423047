/*
 * Draws one symbol centred in a component of preferred size 40 by 40, using Symbol.draw with the
 * stored symbol number, size and colours. Each setter stores its value and repaints, so the
 * preview follows the editor's fields as they change.
 */
package hec.watershed.client;

import hec.gfx2d.Symbol;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows a computation point layer's symbol with the colours and size chosen.
 */
public class ComputationPointSymbolRenderer extends JComponent {
    private int _symbolNum = 1;
    private int _size = 10;
    private Color _foreground = Color.black;
    private Color _background = Color.yellow;

    public ComputationPointSymbolRenderer() {
        setPreferredSize(new Dimension(40, 40));
    }

    public void setSymbol(int symbolNum, int size) {
        _symbolNum = symbolNum;
        _size = size;
        repaint();
    }

    public void setForegroundColor(Color color) {
        _foreground = color;
        repaint();
    }

    public void setBackgroundColor(Color color) {
        _background = color;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The size is capped at the height less two pixels, e.g. size 60 in a 40-pixel-high
        // component draws at 38, so that large symbols stay inside.
        Symbol.draw(g, getWidth() / 2, getHeight() / 2, _symbolNum, _background, _foreground,
                Math.min(_size, getHeight() - 2));
    }
}
