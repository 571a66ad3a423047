/*
 * Lets the user pick a day with month and year step buttons on top, a DateChooser$CalendarPane
 * grid in the middle and the formatted date below. selectedDate holds the shown month and chosen
 * day and is shared with the grid and its click listener, which write it directly. Each change
 * goes through refresh, which rewrites the labels, recomputes firstDay, sets clip flags and button
 * states from the optional minimum and maximum dates, and repaints the grid. Button and grid
 * selections then fire an action event through asupport.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DateChooser extends JPanel implements ActionListener {

	private JLabel l_date;
	private JLabel l_year;
	private JLabel l_month;
	private JButton b_lyear, b_ryear, b_lmonth, b_rmonth;
	private DateChooser$CalendarPane cal;

	/**
	 * Pattern gives the abbreviated weekday, day, abbreviated month and four-digit year;
	 * setDateFormat can replace it.
	 */
	private SimpleDateFormat datefmt = new SimpleDateFormat("E  d MMM yyyy");

	Calendar selectedDate = null;
	private Calendar minDate = null, maxDate = null;
	int selectedDay, firstDay;
	
	/**
	 * Day of month of the minimum and maximum dates, or -1 when that bound is unset; used only
	 * while the shown month is the bound's month.
	 */
	int minDay = -1, maxDay = -1;

	private static final int cellSize = 25;	// Size of day cell
	static final int[] daysInMonth = {
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};
	static final int[] daysInMonthLeap = {
		31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};

	private String[] months = {
		"Jan", "Feb", "Mar", "Apr", "May", "Jun", 
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
	};

	String[] labels = new String[7];

	static final Color weekendColor = Color.red.darker();
	
	Color highlightColor, disabledColor;
	
	/**
	 * Set by refresh when the shown month is the month of the minimum or maximum date; the grid
	 * then disables days beyond minDay or maxDay.
	 */
	boolean clipMin = false, clipMax = false;
	int[] weekendCols = {
		0, 0
	};
	
	DateChooser$ActionSupport asupport;

	public DateChooser() {
		this(Calendar.getInstance());
	}

	public DateChooser(Calendar date) {
		if (date == null) {
			date = Calendar.getInstance();
		}
		
		Insets gr5 = new Insets(0, 0, 0, 0);
		
		asupport = new DateChooser$ActionSupport(this, this);

		String[] names = {
			"", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"
		};

		// names[0] is skipped so that labels[0] is Sunday, matching Calendar.SUNDAY being 1; each
		// label is cut to at most two characters.
		for (int i = 0; i < 7; i++) {
			int len = Math.min(names[i + 1].length(), 2);
			labels[i] = names[i + 1].substring(0, len);
		}

		highlightColor = UIManager.getColor("List.selectionBackground");
		setLayout(new BorderLayout(5, 5));
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout(0, 0));
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(BorderLayout.WEST, p);
		b_lmonth = new JButton(RmaImage.getImageIcon("Images/backbutton.gif"));
		b_lmonth.setMargin(gr5);
		b_lmonth.setFocusPainted(false);
		b_lmonth.setOpaque(false);
		b_lmonth.addActionListener(this);
		p.add(b_lmonth);
		l_month = new JLabel();
		l_month.setForeground(Color.black);
		l_month.setOpaque(false);
		p.add(l_month);
		b_rmonth = new JButton(RmaImage.getImageIcon("Images/forwardbutton.gif"));
		b_rmonth.setMargin(gr5);
		b_rmonth.setFocusPainted(false);
		b_rmonth.setOpaque(false);
		b_rmonth.addActionListener(this);
		p.add(b_rmonth);
		p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(BorderLayout.EAST, p);
		b_lyear = new JButton(RmaImage.getImageIcon("Images/backbutton.gif"));
		b_lyear.setMargin(gr5);
		b_lyear.setFocusPainted(false);
		b_lyear.setOpaque(false);
		b_lyear.addActionListener(this);
		p.add(b_lyear);
		l_year = new JLabel();
		l_year.setForeground(Color.black);
		l_year.setOpaque(false);
		p.add(l_year);
		b_ryear = new JButton(RmaImage.getImageIcon("Images/forwardbutton.gif"));
		b_ryear.setMargin(gr5);
		b_ryear.setFocusPainted(false);
		b_ryear.setOpaque(false);
		b_ryear.addActionListener(this);
		p.add(b_ryear);
		add(BorderLayout.NORTH, topPanel);
		cal = new DateChooser$CalendarPane(this);
		cal.setOpaque(false);
		add(BorderLayout.CENTER, cal);
		l_date = new JLabel("Date", SwingConstants.CENTER);
		l_date.setForeground(Color.black);
		add(BorderLayout.SOUTH, l_date);

		Font defFont = getFont();
		setFont(new Font(defFont.getName(), Font.BOLD, defFont.getSize()));

		int firstdow = date.getFirstDayOfWeek();
		
		// Example: with Monday first (2), Sunday falls in column 6 and Saturday in column 5; with
		// Sunday first the formulas give 0 and 6.
		weekendCols[0] = (1 - firstdow + 7) % 7;
		weekendCols[1] = (7 - firstdow + 7) % 7;
		
		// Comes last because refresh reads the labels, buttons and grid built above.
		setSelectedDate(date);
	}


	public Calendar getSelectedDate() {
		return (Calendar) selectedDate.clone();
	}

	public void setSelectedDate(Calendar selectedDate) {
		// Reuses the existing selectedDate instance after the first call, so the grid and listener
		// keep seeing the same object.
		this.selectedDate = copyDate(selectedDate, this.selectedDate);
		selectedDay = this.selectedDate.get(Calendar.DATE);
		refresh();
	}

	public void setMinimumDate(Calendar date) {
		minDate = (date == null ? null: copyDate(date, this.minDate));
		minDay = (date == null ? -1: minDate.get(Calendar.DATE));
		refresh();
	}

	public Calendar getMinimumDate() {
		return minDate;
	}
	
	public void setMaximumDate(Calendar date) {
		maxDate = (date == null ? null: copyDate(date, this.maxDate));
		maxDay = (date == null ? -1: maxDate.get(Calendar.DATE));
		refresh();
	}
	
	public Calendar getMaximumDate() {
		return maxDate;
	}
	
	public void setDateFormat(SimpleDateFormat format) {
		datefmt = format;
		refresh();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == b_lmonth) {
			selectedDate.add(Calendar.MONTH, -1);
		} else if (src == b_rmonth) {
			selectedDate.add(Calendar.MONTH, 1);
		} else if (src == b_lyear) {
			selectedDate.add(Calendar.YEAR, -1);
			// After stepping back a year, a month earlier than the minimum's month is raised to
			// it; b_lyear is only enabled while the shown year is above the minimum's year.
			if (minDate != null) {
				int minMonth = minDate.get(Calendar.MONTH);
				if (selectedDate.get(Calendar.MONTH) < minMonth) {
					selectedDate.set(Calendar.MONTH, minMonth);
				}
			}
		} else if (src == b_ryear) {
			selectedDate.add(Calendar.YEAR, 1);
			if (maxDate != null) {
				int maxMonth = maxDate.get(Calendar.MONTH);
				if (selectedDate.get(Calendar.MONTH) > maxMonth) {
					selectedDate.set(Calendar.MONTH, maxMonth);
				}
			}
		}
		// Any navigation resets the selection to the 1st; refresh may then raise it to minDay.
		selectedDay = 1;
		selectedDate.set(Calendar.DATE, selectedDay);
		refresh();
		asupport.fireActionEvent();
	}

	private void updateFirstDay() {
		// Temporarily moves to the 1st to read its weekday, then restores the day; any date in a
		// month whose 1st is a Wednesday gives firstDay 4.
		int day = selectedDate.get(Calendar.DATE);
		selectedDate.set(Calendar.DATE, 1);
		firstDay = selectedDate.get(Calendar.DAY_OF_WEEK);
		selectedDate.set(Calendar.DATE, day);
	}

	final void refresh() {
		l_date.setText(datefmt.format(selectedDate.getTime()));
		l_year.setText(String.valueOf(selectedDate.get(Calendar.YEAR)));
		l_month.setText(months[selectedDate.get(Calendar.MONTH)]);
		updateFirstDay();
		
		// Flags and buttons are reset first, so a bound that was cleared or a month that moved
		// away leaves nothing disabled.
		clipMin = false; clipMax = false;
		
		b_lyear.setEnabled(true);
		b_ryear.setEnabled(true);
		b_lmonth.setEnabled(true);
		b_rmonth.setEnabled(true);
		if (minDate != null) {
			int cyear = selectedDate.get(Calendar.YEAR);
			int mdyear = minDate.get(Calendar.YEAR);
			int cmonth = selectedDate.get(Calendar.MONTH);
			int mdmonth = minDate.get(Calendar.MONTH);
			// Example: minimum 10 March 2020 while showing March 2020 with day 1 disables both
			// back buttons, sets clipMin and moves the selection to the 10th.
			b_lyear.setEnabled(cyear > mdyear);
			if (cyear == mdyear) {
				b_lmonth.setEnabled(cmonth > mdmonth);
				if (cmonth == mdmonth) {
					clipMin = true;
					selectedDay = Math.max(selectedDay, minDate.get(Calendar.DATE));
					selectedDate.set(Calendar.DATE, selectedDay);
					l_date.setText(datefmt.format(selectedDate.getTime()));
				}
			}
		}
		if (maxDate != null) {
			int cyear = selectedDate.get(Calendar.YEAR);
			int mdyear = maxDate.get(Calendar.YEAR);
			int cmonth = selectedDate.get(Calendar.MONTH);
			int mdmonth = maxDate.get(Calendar.MONTH);
			b_ryear.setEnabled(cyear < mdyear);
			if (cyear == mdyear) {
				b_rmonth.setEnabled(cmonth < mdmonth);
				if (cmonth == mdmonth) {
					clipMax = true;
					maxDate.get(Calendar.DATE);
					selectedDate.set(Calendar.DATE, selectedDay);
				}
			}
		}
		cal.repaint();
	}

	public static boolean isLeapYear(int yr) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		return (yr % 4 == 0 && yr % 100 != 0) || yr % 400 == 0;
	}

	/**
	 * Copies only year, month and day into copy, creating one in date's time zone when copy is
	 * null; other fields of an existing copy are left as they were.
	 */
	private Calendar copyDate(Calendar date, Calendar copy) {
		if (copy == null) {
			copy = Calendar.getInstance(date.getTimeZone());
		}
		copy.set(Calendar.YEAR, date.get(Calendar.YEAR));
		copy.set(Calendar.MONTH, date.get(Calendar.MONTH));
		copy.set(Calendar.DATE, date.get(Calendar.DATE));
		return copy;
	}
	
	public void addActionListener(ActionListener listener) {
		asupport.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		asupport.removeActionListener(listener);
	}
	
	public void setHighlightColor(Color highlight) {
		this.highlightColor = highlight;
	}
	
	public Color getHighlightColor() {
		return highlightColor;
	}

}
