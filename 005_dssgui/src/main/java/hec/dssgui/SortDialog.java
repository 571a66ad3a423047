/*
 * Modal reordering dialog. The constructor copies the given items into a list model. The Up and
 * Down buttons move the selected entry within that model, and OK or Cancel only hides the dialog.
 * The caller shows it, which blocks until it is hidden, then reads isCanceled and getItems. The
 * list passed in is never changed.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A modal dialog that puts items in the order the user wants (Up, Down); OK keeps it, Cancel drops it. */
public class SortDialog<T> extends JDialog {
	private final DefaultListModel<T> _model = new DefaultListModel<T>();
	private final JList<T> _list = new JList<T>(_model);
	/**
	 * Starts true, so closing the window by any way other than OK reads as cancelled.
	 */
	private boolean _canceled = true;

	public SortDialog(Frame parent, String title, List<T> items) {
		super(parent, title, true);
		for (T item : items) {
			_model.addElement(item);
		}
		JPanel side = new JPanel(new java.awt.GridLayout(0, 1, 2, 2));
		JButton up = new JButton("Move Up");
		JButton down = new JButton("Move Down");
		side.add(up);
		side.add(down);
		up.addActionListener(e -> move(-1));
		down.addActionListener(e -> move(1));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(e -> {
			_canceled = false;
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel east = new JPanel(new BorderLayout());
		east.add(side, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(east, BorderLayout.EAST);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(360, 300);
		setLocationRelativeTo(parent);
	}

	/** Moves the selected item up (-1) or down (1) a place. */
	void move(int step) {
		// j is the target index; with nothing selected i is -1 and the call does nothing.
		int i = _list.getSelectedIndex(), j = i + step;
		// Moving the first item up (j = -1) or the last item down (j = size) is ignored.
		if (i < 0 || j < 0 || j >= _model.size()) {
			return;
		}
		T item = _model.remove(i);
		_model.add(j, item);
		// Reselects the item at its new place so repeated presses keep moving the same item.
		_list.setSelectedIndex(j);
	}

	public boolean isCanceled() {
		return _canceled;
	}

	/** The items in their new order. */
	public List<T> getItems() {
		// A fresh list in model order, so the caller may change it without touching the dialog.
		return new ArrayList<T>(Collections.list(_model.elements()));
	}
}
