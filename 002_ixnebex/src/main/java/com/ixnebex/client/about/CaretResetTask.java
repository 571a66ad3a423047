package com.ixnebex.client.about;

/**
 * Moves the caret of the TCU text to the start.
 */
class CaretResetTask implements Runnable {
    final AboutTcuPanel panel;
    CaretResetTask(AboutTcuPanel aboutTcuPanel) {
        panel = aboutTcuPanel;
    }

    @Override
    public void run() {
        try {
            // Any exception is ignored, and the caret stays where it was.
            panel._tcuText.setCaretPosition(0);
        } catch (Exception ignored) {
        }

    }
}
