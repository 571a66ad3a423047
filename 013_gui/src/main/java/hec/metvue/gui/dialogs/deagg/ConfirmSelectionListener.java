package hec.metvue.gui.dialogs.deagg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Default listener for OK.
 */
class ConfirmSelectionListener implements ActionListener
{
   /**
    * Final, so every OK action from this listener always goes to the dialog given at construction.
    */
   final DisaggregateTinDialog dlg;

   /**
    * Constructor.
    * @param dlg Disaggregate TIN dialog using this listener.
    */
   ConfirmSelectionListener(DisaggregateTinDialog dlg) {this.dlg = dlg;}

   /**
    * Catches action event.
    * @param evt Event to handle.
    * @see DisaggregateTinDialog#confirmSelection(java.awt.event.ActionEvent)
    */
   @Override
   public void actionPerformed(ActionEvent evt) {dlg.confirmSelection(evt);}   
}
