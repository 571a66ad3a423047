/*
 * Asks the user, through a Yes/No warning dialog placed over the currently focused window, whether
 * to keep drawing non-solid contour lines. If the user answers No, it clears the static
 * Contour.drawNonSolidLines flag, which affects every contour.
 */
package hec.metvue.base.tin.contour;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

class NonSolidContourWarning implements Runnable {

    final Contour contour;

    NonSolidContourWarning(Contour contour) {
        this.contour = contour;

    }

    @Override
    public void run() {
        // Only an explicit No changes the flag; Yes or closing the dialog leaves drawing enabled.
        if (JOptionPane.NO_OPTION == JOptionPane.
                showConfirmDialog(KeyboardFocusManager.
                        getCurrentKeyboardFocusManager().
                        getFocusedWindow(),
                        "<html>Warning. Drawing non-solid contour lines with very large datasets can take a very long time.<br><br>Press:<br>'Yes' to continue<br>'No' to prevent non-solid lines from drawing until the program is restarted.</html>",
                        "Warning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE)) {
            Contour.drawNonSolidLines = false;
        }
    }

}
