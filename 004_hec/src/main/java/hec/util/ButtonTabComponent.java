/*
 * Serves as a tab's component in a JTabbedPane: a label and an "x" button laid out in a
 * left-aligned row. The label shows a fixed title, or else the pane's title for the tab that holds
 * this component. That lookup only works once the component is set on a tab, so it runs in
 * addNotify. The close button looks up its own tab index at the moment of the click, so it still
 * removes the right tab after other tabs have moved.
 */
package hec.util;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The title of a tab with a small close button: the button removes the tab from its pane.
 */
public class ButtonTabComponent extends JPanel {
	private final JTabbedPane _pane;
	private final String _title;
	private final JLabel _label = new JLabel();

	/** Shows the pane's own title of the tab this component is set on. */
	public ButtonTabComponent(JTabbedPane pane) {
		this(null, pane, null);
	}

	/** As above, with a tool tip on the close button. */
	public ButtonTabComponent(JTabbedPane pane, String tip) {
		this(null, pane, tip);
	}

	/** Shows the given title. */
	public ButtonTabComponent(String title, JTabbedPane pane) {
		this(title, pane, null);
	}

	private ButtonTabComponent(String title, JTabbedPane pane, String tip) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		_pane = pane;
		_title = title;
		setOpaque(false);
		_label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(_label);
		JButton close = new JButton("x");
		close.setMargin(new Insets(0, 2, 0, 2));
		close.setBorderPainted(false);
		close.setContentAreaFilled(false);
		close.setFocusable(false);
		close.setToolTipText(tip == null ? "Close this tab" : tip);
		close.addActionListener(this::close);
		add(close);
	}

	private String title() {
		if (_title != null) {
			return _title;
		}
		// With no fixed title and no tab holding the component, the label stays empty.
		int i = _pane == null ? -1 : _pane.indexOfTabComponent(this);
		return i < 0 ? "" : _pane.getTitleAt(i);
	}

	private void close(ActionEvent e) {
		// A result of -1 means the component is not on any tab, and then nothing is removed.
		int i = _pane.indexOfTabComponent(this);
		if (i >= 0) {
			_pane.remove(i);
		}
	}

	/** The colour of the title. */
	public void setColor(java.awt.Color color) {
		_label.setForeground(color);
	}

	/** Takes the tab's title once the component is shown on its tab. */
	@Override
	public void addNotify() {
		super.addNotify();
		_label.setText(title());
	}
}
