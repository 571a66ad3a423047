/*
 * A dialog over the compute accessory's frame that shows the simulation's lookback, start and end
 * times as editable text. apply parses and checks the three times. Only when they differ from the
 * stored ones does it set them on the simulation, write the simulation's file and pass the
 * simulation to the owner's setSimulation. OK, and Yes when closing, both go through apply and
 * close the dialog only when it succeeds.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Edits the lookback, start and end times of a simulation's time window ("02JAN2020, 0100"). OK keeps them (a new
 * lookback or end time makes every run compute again) and writes the simulation; closing the window with changes
 * asks whether to keep them.
 */
public class TimeWindowEditor extends RmaJDialog {
    private final SimulationPeriod _period;
    private final ComputeAccessory _owner;
    final JTextField _lookback = new JTextField(16);
    final JTextField _start = new JTextField(16);
    final JTextField _end = new JTextField(16);

    public TimeWindowEditor(ComputeAccessory owner, SimulationPeriod period) {
        super(owner._frame, "Time Window - " + period.getName(), true);
        _owner = owner;
        _period = period;
        RunTimeWindow w = period.getRunTimeWindow();
        _lookback.setText(w.getLookbackTime());
        _start.setText(w.getStartTime());
        _end.setText(w.getEndTime());
        JPanel form = new JPanel(new GridLayout(3, 2, 5, 5));
        form.add(new JLabel("Lookback:"));
        form.add(_lookback);
        form.add(new JLabel("Start:"));
        form.add(_start);
        form.add(new JLabel("End:"));
        form.add(_end);
        getContentPane().add(form, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            // Cancel closes without applying; OK closes only when apply accepts the times, so an
            // error leaves the dialog open for correction.
            if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON || apply()) {
                dispose();
            }
        });
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new TimeWindowEditorWindowListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    private boolean isChanged() {
        RunTimeWindow w = _period.getRunTimeWindow();
        // Compares the trimmed text with the stored strings, so added surrounding spaces alone do
        // not count as a change.
        return !(w.getLookbackTime().equals(_lookback.getText().trim()) && w.getStartTime().equals(_start.getText().trim())
                && w.getEndTime().equals(_end.getText().trim()));
    }

    /** Keeps the times typed when each can be read and lookback <= start <= end; false otherwise. */
    boolean apply() {
        RunTimeWindow typed = new RunTimeWindow();
        // A time that can't be read stops the check here, before any ordering comparison.
        if (!typed.setLookbackTime(_lookback.getText()) || !typed.setStartTime(_start.getText())
                || !typed.setEndTime(_end.getText())) {
            RMAIO.postError(this, "Please enter the times as 01JAN2020, 1200.");
            return false;
        }
        // Equal times pass, while a start of 02JAN2020, 0100 with an end of 02JAN2020, 0000 is
        // rejected because the start is after the end.
        if (new HecTime(typed.getLookbackTime()).greaterThan(new HecTime(typed.getStartTime()))
                || new HecTime(typed.getStartTime()).greaterThan(new HecTime(typed.getEndTime()))) {
            RMAIO.postError(this, "The lookback time must not be after the start time, nor the start after the end.");
            return false;
        }
        if (isChanged()) {
            RunTimeWindow w = _period.getRunTimeWindow();
            // Only a new lookback or end time asks for every run to compute again; moving the
            // start alone, for example from 02JAN2020, 0100 to 03JAN2020, 0100, leaves computeAll
            // false.
            boolean computeAll = !w.getLookbackTime().equals(typed.getLookbackTime())
                    || !w.getEndTime().equals(typed.getEndTime());
            _period.setLookbackDate(typed.getLookbackTime());
            _period.setStartDate(typed.getStartTime());
            _period.setEndDate(typed.getEndTime());
            _period.setComputeAll(computeAll);
            // The file is written only after all four values are set, and the owner is given the
            // simulation after that.
            _period.writeFile(_period.getIdentifier());
            _owner.setSimulation(_period);
        }
        return true;
    }

    /** The close box: changes are kept (Yes), dropped (No), or the editor stays open (Cancel). */
    void windowClosingAction(WindowEvent e) {
        if (!isChanged()) {
            dispose();
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Keep the changes to the time window?", getTitle(),
                JOptionPane.YES_NO_CANCEL_OPTION);
        // Yes closes only when apply succeeds; Cancel, a dismissed prompt, or Yes with times that
        // can't be applied all leave the editor open.
        if (answer == JOptionPane.NO_OPTION || (answer == JOptionPane.YES_OPTION && apply())) {
            dispose();
        }
    }
}
