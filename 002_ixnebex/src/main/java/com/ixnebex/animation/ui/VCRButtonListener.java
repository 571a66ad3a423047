/*
 * Turns presses on the playback buttons into changes on the panel and calls on its parent slider
 * selector. Each button's action command holds one of the panel's integer codes. The listener
 * parses that code, turns a pause-toggle release into UNPAUSE, and drops play and fast forward
 * while paused. It then runs a single branch and returns. The branches write the panel's shared
 * package fields (STATE, _currentDelay, _currentStepSize), and they move the slider through the
 * panel's setCurrentPosition, so the forward buttons and STATE can change as a side effect.
 */
package com.ixnebex.animation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class VCRButtonListener implements ActionListener {
    /**
     * The panel whose buttons, fields and parent this listener reads and changes.
     */
    final VCRButtonPanel panel;

    VCRButtonListener(VCRButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        /*
         * there are many states for the buttons
         * keep track of pause, fast forward, play
         * know delay and step size
         * After stop button is pressed always in a stop mode.
         */
        Object o = ae.getSource();

        // Only buttons carry the action command parsed below; events from any other source are
        // ignored.
        if (o instanceof AbstractButton) {
            AbstractButton b = (AbstractButton)o;
            String actionCommand = b.getActionCommand();
            System.out.println("actionPerformed:got button press " +
                actionCommand);
            int buttonCommand = -1;

            try {
                // A non-numeric command throws NumberFormatException, which is caught at the end,
                // so no branch runs.
                buttonCommand = Integer.parseInt(actionCommand);

                // if button is pause set state to reflect the opposite;
                if ((b == panel._pauseButton) &&
                        !panel._pauseButton.isSelected()) {
                    // A toggle button flips its selection before action listeners fire, so a
                    // deselected toggle here means it was just released: code PAUSE (1) becomes
                    // UNPAUSE (2).
                    buttonCommand = VCRButtonPanel.UNPAUSE;
                }

                // ignore play and fast forward while paused
                if (panel._pauseButton.isSelected() &&
                        ((buttonCommand == VCRButtonPanel.PLAY) ||
                        (buttonCommand == VCRButtonPanel.FAST_FORWARD))) {
                    // Stop, step and skip buttons still act while paused.
                    return;
                }

                if (buttonCommand == VCRButtonPanel.STOP) {
                    // Playback on the parent stops first, then STATE records STOP.
                    panel._parent.stopPlay();
                    panel.STATE = VCRButtonPanel.STOP;

                    return;
                }
                // step forward
                else if (buttonCommand == VCRButtonPanel.STEPFORWARD) {
                    panel._parent.stopPlay();
                    // Example: slider at 10 moves to 11. If 11 is past the maximum, the slider
                    // stays put, the forward buttons are disabled and STATE becomes STOP.
                    panel.setCurrentPosition(panel._parent.getSlider()
                                                          .getValue() + 1);

                    // Play restarts only if STATE is still PLAY after setCurrentPosition, which
                    // forces STOP at the maximum. It restarts at the normal delay from the new
                    // value minus one, e.g. value 11 gives play(10). A fast-forward run is not
                    // restarted.
                    if (panel.STATE == VCRButtonPanel.PLAY) {
                        panel._currentDelay = panel._playDelay;
                        panel._currentStepSize = 1;
                        panel._parent.play(panel._parent.getSlider()
                                                          .getValue() - 1);
                    }

                    return;
                }
                // step back
                else if (buttonCommand == VCRButtonPanel.STEPBACK) {
                    panel._parent.stopPlay();
                    // setCurrentPosition checks only the maximum, so the lower bound is left to
                    // the slider itself.
                    panel.setCurrentPosition(panel._parent.getSlider()
                                                          .getValue() - 1);

                    if (panel.STATE == VCRButtonPanel.PLAY) {
                        panel._currentDelay = panel._playDelay;
                        panel._currentStepSize = 1;
                        // Same restart rule as stepping forward. Example: slider 10 goes to 9,
                        // then play(8).
                        panel._parent.play(panel._parent.getSlider()
                                                          .getValue() - 1);
                    }

                    return;
                }
                // skip last
                else if (buttonCommand == VCRButtonPanel.SKIP_TO_END) {
                    panel._parent.stopPlay();
                    // STATE is set to STOP here; moving to the maximum also disables the forward
                    // buttons.
                    panel.STATE = VCRButtonPanel.STOP;
                    panel.setCurrentPosition(panel.getMaxValue());

                    return;
                }
                // skip first
                else if (buttonCommand == VCRButtonPanel.SKIP_TO_BEGINING) {
                    panel._parent.stopPlay();
                    panel.setCurrentPosition(panel.getMinValue());

                    // Unlike the step branches, play resumes from the new value itself, the slider
                    // minimum, not one less.
                    if (panel.STATE == VCRButtonPanel.PLAY) {
                        panel._currentDelay = panel._playDelay;
                        panel._currentStepSize = 1;
                        panel._parent.play(panel._parent.getSlider()
                                                          .getValue());
                    }

                    return;
                }
                // play the animation one step at a time
                else if (buttonCommand == VCRButtonPanel.PLAY) {
                    // Normal play uses _playDelay with step 1. STATE is set only after the parent
                    // has been told to start.
                    panel._currentDelay = panel._playDelay;
                    panel._currentStepSize = 1;
                    panel.play(panel.getCurrentPosition());
                    panel.STATE = VCRButtonPanel.PLAY;

                    return;
                }
                // fast forward playing
                else if (buttonCommand == VCRButtonPanel.FAST_FORWARD) {
                    // Fast forward uses _ffDelay and _ffStepSize; getStepSize raises a step below
                    // 1 to 1.
                    panel._currentDelay = panel._ffDelay;
                    panel._currentStepSize = panel._ffStepSize;
                    panel.play(panel.getCurrentPosition());
                    panel.STATE = VCRButtonPanel.FAST_FORWARD;

                    return;
                }
                // pause
                else if (buttonCommand == VCRButtonPanel.PAUSE) {
                    // Pause and unpause only notify the parent and leave STATE as it was, so a
                    // later step or rewind still knows whether play was running.
                    panel._parent.setPaused(true);

                    return;
                }
                // unpause
                else if (buttonCommand == VCRButtonPanel.UNPAUSE) {
                    panel._parent.setPaused(false);

                    return;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }
}
