/*
 * Paints one grid as filled rectangles in map coordinates. It takes two passes over the cell
 * values. The first finds the minimum and maximum of the valid values, which the drawing record
 * needs for its colour scale. The second converts each valid cell's world edges to screen pixels
 * through the map scale and fills the cell. Nothing is drawn until the grid has both an extent and
 * data.
 */
package hec.dssgui;

import hec.map.GridGlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Graphics;

/**
 * Draws a grid record on a map (the grid information window's map tab): each cell with a value
 * in the colour the grid's drawing record gives it (precipitation by its colour contour, others
 * in grey shades between the grid's minimum and maximum); cells without data are left out.
 */
public class SingleGridGlyph extends MapGlyph {

	public SingleGridGlyph(MapPanel mapPanel, SingleGrid grid) {
		super(mapPanel, grid);
	}

	@Override
	public void draw(Graphics g, MapScale scale) {
		// The map object given to the constructor is always a SingleGrid, so this cast relies on
		// that.
		SingleGrid grid = (SingleGrid) getMapObject();
		WorldRect extent = grid.getExtent();
		float[] data = grid.getData();
		if (extent == null || data == null) {
			return;
		}
		int nx = grid.getAreaWidth(), ny = grid.getAreaHeight();
		double size = grid.getGridInfo().getCellSize();
		// Stay at their start values when no cell is valid, but then the drawing loop fills
		// nothing, so they are never used.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (float v : data) {
			if (hasData(v)) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		GridGlyphDataRecord record = grid.getDataRecord();
		// rows are stored from the south
		for (int row = 0; row < ny; row++) {
			// One row's screen top and bottom are shared by all its cells; with cell size 2000 and
			// extent.s 0, row 3 spans northings 6000 to 8000.
			int top = scale.n2y(extent.s + (row + 1) * size), bottom = scale.n2y(extent.s + row * size);
			// Cells are read row by row, index row*nx+col; the length check stops early when data
			// holds fewer than nx*ny values.
			for (int col = 0; col < nx && row * nx + col < data.length; col++) {
				float v = data[row * nx + col];
				if (hasData(v)) {
					int left = scale.e2x(extent.w + col * size), right = scale.e2x(extent.w + (col + 1) * size);
					g.setColor(record.getColor(v, min, max));
					// Min and abs keep the rectangle right side up whichever way the scale's axes
					// run; the size of at least 1 pixel keeps cells smaller than a pixel visible
					// when zoomed out.
					g.fillRect(Math.min(left, right), Math.min(top, bottom), Math.max(1, Math.abs(right - left)), Math.max(1, Math.abs(bottom - top)));
				}
			}
		}
	}

	private static boolean hasData(float v) {
		// A value counts as missing when it equals NODATA, is NaN, or lies at or below -3.0e38.
		return v != SingleGrid.NODATA && !Float.isNaN(v) && v > -3.0e38f;
	}
}
