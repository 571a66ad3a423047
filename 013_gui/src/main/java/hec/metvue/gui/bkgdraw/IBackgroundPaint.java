/*
 * Declares what a layered background painter offers: an ordered paint sequence of layers, buffers
 * to draw them into, and control over drawing. The order of the paint sequence is the order in
 * which the layers are drawn and merged. A caller tries quickPaint first and falls back to paint
 * when it returns false. Invalidating a layer, or forcing a merge, marks layers for drawing again
 * and triggers a repaint. In BackgroundLayeredPaint, paint refuses to start while the previous
 * render is still running, so killPaint has to end that render first.
 */
package hec.metvue.gui.bkgdraw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A painter that draws its layers (IBackgroundPaintable) into buffers off the event thread and
 * copies the finished picture onto its component.
 */
public interface IBackgroundPaint {
    void setBitBltIntervalInMs(long delayTimeMs);
    void setBitBltIntervalInMs(long delayTimeMs, long backgroundDelayTimeMs);
    /**
     * PaintTimer sleeps for this many milliseconds between showings of a paint that is still in
     * progress.
     */
    long getBitBltIntervalInMs();
    boolean isOkToQuickPaint();
    BufferedImage getMasterPaintBuffer();
    Graphics2D getMasterPaintBufferGraphicsDevice();
    Color getBackgroundColor();
    void setBackgroundColor(Color a_color);
    List<IBackgroundPaintable> getComponentsToPaintSequence();
    IBackgroundPaintable getComponentToPaint(Class<? extends Object> a_class);
    void addComponentToPaintSequence(IBackgroundPaintable a_component);
    void addComponentToPaintSequence(int a_index, IBackgroundPaintable a_component);
    void addComponentsToPaintSequence(List<IBackgroundPaintable> a_components);
    void removeAllComponentsFromPaintSequence();
    void removeComponentFromPaintSequence(IBackgroundPaintable a_component);
    void removeComponentsFromPaintSequence(List<IBackgroundPaintable> a_components);
    void setPaintComponentSequence(List<IBackgroundPaintable> a_components);
    /**
     * BackgroundLayeredPaint.paint throws while an earlier render thread is still running, and its
     * message asks for this call first.
     */
    boolean killPaint(long giveUpMs) throws Exception;
    void forceRepaint();
    Component getComponent();
    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);
    /** The buffer the layer at this index of the paint sequence is drawn into. */
    BufferedImage getPaintBufferForLayer(int layerID);
    /** Marks every layer for drawing again and repaints. */
    void forceImageMerge();

    /** Draws the finished picture on the component; false when a full paint is needed. */
    boolean quickPaint(Graphics g, Component component);

    /** Paints the layers for the component: the picture so far at once, the rest as it is drawn. */
    void paint(Graphics g, Component component) throws Exception;

    /**
     * In BackgroundLayeredPaint an index outside the paint sequence is ignored. A valid index
     * marks every layer of the same class.
     */
    void setLayerInvalid(int layerId);

    void setLayerInvalid(Class<? extends Object> layerId);
}
