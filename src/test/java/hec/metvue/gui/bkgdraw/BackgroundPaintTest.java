/*
 * Exercises BackgroundLayeredPaint in two ways: painting two layers of one class into its master
 * buffer and reading pixels back, and asking isOkToBitBlt from the test thread while the event
 * thread reruns setGlobalBitBltIndicatorsForClassInstances. Each test puts its painter into the
 * static AbstractBackgroundPainter.CachedPainters map under that map's own lock before use and
 * removes it the same way afterwards, so the shared map is left as it was found.
 */
package hec.metvue.gui.bkgdraw;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.bkgdraw2.BackgroundLayeredPaint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The layered background painter: each layer drawn into its buffer, the buffers merged and shown. */
class BackgroundPaintTest {

    /** A layer that fills a 5 by 5 square at x. */
    static final class Square implements IBackgroundPaintable {
        /**
         * Left edge of the square; with a width of 5, squares at 0 and 10 cover columns 0..4 and
         * 10..14 and do not touch.
         */
        final int x;
        boolean enabled = true;

        Square(int x) {
            this.x = x;
        }

        public void paint(Graphics g) {
            g.setColor(Color.RED);
            g.fillRect(x, 0, 5, 5);
        }

        /**
         * Hands back its argument and keeps no state, so killing has no effect on this layer.
         */
        public boolean kill(boolean kill) {
            return kill;
        }

        /**
         * Always reports finished, so the painter never has to wait on this layer.
         */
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
        // The size matches the 20 by 5 image painted below, so both squares fit inside it.
        component.setSize(20, 5);
        BackgroundLayeredPaint painter = new BackgroundLayeredPaint();
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.put(painter, component);
        }
        // Two instances of the same class; the pixel checks show that the second does not replace
        // the first.
        painter.addComponentToPaintSequence(new Square(0));
        painter.addComponentToPaintSequence(new Square(10));
        // The Graphics belongs to a throwaway image; the assertions read the painter's master
        // buffer, not this image.
        painter.paint(new BufferedImage(20, 5, BufferedImage.TYPE_INT_ARGB).createGraphics(), true);
        // Pixel (2, 2) lies in the first square (columns 0..4) and (12, 2) in the second (columns
        // 10..14).
        assertEquals(Color.RED.getRGB(), painter.getMasterPaintBuffer().getRGB(2, 2));
        assertEquals(Color.RED.getRGB(), painter.getMasterPaintBuffer().getRGB(12, 2));
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.remove(painter);
        }
    }

    /** A worker asks whether it may bit-blt while the event thread rebuilds the overlap lists. */
    @Test
    void bitBltIsAskedWhileTheEventThreadRebuildsTheOverlapLists() throws Exception {
        BackgroundLayeredPaint painter = new BackgroundLayeredPaint();
        BackgroundLayeredPaint onTop = new BackgroundLayeredPaint();
        // The count of 1 is never counted down, so this painter stands for one that is still
        // rendering.
        onTop._renderThreadRunning = new CountDownLatch(1);
        CountDownLatch rebuilt = new CountDownLatch(1);
        BackgroundLayeredPaint finished = new BackgroundLayeredPaint();
        // The count of 0 would let await return at once, but the override posts the rebuild to the
        // event thread, waits for it and then reports finished, so the rebuild runs while
        // isOkToBitBlt is still in progress.
        finished._renderThreadRunning = new CountDownLatch(0) {
            @Override
            public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
                SwingUtilities.invokeLater(() -> {
                    AbstractBackgroundPainter.setGlobalBitBltIndicatorsForClassInstances();
                    rebuilt.countDown();
                });
                // The wait is bounded at 500 ms, so the call cannot hang if the event thread never
                // gets to the posted task.
                rebuilt.await(500, TimeUnit.MILLISECONDS);
                return true;
            }
        };
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.put(painter, new JPanel());
        }
        // The finished painter is added first, so when the list is walked in insertion order its
        // await sets off the rebuild before onTop is reached.
        painter._paintersForComponentsOnTopThatOverlap.add(finished);
        painter._paintersForComponentsOnTopThatOverlap.add(onTop);
        assertFalse(painter.isOkToBitBlt(), "the painter on top is still rendering");
        // The test waits for the rebuild to finish before it unregisters the painter.
        rebuilt.await();
        synchronized (AbstractBackgroundPainter.CachedPainters) {
            AbstractBackgroundPainter.CachedPainters.remove(painter);
        }
    }
}
