/*
 * Tree node that wraps a content object, keeps its own icon and leaf flag, and offers a
 * right-click popup that can copy the node's text to the system clipboard. When the content is a
 * NamedType, the node registers as its modifiable listener when built and unregisters when
 * detached from its parent. A change to modified state then queues a ContentNodeRefresher for the
 * browser frame's content tree.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.event.ModifiableListener;
import hec.lang.NamedType;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultContentNode extends DefaultMutableTreeNode 
implements ContentTreeNode, IconNode, PopupMenuTreeNode, ActionListener, ModifiableListener
{
	 private Icon _icon;
     /**
      * Defaults to true, so the node reports itself as a leaf even when it has children, until
      * setIsLeaf(false) is called; the child count is never consulted.
      */
     private boolean _isLeaf=true;
     
	 public DefaultContentNode(Object o)
	 {
		 super(o);
		 if (o instanceof NamedType)
			 ((NamedType)o).addModifiableListener(this);
	 }
	 
	 public Object getContent()
	 {
		 return getUserObject();
	 }

	 public void nodeSelected(TreeSelectionEvent e)
	 {
		 
	 }
	 
	 public void setIcon(Icon icon)
	 {
		 _icon=icon;
	 }
	 
	 public Icon getIcon()
	 {
		 return _icon;
	 }
	 
     public boolean isLeaf()
     {
          return _isLeaf;
     }
     
     public void setIsLeaf(boolean isLeaf)
     {
         _isLeaf=isLeaf;  
     }
     
    public void displayPopupMenu(javax.swing.JTree tree, java.awt.event.MouseEvent me)
    {
        JPopupMenu popUpMenu = buildPopupMenu(new javax.swing.JPopupMenu());
        if(popUpMenu.getComponentCount()>0)
             popUpMenu.show(tree,me.getX(),me.getY());
    }
    
    protected JPopupMenu buildPopupMenu(JPopupMenu popupMenu)
    {
   	 // Boolean.getBoolean reads the system property, so the copy item appears only when
   	 // ContentTree.hasCopyCommand is "true". Otherwise the menu stays empty and displayPopupMenu
   	 // shows nothing.
   	 if (Boolean.getBoolean("ContentTree.hasCopyCommand"))
	 {
    	 JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
    	 menuItem.setActionCommand("copy");
    	 menuItem.addActionListener(this);
    	 popupMenu.add(menuItem);
	 }

   	 return popupMenu;
    }
    
    public void actionPerformed(ActionEvent ae)
    {
    	if (ae==null)
    		return;
    	
    	Object source=ae.getSource();
    	if (source instanceof JMenuItem && "copy".equalsIgnoreCase(((JMenuItem)source).getActionCommand()))
    	{
    		copyToClipboard();
    	}
    }
    
    public void setParent(javax.swing.tree.MutableTreeNode parent)
    {
        super.setParent(parent);
        
        // A null parent means the node was removed, so the listener added in the constructor is
        // dropped and a detached node gets no more change events.
        if (parent==null)
        {
        	Object obj = getUserObject();
        	if (obj instanceof NamedType)
        		((NamedType)obj).removeModifiableListener(this);
        }
    }
    
    private void copyToClipboard()
    {
    	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    	StringSelection ss = new StringSelection(toString());
    	clipboard.setContents(ss, ss);
    }
    
    public void modifiedStateChanged(rma.lang.Modifiable obj, boolean isModified)
	{
		// Only a change to modified, on this node's own content, triggers a refresh. The refresh
		// is queued on the Swing event thread and skipped when the frame has no content tree.
		if (isModified && obj==getUserObject())
		{
			ContentTree tree = Browser.getBrowserFrame().getContentTree();
			if (tree == null)
				return;
			SwingUtilities.invokeLater(new ContentNodeRefresher(this,tree));
		}
	}
}
