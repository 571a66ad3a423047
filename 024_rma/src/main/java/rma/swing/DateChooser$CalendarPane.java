/*
 * Draws one month of the chooser as a seven-column grid under a row of weekday labels and maps
 * clicks back to day numbers. paint stores dp, the column of the 1st, and dayAt reads it, so a
 * click is mapped with the layout of the last painted month. Both center the same 189 by 182
 * block: seven 27-pixel columns, and a 20-pixel label row over six 27-pixel rows.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JComponent;

class DateChooser$CalendarPane extends JComponent
{
    final DateChooser chooser;
    private int ww = 0, hh = 0, dp = 0;

    DateChooser$CalendarPane(DateChooser chooser) {
        super();
        this.chooser = chooser;
        addMouseListener(new DateChooser$CalendarPane$_MouseListener2(this));
    }

    @Override
    public void paint(Graphics g) {
        FontMetrics fontmetrics = g.getFontMetrics();
        Insets insets = getInsets();
        int ascent = fontmetrics.getMaxAscent();
        // Calculate the day offset
        dp = (chooser.firstDay - chooser.selectedDate.getFirstDayOfWeek() + 7) % 7;
        int col = dp;
        int row = 0;
        int y = (getSize().height - getPreferredSize().height) / 2;
        int x = (getSize().width - getPreferredSize().width) / 2;
        int X = x;
        paintBorder(g);
        g.clipRect(insets.left, insets.top, getSize().width - insets.left - insets.right, getSize().height - insets.top - insets.bottom);
        g.translate(insets.left, insets.top);
        // Draw day labels
        int labelIndex = chooser.selectedDate.getFirstDayOfWeek() - 1;
        for (int n = 0; n < 7; n++) {
            g.drawString(chooser.labels[labelIndex], X + 5 + n * 27, y + ascent);
            if (++labelIndex == 7) {
                labelIndex = 0;
            }
        }

        y += 20;
        x += dp * 27;
        // Draw cells
        int month = chooser.selectedDate.get(Calendar.MONTH);
        int days = DateChooser.isLeapYear(chooser.selectedDate.get(Calendar.YEAR)) ? DateChooser.daysInMonthLeap[month] : DateChooser.daysInMonth[month];
        for (int day = 1; day <= days; day++) {
            g.draw3DRect(x, y, 25, 25, true);
            if (day == chooser.selectedDay) {
                g.setColor(chooser.highlightColor);
                g.fillRect(x + 1, y + 1, 23, 23);
            }
            if ((chooser.clipMin && day < chooser.minDay) || (chooser.clipMax && day > chooser.maxDay)) {
                g.setColor(chooser.disabledColor);
            } else {
                // weekendCols holds the columns of Sunday and Saturday, computed in the
                // DateChooser constructor.
                g.setColor((chooser.weekendCols[0] == col || chooser.weekendCols[1] == col) ? DateChooser.weekendColor : Color.black);
            }
            String s = String.valueOf(day);
            // Right-aligns the number so it ends 3 pixels inside the cell's right edge.
            g.drawString(s, x - 3 + (25 - fontmetrics.stringWidth(s)), y + 3 + ascent);
            g.setColor(Color.black);
            if (++col == 7) {
                col = 0;
                x = X;
                row++;
                y += 27;
            } else {
                x += 27;
            }
        }

    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(189 + insets.left + insets.right, 182 + insets.top + insets.bottom);
    }

    private int dayAt(MouseEvent mouseEvent) {
        Insets insets = getInsets();
        int x = mouseEvent.getX() - insets.left - (getSize().width - getPreferredSize().width) / 2;
        // Subtracting 25 and adding 5 moves y past the 20-pixel label row, so 0 is the top of the
        // first cell row.
        int y = (mouseEvent.getY() - insets.top - (getSize().height - getPreferredSize().height) / 2) - 25 + 5;
        if (x < 0 || x > 189 || y < 0 || y > 162)
            return -1;
        int dx = x / 27;
        int dy = y / 27;
        // Example: with dp 3, a click in row 0, column 3 gives 3 + 0 - 2 = 1; columns before dp
        // give 0 or less and are rejected below.
        int day = (dx + 7 * dy) - (dp - 1);
        int month = chooser.selectedDate.get(Calendar.MONTH);
        int days = DateChooser.isLeapYear(chooser.selectedDate.get(Calendar.YEAR)) ? DateChooser.daysInMonthLeap[month] : DateChooser.daysInMonth[month];
        if (day < 1 || day > days)
            return -1;
        if ((chooser.clipMin && day < chooser.minDay) || (chooser.clipMax && day > chooser.maxDay))
            return -1;
        else
            return day;
    }

    // Lets the mouse listener reach the private day lookup
    static int dayAtEvent(DateChooser$CalendarPane pane, MouseEvent mouseEvent) {
        return pane.dayAt(mouseEvent);
    }

}
