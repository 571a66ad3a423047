/*
 * Paints a square Swing icon of the computation point layer's symbol. The symbol number, colours
 * and size are read from the layer on every paint, so the icon follows later changes to the layer.
 */
package hec.watershed.model;

import hec.gfx2d.Symbol;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Square icon drawing the computation point layer's symbol.
 */
class ComputationPointIcon implements Icon
{

    /**
     * Used as both width and height, which keeps the icon square.
     */
    final int iconSize;
    final ComputationPointLayer layer;

    ComputationPointIcon(ComputationPointLayer act, int iconSize)
    {
        layer = act;
        this.iconSize = iconSize;
    }

    public int getIconHeight()
    {
        return iconSize;
    }

    public int getIconWidth()
    {
        return iconSize;
    }

    public void paintIcon(Component comp, Graphics g, int x, int y)
    {
        // The symbol is clamped to one pixel less than the icon, e.g. a layer symbol size of 12 in
        // a 10-pixel icon draws at 9.
        int size = Math.min(layer._symbolSize, getIconHeight() - 1);
        int x0 = 9;
        int y0 = getIconHeight() / 2;
        Dimension d = comp.getSize();
        // The symbol is centred vertically on the painting component's height and drawn at a fixed
        // horizontal offset of 9.
        y0 = d.height / 2;
        Symbol.draw(g, x0, y0,
                layer._symbolNum,
                layer._bgColor,
                layer._fgColor,
                size);
    }
}
