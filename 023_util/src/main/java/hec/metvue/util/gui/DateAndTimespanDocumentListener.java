/*
 * Parses the document's whole trimmed text with the panel's explicitDateTime date format on every
 * insert, remove or attribute change. When the parsed date differs from the last one seen, it
 * stores the date and fires a "timespaninfochanged" property change on the panel with null old and
 * new values. If the panel displays a time zone, it also refreshes the zone label. Text that fails
 * to parse changes nothing.
 */
package hec.metvue.util.gui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DateAndTimespanDocumentListener
        implements DocumentListener {

    /**
     * Starts null, so the first successful parse always counts as a change and fires the event.
     */
    private Date lastDate;
    final DateAndTimespanPanel panel;

    private DateAndTimespanDocumentListener(DateAndTimespanPanel panel) {
        this.panel = panel;
        this.lastDate = null;
    }

    public void insertUpdate(DocumentEvent e) {
        updateTimespanFromText(e);
    }

    public void removeUpdate(DocumentEvent e) {
        updateTimespanFromText(e);
    }

    public void changedUpdate(DocumentEvent e) {
        updateTimespanFromText(e);
    }

    private void updateTimespanFromText(DocumentEvent e) {
        DateFormat dateFormat = this.panel.explicitDateTime.getDateFormat();

        try {
            Date newDate = dateFormat.parse(e.getDocument().getText(0, e.getDocument().getLength()).trim());
            if (newDate.equals(this.lastDate)) {
                return;  //date hasn't changed, so no need to update timespan
            }
            this.lastDate = newDate;
            this.panel.firePropertyChange("timespaninfochanged", null, null);
            if (this.panel._displayTimeZone) {
                // Pattern "z" gives the short zone name for this particular date, so a zone with
                // daylight saving shows its summer or winter abbreviation as the date falls.
                SimpleDateFormat formatter = new SimpleDateFormat("z");
                formatter.setTimeZone(this.panel._tzToDisplay);
                String tz = formatter.format(newDate);
                this.panel.jLabelTimezone.setText(tz);
            }
        } catch (Exception e2) {
            // text is not a parseable date yet; ignore
        }
    }

    /**
     * The listener argument is not used.
     */
    DateAndTimespanDocumentListener(DateAndTimespanPanel panel, DateAndTimespanPanelUnitsListener unused) {
        this(panel);
    }
}
