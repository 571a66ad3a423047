/*
 * A frame with one button per script of a group, rebuilt from the script manager whenever
 * scriptsChanged arrives. Pressing a button makes it the root pane's default button and runs its
 * script through the subclass. New and Edit delegate to the subclass, and Close only hides the
 * frame.
 */
package hec.script;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window of buttons, one for each script of a group (all scripts for no group): pressing one
 * runs its script and makes it the selected one, which Edit opens in the script editor; New
 * starts a script.
 */
public abstract class AbstractScriptButtonFrame extends JFrame implements ScriptEventListener
{
	private final String _groupName;
	protected final JPanel _buttonPanel = new JPanel(new GridLayout(0, 1, 2, 2));
	protected final JButton _newButton = new JButton("New...");
	protected final JButton _editButton = new JButton("Edit...");
	protected final JButton _closeButton = new JButton("Close");

	public AbstractScriptButtonFrame(Frame parent)
	{
		this(parent, "");
	}

	public AbstractScriptButtonFrame(Frame parent, String groupName)
	{
		super(groupName == null || groupName.isEmpty() ? "Scripts" : "Scripts - " + groupName);
		// Null is stored as "", so updateScriptButtons can call isEmpty without checking for null.
		_groupName = groupName == null ? "" : groupName;
		JPanel north = new JPanel(new BorderLayout());
		north.add(_buttonPanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(north), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_newButton);
		buttons.add(_editButton);
		buttons.add(_closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_newButton.addActionListener(e -> newScript());
		_editButton.addActionListener(e -> editScript());
		_closeButton.addActionListener(e -> setVisible(false));
		// Called from this constructor, so the subclass's getScriptManager runs before the
		// subclass's own fields are initialized and must not rely on them.
		updateScriptButtons();
		setSize(260, 360);
		setLocationRelativeTo(parent);
	}

	protected abstract boolean isNetworked();

	protected abstract String getScriptableName();

	protected abstract ScriptManager getScriptManager();

	protected abstract void newScript();

	protected abstract void editScript();

	protected abstract boolean runScript(ScriptIdentifier scriptId);

	/** The group whose scripts are shown ("" for all). */
	public String getGroupName()
	{
		return _groupName;
	}

	/** Shows a button for each script of the group again. */
	public void updateScriptButtons()
	{
		_buttonPanel.removeAll();
		for (ScriptIdentifier id : getScriptManager().getScripts()) {
			// The group must match exactly, case included. Buttons follow the order that
			// getScripts returns.
			if (_groupName.isEmpty() || _groupName.equals(id.getGroup())) {
				ScriptJButton b = new ScriptJButton(id);
				b.addActionListener(e -> {
					// As the default button, the last script pressed runs again when Enter is
					// pressed in the frame. The result of runScript is ignored.
					getRootPane().setDefaultButton(b);
					runScript(id);
				});
				_buttonPanel.add(b);
			}
		}
		// The label keeps the panel from being empty. It is not a ScriptJButton, so it also leaves
		// Edit disabled below.
		if (_buttonPanel.getComponentCount() == 0) {
			_buttonPanel.add(new JLabel("No scripts; press New to write one."));
		}
		// Component 0 always exists thanks to the label, so Edit is enabled only when at least one
		// script button exists.
		_editButton.setEnabled(_buttonPanel.getComponent(0) instanceof ScriptJButton);
		// Components were replaced after layout, so revalidate and repaint are needed for the new
		// buttons to show.
		_buttonPanel.revalidate();
		_buttonPanel.repaint();
	}

	@Override
	public void scriptsChanged()
	{
		updateScriptButtons();
	}
}
