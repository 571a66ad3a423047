/*
 * Parses and formats one date through a single SimpleDateFormat. The format is fixed at
 * construction to the US locale and to the given zone, or to UTC when the zone is null, and both
 * getDate and setDate go through it.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JTextField;

/**
 * A text field for a date and a 24-hour time, written as ddMMMyyyy HHmm (01JAN2000 1300) in the
 * time zone it is given.
 */
public class MilitaryDateTimeField extends JTextField {

    private final SimpleDateFormat _format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);

    public MilitaryDateTimeField(TimeZone tz) {
        super(14);
        _format.setTimeZone(tz == null ? TimeZone.getTimeZone("UTC") : tz);
        // Strict parsing makes impossible values such as 32JAN2000 fail rather than roll over, so
        // getDate returns null for them.
        _format.setLenient(false);
    }

    /** The date in the field, or null when it holds none. */
    public Date getDate() {
        try {
            return _format.parse(getText().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Shows the date; null empties the field. */
    public void setDate(Date date) {
        setText(date == null ? "" : _format.format(date).toUpperCase(Locale.US));
    }
}
