/*
 * Declares a layer that can be stopped part way, together with an enabled flag that decides
 * whether its buffer is shown.
 */
package hec.metvue.gui.bkgdraw;

import java.awt.Graphics;

/**
 * A layer that a background painter draws into its own buffer, off the event thread; a paint can
 * be stopped part way and then reports that it did not complete.
 */
public interface IBackgroundPaintable {

    /** Draws the layer. */
    void paint(Graphics g) throws Exception;

    /** Asks a paint in progress to stop (kill true) or lets painting go on (false). */
    boolean kill(boolean kill) throws Exception;

    /** True when the last paint drew the whole layer. */
    boolean paintCompleted();

    /**
     * BackgroundLayeredPaint.forceImageRefresh merges only the buffers of enabled layers, so a
     * disabled layer drops out of the picture.
     */
    void setEnabled(boolean enabled);

    boolean isEnabled();
}
