/*
 * Formats log records as single text lines, each ending in a line separator. The line can carry a
 * date prefix and a level column, chosen from the FormatChoice and the omitLevel flag given at
 * construction. Any attached exception's stack trace is appended after the message.
 */
package hec.metvue.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class DatedLogFormatter extends SimpleFormatter {

	public DatedLogFormatter(PrivateLogfileFormatter.FormatChoice choice, boolean omitLevel) {
		super();
		this.omitLevel = omitLevel;
		this.choice = choice;
	}

	/**
	 * A single Date shared by all instances; format resets it to each record's time before use.
	 */
	private static final Date now = new Date();
	/**
	 * Format arguments are 1 the date, 2 the level name right-aligned in seven characters, 3 the
	 * message, and 4 the stack-trace text or an empty string.
	 */
	private static final String FORMAT_DATE_LEVEL = "%1$tb %1$td, %1$tY %1$tl:%1$tM:%1$tS: %2$7s: %3$s%4$s%n";
	private static final String FORMAT_DATE = "%1$tb %1$td, %1$tY %1$tl:%1$tM:%1$tS: %3$s%4$s%n";
	private static final String FORMAT_LEVEL = "%2$7s: %3$s%4$s%n";
	private static final String FORMAT_MESSAGE = "%3$s%4$s%n";
	private final boolean omitLevel;
	private final PrivateLogfileFormatter.FormatChoice choice;

	@Override
	public synchronized String format(final LogRecord record) {
		now.setTime(record.getMillis());
		String msg = formatMessage(record);

		String throwable = "";
		// The leading println puts the stack trace on its own line below the message.
		if (record.getThrown() != null) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			pw.println();
			record.getThrown().printStackTrace(pw);
			pw.close();
			throwable = sw.toString();
		}

		String select = FORMAT_MESSAGE;
		String levelName = record.getLevel().getLocalizedName();
		// Only levels below WARNING or above SEVERE lose their name. For example, INFO (800) falls
		// below WARNING (900) and is printed without a level, while WARNING and SEVERE always keep
		// theirs.
		if (omitLevel && (record.getLevel().intValue() < Level.WARNING.intValue()
				|| record.getLevel().intValue() > Level.SEVERE.intValue())) {
			levelName = "";
			if (choice == PrivateLogfileFormatter.FormatChoice.WithDate) {
				select = FORMAT_DATE;
			} else {
				select = FORMAT_MESSAGE;
			}
		} else {
			if (choice == PrivateLogfileFormatter.FormatChoice.WithDate) {
				select = FORMAT_DATE_LEVEL;
			} else {
				select = FORMAT_LEVEL;
			}
		}
		// FORMAT_DATE and FORMAT_MESSAGE skip argument 2, so the blanked level name never appears.
		return String.format(
				select, now, levelName, msg, throwable);
	}
}
