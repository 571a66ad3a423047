/*
 * Shows Python scripts from a general folder and from the current project's folder as a Swing tree
 * with two branches, and runs or selects them on mouse clicks. The constructor builds the tree,
 * wires the mouse and static project listeners, installs the default run action, and fills both
 * folder nodes. Each folder node lists its *.py files, turns them into sorted ScriptNodes, and
 * keeps a watch thread on its folder so that reload can add or drop nodes. A single click fires
 * the optional select action and a double click fires the open action. Both carry the clicked row
 * in the ActionEvent id, which RunScriptAction maps back to a script.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ToolTipNode;

import hec.script.Script;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.WildCardFileFilter;

public class ScriptTreePanel extends EnabledJPanel {
	
	JTree _scriptTree;

	/**
	 * Action run on a double click. setScriptOpenAction keeps it non-null, falling back to
	 * RunScriptAction.
	 */
	Action _openAction;

	private DefaultMutableTreeNode _root;
	private DefaultTreeModel _model;
	private FolderNode _userScriptNode;
	private FolderNode _projectScriptNode;

	/**
	 * Optional action fired on a single click. While it is null, single clicks do nothing.
	 */
	Action _selectAction;

	public ScriptTreePanel() {
		super(new GridBagLayout());
		// initTree must run first, because the listener and loader calls below use the tree and
		// folder nodes it creates.
		initTree();
		addListeners();
		setScriptOpenAction(new RunScriptAction());
		loadGeneralNode();
		loadProjectNode();
	}

	/**
	 * create root and both folder (General and Project) nodes
	 */
	private void initTree() {
		_root = new DefaultMutableTreeNode("root");
		_model = new DefaultTreeModel(_root);
		_userScriptNode = new FolderNode("General Scripts");
		String generalScriptFolder = ScriptPaths.getGeneralScriptFolder();
		// Setting the folder also starts a watcher on it, even when the node is not added to the
		// root below.
		_userScriptNode.setFolder(generalScriptFolder);
		// A subclass can hide the general branch this way, but its node, folder and watcher still
		// exist.
		if (shouldUseGeneralScriptFolder()) {
			_root.add(_userScriptNode);
		}
		// Falls back to the plain label "Scripts" when no browser exists yet.
		String projectLabel = Browser.getBrowser() != null? Browser.getBrowser().getProjectLabel() + " Scripts": "Scripts";
		_projectScriptNode = new FolderNode(projectLabel);
		// The project branch is flagged as needing an open project; the general branch keeps the
		// default false.
		_projectScriptNode.setRequiresProject(true);
		_root.add(_projectScriptNode);
		
		_scriptTree = new JTree(_model) {

			@Override
			public String getToolTipText(MouseEvent event) {
				// Asks the node under the cursor for its tooltip. Nodes that do not implement
				// ToolTipNode, and empty space, show no tooltip.
				TreePath path = _scriptTree.getPathForLocation(event.getX(),
						event.getY());
				if (path == null) {
					return null;
				}
				Object o = path.getLastPathComponent();
				if (o instanceof ToolTipNode) {
					return ((ToolTipNode) path.getLastPathComponent())
							.getToolTipText(event);
				}
				return null;
			}
		};
		// With the root hidden, the two folder nodes appear as the top-level rows.
		_scriptTree.setRootVisible(false);
		// An empty tooltip registers the tree with Swing's tooltip manager, so the overridden
		// getToolTipText is consulted.
		_scriptTree.setToolTipText("");
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JScrollPane(_scriptTree), gbc);		
	}

	/**
	 * Template method to indicate whether the general script folder 
	 * should be used. 
	 * @return true, if the general script folder node is shown. (Default = true)
	 */
	protected boolean shouldUseGeneralScriptFolder() {
		return true;
	}

	private void addListeners() {
		_scriptTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// AWT delivers a count-1 event before the count-2 one, so a double click fires the
				// select action and then the open action. Counts of 3 or more are ignored.
				if (e.getClickCount() == 1) {
					fireSelectAction(e);
				} else if (e.getClickCount() == 2) {
					runOpenAction(e);
				}
			}
		});
		
		// Project changes reach this panel through ProjectTreeListener on the static Project
		// listener list.
		Project.addStaticProjectListener(new ProjectTreeListener(this));
	}
	
	public void addTreeSelectionListener(TreeSelectionListener l) {
		_scriptTree.addTreeSelectionListener(l);
	}

	public void removeTreeSelectionListener(TreeSelectionListener l) {
		_scriptTree.removeTreeSelectionListener(l);
	}
	
	
	/**
	 * Empties the project branch and resets its label. Unlike initTree, it reads
	 * Browser.getBrowser() without a null check, so a browser must exist.
	 */
	protected void closeProjectNode() {
		_projectScriptNode.removeAllChildren();
		String projectLabel = Browser.getBrowser().getProjectLabel() + " Scripts";
		_projectScriptNode.setUserObject(projectLabel);
		_projectScriptNode.setFolder("");
		_model.nodeStructureChanged(_projectScriptNode);			
	}

	public void loadTree() {
		loadGeneralNode();
		loadProjectNode();
	}
	
	final void loadGeneralNode() {
		// fill user script node
		_userScriptNode.removeAllChildren();
		// Notifying after the clear keeps the view in step before fillFolderNode adds the children
		// and notifies again.
		_model.nodeStructureChanged(_userScriptNode);
		fillFolderNode(_userScriptNode.getFolder(), _userScriptNode);
	}
	
	protected void loadProjectNode() {
		Project p = Project.getCurrentProject();
		// Without a project, or with the no-project placeholder, returns early and leaves the
		// branch untouched. The overload below clears it first instead.
		if (p ==null || p.isNoProject()) {
			return;
		}
		loadProjectNode(p);
	}
		
	protected void loadProjectNode(Project project) {
		// The branch is always cleared first, so a null or placeholder project leaves it empty.
		_projectScriptNode.removeAllChildren();
		_model.nodeStructureChanged(_projectScriptNode);
		if (project == null || project.isNoProject()) {
			return;
		}
		
		String projectScriptsFolder = ScriptPaths.getProjectScriptFolder();
		_projectScriptNode.setUserObject(project.getName() + " Scripts");
		// Points the node's watcher at the project script folder; setFolder stops the old watcher
		// and starts a new one.
		_projectScriptNode.setFolder(projectScriptsFolder);
		_model.nodeChanged(_projectScriptNode);
		// fill project script node
		fillFolderNode(projectScriptsFolder, _projectScriptNode);
	}

	/**
	 * Appends children without clearing, so callers must empty the node first or every script
	 * appears twice. Only files matching *.py are listed, not directories.
	 */
	protected void fillFolderNode(String folder, FolderNode folderNode) {
		WildCardFileFilter ff = new WildCardFileFilter("*.py");
		ff.setAcceptDirectories(false);
		List<String> fileNames = 
				FileManagerImpl2.getFileManager().list(folder, ff);
		List<ScriptNode> scriptNodes = new ArrayList<ScriptNode>(fileNames.size());
		for (int i = 0; i < fileNames.size(); i++) {
            Script s = createScript(fileNames.get(i));
            // The cast requires any override of createScript to return a ScriptFile.
            ScriptFile sf = (ScriptFile) s;
            ScriptNode sn = createScriptNode(sf);
            scriptNodes.add(sn);
		}
		// Sorting before insertion lets the branch show nodes in sorted order, with one
		// structure-changed event instead of one event per node.
		RMASort.quickSort(scriptNodes);

		for (int i = 0; i < scriptNodes.size(); i++) {
			folderNode.add(scriptNodes.get(i));
		}

		_model.nodeStructureChanged(folderNode);
		// Expands the folder so its scripts are visible. getPathToRoot gives null for a node that
		// is not in the tree.
		TreeNode[] tn = _model.getPathToRoot(folderNode);
		if (tn != null) {
			TreePath tp = new TreePath(tn);
			_scriptTree.expandPath(tp);
		}
	}

	private ScriptNode createScriptNode(ScriptFile scriptFile) {
		return new ScriptNode(scriptFile);
	}

	/**
	 * Appends the new node at the end rather than in sorted position. Scripts that are not
	 * ScriptFile instances are ignored. For example, a folder with 3 children reports an insert at
	 * index 3.
	 */
	public void addScript(Script s, FolderNode folderNode) {
		if (s == null || folderNode == null) {
			return;
		}
		if (s instanceof ScriptFile) {
			ScriptFile sf = (ScriptFile) s;
			ScriptNode sn = createScriptNode(sf);
			folderNode.add(sn);
			int i = folderNode.getIndex(sn);
			_model.nodesWereInserted(folderNode, new int[] {i});
		}
	}
	
	public Script createScript(String fn) {
		return new ScriptFile(fn);
	}

	public void setScriptOpenAction(Action a) {
		// Null restores the default RunScriptAction, so _openAction never becomes null.
		if (a == null) {
			_openAction = new RunScriptAction();
		}
		else {
			_openAction = a;
		}
	}

	public void setScriptSelectAction(Action a) {
		_selectAction = a;
	}

	/**
	 * row is a visible tree row, as carried in the ActionEvent id by the mouse handlers. Negative
	 * rows and folder rows give null.
	 */
	public Script getScript(int row) {
		if (row < 0) {
			return null;
		}
		TreePath tp = _scriptTree.getPathForRow(row);
		Object o = tp.getLastPathComponent();
		if (o instanceof ScriptNode) {
			ScriptNode sn = (ScriptNode) o;
			return sn.getScript();
		}
		return null;
	}

	private void fireSelectAction(MouseEvent e) {
		if (_selectAction == null) {
			return;
		}
		// Unlike runOpenAction, this still fires when the click hit no row, passing -1 as the id.
		int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
		// The row travels in the event's id slot, which the receiving action reads back with
		// getID.
		ActionEvent ae = new ActionEvent(e.getSource(), row, "",
				e.getModifiers());
		_selectAction.actionPerformed(ae);
	}

	protected void runOpenAction(MouseEvent e) {
		int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
		if (row == -1) {
			return;
		}
		ActionEvent ae = new ActionEvent(e.getSource(), row, "",
				e.getModifiers());
		_openAction.actionPerformed(ae);
	}

	public Script getSelectedScript() {
		ScriptNode sn = getSelectedScriptNode();
		if (sn != null) {
			return sn.getScript();
		}
		return null;
	}

	/**
	 * Returns the selected folder, or the parent folder of a selected script.
	 */
	public FolderNode getFolderNode() {
		TreePath path = _scriptTree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object o = path.getLastPathComponent();
		if (o instanceof ScriptNode) {
			ScriptNode sn = (ScriptNode) o;
			return (FolderNode) sn.getParent();
		}
		if (o instanceof FolderNode) {
			return (FolderNode) o;
		}
		return null;
	}
	
	/**
	 * @param script
	 * @return success
	 */
	public boolean deleteScript(ScriptFile script) {
		// Removes only the tree node, not the file. It selects the script and uses the selection
		// first, then searches breadth-first as a fallback.
		if (script == null) {
			return false;
		}
		// Selecting the script changes the user's visible selection as a side effect.
		setSelectedScript(script);
		ScriptNode sn = getSelectedScriptNode();
		if (sn != null) {
			return removeScriptNode(sn);
		}
		
		ScriptNode node = null;
		for (Enumeration<?> e = _root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
			TreeNode tn = (TreeNode)e.nextElement();
			if (tn instanceof ScriptNode) {
				node = (ScriptNode)tn;
				// Compares by identity, so an equal but distinct ScriptFile instance is not
				// matched.
				if (node.getScript() == script) {
					return removeScriptNode(node);
				}
			}
		}
		return false;
	}

	private ScriptNode getSelectedScriptNode() {
		TreePath path = _scriptTree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object o = path.getLastPathComponent();
		if (o instanceof ScriptNode) {
			return (ScriptNode) o;
		}
		return null;
	}

	private boolean removeScriptNode(ScriptNode sn) {
		FolderNode fn = (FolderNode)sn.getParent();
		// The index must be read before removal, because nodesWereRemoved needs the old position.
		int i = fn.getIndex(sn);
		fn.remove(sn);
		_model.nodesWereRemoved(fn, new int[] {i}, new TreeNode[] {sn});
		return true;
	}
	
	public List<String> getGeneralScriptNames() {
		return getScriptNames(_userScriptNode);
	}
	
	public List<String> getProjectScriptNames() {
		return getScriptNames(_projectScriptNode);
	}
	
	public List<String> getScriptNames(FolderNode fn) {
		if (fn == null) {
			return new ArrayList<String>(0);
		}
		int n = fn.getChildCount();
		List<String> names = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			// Names come from each child's toString, in the child order shown in the tree.
			names.add(fn.getChildAt(i).toString());
		}
		return names;
	}

	
	public List<Script> getScripts() {
		List<Script> sl = new ArrayList<Script>();
		
		ScriptNode sn = null;
		// Breadth-first order lists scripts branch by branch, in the root's child order: general
		// first, when present, then project.
		for (Enumeration<?> e = _root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if (o instanceof ScriptNode) {
				sn = (ScriptNode)o;
				sl.add(sn.getScript());
			}
		}
		return sl;
	}

	public FolderNode getProjectNode() {
		return _projectScriptNode;
	}

	public FolderNode getGeneralNode() {
		return _userScriptNode;
	}
	
	public boolean setSelectedScript(ScriptFile script) {
		// Null clears the selection. Otherwise the project branch is searched before the general
		// one.
		if (script == null) {
			_scriptTree.clearSelection();
			return false;
		}
		boolean b = setSelectedScript(_projectScriptNode, script);
		if (b == false) {
			b = setSelectedScript(_userScriptNode, script);
		}
		return b;
	}

	protected boolean setSelectedScript(FolderNode fn, Script script) {
		int n = fn.getChildCount();
		for (int i = 0; i < n; i++) {
			// Casts every child to ScriptNode, so the folder must hold only script nodes. Matching
			// is by identity.
			ScriptNode sn = (ScriptNode)fn.getChildAt(i);
			if (sn.getScript() == script) {
				TreeNode[] tn = _model.getPathToRoot(sn);
				TreePath path = new TreePath(tn);
				_scriptTree.setSelectionPath(path);
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches each top-level folder by file path and stops at the first match.
	 */
	public boolean setSelectedScript(String scriptPath) {
		int n = _root.getChildCount();
		for (int i = 0; i < n; i++) {
			Object o = _root.getChildAt(i);
			if (!(o instanceof FolderNode)) {
				continue;
			}
			if (selectScriptByPath((FolderNode)o, scriptPath)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean selectScriptByPath(FolderNode folderNode, String scriptPath) {
		int n = folderNode.getChildCount();
		for (int i = 0; i < n; i++) {
			TreeNode tn = folderNode.getChildAt(i);
			if (tn instanceof FolderNode) {
				if (selectScriptByPath((FolderNode)tn, scriptPath)) {
					return true;
				}
			}
			else if (tn instanceof ScriptNode) {
				ScriptNode sn = (ScriptNode)tn;
				// A node matches when its tooltip text equals the given path under RMAIO's path
				// comparison.
				if (RMAIO.pathsEqual(scriptPath, sn.getToolTipText())) {
					setSelectedScript(folderNode, sn.getScript());
					TreePath tp = new TreePath(sn.getPath());
					int row = _scriptTree.getRowForPath(tp);
					ActionEvent ae = new ActionEvent(_scriptTree, row, "");
					// invokeLater runs the open action on the event dispatch thread after the
					// current event finishes, using the matched node's row as the id.
					EventQueue.invokeLater(new SelectAndOpenRunnable(ae));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * stop watching both script folders
	 */
	public void windowClosing() {
		// startWatcher, called from windowOpening, skips any folder whose watcher thread is still
		// alive.
		_projectScriptNode.stopWatcher();
		_userScriptNode.stopWatcher();
	}

	/**
	 * start watching both script folders again
	 */
	public void windowOpening() {
		_projectScriptNode.startWatcher();
		_userScriptNode.startWatcher();
	}

	public void selectDefaultFolder() {
		// Row 0 is the first visible node, a folder node because the root is hidden. An empty tree
		// selects nothing.
		if (_scriptTree.getPathForRow(0) != null) {
			_scriptTree.setSelectionPath(_scriptTree.getPathForRow(0));
		}
	}

	/**
	 * Carries a prepared ActionEvent so the open action can run later on the event queue.
	 */
	private final class SelectAndOpenRunnable implements Runnable {
		private final ActionEvent ae;

		SelectAndOpenRunnable(ActionEvent ae) {
			this.ae = ae;
		}

		@Override
		public void run() {
			_openAction.actionPerformed(ae);
		}
	}

	/**
	 * Default open action. It resolves the event id as a tree row and executes a copy of that
	 * row's script.
	 */
	protected class RunScriptAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			Script s = getScript(e.getID());
			if (s == null) {
				return;
			}
			// A fresh ScriptFile with the same file name and text is handed to the engine, not the
			// tree's own node object.
			ScriptFile ss = (ScriptFile) s;
			s = new ScriptFile(ss.getFileName());
			((ScriptFile)s).setScript(ss.getScript());
			
			/*
			 * if the UseJavaScripting property is set, the script is first
			 * evaluated by the Jython ScriptEngine (nothing is run if none
			 * is found), then it is run with hec.script.ScriptEngine 
			 */
			if (Boolean.getBoolean("UseJavaScripting")) {
				ScriptEngineManager engineManager = new ScriptEngineManager();
				
				
				/*
				 * list the available script engines
				 */
				List<ScriptEngineFactory> engineFactories = engineManager.getEngineFactories();
				ScriptEngineFactory engineFactory;
				for (int i = 0; i < engineFactories.size(); i++) {
					engineFactory = engineFactories.get(i);
					System.out.println("runScriptAction: factory=" + engineFactory.getEngineName());
					System.out.println("runScriptAction: version=" + engineFactory.getEngineVersion());
					System.out.println("runScriptAction: language=" + engineFactory.getLanguageName());
					System.out.println("runScriptAction: language version=" + engineFactory.getLanguageVersion());
				}

				// The factory list above only goes to standard output; the engine is looked up by
				// the name "jython".
				ScriptEngine engine = engineManager.getEngineByName("jython");
				
				
				if (engine == null) {
					System.out.println("runScriptAction:failed to find ScriptEngine for Jython");
					return;
				}
				try {
					// A ScriptException is printed and execution still continues to the main
					// engine below.
					engine.eval(((ScriptFile) s).getScript());
				} catch (ScriptException e2) {
					e2.printStackTrace();
				}
			}
			// Executes the copy, passing the "user.name" system property and the script's string
			// form.
			hec.script.ScriptEngine.engine().execute(s, System.getProperty("user.name"), s.toString());
		}
	}

	/**
	 * Folder node whose children are ScriptNodes for the .py files in _folder. A watcher thread on
	 * that folder drives reload.
	 */
	class FolderNode extends javax.swing.tree.DefaultMutableTreeNode implements ToolTipNode {
		private String _folder;
		private boolean _requiresProject;
		private WatchService _watcher;
		private Path _folderDir;
		private FolderWatcherThread _watcherThread;

		public FolderNode(String name) {
			super(name);
		}

		/**
		 * Switching folders stops the old watcher before starting a new one. Setting null stops
		 * watching without restarting.
		 */
		public void setFolder(String f) {
			if (_folder != null) {
				stopWatcher();
			}
			_folder = f;
			if (_folder != null) {
				startWatcher();
			}
		}

		private void stopWatcher() {
			if (_watcherThread != null && _watcherThread.isAlive()) {
				_watcherThread.stopWatching();
			}
		}

		/**
		 * watch the folder for created and deleted files,
		 * creating the folder if it does not exist
		 */
		private void startWatcher() {
			if (_folder == null) {
				return;
			}
			// While the previous watcher thread is alive, no second one is started.
			if (_watcherThread != null && _watcherThread.isAlive()) {
				return;
			}
			try {
				// Each start opens a new WatchService for the default file system.
				_watcher = FileSystems.getDefault().newWatchService();
				File folderFile = new File(_folder);
				if (!folderFile.exists()) {
					// If the folder cannot be created, no watcher is started, so later file
					// changes do not refresh this node.
					if (!folderFile.mkdirs()) {
						return;
					}
				}
				_folderDir = Paths.get(folderFile.toURI());
				// Only create and delete events are watched, so editing a file's contents does not
				// trigger reload.
				WatchKey watchKey = _folderDir.register(_watcher, 
						StandardWatchEventKinds.ENTRY_CREATE,
						StandardWatchEventKinds.ENTRY_DELETE);
				_watcherThread = new FolderWatcherThread(FolderNode.this, watchKey);
				_watcherThread.start();
			} catch (IOException e1) {
				// An IOException is printed and the node continues without a watcher.
				e1.printStackTrace();
			}
		}

		/**
		 * @return the folder
		 */
		public String getFolder() {
			return _folder;
		}

		/**
		 * Takes in the scripts created in its folder and drops those deleted from it (its watcher
		 * saw a change).
		 */
		void reload() {
			WildCardFileFilter ff = new WildCardFileFilter("*.py");
			ff.setAcceptDirectories(false);
			// The list is copied into a mutable list because matched paths are removed from it;
			// whatever remains afterwards is a new file.
			List<String> files = new ArrayList<String>(FileManagerImpl2.getFileManager().list(_folder, ff));
			// Iterates backward because removeScriptNode shifts the indices of later children.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				ScriptNode sn = (ScriptNode) getChildAt(i);
				// Compares each child's tooltip text with the listed paths. A child with no match
				// is removed.
				if (!files.remove(sn.getToolTipText())) {
					removeScriptNode(sn);
				}
			}
			for (String f : files) {
				// New files are appended unsorted at the end of the branch.
				addScript(createScript(f), this);
			}
		}

		@Override
		public boolean isLeaf() {
			// Always reports non-leaf, so an empty folder still shows as a folder.
			return false;
		}
		
		public boolean requiresProject() {
			return _requiresProject;
		}

		public void setRequiresProject(boolean b) {
			_requiresProject = b;
		}

		
		@Override
		public String getToolTipText(MouseEvent e) {
			// The tooltip is the folder path, which may be null before setFolder is called.
			return _folder;
		}
		
	}
}
