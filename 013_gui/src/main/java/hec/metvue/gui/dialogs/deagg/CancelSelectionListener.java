package hec.metvue.gui.dialogs.deagg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Default listener for Cancel.
 */
class CancelSelectionListener implements ActionListener
{
   /**
    * Final, so every Cancel action from this listener always goes to the dialog given at
    * construction, never another.
    */
   final DisaggregateTinDialog dlg;  // disaggregate TIN dialog using this listener.

   /**
    * Constructor.
    * @param dlg Disaggregate TIN dialog using this listener.
    */
   CancelSelectionListener(DisaggregateTinDialog dlg) {this.dlg = dlg;}

   /**
    * Catches cancellation and passes it to the dialog.
    * @param evt Event to handle.
    * @see DisaggregateTinDialog#cancelSelection(java.awt.event.ActionEvent)
    */
   @Override
   public void actionPerformed(ActionEvent evt) {dlg.cancelSelection(evt);}   
}
