/*
 * A dialog for browsing and editing scripts. Every folder in the tree holds every script the
 * script manager lists, and choosing one reads its text into the form under a read lock. Save
 * builds a new ScriptIdentifier from the form and writes it under a write lock. It then rebuilds
 * the tree and the group list, reselects the script and notifies listeners. Test saves first and
 * runs only if the save succeeded. Subclasses supply the folders, file naming, locking, storage of
 * view settings and the real run; several controls start hidden until a subclass shows them.
 */
package hec.script;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The script editor: a tree of the program's script folders and their scripts, and the form of
 * the script chosen (name, file, description, group, whether the program shows it on its toolbar
 * and in its script menu, its text). New, Save, Delete, Import and Test (save and run) work on
 * the form; the program saves the editor's colours, font, tab size, size and place.
 */
public abstract class AbstractScriptEditor extends JDialog
{
	/** The tree of the script folders ("Scripts" and the program's folders under it). */
	public static class ScriptTreeModel extends DefaultTreeModel
	{
		public ScriptTreeModel()
		{
			// folders show as folders, even without scripts
			super(new DefaultMutableTreeNode("Scripts"), true);
		}

		/** The node of the name (the root or a folder), null if none. */
		public DefaultMutableTreeNode findNode(String name)
		{
			// The search is breadth-first, so the root and the folders are checked before scripts,
			// and the first node whose toString equals the name wins. Script nodes are compared as
			// well.
			Enumeration<TreeNode> e = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (name.equals(n.toString())) {
					return n;
				}
			}
			return null;
		}
	}

	/** A folder of scripts: its children are the scripts of the editor's script manager. */
	public static class FolderNode extends DefaultMutableTreeNode
	{
		public FolderNode(AbstractScriptEditor editor, String name)
		{
			super(name);
			// Every folder gets every script of the manager; scripts are not split up by folder.
			for (ScriptIdentifier id : editor.getScriptManager().getScripts()) {
				// Passing false means a script node allows no children, so with asksAllowsChildren
				// on, it shows as a leaf.
				add(new DefaultMutableTreeNode(id, false));
			}
		}
	}

	protected final JTree tree = new JTree(new ScriptTreeModel());
	protected final JTextField _labelDisplayText = new JTextField(20);
	protected final JTextField _scriptNameText = new JTextField(20);
	protected final JTextArea _descriptionText = new JTextArea(3, 20);
	protected final JLabel _groupLabel = new JLabel("Group:");
	protected final JComboBox<String> _groupCombo = new JComboBox<String>();
	protected final JCheckBox _displayScript = new JCheckBox("Display Script on Toolbar");
	protected final JCheckBox _displayScriptInMenu = new JCheckBox("Display Script in Menu");
	protected final JButton _bgColorBtn = new JButton("Background...");
	protected final JTextArea _scriptText = new JTextArea(20, 60);
	protected final JMenuItem _newGroupMenu = new JMenuItem("New Group...");
	protected final JMenuItem _deleteGroupMenu = new JMenuItem("Delete Group");
	protected final JButton _saveButton = new JButton("Save");
	protected final JButton _testButton = new JButton("Test");
	private final JPanel _editPanel = new JPanel(new GridBagLayout());
	private final List<ScriptEventListener> _listeners = new ArrayList<ScriptEventListener>();
	/**
	 * Groups made through the Edit menu during this session; they are merged with the scripts' own
	 * groups whenever the combo is filled.
	 */
	private final List<String> _newGroups = new ArrayList<String>();
	/**
	 * The script the form holds, and the target of Delete and Test. It is null before any
	 * selection and after clearForm.
	 */
	private ScriptIdentifier _current;

	public AbstractScriptEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		// This runs in the base constructor, so the subclass's fillFolderNodes cannot rely on its
		// own fields yet. It also runs before the tree's selection listener is added, so no
		// selection made here fills the form.
		fillFolderNodes();
		// The file name always comes from getFileName on save, so it is shown but never typed.
		_scriptNameText.setEditable(false);
		_groupCombo.setEditable(true);
		_scriptText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		Insets in = new Insets(3, 5, 0, 5);
		// Each row pairs a label with its field, which spans columns 1 and 2, in GridBag rows 0 to
		// 3. The label is a string made into a JLabel, or _groupLabel itself so that it can be
		// hidden.
		Object[][] rows = {{"Name:", _labelDisplayText}, {"File:", _scriptNameText}, {"Description:", new JScrollPane(_descriptionText)},
				{_groupLabel, _groupCombo}};
		for (int r = 0; r < rows.length; r++) {
			_editPanel.add(rows[r][0] instanceof JLabel ? (JLabel) rows[r][0] : new JLabel((String) rows[r][0]),
					new GridBagConstraints(0, r, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 0, 0));
			_editPanel.add((java.awt.Component) rows[r][1], new GridBagConstraints(1, r, 2, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, in, 0, 0));
		}
		_editPanel.add(_displayScript, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		_editPanel.add(_displayScriptInMenu, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		// Only this row has a weighty, so the script text takes all the extra height.
		_editPanel.add(new JScrollPane(_scriptText), new GridBagConstraints(0, 5, 3, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, in, 0, 0));
		JPanel buttons = new JPanel();
		JButton newButton = new JButton("New");
		JButton closeButton = new JButton("Close");
		for (JButton b : new JButton[] {newButton, _saveButton, _testButton, _bgColorBtn, closeButton}) {
			buttons.add(b);
		}
		_editPanel.add(buttons, new GridBagConstraints(0, 6, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, in, 0, 0));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), _editPanel);
		split.setDividerLocation(200);
		getContentPane().add(split, BorderLayout.CENTER);
		newButton.addActionListener(e -> newScript());
		_saveButton.addActionListener(e -> saveScript());
		// Runs only after a successful save, and runs _current, which saveScript has just set to
		// the saved script.
		_testButton.addActionListener(e -> {
			if (saveScript()) {
				runScript(_current);
			}
		});
		_bgColorBtn.addActionListener(e -> chooseColor(false));
		closeButton.addActionListener(e -> close());
		// The new lead path is null when the selection is cleared, and it is still passed on to
		// selectScript.
		tree.addTreeSelectionListener(e -> treeSelectionChanged(e.getNewLeadSelectionPath()));
		setJMenuBar(buildMenuBar());
		// Hidden here; only a subclass can show these again, through the protected fields.
		_bgColorBtn.setVisible(false);
		_displayScriptInMenu.setVisible(false);
		_groupCombo.setVisible(false);
		_groupLabel.setVisible(false);
		_newGroupMenu.setVisible(false);
		_deleteGroupMenu.setVisible(false);
		// Nothing in the form can be edited until a script is chosen or New is pressed.
		setEditPanelEnabled(false);
		setSize(900, 600);
		setLocationRelativeTo(parent);
	}

	private JMenuBar buildMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenu edit = new JMenu("Edit");
		JMenu view = new JMenu("View");
		String[] fileItems = {"New", "Save", "Delete", "Import...", "Test", "Close"};
		// These actions pair by index with fileItems, so a new item needs its action at the same
		// position.
		Runnable[] fileActions = {this::newScript, this::saveScript, this::deleteScript, this::importScript, () -> {
			if (saveScript()) {
				runScript(_current);
			}
		}, this::close};
		for (int i = 0; i < fileItems.length; i++) {
			JMenuItem mi = new JMenuItem(fileItems[i]);
			// Copied into a local because the lambda can capture only effectively final variables,
			// not the loop index.
			Runnable r = fileActions[i];
			mi.addActionListener(e -> r.run());
			file.add(mi);
		}
		edit.add(_newGroupMenu);
		edit.add(_deleteGroupMenu);
		_newGroupMenu.addActionListener(e -> {
			String name = JOptionPane.showInputDialog(this, "Name of the new group:");
			// Cancel gives null and blank input is ignored; the name is trimmed before it is kept
			// and selected.
			if (name != null && !name.trim().isEmpty()) {
				_newGroups.add(name.trim());
				fillGroupCombo();
				_groupCombo.setSelectedItem(name.trim());
			}
		});
		_deleteGroupMenu.addActionListener(e -> {
			// This removes the name only from the session's new groups. The combo item itself
			// stays until the next fillGroupCombo.
			_newGroups.remove(_groupCombo.getSelectedItem());
			_groupCombo.setSelectedItem("");
		});
		String[] viewItems = {"Foreground Color...", "Background Color...", "Font...", "Tab Size..."};
		Runnable[] viewActions = {() -> chooseColor(true), () -> chooseColor(false), this::chooseFont, this::chooseTabSize};
		for (int i = 0; i < viewItems.length; i++) {
			JMenuItem mi = new JMenuItem(viewItems[i]);
			Runnable r = viewActions[i];
			mi.addActionListener(e -> r.run());
			view.add(mi);
		}
		bar.add(file);
		bar.add(edit);
		bar.add(view);
		return bar;
	}

	// ----- what the program gives

	/** Adds the program's script folders (FolderNode) under "Scripts". */
	protected abstract void fillFolderNodes();

	/** The file a script of the name is kept in. */
	protected abstract String getFileName(String displayName);

	protected abstract ScriptManager getScriptManager();

	public abstract void importScript();

	protected abstract boolean lockScriptFile(boolean forReading, String scriptFilename);

	protected abstract void selectScript(TreePath treePath);

	protected abstract String getScriptId(TreePath treePath);

	protected abstract void saveForegroundColor(String colorStr);

	protected abstract void saveBackgroundColor(String colorStr);

	protected abstract void saveFont(String fontStr);

	protected abstract void saveSizeAndLocation();

	protected abstract void saveTabSize(int size);

	/** Runs the script; the program that can run scripts says so. */
	public boolean runScript(ScriptIdentifier scriptId)
	{
		JOptionPane.showMessageDialog(this, "This program runs no scripts.", "Scripts", JOptionPane.INFORMATION_MESSAGE);
		return false;
	}

	// ----- the tree and the form

	/** The path of the folder chosen in the tree ("Scripts/HecDssVue"), of the first folder when none is. */
	protected String getModulePath()
	{
		TreePath path = tree.getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof ScriptIdentifier) {
			// A selected script stands for its folder, so the path is cut back to its parent.
			path = path.getParentPath();
		}
		// A count below 2 means that nothing or only the root is selected. The first folder is
		// used instead, or the root alone when there are no folders.
		if (path == null || path.getPathCount() < 2) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			path = root.getChildCount() == 0 ? new TreePath(root) : new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath());
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : path.getPath()) {
			// Joins the node labels with "/" and no leading slash; a root "Scripts" and a folder
			// "Main" give "Scripts/Main".
			sb.append(sb.length() == 0 ? "" : "/").append(o);
		}
		return sb.toString();
	}

	protected void msgOut(String message)
	{
		// Prints only when the JVM runs with the system property debug.scripts set to true.
		if (Boolean.getBoolean("debug.scripts")) {
			System.out.println(message);
		}
	}

	public void addScriptEventListener(ScriptEventListener listener)
	{
		_listeners.add(listener);
	}

	protected void fireScriptsChanged()
	{
		// Listeners such as AbstractScriptButtonFrame rebuild themselves here, after each save or
		// delete.
		for (ScriptEventListener l : _listeners) {
			l.scriptsChanged();
		}
	}

	/** Fills the group choices with the scripts' groups (and those made here). */
	protected void fillGroupCombo()
	{
		// The selection is kept first because removeAllItems clears it; a null selection becomes
		// "".
		Object selected = _groupCombo.getSelectedItem();
		_groupCombo.removeAllItems();
		_groupCombo.addItem("");
		for (String g : getScriptManager().getGroups(_newGroups)) {
			_groupCombo.addItem(g);
		}
		_groupCombo.setSelectedItem(selected == null ? "" : selected);
	}

	protected void expandTree(boolean expand)
	{
		// Rows are read live, so expanding row i adds rows that the loop then visits too, opening
		// nested levels in one pass.
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (expand) {
				tree.expandRow(i);
			}
			else {
				tree.collapseRow(i);
			}
		}
	}

	/** Lists the scripts of each folder again. */
	protected void reloadTree()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Like FolderNode, every folder gets the full script list again, and any other nodes under
		// a folder are dropped.
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getChildAt(i);
			folder.removeAllChildren();
			for (ScriptIdentifier id : getScriptManager().getScripts()) {
				folder.add(new DefaultMutableTreeNode(id, false));
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
		// reload rebuilds the view with every node collapsed, so the tree is expanded again right
		// after.
		expandTree(true);
	}

	private void treeSelectionChanged(TreePath path)
	{
		// The subclass hears of every selection change, including folders and null paths, before
		// the form is filled.
		selectScript(path);
		Object node = path == null ? null : path.getLastPathComponent();
		if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() instanceof ScriptIdentifier) {
			showScript((ScriptIdentifier) ((DefaultMutableTreeNode) node).getUserObject());
		}
	}

	private void showScript(ScriptIdentifier id)
	{
		// A refused read lock leaves both the form and _current as they were.
		if (!lockScriptFile(true, id.getFileName())) {
			return;
		}
		try {
			// The text is read before any field changes, so a read error leaves the form untouched
			// apart from the error dialog.
			_scriptText.setText(getScriptManager().getScriptText(id));
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot read " + id.getFileName() + ": " + e.getMessage(), "Script Editor",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		_current = id;
		_labelDisplayText.setText(id.getName());
		_scriptNameText.setText(id.getFileName());
		_descriptionText.setText(id.getDescription());
		_groupCombo.setSelectedItem(id.getGroup());
		_displayScript.setSelected(id.isDisplayOnToolbar());
		_displayScriptInMenu.setSelected(id.isDisplayInMenu());
		_scriptText.setCaretPosition(0);
		setEditPanelEnabled(true);
	}

	/** Selects the folder (by its name; the first one when not found) for a new script. */
	public void setSelectedNode(String module, String name)
	{
		// Falls back to the first folder. With no folders, nothing is selected, but the form is
		// still enabled.
		DefaultMutableTreeNode n = ((ScriptTreeModel) tree.getModel()).findNode(name);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (n == null && root.getChildCount() > 0) {
			n = (DefaultMutableTreeNode) root.getChildAt(0);
		}
		if (n != null) {
			// Selecting a folder reaches selectScript but does not fill the form, since a folder's
			// user object is not a ScriptIdentifier.
			tree.setSelectionPath(new TreePath(n.getPath()));
		}
		setEditPanelEnabled(true);
	}

	/** Selects the script's node and shows the script. */
	public void setSelectedNode(ScriptIdentifier id)
	{
		// Each node's user object is compared with equals. The depth-first order reaches the
		// script under the first folder that holds it. Setting the selection then fills the form
		// through the tree listener.
		Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (id.equals(n.getUserObject())) {
				tree.setSelectionPath(new TreePath(n.getPath()));
				// When the script is not in the tree, nothing changes and the form keeps its
				// contents.
				return;
			}
		}
	}

	/** Empties the form for a new script. */
	public void clearForm()
	{
		// With _current cleared, the next save has no earlier script to remove, and Delete does
		// nothing.
		_current = null;
		_labelDisplayText.setText("");
		_scriptNameText.setText("");
		_descriptionText.setText("");
		_groupCombo.setSelectedItem("");
		_displayScript.setSelected(false);
		_displayScriptInMenu.setSelected(false);
		_scriptText.setText("");
	}

	public void newScript()
	{
		clearForm();
		setEditPanelEnabled(true);
		_labelDisplayText.requestFocus();
	}

	/** Saves the form as the script of its name; false when it has no name or cannot be written. */
	public boolean saveScript()
	{
		String name = _labelDisplayText.getText().trim();
		if (name.isEmpty()) {
			JOptionPane.showMessageDialog(this, "The script needs a name.", "Script Editor", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The identifier is rebuilt from the form on every save, and the file name comes from the
		// subclass, so renaming a script can change its file.
		String fileName = getFileName(name);
		ScriptIdentifier id = new ScriptIdentifier(name, fileName);
		id.setDescription(_descriptionText.getText());
		Object group = _groupCombo.getSelectedItem();
		// An editable combo can return typed text. It is trimmed, and no selection becomes "".
		id.setGroup(group == null ? "" : group.toString().trim());
		id.setDisplayOnToolbar(_displayScript.isSelected());
		id.setDisplayInMenu(_displayScriptInMenu.isSelected());
		// Nothing is written when the write lock is refused, and the false result stops Test from
		// running.
		if (!lockScriptFile(false, fileName)) {
			return false;
		}
		try {
			getScriptManager().saveScript(id, _scriptText.getText());
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot write " + fileName + ": " + e.getMessage(), "Script Editor", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The previous script is deleted only when both its file name and its name differ from the
		// saved ones.
		if (_current != null && !_current.getFileName().equals(fileName) && !_current.getName().equals(name)) {
			getScriptManager().deleteScript(_current);
		}
		_current = id;
		_scriptNameText.setText(fileName);
		// Order matters here. The tree must be rebuilt before setSelectedNode can find the new
		// node, and selecting it reloads the form from the saved file. Listeners hear of the
		// change last.
		reloadTree();
		fillGroupCombo();
		setSelectedNode(id);
		fireScriptsChanged();
		return true;
	}

	public void deleteScript()
	{
		// No dialog is shown when no script is loaded, and any answer other than OK cancels the
		// delete.
		if (_current == null || JOptionPane.showConfirmDialog(this, "Delete the script " + _current.getName() + "?", "Script Editor",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		getScriptManager().deleteScript(_current);
		clearForm();
		setEditPanelEnabled(false);
		reloadTree();
		fireScriptsChanged();
	}

	protected void setEditPanelEnabled(boolean enabled)
	{
		// The file field, the menus and Delete are not in this list, so they keep their current
		// state.
		for (java.awt.Component c : new java.awt.Component[] {_labelDisplayText, _descriptionText, _groupCombo, _displayScript,
				_displayScriptInMenu, _scriptText, _saveButton, _testButton}) {
			c.setEnabled(enabled);
		}
	}

	private void chooseColor(boolean foreground)
	{
		Color c = JColorChooser.showDialog(this, foreground ? "Text Color" : "Background Color",
				foreground ? _scriptText.getForeground() : _scriptText.getBackground());
		// Null means the chooser was canceled, and nothing changes.
		if (c == null) {
			return;
		}
		// The description box follows the script text, so both editing areas share the same
		// colours.
		for (JTextArea t : new JTextArea[] {_scriptText, _descriptionText}) {
			if (foreground) {
				t.setForeground(c);
			}
			else {
				t.setBackground(c);
			}
		}
		// The alpha is masked off and the RGB is stored as a decimal string; pure red, 0xFF0000,
		// is saved as "16711680".
		String rgb = Integer.toString(c.getRGB() & 0xFFFFFF);
		if (foreground) {
			saveForegroundColor(rgb);
		}
		else {
			saveBackgroundColor(rgb);
		}
	}

	private void chooseFont()
	{
		Font f = _scriptText.getFont();
		// The default text is the current font in the family-style-size form that Font.decode
		// reads, so accepting it unchanged reapplies the same font.
		String s = JOptionPane.showInputDialog(this, "Font (name-style-size, such as Monospaced-PLAIN-14):",
				f.getFamily() + "-" + (f.isBold() ? f.isItalic() ? "BOLDITALIC" : "BOLD" : f.isItalic() ? "ITALIC" : "PLAIN") + "-" + f.getSize());
		if (s != null && !s.trim().isEmpty()) {
			// Font.decode falls back to a default family, style or size for any part it cannot
			// read. The string is therefore applied and saved as typed.
			_scriptText.setFont(Font.decode(s.trim()));
			_descriptionText.setFont(Font.decode(s.trim()));
			saveFont(s.trim());
		}
	}

	private void chooseTabSize()
	{
		// Cancel returns null, which reaches trim and is caught below, along with text that is not
		// a number.
		String s = JOptionPane.showInputDialog(this, "Tab size:", Integer.toString(_scriptText.getTabSize()));
		try {
			int size = Integer.parseInt(s.trim());
			// Zero and negative sizes are ignored without any message.
			if (size > 0) {
				_scriptText.setTabSize(size);
				saveTabSize(size);
			}
		}
		catch (NullPointerException | NumberFormatException e) {
			// no size given
		}
	}

	private void close()
	{
		// Only the Close button and the Close menu item come through here. Closing the dialog from
		// its window frame hides it without saving its size and place.
		saveSizeAndLocation();
		setVisible(false);
	}
}
