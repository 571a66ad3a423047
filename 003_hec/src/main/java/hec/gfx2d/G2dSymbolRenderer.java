/*
 * Renders every JList cell with one reusable panel. getListCellRendererComponent records the
 * item's symbol number and the selection background, then the list paints the panel, which draws
 * that symbol centred in the cell with the colours fixed at construction. Because one panel serves
 * every cell, the symbol is set again before each paint.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import rma.util.RmaSymbol;

/**
 * Shows a list's Integer items as the point symbols (rma.util.RmaSymbol) of those numbers.
 */
public class G2dSymbolRenderer extends JPanel implements ListCellRenderer<Object> {

    private final Color _lineColor;
    private final Color _fillColor;
    private int _symbol;

    public G2dSymbolRenderer(Color lineColor, Color fillColor) {
        _lineColor = lineColor;
        _fillColor = fillColor;
        setPreferredSize(new Dimension(40, 18));
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Items that are not Integers render as symbol 0.
        _symbol = value instanceof Integer ? (Integer) value : 0;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The symbol size leaves 3 pixels on each side along the smaller dimension; at the
        // preferred 40 by 18 it is 12.
        RmaSymbol.draw(g2, getWidth() / 2, getHeight() / 2, _symbol, _lineColor, _fillColor, Math.min(getHeight(), getWidth()) - 6);
    }
}
