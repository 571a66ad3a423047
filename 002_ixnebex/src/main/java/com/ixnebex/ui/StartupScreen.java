/*
 * Shows a modal start dialog with a button for a new project, one button for each enabled entry in
 * the browser frame's reopen menu, and a final browse-for-project button. The constructor runs
 * buildControls, addListeners and fillForm in that order. fillForm relies on this, because it
 * fills the _openPanel that buildControls creates and may hide the _newLabel made there. The
 * constructor then packs, enforces a minimum width and shows the dialog. Because the dialog is
 * modal, showing it blocks the caller until the dialog closes. The recent-project buttons share
 * one StartupButtonListener that tells them apart by action command. removeButton keeps the panel
 * and the reopen menu in step.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.swing.ProjectButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;

/**
 * @stereotype form
 */
public class StartupScreen extends RmaJDialog {

	private RmaJList _openList; 
	JPanel _openPanel;
	private ProjectButton _newProjectLabel;
	private JLabel _newLabel;
	
	public StartupScreen(Frame mainFrame) {
		
		super(mainFrame, true);

		buildControls();
		addListeners();
		
		//do the layout
		fillForm();
		pack();
		
		// Example: if pack yields a width of 180, the width is raised to 215 and the height is
		// kept.
		Dimension dimension = this.getSize();
		if ( dimension.width < 215 ) {
			dimension.width = 215;
			this.setSize(dimension);
		}
		
		this.setLocationRelativeTo(this.getParent());
		
		setVisible(true);
	}

	protected void buildControls() {
		// The content pane has five rows: heading label, separator, _openPanel, separator and
		// new-project button. Only _openPanel has weighty 1, so it absorbs the extra height.
		getContentPane().setLayout(new GridBagLayout());

		// The project label is the single format argument shared by the title, the heading and the
		// button texts.
		Object[] args = { Browser.getBrowser().getProjectLabel() };
		String title = BrowserI18n.getI18n("StartupScreen.Title").format(args);
		setTitle(title);
		
		_newLabel = BrowserI18n.getI18n("StartupScreen.NewProjectLabel").createJLabel(args);

		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = 0;
		g.weightx = 0.0;
		g.weighty = 0.0;
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.NONE;
		g.insets = RmaInsets.INSETS5505;
		getContentPane().add(_newLabel, g);

		JSeparator jseparator = new JSeparator(JSeparator.HORIZONTAL);
		g.gridy++;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1.0;
		getContentPane().add(jseparator, g);

		_openPanel = new JPanel(new GridBagLayout());
		g.gridy++;
		g.weighty = 1.0;
		g.fill = GridBagConstraints.BOTH;
		getContentPane().add(_openPanel, g);
		
		jseparator = new JSeparator(JSeparator.HORIZONTAL);
		g.gridy++;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weighty = 0;
		g.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jseparator, g);
		
		_newProjectLabel = new ProjectButton(BrowserI18n.getI18n("StartupScreen.NewProjectButton").format(args));
		_newProjectLabel.setIcon(RmaImage.getImageIcon("Images/New.gif"));
		g.gridy++;
		g.weightx = 0.0;
		g.weighty = 0.0;
		g.fill = GridBagConstraints.NONE;
		g.insets = RmaInsets.INSETS5555;
		getContentPane().add(_newProjectLabel, g);

	}

	protected void addListeners() {
		
		_newProjectLabel.addActionListener(new StartupNewProjectListener(this));
		
		// Escape is bound on the root pane for the whole focused window, so it disposes the dialog
		// whichever child holds focus.
		InputMap inputMap = getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();
		Action a = new AbstractAction()
		{

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		};
		inputMap.put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"cancel");
		actionMap.put("cancel", a);
	}

	protected void fillForm() 
	{
		JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
		// Without a reopen menu the method returns before adding anything, including the browse
		// button.
		if (reopenMenu == null) return;
			
		int numItems = reopenMenu.getMenuComponentCount();
		ActionListener listener = new StartupButtonListener(this);
		
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = 0;
		g.weightx = 1.0;
		g.weighty = 0.0;
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.NONE;
		g.insets = RmaInsets.INSETS5505;
		
		// With an empty reopen menu the heading label is hidden, and the browse button below takes
		// the same text instead.
		if (numItems == 0) {
			_newLabel.setVisible(false);
		}
		
		ProjectButton btn = null;
		
		for (int i = 0; i < numItems; i++) {
			ProjectMenuItem menuItem = (ProjectMenuItem) reopenMenu.getMenuComponent(i);
			// Only enabled entries get a button, but i counts every menu component, so skipped
			// entries leave gaps in the mnemonics.
			if (menuItem.isEnabled()) {
				btn = new ProjectButton(menuItem.getText());
				btn.setActionCommand("projectOpen");
				btn.setName(menuItem.getName());
				btn.setIcon(RmaImage.getImageIcon("Images/empty18.gif"));
				btn.addActionListener(listener);
				btn.setFocusPainted(true);
				btn.setFocusable(true);
				// The mnemonic is the digit after the menu index: i=0 gives the key 1, and i=2
				// gives the key 3.
				btn.setMnemonic(KeyEvent.VK_0 + i + 1);
				btn.setToolTipText(menuItem.getName());
				btn.addMouseListener(new MenuItemMouseListener(this));
				_openPanel.add(btn, g);
				g.gridy++;
			}
		}

		// The last button always browses for a project; only its label depends on whether the menu
		// had entries.
		Object[] args = { Browser.getBrowser().getProjectLabel() };
		if (numItems == 0) {
			btn = new ProjectButton(BrowserI18n.getI18n("StartupScreen.NewProjectLabel").format(args));
		}
		else {
			btn = new ProjectButton(BrowserI18n.getI18n("StartupScreen.BrowserProjectsButton").format(args));
		}
		
		btn.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		btn.setActionCommand("browseForProject");
		btn.addActionListener(listener);
		_openPanel.add(btn, g);
	}
	
	final void removeButton(ProjectButton btn) {
		// Both the button and the matching reopen-menu entry are removed only when the panel
		// position of the button equals the menu position of an item with the same text.
		if (btn == null) return;
		
		System.out.println("removeButtonAction:btn to remove "+btn.getText());
		JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
		if (reopenMenu == null) return;
		
		String btnText = btn.getText();
		int componentIndex = -1; //index at which swing Component (could be a JSeparator) containing the button is at.
		// The scan stops before the last panel component, which fillForm makes the browse button.
		// If no match is found, componentIndex stays -1, which no menu index can equal, so nothing
		// is removed.
		for (int j = 0; j < _openPanel.getComponentCount() -1 ; j++) {
			if (_openPanel.getComponent(j) == btn) {
				componentIndex = j;
				break;
			}
		}
		for (int i = 0; i < reopenMenu.getMenuComponentCount(); i++) {
			JMenuItem ritem = (JMenuItem)reopenMenu.getMenuComponent(i);
			if (btnText.equals(ritem.getText())) {
				if (componentIndex == i) {
					// The menu entry and the panel button are removed together, and the loop stops
					// at the first match.
					reopenMenu.remove(i);
					_openPanel.remove(btn);
					break;
				}
			}
		}
	}
	
}
