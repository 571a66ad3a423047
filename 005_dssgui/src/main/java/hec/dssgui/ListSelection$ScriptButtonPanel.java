/*
 * Hosts the script button toolbar in a scroll pane without scrollbars, with arrow buttons on
 * either side that shift the view 40 pixels per click. Its width is derived from the owning
 * ListSelection window, and updateScrollState, which runs again on each resize of that window,
 * shows the arrows only when the button panel is wider. A right-click popup leads to arrangeItems,
 * which reorders the buttons in a sort dialog, saves the order and rebuilds the toolbar.
 */
package hec.dssgui;

import hec.script.ScriptFlatButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaImage;

class ListSelection$ScriptButtonPanel extends JPanel {
    private final int MOVEX = 40;
    /**
     * Horizontal view offset in pixels; it moves in steps of 40 and goes back to 0 when the arrows
     * are hidden.
     */
    private int _x;
    private Point _point;
    /**
     * Width from the last updateScrollState; a value of zero or less makes the scroll methods
     * compute it first.
     */
    private double _totalWidth;
    private static final int scrollSpeedThrottle = 60;
    private JButton _scrollLeftButton;
    private JButton _scrollRightButton;
    private JScrollPane _scrollPane;
    private JPanel _buttonPanel;
    private MouseAdapter _popupMouseListener;
    final ListSelection listSelection;

    public ListSelection$ScriptButtonPanel(ListSelection listSelection, JPanel buttonPanel) {
        super(new BorderLayout());
        this.listSelection = listSelection;
        this._buttonPanel = buttonPanel;
        this._scrollLeftButton = new JButton(RmaImage.getImageIcon("Images/backbutton.gif"));
        this._scrollLeftButton.setMargin(new Insets(0, 0, 0, 0));
        this._scrollLeftButton.setContentAreaFilled(false);
        this._scrollRightButton = new JButton(RmaImage.getImageIcon("Images/forwardbutton.gif"));
        this._scrollRightButton.setMargin(new Insets(0, 0, 0, 0));
        this._scrollRightButton.setContentAreaFilled(false);
        // 21 and 31 are the ScrollPaneConstants values for never showing the vertical and
        // horizontal scrollbars, so only the arrow buttons scroll the view.
        this._scrollPane = new JScrollPane(listSelection._scriptButtonToolbarPanel, 21, 31);
        this._scrollPane.setBorder(null);
        this._point = new Point(0, 0);
        this.add(this._scrollLeftButton, "West");
        this.add(this._scrollRightButton, "East");
        this.add(this._scrollPane, "Center");
        this.addListeners();
    }

    protected void addListeners() {
        this.listSelection.addComponentListener(new ListSelection$ScriptButtonPanel$1(this));
        this._scrollLeftButton.addActionListener(new ListSelection$ScriptButtonPanel$2(this));
        this._scrollRightButton.addActionListener(new ListSelection$ScriptButtonPanel$3(this));
        this._popupMouseListener = new ListSelection$ScriptButtonPanel$4(this);
        this.addMouseListener(this._popupMouseListener);
        this._buttonPanel.addMouseListener(this._popupMouseListener);
    }

    private void arrangeItems() {
        Component[] comps = this._buttonPanel.getComponents();
        // Only ScriptFlatButton children are collected, in display order; if there are none, no
        // dialog opens.
        ArrayList<ScriptFlatButton> buttons = new ArrayList<ScriptFlatButton>(comps.length);
        for (int i = 0; i < comps.length; ++i) {
            if (!(comps[i] instanceof ScriptFlatButton)) continue;
            buttons.add((ScriptFlatButton) comps[i]);
        }
        if (buttons.size() == 0) {
            return;
        }
        SortDialog dlg = new SortDialog<ScriptFlatButton>(this.listSelection, "Arrange Items", buttons);
        dlg.setVisible(true);
        if (dlg.isCanceled()) {
            return;
        }
        // The new order is saved to preferences before the toolbar is rebuilt from the same list.
        List<ScriptFlatButton> results = dlg.getItems();
        this.listSelection.saveItemsToPrefs(results);
        this.listSelection.reloadScriptToolBar(results);
    }

    @Override
    public Rectangle getBounds() {
        Rectangle r = super.getBounds();
        if (r.width == 0) {
            return r;
        }
        // The width becomes the window width minus this panel's x and a further 40, so an
        // 800-pixel window with x 10 gives 750; getMaximumSize catches the zero or negative result
        // that a narrow window produces.
        r.width = this.listSelection.getBounds().width - r.x - 40;
        return r;
    }

    @Override
    public Dimension getSize() {
        Rectangle r = this.getBounds();
        if (r.height == 0 || r.width == 0) {
            return super.getSize();
        }
        return new Dimension(r.width, r.height);
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension d = this.getSize();
        if (d.width <= 0 || d.height <= 0) {
            return super.getMaximumSize();
        }
        return d;
    }

    protected void scrollRight() {
        if (this._totalWidth <= 0.0) {
            this.updateScrollState();
        }
        // While the total width covers the range ahead, the view simply advances: with totalWidth
        // 500, x 0 and a visible width of 460 the test passes, so x becomes 40.
        if (this._totalWidth >= (double) (this._x + this._scrollPane.getVisibleRect().width)) {
            this._x += 40;
            this._point.x = this._x;
            this._scrollPane.getViewport().setViewPosition(this._point);
        } else {
            // Otherwise the step is kept only if the new point lies inside the view's bounds, and
            // is rolled back if it does not.
            this._x += 40;
            this._point.x = this._x;
            if (this._scrollPane.getViewport().getView().getBounds().contains(this._point)) {
                this._scrollPane.getViewport().setViewPosition(this._point);
            } else {
                this._x -= 40;
                this._point.x = this._x;
            }
        }
    }

    protected void scrollLeft() {
        if (this._totalWidth <= 0.0) {
            this.updateScrollState();
        }
        // At offset 0 the view is already at its left edge, so x never goes negative.
        if (this._x == 0) {
            return;
        }
        this._x -= 40;
        this._point.x = this._x;
        this._scrollPane.getViewport().setViewPosition(this._point);
    }

    /*
	 * this method determines if the navigation buttons should be visible
	 */
    void updateScrollState() {
        this.getBounds();
        // Applies the derived width as the actual size before it is read back and compared.
        this.setSize(this.getSize());
        this._totalWidth = this.getBounds().getWidth();
        if (this._buttonPanel.getBounds().getWidth() > this._totalWidth) {
            this._scrollLeftButton.setVisible(true);
            this._scrollRightButton.setVisible(true);
        } else {
            this._scrollLeftButton.setVisible(false);
            this._scrollRightButton.setVisible(false);
            this._x = 0;
        }
        this.revalidate();
    }

    static JPanel getButtonPanel(ListSelection$ScriptButtonPanel listSelection$ScriptButtonPanel) {
        return listSelection$ScriptButtonPanel._buttonPanel;
    }

    static void arrangeButtons(ListSelection$ScriptButtonPanel listSelection$ScriptButtonPanel) {
        listSelection$ScriptButtonPanel.arrangeItems();
    }
}
