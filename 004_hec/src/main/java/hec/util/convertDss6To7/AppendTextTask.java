/*
 * Carries a text and its target stream so that appendText runs later, on whichever thread executes
 * run.
 */
package hec.util.convertDss6To7;

/** Appends text to the pane of a TextPaneOutputStream; run on the event dispatch thread. */
class AppendTextTask implements Runnable {
    private final TextPaneOutputStream stream;
    private final String text;

    AppendTextTask(TextPaneOutputStream stream, String text) {
        this.stream = stream;
        this.text = text;
    }

    @Override
    public void run() {
        stream.appendText(text);
    }
}
