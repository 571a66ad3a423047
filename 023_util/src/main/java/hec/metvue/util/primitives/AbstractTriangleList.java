/*
 * Computes on demand the triangles of a regular grid of numColumns by numRows points, deriving
 * each triangle's vertexes and neighbours from its list index alone. populateTriangle holds that
 * arithmetic, and getTriangleVertexIndexes and getEdgeTriangleIndexes reuse it on scratch
 * LazyTriangle objects. getEdgeCellIndexes walks the border points directly, and subclasses supply
 * get.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The triangles of a regular grid, made from their index instead of stored. Each cell of the
 * row-major grid gives two triangles: the first (A top-left, B top-right, C bottom-right) and the
 * second (A top-left, B bottom-right, C bottom-left), with neighbours across each side as a
 * gridded TIN lays them out.
 */
public abstract class AbstractTriangleList extends AbstractList<Triangle> {
    final int numColumns;
    final int numRows;
    /** Triangles handed out, by index, while a caller still holds them. */
    final Map<Integer, WeakReference<Triangle>> triangleCache = new HashMap<>();
    final ReferenceQueue<Triangle> queue = new ReferenceQueue<>();
    volatile boolean cleanerScheduled = false;

    /** The grid and whether triangles are kept are the subclass's concern; only the layout is kept here. */
    protected AbstractTriangleList(ITRNGrid tin, int numColumns, int numRows, boolean cacheTriangles) {
        this.numColumns = numColumns;
        this.numRows = numRows;
    }

    @Override
    public int size() {
        // At least two columns and two rows are needed to form a cell. Example: 4 by 3 points give
        // 3×2 cells and 12 triangles.
        return numColumns < 2 || numRows < 2 ? 0 : (numColumns - 1) * (numRows - 1) * 2;
    }

    /** Sets the vertexes and neighbours of the triangle at the index into t. */
    void populateTriangle(LazyTriangle t, int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Triangle " + index + " of " + size());
        }
        // Example with 4 columns and 3 rows: index 8 is cell 4 at row 1, column 1, with g = 5. Its
        // vertexes are 5, 6 and 10, its neighbours are 3 across AB, 11 across BC and 9 across CA.
        int cellsPerRow = numColumns - 1;
        int trianglesPerRow = cellsPerRow * 2;
        int cell = index / 2;
        int row = cell / cellsPerRow;
        int col = cell % cellsPerRow;
        int g = row * numColumns + col;
        // Callers reuse one LazyTriangle, so without clearing a border side would keep the
        // previous triangle's neighbour.
        Arrays.fill(t._adjacentTriangleIndexes, -1);
        if (index % 2 == 0) {
            t.setVertexIndexes(g, g + 1, g + 1 + numColumns);
            // AB is the cell's top edge, which it shares with the second triangle of the cell
            // above.
            if (row != 0) {
                t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideAB, index + 1 - trianglesPerRow);
            }
            if (col != cellsPerRow - 1) {
                // BC is the right edge, which it shares with the second triangle of the next cell;
                // CA is the diagonal, shared with index + 1.
                t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideBC, index + 3);
            }
            t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideCA, index + 1);
        } else {
            t.setVertexIndexes(g, g + 1 + numColumns, g + numColumns);
            t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideAB, index - 1);
            // BC is the bottom edge, which it shares with the first triangle of the cell below;
            // numRows - 2 is the last cell row.
            if (row != numRows - 2) {
                t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideBC, index - 1 + trianglesPerRow);
            }
            // CA is the left edge, which it shares with the first triangle of the previous cell.
            if (col != 0) {
                t.setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideCA, index - 3);
            }
        }
        t.index = index;
    }

    /** The point indexes of the triangle's vertexes A, B, C, stored in storeIn when it is not null. */
    public int[] getTriangleVertexIndexes(int index, int[] storeIn) {
        LazyTriangle t = new LazyTriangle();
        populateTriangle(t, index);
        int[] result = storeIn == null ? new int[3] : storeIn;
        for (int j = 0; j < 3; j++) {
            result[j] = t.getVertexIndex(j);
        }
        return result;
    }

    /** The indexes of the triangles with a side on the grid's border, ascending. */
    public List<Integer> getEdgeTriangleIndexes() {
        List<Integer> edges = new ArrayList<>();
        LazyTriangle t = new LazyTriangle();
        for (int i = 0; i < size(); i++) {
            populateTriangle(t, i);
            // A negative neighbour marks a border side, because populateTriangle leaves -1 there.
            if (t.getAdjacentTriangleIndex(0) < 0 || t.getAdjacentTriangleIndex(1) < 0 || t.getAdjacentTriangleIndex(2) < 0) {
                edges.add(i);
            }
        }
        return edges;
    }

    /** The indexes of the grid points on its border: top row, left column, right column, bottom row. */
    public List<Integer> getEdgeCellIndexes() {
        // Example with 4 columns and 3 rows: 0 to 3, then 4, then 7, then 8 to 11. The middle
        // loops stop before the bottom row, so each corner is listed once.
        List<Integer> edges = new ArrayList<>();
        for (int j = 0; j < numColumns; j++) {
            edges.add(j);
        }
        for (int j = numColumns; j < numColumns * (numRows - 1); j += numColumns) {
            edges.add(j);
        }
        for (int j = 2 * numColumns - 1; j < numColumns * (numRows - 1); j += numColumns) {
            edges.add(j);
        }
        for (int j = 0; j < numColumns; j++) {
            edges.add(numColumns * (numRows - 1) + j);
        }
        return edges;
    }

    /** Drops the cached triangles, as after the grid changed. */
    public void resetTriangleCache() {
        synchronized (triangleCache) {
            triangleCache.clear();
        }
    }
}
