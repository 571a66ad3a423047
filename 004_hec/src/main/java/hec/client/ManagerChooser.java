/*
 * A modal AWT dialog that lists manager names in the order given.
 * textFieldSelectManager_textValueChanged moves the list selection to match the typed text. choose
 * takes the selected name and disposes the dialog, which ends the modal show, and the caller then
 * reads getSelectedManager.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Chooses one of the managers named: typing in the field selects the first name that starts with the text typed
 * (case ignored); OK or a double click on a name chooses it, Cancel or the close box chooses none.
 */
public class ManagerChooser extends Dialog {
    final TextField textFieldSelectManager = new TextField(30);
    private final List _list = new List(12);
    private String _selected;

    public ManagerChooser(Frame owner, String title, String[] managerNames) {
        super(owner, title, true);
        for (String name : managerNames) {
            _list.add(name);
        }
        textFieldSelectManager.addTextListener(new ManagerChooserTextListener(this));
        // A java.awt.List fires an action event on a double click or on Enter over an item, so
        // either one chooses it.
        _list.addActionListener(e -> choose());
        Button ok = new Button("OK");
        ok.addActionListener(e -> choose());
        Button cancel = new Button("Cancel");
        cancel.addActionListener(e -> dispose());
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        add(textFieldSelectManager, BorderLayout.NORTH);
        add(_list, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new ClosingAdapter());
        pack();
        setLocationRelativeTo(owner);
    }

    private class ClosingAdapter extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent e) {
            dispose();
        }
    }

    private void choose() {
        _selected = _list.getSelectedItem();
        // With nothing selected the dialog stays open and the result stays null.
        if (_selected != null) {
            dispose();
        }
    }

    /** Selects the first manager whose name starts with the text typed. */
    void textFieldSelectManager_textValueChanged(TextEvent e) {
        // Lower-casing both sides makes the match ignore case, and the first name in list order
        // wins: typing "ri" selects "River" ahead of a later "rim". Empty text matches every name,
        // so clearing the field selects the first one.
        String typed = textFieldSelectManager.getText().toLowerCase();
        for (int i = 0; i < _list.getItemCount(); i++) {
            if (_list.getItem(i).toLowerCase().startsWith(typed)) {
                _list.select(i);
                _list.makeVisible(i);
                return;
            }
        }
        // When no name matches, the selection is cleared, so OK then does nothing until another
        // name is picked.
        _list.deselect(_list.getSelectedIndex());
    }

    /** The manager chosen, or null. */
    public String getSelectedManager() {
        return _selected;
    }
}
