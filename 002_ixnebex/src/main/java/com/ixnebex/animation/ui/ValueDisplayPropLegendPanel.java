/*
 * Shows a color ramp legend for a ValueDisplayProperties record and lets the user edit it from a
 * popup menu. A PanelMouseListener on the ramp's value area is built with this panel, and the
 * popup's single Properties item is registered with ReflectMultiListener under the method name
 * displayPropertiesAction. That action opens a MinMaxDialog on the record last passed to fillPanel
 * and then repaints the ramp. fillPanel should run before the action so the dialog has a record.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.MinMaxDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.event.ReflectMultiListener;
import rma.util.contour.ColorContourJPanel;

public class ValueDisplayPropLegendPanel extends JPanel {
    private ColorContourJPanel _colorRamp;
    private ReflectMultiListener _listener;
    private ValueDisplayProperties _properties;
    private MinMaxDialog _dialog;

    public ValueDisplayPropLegendPanel() {
        super(new GridBagLayout());
        buildControls();
    }

    protected void buildControls() {
        _colorRamp = new ColorContourJPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = .5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_colorRamp, gbc);
        addListeners();
    }

    protected void addListeners() {
        this._colorRamp.getPanelValues().addMouseListener(new PanelMouseListener(this));
    }

    protected void displayPopupMenu(Point p) {
        // Display a pop-up menu with a properties item
        _listener = new ReflectMultiListener();
        JPopupMenu popup = new JPopupMenu();
        JMenuItem item = BrowserI18n.getI18n("Properties.MenuItem").createMenuItem();
        item.setActionCommand("properties");
        // The handler is named here as a string, so renaming displayPropertiesAction means
        // updating this text.
        item.addActionListener(this._listener.add(this, item, "displayPropertiesAction"));
        popup.add(item);
        // The point is used as coordinates within the ramp's value area, where the menu appears.
        popup.show(this._colorRamp.getPanelValues(), (int)p.getX(), (int)p.getY());
    }

    public void fillPanel(ValueDisplayProperties p) {
        // Kept so the dialog can be built or refilled later from the same record.
        _properties = p;
        _colorRamp.setDataRecord(p);
        _colorRamp.paintScale();
    }

    @Override
    public String getName() {
        // Always returns this fixed name, whatever setName was given.
        return "valuePropPanel";
    }

    public ColorContourJPanel getColorContourPanel() {
        return _colorRamp;
    }

    public void displayPropertiesAction() {
        // The dialog is created once, on first use, with the enclosing Dialog window as its owner;
        // later calls refill it with the current properties. If this panel is not inside a Dialog,
        // none is made, the method returns below, and the next call tries again.
        if (_dialog == null) {
            Window window = SwingUtilities.windowForComponent(this);
            if (window instanceof Dialog) {
                _dialog = new MinMaxDialog((Dialog)window, _properties);
            }
        } else {
            _dialog.fillForm(_properties);
        }

        if (_dialog == null) {
            return;
        }
        _dialog.setVisible(true);
        if (!_dialog.isCanceled()) {
        }

        // The scale is repainted whether or not the dialog was canceled.
        _colorRamp.paintScale();
        _colorRamp.repaint();
    }
}
