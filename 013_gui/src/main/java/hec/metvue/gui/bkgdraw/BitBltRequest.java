/*
 * Redraws the component from the master buffer on the event thread. The stored sequence number
 * makes a request from an older paint do nothing once the owner has started a newer one.
 */
package hec.metvue.gui.bkgdraw;

/**
 * Run on the event thread while a background paint goes on: copies what is drawn so far from the
 * master buffer onto the component, unless a newer paint has started or the paint was stopped.
 */
class BitBltRequest implements Runnable {

    private final int sequence;
    private final BufferedBackgroundPaint owner;

    BitBltRequest(int sequence, BufferedBackgroundPaint owner) {
        this.sequence = sequence;
        this.owner = owner;
    }

    @Override
    public void run() {
        // A newer paint raises the owner's sequence number, so a late request from an earlier
        // paint fails the first test. The buffer and the output device are each checked because
        // either may be null.
        if (sequence == owner.getInvokeSequence() && owner.isOkToPaint() && owner.getMasterPaintBuffer() != null
                && owner.getOutputGraphicsDevice() != null) {
            owner.getOutputGraphicsDevice().drawImage(owner.getMasterPaintBuffer(), 0, 0, null);
        }
    }
}
