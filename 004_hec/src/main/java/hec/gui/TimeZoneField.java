/*
 * Shows a TimeZone's ID in a text field and lets the user pick another zone through a chooser
 * dialog. A static block registers the field's UI delegate before any instance exists, and each
 * constructor attaches a mouse adapter. displayChooserDialog builds one modal dialog on first use,
 * preselects the current zone and stores the chosen zone unless the dialog is canceled.
 */
package hec.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.TimeZone;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import hec.gui.plaf.basic.BasicTimeZoneFieldUI;

public class TimeZoneField extends JTextField {
	private static final String uiClassID = "TimeZoneFieldUI";
	private TimeZone timeZone;
	boolean enableTool = true;
	private PanelEditor chooserDialog;
	private TimeZonePanel timeZonePanel;

	/**
	 * This constructor makes the field read-only and adds the click listener; the TimeZone
	 * constructor adds the listener but leaves it editable.
	 */
	public TimeZoneField() {
		setEditable(false);
		addChooserClickListener();
	}

	public TimeZoneField(TimeZone timeZone) {
		setTimeZone(timeZone);
		addChooserClickListener();
	}

	/**
	 * A null zone is kept as null and the field shows empty text.
	 */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
		if (timeZone != null) {
			this.setText(timeZone.getID());
		} else {
			this.setText("");
		}
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void enableTool(boolean val) {
		enableTool = val;
	}

	public boolean isToolEnabled() {
		return enableTool;
	}

	private void addChooserClickListener() {
		addMouseListener(new TimeZoneFieldMouseAdapter(this));
	}

	static {
		// Runs at class initialization, before JTextField's constructor asks UIManager for the
		// delegate keyed by getUIClassID.
		UIManager.put(uiClassID, "hec.gui.plaf.basic.BasicTimeZoneFieldUI");
		new BasicTimeZoneFieldUI();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	public void displayChooserDialog() {
		// The dialog and panel are created on the first call only; later calls reuse them and just
		// reset the selection.
		if (chooserDialog == null) {
			Window windowAncestor = SwingUtilities.windowForComponent(this);
			if (windowAncestor instanceof Frame) {
				chooserDialog = new PanelEditor((Frame) windowAncestor, true);
			} else {
				chooserDialog = new PanelEditor((Dialog) windowAncestor, true);
			}
			timeZonePanel = new TimeZonePanel();
			timeZonePanel.setInternationalOnly();
			chooserDialog.setTitle("Select a Time Zone");
			chooserDialog.addPanel(timeZonePanel);
		}
		timeZonePanel.setSelectedTimeZone(timeZone);
		chooserDialog.fillForm(null);
		chooserDialog.pack();
		chooserDialog.setVisible(true);

		// On cancel the field keeps its previous zone and text.
		if (chooserDialog.isCanceled()) {
			return;
		}
		setTimeZone(timeZonePanel.getSelectedTimeZone());
	}
}
