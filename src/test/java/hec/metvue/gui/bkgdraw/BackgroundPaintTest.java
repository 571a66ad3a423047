package hec.metvue.gui.bkgdraw;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.bkgdraw2.BackgroundLayeredPaint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The layered background painter: each layer drawn into its buffer, the buffers merged and shown. */
class BackgroundPaintTest {

    /** A layer that fills a 5 by 5 square at x. */
    static final class Square implements IBackgroundPaintable {
        final int x;
        boolean enabled = true;

        Square(int x) {
            this.x = x;
        }

        public void paint(Graphics g) {
            g.setColor(Color.RED);
            g.fillRect(x, 0, 5, 5);
        }

        public boolean kill(boolean kill) {
            return kill;
        }

        public boolean paintCompleted() {
            return true;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Test
    void twoLayersOfOneClassAreBothDrawn() throws Exception {
        JPanel component = new JPanel();
        component.setSize(20, 5);
        BackgroundLayeredPaint painter = new BackgroundLayeredPaint();
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.put(painter, component);
        }
        painter.addComponentToPaintSequence(new Square(0));
        painter.addComponentToPaintSequence(new Square(10));
        painter.paint(new BufferedImage(20, 5, BufferedImage.TYPE_INT_ARGB).createGraphics(), true);
        assertEquals(Color.RED.getRGB(), painter.getMasterPaintBuffer().getRGB(2, 2));
        assertEquals(Color.RED.getRGB(), painter.getMasterPaintBuffer().getRGB(12, 2));
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.remove(painter);
        }
    }
}
