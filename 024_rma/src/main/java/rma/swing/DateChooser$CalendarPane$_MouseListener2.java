package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DateChooser$CalendarPane$_MouseListener2 extends MouseAdapter {
    final DateChooser$CalendarPane pane;

    DateChooser$CalendarPane$_MouseListener2(DateChooser$CalendarPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // dayAtEvent gives -1 for clicks outside the grid, past the month or outside the bounds;
        // those clicks are ignored.
        int day = DateChooser$CalendarPane.dayAtEvent(pane, mouseEvent);
        if (day < 0) {
            return;
        }
        pane.chooser.selectedDay = day;
        // Field 5 is Calendar.DATE.
        pane.chooser.selectedDate.set(5, pane.chooser.selectedDay);
        pane.chooser.refresh();
        pane.chooser.asupport.fireActionEvent();
    }
}
