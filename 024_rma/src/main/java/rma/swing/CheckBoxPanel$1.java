package rma.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.UIManager;

class CheckBoxPanel$1 extends MouseAdapter {
   final CheckBoxPanel outerPanel;

   CheckBoxPanel$1(CheckBoxPanel panel) {
      super();
      outerPanel = panel;
   }

   /**
    * doClick(0) toggles the checkbox and fires its action listeners with no visible press delay.
    */
   public void mouseClicked(MouseEvent e) {
      // pretend they clicked on the checkBox itself:
      outerPanel._checkBox.doClick(0);
   }
   public void mouseEntered(MouseEvent e) {
      Container par = outerPanel.getParent();
      // Inside a JMenu the menu's own background is copied instead of the selection colour.
      if (par instanceof JMenu) {
         // when selecting a text item in a menu, the background of its
         // menu needs to be replicated in its items:
         Color c = ((JMenu) par).getBackground();
         outerPanel.setBackground(c);
         outerPanel._label.setBackground(c);
         outerPanel._checkBox.setBackground(c);
      }
      else {
         // with this look & feel, checkbox & label adopt the panels backg.
         outerPanel.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
         outerPanel._label.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
         outerPanel._checkBox.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
      }
   }
   /**
    * Exit always restores MenuItem.background, even inside a JMenu where the menu background was
    * used on entry.
    */
   public void mouseExited(MouseEvent e) {
      outerPanel.setBackground(UIManager.getColor("MenuItem.background"));
      outerPanel._label.setBackground(UIManager.getColor("MenuItem.background"));
      outerPanel._checkBox.setBackground(UIManager.getColor("MenuItem.background"));
   }
}
