/*
 * Holds TIN grid drawing values: missing and contiguous colors, a sparse search grid switch and an
 * int line width.
 */
package hec.metvue.util.interfaces.prefs;

import java.awt.Color;

/**
 * How a map panel draws the TIN grid.
 */
public interface ITinGridDisplaySettings {
    Color getMissingColor();
    Color getContigColor();
    boolean isShowSparseSearchGrids();
    int getLineWidth();
    void setMissingColor( Color color );
    void setContigColor( Color color );
    void setShowSparseSearchGrids( boolean value );
    void setLineWidth( int value );
}

