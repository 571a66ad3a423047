/*
 * Draws each list row as one reused label that shows a color swatch icon and the name taken from a
 * ColorEntry, using the list's selected or normal colors.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.model.ColorEntry;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import rma.swing.ColorIcon;

class ItemDisplayPropLegendPanel$ColorRenderer extends JLabel
    implements ListCellRenderer {
   /**
    * A single icon serves every row; its color is reset on each call because the same label is
    * returned for all cells.
    */
   private ColorIcon icon = new ColorIcon();
   final ItemDisplayPropLegendPanel panel;

   public ItemDisplayPropLegendPanel$ColorRenderer(ItemDisplayPropLegendPanel panel) {
      super();
      this.panel = panel;
      // Opaque is needed for the background colors set below to be painted.
      this.setOpaque(true);
      this.setIcon(this.icon);
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      // Every list element must be a ColorEntry; any other value throws ClassCastException.
      ColorEntry entry = (ColorEntry) value;
      this.icon.setColor(entry.getColor());
      this.setText(entry.getName());

      if (isSelected) {
         this.setForeground(list.getSelectionForeground());
         this.setBackground(list.getSelectionBackground());
      } else {
         this.setForeground(list.getForeground());
         this.setBackground(list.getBackground());
      }

      return this;
   }
}
