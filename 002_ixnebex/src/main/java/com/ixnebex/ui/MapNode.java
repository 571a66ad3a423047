package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

/** Node for a map in the tree. */
public class MapNode extends DefaultMutableTreeNode
     implements PopupMenuTreeNode, ClickableNode {
  
  /**
   * The map for the node.
   */
  MapObjectInterface _map;

	/**
	 * Action for copying the map.
	 */
	private Action _copyToAction;
	
	/**
	 * Indicates whether this node can be moved.
	 */
	private boolean _moveable;

	/**
	 * The map tree this node is contained in.
	 */
	private BrowserTree _tree;
                                         
  /**
   * Creates a MapNode.
   *   @param moi A reference to the map.
   */
  public MapNode(MapObjectInterface moi) {
    // The map becomes the tree node's user object, and _map keeps a typed reference to it. New
    // nodes start out moveable.
    super(moi);
    _map = moi;
  	setMoveable(true);
	}            
  
  /**
   * Gets the name of the map.
   *   @return Name.
   */
  public String toString() {
    // The tree label is only the file part of the map name, not its full path.
    return RMAIO.getFileFromPath(_map.getName());
  }      
  
  /**
   * Gets the map.
   *   @return Map.
   */
  public MapObjectInterface getMap() {
    return _map;
  }
	
	/**
	 * Creates and displays a popup menu.
	 *   @param tree     The tree this node is in.
	 *   @param event    The mouse event that requested the menu.
	 */
	public void displayPopupMenu(JTree tree, MouseEvent event) {
		JPopupMenu popupMenu = new JPopupMenu();
		// When the remove action is not registered, no menu is shown at all, including the move
		// and copy items.
		Action ka = Browser.getBrowserFrame().getAction("removeMapAction");
		if(ka == null) {
			System.out.println("displayPopupMenu:failed to find removeMapAction");
			return;
		}
		popupMenu.add(ka);

		// The copy action is built once and reused on later popups. It is only built for MapObject
		// maps.
		if (_copyToAction == null && getMap() instanceof MapObject) {
			_copyToAction = new CopyToAction(this);
			BrowserI18n.getI18n("MapNode.CopyToAction").configureAction(_copyToAction);
		}

		// moveAction uses the tree saved here, so moves depend on a popup having first been shown
		// in a BrowserTree.
		if (tree instanceof BrowserTree) {
			_tree = (BrowserTree)tree;
		}

		// Example: at index 0 of 3 children, top and up are disabled; at index 2, down and bottom
		// are disabled.
		if (this.isMoveable()) {
			TreeNode treeNode = this.getParent();
			int index = treeNode.getIndex(this);
			int childCount = treeNode.getChildCount();
		  popupMenu.addSeparator();
			// One listener serves all four items. It tells them apart by the action command
			// strings, which must match those tested in moveAction.
			MoveActionListener al = new MoveActionListener(this);
			// move to top
			JMenuItem menuItem1 = BrowserI18n.getI18n("Tree.Menu.MoveToTop").createMenuItem();
			menuItem1.addActionListener(al);
			menuItem1.setActionCommand("moveToTop");
			menuItem1.setEnabled( index > 0 );
			popupMenu.add(menuItem1);
			// move up
			JMenuItem menuItem2 = 
				BrowserI18n.getI18n("Tree.Menu.MoveUp").createMenuItem();
			menuItem2.addActionListener(al);
			menuItem2.setActionCommand("moveUp");
			menuItem2.setEnabled( index > 0 );
			popupMenu.add(menuItem2);
			// move down
			JMenuItem menuItem3 =
				BrowserI18n.getI18n("Tree.Menu.MoveDown").createMenuItem();
			menuItem3.addActionListener(al);
			menuItem3.setActionCommand("moveDown");
			menuItem3.setEnabled( index < childCount-1);
			popupMenu.add(menuItem3);
			// move to bottom
			JMenuItem menuItem4 =
				BrowserI18n.getI18n("Tree.Menu.MoveToBottom").createMenuItem();
			menuItem4.addActionListener(al);
			menuItem4.setActionCommand("moveToBottom");
			menuItem4.setEnabled( index < childCount-1);
			popupMenu.add(menuItem4);
		}
		popupMenu.add(_copyToAction);
		popupMenu.show(tree, event.getX(), event.getY());
	}

	/**
	 * Moves this node according to the specified move action.
	 * @param moveCommand One of the move action commands.
	 */
	protected void moveAction(String moveCommand) {
		// The command strings must match those set in displayPopupMenu. Any other string is
		// ignored.
		if ("moveToTop".equals(moveCommand)) {
			TreeNodeReorderer.moveToTop(this);
		} else if ("moveUp".equals(moveCommand)) {
			TreeNodeReorderer.moveNodeUp(this);
		} else if ("moveDown".equals(moveCommand)) {
			TreeNodeReorderer.moveNodeDown(this);
		} else if ("moveToBottom".equals(moveCommand)) {
			TreeNodeReorderer.moveToBottom(this);
		}
	}

	/**
	 * Gets whether this node is moveable.
	 * @return true if the node is moveable.
	 */
	public boolean isMoveable() {
		return _moveable;
	}

	/**
	 * Sets whether this node is moveable.
	 * @param moveable true indicates this node is moveable.
	 */
	public void setMoveable(boolean moveable) {
		_moveable = moveable;
	}

	/**
	 * Copy the selected map to another directory.
	 */
	public void copyMapToAction() {
		MapObjectInterface moi = getMap();
		// Only MapObject exposes getFilenames, so other map kinds are ignored without a message.
		if (!(moi instanceof MapObject)) {
			return;
		}
		
		MapObject map = (MapObject) moi;

		JFileChooser fc = Browser.getBrowserFrame().getFileChooser(null);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int retval = fc.showSaveDialog(Browser.getBrowserFrame());
		if (retval != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File dir = fc.getSelectedFile();
		if (dir == null) {
			return;
		}
		else if (!dir.isDirectory()) {
			dir = dir.getParentFile();
		}

		// Each file keeps only its base name, so two source files with the same name map to the
		// same destination path.
		List filenames = map.getFilenames();
		int copyCount = 0;
		String destPath = dir.getAbsolutePath(); 

		// The finally block restores the cursor and reports a count such as 3 of 5 even when a
		// copy throws.
		Browser.getBrowserFrame().setWaitCursor();
		try {
			for (int i = 0; i < filenames.size(); ++i) {
				String fullPath = (String) filenames.get(i); 

				String filename = RMAIO.getFileFromPath(fullPath);
				RmaFile dest = FileManagerImpl2.getFileManager().getFile(
						destPath + RmaFile.separator + filename);
				RmaFile src = FileManagerImpl2.getFileManager().getFile(fullPath);
				if (FileManagerImpl2.getFileManager().copyFile(src, dest)) {
					++copyCount;
				}
			}
		}
		finally {
			Browser.getBrowserFrame().setDefaultCursor();
			// Format arguments: the number copied, the total number of files, and the destination
			// directory.
			Object oargs[] = { copyCount, filenames.size(), dir.getAbsolutePath() };
			String msg = BrowserI18n.getI18n("MapNode.Msg.FilesCopied").format(oargs);
			Browser.getBrowserFrame().addMessage(msg);
		}
	}
  
  
  /**
   * Gets the tool tip for the nodes as the path to the mapfile.
   *   @return Tool tip text.
   */
  public String getToolTipText() {
    // Returns null when the map has no identifier.
    MapIdentifier mi = _map.getMapIdentifier();
    if(mi != null)
      return mi.getPath();
    return null;
  }
  
  /**
   * method from the ClickableNode interface.  Must be implemented
   */
  public void doubleClicked() {
    // A double click opens a new schematic window named after the map and adds this map to it.
    String mapName = getMap().getName();
    MapSchematic window = Browser.getBrowserFrame().createMapSchematic(mapName, false);
    window.addMap(getMap());
  }
  
  /**
   * method from the ClickableNode interface.  Must be implemented
   */  
  public void singleClicked() {
    System.out.println("singleClicked TODO implement me");
  }
  
}
