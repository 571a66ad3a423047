/*
 * Shows a tree of content nodes under a hidden root, with a placeholder message node whenever
 * there is nothing to show. Callers replace the root's children through setContentNodes or clear.
 * Selection and clicks are passed on to nodes that implement the node interfaces, and tooltips
 * come from the node under the mouse. Ctrl+F opens a find dialog that calls back into find, and F3
 * repeats the last search. find walks the tree in preorder and keeps the index of the last match
 * in _lastFound, so each call resumes just after it.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ManagerTransferHandler;

import hec.lang.Logger;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.FindDialog;

public class ContentTree extends JTree implements
		javax.swing.event.TreeSelectionListener, BrowserTree {
	/**
	 * The model's own root is never replaced; only its children change.
	 */
	private DefaultMutableTreeNode			_root			= null;
	private DefaultMutableTreeNode			_noContentNode	= null;
	private JLabel							_title			= null;

	private FindDialog						_findDialog;
	/**
	 * Preorder index of the last match, with the hidden root counted as 0; -1 means the next
	 * search starts from the top.
	 */
	private int								_lastFound		= -1;
	private int								_startFindIdx;

	private String							_lastFindMatch;
	private boolean							_lastFindWrap;
	private boolean							_lastFindWholeWord;
	private boolean							_lastFindCaseSensitive;

	public ContentTree(JLabel title) {
		super((MutableTreeNode) new DefaultMutableTreeNode());
		_title = title;
		_root = (DefaultMutableTreeNode) this.getModel().getRoot();
		_noContentNode = new DefaultMutableTreeNode(BrowserI18n.getI18n(
				"ContentTree.NoContentMessage").getText());
		_root.add(_noContentNode);
		this.setRootVisible(false);
		this.addTreeSelectionListener(this);
		// Setting any tooltip text registers the tree with the tooltip manager, which is what
		// makes Swing call getToolTipText(MouseEvent) below.
		setToolTipText(" ");
		addMouseListener(new TreeMouseHandler(this));
		// If an overriding subclass returns null, dragging stays off.
		TransferHandler transferHandler = createTransferHandler(this);
		if (transferHandler != null) {
			setDragEnabled(true);
			setTransferHandler(transferHandler);
		}
		addTreeSelectionListener(new TreeSelectionHandler(this));

		// add action when Ctrl+F is pressed
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK);
		FindKeyAction findKeyAction = new FindKeyAction(this);
		this.getActionMap().put("findKey", findKeyAction);
		this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				keyStroke, "findKey");

		// add action when F3 key is pressed
		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		FindAgainKeyAction findAgainKeyAction = new FindAgainKeyAction(this);
		this.getActionMap().put("findAgainKey", findAgainKeyAction);
		this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				keyStroke, "findAgainKey");
	}

	protected void findAgainKeyAction() {
		// F3 does nothing until Ctrl+F has created the dialog once.
		if (_findDialog == null) return;
		_findDialog.findNext();
	}

	protected void findKeyAction() {
		// The dialog is created on first use and reused afterwards.
		if (_findDialog == null) {
			_findDialog = new FindDialog(Browser.getBrowserFrame(), false,
					new FindDialogListener(this));
			_findDialog.pack();
			_findDialog.setLocationRelativeTo(this);
		}
		// Reopening the dialog makes the next search start from the top of the tree.
		_lastFound = -1;
		_findDialog.setVisible(true);
	}

	/**
	 * Callback from the FindDialog to search for the next matching node
	 */
	protected boolean find(String matchText, boolean wrap, boolean wholeWord,
			boolean caseSensitive) {
		// Empty text counts as success without searching or recording anything.
		if (matchText == null || matchText.length() == 0) return true;
		_lastFindMatch = matchText;
		_lastFindWrap = wrap;
		_lastFindWholeWord = wholeWord;
		_lastFindCaseSensitive = caseSensitive;
		String matchTextCompare = matchText;
		if (caseSensitive == false) matchTextCompare = matchTextCompare
				.toUpperCase();
		boolean wrapped = false;
		Enumeration enu = this._root.preorderEnumeration();
		int idx = 0;
		_startFindIdx = _lastFound;
		// A search that begins at the top has nothing to wrap to, so it is treated as already
		// wrapped.
		if (_lastFound == -1) wrapped = true;
		if (_lastFound > -1) {
			// Skips nodes up to and including the last match. Example: with preorder root(0),
			// A(1), B(2) and _lastFound at 1, root and A are skipped and the search resumes at B.
			while (idx <= _lastFound && enu.hasMoreElements()) {
				enu.nextElement();
				idx++;
			}
		}

		while (enu.hasMoreElements()) {
			_lastFound++;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu
					.nextElement();
			String nodeText = null;
			nodeText = node.toString();
			if (nodeText == null) continue;
			if (caseSensitive == false) {
				nodeText = nodeText.toUpperCase();
			}
			// Whole word means the entire node text must equal the search text; otherwise a
			// substring is enough. When the search is not case sensitive, both texts are
			// uppercased first.
			if (wholeWord) {
				if (matchTextCompare.equals(nodeText)) {
					// The path expansion is queued on the event thread first, and the found action
					// is queued behind it.
					setSelectedNode(node);
					EventQueue.invokeLater(new ExactMatchFoundAction(this));
					return true;
				}
			}
			else {
				if (nodeText.contains(matchTextCompare)) {
					setSelectedNode(node);
					// Start this on the event thread
					EventQueue.invokeLater(new ContainsMatchFoundAction(this));
					return true;
				}
			}
			if (_startFindIdx > _lastFound) {
				return false;
			}
		}
		// Didn't find it, try again if doing wrap
		if (wrap && !wrapped) {
			_lastFound = -1;
			return find(matchText, wrap, wholeWord, caseSensitive);
		}
		return false;
	}

	/**
	 * Selects the given node on the event thread
	 */
	public void setSelectedNode(TreeNode node) {
		// The cast holds because the constructor builds the tree from a node, which gives it a
		// DefaultTreeModel.
		TreeNode[] nodePath = ((DefaultTreeModel) this.getModel())
				.getPathToRoot(node);
		if (nodePath != null) {
			EventQueue.invokeLater(new ExpandPathAction(this, nodePath));
		}
	}

	/**
	 * Subclasses can override this to supply another handler or return null.
	 */
	protected javax.swing.TransferHandler createTransferHandler(
			ContentTree tree) {
		return new ManagerTransferHandler(tree);
	}

	protected void singleClickAction(MouseEvent e) {
		TreePath path;
		// A null event comes from code rather than the mouse, and the click then acts on the
		// current selection.
		if (e == null) {
			path = getSelectionPath();
			if (path == null) return;
		}
		else {
			path = getPathForLocation(e.getX(), e.getY());
			if (path == null) return;
			// The clicked row is selected first, so the node's action runs on a selected node.
			setSelectionPath(path);
		}
		Object t = path.getLastPathComponent();
		if (t instanceof com.ixnebex.ui.ClickableNode) {
			((ClickableNode) t).singleClicked();
		}
	}

	protected void doubleClickAction(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null) return;
		setSelectionPath(path);
		Object t = path.getLastPathComponent();
		if (t instanceof com.ixnebex.ui.ClickableNode) {
			((ClickableNode) t).doubleClicked();
		}
	}

	public void clear() {
		_root.removeAllChildren();
		// The placeholder is reinserted so an empty tree still shows the message, and the model is
		// told to rebuild the view.
		_root.add(_noContentNode);
		((DefaultTreeModel) this.getModel()).nodeStructureChanged(this._root);
		if (_title != null) _title.setText(" ");
	}

	public void setContentNodes(List nodeList, boolean expand) {
		_root.removeAllChildren();
		if (nodeList == null || nodeList.size() == 0) {
			_root.add(_noContentNode);
		}
		else {
			for (int i = 0; i < nodeList.size(); ++i) {
				Object obj = nodeList.get(i);
				// Items that are not ContentTreeNode, including nulls, are skipped silently, so a
				// list holding only such items leaves the tree with no rows.
				if (obj != null && obj instanceof ContentTreeNode) {
					_root.add((ContentTreeNode) obj);
				}
			}
		}
		((DefaultTreeModel) this.getModel()).nodeStructureChanged(this._root);
		if (expand) {
			expandAllRows();
		}
	}

	private void expandAllRows() {
		// getRowCount is read on each pass, so rows revealed by expanding row i are reached later
		// and the whole tree opens.
		for (int i = 0; i < this.getRowCount(); ++i) {
			this.expandRow(i);
		}
	}

	public void valueChanged(TreeSelectionEvent evt) {
		TreePath path = evt.getNewLeadSelectionPath();
		if (path == null) return;
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if (node instanceof ContentTreeNode) {
			((ContentTreeNode) node).nodeSelected(evt);
		}
	}

	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		// Keeps the width but fixes the visible height at 200 pixels.
		d.height = 200;
		return d;
	}

	public String getToolTipText(MouseEvent e) {
		TreePath path = this.getPathForLocation(e.getX(), e.getY());
		if (path == null) return null;
		Object nodeObj = path.getLastPathComponent();
		// Holding Alt, Ctrl and Shift together shows the node's class names instead of the normal
		// tooltip.
		if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
			String s = "<html>Node is a " + nodeObj.getClass().getName();
			if (nodeObj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) nodeObj;
				s = s.concat("<br>Object in Node is "
						+ dnode.getUserObject().getClass().getName());
			}
			return s;
		}
		if (nodeObj instanceof ContentTreeNode) {
			ContentTreeNode node = (ContentTreeNode) nodeObj;
			Object obj = node.getContent();

			// A node's own tooltip takes precedence over the description of its content.
			if (node instanceof com.ixnebex.ui.ToolTipNode) {
				return ((com.ixnebex.ui.ToolTipNode) node).getToolTipText(e);
			}
			else if (obj instanceof hec.lang.NamedType) {
				String note = ((hec.lang.NamedType) obj).getDescription();
				return rma.util.RMAIO.toHtmlString(note);
			}
		}
		return null;
	}

	/**
	 * returns the currently selected node if there is one. If more than one
	 * is selected, it returns the node of the first selected path
	 */
	public MutableTreeNode getSelectedNode() {
		TreePath path = this.getSelectionPath();
		if (path == null) return null;
		Object leadSelect = path.getLastPathComponent();
		if (leadSelect instanceof MutableTreeNode) return (MutableTreeNode) leadSelect;
		return null;
	}

	/**
	 * Sets the title text, dropping a trailing "*"
	 */
	public void setTitleText(String title){
		if (_title != null){
			if (title != null){
				// Example: "Model*" becomes "Model"; a null title is passed through unchanged.
				if (title.endsWith("*")){
					int len = title.length();
					title = title.substring(0, len-1);
				}
			}
			_title.setText(title);
		}
	}
	
	/**
	 * notifies the treemodel that the structure below the node has changed
	 * @param node for which the children have changed
	 */
	public void nodeStructureChanged(MutableTreeNode node) {
		if (node == null) return;
		((DefaultTreeModel) this.getModel()).nodeStructureChanged(node);
	}

	public void nodeChanged(MutableTreeNode node) {
		if (node == null) return;
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		// Exceptions from the model are swallowed and printed only when maps debugging is on.
		try {
			model.nodeChanged(node);
		}
		catch (Exception e) {
			if (Logger.canDebug("maps"))
				System.out.println("nodeChanged:exception on node " + node + ":"
						+ e);
		}
	}

}
