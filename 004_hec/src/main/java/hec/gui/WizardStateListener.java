/*
 * Refreshes the wizard's button state on every property change it receives, whatever the
 * property's name or values.
 */
package hec.gui;

class WizardStateListener implements java.beans.PropertyChangeListener
    {
        final WizardDialog wizardDialog;

        WizardStateListener(final WizardDialog a_dialog) {
            this.wizardDialog = a_dialog;
        }

        public void propertyChange(java.beans.PropertyChangeEvent evt)
        {
          this.wizardDialog.setButtonState();
        }
    }
