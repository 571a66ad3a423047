/*
 * Wraps a G2dLineMarkerPropertiesPanel in a dialog with OK, Apply and Cancel buttons. Apply and OK
 * both write the panel's fields into the properties object given at construction, changing it in
 * place, then send one ActionEvent to every OK listener; OK also closes the dialog. Cancel closes
 * without writing, so changes already applied stay.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Edits a curve's line properties (G2dLineMarkerPropertiesPanel: line, shading, label); Apply and OK write
 * them and tell the OK listeners (the event's id APPLY_BUTTON_ACTION or OK_BUTTON_ACTION).
 */
public class G2dPropertiesDlg extends JDialog
{
	/**
	 * The ids lie above ActionEvent.ACTION_FIRST, so listeners can tell OK from Apply by getID as
	 * well as by the command string.
	 */
	public static final int APPLY_BUTTON_ACTION = ActionEvent.ACTION_FIRST + 100;
	public static final int OK_BUTTON_ACTION = ActionEvent.ACTION_FIRST + 101;
	private final G2dLineProperties _properties;
	private final List<ActionListener> _okListeners = new ArrayList<ActionListener>();
	private final G2dLineMarkerPropertiesPanel _panel;

	public G2dPropertiesDlg(Window parent, String name, G2dLineProperties properties)
	{
		super(parent, "Properties - " + name);
		_properties = properties;
		_panel = new G2dLineMarkerPropertiesPanel(properties);
		JButton ok = new JButton("OK");
		JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		// Applies before disposing, so listeners are notified while the dialog is still open.
		ok.addActionListener(e -> {
			apply(OK_BUTTON_ACTION);
			dispose();
		});
		apply.addActionListener(e -> apply(APPLY_BUTTON_ACTION));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(_panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void addOKListener(ActionListener listener)
	{
		_okListeners.add(listener);
	}

	/** Writes the fields into the properties and tells the OK listeners. */
	void apply(int id)
	{
		_panel.applyTo(_properties);
		ActionEvent event = new ActionEvent(this, id, id == OK_BUTTON_ACTION ? "OK" : "Apply");
		// Iterates over a copy, so a listener may add listeners during notification without
		// breaking the loop.
		for (ActionListener l : new ArrayList<ActionListener>(_okListeners)) {
			l.actionPerformed(event);
		}
	}
}
