/*
 * Maps slider positions to dates: position n is the start date plus n intervals, and the slider's
 * maximum is the number of whole intervals from start to end. Typing dates or choosing an interval
 * runs setDates, which stops playback, sets the slider back to 0 and tells the listeners. Playback
 * runs on an AnimationThread that reads the delay, step size and current position through this
 * dialog and moves the slider on the event thread. Every settled slider move reaches the listeners
 * through stateChanged.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.AnimationThread;
import com.ixnebex.animation.i18n.I18nLookup;
import com.ixnebex.animation.listener.DateProgressListener;
import com.ixnebex.animation.ui.VCRButtonPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventListener;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import rma.swing.RmaInsets;

/**
 * The date slider of an animation: the dates from a start to an end date, one interval apart,
 * each a position of the slider. Each date the slider moves to, by hand or played by the
 * playback buttons, is told to the registered DateProgressListeners. The dates are written as in
 * 01Jan2020 0000 (UTC).
 */
public abstract class AbstractDateSliderDialog extends AbstractSliderSelector
	implements SliderDialog, ChangeListener
{
	/** The intervals offered, in minutes, with their names. */
	private static final int[] INTERVAL_MINUTES = {15, 60, 360, 1440};
	/**
	 * These names line up with INTERVAL_MINUTES, and the combo's selected index picks from both,
	 * so the two arrays must keep the same order and length.
	 */
	private static final String[] INTERVAL_NAMES = {"15 Minutes", "1 Hour", "6 Hours", "1 Day"};

	private final EventListenerList _listenerList = new EventListenerList();
	private VCRButtonPanel _buttonPanel;
	private AnimationThread _playerThread;
	private JTextField _startFld;
	private JTextField _endFld;
	private JComboBox<String> _intervalCombo;
	private JLabel _dateLabel;
	private Date _startDate;
	private Date _endDate;

	protected AbstractDateSliderDialog(Frame parent)
	{
		super(parent);
		setTitle(I18nLookup.getI18n("DateSliderDialog.Title").getText());
		setModal(false);
		long day = 24L * 60 * 60 * 1000;
		// Cuts the clock down to a whole number of days since the epoch, which is midnight UTC
		// today; the slider first spans that day, 24 hourly positions with the default interval.
		long today = System.currentTimeMillis() / day * day;
		// setDates reads the interval box and fills the text fields, so those controls must
		// already be built by the time the superclass constructor returns.
		setDates(new Date(today), new Date(today + day));
	}

	/** @return the date as the dialog writes it, e.g. 01Jan2020 0000 */
	public static String formatDate(Date date)
	{
		return createFormat().format(date);
	}

	/** @return the date written as in 01Jan2020 0000 (UTC) */
	public static Date parseDate(String text) throws ParseException
	{
		return createFormat().parse(text.trim());
	}

	/**
	 * A new format is made on each call because SimpleDateFormat is not safe to share between
	 * threads; it uses US month names and UTC, and is strict, so a date like 32Jan2020 is refused.
	 */
	private static SimpleDateFormat createFormat()
	{
		SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		f.setLenient(false);
		return f;
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		JPanel fields = new JPanel();
		fields.add(I18nLookup.getI18n("DateSliderDialog.StartLabel").createJLabel());
		_startFld = new JTextField(13);
		fields.add(_startFld);
		fields.add(I18nLookup.getI18n("DateSliderDialog.EndLabel").createJLabel());
		_endFld = new JTextField(13);
		fields.add(_endFld);
		fields.add(I18nLookup.getI18n("DateSliderDialog.IntervalLabel").createJLabel());
		_intervalCombo = new JComboBox<String>(INTERVAL_NAMES);
		// Index 1 makes one hour the starting interval.
		_intervalCombo.setSelectedIndex(1);
		fields.add(_intervalCombo);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.WEST;
		getContentPane().add(fields, gbc);

		_dateLabel = new JLabel(" ", JLabel.CENTER);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_dateLabel, gbc);

		_buttonPanel = new VCRButtonPanel(this);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_buttonPanel, gbc);

		JMenuBar menuBar = new JMenuBar();
		JMenu configureMenu = I18nLookup.getI18n("DateSliderDialog.ConfigureMenu").createMenu();
		JMenuItem delaysItem = I18nLookup.getI18n("DateSliderDialog.DelaysMenu").createMenuItem();
		delaysItem.addActionListener(e -> displayDelaysDialogAction());
		configureMenu.add(delaysItem);
		menuBar.add(configureMenu);
		setJMenuBar(menuBar);
		addListeners();
	}

	@Override
	public void addListeners()
	{
		super.addListeners();
		getSlider().addChangeListener(this);
		// Pressing Enter in either field, or choosing a new interval, re-reads both dates, so a
		// change of interval also sends the slider back to the start.
		_startFld.addActionListener(e -> datesEntered());
		_endFld.addActionListener(e -> datesEntered());
		_intervalCombo.addActionListener(e -> datesEntered());
		addWindowListener(new ClosingListener());
	}

	/** Shows the dialog that sets the delays and the fast forward step size of the playback. */
	protected abstract void displayDelaysDialogAction();

	/** @return the playback buttons */
	protected VCRButtonPanel getButtonPanel()
	{
		return _buttonPanel;
	}

	/** Takes the dates typed; a text that is no date is reported and put back. */
	protected void datesEntered()
	{
		try
		{
			setDates(parseDate(_startFld.getText()), parseDate(_endFld.getText()));
		}
		catch (ParseException e)
		{
			JOptionPane.showMessageDialog(this, I18nLookup.getI18n("DateSliderDialog.BadDate").format(e.getMessage()),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			// Puts the last accepted dates back into the fields.
			fillForm();
		}
	}

	/**
	 * Sets the first and last date of the slider (an end before the start is taken as the start);
	 * the slider goes back to the first date.
	 */
	public void setDates(Date start, Date end)
	{
		stopPlay();
		_startDate = start;
		// Example: start 01Jan2020 0000 and end 01Jan2020 0130 with a 60-minute interval give 1
		// whole interval, so the slider runs from 0 to 1 and its last date is 0100; the spare half
		// hour is dropped.
		_endDate = end.before(start) ? start : end;
		long intervals = (_endDate.getTime() - _startDate.getTime()) / getIntervalMillis();
		// The count is capped at Integer.MAX_VALUE because the slider's maximum is an int.
		getSlider().setMaximum((int) Math.min(Integer.MAX_VALUE, intervals));
		getSlider().setValue(0);
		fillForm();
		notifyListeners();
	}

	/** @return the time between two positions of the slider */
	public long getIntervalMillis()
	{
		// The combo's index picks the minutes; for example, 360 minutes gives 21,600,000 ms.
		return INTERVAL_MINUTES[_intervalCombo.getSelectedIndex()] * 60000L;
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	/** @return the date of the slider's position */
	public Date getSelectedDate()
	{
		// The position is multiplied as a long: at position 3 with 6-hour steps from 01Jan2020
		// 0000, the date is 01Jan2020 1800.
		return new Date(_startDate.getTime() + getSlider().getValue() * getIntervalMillis());
	}

	/** Shows the dates and the slider's date. */
	protected void fillForm()
	{
		_startFld.setText(formatDate(_startDate));
		_endFld.setText(formatDate(_endDate));
		_dateLabel.setText(formatDate(getSelectedDate()));
	}

	public void addDateProgressListener(DateProgressListener listener)
	{
		if (listener != null)
		{
			// Removing first keeps a listener from being registered twice; a null listener is
			// ignored.
			_listenerList.remove(DateProgressListener.class, listener);
			_listenerList.add(DateProgressListener.class, listener);
		}
	}

	public void removeDateProgressListener(DateProgressListener listener)
	{
		_listenerList.remove(DateProgressListener.class, listener);
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		// The label follows every step, even during a drag.
		_dateLabel.setText(formatDate(getSelectedDate()));
		// a step of the slider's model while it is dragged is told once the drag ends
		if (!getSlider().getValueIsAdjusting())
		{
			notifyListeners();
		}
	}

	/** Tells the listeners the slider's date. */
	protected void notifyListeners()
	{
		Date date = getSelectedDate();
		int max = getSlider().getMaximum();
		// Position 6 of 24 gives 25, and a slider with maximum 0 (start equals end) reports 100.
		// The long keeps the product from overflowing.
		int perCent = max == 0 ? 100 : (int) (100L * getSlider().getValue() / max);
		// getListeners returns a fresh array, so a listener may add or remove listeners while it
		// is being told.
		EventListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			((DateProgressListener) listeners[i]).dateChanged(date, perCent);
		}
	}

	protected void notifyListenersDialogClosed()
	{
		EventListener[] listeners = _listenerList.getListeners(DateProgressListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			((DateProgressListener) listeners[i]).selectorWindowClosed();
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (!visible)
		{
			// Hiding the dialog always ends playback.
			stopPlay();
		}
	}

	// ---- the playback (SliderDialog, AbstractSliderSelector)

	@Override
	public void play(int position)
	{
		if (_playerThread != null)
		{
			_playerThread.stopPlay();
		}
		// Any running thread is stopped first, so at most one plays at a time; the new one starts
		// paused when the pause button is down.
		_playerThread = new AnimationThread(this);
		_playerThread.setPaused(_buttonPanel.isPaused());
		// The slider is moved to the start position, which tells the listeners, before the thread
		// starts stepping from it.
		setCurrentPosition(position);
		_playerThread.start();
	}

	@Override
	public void stopPlay()
	{
		// The null check lets stopPlay run before buildControls has made the buttons.
		if (_buttonPanel != null)
		{
			_buttonPanel.stopPlay();
		}
		if (_playerThread != null)
		{
			_playerThread.stopPlay();
		}
		_playerThread = null;
	}

	@Override
	public void setPaused(boolean paused)
	{
		if (_playerThread != null)
		{
			// With no thread running, the pause state is not stored here; play reads it from the
			// buttons instead.
			_playerThread.setPaused(paused);
		}
	}

	public int getCurrentPosition()
	{
		return getSlider().getValue();
	}

	public int getMaxValue()
	{
		return getSlider().getMaximum();
	}

	public void setCurrentPosition(int value)
	{
		getSlider().setValue(value);
	}

	public int getDelay()
	{
		return _buttonPanel.getDelay();
	}

	public int getStepSize()
	{
		return _buttonPanel.getStepSize();
	}

	public int getPlayDelay()
	{
		return _buttonPanel.getPlayDelay();
	}

	public int getFastForwardDelay()
	{
		return _buttonPanel.getFfDelay();
	}

	public int getFastForwardStepSize()
	{
		return _buttonPanel.getFfStepSize();
	}

	/** Stops the play and tells the listeners when the window is closed. */
	private class ClosingListener extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			stopPlay();
			// Listeners learn of the close only here, from the window's close button; hiding the
			// dialog by code stops playback but does not tell them.
			notifyListenersDialogClosed();
		}
	}
}
