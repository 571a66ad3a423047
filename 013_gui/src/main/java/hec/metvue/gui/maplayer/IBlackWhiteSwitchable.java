/*
 * Implementing layers keep a black-and-white flag that these two methods read and set.
 */
package hec.metvue.gui.maplayer;

/**
 * A layer that can draw in black and white instead of its colours (for printing).
 */
public interface IBlackWhiteSwitchable {

    boolean getBlackAndWhiteSwitched();

    void setBlackAndWhiteSwitched(boolean blackAndWhite);
}
