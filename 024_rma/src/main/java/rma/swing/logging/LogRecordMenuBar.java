/*
 * Builds a File menu over a log record display. One item saves every record the display holds into
 * a single XML file, and the other clears the display. The constructor adds nothing, so buildMenu
 * must be called once to put the menu in place. Both actions read the display's state at the
 * moment they run.
 */
package rma.swing.logging;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The menu bar of a log record window: save the records as an XML log file, clear them.
 */
public class LogRecordMenuBar extends JMenuBar {
    private final ILogRecordDisplay _display;

    public LogRecordMenuBar(ILogRecordDisplay display) {
        _display = display;
    }

    /**
     * Adds the File menu.
     */
    public void buildMenu() {
        JMenu file = new JMenu("File");
        file.setMnemonic('F');
        JMenuItem save = new JMenuItem("Save Records...");
        save.addActionListener(e -> saveRecords());
        file.add(save);
        JMenuItem clear = new JMenuItem("Clear All Records");
        clear.addActionListener(e -> _display.clearAllLogRecords());
        file.add(clear);
        add(file);
    }

    /**
     * Writes an XML declaration, then a log root element wrapped around each record's stored XML
     * text in list order. The file chosen in the dialog is created, or its content replaced, in
     * UTF-8, and the try block closes the writer on success or failure.
     */
    private void saveRecords() {
        JFileChooser fc = new JFileChooser();
        if (fc.showSaveDialog(_display.getComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (Writer w = Files.newBufferedWriter(fc.getSelectedFile().toPath(), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<log>\n");
            for (XmlLogRecord r : _display.getLogRecordList()) {
                w.write(r.getXml());
            }
            w.write("</log>\n");
        } catch (IOException ex) {
            // A write failure is shown in an error dialog over the display instead of being
            // thrown.
            JOptionPane.showMessageDialog(_display.getComponent(), ex.getMessage(), "Save Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
