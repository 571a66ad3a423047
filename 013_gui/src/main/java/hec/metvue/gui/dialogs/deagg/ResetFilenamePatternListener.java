package hec.metvue.gui.dialogs.deagg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets pattern to default
 */
class ResetFilenamePatternListener implements ActionListener
{
   final DisaggregateTinPanel panel;  // disaggregate panel calling this listener.

   /**
    * Holds the panel whose pattern this button resets; the panel's reset also refreshes the sample
    * filename itself.
    */
   ResetFilenamePatternListener(DisaggregateTinPanel panel) {this.panel = panel;}

   /**
    * Catches button press and resets pattern
    * @param evt Fired event.
    * @see DisaggregateTinPanel#resetFilenamePattern(java.awt.event.ActionEvent) 
    */
   @Override
   public void actionPerformed(ActionEvent evt) {this.panel.resetFilenamePattern(evt);}
   
}
