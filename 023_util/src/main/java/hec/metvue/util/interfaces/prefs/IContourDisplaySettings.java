/*
 * Holds three contour drawing values: a smoothing switch and two int counts, the fillet point
 * count and the fillet factor.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws TIN contours.
 */
public interface IContourDisplaySettings {
    boolean isSmoothContours();
    void setSmoothContours(boolean theValue);
    int getContourFilletPointCount();
    void setContourFilletPointCount(int theValue);
    int getFilletFactor();
    void setFilletFactor(int theValue);
}

