/*
 * Turns a TRN grid into screen shapes for one paint pass. The constructor projects every grid
 * point to screen coordinates once and gives it a palette level, or -1 when it is not drawn. The
 * two drawing methods then walk the cells row by row, column by column, reading only those
 * precomputed arrays. Cell outlines are not stored but rebuilt on each use from corner, which
 * averages the four centres around a corner and extrapolates centres past the grid edge. Both
 * drawing methods poll the shared kill flag before every cell and return false early, leaving what
 * was drawn so far on the graphics.
 */
package hec.metvue.gui.maplayer;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntUnaryOperator;

/**
 * Draws a regular grid (a TRN grid: one point at the centre of each cell) cell by cell: each cell
 * filled with the colour of the palette level its value falls in, or, for lines, the cell edges
 * between neighbours whose values fall in different levels. A cell is the quadrilateral around
 * its centre half way to the neighbouring centres, in map coordinates.
 */
class TrnGridDrawer {

    private final ITRNGrid grid;
    private final double[] scale;
    private final IPaletteDefinition palette;
    private final boolean blackAndWhite;
    private final int columns;
    private final int rows;
    /** Screen x and y of each cell centre; NaN where the cell has no value. */
    private final double[] sx;
    private final double[] sy;
    /** The palette level of each cell's band (levelOf), -1 where it is not drawn. */
    private final int[] band;

