package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.MutableTreeNode;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;

/** This creates the panel that holds the project tree, content tree or list, and command buttons.
 * @see com.ixnebex.ui.ProjectTree
 * @see com.ixnebex.ui.ContentTree
 */
public class ProjectTab extends JPanel
{
	JSplitPane _horizontalSplitter;
	
	private JPanel _projectPane;
	
	/** The project listing.
	 * @member
	 * @see com.ixnebex.ui.ProjectTree
	 */
	private ProjectTree _projectTree;
	
	/** The label above the ContentTree component.
	 */
	private JLabel _contentTreeLabel;
	
	private JPanel _contentPane;
	
	/** The ContentTree object (detailed listing of the currently selected project).
	 * @member
	 */
	private ContentTree _contentTree;
	
	/** The panel holding the project manager action buttons.
	 */
	private JPanel _actionPanel;
	
	private JPanel _topPanel;
	
	/** Indicates whether the splitter location has been set.
	 */
	boolean _horizontalSplitterSet;
	
	/** Construct the project tab with project tree, action panel, and detailed listing. 
	 * @see com.ixnebex.ui.ProjectTree
	 */
	public ProjectTab(){
		super(new GridBagLayout());
		// buildControls must run first because addListeners attaches to _contentTreeLabel and
		// _projectTree, which it creates.
		buildControls();
		addListeners();
	}
	
	/** Builds the controls for the pane
	 */
	protected void buildControls(){
		_projectPane = new JPanel(new GridBagLayout());
		_contentTreeLabel = new JLabel(" ");
		JPanel contentPane = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		contentPane.add(_contentTreeLabel, gbc);
		// The content tree is created before the project tree, which takes it as its follower.
		_contentTree = createContentTree(_contentTreeLabel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		contentPane.add(new JScrollPane(_contentTree), gbc);
		//
		_topPanel = new JPanel(new GridBagLayout());
		_projectTree = createProjectTree(_contentTree);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = .5;
		gbc.weighty = 1.;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
		_topPanel.add(new JScrollPane(_projectTree), gbc);
		_actionPanel = new EnabledJPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5000;
		_topPanel.add(_actionPanel, gbc);
		//
		_contentPane = new JPanel(new GridBagLayout());
		gbc.weighty = .3;
		// The top side holds the project tree and action buttons. The bottom side holds the
		// content label and content tree.
		_horizontalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _topPanel, contentPane);
		_horizontalSplitter.setBorder(null);
		//Add the split pane to this panel
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5000;
		add(_horizontalSplitter, gbc);
		// The buttons must exist before updateActionPanel sets their enabled state. With no
		// selection yet, the panel starts disabled.
		buildActionButtons();
		updateActionPanel();
	}

	/** Add action and component listeners appropriate for the current implementation.
	 */
	protected void addListeners() {
		_contentTreeLabel.addMouseListener(new ContentLabelMouseListener(this));
		addComponentListener(new DialogHolder(this));
		_projectTree.addTreeSelectionListener(new ProjectTreeSelectionListener(this));
	}
	
	/* This builds the project management buttons from the project pane
	 * actions of the Browser frame.  Each action contributes one button;
	 * a spacer action only widens the gap before the next button.
	 */
	private void buildActionButtons()
	{
		final List ACTIONS = Browser.getBrowserFrame().getProjectPaneActions();
		// A null list hides the action panel. An empty list leaves it visible with no buttons.
		if (ACTIONS == null){
			_actionPanel.setVisible(false);
			return;
		}
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE places each button after the previous one, so buttons run left to right in
		// action order.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(2, 2, 2, 0);
		final Insets INSETS = RmaInsets.INSETS0000;
		for(int i = 0; i < ACTIONS.size(); i++){
			final ProjectPaneAction ACTION = (ProjectPaneAction)ACTIONS.get(i);
			final JButton button = new JButton(ACTION);
			button.setMargin(INSETS);
			// The last button ends the row and takes a tiny weight, so it absorbs spare width. Its
			// NORTHWEST anchor keeps every button packed at the left.
			if (i == ACTIONS.size() - 1){
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.weightx = .0001;
			}
			// A spacer adds no button. It only raises the left inset of the next button from 2 to
			// 5 pixels, and that button resets it to 2.
			if (ACTION instanceof SpacerAction)
				gbc.insets = RmaInsets.insets(2, 5, 2, 0);
			else{
				button.setActionCommand(ACTION.getActionCommand());
				_actionPanel.add(button, gbc);
				if (!(ACTION instanceof SpacerAction))
					gbc.insets = RmaInsets.insets(2, 2, 2, 0);
			}
		}
	}

