package com.ixnebex.editors;

import com.ixnebex.animation.ValuePlayerThread;
import com.ixnebex.animation.dialogs.SliderDialog;
import com.ixnebex.animation.ui.VCRButtonPanel;
import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.event.ValueProgressListener;
import com.ixnebex.model.ValuesHolder;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.EventListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

/**
 * Non-modal slider dialog that passes each slider change to the registered ValueProgressListeners
 * and runs playback on a ValuePlayerThread. Its start and end values cover the combined extents of
 * every listener that is a ValuesHolder.
 */
public class ValueSliderDialog
	extends ValueSliderSelector
	implements ChangeListener, SliderDialog
{
	/**
	 * registered ValueProgressListeners
	 */
	private EventListenerList _listenerList = new EventListenerList();
	/**
	 * vcr buttons
	 */
	private VCRButtonPanel _buttonPanel;
	/**
	 * separate player thread
	 */
	private ValuePlayerThread _playerThread;

	/**
	 * constructor that takes an owner dialog and list of ValueProgressListeners
	 * @param parent Dialog
	 * @param listeners List
	 */
	public ValueSliderDialog(Dialog parent, List listeners, String editorTitle)
	{
		super(parent);
		init(listeners, editorTitle);
	}

	/**
	 * constructor that takes an owner frame and list of ValueProgressListeners
	 * @param parent Frame
	 * @param listeners List
	 */
	public ValueSliderDialog(Frame parent, List listeners, String editorTitle)
	{
		super(parent);
		init(listeners, editorTitle);
	}

	/**
	 *
	 * @param valueProgressListeners List
	 */
	protected void init(List valueProgressListeners, String title)
	{
		setModal(false);
		this.setTitle(title);

		// Each entry is cast to ValueProgressListener. Null entries are skipped by
		// addValueProgressListener.
		for(int i=0; i < valueProgressListeners.size(); i++)
			addValueProgressListener(
				(ValueProgressListener)valueProgressListeners.get(i));
	}

	protected void setSizeLocation()
	{
		// Size and location are keyed by the dialog title, so dialogs with the same title share
		// one saved placement.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, this.getTitle());
	}

	protected void buildControls()
	{
		super.buildControls();
		_buttonPanel = new VCRButtonPanel(this);

		// VCR buttons go in row 2, spanning three columns, centered and not stretched.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_buttonPanel, gbc);

		this.buildMenus();

		addListeners();
	}

	/**
	 * build the menus for this dialog
	 *
	 */
	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu configureMenu = BrowserI18n.getI18n("DateSliderDialog.ConfigureMenu").createMenu();
		menuBar.add(configureMenu);

		JMenuItem delaysMenuItem =
			BrowserI18n.getI18n("DateSliderDialog.DelaysMenu").createMenuItem();

		configureMenu.add(delaysMenuItem);

		delaysMenuItem.addActionListener(new ShowDelaysActionListener(this));

		setJMenuBar(menuBar);
	}

	/**
	 * launches the DelayDialog
	 *
	 */
	protected void displayDelaysDialogAction()
	{
		// Delays reach the button panel only when the delay dialog was not canceled.
		DelayDialog dlg = new DelayDialog (this);

		if(dlg.isCanceled())
			return;

		_buttonPanel.setPlayDelay(dlg.getPlayDelay());
		_buttonPanel.setFfDelay(dlg.getFastForwardDelay());
	}

	protected void setSizeAndLocation()
	{
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}

	public void addListeners()
	{
		super.addListeners();

		getSlider().addChangeListener(this);
		this.addWindowListener(new WindowClosingListener(this));
	}

	public void stopPlay()
	{
		// Also works when nothing is playing: a null thread is skipped, and the reference is
		// cleared either way.
		_buttonPanel.stopPlay();
		if(_playerThread != null) _playerThread.stopPlay();
		_playerThread = null;
	}

	//////////////////////////////////////////////////////////////////
	// ValueProgressListener stuff
	//////////////////////////////////////////////////////////////////

	/**
	 * add a ValueProgressListener and adjust the start and
	 * end value fields to reflect the added listener's extents
	 */
	public void addValueProgressListener(ValueProgressListener listener)
	{
		if(listener != null)
		{
			// Remove-then-add keeps one registration per listener. A re-added listener moves to
			// the end of the list, so it is notified first.
			_listenerList.remove(ValueProgressListener.class, listener);
			_listenerList.add(ValueProgressListener.class, listener);

			// Adding a listener can only widen the start/end range. It never narrows it.
			if(listener instanceof ValuesHolder)
				updateValues((ValuesHolder)listener);
		}
	}

	/**
	 * remove a ValueProgressListener and adjust the start and
	 * end values appropriately
	 *
	 * @param listener
	 */
	public void removeValueProgressListener(ValueProgressListener listener)
	{
		_listenerList.remove(ValueProgressListener.class, listener);

		// Both ends are reset, then the range is rebuilt only from the ValuesHolder listeners that
		// remain, so removal can shrink it.
		setStartValue(Integer.MIN_VALUE);
		setEndValue(Integer.MIN_VALUE);

		EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);

		for(int i=0; i < listeners.length; i++)
			if(listeners[i] instanceof ValuesHolder)
				updateValues((ValuesHolder)listeners[i]);

		fillForm();
	}

	protected void updateValues(ValuesHolder valuesHolder)
	{
		if(valuesHolder == null)
			return;

		// Example: a current range of 10..50 and a holder with 5..40 give 5..50. An invalid end in
		// the holder leaves that end unchanged. An invalid current end is replaced by the holder's
		// value.
		int lValue = valuesHolder.getStartValue();
		int uValue = valuesHolder.getEndValue();
		int extLValue = getStartValue();
		int extUValue = getEndValue();

		// new lower limit
		if(RMAConst.isValidValue(lValue))
		{
			if(!RMAConst.isValidValue(extLValue))
				extLValue = lValue;
			else if(lValue < extLValue)
				extLValue = lValue;

			setStartValue(extLValue);
		}

		// new upper limit
		if(RMAConst.isValidValue(uValue))
		{
			if(!RMAConst.isValidValue(extUValue))
				extUValue = uValue;
			else if(uValue > extUValue)
				extUValue = uValue;

			setEndValue(extUValue);
		}

		fillForm();
	}


	/**
	 * catch any state changes to the slider
	 *
	 * @param event
	 */
	public void stateChanged(ChangeEvent event)
	{
		// Every slider change notifies the listeners, including changes made by setCurrentPosition
		// during playback.
		notifyListeners( );
	}

	/**
	 * Notifies the listeners starting with the one at the end
	 * of the list.
	 *
	 */
	protected void notifyListeners()
	{
		// The raw slider value is passed as perCent. Listeners are called from last registered to
		// first.
		EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);
		int perCent = getSlider().getValue();

		for(int i=listeners.length-1; i >= 0; i--)
			((ValueProgressListener)listeners[i]).valueChanged(getSelectedValue(), perCent);
	}

	protected void notifyListenersDialogClosed()
	{
		EventListener[] listeners = _listenerList.getListeners(ValueProgressListener.class);

		for(int i=listeners.length-1; i >= 0; i--)
			((ValueProgressListener)listeners[i]).selectorWindowClosed();
	}

	///////////////////////////////////////////////////////////
	//  SliderDialog Interface methods
	//////////////////////////////////////////////////////////

	/**
	 * get the current slider location
	 *
	 * @return int
	 */
	public int getCurrentPosition()
	{
		return getSlider().getValue();
	}

	/**
	 * get the slider maximum
	 * @return int
	 */
	public int getMaxValue()
	{
		return getSlider().getMaximum();
	}

	/**
	 * get the slider minimum
	 * @return int
	 */
	public int getMinValue()
	{
		return getSlider().getMinimum();
	}

	/**
	 * set the current slider position
	 *
	 * @param value int
	 */
	public void setCurrentPosition(int value)
	{
		getSlider().setValue(value);
	}

	/**
	 * get the delay associated with frame seeker
	 *
	 * @return int
	 */
	public int getDelay()
	{
		return _buttonPanel.getDelay();
	}

	/**
	 * get the delay associated with play button
	 *
	 * @return int
	 */
	public int getPlayDelay()
	{
		return _buttonPanel.getPlayDelay();
	}

	/**
	 * get the delay associated with fast forward button
	 *
	 * @return int
	 */
	public int getFastForwardDelay()
	{
		return _buttonPanel.getFfDelay();
	}

	/**
	 * set the delay associated with an animation key
	 *
	 * @param delay int
	 */
	public void setPlayDelay(int delay)
	{
		_buttonPanel.setPlayDelay(delay);
	}

	/**
	 * set the delay associated with an animation key
	 *
	 * @param delay int
	 */
	public void setFastForwardDelay(int delay)
	{
		_buttonPanel.setFfDelay(delay);
	}

	/**
	 * get the step to use with fast forward
	 *
	 * @return int
	 */
	public int getFastForwardStepSize()
	{
		return _buttonPanel.getFfStepSize();
	}

	/**
	 * get the step to use with frame seeker
	 *
	 * @return int
	 */
	public int getStepSize()
	{
		return _buttonPanel.getStepSize();
	}

	public void setPaused(boolean paused)
	{
		// Only a running player thread is paused. A new thread takes its paused state from the
		// button panel in play().
		if(_playerThread != null && _playerThread.isAlive())
			_playerThread.setPaused(paused);
	}

	/**
	 * play thru starting at the given position
	 *
	 * @param position int
	 */
	public void play(int position)
	{
		if(_playerThread != null)
		{
			// The previous player is stopped and waited on until it reports it is no longer
			// processing, before a replacement is created.
			_playerThread.stopPlay();
			while(_playerThread.isProcessing());
		}

		_playerThread = new ValuePlayerThread(this);

		// The new thread starts paused if the button panel is paused.
		if(_buttonPanel.isPaused())
			_playerThread.setPaused(true);

		// Low priority keeps playback behind the event thread.
		_playerThread.setPriority(Thread.MIN_PRIORITY + 1);

		// At or past the maximum, the slider first moves to max-1 so the next setValue is a real
		// change and fires listeners. Example: max 100, position 100 moves to 99, then to 100.
		if(position >= getMaxValue())
			setCurrentPosition(getMaxValue()-1);

		setCurrentPosition(position);
		_playerThread.start();
	}

	public void setVisible(boolean visible)
	{
		// Hiding saves the placement and stops playback. Showing does neither.
		super.setVisible(visible);

		if(!visible)
		{
			this.saveSizeLocation();
			this.stopPlay();
		}
	}

	protected void saveSizeLocation()
	{
		Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, this.getTitle());
	}
}
