/*
 * Wraps one combo box listing DSS interval E parts from HecTimeSeriesBase, filtered when built to
 * regular, irregular or all entries by the "IR" prefix, with an optional "Water Year" item. The
 * combo starts with no selection, so hasValidData is false and getIntervalString returns null
 * until the user chooses. setMinimumInterval can prune the list further afterwards. Focus events
 * from the combo are relayed to listeners registered through addTimeIntervalFocusListener.
 */
package hec.dssgui;

import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import rma.swing.RmaJComboBox;

/**
 * Panel for displaying and editing a TimeInterval<br>
 * Default display is a drop down combo box with an optional "Water Year" selection.
 */
public class TimeIntervalPanel extends JPanel implements FocusListener {
    protected RmaJComboBox _intervalCombo;
    
    /**
     * Type codes for buildControls; BOTH, or any other value, keeps every entry.
     */
    public static final int REGULAR = 1;
    public static final int IRREGULAR = 2;
    public static final int BOTH = 3;

    public TimeIntervalPanel() {
        super(new GridBagLayout());
		buildControls(REGULAR, false);
    }

    public TimeIntervalPanel(int type) {
        super(new GridBagLayout());
		buildControls(type, false);
    }

    public TimeIntervalPanel(int type, boolean includeWaterYear) {
        super(new GridBagLayout());
		buildControls(type, includeWaterYear);
    }
    
    /**
     * Removes irregular entries and regular ones whose interval is below minInterval, then
     * restores the earlier choice. "Water Year" is never in the E-part list, so it is never
     * removed.
     */
    public void setMinimumInterval(int minInterval) {
    	Object selected = null;
    	if (_intervalCombo.getSelectedIndex() > -1) {
    		selected = _intervalCombo.getSelectedItem();
    	}
    	Vector intervals = HecTimeSeriesBase.getListOfEParts();
        Vector v = new Vector();
        DefaultComboBoxModel list = (DefaultComboBoxModel)_intervalCombo.getModel();
        int interval;
        for (int i=0; i<intervals.size(); i++) {
        	String epart = (String)intervals.get(i);
        	if (epart.startsWith("IR")) {
        		list.removeElement(epart);
        	} else {
        		interval = HecTimeSeriesBase.getIntervalFromEPart(epart);
        		if (interval < minInterval) {
        			list.removeElement(epart);
        		}
        	}
        }
    	// Clears the selection first so that any item the model selected while entries were being
    	// removed does not remain selected.
    	_intervalCombo.setSelectedIndex(-1);
    	if (selected != null) {
    		_intervalCombo.setSelectedItem(selected);
    	}
    }

    /**
     * Walks the vector from the end so that removing index i does not shift entries still to be
     * visited.
     */
    protected void buildControls(int type, boolean includeWaterYear) {
    	Vector intervals = HecTimeSeriesBase.getListOfEParts();
        //we remove all of the regular or irregular, depending... then build the combo box
        for (int i=intervals.size()-1; i>=0; i--) {
        	String epart = (String)intervals.get(i);
        	if (type == REGULAR && epart.startsWith("IR")) {
        		intervals.remove(i);
        	} else if (type == IRREGULAR && !epart.startsWith("IR")) {
        		intervals.remove(i);
        	}
        }
        if (includeWaterYear) {
        	intervals.add("Water Year");
        }
        _intervalCombo = new RmaJComboBox(intervals);
        // No initial selection, so callers can tell that the user has not chosen an interval yet.
        _intervalCombo.setSelectedIndex(-1);
    	GridBagConstraints constraints = new GridBagConstraints();
    	constraints.gridx = 0;
    	constraints.gridy = 0;
    	constraints.gridwidth = 1;
    	constraints.weightx = 1.0;
    	constraints.weighty = 1.0;
    	constraints.anchor = GridBagConstraints.NORTHWEST;
    	constraints.fill = GridBagConstraints.NONE;
    	constraints.insets = new Insets(0,5,0,0);
        this.add(_intervalCombo, constraints);
    }
    
    
    /**
     * May return "Water Year" as well as a real E part.
     */
    public String getIntervalString() {
        if (!hasValidData()) {
            return null;
        }
    	return (String)_intervalCombo.getSelectedItem();
    }
    
    public boolean hasValidData() {
    	if (_intervalCombo.getSelectedIndex() < 0) {
    		return false;
    	}
    	return true;
    }
    
	/**
	 * Overridden to do nothing, so key listeners are not registered with this panel.
	 */
	public void addKeyListener(KeyListener listener) {
		//nothing to do here.
	}
	
	public void addActionListener(ActionListener listener) {
		this._intervalCombo.addActionListener(listener);
	}
	
	/**
	 * Listeners are stored on the panel, and the panel attaches itself to the combo only when the
	 * first one is added, so each combo focus event reaches the panel once however many listeners
	 * register.
	 */
	public void addTimeIntervalFocusListener(FocusListener listener) {
		EventListenerList list = this.listenerList;
		list.add(FocusListener.class, listener);
		if (this.getListeners(FocusListener.class).length == 1) {
			this._intervalCombo.addFocusListener(this);
		}
	}

	/**
	 * Forwards the combo's event unchanged to every registered listener, so its source is the
	 * combo.
	 */
	public void focusGained(FocusEvent e) {
		EventListener[] list = this.getListeners(FocusListener.class);
		for (int i=0; i<list.length; i++) {
			((FocusListener)list[i]).focusGained(e);
		}
	}

	public void focusLost(FocusEvent e) {
		EventListener[] list = this.getListeners(FocusListener.class);
		for (int i=0; i<list.length; i++) {
			((FocusListener)list[i]).focusLost(e);
		}
	}
	
	/**
	 * Pushes the enabled state down to each child, the combo included.
	 */
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		int componentCount = this.getComponentCount();
		for (int i=0; i<componentCount; i++) {
			getComponent(i).setEnabled(isEnabled);
		}
	}
	
	/**
	 * Focus requests go straight to the combo box.
	 */
	public void requestFocus() {
		_intervalCombo.requestFocus();
	}
	
}
