/*
 * Recolours a combo box of AverageColumnOption items after each action: black text when the
 * selected option is defined, gray when it is not. The event source is cast without a check, so
 * this listener must be added only to such a box.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class SavePolygonAveragesColorListener implements ActionListener
{
   final SavePolygonAveragesPanel panel;

   SavePolygonAveragesColorListener( SavePolygonAveragesPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   @SuppressWarnings( "unchecked" )
   public void actionPerformed( ActionEvent ae )
   {
      // Selected items missing from some shape files are drawn gray
      JComboBox< AverageColumnOption > box = ( JComboBox< AverageColumnOption > ) ae.getSource( );
      box.setForeground( AverageColumnOption.isItemDefined(
            ( AverageColumnOption ) box.getSelectedItem( ) ) ? Color.black : Color.gray );
   }
}
