/*
 * Builds a row of eight playback controls driving a parent slider selector: skip to start, step
 * back, a pause toggle, stop, play, fast forward, step forward and skip to end. Each button's
 * action command is the string form of one of the integer codes declared here, and one shared
 * VCRButtonListener parses those codes back. The panel holds the playback mode and the normal and
 * fast-forward delays and step sizes; the listener writes them and the getters expose them.
 * Position is never stored here: it is read from and written to the parent's slider, and reaching
 * the maximum disables the forward buttons and resets the mode to STOP.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.animation.i18n.I18nLookup;
import com.ixnebex.animation.dialogs.AbstractSliderSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class VCRButtonPanel extends JPanel {
    /**
     * These codes double as action-command strings. UNPAUSE has no button; the listener
     * substitutes it when the pause toggle is deselected.
     */
    public static final int SKIP_TO_BEGINING = 0;
    public static final int PAUSE = 1;
    public static final int UNPAUSE = 2;
    public static final int STOP = 3;
    public static final int PLAY = 4;
    public static final int FAST_FORWARD = 5;
    public static final int SLIDER = 6;
    public static final int STEPBACK = 7;
    public static final int STEPFORWARD = 8;
    public static final int SKIP_TO_END = 9;
    /**
     * Last mode set by the buttons (STOP, PLAY or FAST_FORWARD). The listener reads it to decide
     * whether a step or rewind restarts play, and setCanGoForward(false) forces it back to STOP.
     */
    int STATE = STOP;
    private JButton _rewindButton;
    private JButton _stepBackButton;
    /**
     * Package visibility lets the listener test the toggle's identity and selection.
     */
    JToggleButton _pauseButton;
    private JButton _stopButton;
    private JButton _playButton;
    private JButton _stepForwardButton;
    private JButton _fastForwardButton;
    private JButton _skipForwardButton;
    /**
     * The listener copies these into _currentDelay and _currentStepSize only when a button is
     * pressed, so the setters do not change values already in use.
     */
    int _ffDelay = 100; // this is for fast forward
    int _playDelay = 1000;
    /**
     * Stays 0 until play or fast forward is pressed, and stopPlay sets it back to 0.
     */
    int _currentDelay = 0;
    int _ffStepSize = 1;
    int _currentStepSize = 1;
    /**
     * Owner of the slider and the receiver of the play, stop and pause calls.
     */
    AbstractSliderSelector _parent;

    public VCRButtonPanel(AbstractSliderSelector _parent) {
        super(new GridBagLayout());
        this._parent = _parent;
        buildControls();
    }

    protected void buildControls() {
        // Buttons get no inner margin, and each grid cell gets a 2-pixel top gap.
        Insets insets = new Insets(0, 0, 0, 0);
        Insets insets2 = new Insets(2, 0, 0, 0);
        // rewind button
        _rewindButton = I18nLookup.getI18n("DateSliderDialog.SkipBackButton")
                                  .createJButton();
        _rewindButton.setMargin(insets);
        _rewindButton.setActionCommand(String.valueOf(SKIP_TO_BEGINING));
        GridBagConstraints gbc = new GridBagConstraints();
        // All eight buttons share row 2 in columns 0 to 7 with weightx 1.0. Extra width is split
        // evenly, and fill NONE keeps each button at its preferred size.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_rewindButton, gbc);
        // step backward button
        _stepBackButton = I18nLookup.getI18n("DateSliderDialog.StepBackButton")
                                    .createJButton();
        _stepBackButton.setMargin(insets);
        _stepBackButton.setActionCommand(String.valueOf(STEPBACK));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_stepBackButton, gbc);
        // pause button
        _pauseButton = I18nLookup.getI18n("DateSliderDialog.PauseButton")
                                 .createJToggleButton();
        _pauseButton.setMargin(insets);
        _pauseButton.setActionCommand(String.valueOf(PAUSE));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_pauseButton, gbc);
        // stop button
        _stopButton = I18nLookup.getI18n("DateSliderDialog.StopButton")
                                .createJButton();
        _stopButton.setMargin(insets);
        _stopButton.setActionCommand(String.valueOf(STOP));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_stopButton, gbc);
        // play button
        _playButton = I18nLookup.getI18n("DateSliderDialog.PlayButton")
                                .createJButton();
        _playButton.setMargin(insets);
        _playButton.setActionCommand(String.valueOf(PLAY));
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_playButton, gbc);
        // fast forward button
        _fastForwardButton = I18nLookup.getI18n(
                                 "DateSliderDialog.FastForwardButton")
                                       .createJButton();
        _fastForwardButton.setMargin(insets);
        _fastForwardButton.setActionCommand(String.valueOf(FAST_FORWARD));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_fastForwardButton, gbc);
        // step forward button
        _stepForwardButton = I18nLookup.getI18n(
                                 "DateSliderDialog.StepForwardButton")
                                       .createJButton();
        _stepForwardButton.setMargin(insets);
        _stepForwardButton.setActionCommand(String.valueOf(STEPFORWARD));
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_stepForwardButton, gbc);
        // skip forward button
        _skipForwardButton = I18nLookup.getI18n(
                                 "DateSliderDialog.SkipToEndButton")
                                       .createJButton();
        _skipForwardButton.setMargin(insets);
        _skipForwardButton.setActionCommand(String.valueOf(SKIP_TO_END));
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 2;
        gbc.insets = insets2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        add(_skipForwardButton, gbc);
        // Listeners are attached last because addListeners dereferences every button field set
        // above.
        addListeners();
    }

    public void setPlayDelay(int d) {
        _playDelay = d;
    }

    public void setFfDelay(int d) {
        _ffDelay = d;
    }

    protected void addListeners() {
        // One listener instance serves all eight buttons and tells them apart by action command
        // and, for pause, by identity.
        VCRButtonListener vbl = new VCRButtonListener(this);
        _rewindButton.addActionListener(vbl);
        _pauseButton.addActionListener(vbl);
        _stopButton.addActionListener(vbl);
        _playButton.addActionListener(vbl);
        _fastForwardButton.addActionListener(vbl);
        _skipForwardButton.addActionListener(vbl);
        _stepBackButton.addActionListener(vbl);
        _stepForwardButton.addActionListener(vbl);
    }

    public void stopPlay() {
        // setSelected fires no action event, so clearing the toggle here does not send UNPAUSE to
        // the parent.
        if (this._pauseButton.isSelected()) {
            _pauseButton.setSelected(false);
        }

        _currentDelay = 0;
    }

    public int getDelay() {
        return _currentDelay;
    }

    public void setDelay(int d) {
        _currentDelay = d;
    }

    public int getPlayDelay() {
        return _playDelay;
    }

    public int getFfDelay() {
        return _ffDelay;
    }

    public boolean isPaused() {
        return _pauseButton.isSelected();
    }

    /**
     * The slider is the only store of position; nothing is cached in this panel.
     */
    public int getCurrentPosition() {
        return _parent.getSlider().getValue();
    }

    /**
     * sets the current slider value and enables or disables the forward
     * buttons depending on whether the end has been reached.
     *
     * @param v  set current value
     */
    public void setCurrentPosition(int v) {
        // Example with maximum 100: v=99 enables the forward buttons and sets the slider; v=100
        // sets the slider but disables them and sets STATE to STOP; v=101 disables them and leaves
        // the slider unchanged. Values below the minimum are not checked here.
        if (v <= getMaxValue()) {
            if (v < getMaxValue()) {
                setCanGoForward(true);
            } else {
                setCanGoForward(false);
            }

            _parent.getSlider().setValue(v);
        } else {
            setCanGoForward(false);
        }
    }

    public int getFfStepSize() {
        return _ffStepSize;
    }

    public void setFfStepSize(int _ffStepSize) {
        this._ffStepSize = _ffStepSize;
    }

    public int getStepSize() {
        // A step below 1, such as a fast-forward step size set to 0 or negative, is raised to 1
        // and stored, so each call advances by at least one.
        if (_currentStepSize < 1) {
            _currentStepSize = 1;
        }

        return _currentStepSize;
    }

    public int getMinValue() {
        return _parent.getSlider().getMinimum();
    }

    public int getMaxValue() {
        return _parent.getSlider().getMaximum();
    }

    /**
     * Delegates only; callers set the delay, step size and STATE themselves.
     */
    protected void play(int v) {
        _parent.play(v);
    }

    /**
     * this would be for slider when at the end turns off play and ff button.
     *
     * @param b  set to enable or disable the play or ff
     */
    public void setCanGoForward(boolean b) {
        _playButton.setEnabled(b);
        _fastForwardButton.setEnabled(b);
        _stepForwardButton.setEnabled(b);
        _skipForwardButton.setEnabled(b);

        // Disabling forward movement also ends play or fast forward, so a later step does not
        // restart play. Enabling leaves STATE unchanged.
        if (!b) {
            STATE = STOP;
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // JPanel does not pass enabled state to its children, so each button is set explicitly.
        // Passing true also re-enables the forward buttons even when the slider is at its maximum.
        super.setEnabled(enabled);
        _pauseButton.setEnabled(enabled);
        _fastForwardButton.setEnabled(enabled);
        _playButton.setEnabled(enabled);
        _rewindButton.setEnabled(enabled);
        _skipForwardButton.setEnabled(enabled);
        _stepBackButton.setEnabled(enabled);
        _stepForwardButton.setEnabled(enabled);
        _stopButton.setEnabled(enabled);
    }
}
