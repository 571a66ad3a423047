/*
 * Lays out a JTable's title, column headers and rows on pages as a Printable, so one print method
 * serves both a printer job and preview images. Each page is computed from its index alone. A
 * scale fits the total column width to the imageable width, and a fixed number of rows per page
 * follows from the scaled page height. Cells are drawn with the table's own renderers through the
 * renderer pane, which is given this manager's print properties.
 */
package rma.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Prints a table, or shows a preview of its pages: the title of the print properties, then the
 * column headers and the rows, scaled to the page width and drawn through a
 * PrintCellRendererPane.
 */
public class TablePrintManager implements Printable {
    private final JTable _table;
    private final TablePrintProperties _properties = new TablePrintProperties();
    private final PrintCellRendererPane _rendererPane = new PrintCellRendererPane();

    public TablePrintManager(JTable table) {
        _table = table;
        _rendererPane.setPrintProperties(_properties);
    }

    public TablePrintProperties getPrintProperties() {
        return _properties;
    }

    /**
     * Asks for a printer and prints the table.
     */
    public void printData() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        // Prints only when the user confirms the dialog; errors from the job become an error
        // dialog.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(_table, e.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Shows the pages in a dialog with a Print button.
     */
    public void printPreview() {
        // The preview lays out pages on the printer job's default page format.
        PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        for (BufferedImage img : renderPages(pf)) {
            JLabel l = new JLabel(new ImageIcon(img));
            l.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pages.add(l);
        }
        JDialog d = new JDialog(SwingUtilities.getWindowAncestor(_table), "Print Preview");
        d.getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
        JButton print = new JButton("Print...");
        print.addActionListener(e -> {
            // The preview closes before the print dialog opens.
            d.dispose();
            printData();
        });
        JPanel south = new JPanel();
        south.add(print);
        d.getContentPane().add(south, BorderLayout.SOUTH);
        // Sized to one page plus margins, with the height capped at 800: a 612 by 792 page gives
        // 672 by 800.
        d.setSize((int) pf.getWidth() + 60, Math.min((int) pf.getHeight() + 80, 800));
        d.setLocationRelativeTo(_table);
        d.setVisible(true);
    }

    /**
     * @return an image of each page
     */
    java.util.List<BufferedImage> renderPages(PageFormat pf) {
        java.util.List<BufferedImage> images = new java.util.ArrayList<>();
        for (int page = 0; ; page++) {
            // Each image has one pixel per point of the full page and is filled white, so
            // unpainted margins show as paper.
            BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            int res = print(g, pf, page);
            g.dispose();
            // Page 0 always exists, so the list holds at least one image; the loop stops at the
            // first missing page.
            if (res == NO_SUCH_PAGE) {
                return images;
            }
            images.add(img);
        }
    }

    public int print(Graphics graphics, PageFormat pf, int pageIndex) {
        Graphics2D g = (Graphics2D) graphics;
        TableColumnModel cm = _table.getColumnModel();
        // The scale only shrinks, never enlarges: 468 points of imageable width over 936 pixels of
        // columns gives 0.5. max(1, ...) avoids dividing by zero when there are no columns.
        double scale = Math.min(1.0, pf.getImageableWidth() / Math.max(1, cm.getTotalColumnWidth()));
        int rowHeight = _table.getRowHeight();
        int headerHeight = rowHeight + 4;
        int titleHeight = _properties.title == null ? 0 : rowHeight * 2;
        // Rows are counted in table units after the title and header. A height of 648 at scale 0.5
        // gives 1296; subtracting a title of 32 and a header of 20 for row height 16 leaves 1244,
        // and 1244 / 16 gives 77 rows. Each page gets at least one row.
        int rowsPerPage = Math.max(1, (int) ((pf.getImageableHeight() / scale - titleHeight - headerHeight) / rowHeight));
        int first = pageIndex * rowsPerPage;
        // An empty table still prints page 0 with its title and headers; later pages exist only
        // while rows remain. Every value comes from pageIndex, so repeated calls for the same page
        // draw the same content.
        if (first >= _table.getRowCount() && !(pageIndex == 0)) {
            return NO_SUCH_PAGE;
        }
        // Translating before scaling keeps the imageable origin in page units, while everything
        // drawn afterwards is in table units.
        g.translate(pf.getImageableX(), pf.getImageableY());
        g.scale(scale, scale);
        g.setColor(Color.black);
        int y = 0;
        if (_properties.title != null) {
            g.setFont(_table.getFont().deriveFont(Font.BOLD));
            g.drawString(_properties.title, 0, rowHeight);
            y = titleHeight;
        }
        g.setFont(_table.getFont());
        int x = 0;
        for (int c = 0; c < cm.getColumnCount(); c++) {
            int w = cm.getColumn(c).getWidth();
            g.drawString(String.valueOf(cm.getColumn(c).getHeaderValue()), x + 2, y + rowHeight - 4);
            x += w;
        }
        y += headerHeight;
        // x now holds the total column width, so the rule spans exactly the headers.
        g.drawLine(0, y - 2, x, y - 2);
        int last = Math.min(_table.getRowCount(), first + rowsPerPage);
        for (int r = first; r < last; r++) {
            x = 0;
            for (int c = 0; c < cm.getColumnCount(); c++) {
                int w = cm.getColumn(c).getWidth();
                TableCellRenderer renderer = _table.getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(_table, _table.getValueAt(r, c), false,
                        false, r, c);
                _rendererPane.paintComponent(g, comp, _table, x, y, w, rowHeight, true);
                x += w;
            }
            y += rowHeight;
        }
        // Empties the renderer pane once the page is drawn.
        _rendererPane.removeAll();
        return PAGE_EXISTS;
    }
}
