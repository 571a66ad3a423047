/*
 * Pairs a read-only attribute name with a settable draw switch.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * Drawing attributes of the polygon-average values.
 */
public interface IDrawPolygonZAttribs {
    String getAttributeName();
    boolean isDraw();
    void setDraw(boolean draw);
}