    TrnGridDrawer(MapScale mapScale, ITRNGrid grid, TinTransformer tinEditor, double[] scale, IPaletteDefinition palette,
            ICoordinateConversion cc, boolean blackAndWhite, IntUnaryOperator levelOf) {
        this.grid = grid;
        this.scale = scale;
        this.palette = palette;
        this.blackAndWhite = blackAndWhite;
        this.columns = grid.getNumberOfColumns();
        this.rows = grid.getNumberOfRows();
        List<ITINPoint> points = grid.getTinPoints();
        // The arrays follow the order of the grid's point list but are read back through
        // colRowToIdx, so that index and the list order must agree.
        sx = new double[points.size()];
        sy = new double[points.size()];
        band = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            ITINPoint p = points.get(i);
            IXYPoint xy = p.getXY(cc);
            sx[i] = mapScale.e2x(xy.getX());
            sy[i] = mapScale.n2y(xy.getY());
            // A point gets a band only when it is not deleted, its status is Active and its Z is a
            // number; NaN would otherwise land in band 0, since every comparison with NaN is
            // false.
            boolean hasValue = !p.isDeleted() && p.getPointStatus() == ITINPoint.POINTSTATUS.Active && !Double.isNaN(p.getZ());
            // Any point left at -1 here is skipped by both drawing methods, and so is any point
            // for which levelOf returns a negative level.
            band[i] = hasValue ? levelOf.applyAsInt(bandOf(p.getZ())) : -1;
        }
    }

    /** The index of the band the value falls in: the number of contour values at or below it. */
    private int bandOf(double z) {
        int k = 0;
        // Example with scale {0, 10, 20}: z = -5 gives 0, z = 10 gives 2 and z = 25 gives 3. The
        // loop stops at the first value above z, so only the leading run of values at or below z
        // is counted.
        while (k < scale.length && z >= scale[k]) {
            k++;
        }
        return k;
    }

    private Color colorOf(int band, boolean outline) {
        IPaletteLevel level = palette.getPaletteLevel(band);
        // Outlines pass the palette's flag for ignoring transparency to getPrimaryColor, while
        // fills take the level's colour as it is.
        Color c = outline ? level.getPrimaryColor(palette.isTransparencyForOutlineIgnored()) : level.getPrimaryColor();
        return blackAndWhite ? DisplayStyleUtil.switchBlackAndWhite(c, true) : c;
    }

    /** The screen position of the cell centre at (col, row), mirrored across the grid edge when outside. */
    private double[] centre(int col, int row, int fromCol, int fromRow) {
        if (col >= 0 && col < columns && row >= 0 && row < rows) {
            int i = grid.colRowToIdx(col, row);
            return new double[]{sx[i], sy[i]};
        }
        // Outside the grid, the centre is extrapolated from the in-grid cell (fromCol, fromRow)
        // through its mirror. For col = -1 and fromCol = 0 the mirror is col 1, and centres at x =
        // 10 and 30 give 2*10 - 30 = -10. When the mirror also falls outside, as in a grid one
        // cell wide, the from cell is used instead, which puts the outside centre on the from cell
        // itself.
        int j = grid.colRowToIdx(fromCol, fromRow);
        int k = grid.colRowToIdx(2 * fromCol - col < 0 || 2 * fromCol - col >= columns ? fromCol : 2 * fromCol - col,
                2 * fromRow - row < 0 || 2 * fromRow - row >= rows ? fromRow : 2 * fromRow - row);
        return new double[]{2 * sx[j] - sx[k], 2 * sy[j] - sy[k]};
    }

    /** The corner of a cell between it and its neighbours dc, dr (each -1 or 1) away. */
    private int[] corner(int col, int row, int dc, int dr) {
        // a is the cell's own centre, b and c are its side neighbours and d is the diagonal one.
        // For d, the reference cell is the side neighbour that lies inside the grid, so an
        // off-grid diagonal is mirrored from there.
        double[] a = centre(col, row, col, row);
        double[] b = centre(col + dc, row, col, row);
        double[] c = centre(col, row + dr, col, row);
        double[] d = centre(col + dc, row + dr, col + dc < 0 || col + dc >= columns ? col : col + dc,
                row + dr < 0 || row + dr >= rows ? row : row + dr);
        // The corner is the mean of the four centres, rounded to whole pixels. Centres at x 0, 20,
        // 0 and 20 give a corner at x 10, half way between the columns.
        return new int[]{(int) Math.round((a[0] + b[0] + c[0] + d[0]) / 4), (int) Math.round((a[1] + b[1] + c[1] + d[1]) / 4)};
    }

    private Polygon cell(int col, int row) {
        Polygon polygon = new Polygon();
        // The corners run around the cell in the order (-1,-1), (1,-1), (1,1), (-1,1), so the
        // polygon never crosses itself.
        int[][] corners = {corner(col, row, -1, -1), corner(col, row, 1, -1), corner(col, row, 1, 1), corner(col, row, -1, 1)};
        for (int[] c : corners) {
            polygon.addPoint(c[0], c[1]);
        }
        return polygon;
    }

    /** Fills every cell that has a value; false when stopped through kill. */
    boolean drawFilled(Graphics2D g, int layerIndex, AtomicBoolean kill) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Checked before every cell, so a stop takes effect within one cell's drawing.
                if (kill.get()) {
                    return false;
                }
                int i = grid.colRowToIdx(col, row);
                if (band[i] >= 0) {
                    g.setColor(colorOf(band[i], false));
                    Polygon p = cell(col, row);
                    // Drawing the outline in the fill colour as well covers the boundary pixels,
                    // so neighbouring cells leave no gap between them.
                    g.fillPolygon(p);
                    g.drawPolygon(p);
                }
            }
        }
        return true;
    }

    /** Draws the edges between cells in different bands; false when stopped through kill. */
    boolean drawLine(Graphics2D g, int width, AtomicBoolean kill) {
        // The stroke stays set on g after this method returns.
        g.setStroke(new BasicStroke(width));
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                if (kill.get()) {
                    return false;
                }
                int i = grid.colRowToIdx(col, row);
                if (band[i] < 0) {
                    continue;
                }
                // Only the neighbours at col + 1 and row + 1 are compared, so every shared edge is
                // drawn once. An edge is drawn only when both cells have a band and the two bands
                // differ.
                if (col + 1 < columns && band[grid.colRowToIdx(col + 1, row)] >= 0 && band[grid.colRowToIdx(col + 1, row)] != band[i]) {
                    // The side towards col + 1 runs between the (1,-1) and (1,1) corners and takes
                    // the colour of the higher of the two bands.
                    edge(g, corner(col, row, 1, -1), corner(col, row, 1, 1), Math.max(band[i], band[grid.colRowToIdx(col + 1, row)]));
                }
                if (row + 1 < rows && band[grid.colRowToIdx(col, row + 1)] >= 0 && band[grid.colRowToIdx(col, row + 1)] != band[i]) {
                    // The side towards row + 1 runs between the (-1,1) and (1,1) corners.
                    edge(g, corner(col, row, -1, 1), corner(col, row, 1, 1), Math.max(band[i], band[grid.colRowToIdx(col, row + 1)]));
                }
            }
        }
        return true;
    }

    private void edge(Graphics2D g, int[] a, int[] b, int band) {
        // Edges take the level's outline colour, darkened.
        g.setColor(colorOf(band, true).darker());
        g.drawLine(a[0], a[1], b[0], b[1]);
    }
}
