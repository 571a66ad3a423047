/*
 * Describes one column choice for a combo box: a label, where null stands for the default search
 * columns, and a flag saying whether the shape files define that attribute.
 */
package hec.metvue.gui.dialogs.filesavers;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

class AverageColumnOption
{
   private String label;
   private boolean defined;
   final SavePolygonAveragesPanel panel;

   public AverageColumnOption( SavePolygonAveragesPanel panel, String text, boolean defined )
   {
      this.panel = panel;
      this.label = text;
      this.defined = defined;
      return;
   }

   @Override
   public String toString( )
   {
      // A null label displays as "<default>", so the default entry still shows readable text in
      // the list.
      return this.label == null ? "<default>" : this.label;
   }

   public String getTooltipText( )
   {
      // A null label always gets the default-columns tooltip, whatever the flag; a named but
      // undefined item explains its gray colour; a named, defined item returns null, so no tooltip
      // appears.
      if ( this.label == null )
      {
         return "<html>Select this to use the default search columns of<br>"
               + IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES.toString( ) + "</html>";
      }
      else if ( !this.defined )
      {
         return "<html>The item is shown as gray since one or more<br>"
               + "of the shape files do not contain this attribute.</html>";
      }
      else
      {
         return null;
      }
   }

   public String getName( )
   {
      return this.label;
   }

   public void setName( String text )
   {
      this.label = text;
      return;
   }

   public boolean isDefined( )
   {
      return this.defined;
   }

   public void setIsDefined( boolean b )
   {
      this.defined = b;
      return;
   }

   /**
    * Static reader of the flag, used by the combo box colour listener on the selected item.
    */
   static boolean isItemDefined( AverageColumnOption colOpt )
   {
      return colOpt.defined;
   }
}
