/*
 * Treats the field's text as a date. getDate tries each pattern in FORMATS in turn, setDate always
 * writes the first pattern, and validateData checks the text through getDate. A double click opens
 * a DateChooser in a popup below the field; a date picked there is written with setDate and marks
 * the field modified.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPopupMenu;

/**
 * A text field for a date, written as ddMMMyyyy (01JAN2000); "dd MMM yyyy", yyyy-MM-dd and
 * MM/dd/yyyy are read too. A double click opens a DateChooser to pick the date.
 */
public class RmaJCalendarField extends RmaJTextField {
    /**
     * The order matters: getDate returns the result of the first pattern that parses, and setDate
     * writes FORMATS[0].
     */
    private static final String[] FORMATS = {"ddMMMyyyy", "dd MMM yyyy", "yyyy-MM-dd", "MM/dd/yyyy"};

    public RmaJCalendarField() {
        super(10);
        addMouseListener(new ChooserOpener());
    }

    /**
     * @return the date in the field, or null if it holds none
     */
    public Date getDate() {
        String txt = getText().trim();
        for (String f : FORMATS) {
            // Locale.US fixes the English month abbreviations. Non-lenient parsing rejects a day
            // such as 32JAN2000 instead of rolling it over.
            SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
            fmt.setLenient(false);
            try {
                // "12/31/1999" fails the first three patterns at the slash and parses with
                // MM/dd/yyyy.
                return fmt.parse(txt);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Shows the date; null empties the field. Tells property listeners of "date".
     */
    public void setDate(Date date) {
        // The old date is read before the text changes so that listeners get both values; no event
        // fires when the two are equal.
        Date old = getDate();
        // Month abbreviations are upper-cased, so 01Jan2000 becomes 01JAN2000.
        setText(date == null ? "" : new SimpleDateFormat(FORMATS[0], Locale.US).format(date).toUpperCase());
        firePropertyChange("date", old, date);
    }

    /**
     * Valid when empty (if allowed) or a date.
     */
    protected boolean validateData(boolean silent) {
        String txt = getText().trim();
        String msg = null;
        if (txt.isEmpty()) {
            msg = isEmptyOk() ? null : "A date is required";
        } else if (getDate() == null) {
            msg = "Invalid date " + txt + " (use a form like 01JAN2000)";
        }
        if (msg != null && !silent) {
            errorMsg(msg);
        }
        return msg == null;
    }

    /**
     * Opens a DateChooser below the field on a double click.
     */
    private class ChooserOpener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Ignores single clicks and fields that the user may not change.
            if (e.getClickCount() != 2 || !isEnabled() || !isEditable()) {
                return;
            }
            // The chooser opens at the field's date, or at the current time when the field holds
            // no date.
            Calendar cal = Calendar.getInstance();
            if (getDate() != null) {
                cal.setTime(getDate());
            }
            DateChooser chooser = new DateChooser(cal);
            chooser.addActionListener(ev -> {
                setDate(chooser.getSelectedDate().getTime());
                setModified(true);
            });
            JPopupMenu popup = new JPopupMenu();
            popup.add(chooser);
            // x 0 and y getHeight place the popup at the field's lower left corner.
            popup.show(RmaJCalendarField.this, 0, getHeight());
        }
    }
}
