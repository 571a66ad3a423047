/*
 * Mouse listener for a CheckBoxPanel's checkbox. On enter it paints the panel, label and checkbox
 * with the look and feel's menu-item selection background. On exit it restores the plain menu-item
 * background, so the three parts highlight as one.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

class CheckBoxPanel$2 extends MouseAdapter {
   final CheckBoxPanel outerPanel;

   CheckBoxPanel$2(CheckBoxPanel panel) {
      super();
      outerPanel = panel;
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
