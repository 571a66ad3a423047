/*
 * fillPanel rebuilds the tree from scratch. It first collects into _activeNodes the file paths of
 * the project's map-object managers that an open map schematic contains, then walks the project
 * folder recursively and swaps in the new root. The renderer and the mouse adapter are given this
 * tab. actionPerformed dispatches popup items that carry an RmaFile to fileEditAction or
 * filePropertiesAction.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.FilePropertiesEditor;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.map.MapObjectInterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.RmaJObjectMenuItem;

/**
 * The files of a project's folder as a tree of folders and files; the files of managers shown in
 * map windows are drawn in bold. A double click edits a file as text, the popup also shows its
 * properties.
 */
public class FilesTab extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts with an empty root, so the tree shows nothing until fillPanel runs.
	 */
	private final DefaultTreeModel _model = new DefaultTreeModel(new DefaultMutableTreeNode());
	final JTree _filesTree = new FilesTab$1(this, _model);
	/** the paths of the files of managers shown in map windows */
	final Set<String> _activeNodes = new HashSet<String>();

	public FilesTab()
	{
		super(new BorderLayout());
		_filesTree.setCellRenderer(new FilesTab$FilesTreeCellRenderer(this));
		_filesTree.addMouseListener(new FilesTabMouseAdapter(this));
		// The tree must be registered before it can show node tool tips.
		ToolTipManager.sharedInstance().registerComponent(_filesTree);
		add(new JScrollPane(_filesTree), BorderLayout.CENTER);
	}

	/** Lists the files of the project's folder. */
	public void fillPanel(Project project)
	{
		// Cleared first, so a project switch never leaves files from the old project marked.
		_activeNodes.clear();
		// No project, or the no-project placeholder, leaves an empty tree.
		if (project == null || project.isNoProject())
		{
			_model.setRoot(new DefaultMutableTreeNode());
			return;
		}
		for (ManagerProxy proxy : project.getManagerProxyList())
		{
			Manager m = proxy.getManager();
			// Marks only map objects that have a file and are held by some map schematic.
			if (m instanceof MapObjectInterface && m.getFile() != null && isInMap((MapObjectInterface) m))
			{
				_activeNodes.add(m.getFile().getAbsolutePath());
			}
		}
		FilesTab$FolderNode root = new FilesTab$FolderNode(new RmaFile(project.getProjectDirectory()));
		addChildren(root);
		_model.setRoot(root);
		// Row 0 is the root, so only the first level under the project folder is opened.
		_filesTree.expandRow(0);
	}

	private static boolean isInMap(MapObjectInterface map)
	{
		// Needs a browser frame; fillPanel calls it once for each map-object manager.
		for (MapSchematic ms : Browser.getBrowserFrame().getMapSchematicList())
		{
			if (ms.containsMapObject(map))
			{
				return true;
			}
		}
		return false;
	}

	/** Adds the folder's folders and files, by name. */
	private static void addChildren(FilesTab$FolderNode folder)
	{
		// listFiles returns null when the path is not a readable folder; the folder node then
		// stays empty.
		File[] files = folder.getFile().listFiles();
		if (files == null)
		{
			return;
		}
		// File order compares path names, so siblings come out in name order: case-sensitive on
		// Unix, case-insensitive on Windows.
		Arrays.sort(files);
		// Two passes put all subfolders before all files, each group in name order; each subfolder
		// is filled before it is added.
		for (File f : files)
		{
			if (f.isDirectory())
			{
				FilesTab$FolderNode node = new FilesTab$FolderNode(new RmaFile(f.getAbsolutePath()));
				addChildren(node);
				folder.add(node);
			}
		}
		for (File f : files)
		{
			if (f.isFile())
			{
				folder.add(new FilesTab$FileNode(new RmaFile(f.getAbsolutePath())));
			}
		}
	}

	/**
	 * Shows the text of the file in a text editor in the browser frame's desktop, editable unless
	 * the project is read only.
	 */
	public void fileEditAction(RmaFile file)
	{
		// Folders are not opened as text.
		if (file.isDirectory())
		{
			return;
		}
		TextEditor editor = new TextEditor();
		editor.setFile(file);
		editor.load();
		// In a read-only project the editor only shows the text.
		editor.setEditable(!Project.getCurrentProject().isReadOnly());
		editor.setSize(600, 400);
		// Placed on the desktop's default layer at 600 by 400.
		Browser.getBrowserFrame().addEditorToDesktop(editor, JLayeredPane.DEFAULT_LAYER.intValue());
	}

	/** Shows the file's properties. */
	public void filePropertiesAction(RmaFile file)
	{
		new FilePropertiesEditor(Browser.getBrowserFrame(), file);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only menu items carrying an object are handled, and that object must be an RmaFile, or
		// the cast fails.
		if (!(e.getSource() instanceof RmaJObjectMenuItem))
		{
			return;
		}
		RmaFile file = (RmaFile) ((RmaJObjectMenuItem) e.getSource()).getObject();
		// The action command selects the method; any other command does nothing.
		if ("fileEditAction".equals(e.getActionCommand()))
		{
			fileEditAction(file);
		}
		else if ("filePropertiesAction".equals(e.getActionCommand()))
		{
			filePropertiesAction(file);
		}
	}
}
