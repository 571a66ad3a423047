/*
 * Builds right-click popup menus for stream elements and stream nodes on a map panel and carries
 * out the command that the user picks. objectPopupMenu sends each object to the element menu or
 * the node menu by its type. Every actionable item is an RmaJObjectMenuItem that carries its
 * target object and has this handler as its listener. actionPerformed then routes by the target's
 * type and the item's action command to the rename, delete, edit, insert, disconnect and reverse
 * methods. Node and junction edits, and node deletion, are passed to the StreamAlignmentGlyph
 * found on the map. Showing a menu runs ensureAlignment, which fills the cached alignment that
 * most element actions need.
 */
package com.ixnebex.client;

import hec.gui.RenameDlg;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamEditor;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.RmaJObjectMenuItem;
import rma.swing.RmaJPopupMenu;
import rma.util.RMAIO;

/**
 * A mouse handler to provide functionality for stream alignment objects.
 */
public class StreamAlignmentMouseHandler implements MapMouseHandler,
        ActionListener {

    /**
     * Map-local point used by the insert command; it stays null until setPopupPoint is called.
     */
    private LocalPt popupPoint = null;
    /**
     * Created on the first edit and reused for later edits.
     */
    private StreamEditor streamEditor;
    private MapPanel mapPanel;
    /**
     * Taken from the StreamAlignmentGlyph's map by ensureAlignment; while it is null, rename,
     * delete, insert and disconnect return without acting.
     */
    private StreamAlignmentIfc alignment;

    public StreamAlignmentMouseHandler(MapPanel mp) {
        super();
        mapPanel = mp;
    }

    /*
     * Implementation of the MapMouseHandler
     */

    public boolean objectPopupMenu(NamedType ne, LocalPt lp) {
        // StreamElement is tested first, so any object that is both an element and a node gets the
        // element menu.
        if (ne instanceof StreamElement) {
            return showStreamElementMenu((StreamElement) ne, lp);
        } else if (ne instanceof StreamNode) {
            return objectPopupMenu((StreamNode) ne, lp);
        }
        return false;
    }

    /**
     * Builds a node menu: a header item showing the station, which has no listener, followed by
     * Edit Node and Delete Node for a plain node, or Edit Junction for a node that belongs to a
     * junction. Returns false without a menu when either argument is null.
     */
    public boolean objectPopupMenu(StreamNode streamNode, LocalPt lp) {
        if (lp == null) {
            return false;
        }
        if (streamNode == null)
            return false;

        ensureAlignment();

        String sn = RMAIO.setPrecision2(streamNode.getStation(), 3);
        String txt = "Station: " + sn;
        JPopupMenu popup = new RmaJPopupMenu("SN");
        JMenuItem mi = new JMenuItem(txt);
        mi.setName(txt);
        popup.add(mi);
        popup.addSeparator();

        JMenuItem mi2;
        if (streamNode.getJunction() == null) {
            String edit = BrowserI18n.getI18n("StreamAlign.EditNode").getText();
            // These items get no explicit action command, so JMenuItem falls back to the label
            // text ("Edit Node...", "Delete Node", "Edit Junction..."); actionPerformed matches
            // those labels by prefix.
            mi2 = new RmaJObjectMenuItem("Edit Node...", streamNode);
            mi2.setName(txt);
            mi2.addActionListener(this);
            popup.add(mi2);

            String del = BrowserI18n.getI18n("StreamAlign.DeleteNode")
                    .getText();
            mi2 = new RmaJObjectMenuItem("Delete Node", streamNode);
            // Delete is disabled for nodes whose stream coordinate lies within 0.0001 of 0 or 1,
            // for example 0.00005 or 0.99995, while 0.5 stays enabled.
            if (streamNode.getStreamCoord() < .0001
                    || streamNode.getStreamCoord() > .9999) {
                mi2.setEnabled(false);
            }
            mi2.setName(txt);
            mi2.addActionListener(this);
            popup.add(mi2);
        } else {

            StreamJunction junction = streamNode.getJunction();
            String edit = BrowserI18n.getI18n("StreamAlign.EditNode").getText();
            // The junction itself, not the node, is attached to this item, so actionPerformed
            // sends it to editJunction.
            mi2 = new RmaJObjectMenuItem("Edit Junction...", junction);
            mi2.setName(txt);
            mi2.addActionListener(this);
            popup.add(mi2);
        }
        popup.show(mapPanel.viewport(), lp.x, lp.y);
        return true;
    }

    public boolean objectDoubleClick(NamedType ne, LocalPt lp) {
        // TODO Implement me
        System.out.println("objectDoubleClick: TODO Implement me");
        return false;

    }

    public boolean objectPopupMenu(NamedType[] nes, LocalPt lp) {
        // TODO Implement me
        System.out.println("objectPopupMenu: TODO Implement me");
        return false;
    }

    /*
     * Implementation of the action listener
     */
    public void actionPerformed(ActionEvent e) {
        // Events from any source other than an RmaJObjectMenuItem are ignored.
        Object source = e.getSource();
        if (source instanceof RmaJObjectMenuItem) {
            RmaJObjectMenuItem mi = (RmaJObjectMenuItem) source;
            Object obj = mi.getObject();
            String command = mi.getActionCommand();
            if (obj instanceof StreamElement) {

                StreamElement se = (StreamElement) obj;
                // Element commands are compared, ignoring case, with the fixed English commands
                // set in showStreamElementMenu rather than with the translated labels; a command
                // that matches none of them does nothing.
                if (command.equalsIgnoreCase("Edit")) {
                    editStreamElement(se);
                } else if (command.equalsIgnoreCase("Delete")) {
                    deleteStreamElement(se);
                } else if (command.equalsIgnoreCase("Rename")) {
                    renameStreamElement(se);
                } else if (command.equalsIgnoreCase("Insert Stream Node")) {
                    insertStreamNode(se, getPopupPoint());
                } else if (command.equalsIgnoreCase("Disconnect Upstream")) {
                    disconnectUpstream(se);
                } else if (command.equalsIgnoreCase("Disconnect Downstream")) {
                    disconnectDownstream(se);
                } else if (command.equalsIgnoreCase("Reverse Direction")) {
                    reverseStreamElement(se);
                }

            } else if (obj instanceof StreamJunction) {
                StreamJunction sj = (StreamJunction) obj;
                if (command.startsWith("Edit")) {
                    editJunction(sj);
                }
            } else if (obj instanceof StreamNode) {
                StreamNode sn = (StreamNode) obj;
                if (command.startsWith("Edit")) {
                    editNode(sn);
                } else if (command.startsWith("Delete")) {
                    deleteNode(sn);
                }
            }
        }
    }

    /*
     * Action handlers either called from the actionPerformed method or handle
     * menu items directly.
     */

    private void editJunction(StreamJunction sj) {
        // The glyph is looked up again on each call; if the map has no StreamAlignmentGlyph, the
        // action does nothing.
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) getMapPanel()
                .findGlyphOfClass(StreamAlignmentGlyph.class.getName());

        if (glyph == null)
            return;
        glyph.creatingJunctionEditingDialog(sj);
    }

    private void deleteNode(StreamNode sn) {
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) getMapPanel()
                .findGlyphOfClass(StreamAlignmentGlyph.class.getName());

        if (glyph == null)
            return;
        glyph.deleteNode(sn, true);
    }

    private void editNode(StreamNode sn) {
        StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) getMapPanel()
                .findGlyphOfClass(StreamAlignmentGlyph.class.getName());

        if (glyph == null)
            return;

        glyph.createNodeEditDialog(sn);
    }

    /**
     * Shows the rename dialog again until the user enters a name that no other reach uses, or
     * cancels. Returns true only when the new name and description have been applied, and false
     * for a null element, a missing alignment or a cancel.
     */
    public boolean renameStreamElement(StreamElement element) {

        if (element == null)
            return false;
        if (alignment == null)
            return false;

        boolean again = false;
        int count = 0;
        RenameDlg rcd = new RenameDlg(Browser.getBrowserFrame(), true);
        rcd.setEmptyNameAllowed(false);
        rcd.setFileNameVisible(false);
        rcd.setTitle("Rename Stream"); // @TODO: i18n

        do {
            // Each pass refills the dialog from the element, so after a duplicate warning the
            // dialog shows the element's current name again, not the rejected one.
            rcd.setName(element.getName());
            rcd.setDescription(element.getDescription());
            rcd.setResizable(ConfigurationManager
                    .getBoolean("RenameDlg.resizable"));
            rcd.setVisible(true);
            Browser.getBrowserFrame().repaint();

            if (rcd.getCanceled()) {
                return false;
            }
            again = false;

            String name = rcd.getName();

            StreamElement dupElement = alignment.findReach(name);
            // A lookup that finds this same element, for example when the name is left unchanged,
            // is not treated as a duplicate.
            if (dupElement != null && dupElement != element) {
                JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
                        "Stream " + name + " already exists.\n"
                                + "Please enter a different name",
                        "Duplicate Name", JOptionPane.INFORMATION_MESSAGE);
                again = true;
            }
        } while (again == true);

        // Reached only after the loop ends with an accepted name, so a cancelled dialog leaves the
        // element untouched.
        element.setName(rcd.getName());
        element.setDescription(rcd.getDescription());

        alignment.setModified(true);
        element.setModified(true);
        Browser.getBrowserFrame().getMapPanel().paintMap();
        return true;

    }

    /**
     * Uses the cached alignment for the editor's selection list, so it depends on ensureAlignment
     * having found a glyph when the menu was built.
     */
    public void editStreamElement(StreamElement element) {

        if (this.streamEditor == null) {
            this.streamEditor = new StreamEditor(Browser.getBrowserFrame(),
                    true);
            this.streamEditor.setStationText("Station");
            // @TODO: set help topic if you want help
        }
        // The selection list is set again on every call so that the reused editor shows the
        // current elements.
        this.streamEditor.setSelectionList(this.alignment.getElementVector());

        this.streamEditor.fillForm(element);

        this.streamEditor.pack();
        this.streamEditor.setVisible(true);

        Browser.getBrowserFrame().repaint();
    }

    public void deleteStreamElement(StreamElement element) {
        if (this.alignment == null)
            return;

        if (element == null)
            return;
        String name = element.getName();
        // Only a Yes answer clears the glyph's selection for this name and then deletes the reach;
        // the map is redrawn either way.
        if (JOptionPane
                .showConfirmDialog(
                        Browser.getBrowserFrame(),
                        "Warning: do not delete a stream that is used by any model configuration.  " +
                                "Are you sure you want to delete Stream "
                                + name + "?", "Confirm Delete",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) getMapPanel()
                    .findGlyphOfClass(StreamAlignmentGlyph.class.getName());
            if (glyph != null)
                glyph.clearSelection(name);
            this.alignment.deleteReach(element.getName());
            this.alignment.setModified(true);
        }
        // The map finishes painting before the frame repaints; this also happens after a No
        // answer.
        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();

    }

    /**
     * Converts the local point to world coordinates through the map scale, then gives the new node
     * its position along the element from that world location before adding it to the element.
     */
    public void insertStreamNode(StreamElement element, LocalPt point) {

        if (element == null)
            return;
        if (this.alignment == null)
            return;

        StreamNode sn = this.alignment.newStreamNode(element);

        WorldPt wp = getMapPanel().scale().lp2wp(point);
        sn.setLocation(wp);
        double val = element.getCoordByLocation(wp);
        sn.setStreamCoord(val);

        element.addNode(sn);

        this.alignment.setModified(true);

        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();

    }

    public void disconnectUpstream(StreamElement element) {

        if (this.alignment == null)
            return;
        if (element == null)
            return;
        // The boolean picks the end to disconnect: true here for upstream, false in
        // disconnectDownstream.
        this.alignment.removeReachFromJunction(element.getName(), true);
        getMapPanel().paintMap();
        return;
    }

    public void disconnectDownstream(StreamElement element) {
        if (this.alignment == null)
            return;
        if (element == null)
            return;
        this.alignment.removeReachFromJunction(element.getName(), false);
        getMapPanel().paintMap();
        return;

    }

    /**
     * The direction is reversed even when alignment is null; only the modified flag depends on
     * alignment.
     */
    public void reverseStreamElement(StreamElement element) {

        if (element == null)
            return;
        String name = element.getName();
        if (JOptionPane
                .showConfirmDialog(
                        Browser.getBrowserFrame(),
                        "Warning: reversing the steam direction will reverse default stationing of the stream,\n which may cause problems with other model data relying on the Stream Alignment.\n"
                                + "Are you sure you want to reverse the direction of Stream "
                                + name + "?",
                        "Confirm Reverse Direction", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

            element.reverseDirection();
            if (this.alignment != null)
                this.alignment.setModified(true);
        }
        getMapPanel().paintMap();
        getMapPanel().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();

    }

    /*
     * Properties
     */

    public void setPopupPoint(LocalPt lp) {
        // The insert command reads this value later through getPopupPoint.
        this.popupPoint = lp;
    }

    public LocalPt getPopupPoint() {
        return this.popupPoint;

    }

    /*
     * Utility methods
     */

    private MapPanel getMapPanel() {
        return this.mapPanel;
    }

    /**
     * Searches for the glyph only while alignment is null: a found value is cached, and a missing
     * glyph is searched for again on the next call.
     */
    private void ensureAlignment() {
        if (alignment == null) {
            StreamAlignmentGlyph glyph = (StreamAlignmentGlyph) getMapPanel()
                    .findGlyphOfClass(StreamAlignmentGlyph.class.getName());

            if (glyph == null)
                return;
            alignment = (StreamAlignmentIfc) glyph.getMap();
        }
        return;
    }

    /**
     * Builds the element menu: a title item, Edit, Rename and Delete, a separator, Disconnect
     * Upstream and Disconnect Downstream, then Reverse Direction. Each item has a translated label
     * but a fixed action command, which is the string actionPerformed compares. Returns false only
     * for a null element.
     */
    private boolean showStreamElementMenu(StreamElement se, LocalPt lp) {

        if (se == null)
            return false;
        JMenuItem mi;
        ensureAlignment();
        String streamString = BrowserI18n.getI18n("StreamAlign.StreamElement")
                .getText();

        JPopupMenu popup = new RmaJPopupMenu(se.getName());

        // The title item has no listener, so clicking it does nothing.
        mi = new RmaJObjectMenuItem(se.getName(), se);
        popup.add(mi);
        popup.addSeparator();

        String command;
        // The element label uses the translated stream-element word as its format argument; Rename
        // and Delete follow the same pattern.
        String label = BrowserI18n.getI18n("StreamAlign.EditElement").format(
                streamString);
        command = "Edit";
        RmaJObjectMenuItem reach = new RmaJObjectMenuItem(label, se);
        reach.setActionCommand(command);
        reach.setName(se.getName());
        reach.addActionListener(this);
        popup.add(reach);

        command = "Rename";
        label = BrowserI18n.getI18n("StreamAlign.RenameElement").format(
                streamString);
        RmaJObjectMenuItem rename = new RmaJObjectMenuItem(label, se);
        rename.setActionCommand(command);
        rename.setName(se.getName());
        rename.addActionListener(this);
        popup.add(rename);

        command = "Delete";
        label = BrowserI18n.getI18n("StreamAlign.DeleteElement").format(
                streamString);
        RmaJObjectMenuItem delete = new RmaJObjectMenuItem(label, se);
        delete.setActionCommand(command);
        delete.setName(se.getName());
        delete.addActionListener(this);
        popup.add(delete);

        popup.addSeparator();
        command = "Disconnect Upstream";
        label = BrowserI18n.getI18n("StreamAlign.DisconnectUpstream").getText();
        RmaJObjectMenuItem upstr = new RmaJObjectMenuItem(label, se);
        upstr.setActionCommand(command);
        upstr.setName(se.getName());
        upstr.addActionListener(this);
        popup.add(upstr);
        StreamNode sn = se.getUpstreamNode();
        // A disconnect item stays enabled only when that end node exists and belongs to a
        // junction.
        if (sn == null || sn.getJunction() == null) {
            upstr.setEnabled(false);
        }

        command = "Disconnect Downstream";
        label = BrowserI18n.getI18n("StreamAlign.DisconnectDownstream")
                .getText();
        RmaJObjectMenuItem dwnstr = new RmaJObjectMenuItem(label, se);
        dwnstr.setActionCommand(command);
        dwnstr.setName(se.getName());
        dwnstr.addActionListener(this);
        popup.add(dwnstr);
        // Reuses sn for the downstream end node.
        sn = se.getDownstreamNode();
        if (sn == null || sn.getJunction() == null) {
            dwnstr.setEnabled(false);
        }

        command = "Reverse Direction";
        label = BrowserI18n.getI18n("StreamAlign.ReverseDirection").getText();
        RmaJObjectMenuItem reverse = new RmaJObjectMenuItem(label, se);
        reverse.setActionCommand(command);
        reverse.setName(se.getName());
        reverse.addActionListener(this);
        popup.add(reverse);

        popup.show(getMapPanel().viewport(), lp.x, lp.y);

        return true;
    }

}
