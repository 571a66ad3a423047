/*
 * Collects every project of each known project type into two index-aligned lists, the projects and
 * their export checks, and shows them through a three-column table model that reads and writes
 * those lists directly. The Select All and Select None buttons rewrite every check and repaint the
 * table. exportData keeps the checked projects in table order, asks for a file and hands the
 * projects to writeProjects, which writes one header line and one comma-separated line per
 * project.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Exports the study's projects chosen (a check each) to a comma-separated text file: type, name, description,
 * stream, easting, northing, existing, Corps project and year in service, one line a project.
 */
public class ExportStudyProjectsDialog extends RmaJDialog {
    /**
     * Index i of _projects and of _export describe the same row; both lists are only appended to,
     * together, in the constructor, so they stay the same length.
     */
    final List<Project> _projects = new ArrayList<>();
    final List<Boolean> _export = new ArrayList<>();
    final JTable _exportTable;

    /** The projects: export (a check), type, name. */
    private final class Model extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return _projects.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int col) {
            return new String[] {"Export", "Type", "Name"}[col];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }

        @Override
        public Object getValueAt(int row, int col) {
            Project p = _projects.get(row);
            // Column 0 is the check, column 1 the type as shown to users, and column 2 the name.
            return col == 0 ? _export.get(row) : col == 1 ? p.getUserDisplayedType() : p.getName();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 0;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only column 0 is editable, so every edit lands in _export; any value that is not
            // Boolean.TRUE, null included, clears the check.
            _export.set(row, Boolean.TRUE.equals(value));
        }
    }

    public ExportStudyProjectsDialog(java.awt.Frame owner) {
        super(owner, "Export Study Projects", true);
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            // A project type with no list in the workspace adds no rows; every project starts
            // checked.
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(cls);
            for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
                _projects.add((Project) o);
                _export.add(Boolean.TRUE);
            }
        }
        _exportTable = new JTable(new Model());
        JPanel select = new JPanel();
        JButton all = new JButton("Select All");
        all.addActionListener(new ExportStudyProjectsRepaintListener(this));
        // The repaint listener on the same button shows the changed checks, since filling the list
        // tells the table nothing.
        all.addActionListener(e -> Collections.fill(_export, Boolean.TRUE));
        JButton none = new JButton("Select None");
        none.addActionListener(new ExportStudyProjectsRepaintListener(this));
        none.addActionListener(e -> Collections.fill(_export, Boolean.FALSE));
        select.add(all);
        select.add(none);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new ExportStudyProjectsButtonCmdListener(this));
        JPanel south = new JPanel(new BorderLayout());
        south.add(select, BorderLayout.NORTH);
        south.add(cmd, BorderLayout.SOUTH);
        getContentPane().add(new JScrollPane(_exportTable), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(450, 350);
    }

    /** Asks for the file and writes the projects chosen to it; false when nothing was written. */
    public boolean exportData() {
        List<Project> chosen = new ArrayList<>();
        for (int i = 0; i < _projects.size(); i++) {
            if (_export.get(i)) {
                chosen.add(_projects.get(i));
            }
        }
        // When nothing is checked, an error is shown and no file dialog opens.
        if (chosen.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No project is chosen.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        JFileChooser chooser = new JFileChooser(ClientApp.Workspace().getWorkspacePath());
        // The chooser starts in the workspace folder with projects.csv proposed as the file name.
        chooser.setSelectedFile(new File(ClientApp.Workspace().getWorkspacePath(), "projects.csv"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            // Cancelling the file dialog returns false without a message.
            return false;
        }
        try {
            writeProjects(chooser.getSelectedFile(), chosen);
        } catch (IOException ex) {
            // A write failure is reported with the file and the exception's message, and the
            // export counts as not done.
            JOptionPane.showMessageDialog(this, "Cannot write " + chooser.getSelectedFile() + ": " + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // For example, three checked projects print "3 projects exported to" followed by the
        // chosen file.
        ClientApp.frame().printMessage(chosen.size() + " projects exported to " + chooser.getSelectedFile());
        return true;
    }

    /** Writes the projects, a header line first, as comma-separated text (text fields in quotes). */
    static void writeProjects(File file, List<Project> projects) throws IOException {
        // This PrintWriter constructor creates or truncates the file and writes UTF-8;
        // try-with-resources closes it even when a line fails.
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            out.println("Type,Name,Description,Stream,Easting,Northing,Existing,Corps,YearInService");
            for (Project p : projects) {
                // Type, name, description and stream go through quote; easting and northing come
                // from the reference point's e and n; the two flags and the year are written
                // unquoted. That makes nine values, matching the header.
                out.println(quote(p.getUserDisplayedType()) + "," + quote(p.getName()) + ","
                        + quote(p.getDescription()) + "," + quote(p.getStreamName()) + "," + p.getReferencePt().e
                        + "," + p.getReferencePt().n + "," + p.isExisting() + "," + p.isCorpsProject() + ","
                        + p.getYearInService());
            }
        }
    }

    private static String quote(String s) {
        // Null becomes an empty quoted field and inner quotes are doubled, so Dam "A" is written
        // as "Dam ""A""" and a comma inside the text does not start a new field.
        return "\"" + (s == null ? "" : s.replace("\"", "\"\"")) + "\"";
    }
}
