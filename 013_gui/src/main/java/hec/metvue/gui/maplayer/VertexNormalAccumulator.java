/*
 * Running totals for one TIN vertex of the owning TinShadePainter: the sum of the angles added and
 * how many were added, both zero at construction.
 */
package hec.metvue.gui.maplayer;

import hec.metvue.util.interfaces.tin.ITINPoint;

/**
 * The sum and count of the light angles of the triangles around one TIN vertex, whose mean gives
 * the vertex's shade in Gouraud shading.
 */
class VertexNormalAccumulator {

    final TinShadePainter owner;
    final ITINPoint point;
    double angleSum;
    int count;

    VertexNormalAccumulator(TinShadePainter owner, ITINPoint point) {
        this.owner = owner;
        this.point = point;
    }
}
