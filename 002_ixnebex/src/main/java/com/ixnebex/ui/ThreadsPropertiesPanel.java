package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;

/**
 * Shows a JTree containing all the current threads in the System.
 */
public class ThreadsPropertiesPanel extends PropertiesPage {

	/**
	 * Tree to show the threads.
	 */
	private JTree _threadTree;

	/**
	 * Creates a new ThreadsPanel object.
	 *
	 * @param cmdManager reference to command manager.
	 */
	public ThreadsPropertiesPanel(CommandManager cmdManager) {
		super(new GridBagLayout());
		setCommandManager(cmdManager);
		// Build controls:
		buildControls();
	}

	/**
	 * Builds controls.
	 */
	protected void buildControls() {
		// Tooltips come from threadInfo for whatever row is under the mouse.
		_threadTree =
			new JTree() {
				@Override
				public String getToolTipText(MouseEvent evt) {
					return threadInfo(evt);
				}
			};
		// A non-null tooltip registers the tree with the tooltip manager; without it
		// getToolTipText(MouseEvent) is never consulted.
		_threadTree.setToolTipText(" ");

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		this.add(new JScrollPane(_threadTree), gbc);

		JButton refreshButton = 
			new JButton(BrowserI18n.getI18n
				("BrowserFrame.RefreshMenu").getText());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(refreshButton, gbc);
		refreshButton.addActionListener(new ThreadsRefreshListener(this));
	}

	/**
	 * ToolTip for threads
	 * @param evt MouseEvent that is received
	 * @return ToolTip to display
	 */
	final String threadInfo(MouseEvent evt) {
		TreePath tp = _threadTree.getPathForLocation(evt.getX(), evt.getY());

		// No tooltip for empty space or for the root thread-group node.
		if (tp == null)
			return null;

		DefaultMutableTreeNode dmtn =
			(DefaultMutableTreeNode)tp.getLastPathComponent();

		Object obj = dmtn.getUserObject();

		if (!(obj instanceof ThreadWrapper))
			return null;

		Thread t = ((ThreadWrapper)obj).getThread();
		StringBuffer sb = new StringBuffer();

		sb.append("<html>");
		sb.append("Name:");
		sb.append(t.getName());
		sb.append("<br>");
		sb.append("Priority:");
		sb.append(t.getPriority());
		sb.append("<br>");
		sb.append("Alive:");
		sb.append(t.isAlive());
		sb.append("<br>");
		sb.append("Daemon:");
		sb.append(t.isDaemon());
		sb.append("<br>");
		sb.append("Interrupted:");
		sb.append(t.isInterrupted());
		sb.append("<br>");
		sb.append("</html>");
		return(sb.toString());
	}

	/**
	 * This is a callback routine called by the browser when the panel is
	 * selected. It populates all properties required for the tab and updates
	 * the UI as necessary.
	 *
	 * @param prj reference to current project
	 */
	@Override
	public void fillPanel(Project prj) {
		// Starts at the parent of this thread's group and climbs to the top group. If the current
		// group is already the top, parent stays null and the tab is left unchanged.
		ThreadGroup threadGroup =
			Thread.currentThread().getThreadGroup().getParent();
		ThreadGroup parent = null;
		while (threadGroup != null) {
			parent = threadGroup;
			threadGroup = threadGroup.getParent();
		}

		threadGroup = parent;
		if (threadGroup == null) {
			System.out.println("threadStatus: null ThreadGroup parent");

			return;
		}

		// activeCount is only an estimate; enumerate silently drops threads beyond the array
		// length and may fill fewer slots, so null slots are skipped below.
		int threadMax = threadGroup.activeCount();

		Thread threadList[] = new Thread[threadMax];
		// With recursion, threads of every subgroup are listed too.
		threadGroup.enumerate(threadList, true);
		List list = new ArrayList();

		for (int i = 0; i < threadMax; i++) {
			Thread thread = threadList[i];

			if (thread != null) {
				ThreadWrapper tw = new ThreadWrapper(this, thread);

				list.add(tw);
			}
		}

		// The tree is flat: the top group is the root, with one child per thread and no subgroup
		// nodes.
		DefaultMutableTreeNode threadTreeItem =
			new DefaultMutableTreeNode(threadGroup);
		DefaultTreeModel threads = new DefaultTreeModel(threadTreeItem);

		for (int i = 0; i < list.size(); i++) {
			ThreadWrapper tw = (ThreadWrapper)list.get(i);
			DefaultMutableTreeNode dummy =
				new DefaultMutableTreeNode(tw);

			threadTreeItem.add(dummy);
		}
		_threadTree.setModel(threads);
		expandAllRows();
	}

	private void expandAllRows() {
		// getRowCount is read on every pass, so rows revealed by an expansion are expanded too.
		for (int i = 0; i < _threadTree.getRowCount(); i++) {
			_threadTree.expandRow(i);
		}
	}

	/**
	 * Save the panel. Shouldn't be called actually as we don't allow changes
	 * with this panel.
	 */
	@Override
	public boolean savePanel(Project prj) {
		return(true);
	}

	/**
	 * Returns current page tab name.
	 *
	 * @return current page name
	 */
	@Override
	public String getTabName() {
		return("Threads");
	}
}
