/*
 * Steps the panel's animation through every position from start to end inclusive, calling
 * animateStep once per position with a 25 ms pause after each.
 */
package hec.gui;

class TimeZoneAnimator implements Runnable {
    TimeZoneAnimator(final TimeZonePanel a_panel, final int a_dir, final int a_start, final int a_end) {
        this.timeZonePanel = a_panel;
        this.direction = a_dir;
        this.start = a_start;
        this.end = a_end;
    }

    public void run() {
        // A negative direction counts down and any other value counts up; e.g. start 5, end 2,
        // direction -1 gives steps 5, 4, 3, 2.
        if (this.direction < 0) {
            for (int position = this.start; position != this.end - 1; --position) {
                this.timeZonePanel.animateStep(position);
                try {
                    Thread.sleep(25);
                } catch (Exception exception) {
                }
            }
        } else {
            for (int position = this.start; position != this.end + 1; ++position) {
                this.timeZonePanel.animateStep(position);
                try {
                    Thread.sleep(25);
                } catch (Exception exception) {
                }
            }
        }
    }

    final int direction;
    final int start;
    final int end;
    final TimeZonePanel timeZonePanel;
}
