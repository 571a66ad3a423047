/*
 * Links the wizard window to the dialog: opening the window refreshes its button state, and a
 * request to close the window cancels the wizard through dialogCanceled.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class WizardDialogWindowAdapter extends java.awt.event.WindowAdapter {
    final WizardDialog wizardDialog;

    WizardDialogWindowAdapter(final WizardDialog a_d) {
        this.wizardDialog = a_d;
    }

    @Override
    public void windowOpened(WindowEvent symEvent) {
        this.wizardDialog.setButtonState();
    }

    @Override
    public void windowClosing(WindowEvent symEvent)
    {
        this.wizardDialog.dialogCanceled();
    }
}
