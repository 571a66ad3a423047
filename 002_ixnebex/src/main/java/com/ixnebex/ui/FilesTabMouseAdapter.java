/*
 * Turns mouse clicks on the FilesTab's files tree into file actions. The clicked node is resolved
 * to its file. A double click opens that file for editing, and a right click shows a popup menu
 * with edit and properties items. Each menu item is built with the file and sends its action
 * command back to the FilesTab, which is registered as the item's listener.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import rma.swing.RmaJObjectMenuItem;

class FilesTabMouseAdapter extends MouseAdapter {
    final FilesTab filesTab;

    FilesTabMouseAdapter(FilesTab filesTab) {
        this.filesTab = filesTab;
    }

    @Override
    public void mouseClicked( MouseEvent e) {
        // A click on empty tree space gives a null path and is ignored.
        TreePath tPath = this.filesTab._filesTree.getPathForLocation( e.getX(),  e.getY());

        if (tPath == null) {
            return;
        }
        Object obj = tPath.getLastPathComponent();

        RmaFile rFile = null;

        if ( obj instanceof FilesTab$FileNode) {
             FilesTab$FileNode fNode = (FilesTab$FileNode) obj;
            rFile = fNode.getFile();
        }
        else if ( obj instanceof FilesTab$FolderNode) {
             FilesTab$FolderNode folderNode = (FilesTab$FolderNode) obj;

            rFile = folderNode.getFile();
        }
        // A node that is neither a file node nor a folder node, or one that returns no file, ends
        // the handling here.
        if ( rFile == null) {
            return;
        }
        // The click count is checked first, so a double click with the right button edits the file
        // rather than showing the menu.
        if ( e.getClickCount() == 2) {
            this.filesTab.fileEditAction(rFile);
        }
        else if ( e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
             JPopupMenu popupMenu = new JPopupMenu();

             JMenuItem menuItem = new RmaJObjectMenuItem(BrowserI18n.getI18n("BrowserFrame.EditMenu").getText(), rFile);

            // The action command tells the shared FilesTab listener which item fired; the file
            // itself was handed to the menu item's constructor.
            menuItem.setActionCommand("fileEditAction");
            menuItem.addActionListener(this.filesTab);
            popupMenu.add(menuItem);

            menuItem = new RmaJObjectMenuItem(BrowserI18n.getI18n("Properties.MenuItem").getText(), rFile);

            menuItem.setActionCommand("filePropertiesAction");
            menuItem.addActionListener(this.filesTab);
            popupMenu.add(menuItem);

            popupMenu.show( this.filesTab._filesTree,  e.getX(),  e.getY());
        }
    }
}
