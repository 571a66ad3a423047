/*
 * Options page holding one combo for the display unit system. fillPanel loads the stored choice
 * into it, and savePanel writes it back and then sends the change to observers added through
 * addObserver.
 */
package hec.dssgui.options;

import hec.dssgui.ObservableClass;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * The general program options: the unit system data are shown in (English, SI, or as stored),
 * kept in the preferences under "UnitSystem" (1, 2, 3). Saving tells the observers
 * "unitSystemChanged".
 */
public class GeneralPanel extends DefaultJPanel {
	static final String[] UNIT_SYSTEMS = {"English", "SI", "As Stored"};
	protected final OptionsDialog _dialog;
	protected final JComboBox<String> _unitsCombo = new JComboBox<String>(UNIT_SYSTEMS);
	protected final ObservableClass _observer = new ObservableClass();

	public GeneralPanel(OptionsDialog dialog) {
		super(new FlowLayout(FlowLayout.LEFT));
		_dialog = dialog;
		add(new JLabel("Units for display:"));
		add(_unitsCombo);
		// Filling in the constructor shows the stored choice as soon as the page is built.
		fillPanel();
	}

	@Override
	public void fillPanel() {
		int system = _dialog._preferences.getInt("UnitSystem", 3);
		// The combo index is the stored value minus one, clamped to 0..2. No stored value gives 3
		// and index 2, 0 gives index 0, and 7 gives index 2.
		_unitsCombo.setSelectedIndex(Math.max(0, Math.min(2, system - 1)));
	}

	@Override
	public boolean savePanel() {
		_dialog._preferences.putInt("UnitSystem", _unitsCombo.getSelectedIndex() + 1);
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "unitSystemChanged"));
		return true;
	}

	public void addObserver(Observer o) {
		_observer.addObserver(o);
	}
}