	// updates the state of the action panel
	/* This updates the state of the buttons.  The purpose is to disable the
	 * buttons that are not applicable to the current selected node.
	 */
	protected void updateActionPanel()
	{
		final MutableTreeNode NODE = _projectTree.getSelectedNode();
		// Only a ProjectPaneActionNode can enable buttons. Any other selection, or none, disables
		// the panel as a whole.
		if(!(NODE instanceof ProjectPaneActionNode)){
			_actionPanel.setEnabled(false);
			return;
		}
		_actionPanel.setEnabled(true);
		final Component[] COMPS = _actionPanel.getComponents();
				
		final ProjectPaneActionNode PPAN = (ProjectPaneActionNode)NODE;			
		for(int i = 0; i < COMPS.length; i++){
			if(!(COMPS[i] instanceof JButton)){
				continue;
			}
			final JButton BUTTON = (JButton)COMPS[i];
			// Each button carries the command of its action, set in buildActionButtons, so the
			// selected node decides per command.
			BUTTON.setEnabled(PPAN.supportsAction(BUTTON.getActionCommand()));
		}
	}
	
	/** Popup a menu with actions that may be taken with the currently
	 * selected content in the content listing label.
	 * @param point The point where the user caused this popup to be activated.
	 * @see javax.swing.JPopupMenu
	 * @see #copyContentTreeLabelAction
	 */
	protected void contentTreeLabelPopup(final Point point)
	{
		// Boolean.getBoolean reads a system property, so the popup appears only when
		// ContentTree.hasCopyCommand is "true".
		if (!Boolean.getBoolean("ContentTree.hasCopyCommand"))
			return;
		// Empty label text gives no popup. The label is built with a single space, which has
		// length 1 and does pass this test.
		if (_contentTreeLabel.getText().length() > 0)
		{
			// this component was selected
			JPopupMenu popupMenu = new JPopupMenu();
			// build Copy menu
			JMenuItem copyMenu = BrowserI18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
			popupMenu.add(copyMenu);
			// copy the label text when Copy is chosen
			copyMenu.addActionListener(new CopyLabelActionListener(this));
			// The point is relative to the label, so the popup opens where the user clicked.
			popupMenu.show(_contentTreeLabel, (int)point.getX(), (int)point.getY());
		}
	}

	/** Copy the currently selected content in the content listing label to the system clipboard.
	 */
	protected void copyContentTreeLabelAction()
	{
		Clipboard clip = getToolkit().getSystemClipboard();
		StringSelection data = new StringSelection(_contentTreeLabel.getText());
		clip.setContents(data, data);
	}

	/**Create an instance of ContentTree to follow ProjectTree
	 * @return A new ContentTree
	 */
	protected ContentTree createContentTree(final JLabel TREE_LABEL)
	{
		final ContentTree CONTENT_TREE = new ContentTree(TREE_LABEL);
		// The configured row height falls back to the tree's own current row height when
		// ContentTree.rowHeight is unset.
		CONTENT_TREE.setRowHeight(ConfigurationManager.getInt("ContentTree.rowHeight", CONTENT_TREE.getRowHeight()));
		CONTENT_TREE.setCellRenderer(new ContentTreeCellRenderer());
		return CONTENT_TREE;
	}

	// create the project tree
	protected ProjectTree createProjectTree(final ContentTree FOLLOWER)
	{
		final ProjectTree PROJECT_TREE = new ProjectTree(FOLLOWER);
		PROJECT_TREE.setName("ProjectTree");
		PROJECT_TREE.setCellRenderer(new ProjectTreeCellRenderer(PROJECT_TREE));
		return PROJECT_TREE;
	}

	/**Get the ProjectTree component.
	 * @return the ProjectTree
	 */
	public ProjectTree getProjectTree(){ return _projectTree; }
	
	/**Get the ContentTree component.
	 * @return the ContentTree
	 */
	public ContentTree getContentTree(){ return _contentTree; }
	
	/**Get the JSplitPane that splits the ProjectTree from the content
	 * tree label and ContentTree.
	 * @return the JSplitPane for this pane
	 */
	public JSplitPane getSplitter(){ return _horizontalSplitter; }
}
