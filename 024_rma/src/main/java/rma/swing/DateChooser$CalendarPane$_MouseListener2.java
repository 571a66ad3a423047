/*
 * Turns a click on the calendar grid into a day selection: sets the chooser's day and date,
 * refreshes it and fires its action event.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

class DateChooser$CalendarPane$_MouseListener2 extends MouseAdapter {
    final DateChooser$CalendarPane pane;

    DateChooser$CalendarPane$_MouseListener2(DateChooser$CalendarPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        int day = DateChooser$CalendarPane.dayAtEvent(pane, mouseEvent);
        // Negative means no selectable day was hit, so nothing changes.
        if (day < 0) {
            return;
        }
        pane.chooser.selectedDay = day;
        pane.chooser.selectedDate.set(Calendar.DATE, pane.chooser.selectedDay);
        pane.chooser.refresh();
        pane.chooser.asupport.fireActionEvent();
    }
}
