/*
 * A text window that shows a report in a monospaced, read-only area. makeStreamReport builds a
 * fixed-width table, with one line per reach of the stream alignment, followed by a list of its
 * junctions. Each junction is given with its location and the station of each stream node at it.
 * getReportText returns the text shown.
 */
package hec.watershed.client;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.swing.RmaJFrame;

/**
 * A window that shows a report as text: makeStreamReport lists the reaches of a stream network (their stations
 * and lengths) and its junctions. File > Close closes it, Help > About tells of the program.
 */
public class ReportsFrame extends RmaJFrame {
    final JTextArea _text = new JTextArea(25, 90);

    public ReportsFrame(Frame owner) {
        super("Reports");
        _text.setEditable(false);
        _text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem close = new JMenuItem("Close");
        close.addActionListener(e -> dispose());
        file.add(close);
        bar.add(file);
        JMenu help = new JMenu("Help");
        JMenuItem about = new JMenuItem("About...");
        about.addActionListener(new HelpAboutListener(this));
        help.add(about);
        bar.add(help);
        setJMenuBar(bar);
        getContentPane().add(new JScrollPane(_text));
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the stream network's report: each reach with its stations, length and points, then the junctions. */
    public void makeStreamReport(StreamAlignmentIfc streams) {
        setTitle("Stream Alignment Report - " + streams.getName());
        StringBuilder report = new StringBuilder();
        report.append("Stream Alignment: ").append(streams.getName()).append("\n\n");
        // The header and the row format share their widths, so the columns line up; for example,
        // the reach name is left-justified in 30 characters.
        report.append(String.format("%-30s %6s %14s %14s %14s %7s%n", "Reach", "Index", "US Station", "DS Station",
                "Length", "Points"));
        for (StreamElement reach : streams.getStreamElements()) {
            // Each row gives the reach's stations from getStationByCoord(0) and
            // getStationByCoord(1), its line's length and the number of points in the line, all to
            // two decimals except the counts.
            report.append(String.format("%-30s %6d %14.2f %14.2f %14.2f %7d%n", reach.getName(), reach.getIndex(),
                    reach.getStationByCoord(0), reach.getStationByCoord(1), reach.getLine().getLength(),
                    reach.getLine().pts.size()));
        }
        report.append("\nJunctions: ").append(streams.getJunctions().size()).append("\n");
        for (StreamJunction junction : streams.getJunctions()) {
            // Each line gives the junction's easting and northing, then every stream meeting there
            // with its station.
            report.append(String.format("  at (%.2f, %.2f):", junction.getLocation().e, junction.getLocation().n));
            for (StreamNode node : junction.getNodeVector()) {
                report.append(String.format(" %s (station %.2f)", node.getStream().getName(), node.getStation()));
            }
            report.append("\n");
        }
        _text.setText(report.toString());
        // Moves the caret to the start so the scroll pane shows the top of the report.
        _text.setCaretPosition(0);
    }

    /** The report shown. */
    public String getReportText() {
        return _text.getText();
    }
}
