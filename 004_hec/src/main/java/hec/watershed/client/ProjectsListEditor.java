/*
 * A dialog with one ProjectTablePanel tab for each known project type that has a data list in the
 * workspace. Save stores the edits of every tab and repaints the map. Close and the window's close
 * box both ask whether to store unsaved edits. Editing and saving are allowed only when the mode
 * holds the write lock.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.model.DefaultDataList;
import hec.watershed.model.Levee;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * The study's projects in tables, a tab for each type; Save stores the rows edited, Close asks to store them.
 */
public class ProjectsListEditor extends RmaJDialog {
    final JTabbedPane _tabs = new JTabbedPane();
    final List<ProjectTablePanel> _panels = new ArrayList<>();
    private final WatershedConfigMode _mode;

    public ProjectsListEditor(WatershedConfigMode mode) {
        super(mode._frame, "Projects", false);
        _mode = mode;
        // The window is not closed directly; CloseBox routes the close box through the same prompt
        // as the Close button.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseBox());
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(cls);
            // Types without a data list get no tab, so _panels and the tabs keep the same indexes.
            if (list == null) {
                continue;
            }
            // Levees get their own panel subclass; every other type uses the plain table.
            ProjectTablePanel panel = cls.equals(Levee.class.getName()) ? new LeveeTablePanel(list)
                    : new ProjectTablePanel(list);
            panel.m_projectTable.setEditable(mode.hasWriteLock(null));
            _panels.add(panel);
            // The tab title comes from the displayed type of a new, empty object of the list.
            _tabs.addTab(((Project) list.newDataObject("", "")).getUserDisplayedType(), panel);
        }
        _tabs.addChangeListener(new ProjectsListEditorChangeListener(this));
        JButton save = new JButton("Save");
        save.addActionListener(e -> save());
        save.setEnabled(mode.hasWriteLock(null));
        JButton close = new JButton("Close");
        close.addActionListener(new ProjectsListEditorCloseListener(this));
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(close);
        getContentPane().add(_tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 350);
    }

    /** The window's close box closes as the Close button does. */
    private final class CloseBox extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
            new ProjectsListEditorCloseListener(ProjectsListEditor.this).actionPerformed(null);
        }
    }

    /** Shows the projects of the tab chosen as they are stored, unless its rows were edited. */
    public void refresh() {
        int index = _tabs.getSelectedIndex();
        // A tab with edited rows is left as it is, so switching tabs never discards edits.
        if (index >= 0 && !_panels.get(index).isModified()) {
            _panels.get(index).fill();
        }
    }

    /** Stores the rows edited in every tab. */
    public boolean save() {
        boolean ok = true;
        for (ProjectTablePanel panel : _panels) {
            // Every panel is saved, even after one fails.
            ok &= panel.save();
        }
        // The map is repainted whether or not every save succeeded.
        _mode._frame.getMapPanel().paintMap();
        return ok;
    }

    /** Asks to store the rows edited, then closes. */
    public void windowClosing() {
        boolean modified = _panels.stream().anyMatch(ProjectTablePanel::isModified);
        if (modified && JOptionPane.showConfirmDialog(this, "Save the changes to the projects?", getTitle(),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // A failed save leaves the dialog open so the edits are not lost; answering No closes
            // without saving.
            if (!save()) {
                return;
            }
        }
        setVisible(false);
        dispose();
    }
}
