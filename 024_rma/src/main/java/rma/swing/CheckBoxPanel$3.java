/*
 * Mouse listener for the CheckBoxPanel itself. A click anywhere on the panel toggles its checkbox.
 * The panel, label and checkbox highlight together as the pointer enters and leaves, as in a
 * checkbox menu item.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class CheckBoxPanel$3 extends MouseAdapter {
   final CheckBoxPanel outerPanel;

   CheckBoxPanel$3(CheckBoxPanel panel) {
      super();
      outerPanel = panel;
   }

   public void mouseClicked(MouseEvent e) {
      // doClick(0) toggles the checkbox and fires its action listeners with no press delay.
      outerPanel._checkBox.doClick(0);
   }

   public void mouseEntered(MouseEvent e) {
      outerPanel.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
      outerPanel._label.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
      outerPanel._checkBox.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
   }

   public void mouseExited(MouseEvent e) {
      outerPanel.setBackground(UIManager.getColor("MenuItem.background"));
      outerPanel._label.setBackground(UIManager.getColor("MenuItem.background"));
      outerPanel._checkBox.setBackground(UIManager.getColor("MenuItem.background"));
   }
}
